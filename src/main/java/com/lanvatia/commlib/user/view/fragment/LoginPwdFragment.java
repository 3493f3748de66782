/*
 * Handles account-and-password login. The inflated view is kept across onCreateView calls, and
 * text watchers highlight the login button once both fields have at least six characters. onClick
 * dispatches the login, forgotten-password, password-visibility, register and clear actions.
 * doLogin validates the input, shows a loading dialog and calls UserApi.loginAccount; on success
 * it stores the returned user, finishes the activity and dispatches an event. A failed check
 * shakes the tip text and locks login for two seconds through loginEnabled.
 */
package com.lanvatia.commlib.user.view.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.ToastUtils;

/**
 * Click handling comes from BaseFragment, whose onClick this class overrides; initViews passes
 * this as the listener for every clickable view.
 */
public class LoginPwdFragment extends BaseFragment {
    private Activity activity;

    private EditText usernameEdit;
    private EditText passwordEdit;
    private TextView tipText;
    private Button loginButton;

    private TextView forgotPasswordText;
    private TextView registerText;

    private ImageView eyeIcon;
    private ImageView clearIcon;
    /**
     * Tracks whether the password is currently shown as plain text; the eye icon flips it.
     */
    private boolean passwordVisible = false;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, the loading message and wiring happen once per instance. The cached view is
        // then detached from any previous parent, since a view may have only one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_login_pwd, null);
            activity = getActivity();
            setLoadingMessage("正在" + "登录");

            initViews();
            initData();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initViews() {
        usernameEdit = (EditText) rootView.findViewById(R.id.edit_username);
        passwordEdit = (EditText) rootView.findViewById(R.id.edit_password);
        forgotPasswordText = (TextView) rootView.findViewById(R.id.loginuser_ctxt_forgotpassword);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        clearIcon = (ImageView) rootView.findViewById(R.id.iv_phone_close);
        registerText = (TextView) rootView.findViewById(R.id.tv_register);
        eyeIcon = (ImageView) rootView.findViewById(R.id.iv_login_editswip);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        forgotPasswordText.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        addTextWatchers();
    }

    private void addTextWatchers() {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields need six or more characters for the highlighted background. Each
                // watcher also checks the other field, so editing either keeps the highlight
                // current; the username length here counts untrimmed characters.
                if (passwordEdit.getText().length() >= 6) {
                    if (usernameEdit.getText().length() >= 6) {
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
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (usernameEdit.getText().length() >= 6) {
                    if (passwordEdit.getText().length() >= 6) {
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
    }

    /**
     * Background only; taps on the button are still handled and validated in doLogin.
     */
    private void enableLogin() {
        loginButton.setBackgroundResource(R.drawable.nf_orange_bg);
    }

    private void disableLogin() {
        loginButton.setBackgroundResource(R.drawable.full_job_search_bg);
    }

    /**
     * False during shakeView's two-second lock; doLogin returns at once while it is.
     */
    boolean loginEnabled = true;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            if(ClickThrottle.isRapidClick()){
                return ;
            }
            doLogin();
        } else if (id == R.id.loginuser_ctxt_forgotpassword) {
            UserNavigator.openFindPassWd(activity, false);
        } else if (id == R.id.iv_login_editswip) {

            // Switching back to masked needs TYPE_CLASS_TEXT with the password variation; the
            // visible case sets only the visible-password variation.
            if (passwordVisible) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeIcon.setImageResource(R.mipmap.icon_yanjinguan);
            } else {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eyeIcon.setImageResource(R.mipmap.icon_yanjinkai);
            }
            passwordVisible = !passwordVisible;
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        } else if (id == R.id.tv_register) {
            // The register screen replaces this one: the current activity is finished after
            // opening it.
            UserNavigator.openRegist(activity);
            getActivity().finish();
        } else if (id == R.id.iv_phone_close) {
            usernameEdit.setText("");
        }
    }

    private void doLogin() {
        if (!loginEnabled)
            return;
        // Only the account is trimmed; the password is sent exactly as typed.
        final String account = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();

        if (!validateInput(account, password)) {
            shakeView(tipText);
            return;
        }


        showLoadingDialog();
        UserApi.loginAccount(account, password, "1", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject response, String message, int counts) {
                // The dialog is dismissed before anything else, so it closes on every response
                // that reaches onResponse.
                dismissLoadingDialog();
                // On code 0, the user object, if present, is saved and the activity finished.
                // Event 10020 is sent for any code 0, even without a user, and the server message
                // is toasted for every code.
                if (code == 0) {
                    if (response.containsKey("user")) {
                        JSONObject user = response.getJSONObject("user");
                        BaseApplication.saveUserInfoAndRefresh(user);
                        activity.finish();
                    }
                    MessageDispatcher.getInstance().send(10020);
                }
                ToastUtils.show(activity, message);
            }
        });
    }
  
    /**
     * Stops at the first failing check and writes its message into tipText: empty phone, empty
     * password, password under six characters, then no network. A five-character password, for
     * example, passes the empty check but fails the length check.
     */
    private boolean validateInput(String phone, String pwd) {
        if (phone.equals("")) {
            tipText.setText(activity.getResources().getString(R.string.error_phone));
            return false;
        } else if(CommonUtils.isEmptyValue(pwd)){
            tipText.setText(activity.getResources().getString(R.string.empty_pwd));
            return false;
        }else if (pwd.length()<6){
            tipText.setText(activity.getResources().getString(R.string.error_pwd));
            return false;
        }
        else if (!NetworkUtils.isNetworkAvailable()) {
            tipText.setText(activity.getResources().getString(R.string.net_error));
            return false;
        }
        return true;
    }


    /**
     * The shake here lasts 700 ms, yet the tip stays visible and login stays locked for the full
     * two seconds.
     */
    public void shakeView(final View view) {
        loginEnabled = false;
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        set.setDuration(700);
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
}
