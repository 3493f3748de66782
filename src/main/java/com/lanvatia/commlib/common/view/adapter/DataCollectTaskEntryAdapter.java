/*
 * Binds editable name/value rows so that typing in each row writes straight back into that row's
 * DetailModel.itemValue. Each bind first detaches the watcher left on the reused EditText, then
 * sets the text from the model, then attaches a new watcher tied to the current item.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.CollectContentDetailModel;

import java.util.List;

public class DataCollectTaskEntryAdapter extends CommonAdapter<CollectContentDetailModel.DetailModel> {

    public DataCollectTaskEntryAdapter(Context context, int layoutId, List<CollectContentDetailModel.DetailModel> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void convert(ViewHolder holder, final CollectContentDetailModel.DetailModel s, int position) {
        holder.setText2(R.id.name_tv, s.itemName);

        EditText valueEt = (EditText) holder.findView(R.id.value_et);
        // The previous watcher is kept as a tag keyed by R.id.value_et. Removing it before setText
        // stops the old item from receiving this item's text when the row view is reused.
        Object oldWatcher = valueEt.getTag(R.id.value_et);
        if (oldWatcher instanceof TextWatcher) {
            valueEt.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // An empty value clears the field and shows a hint built from the item name.
        if (TextUtils.isEmpty(s.itemValue)) {
            valueEt.setText("");
            valueEt.setHint("请输入" + s.itemName);
        } else {
            valueEt.setText(s.itemValue);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The stored value is trimmed, so "  12 " is saved as "12" while the field keeps
                // the spaces.
                s.itemValue = text.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // The watcher is attached after setText, so filling the field from the model does not
        // write back into it; the tag set next lets the following bind find and remove it.
        valueEt.addTextChangedListener(watcher);
        valueEt.setTag(R.id.value_et, watcher);
    }

}
