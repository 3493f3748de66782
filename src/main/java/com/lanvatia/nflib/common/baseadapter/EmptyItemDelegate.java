/*
 * Delegate that claims items whose isEmpty() is true and shows them with an empty layout, by
 * default R.layout.empty_layout or one given to the constructor. On binding it makes the row
 * visible and sets R.id.empty_text only when setEmptyText supplied a non-empty value; otherwise
 * the layout's own text stays.
 */
package com.lanvatia.nflib.common.baseadapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.CommonUtils;

public class EmptyItemDelegate<T extends EmptyCheckable> implements ItemViewDelegate<T> {

   private String emptyText;
    public EmptyItemDelegate() {

    }

    int emptyLayoutId= R.layout.empty_layout;

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public EmptyItemDelegate(@LayoutRes int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }

    @Override
    public int getLayoutId() {
        return emptyLayoutId;
    }

    @Override
    public boolean isForViewType(T item, int position) {
        return item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, T t, int position) {
       holder.getItemView().setVisibility(View.VISIBLE);
        TextView emptyView = holder.findView(R.id.empty_text);
        if (!CommonUtils.isEmptyValue(emptyText)) {
            emptyView.setText(emptyText);
        }

    }
}
