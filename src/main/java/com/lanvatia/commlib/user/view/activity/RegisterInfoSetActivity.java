/*
 * Collects a nickname, hometown and password after registration and posts them to the user API,
 * highlighting the save button once all three look filled. The hometown comes from a city picker
 * opened here, but its result is never read from an activity result: onResume reads it back from
 * UserSession. The text watchers only recolor the save button, while the real checks run in
 * validateInput when save is tapped. A failing check shakes the error label and blocks further
 * saves for two seconds through canSubmit. On success the nickname is written to the session and
 * the screen closes.
 */
package com.lanvatia.commlib.user.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.HashUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.HashMap;
import java.util.Map;

public class RegisterInfoSetActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private EditText nameEdit;
    private TextView hometownView;
    private EditText passwordEdit;
    private Button saveButton;
    private Button finishButton;
    private TextView errorView;
    private ImageView passwordToggle;
    Activity thisActivity;
    /**
     * Mirrors the session hometown name: it is loaded in onResume, overwritten from the label in
     * validateInput, and tested by both watchers before the button may light.
     */
    String hometown = "";
    /**
     * Filled by validateInput and reused by onResume to put the name back into the field; it stays
     * empty until the first save attempt.
     */
    String nickname = "";
    String password = "";
    /**
     * Cleared by animError and set back two seconds later, so save taps during the shake are
     * ignored.
     */
    boolean canSubmit = true;
    /**
     * Starts false, matching a hidden password field, and is flipped after each toggle tap.
     */
    boolean passwordVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_regist_info);
        initHeader();
        initViews();
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("账号设置");
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        nameEdit = findViewById(R.id.edit_name);
        hometownView = findViewById(R.id.tv_select_hometown);
        passwordEdit = findViewById(R.id.edit_password);
        saveButton = findViewById(R.id.btn_save);
        finishButton = findViewById(R.id.btn_finish);
        errorView = findViewById(R.id.tv_error);
        passwordToggle = findViewById(R.id.iv_psw_see);
        saveButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        hometownView.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        thisActivity = this;

        addTextWatchers();
    }

    private void addTextWatchers() {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button lights only when a hometown is set, the password has at least 6
                // characters and the name is non-empty. For example, hometown set, password
                // "12345" and name "a" resets it, and one more password character lights it. This
                // is only a background change; save stays clickable either way.
                if (!CommonUtils.isEmptyValue(hometown)) {
                    if (passwordEdit.getText().length() >= 6) {
                        if (nameEdit.getText().length() > 0) {
                            //密码正确，姓名字段有数据时，保存按钮高亮
                            highlightSaveButton();
                        } else {
                            resetSaveButton();
                        }
                    } else {
                        resetSaveButton();
                    }
                } else {
                    resetSaveButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!CommonUtils.isEmptyValue(hometown)) {
                    // count is the number of characters inserted by this edit, not the field
                    // length, so a pure deletion always takes the reset branch.
                    if (count > 0) {
                        if (passwordEdit.getText().length() >= 6) {
                            //姓名字段有数据时且密码正确时，保存按钮高亮
                            highlightSaveButton();
                        } else {
                            resetSaveButton();
                        }
                    } else {
                        resetSaveButton();
                    }
                } else {
                    resetSaveButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 验证输入正确性
     */
    private boolean validateInput() {
        // Checks run name, hometown, password in that order and stop at the first failure, each
        // putting its own message in errorView. As a side effect the trimmed values land in the
        // member fields that onClick then submits.
        nickname = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            errorView.setText("请输入姓名!");
            return false;
        }
        // Takes the label text, not the session value, so whatever onResume last displayed is what
        // gets checked.
        hometown = hometownView.getText().toString();
        if (TextUtils.isEmpty(hometown)) {
            errorView.setText("请选择家乡!");
            return false;
        }
        password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            errorView.setText(thisActivity.getResources().getString(R.string.empty_pwd));
            return false;
        }
        // Length is measured after trimming, so "  12345 " counts as 5 and fails; 6 is the same
        // threshold the watchers use.
        if (password.length() < 6) {
            errorView.setText(thisActivity.getResources().getString(R.string.error_pwd));
            return false;
        }
        return true;
    }

    ;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again after the city picker closes. The picker's choice is picked
        // up from the session, and an empty value leaves the label as it was.
        hometown = UserSession.getHomeTownName();
        if (!CommonUtils.isEmptyValue(hometown)) {
            hometownView.setText(hometown);
        }
        // Restores the nickname captured by the last validateInput; before any save attempt it is
        // empty and the field is left alone.
        if (!CommonUtils.isEmptyValue(nickname)) {
            nameEdit.setText(nickname);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.btn_save) {
            // False while the error shake is running, which drops the tap entirely.
            if (canSubmit) {
                if (validateInput()) {
                    showLoadingDialog();
                    nickname = nameEdit.getText().toString().trim();
                    Map<String, String> submitMap = new HashMap<>();
                    submitMap.put("id", UserSession.getUserId());
                    // Only the HashUtils.md5 result of the trimmed password is sent, never the
                    // plain text.
                    submitMap.put("password", HashUtils.md5(password));
                    submitMap.put("nickname", nickname);
                    UserApi.postFormData(submitMap, new CachedStringCallback() {
                        @Override
                        public void onResponse(int errcode, JSONObject data, String errmsg, int requestId) {
                            // The loading dialog is closed on every response before the error code
                            // is examined.
                            dismissLoadingDialog();

                            if (errcode == 0) {
                                ToastUtils.show("完成注册");
                                UserSession.setNickname(nickname);
                                RegisterInfoSetActivity.this.finish();
                            } else {
                                ToastUtils.show(errmsg);
                            }
                        }
                    });
                } else {
                    //提示警告
                    animError(errorView);
                }
            }
        } else if (id == R.id.btn_finish) {//完成注册
            hideSoftInput();
            finish();
        } else if (id == R.id.tv_select_hometown) {
            // The selection is not returned here; onResume reads it from UserSession when this
            // screen comes back.
            RouteNavigator.openSelectCity(thisActivity, "HomeTown", "选择家乡");
        } else if (id == R.id.iv_psw_see) {
            if (passwordVisible) {
                //设置EditText文本为隐藏的
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggle.setImageResource(R.mipmap.icon_yanjinguan);
            } else {
                //设置EditText文本为可见的
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordToggle.setImageResource(R.mipmap.icon_yanjinkai);
            }
            passwordVisible = !passwordVisible;
            // Changing the input type can move the cursor, so it is put back at the end of the
            // current text.
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        }
    }


    /**
     * 属性动画 报错提示
     */
    public void animError(final View view) {
        // The label shakes for 1000 ms with a linear interpolator through horizontal offsets
        // shrinking from 25 to 15 to 6 before settling at 0. At 2000 ms, one second after the
        // shake ends, saving is re-enabled and the label is hidden again.
        canSubmit = false;
        view.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        ObjectAnimator tra0 = ObjectAnimator.ofFloat(view, "translationX", 0.0F, 25.0F, -25.0F, 25.0F, -25.0F, 15.0F, -15.0F, 6.0F, -6.0F, 0.0F);
        animatorSet.playTogether(tra0
        );
        animatorSet.start();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                canSubmit = true;
                view.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    /**
     * Only swaps the background drawable; the watchers choose between this and resetSaveButton.
     */
    private void highlightSaveButton() {
        saveButton.setBackgroundResource(R.drawable.nf_orange_bg);
    }

    private void resetSaveButton() {
        saveButton.setBackgroundResource(R.drawable.full_job_search_bg);
    }
}
