/*
 * Binds ZiDian.ResultBean entries to one-line text labels whose color marks each entry's isSelect
 * flag, black59 when unselected and nf_orange when selected. The list is supplied through setItems
 * and read back live through getItems.
 */
package com.lanvatia.nflib.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行文本标签adapter
 */

public class TextLabelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount and getView work before setItems is called; setItems may replace it
     * with null, which getCount treats as zero rows.
     */
    private List<ZiDian.ResultBean> items = new ArrayList<>();

    public TextLabelAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference without calling notifyDataSetChanged, so visible rows change only on
     * the next refresh.
     */
    public void setItems(List<ZiDian.ResultBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZiDian.ResultBean light = items.get(position);
        TextLabelHolder lightItemHolder;
        if (convertView != null && convertView.getTag() != null) {
            lightItemHolder = (TextLabelHolder) convertView.getTag();
        } else {
            lightItemHolder = new TextLabelHolder();
            convertView = inflater.inflate(R.layout.item_text_lable, null);
            lightItemHolder.label = (TextView) convertView.findViewById(R.id.txt_light_name);
            lightItemHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(lightItemHolder);
        }
        lightItemHolder.label.setText(light.name);
        if (!light.isSelect) {
            lightItemHolder.label.setTextColor(ContextCompat.getColor(context, R.color.black59));
            // The underline view is hidden in both states, so only the text color shows selection.
            lightItemHolder.line.setVisibility(View.GONE);
        } else {
            lightItemHolder.label.setTextColor(ContextCompat.getColor(context, R.color.nf_orange));
            lightItemHolder.line.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the same list the rows are drawn from, so flag changes made through it show after
     * the next refresh.
     */
    public List<ZiDian.ResultBean> getItems() {
        return items;
    }

    class TextLabelHolder {
        public TextView label;
        public View line;
    }
}
