/*
 * Collects a new account's display name, hometown and optional inviter phone, then registers the
 * account and immediately logs it in. The phone number, password and code come from the fragment
 * arguments. The hometown id arrives through onActivityResult after a city picker is opened, and
 * the complete button's color and clickability follow isInputValid. Submitting, or tapping the
 * pass view with empty values, calls register, whose success callback chains into
 * loginAfterRegister. A successful login stores the returned user, broadcasts the login, opens the
 * main screen and finishes the host activity, while server failures show the returned message as a
 * toast.
 */
package com.lanvatia.nw.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.authentication.helper.AuthenApi;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nw.R;

public class RegisteredSettingUserInfoFragment extends BaseFragment {

    private TextView tvPass;
    private EditText etUserName;
    private TextView tvSwitchHometown;
    private TextView etHometown;
    private EditText etInvitePhone;
    private Button completeButton;
    /**
     * Phone number, password and code are read from the arguments under key_phone_numb,
     * key_password and key_code, and are sent unchanged to both the register and the login call.
     */
    private String phoneNumber;
    private String password;
    private String code;
    /**
     * Starts empty so submit refuses to register until onActivityResult supplies an id; a hometown
     * text alone is not enough.
     */
    private String hometownId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.farming_fragment_registered_setting_userinfo, container, false);
        bindViews(layout);
        readArguments();
        return layout;
    }

    private void readArguments() {
        // getArguments must return a non-null bundle here, since it is dereferenced without a
        // check.
        Bundle args = getArguments();
        phoneNumber = args.getString("key_phone_numb");
        password = args.getString("key_password");
        code=args.getString("key_code");
    }

    private void bindViews(View rootView) {
        tvPass = rootView.findViewById(R.id.farming_registered_tv_pass);
        etUserName = rootView.findViewById(R.id.farming_registered_et_user_name);
        tvSwitchHometown = rootView.findViewById(R.id.farming_registered_tv_switch_hometown);
        etHometown = rootView.findViewById(R.id.farming_registered_et_hometown);
        etInvitePhone = rootView.findViewById(R.id.farming_registered_et_invite_phone);
        completeButton = rootView.findViewById(R.id.farming_registered_complete);

        // The fragment itself is the click listener, and onClick dispatches on the view id.
        tvPass.setOnClickListener(this);
        tvSwitchHometown.setOnClickListener(this);
        etHometown.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is re-evaluated only once the text is longer than one character, e.g.
                // typing the second letter of "Al" enables it when a hometown is already shown.
                if (s.toString().length() > 1) {
                    updateButtonState();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Sets the initial disabled look while both fields start empty; onResume repeats this
        // whenever the fragment comes back to the foreground, for instance after a hometown name
        // has been set.
        updateButtonState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.farming_registered_tv_pass:
                // Skipping registers with an empty name, hometown id and invite phone, so none of
                // the checks in submit apply.
                register("", "", "");
                break;
            case R.id.farming_registered_tv_switch_hometown:
                // The switch view opens the city picker directly, while tapping the hometown field
                // goes through the verification check in checkAndSelectHometown.
                RouteNavigator.openSelectCity(hostActivity, "HomeTown", "选择家乡");
                break;
            case R.id.farming_registered_et_hometown:
                checkAndSelectHometown();
                break;
            case R.id.farming_registered_complete:
                submit();
                break;
        }
    }

    private void checkAndSelectHometown() {
        // Only this channel consults the user's real-name verification status before allowing the
        // hometown to change; every other channel opens the picker at once.
        if (BaseApplication.appChannel.equals("android_yueyang")) {
            AuthenApi.loadVerifyStatus(UserSession.getUserId(), new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject json, String msg, int listCount) {
                    if (code == 0) {
                        // -1 stands for no known status, so a null, empty or keyless payload falls
                        // through to opening the picker.
                        int verifyStatus = -1;
                        if (json != null && !json.isEmpty() && json.containsKey("verifyStatus")) {
                            verifyStatus = json.getIntValue("verifyStatus");
                        }
                        // Status 1 (verified) and status 0 (application pending) both block the
                        // change with a toast instead of opening the picker.
                        if (verifyStatus == 1) {
                            ToastUtils.show("您好！实名认证的市民要修改家乡请到认证中心重新认证。");

                        } else if (verifyStatus == 0) {
                            ToastUtils.show("您提交了实名认证申请，不能修改家乡。");

                        } else {
                            RouteNavigator.openSelectCity(hostActivity, "HomeTown", "选择家乡");
                        }

                    } else {
                        // A non-zero response code shows the server message and opens nothing.
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            RouteNavigator.openSelectCity(hostActivity, "HomeTown", "选择家乡");
        }
    }

    private void submit() {

        String name = etUserName.getText().toString().trim();
        String hometown = etHometown.getText().toString().trim();
        String invitePhone = etInvitePhone.getText().toString().trim();
        // Checks run in the order name, hometown text, hometown id, and the first failure shows
        // its hint and returns; a missing id reuses the hometown hint.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.farming_registered_hint_user_name));
            return;
        }
        if (TextUtils.isEmpty(hometown)) {
            ToastUtils.show(getString(R.string.farming_registered_hint_hometown));
            return;
        }
        if (TextUtils.isEmpty(hometownId)) {
            ToastUtils.show(getString(R.string.farming_registered_hint_hometown));
            return;
        }

        // The invite phone is optional and may be passed as an empty string.
        register(name, hometownId, invitePhone);
    }

    private Boolean isInputValid() {
        String name = etUserName.getText().toString().trim();
        String hometown = etHometown.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (TextUtils.isEmpty(hometown)) {
            return false;
        }
        // A single-character name keeps the button disabled, e.g. "A" fails here while "Al"
        // passes, although submit itself only requires a non-empty name.
        if (name.length() < 2) {
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateButtonState();
    }

    private void updateButtonState() {
        if (isInputValid()) {
            enableButton();
        } else {
            disableButton();
        }
    }

    private void enableButton() {
        completeButton.setBackgroundColor(getResources().getColor(R.color.color_login));
        // Clickability follows the color, so a disabled button ignores taps while the pass view
        // stays usable.
        completeButton.setClickable(true);
    }

    private void disableButton() {
        completeButton.setBackgroundColor(getResources().getColor(R.color.color_btn_bg_disable));
        completeButton.setClickable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void register(final String name, final String hometownId, String invitePhone) {
        // The phone, code and password from the arguments are sent along with the entered fields,
        // and the callback reports code 0 on success.
        UserApi.registerAccount(phoneNumber, code, password, name, hometownId, invitePhone, new CachedStringCallback() {

            @Override
            public void onResponse(int code, JSONObject jj, String msg, int listCount) {

                if (0 == code) {
                    ToastUtils.show("完成注册");
                    // A successful registration immediately triggers a login with the same phone
                    // and password.
                    loginAfterRegister(name);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    public void loginAfterRegister(String name) {
        UserApi.loginAccount(phoneNumber, password, "1", new CachedStringCallback() {

            @Override
            public void onResponse(int code, JSONObject jj, String msg, int listCount) {

                if (0 == code) {
                    // The user object is stored only when the response carries it; the broadcasts
                    // and navigation below run either way.
                    if (jj.containsKey("user")) {
                        BaseApplication.saveUserInfoAndRefresh(jj.getJSONObject("user"));
                    }
                    MessageDispatcher.getInstance().send(10020);
                    // getActivity can be null if the fragment detached while the request was in
                    // flight, so keyboard hiding and finishing are guarded; event posting and
                    // navigation are not.
                    Activity activity = getActivity();
                    if (activity != null) {
                        DeviceUtils.hideKeyboard(activity, activity.getCurrentFocus());
                    }
                    EventBusUtils.post(new LoginSuccessEvent());
                    RouteNavigator.openMainWithAnim();
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    ToastUtils.show(msg);
                }

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request and result codes are both 10 is accepted; it supplies the
        // displayed hometown name under "name" and its id under "id".
        if (resultCode == 10 && requestCode == 10) {
            etHometown.setText(data.getStringExtra("name"));
            hometownId = data.getStringExtra("id");
        }
    }
}
