/*
 * Signs the user in, either with a phone number and password or through WEIXIN authorization via
 * the Umeng UMShareAPI, and links to password recovery, code login and registration. initViews
 * wires the listeners, pre-fills the last used phone from PhoneHistory and binds text watchers.
 * These watchers format the phone as 3-4-4 and enable the login button only while both fields hold
 * at least 6 trimmed characters. The forgot-password, code-login, login, register and WEIXIN
 * actions first require the privacy checkbox. On success, both login paths store the returned user
 * through BaseApplication, notify MessageDispatcher, ChatManager and the event bus, and finish the
 * activity.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.commlib.common.support.ChatManager;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.model.ENUM_VERIFY;
import com.lanvatia.nflib.api.AccountApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.OrangeClickableSpan;
import com.lanvatia.nflib.utils.PhoneHistory;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UserAgreementSpan;
import com.lanvatia.nflib.view.adapter.PhoneRecordAdapter;
import com.lanvatia.nflib.widget.DialogHelper;
import com.lanvatia.nflib.widget.PhoneListPopup;

import java.util.List;
import java.util.Map;

/**
 * 登录
 */
@Route(path = "/comm/login")
public class LoginActivity extends BaseActivity {
    private View phoneLine;//输入电话的线
    private View passwordLine;//输入密码的线
    private EditText phoneEdit;
    private EditText passwordEdit;
    private ImageView passwordSwitch;//密码显示图标

    private TextView forgetPasswordText;
    private TextView verifyLoginText;
    private TextView loginButton;

    /**
     * Tracks which of the two input types onClick last applied to passwordEdit; the field starts
     * masked.
     */
    private boolean passwordVisible = false;

    private TextView registerButton;
    private ImageView weixinIcon;

    private PhoneListPopup listPopup;
    /**
     * Numbers saved by earlier logins. When the list is empty, the dropdown arrow is hidden and
     * the list popup never opens.
     */
    private List<String> historyPhones;

    private CheckBox privacyCheck;
    private TextView privacyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        initViews();

    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.login_et_phone);
        passwordEdit = (EditText) findViewById(R.id.login_et_password);

        phoneLine = findViewById(R.id.login_line_phone);
        passwordLine = findViewById(R.id.login_line_password);

        passwordSwitch = (ImageView) findViewById(R.id.login_iv_password_switch); //眼睛
        forgetPasswordText = (TextView) findViewById(R.id.login_tv_forget_password); //忘记密码
        verifyLoginText = (TextView) findViewById(R.id.login_tv_verfy_login);//验证码登录
        loginButton = (TextView) findViewById(R.id.login_bt_login);//登录button
        registerButton = (TextView) findViewById(R.id.login_bt_registered);//注册
        weixinIcon = (ImageView) findViewById(R.id.login_iv_weixin);
        ImageView mMoreimg = findViewById(R.id.iv_list_more);
        mMoreimg.setOnClickListener(this);
        privacyCheck = (CheckBox) findViewById(R.id.cb_privacy);
        privacyCheck.setOnClickListener(this);

        historyPhones = PhoneHistory.getInstance(this).getRecords();
        if (historyPhones.size() == 0) {
            mMoreimg.setVisibility(View.GONE);
        }

        passwordSwitch.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        verifyLoginText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);

        initPrivacyText();

        // The focused field's underline turns color_login and the other turns gray_line. Losing
        // focus changes nothing, so the last focused field stays highlighted.
        phoneEdit.setOnFocusChangeListener((v, hasFocus) -> {
            updatePhoneFocus(v, hasFocus);
        });

        passwordEdit.setOnFocusChangeListener((v, hasFocus) -> {
            updatePasswordFocus(v, hasFocus);
        });

        // Pre-filling runs before bindTextWatchers, so the stored number appears exactly as saved
        // and is not reformatted. doLogin saves the field text with its spaces, so a stored number
        // is normally already formatted.
        String lastPhone = PhoneHistory.getInstance(this).getLatestPhone();
        if (!TextUtils.isEmpty(lastPhone)) {
            phoneEdit.setText(lastPhone);
            passwordEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(passwordEdit, 0);
        }

        bindTextWatchers();
        // This call must come after the setOnClickListener calls, because setting a click listener
        // makes a view clickable again.
        disableLoginButton();
    }

    private void updatePhoneFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            phoneLine.setBackgroundColor(getResources().getColor(R.color.color_login));
            passwordLine.setBackgroundColor(getResources().getColor(R.color.gray_line));
        }
    }

    private void updatePasswordFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            phoneLine.setBackgroundColor(getResources().getColor(R.color.gray_line));
            passwordLine.setBackgroundColor(getResources().getColor(R.color.color_login));
        }
    }

    private void initPrivacyText() {
        privacyText = (TextView) findViewById(R.id.privacy_tv);
        // The span offsets are fixed positions in R.string.privacy. Characters 6 to 13 get
        // UserAgreementSpan and 15 to the end get OrangeClickableSpan, so the offsets must follow
        // any change to that text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.privacy));
        ssb.setSpan(new UserAgreementSpan(), 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new OrangeClickableSpan(), 15, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        // 000000 is an octal literal for 0, a fully transparent color, so tapping a link shows no
        // highlight.
        privacyText.setHighlightColor(000000);
        privacyText.setText(ssb);
    }

    private void bindTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone length counts the inserted spaces, so "123 45", with five digits,
                // already satisfies the phone side.
                if (phoneEdit.getText().toString().trim().length() >= 6
                        && passwordEdit.getText().toString().trim().length() >= 6) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
                // Rebuilds the text, keeping spaces only at index 3 and 8 and inserting one
                // whenever the rebuilt text reaches length 4 or 9. For example, "12345678901"
                // becomes "123 4567 8901".
                if (s != null && s.length() != 0) {
                    // 按 3-4-4 的格式插入空格
                    StringBuilder contents = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        }
                        contents.append(s.charAt(i));
                        if (contents.length() == 4 || contents.length() == 9) {
                            if (contents.charAt(contents.length() - 1) != ' ') {
                                contents.insert(contents.length() - 1, ' ');
                            }
                        }
                    }
                    // Only a changed result is written back. setText re-enters this watcher, and
                    // the second pass rebuilds identical text and stops there.
                    if (!contents.toString().equals(s.toString())) {
                        // For example, with "123" typed and "4" added at start 3, contents becomes
                        // "123 4". charAt(3) is a space and before is 0, so the cursor moves from
                        // 4 to 5, after the new digit. A deletion (before 1) steps it back
                        // instead.
                        int currentSelectionPos = start + 1;
                        if (contents.charAt(currentSelectionPos - 1) == ' ') {
                            if (before == 0) {//添加时跳过空格
                                currentSelectionPos++;
                            } else {
                                currentSelectionPos--;
                            }
                        } else {
                            if (before == 1) {
                                currentSelectionPos--;
                            }
                        }
                        phoneEdit.setText(contents.toString());
                        phoneEdit.setSelection(currentSelectionPos);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Repeats the same 6-character rule, so a change in either field can enable or
                // disable the button.
                if (phoneEdit.getText().toString().trim().length() >= 6
                        && passwordEdit.getText().toString().trim().length() >= 6) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void enableLoginButton() {
        loginButton.setBackgroundColor(getResources().getColor(R.color.color_login));
        loginButton.setClickable(true);
    }

    /**
     * Disabling only recolors the button and makes it unclickable; doLogin still runs
     * validateInput on the actual text.
     */
    private void disableLoginButton() {
        loginButton.setBackgroundColor(getResources().getColor(R.color.color_btn_bg_disable));
        loginButton.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_iv_password_switch) {
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                // The visible mode sets only the visible-password variation. The masked mode
                // combines TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD.
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordSwitch.setImageResource(R.mipmap.login_iv_password_open);
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordSwitch.setImageResource(R.mipmap.login_iv_password_closed);
            }
        } else if (v.getId() == R.id.login_tv_forget_password) {
            if (!checkPrivacyChecked()) return;
            RouteNavigator.openVerificationLogin(ENUM_VERIFY.ACTION_FORGET);
        } else if (v.getId() == R.id.login_tv_verfy_login) {
            if (!checkPrivacyChecked()) return;
            RouteNavigator.openVerificationLogin(ENUM_VERIFY.ACTION_LOGIN);
        } else if (v.getId() == R.id.login_bt_login) {
            // Throttled taps return before the privacy check, so they never show the privacy
            // dialog.
            if (ClickThrottle.isRapidClick()) return;

            if (!checkPrivacyChecked()) return;

            doLogin();
        } else if (v.getId() == R.id.login_bt_registered) {
            if (!checkPrivacyChecked()) return;

            RouteNavigator.openRegister();
            // Registration replaces this screen instead of stacking on top of it.
            finish();
        } else if (v.getId() == R.id.login_iv_weixin) {
            if (ClickThrottle.isRapidClick()) return;

            if (!checkPrivacyChecked()) return;

            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
        } else if (v.getId() == R.id.iv_list_more) {
            if (historyPhones != null && historyPhones.size() > 0) {
                // A new popup anchored to phoneLine is built on each tap. Picking a number writes
                // it into phoneEdit, which runs the formatting watcher, and then dismisses the
                // popup.
                listPopup = new PhoneListPopup(this, phoneLine, historyPhones, new PhoneRecordAdapter.PhoneClickListener() {
                    @Override
                    public void onPhoneClick(String phone) {
                        phoneEdit.setText(phone);
                        listPopup.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 检验隐私政策是否勾选
     */
    protected boolean checkPrivacyChecked() {
        // Shows the message dialog when the box is unchecked and returns the checkbox state, so
        // callers simply return on false.
        if (!privacyCheck.isChecked()) {
            DialogHelper.buildMessageDialog(this, "")
                    .show();
        }
        return privacyCheck.isChecked();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void doLogin() {
        // Trims the text and removes every space, so "123 4567 8901" is sent as "12345678901".
        String userName = phoneEdit.getText().toString().trim();
        if (userName.contains(" ")) {
            userName = userName.replace(" ", "");
        }
        String password = passwordEdit.getText().toString().trim();

        if (!validateInput(userName, password)) {
            return;
        }
        showLoadingWithMessage("");

        UserApi.loginAccount(userName, password, "1", new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, com.alibaba.fastjson.JSONObject datas, String errorMsg, int id) {
                dismissLoadingDialog();
                if (errorNo == 0) {
                    // The history entry keeps the formatted spaces, unlike the name sent to the
                    // server.
                    PhoneHistory.getInstance(LoginActivity.this).addPhone(phoneEdit.getText().toString().trim());
                    // Without a "user" object nothing is saved and the main screen does not open,
                    // but the notifications below still run and the activity still finishes.
                    if (datas.containsKey("user")) {
                        BaseApplication.saveUserInfoAndRefresh(datas.getJSONObject("user"));
                        RouteNavigator.openMainWithAnim();
                    }

                    MessageDispatcher.getInstance().send(10020);
                    ChatManager.getInstance().loginDefault();

                    EventBusUtils.post(new LoginSuccessEvent());
                    finish();
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    /**
     * The checks run in this order and stop at the first failure, each with its own hint: empty
     * phone, empty password, password under 6 characters, then no network. A 5-character password
     * therefore reports its length even when offline.
     */
    private boolean validateInput(String username, String password) {
        if (username.equals("")) {
            ToastUtils.show(activity, R.string.login_et_hint_phone);
            return false;
        }

        if (CommonUtils.isEmptyValue(password)) {
            ToastUtils.show(activity, R.string.login_et_hint_password);
            return false;
        }
        if (password.length() < 6) {
            ToastUtils.show(activity, R.string.login_tip_password_less);
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(activity, R.string.net_tip_error);
            return false;
        }
        return true;
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // loginWithWeixin only starts an asynchronous request, so the loading dialog closes
            // right away, not when the server answers.
            loginWithWeixin(map);
            dismissLoadingDialog();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissLoadingDialog();
            try {
                String errorMessage = throwable.getMessage();
                // Shortens the error text. A multi-line message keeps only its first line, and "a
                // b c" keeps "a b". A null message throws inside the try, and no toast appears.
                if (errorMessage.contains("\n")) {
                    errorMessage = errorMessage.split("\n")[0];
                } else if (errorMessage.contains(" ")) {
                    String[] messageArray = errorMessage.split(" ");
                    if (messageArray.length > 2) {
                        errorMessage = messageArray[0] + " " + messageArray[1];
                    }
                }
                ToastUtils.show("" + errorMessage);
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissLoadingDialog();
        }
    };

    private void loginWithWeixin(Map<String, String> map) {
        // Without an "openid" entry no request is sent and no message is shown.
        if (map == null || !map.containsKey("openid")) {
            return;
        }
        AccountApi.loginByAccount(map.get("openid"), new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, com.alibaba.fastjson.JSONObject datas, String errorMsg, int id) {
                try {
                    // On success the main screen opens and the activity finishes even when no
                    // "user" came back. On failure, the bind page opens only when "user" is
                    // absent, and a failure that does include a user does nothing.
                    if (errorNo == 0) {
                        if (datas.containsKey("user")) {
                            BaseApplication.saveUserInfoAndRefresh(datas.getJSONObject("user"));
                            MessageDispatcher.getInstance().send(10020);

                            ToastUtils.show("");
                        }
                        EventBusUtils.post(new LoginSuccessEvent());
                        ChatManager.getInstance().loginDefault();
                        RouteNavigator.openMainWithAnim();
                        finish();
                    } else if (!datas.containsKey("user")) {
                        //还没有绑定  去登录/注册页
                        UserNavigator.openLoginThirdBind(activity, map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to UMShareAPI so that the authorization started in onClick can
        // report to authListener.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the UMShareAPI resources held for this activity.
        UMShareAPI.get(activity).release();
    }
}
