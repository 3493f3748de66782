/*
 * Drives a two-step password reset screen: the user enters a phone number and requests an SMS
 * code, submits that code for verification, then enters a new password that is sent together with
 * the phone and the code. onClick handles every tap by view id, three text watchers recolour the
 * buttons as the phone, code and password fields fill in, and a CountDownTimer subclass relabels
 * the get-code button each second until it restores it. The fields phone, isRegistered and timer
 * are shared between the click handler, the network callbacks, the watchers and the timer.
 * onCreate must run initViews before initHeader and initData, because both use the views it looks
 * up.
 */
package com.lanvatia.commlib.user.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 获取验证码并设置密码
 *
 */
public class FindPassWdActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private EditText edit_login_phone;
    private TextView loginphone_btn_getCode, tv_tip;
    private EditText edit_message_code;
    private EditText edit_password;
    private ImageView iv_login_editswip;
    private Button btn_login;
    private Context context;
    private boolean passwordVisible = false;
    /**
     * Created in initData, started on each code request, and cancelled by resetGetCodeButton when
     * the server answers with a nonzero code.
     */
    private CodeCountDownTimer timer;//验证码计时器
    /**
     * isSet comes from the launching intent's "isSet" extra and locks the phone number to the
     * session mobile. isRegistered is set from the server's "isregister" field after a code is
     * sent, and it decides whether the watchers also switch the commit button.
     */
    private boolean isSet, isRegistered = false;
    /**
     * The unmasked number used for every request. When isSet it comes from the session; otherwise
     * onClick and the timer's onFinish re-read it from the phone field.
     */
    private String phone;
    /**
     * ll_get_code holds the phone and code step and ll_commit holds the password step; a
     * successful code verification swaps them.
     */
    private LinearLayout ll_get_code, ll_commit;
    private Button btn_commit;
    /**
     * Counts code requests made by this activity instance; showProtocolTip reads it.
     */
    private int requestCount = 0;
    private TextView tvProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_findpassword);
        context = FindPassWdActivity.this;

        initViews();
        initHeader();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        isSet = intent.getBooleanExtra("isSet", false);
        // 120000 ms with 1000 ms ticks gives a 120-second countdown, shown through onTick as whole
        // seconds remaining.
        timer = new CodeCountDownTimer(120000, 1000);//验证码计时器
        //如果是设置密码，手机号不可更改
        if (isSet) {
            // The substring calls throw if the stored number is shorter than four characters. The
            // catch only logs it, and the field then stays editable.
            try {
                phone = UserSession.getMobile();
                if (!CommonUtils.isEmptyValue(phone)) {
                    // Shows the first three and last four characters around a fixed mask, e.g.
                    // "abcdefghijk" becomes "abc****hijk". The field is disabled and onClick does
                    // not read it back while isSet, so the masked text never reaches a request.
                    edit_login_phone.setText(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length()));
                    edit_login_phone.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("设置密码");
        // Header taps come back into onClick, which handles only the left item id txt_header_left.
        headerView.setAllClickListeners(FindPassWdActivity.this);
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.hv_fogetpw);
        edit_login_phone = (EditText) findViewById(R.id.edit_login_phone);
        loginphone_btn_getCode = (TextView) findViewById(R.id.loginphone_btn_getCode);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        edit_message_code = (EditText) findViewById(R.id.edit_message_code);
        edit_password = (EditText) findViewById(R.id.edit_password);
        iv_login_editswip = (ImageView) findViewById(R.id.iv_login_editswip);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setText("重新设置");
        btn_commit = (Button) findViewById(R.id.btn_commit);
        ll_get_code = (LinearLayout) findViewById(R.id.ll_get_code);
        ll_commit = (LinearLayout) findViewById(R.id.ll_commit);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);

        btn_commit.setOnClickListener(this);
        loginphone_btn_getCode.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_login_editswip.setOnClickListener(this);
        bindTextWatchers();
    }

    @Override
    public void onClick(View v) {
        // Refreshes phone before dispatching so every branch sees the current text. When isSet the
        // session number is kept, because the field shows the masked form.
        if (!isSet) {
            phone = edit_login_phone.getText().toString().trim();
        }
        int id = v.getId();
        if (id == R.id.loginphone_btn_getCode) {//获取验证码
            // Each action branch starts with the same throttle check and silently ignores a tap
            // that comes too soon after the previous one.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if (phone.equals("")) {
                tv_tip.setText(context.getResources().getString(R.string.error_phone));
                animError(tv_tip);
            } else {
                // The countdown starts and the button is disabled before the request is sent, so
                // repeated taps cannot send a second request while the first is pending.
                timer.start();
                loginphone_btn_getCode.setEnabled(false);
                try {
                    ApiClient.loadByCategory(phone, new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject o, String msg, int paresecode) {
                            if (code == 0) {
                                // A successful response is expected to carry result.isregister;
                                // only the string "1" marks the user as registered.
                                JSONObject jo = o.getJSONObject("result");
                                String tag = jo.getString("isregister");
                                isRegistered = tag.equals("1") ? true : false;
                                ToastUtils.show(context, "验证码已发送");
                            } else {
                                resetGetCodeButton();
                                // Server messages are mapped by substring: both 模板 and 上限 give the
                                // limit-reached text, any one of the listed keywords gives the
                                // generic error, and anything else is shown as sent.
                                if (msg.contains("模板") && msg.contains("上限")) {
                                    ToastUtils.show(R.string.yzm_times_out);
                                } else if (msg.contains("模板") || msg.contains("失败") || msg.contains("异常") || msg.contains("服务器") || msg.contains("充值")) {
                                    ToastUtils.show(R.string.yzm_error);
                                } else {
                                    ToastUtils.show(msg);
                                }
                            }
                        }
                    });
                } catch (AppException e) {
                    e.printStackTrace();
                }
                // Counted when the request is issued, not when it succeeds, so a rejected request
                // still counts toward the tip.
                requestCount++;//获取验证码次数+1
                showProtocolTip();
            }
        } else if (id == R.id.btn_login) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // checkInput has already put the reason into tv_tip; animError only shows and shakes
            // it.
            if (!checkInput()) {
                animError(tv_tip);
            } else {
                String yzm = edit_message_code.getText().toString().trim();
                // On success the code step and protocol text are hidden, the password step is
                // shown, and focus moves to the password field; a failure only shows a toast and
                // leaves the code step in place.
                ApiClient.loadVerifyCode(phone, yzm, (StringCallback) new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject o, String msg, int paresecode) {
                        if (code == 0) {
                            ll_get_code.setVisibility(View.GONE);
                            tvProtocol.setVisibility(View.GONE);
                            ll_commit.setVisibility(View.VISIBLE);
                            edit_password.setFocusable(true);
                            edit_password.setFocusableInTouchMode(true);
                            edit_password.requestFocus();
                        } else {
                            ToastUtils.show(context, "验证码无效");
                        }
                    }
                });

            }
        } else if (id == R.id.btn_commit) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // Accepts 6 to 20 characters inclusive, measured on the untrimmed text, so spaces
            // count toward the length.
            if (edit_password.getText().toString().length() < 6 || edit_password.getText().toString().length() > 20) {
                ToastUtils.show(R.string.error_pwd);
            } else {
                String yzm = edit_message_code.getText().toString().trim();
                // Sends the new password, the verified code and phone; only a zero result code
                // closes the screen, after hiding the keyboard.
                UserApi.resetPassword(edit_password.getText().toString(), yzm, phone, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject o, String msg, int paresecode) {
                        if (code == 0) {
                            ToastUtils.show(context, "修改成功");
                            hideKeyboard(edit_password);
                            finish();
                        } else {
                            ToastUtils.show(context, "修改失败" + msg);
                        }
                    }
                });
            }
        } else if (id == R.id.iv_login_editswip) {//密码是否可见
            if (passwordVisible) {
                // Hidden mode combines the text class with the password variation; the visible
                // branch sets only the visible-password variation.
                edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                iv_login_editswip.setImageResource(R.mipmap.icon_yanjinguan);
            } else {
                edit_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
                iv_login_editswip.setImageResource(R.mipmap.icon_yanjinkai);
            }
            passwordVisible = !passwordVisible;
            // Puts the caret back at the end of the text after the input type change.
            edit_password.setSelection(edit_password.getText().toString().length());
        } else if (id == R.id.txt_header_left) {
            hideKeyboard(edit_password);
            finish();
        }
    }

    /**
     * 检测输入
     *
     * @return
     */
    private boolean checkInput() {
        // Checks the phone field, not the phone variable, and stops at the first empty value with
        // its message in tv_tip. While isSet the field holds the masked text, so it is never
        // empty.
        if (TextUtils.isEmpty(edit_login_phone.getText().toString().trim())) {
            tv_tip.setText(context.getResources().getString(R.string.error_phone));
            return false;
        } else if (TextUtils.isEmpty(edit_message_code.getText().toString()
                .trim())) {
            tv_tip.setText(context.getResources().getString(R.string.empty_code));
            return false;
        } else {
            return true;
        }

    }

    /**
     * 提交按钮变为可点击
     */
    private void enableCommitButton() {
        // Only the background changes; the button stays clickable, and onClick still applies its
        // own password length check.
        btn_commit.setBackgroundResource(R.drawable.nf_orange_bg);
    }

    /**
     * 提交按钮变为禁用
     */
    private void disableCommitButton() {
        btn_commit.setBackgroundResource(R.drawable.full_job_search_bg);
    }

    /**
     * 重置获取验证码按钮
     */
    private void resetGetCodeButton() {
        // Cancelling the timer also stops onFinish from running for this countdown.
        loginphone_btn_getCode.setEnabled(true);
        loginphone_btn_getCode.setText("获取验证码");
        timer.cancel();
    }

    private void bindTextWatchers() {
        //手机号码监听
        edit_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入11位获取验证码按钮变为可点击状态
                if (edit_login_phone.getText().length() == 11) {
                    loginphone_btn_getCode.setEnabled(true);
                    if (edit_message_code.getText().length()==6) {//如果已经填入了验证码
                        btn_login.setBackgroundResource(R.drawable.nf_orange_bg);
                        // For a registered user the commit button is left as it was; only
                        // unregistered users have it switched here.
                        if (!isRegistered) {//如果未注册用户，还需要设置密码
                            if (edit_password.getText().length() >= 6) {//设置密码超过6位，提交按钮变可点击
                                enableCommitButton();
                            }else {
                                disableCommitButton();
                            }
                        }
                    } else {
                        btn_login.setBackgroundResource(R.drawable.full_job_search_bg);
                    }
                } else {
                    loginphone_btn_getCode.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.full_job_search_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //验证码监听
        edit_message_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入了6位验证码,下一步按钮变可点击，提交按钮根据是否输入了6位密码决定
                if (edit_message_code.getText().length() == 6) {
                    if (edit_login_phone.getText().length()==11) {
                        btn_login.setBackgroundResource(R.drawable.nf_orange_bg);
                        if (!isRegistered) {//如果未注册用户，还需要设置密码
                            if (edit_password.getText().length() >= 6) {//设置密码超过6位，提交按钮变可点击
                                enableCommitButton();
                            }else {
                                disableCommitButton();
                            }
                        }
                    } else {
                        btn_login.setBackgroundResource(R.drawable.full_job_search_bg);
                    }
                }else {
                    btn_login.setBackgroundResource(R.drawable.full_job_search_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //密码监听
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入了6位密码，提交按钮根据是否输入了6位验证码决定
                if (edit_password.getText().length() >= 6) {
                    // Orange is set first and then overridden for unregistered users: with 11
                    // phone digits and 6 password characters, a registered user gets orange, while
                    // an unregistered user with a 5-character code gets grey.
                    if (edit_login_phone.getText().length() == 11) {
                        enableCommitButton();
                        if (!isRegistered) {//如果未注册用户，还需要设置密码
                            if (edit_message_code.getText().length() == 6) {//已填入6位验证码，提交按钮变可点击
                                enableCommitButton();
                            } else {
                                disableCommitButton();
                            }
                        }
                    }else {
                        disableCommitButton();
                    }
                } else {
                    disableCommitButton();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Set to false while an error animation runs and back to true when the delayed hide runs.
     */
    boolean canShowError = true;

    /**
     * Shakes the view for one second through translationX keyframes whose amplitude falls from 25
     * to 15 to 6 before ending at 0, then hides it 2000 ms after the start. Each call posts its
     * own hide.
     */
    public void animError(final View view) {
        canShowError = false;
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25,
                        -25, 15, -15, 6, -6, 0));
        set.start();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                canShowError = true;
                view.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    /**
     * 超过获取验证码次数，需要显示协议提示
     */
    private void showProtocolTip() {
        // The first request leaves the protocol text unchanged; the second and every later one set
        // the tip text.
        if (requestCount > 1) {//从第二次获取验证码开始提示
            String tip = getString(R.string.yzm_tip);
            tvProtocol.setText(tip);
        }
    }

    /**
     * An inner class so the callbacks can reach the activity's views, context, isSet and phone.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the get-code button's enabled state, colour, background and label once the
            // full countdown ends.
            loginphone_btn_getCode.setEnabled(true);
            loginphone_btn_getCode.setTextColor(ContextCompat.getColor(context, R.color.black59));
            loginphone_btn_getCode.setBackgroundResource(R.drawable.button_yzm);
            loginphone_btn_getCode.setText("发送验证码");

            // Re-reads the number as onClick does and warns if it is empty, so the user learns why
            // the next request would fail.
            if (!isSet) {
                phone = edit_login_phone.getText().toString().trim();
            }

            if (CommonUtils.isEmptyValue(phone)) {
                ToastUtils.show(R.string.error_phone);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division, e.g. 119500 ms remaining gives
            // 已发送(119).
            loginphone_btn_getCode.setText("已发送(" + millisUntilFinished
                    / 1000 + ")");
        }
    }
}
