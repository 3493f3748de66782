/*
 * Password step shared by registration and password reset; the ENUM_VERIFY passed in the arguments
 * selects the flow. The next button is greyed and unclickable until the input reaches six
 * characters, and a tap then checks the 6 to 16 range. In the register flow the phone, password
 * and code go on to RegisteredActivity's user-info step. Otherwise the password is MD5-hashed and
 * posted, and on success LoginSuccessEvent is posted, the main screen opens and this activity
 * closes.
 */
package com.lanvatia.nw.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.model.ENUM_VERIFY;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.HashUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.activity.RegisteredActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisteredSettingPasswordFragment extends BaseFragment {
    //用于标记明文暗文的切换状态
    private boolean passwordVisible=false;
    private Button nextButton;
    private EditText passwordInput;
    private ImageView passwordToggle;
    private String phone;
    private ENUM_VERIFY actionType;
    private String code;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.farming_fragment_registered_setting_password, container, false);
        readArguments();
        initViews(view);
        return view;
    }

    /**
     * Needs arguments holding "key_phone_numb", "key_code" and "enumActionType". Without a bundle,
     * getArguments() is null and this throws. Must run before initViews, which reads actionType.
     */
    private void readArguments() {
        Bundle args = getArguments();
        phone = args.getString("key_phone_numb");
        code = args.getString("key_code");
        actionType = (ENUM_VERIFY) getArguments().get("enumActionType");
    }


    private void initViews(View view){
        TextView forgetPassword=(TextView) view.findViewById(R.id.farming_registered_tv_pass);
        nextButton=(Button) view.findViewById(R.id.farming_registered_btn_next_step);
        passwordInput=(EditText) view.findViewById(R.id.farming_login_et_password);
        passwordToggle=(ImageView) view.findViewById(R.id.farming_login_iv_password_switch);

        // Starts disabled so an empty field cannot submit.
        disableNextButton();

        forgetPassword.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);

        // The skip link is hidden when resetting a password. In onClick it acts only in the
        // register flow, where it passes an empty password on.
        if (ENUM_VERIFY.ACTION_FORGET.equals(actionType)) {
            forgetPassword.setVisibility(View.GONE);
        }

        passwordInput.setHint(getString(R.string.farming_registered_et_hint_password));
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six or more characters enable the button, and five or fewer disable it. Text
                // longer than 16 still enables it and is rejected in validatePassword.
                if (s.length()>5){
                    enableNextButton();
                }else {
                    disableNextButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void enableNextButton() {
        nextButton.setBackgroundColor(getResources().getColor(R.color.color_login));
        nextButton.setClickable(true);
    }

    /**
     * setClickable(false) is what blocks taps; the colour only shows the state.
     */
    private void disableNextButton() {
        nextButton.setBackgroundColor(getResources().getColor(R.color.color_btn_bg_disable));
        nextButton.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.farming_registered_btn_next_step:
                validatePassword();
                break;
            case R.id.farming_login_iv_password_switch:
                togglePasswordVisibility();
                break;
            case R.id.farming_registered_tv_pass:
                if (ENUM_VERIFY.ACTION_REGISTER.equals(actionType))
                    ((RegisteredActivity) getActivity()).showUserInfoFragment(phone,"",code);
                break;
        }
    }

    private void validatePassword() {
        // Length is counted before trimming, while submitPassword trims, so surrounding spaces
        // count here. For example, 6 characters pass and 17 show the 16-limit toast.
        if (this.passwordInput.getText().toString().length() < 6) {
            ToastUtils.showToast(R.string.farming_registered_et_hint_password);
            return;
        }
        if (this.passwordInput.getText().toString().length() > 16) {
            ToastUtils.showToast(R.string.farming_registered_password_limit_16);
            return;
        }
        submitPassword();
    }

    private void submitPassword() {
        String password = passwordInput.getText().toString().trim();
        // Register hands the plain password to the next step; any other action type resets it on
        // the server here.
        if (ENUM_VERIFY.ACTION_REGISTER.equals(actionType)) {
            ((RegisteredActivity) getActivity()).showUserInfoFragment(phone, password,code);
        } else {
            submitNewPassword(password);
        }
    }

    /**
     * 重置密码
     */
    private void submitNewPassword(String password) {
        // The dialog is dismissed on every response, success or not.
        showLoadingDialog();
        Map<String, String> params = new HashMap();
        params.put("", UserSession.getUserId());
        // Only the MD5 hash of the password is sent.
        params.put("password", HashUtils.md5(password));
        UserApi.postFormData(params, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject jsonObject, String errorMsg, int code) {
                dismissLoadingDialog();
                if (errorNo == 0) {
                    DeviceUtils.hideKeyboard(getActivity(), passwordInput);
                    //此时已登录成功！
                    EventBusUtils.post(new LoginSuccessEvent());
                    RouteNavigator.openMainWithAnim();
                    // getActivity() can be null if the fragment detached while the request was
                    // pending.
                    if (getActivity() != null) getActivity().finish();
                } else {
                    // Failure shows the server's message and leaves the user on this screen to
                    // retry.
                    ToastUtils.showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Each tap flips the flag. Visible mode sets the visible-password variation; hidden mode
     * combines the password variation with the text class. The eye icon follows the state.
     */
    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            //如果选中，显示密码
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordToggle.setImageResource(R.mipmap.farming_login_iv_password_open);
        } else {
            //否则隐藏密码
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordToggle.setImageResource(R.mipmap.farming_login_iv_password_closed);
        }
    }

}
