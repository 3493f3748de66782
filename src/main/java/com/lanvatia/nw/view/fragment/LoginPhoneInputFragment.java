/*
 * First step of phone login. The field is prefilled with the last number from PhoneHistory, a list
 * icon offers earlier numbers in a popup, and a text watcher regroups input into 3-4-4 digits
 * separated by spaces. The next-step button strips the spaces, requires at least 11 characters,
 * saves the number and hands the digits to the hosting activity, which is cast to
 * VerificationLoginActivtity, so this fragment must live inside that activity.
 */
package com.lanvatia.nw.view.fragment;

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
import android.widget.ImageView;

import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.lanvatia.nflib.utils.PhoneHistory;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.view.adapter.PhoneRecordAdapter;
import com.lanvatia.nflib.widget.PhoneListPopup;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.activity.VerificationLoginActivtity;

import java.util.Collections;
import java.util.List;

/**
 * 输入手机号输入框
 */
public class LoginPhoneInputFragment extends BaseFragment {

    private EditText phoneEdit;
    private PhoneListPopup phoneListPopup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.farming_fragment_login_input_phone, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化View
     *
     * @param root
     */
    private void initView(View root) {
        phoneEdit = (EditText) root.findViewById(R.id.farming_login_et_phone);

        Button nextStepBtn = (Button) root.findViewById(R.id.farming_login_btn_next_step);
        nextStepBtn.setOnClickListener(v -> onNextStep(v));

        //显示上次输入的电话
        String lastPhone = PhoneHistory.getInstance(getActivity()).getLatestPhone();
        if (!TextUtils.isEmpty(lastPhone)) {
            // The watcher is attached later, so this prefilled text is not reformatted here.
            phoneEdit.setText(lastPhone);
        }

        View statusLine = root.findViewById(R.id.farming_login_line_phone);
        ImageView listImg = (ImageView) root.findViewById(R.id.iv_list_more);
        //添加手机号历史记录点击事件
        listImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = PhoneHistory.getInstance(getActivity()).getRecords();
                // Records are shown in reverse of their stored order, and nothing opens when the
                // history is empty. Picking a number sets the field, which runs the formatter, and
                // dismisses the popup.
                if (list != null && list.size() > 0) {
                    Collections.reverse(list);//逆转数据顺序
                    phoneListPopup = new PhoneListPopup(getActivity(), statusLine,
                            list, new PhoneRecordAdapter.PhoneClickListener() {
                        @Override
                        public void onPhoneClick(String phoneNumber) {
                            phoneEdit.setText(phoneNumber);
                            phoneListPopup.dismiss();
                        }
                    });
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is left alone.
                if (s == null || s.length() == 0)
                    return;
                // Rebuilds the text: positions 3 and 8 are kept whatever they hold, other spaces
                // are dropped, and a space is inserted before the 4th and 9th characters when one
                // is missing. Example: typing the fourth digit of "1381" yields "138 1".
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
                // setText re-enters this watcher, but the rebuilt text then equals the input,
                // which ends the recursion. The cursor starts one past the edit; if a separator
                // now sits at start it moves one further on insert (before is 0) or one back on
                // delete, and otherwise a one-character delete puts it back at start. With "1381",
                // start 3 and before 0, position 3 holds a space, so the cursor lands at 5, after
                // the new digit, clamped to the new length.
                if (!sb.toString().equals(s.toString())) {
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

                    phoneEdit.setText(sb.toString());
                    phoneEdit.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 下一步
     *
     * @param v
     */
    private void onNextStep(View v) {
        // Spaces added by the formatter are removed before the length check, so "138 1234 5678"
        // becomes 11 digits and passes; shorter input shows the hint toast.
        String phone = phoneEdit.getText().toString().trim();
        if (phone.contains(" ")) {
            phone = phone.replace(" ", "");
        }
        if (phone.length() >= 11) {
            // History stores the field text with its spaces, while the activity receives only the
            // digits.
            PhoneHistory.getInstance(getActivity()).addPhone(phoneEdit.getText().toString().trim());
            DeviceUtils.hideKeyboard(getActivity(), phoneEdit);
            ((VerificationLoginActivtity) getActivity()).showVerificationFragment(phone);

        } else {
            ToastUtils.show(R.string.farming_login_et_hint_phone);
        }

    }


    /**
     * The button and the list icon have their own listeners, so this override does nothing.
     */
    @Override
    public void onClick(View view) {

    }
}
