/*
 * Lists out-work detail rows, showing each row's waichudiqubianma as a title and an editable count
 * that is written back into the row's model as the user types. Because item views are reused, the
 * watcher from the previous bind is kept in the EditText's tag and removed before the new one is
 * added.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.OutWorkModel;

import java.util.List;

public class OutWorkEntryAdapter extends CommonAdapter<OutWorkModel.DetailModel> {

    public OutWorkEntryAdapter(Context context, int layoutId, List<OutWorkModel.DetailModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, OutWorkModel.DetailModel t, int position) {
        TextView titleTextView = holder.findView(R.id.title_tv);
        titleTextView.setText(t.waichudiqubianma);
        EditText countTV = holder.findView(R.id.count_et);
        // 复用的输入框先移除旧的监听
        if (countTV.getTag() instanceof TextWatcher) {
            countTV.removeTextChangedListener((TextWatcher) countTV.getTag());
        }
        // An empty value or "0" shows an empty field with a hint instead of a zero; for example
        // "0" shows "" with the hint, and "12" shows "12".
        if (!TextUtils.isEmpty(t.waichuwugongrenshu) && !t.waichuwugongrenshu.equals("0")) {
            countTV.setText("" + t.waichuwugongrenshu);
        } else {
            countTV.setText("");
            countTV.setHint("请输入");
        }
        TextWatcher countTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is stored on every change, so clearing the field stores "".
                t.waichuwugongrenshu = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Added after setText so that filling the field does not write back into the model; the
        // tag lets the next bind find and remove it.
        countTV.addTextChangedListener(countTextWatcher);
        countTV.setTag(countTextWatcher);
    }
}
