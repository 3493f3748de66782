/*
 * A phone registration screen built on an SMS code, with an optional invite number and a clickable
 * agreement link. Text watchers enable the code button once the phone field holds 11 characters,
 * and swap the login button's background once the phone has 11 characters and the code has 6. A
 * LoginPresenter, created in loadInviteConfig, sends codes and drives the countdown through the
 * View2 callbacks. On the login button it either logs in with the code or registers, depending on
 * presenter.isRegistered. The invite row is shown when the "yaoqing" list holds a code that
 * matches the app channel. After a validation error, canLogin blocks login taps until the error
 * hint is hidden again.
 */
package com.lanvatia.commlib.user.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.user.contract.ShareActionContract;
import com.lanvatia.commlib.user.presenter.LoginPresenter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 注册页
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, ShareActionContract.View2 {
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText inviteEdit;
    private TextView getCodeView;
    private TextView tipText;
    private Button loginButton;
    /**
     * Holds this activity so that inner callbacks can pass it to the presenter, to resources and
     * to ItemRouter.
     */
    private Activity currentActivity;
    /**
     * The presenter is created by initPresenter inside loadInviteConfig and released in onDestroy.
     * The phone watcher calls isSending on it, so it must be set before the first edit reaches
     * that watcher.
     */
    private LoginPresenter presenter;
    private HeaderView headerView;
    private TextView protocolText;
    private LinearLayout inviteLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_regist);
        currentActivity = this;
        initHeader();
        initViews();
        loadInviteConfig();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("注册");
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.edit_login_phone);
        codeEdit = (EditText) findViewById(R.id.edit_message_code);
        inviteEdit = (EditText) findViewById(R.id.edit_invitemobile);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setText("注册");
        getCodeView = (TextView) findViewById(R.id.loginphone_btn_getCode);
        tipText = (TextView) findViewById(R.id.tv_tip);
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        loginButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        // The code button stays disabled until the phone field reaches 11 characters.
        getCodeView.setEnabled(false);
        inviteLayout = (LinearLayout) findViewById(R.id.ll_invitemobile);

        addTextWatchers();
        setAgreementSpan();
    }

    private void setAgreementSpan() {
        // The span covers the eight characters that come before the last character: for a text 20
        // characters long it runs from 11 to 19. The text must therefore be at least 9 characters
        // long.
        SpannableStringBuilder builder = new SpannableStringBuilder(protocolText.getText().toString());
        builder.setSpan(new AgreementSpan(), protocolText.getText().toString().length() - 9, protocolText.getText().toString().length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(builder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the presenter is sending, the code button is left as it is, so
                // resetCodeButton does not overwrite the countdown text. Otherwise the button is
                // reset, and the login look follows whether the code has exactly 6 characters.
                if (phoneEdit.getText().length() == 11) {
                    if (!presenter.isSending()) {
                        resetCodeButton();
                        if (codeEdit.getText().length() == 6) {
                            enableLogin();
                        } else {
                            disableLogin();
                        }
                    }
                } else {
                    // Any length other than 11 disables the code button and gives the login button
                    // its disabled look.
                    getCodeView.setEnabled(false);
                    disableCodeButton();
                    disableLogin();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the phone watcher: the login look is enabled only when the code has
                // 6 characters and the phone has 11.
                if (codeEdit.getText().length() == 6) {
                    if (phoneEdit.getText().length() == 11) {
                        enableLogin();
                    } else {
                        disableLogin();
                    }
                } else {
                    disableLogin();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadInviteConfig() {
        initPresenter();
        // The first result whose code matches one of the four channel/code pairs makes the invite
        // row visible and ends the loop. If nothing matches, the row keeps the visibility set in
        // the layout.
        ApiClient.loadCircleByName("yaoqing", (StringCallback) new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int errorCode, ZiDian zidian, String msg, int id) {
                if (errorCode == 0 && zidian != null) {
                    for (ZiDian.ResultBean bean : zidian.result) {
                        if (BaseApplication.appChannel.equals("android") && "yicun".equals(bean.code)) {
                            if (inviteLayout != null) {
                                inviteLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        } else if (BaseApplication.appChannel.equals("android_yueyang") && "yuenong".equals(bean.code)) {
                            if (inviteLayout != null) {
                                inviteLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        } else if (BaseApplication.appChannel.equals("android_xiangtan") && "yingshanhong".equals(bean.code)) {
                            if (inviteLayout != null) {
                                inviteLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        } else if (BaseApplication.appChannel.equals("android_xiangxi") && "elutong".equals(bean.code)) {
                            if (inviteLayout != null) {
                                inviteLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.loginphone_btn_getCode) {
            if (ClickThrottle.isRapidClick()) return;

            String phone = phoneEdit.getText().toString().trim();
            // The phone is trimmed before the code is requested. The tap counter goes up on every
            // throttled-through tap, whether or not sending succeeds.
            presenter.sendCode(phone);
            getCodeCount++;
            showAgreementHint();
        } else if (id == R.id.btn_login) {
            // canLogin is false during the two seconds after animError runs, and taps are ignored
            // during that time. The button's background does not gate taps.
            if (canLogin) {
                if (ClickThrottle.isRapidClick()) return;
                //点击登陆
                String phone1 = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (!validateInput(phone1, code)) {
                    animError(tipText);
                } else {
                    // isRegistered decides the path. Only the register call receives the trimmed
                    // invite code, along with the literal false and null.
                    if (presenter.isRegistered()) {
                        presenter.loginWithCode(currentActivity, phone1, code);
                    } else {
                        String inviteCode = inviteEdit.getText().toString().trim();
                        presenter.register(currentActivity, phone1, code, inviteCode,false,null);
                    }
                }
            }
        }
    }

    /**
     * The view is shown and shaken sideways for 1000 ms through the offsets 25, -25, 15, -15, 6
     * and -6 back to 0. After 2000 ms canLogin is restored and the view is hidden again.
     */
    public void animError(final View view) {
        canLogin = false;
        {
            view.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0));
            animatorSet.start();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canLogin = true;
                    view.setVisibility(View.INVISIBLE);
                }
            }, 2000);
        }
    }

    public void initPresenter() {
        presenter = new LoginPresenter(this);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * This restores both the enabled state and the default label, for example after a countdown
     * has changed the text.
     */
    @Override
    public void resetCodeButton() {
        getCodeView.setEnabled(true);
        getCodeView.setText("获取验证码");
    }

    @Override
    public void disableCodeButton() {
        getCodeView.setEnabled(false);
    }

    /**
     * On failure the button is restored and the presenter's countdown is stopped, so the countdown
     * cannot rewrite the label afterwards.
     */
    @Override
    public void onRequestFailed() {
        resetCodeButton();
        presenter.cancelCountDown();
    }

    /**
     * This changes only the background; it does not enable or disable clicks.
     */
    public void enableLogin() {
        loginButton.setBackgroundResource(R.drawable.nf_orange_bg);
    }

    public void disableLogin() {
        loginButton.setBackgroundResource(R.drawable.full_job_search_bg);
    }

    public void setCode(String code) {
        codeEdit.setText(code);
    }

    @Override
    public void setCodeButtonText(String text) {
        getCodeView.setText(text);
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /**
     * 验证手机号、验证码 输入是否合规
     */
    private boolean validateInput(String phone, String code) {
        // The checks run in order and the first one that fails writes its message to tipText. The
        // phone is rejected only when it is exactly empty, the code goes through isEmptyValue, and
        // connectivity is checked last.
        if (phone.equals("")) {
            tipText.setText(currentActivity.getResources().getString(R.string.error_phone));
            return false;
        } else if (CommonUtils.isEmptyValue(code)) {
            tipText.setText(currentActivity.getResources().getString(R.string.empty_code));
            return false;
        } else if (!NetworkUtils.isConnected()) {
            tipText.setText(currentActivity.getResources().getString(R.string.net_error));
            return false;
        }
        return true;
    }

    /**
     * Counts the code-button taps that got past the throttle; showAgreementHint reads it.
     */
    private int getCodeCount = 0;

    /**
     * 动态显示协议，和验证码提示
     */
    private void showAgreementHint() {
        // From the second tap on, login_tip is split at ':' and a line break plus yzm_tip is
        // inserted after the first piece. For example, "A:B" becomes "A:", a newline, the tip,
        // then "B". Only the first two pieces are used, so login_tip needs a colon.
        // setAgreementSpan then reapplies the span to the new text.
        if (getCodeCount > 1) {
            String str = getString(R.string.login_tip);
            String[] split = str.split(":");
            String s = split[0] + ":" + "\n" + getString(R.string.yzm_tip) + split[1];
            protocolText.setText(s);
            setAgreementSpan();
        }
    }

    /**
     * animError clears this flag and its delayed runnable restores it; the login branch of onClick
     * checks it.
     */
    boolean canLogin = true;



    /**
     * The span draws in the orange colour without an underline. A tap loads the version info and
     * opens info.content as a web page titled as the user agreement.
     */
    class AgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.nf_orange));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (ClickThrottle.isRapidClick()) return;
            MiscApi.loadVersion((StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject result, String msg, int id) {
                    if (errorCode == 0) {
                        try {
                            // If info or content is missing, the exception is caught and printed
                            // and the tap does nothing; a non-zero errorCode is also ignored.
                            String url = result.getJSONObject("info").getString("content");
                            ItemRouter.openWebPage(currentActivity, url, "用户服务协议");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }
}
