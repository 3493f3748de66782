/*
 * Shows a list of ZiDian.ResultBean entries in an AdapterView, one row per entry with its name in
 * a TextView styled with a fixed background and orange text. The constructor keeps the caller's
 * list by reference in the public items field, so later changes to that list appear once the view
 * refreshes. A null list gives a count of zero.
 */
package com.lanvatia.nw.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nw.R;

import java.util.ArrayList;
import java.util.List;

public class HotCityAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null.
     */
    public List<ZiDian.ResultBean> items = new ArrayList<>();

    public HotCityAdapter(Context context, List<ZiDian.ResultBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // Returns null only for a null or empty list; any other position goes straight to
        // List.get.
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZiDian.ResultBean item = items.get(position);
        HotCityHolder holder = null;
        // A recycled view with no tag is treated like a new one and inflated again, so the holder
        // cast only runs when a tag is present.
        if (convertView != null && convertView.getTag() != null) {
            holder = (HotCityHolder) convertView.getTag();
        } else {
            holder = new HotCityHolder();
            // Inflated with a null parent, so the layout params declared on the root of
            // item_hot_city are not applied.
            convertView = inflater.inflate(R.layout.item_hot_city, null);
            holder.text = (TextView) convertView.findViewById(R.id.txt_light_name);
            convertView.setTag(holder);
        }
        holder.text.setText(item.name);
        // Background and color are set again on every bind, so a recycled row never keeps styling
        // from another position.
        holder.text.setBackgroundResource(R.drawable.background_line_solidwhite);
        holder.text.setTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        return convertView;
    }

    class HotCityHolder {
        public TextView text;
    }
}
