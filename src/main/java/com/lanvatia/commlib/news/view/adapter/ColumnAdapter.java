/*
 * Shows each news column as a toggle tile and writes every selection change straight to the column
 * store. getView colours a tile from its bean's isSelect flag. A click, once past a 300 ms
 * rapid-click guard, restyles the tile, calls NewsColumnsDao.delete or addColumn with the id as a
 * string, flips isSelect on the bean, and sets the "columnsnewschange" preference to true. The
 * adapter keeps the caller's list and edits its beans in place, so callers holding the same list
 * see the new flags without a callback.
 */
package com.lanvatia.commlib.news.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.manager.NewsColumnsDao;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.List;

public class ColumnAdapter extends BaseAdapter {
    Context context;
    List<ZiDian.ResultBean> items;

    public ColumnAdapter(Context context, List<ZiDian.ResultBean> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Callers get nothing from getItem or getItemId; the bound bean is only read inside
        // getView by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means layout params from the item's root are not
            // applied by the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_columns, null);
            holder = new ColumnHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ColumnHolder) convertView.getTag();
        }
        // The click listener needs a final reference, and this holder is the one bound to this row
        // at the moment the listener is set.
        final ColumnHolder holderCopy = holder;
        final ZiDian.ResultBean item = items.get(position);

        holder.nameView.setText(item.name);
        // Both branches set background and text colour, because a recycled view may still carry
        // the other state.
        if (item.isSelect) {
            holder.nameView.setBackgroundResource(R.drawable.nf_orange_bg);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.nameView.setBackgroundResource(R.drawable.nf_white_bg);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black59));
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps inside 300 ms of the previous one are dropped, so a double tap cannot add
                // and then remove the same column.
                if (ClickThrottle.isRapidClick(300)) {
                    return;
                }
                if (item.isSelect) {
                    // Counts the selected beans in this list only. For example, with 2 selected,
                    // deselecting one is allowed; with 1 selected, the toast is shown and nothing
                    // changes.
                    int i = 0;
                    for (ZiDian.ResultBean ziDian : items) {
                        if (ziDian.isSelect) i++;
                    }
                    if (i <= 1) {
                        ToastUtils2.showToast("请至少选择一个栏目");
                        return;
                    }
                    holderCopy.nameView.setBackgroundResource(R.drawable.nf_white_bg);
                    holderCopy.nameView.setTextColor(context.getResources().getColor(R.color.black59));
                    //已选中，删除
                    NewsColumnsDao.delete(item.id+"");
                    // The flag is flipped after the store call, so the next bind of this row shows
                    // the new state.
                    item.isSelect = !item.isSelect;
                    // Sets the change marker that the column screen's callers can read to decide
                    // whether to reload.
                    AppPrefs.getInstance().setCreativeBoolean("columnsnewschange",true);
                } else {
                    //未选中，添加
                    holderCopy.nameView.setBackgroundResource(R.drawable.nf_orange_bg);
                    holderCopy.nameView.setTextColor(context.getResources().getColor(R.color.white));
                    // The store gets the numeric id as a string, plus the code and name, matching
                    // the key used by delete above.
                    NewsColumnsDao.addColumn(item.id+"", item.code, item.name);
                    item.isSelect = !item.isSelect;
                    AppPrefs.getInstance().setCreativeBoolean("columnsnewschange",true);
                }

            }
        });
        return convertView;
    }

    class ColumnHolder {
        TextView nameView;

        public ColumnHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_name);

        }

    }
}
