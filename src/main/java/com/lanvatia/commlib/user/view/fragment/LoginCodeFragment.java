/*
 * Drives a phone-and-SMS-code login screen. The fragment keeps its inflated view across
 * onCreateView calls and wires text watchers: the code button is enabled for an 11-character
 * phone, and the login button is highlighted once a 6-character code is also present. Actions go
 * to a LoginPresenter, which calls back through the ShareActionContract.View2 methods to show
 * loading, set the code button's countdown text, reset it on failure and finish the activity on
 * success. An SMS receiver, registered under PermissionsDispatcher, hands codes to the handler,
 * which fills the code field. A failed validation shakes the tip text and locks login for two
 * seconds.
 */
package com.lanvatia.commlib.user.view.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.app.ReadSmsCodeReceiver;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.user.contract.ShareActionContract;
import com.lanvatia.commlib.user.presenter.LoginPresenter;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * PermissionsDispatcher generates a companion class from this annotation that checks READ_SMS and
 * RECEIVE_SMS before calling registerSmsReceiver, and routes the denied and never-ask-again
 * callbacks.
 */
@RuntimePermissions
public class LoginCodeFragment extends BaseFragment implements View.OnClickListener, ShareActionContract.View2 {
    private View rootView;
    private Activity activity;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private TextView tipText;
    private Button loginButton;
    private TextView protocolText;
    private LoginPresenter presenter;

    /**
     * Created on the first registerSmsReceiver call and unregistered in onDestroy;
     * receiverRegistered tracks whether it is currently registered with the activity.
     */
    private ReadSmsCodeReceiver smsReceiver;
    /**
     * Counts code requests; from the second request on, showLoginTip rewrites the protocol text.
     */
    private int countClicks = 0;
    private boolean receiverRegistered = false;
    /**
     * The handler is passed to ReadSmsCodeReceiver, and only messages with what 0 are used. Their
     * obj's string form goes into the code field, which in turn runs the code watcher.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String code = msg.obj.toString();
                setVerifyCode(code);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once per fragment instance, and later calls reuse
        // it, so watchers and the presenter are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_login_code, null);
            activity = getActivity();
            initViews();
            initData();
        }
        // A view can have only one parent, so a reused rootView is detached from its old container
        // before being returned; adding it again would otherwise throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        phoneEdit = (EditText) rootView.findViewById(R.id.edit_login_phone);
        codeEdit = (EditText) rootView.findViewById(R.id.edit_message_code);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        getCodeButton = (TextView) rootView.findViewById(R.id.loginphone_btn_getCode);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        protocolText = (TextView) rootView.findViewById(R.id.tv_protocol);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // Stays disabled until the phone watcher sees 11 characters.
        getCodeButton.setEnabled(false);
        setProtocolSpan();
        // The watchers read presenter, which initData creates right after initViews returns,
        // before any user edit can fire them.
        addTextWatchers();
    }

    private void setProtocolSpan() {
        // Marks a clickable span over the eight characters that end just before the last
        // character. For a 20-character text it covers indices 11 to 18 (end 19 exclusive), so the
        // text must be at least nine characters long.
        SpannableStringBuilder builder = new SpannableStringBuilder(protocolText.getText().toString());
        //设置文字的前景色
        builder.setSpan(new ProtocolSpan(), protocolText.getText().toString().length() - 9,
                protocolText.getText().toString().length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(builder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the span is
        // only drawn.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Draws the linked part in the orange theme colour without underline, and on tap fetches the
     * agreement address before opening it in a web page.
     */
    class ProtocolSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.nf_orange));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Rapid repeated taps are dropped, so only one request goes out.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            MiscApi.loadVersion((StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int code, com.alibaba.fastjson.JSONObject response, String message, int count) {
                    // Only a zero code is handled. The URL is read from info.content, and any
                    // exception while reading or opening it is printed, leaving the user on this
                    // screen.
                    if (code == 0) {
                        try {
                            String url = response.getJSONObject("info").getString("content");
                            ItemRouter.openWebPage(activity, url, "用户服务协议");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void addTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With a full 11-character phone, the code button is re-enabled only when no code
                // is being sent, so a running countdown keeps its text. The login highlight then
                // follows the code length.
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
                    // Any other length disables the code button and clears the login highlight.
                    getCodeButton.setEnabled(false);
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
                // Login is highlighted only when the code has 6 characters and the phone 11. This
                // mirrors the phone watcher, so an edit to either field updates it.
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

    private void initData() {
        createPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loginphone_btn_getCode) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // The code is sent to the trimmed phone, and the button's later state comes from the
            // View2 callbacks below.
            String phone = phoneEdit.getText().toString().trim();
            presenter.sendCode(phone);
            countClicks++;
            showLoginTip();
        } else if (id == R.id.btn_login) {
            // loginEnabled is false while shakeView's two-second lock runs, so taps are ignored
            // then. The button's colour alone does not block a tap; validateInput does.
            if (!loginEnabled) {
                return;
            }
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            String account = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            // On failure, validateInput has already written the reason into tipText, which is then
            // shown and shaken.
            if (!validateInput(account, code)) {
                shakeView(tipText);
                return;
            }
            // presenter.isRegistered picks between code login and registration with the same phone
            // and code.
            if (presenter.isRegistered()) {
                presenter.loginWithCode(activity, account, code);
            } else {
                presenter.register(activity, account, code, "", false, null);
            }
        }
    }

    public void createPresenter() {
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

    @Override
    public void resetCodeButton() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText("获取验证码");
    }

    @Override
    public void disableCodeButton() {
        getCodeButton.setEnabled(false);
    }

    @Override
    public void onRequestFailed() {
        resetCodeButton();
        presenter.cancelCountDown();
    }

    /**
     * Only changes the background; clicks are handled regardless and checked in onClick.
     */
    public void enableLogin() {
        loginButton.setBackgroundResource(R.drawable.nf_orange_bg);
    }

    public void disableLogin() {
        loginButton.setBackgroundResource(R.drawable.full_job_search_bg);
    }

    public void setVerifyCode(String code) {
        codeEdit.setText(code);
    }

    @Override
    public void setCodeButtonText(String countMessage) {
        getCodeButton.setText(countMessage);
    }

    @Override
    public void onLoginSuccess() {
        activity.finish();
    }

    @NeedsPermission(value = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
    public void registerSmsReceiver() {
        // The flag keeps a repeated call from registering a second receiver; onDestroy clears it
        // when unregistering.
        if (!receiverRegistered) {
            receiverRegistered = true;
            smsReceiver = new ReadSmsCodeReceiver(handler);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            activity.registerReceiver(smsReceiver, intentFilter);
        }
    }

    @permissions.dispatcher.OnPermissionDenied(value = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
    public void onPermissionDenied() {

    }

    @OnNeverAskAgain(value = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
    public void onPermissionRationale() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        // Unregistering a receiver that is not registered throws, so the flag guards the call.
        if (receiverRegistered) {
            receiverRegistered = false;
            activity.unregisterReceiver(smsReceiver);
        }
    }

    /**
     * Checks run in order and stop at the first failure, writing its message into tipText: empty
     * phone, empty code, then no network.
     */
    private boolean validateInput(String account, String code) {
        if (account.equals("")) {
            tipText.setText(activity.getResources().getString(R.string.error_phone));
            return false;
        } else if (CommonUtils.isEmptyValue(code)) {
            tipText.setText(activity.getResources().getString(R.string.empty_code));
            return false;
        } else if (!NetworkUtils.isNetworkAvailable()) {
            tipText.setText(activity.getResources().getString(R.string.net_error));
            return false;
        }
        return true;
    }

    /**
     * Cleared by shakeView and set back two seconds later; onClick ignores login taps while it is
     * false.
     */
    boolean loginEnabled = true;

    /**
     * The animation runs for one second, swinging the view 25 pixels each way and settling through
     * 15 and 6 to 0. The view stays visible and login stays locked for two seconds before it is
     * hidden again.
     */
    public void shakeView(final View view) {
        loginEnabled = false;
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        set.setDuration(1000);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(anim);
        set.start();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
                loginEnabled = true;
            }
        }, 2000);
    }

    /**
     * From the second code request on, rebuilds the protocol text from resources. login_tip is
     * split at ':' and must contain one, and yzm_tip is inserted after a line break, so "A:B"
     * becomes "A:\n" + tip + "B". Because setText drops the old span, setProtocolSpan marks the
     * new text again. Since the text is rebuilt from resources each time, later clicks do not
     * stack the tip.
     */
    private void showLoginTip() {
        if (countClicks > 1) {
            String message = getString(R.string.login_tip);
            String[] messages = message.split(":");
            String info = messages[0] + ":\n" + getString(R.string.yzm_tip) + messages[1];
            protocolText.setText(info);
            setProtocolSpan();
        }
    }
}
