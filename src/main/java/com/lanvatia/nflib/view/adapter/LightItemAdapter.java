/*
 * Binds ZiDian.ResultBean entries to single-text rows whose background and text color reflect each
 * entry's isSelect flag. Outer code changes the flags and calls notifyDataSetChanged, and getView
 * then redraws the selection from the data, since the adapter keeps no selection state of its own.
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

public class LightItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so setItems can clear and refill it even after the one-argument
     * constructor.
     */
    private List<ZiDian.ResultBean> items = new ArrayList<>();

    public LightItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public LightItemAdapter(Context context, List<ZiDian.ResultBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Copies entries into the current list instead of swapping it. After the two-argument
     * constructor that list is the caller's, so the caller's list is cleared and refilled. A null
     * argument leaves the list empty.
     */
    public void setItems(List<ZiDian.ResultBean> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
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
        LightItemHolder lightItemHolder;
        // A convertView without a holder tag is replaced by a newly inflated row rather than
        // reused.
        if (convertView != null && convertView.getTag() != null) {
            lightItemHolder = (LightItemHolder) convertView.getTag();
        } else {
            lightItemHolder = new LightItemHolder();
            convertView = inflater.inflate(R.layout.light_item, null);
            lightItemHolder.label = (TextView) convertView.findViewById(R.id.txt_light_name);
            convertView.setTag(lightItemHolder);
        }
        lightItemHolder.label.setText(light.name);
        // Both branches set the background and the text color, so a recycled row that showed a
        // selected entry is fully reset when it is bound to an unselected one.
        if (!light.isSelect) {
            lightItemHolder.label.setBackgroundResource(R.drawable.light_item_bg);
            lightItemHolder.label.setTextColor(ContextCompat.getColor(context, R.color.resume_text9B));
        } else {
            lightItemHolder.label.setBackgroundResource(R.drawable.light_select_bg);
            lightItemHolder.label.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        return convertView;
    }


    /**
     * Caches the label view so findViewById runs only when a row is first inflated.
     */
    class LightItemHolder {
        public TextView label;
    }
}
