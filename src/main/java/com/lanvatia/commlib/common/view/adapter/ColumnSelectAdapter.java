/*
 * Binds a list of ResultBean entries to single-text rows, showing each entry's name and switching
 * the row between a highlighted and a plain style by its isSelect flag. The caller owns the list:
 * setItems and getItems hand the same reference back and forth, and nothing here calls
 * notifyDataSetChanged.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ZiDian.ResultBean;

import java.util.List;

public class ColumnSelectAdapter extends BaseAdapter {
    Context context;
    List<ResultBean> items;

    public ColumnSelectAdapter(Context context, List<ResultBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only swaps the reference, so the view keeps showing the old rows until the caller reports
     * that the data changed.
     */
    public void setItems(List<ResultBean> items) {
        this.items = items;
    }

    public List<ResultBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the name TextView so a recycled row skips findViewById.
     */
    class ColumnViewHolder {
        TextView nameView;

        public ColumnViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is stored as the tag that the else branch reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_columns, null);
            viewHolder = new ColumnViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ColumnViewHolder) convertView.getTag();
        }
        ResultBean item = items.get(position);
        viewHolder.nameView.setText(item.name);
        // Both branches set the background and the text colour, because a recycled row may still
        // carry the other state's style.
        if (item.isSelect) {
            viewHolder.nameView.setBackgroundResource(R.drawable.nf_orange_bg);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.nameView.setBackgroundResource(R.drawable.nf_white_bg);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.black59));
        }
        return convertView;
    }
}
