/*
 * Registration step where the user enters a phone number, which is regrouped into 3-4-4 blocks
 * with spaces as it is typed. The next button strips the spaces and requires 11 digits and a
 * ticked privacy box before asking the server about the number. The reply either switches the
 * screen to its registered state, where the button opens login, or hands the number to
 * RegisteredActivity's verification step. The registered flag links these parts: the network
 * callback sets it, the click handler reads it, and shortening the input clears it.
 */
package com.lanvatia.nw.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.lanvatia.nflib.utils.OrangeClickableSpan;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UserAgreementSpan;
import com.lanvatia.nflib.view.activity.WebThridUrlActivity;
import com.lanvatia.nflib.widget.DialogHelper;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.activity.RegisteredActivity;
import com.lanvatia.nw.view.navigation.Navigator;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 输入手机号页面
 */

public class RegisteredPhoneInputFragment extends BaseFragment {
    //服务人员号码
    private String phoneNumber;
    private EditText phoneInput;
    private Button nextButton;
    private TextView registeredTip,serverPhoneTip;
    //是否已注册
    private boolean registered = false;
    private CheckBox privacyCheckBox;
    private TextView privacyText;
    private String enteredPhone;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.farming_fragment_registered_phone_input,container,false);
        initViews(view);
        initPrivacyViews(view);
        return view;
    }

    private void initViews(View view) {
        phoneInput = (EditText) view.findViewById(R.id.farming_login_et_phone);
        nextButton = (Button) view.findViewById(R.id.farming_registered_btn);
        serverPhoneTip = (TextView) view.findViewById(R.id.farming_registered_tv_tip_server_phone);
        registeredTip = (TextView) view.findViewById(R.id.farming_registered_tv_tip_registered);

        // Must run after both tip views are found, since it reads their text as set by the layout.
        setupLinks(serverPhoneTip,registeredTip);

        nextButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //提示状态切换
                if(s.length()<11 && registered){
                    // Editing the number below 11 characters after a registered reply restores the
                    // not-registered state, so the next tap checks with the server again instead
                    // of opening login.
                    showNotRegisteredState();
                }

                //实现11位手机号 按3-4-4格式显示
                if (s == null || s.length() == 0) return;
                // Rebuilds the text. Every non-space character is kept, plus whatever sits at
                // index 3 or 8, the slots where separators belong. Whenever the result reaches
                // length 4 or 9 ending in a digit, a space is inserted before that digit. Typing
                // "1381" gives "138 1", and eleven digits end as "138 1234 5678".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Only rewrites when the text changed. setText calls this watcher again, and that
                // second pass stops here because the text is already formatted.
                if (!sb.toString().equals(s.toString())) {
                    // Cursor placement starts at the edit point plus one. If a space now sits at
                    // the edit point, the cursor moves one further after an insert or one back
                    // after a delete; any other delete moves it back one. Typing the fourth digit
                    // of "1381" gives start 3 and before 0, so index is 5, just after the new
                    // digit in "138 1".
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    phoneInput.setText(sb.toString());
                    // Math.min keeps the cursor inside the new text.
                    phoneInput.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initPrivacyViews(View view) {
        privacyCheckBox = (CheckBox) view.findViewById(R.id.cb_privacy);
        privacyCheckBox.setOnClickListener(this);
        privacyText = (TextView) view.findViewById(R.id.privacy_tv);
        SpannableStringBuilder builder=new SpannableStringBuilder(getString(R.string.privacy));
        // Span offsets are fixed character positions in R.string.privacy: 6 to 14, and 15 to the
        // end. Rewording that string moves the links. LinkMovementMethod makes the spans
        // clickable, and the transparent highlight hides the pressed background.
        builder.setSpan(new UserAgreementSpan(),6,14,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new OrangeClickableSpan(),15,builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(Color.TRANSPARENT);
        privacyText.setText(builder);;
    }

    /**
     * Shows a message dialog and returns false while the box is unticked. The button handler stops
     * on false.
     */
    protected boolean checkPrivacyAgreed(){
        if (!privacyCheckBox.isChecked()) {
            DialogHelper.buildMessageDialog(getContext(), "")
                    .show();
            return false;
        }
        return true;
    }

    private void showNotRegisteredState(){
        registered = false;
        registeredTip.setVisibility(View.GONE);
        serverPhoneTip.setVisibility(View.VISIBLE);

        nextButton.setText(R.string.farming_registered_agree_protocol);
    }

    /**
     * The server tip's last 12 characters, after trimming, become phoneNumber and carry a
     * ServerPhoneSpan. The registered tip's last 2 characters carry a LogoutSpan. Each text needs
     * at least that many characters, or substring and setSpan throw.
     */
    private void setupLinks(TextView serverPhoneText,TextView registeredText){
        String serverPhoneStr = serverPhoneText.getText().toString().trim();
        phoneNumber = serverPhoneStr.substring(serverPhoneStr.length() - 12, serverPhoneStr.length());
        SpannableStringBuilder ssb = new SpannableStringBuilder(serverPhoneText.getText().toString());
        ssb.setSpan(new ServerPhoneSpan(), serverPhoneText.getText().toString().length() - 12, serverPhoneText.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置文字的点击事件
        serverPhoneText.setText(ssb);         // 设置文本
        serverPhoneText.setMovementMethod(LinkMovementMethod.getInstance());//必须设置，否则没有点击事件。

        SpannableStringBuilder registeredssb = new SpannableStringBuilder(registeredText.getText().toString());
        registeredssb.setSpan(new LogoutSpan(), registeredText.getText().toString().length() - 2, registeredText.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置文字的点击事件
        registeredText.setText(registeredssb);         // 设置文本
        registeredText.setMovementMethod(LinkMovementMethod.getInstance());//必须设置，否则没有点击事件。
    }

    @Override
    public void onClick(View v) {
        String phone = "";
        switch (v.getId()) {
            case R.id.farming_registered_btn:
                enteredPhone = phoneInput.getText().toString().trim();
                // The watcher inserts spaces once four characters are typed, so any 11-digit entry
                // contains one. Text without a space leaves phone empty and falls through to the
                // hint toast. "138 1234 5678" becomes "13812345678", which has length 11.
                if (enteredPhone.contains(" ")) {
                    phone = enteredPhone.replace(" ", "");
                }
                if (phone.length()==11){
                    //验证通过后 如需登录直接跳转到登录页，如需注册跳转到验证码页面
                    if(!checkPrivacyAgreed()){//隐私协议
                        return;
                    }

                    // Once a lookup has found the number registered, a second tap opens login
                    // instead of asking the server again.
                    if(registered){
                        RouteNavigator.openLogin();
                    }else {
                        checkPhoneRegistered(phone);
                    }
                }else {
                    ToastUtils.showToast(R.string.farming_login_et_hint_phone);
                }
                break;
        }
    }

    private void checkPhoneRegistered(final String phone) {
        DeviceUtils.hideKeyboard(getActivity(),phoneInput);
        // Looks the stripped number up on the server after hiding the keyboard.
        UserApi.loadItemById(phone, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject jsonObject, String errorMsg, int code) {
                // Only errorNo 0 is handled; other errors and parse exceptions leave the screen
                // unchanged. A null result or any state other than "1" or "2" sends the phone to
                // the verification step, while "1" or "2" switches to the registered state. The
                // cast requires the host to be RegisteredActivity.
                if (errorNo==0){
                    try {
                        JSONObject obj = jsonObject.getJSONObject("result");
                        if (null == obj) {
                            ((RegisteredActivity) getActivity()).showVerificationFragment(phone);
                        } else {
                            String state = obj.getString("state");
                            if ("2".equals(state) || "1".equals(state)) {
                                showRegisteredState();
                            } else {
                                ((RegisteredActivity) getActivity()).showVerificationFragment(phone);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Mirror of showNotRegisteredState: it swaps which tip is visible, relabels the button and
     * sets the flag that onClick reads.
     */
    private void showRegisteredState(){
        registered = true;
        registeredTip.setVisibility(View.VISIBLE);
        serverPhoneTip.setVisibility(View.GONE);
        nextButton.setText(R.string.farming_registered_nav_login);
    }

    /**
     * Draws the number orange without an underline. Taps that ClickThrottle reports as rapid are
     * ignored; otherwise phoneNumber as captured by setupLinks is dialled.
     */
    class ServerPhoneSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.nf_orange));    // 文本颜色
            ds.setUnderlineText(false);  // 去掉下划线
        }

        @Override
        public void onClick(View widget) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            phoneNumber.replace("-", "");
            Navigator.dial(getActivity(), phoneNumber);
        }
    }

    /**
     * Throttled like the other spans. It calls MiscApi.loadVersion, reads info.content as a URL
     * and opens it in WebThridUrlActivity with the agreement title. Nothing opens on a non-zero
     * errorNo or a parse failure.
     */
    class AgreementSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.nf_orange));    // 文本颜色
            ds.setUnderlineText(false);  // 去掉下划线
        }

        @Override
        public void onClick(View widget) {
            //跳转到用户协议
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            MiscApi.loadVersion((StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject jsonObject, String errorMsg, int code) {
                    if (errorNo == 0) {
                        try {
                            JSONObject result = jsonObject.getJSONObject("info");
                            String url = result.getString("content");
                            Intent intent = new Intent(getActivity(), WebThridUrlActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "用户服务协议");
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens login and finishes the host activity, which closes the registration screen.
     */
    class LogoutSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.nf_orange));    // 文本颜色
            ds.setUnderlineText(false);  // 去掉下划线
        }

        @Override
        public void onClick(View widget) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            //跳转到登录界面
            RouteNavigator.openLogin();
            getActivity().finish();
        }
    }

}
