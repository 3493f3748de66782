/*
 * Lets a user who arrived with a third-party login map (the "wxMap" extra) bind a phone number
 * with an SMS code. Two text watchers keep the code button and the submit button's look in step
 * with the input, which should be an 11-character phone and a 6-character code. Tapping the code
 * button asks LoginPresenter to send a code and requests the SMS permissions; registerSmsReceiver
 * then listens for incoming SMS, and mHandler puts the code into the code field. Submitting
 * validates the form and passes phone, code and wxMap to LoginPresenter.verifyCodeLogin, which
 * drives this view back through the ShareActionContract.View2 callbacks such as setCodeButtonText
 * and onLoginSuccess. onDestroy releases the presenter and unregisters the receiver.
 */
package com.lanvatia.commlib.user.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import permissions.dispatcher.RuntimePermissions;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.app.ReadSmsCodeReceiver;
import com.lanvatia.commlib.user.contract.ShareActionContract;
import com.lanvatia.commlib.user.presenter.LoginPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.Map;

/**
 * 微信登陆绑定手机
 */
@RuntimePermissions
public class LoginThirdBindActivity extends BaseActivity implements View.OnClickListener, ShareActionContract.View2 {
    private HeaderView titleBarView;
    private EditText userPhoneEdit, userSmsCodeEdit;
    private Button loginBtn;
    private TextView getCodeBtn;
    private TextView error_tip;
    private TextView tv_protocol;
    private LoginPresenter loginPresenter;
    private Map<String, String> wxMap;
    /**
     * Counts taps on the code button that got past the click throttle; showVerifyTip reads it.
     */
    private int requestCount = 0; // 验证码请求次数
    /**
     * Keeps mSmsCodeReceiver from being registered twice and tells onDestroy whether there is
     * anything to unregister.
     */
    private boolean isReceiverRegistered = false;
    private ReadSmsCodeReceiver mSmsCodeReceiver;
    /**
     * Receives messages from ReadSmsCodeReceiver, where a message with what 0 carries the code in
     * obj; obj must be non-null because toString is called on it. The handler is bound to the
     * thread that creates the activity, the main thread, so setSmsCode may touch the EditText.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                setSmsCode(message.obj.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_third_bind);
        // initViews attaches the text watchers, which read loginPresenter; readIntentData creates
        // the presenter right after, still inside onCreate and before any text can be typed.
        initViews();
        readIntentData();
    }

    private void initViews() {
        titleBarView = (HeaderView) findViewById(R.id.header);
        titleBarView.setLeftIcon(R.mipmap.title_back);

        titleBarView.setTitle("绑定");
        titleBarView.setAllClickListeners(this);

        userPhoneEdit = (EditText) findViewById(R.id.edit_login_phone);
        userSmsCodeEdit = (EditText) findViewById(R.id.edit_message_code);
        loginBtn = (Button) findViewById(R.id.btn_login);
        loginBtn.setText("绑定手机");
        getCodeBtn = (TextView) findViewById(R.id.loginphone_btn_getCode);
        error_tip = (TextView) findViewById(R.id.tv_tip);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);

        loginBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        // Stays disabled until the phone watcher sees exactly 11 characters.
        getCodeBtn.setEnabled(false);
        setupTextWatchers();

    }

    private void setupTextWatchers() {
        userPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing the 11th digit while no countdown runs re-enables the code
                // button with its default text, and if the code field already holds 6 characters,
                // submit gets the active background. While isSending is true nothing changes here,
                // so the countdown text set through setCodeButtonText is not overwritten.
                if (userPhoneEdit.getText().length() == 11) { // 判断是否为手机号码
                    if (!loginPresenter.isSending()) { // 不在验证码发送时间内
                        resetCodeButton();
                        if (userSmsCodeEdit.getText().length() == 6) { // 验证码输入正确
                            enableSubmit();
                        } else {
                            disableSubmit();
                        }
                    }

                } else {
                    // Any length other than 11, including deleting a single digit, locks the code
                    // button and greys out submit again.
                    getCodeBtn.setEnabled(false);
                    disableCodeButton();
                    disableSubmit();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userSmsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher so the submit look is right whichever field is
                // completed last; a code filled in by setSmsCode passes through here too.
                if (userSmsCodeEdit.getText().length() == 6) { // 验证码输入正确
                    if (userPhoneEdit.getText().length() == 11) { // 手机号输入正确才可登陆
                        enableSubmit();
                    } else {
                        disableSubmit();
                    }

                } else {
                    disableSubmit();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void readIntentData() {
        // Passed unchanged to verifyCodeLogin. It is null if the "wxMap" extra is missing.
        wxMap = (Map<String, String>) getIntent().getSerializableExtra("wxMap");
        initPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.loginphone_btn_getCode) { // 获取验证码
            // A tap that isRapidClick reports as too quick is dropped, so nothing is sent and
            // requestCount is not raised.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            String phoneText = userPhoneEdit.getText().toString().trim();
            loginPresenter.sendCode(phoneText);
            // The permission request follows the send on every tap; if it leads to
            // registerSmsReceiver more than once, that method's flag keeps a second receiver from
            // being added.
            LoginThirdBindPermissions.requestSmsPermission(LoginThirdBindActivity.this);
            requestCount++;
            // Example: the first tap makes requestCount 1 and shows nothing; the second makes it 2
            // and replaces tv_protocol's text with the yzm_tip string.
            showVerifyTip();
        } else if (id == R.id.btn_login) { // 提交
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            String phoneString = userPhoneEdit.getText().toString();
            String codeString = userSmsCodeEdit.getText().toString();
            // Only an empty phone, an empty code or a missing network are rejected here; the 11
            // and 6 length rules in the watchers only change the button background, and the button
            // stays clickable at other lengths.
            if (!validateInput(phoneString, codeString)) {
                animError(error_tip);
                return;
            }
            loginPresenter.verifyCodeLogin(activity, phoneString, codeString, wxMap);
        }
    }

    public void initPresenter() {
        loginPresenter = new LoginPresenter(this);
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
        getCodeBtn.setEnabled(true);
        getCodeBtn.setText("获取验证码");
    }

    @Override
    public void disableCodeButton() {
        getCodeBtn.setEnabled(false);
    }

    /**
     * Called when the send request fails: the code button comes back at once and the presenter's
     * countdown is cancelled.
     */
    @Override
    public void onRequestFailed() {
        resetCodeButton();
        loginPresenter.cancelCountDown();
    }

    /**
     * Only the background changes; the button keeps its enabled state and its click listener.
     */
    public void enableSubmit() {
        loginBtn.setBackgroundResource(R.drawable.nf_orange_bg);
    }

    public void disableSubmit() {
        loginBtn.setBackgroundResource(R.drawable.full_job_search_bg);
    }

    /**
     * Called from mHandler with the code from an incoming SMS; setting the text also fires the
     * code watcher, which may switch submit to the active look.
     */
    public void setSmsCode(String smsCode) {
        userSmsCodeEdit.setText(smsCode);
    }

    @Override
    public void setCodeButtonText(String text) {
        getCodeBtn.setText(text);
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    /**
     * Needs the two SMS permissions; registers a receiver for the SMS_RECEIVED action and hands it
     * mHandler, so codes come back through handleMessage.
     */
    @permissions.dispatcher.NeedsPermission(value = {"android.permission.READ_SMS", "android.permission.RECEIVE_SMS"})
    public void registerSmsReceiver() {
        if (!isReceiverRegistered) {
            isReceiverRegistered = true;
            mSmsCodeReceiver = new ReadSmsCodeReceiver(mHandler);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            activity.registerReceiver(mSmsCodeReceiver, filter);
        }
    }

    /**
     * On denial nothing is done: no receiver is registered and the user types the code by hand.
     */
    @permissions.dispatcher.OnPermissionDenied(value = {"android.permission.READ_SMS", "android.permission.RECEIVE_SMS"})
    public void onSmsPermissionDenied() {

    }

    /**
     * Handled like a plain denial: no receiver, manual entry of the code.
     */
    @permissions.dispatcher.OnNeverAskAgain(value = {"android.permission.READ_SMS", "android.permission.RECEIVE_SMS"})
    public void onSmsPermissionNeverAsk() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to LoginThirdBindPermissions with this activity, so the outcome
        // of the request started in onClick is handled there.
        LoginThirdBindPermissions.onSmsPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginPresenter.release();
        // Unregisters only when the flag shows a receiver was registered, since unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (isReceiverRegistered) {
            isReceiverRegistered = false;
            activity.unregisterReceiver(mSmsCodeReceiver); // 释放广播
        }
    }

    // 表单校验
    private boolean validateInput(String phone, String code) {
        // Checks run in order and stop at the first failure, writing its message into error_tip:
        // empty phone, then empty code, then no network. The phone is compared with "" untrimmed,
        // so a phone made only of spaces gets past this first check.
        if (phone.equals("")) {
            error_tip.setText(activity.getResources().getString(R.string.error_phone));
            return false;
        }
        if (CommonUtils.isEmptyValue(code)) {
            error_tip.setText(activity.getResources().getString(R.string.empty_code));
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            error_tip.setText(activity.getResources().getString(R.string.net_error));
            return false;
        }
        return true;
    }


    boolean animationIdle = true;

    /**
     * Shows the target and shakes it sideways through the translationX keyframes (25, -25, 25,
     * -25, 15, -15, 6, -6, back to 0 pixels) over 1000 ms at a constant rate. The hide is posted
     * for 2000 ms after the call, so the message stays still for about one more second before it
     * disappears.
     */
    public void animError(final View target) {
        animationIdle = false;
        target.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0.0F, 25.0F, -25.0F, 25.0F, -25.0F, 15.0F, -15.0F, 6.0F, -6.0F, 0.0F)
        );
        animatorSet.start();
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationIdle = true;
                target.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    private void showVerifyTip() {
        if (requestCount > 1) {
            String yzmtip = getString(R.string.yzm_tip);
            tv_protocol.setText(yzmtip);
        }
    }

}
