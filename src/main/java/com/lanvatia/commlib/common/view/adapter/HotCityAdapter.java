/*
 * Lists ResultBean names as cells that all share one fixed style: a white line background and
 * nf_orange text, whatever the data. The public items list is replaced by the constructor
 * argument, and getCount reports 0 when it is null, so the list then shows no cells.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ZiDian.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class HotCityAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The initial empty list is always overwritten in the constructor, so it only matters if
     * nothing is assigned. Callers may reassign this field directly.
     */
    public List<ResultBean> items = new ArrayList<>();

    public HotCityAdapter(Context context, List<ResultBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        // Returns null when the list is null or empty. Otherwise the position goes straight to
        // List.get.
        if (items != null && items.size() > 0) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultBean item = items.get(position);
        HotCityViewHolder viewHolder;
        // A recycled view without a tag is treated like a missing one and re-inflated, so the cast
        // below only sees this adapter's holder.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new HotCityViewHolder();
            convertView = inflater.inflate(R.layout.item_hot_city, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_light_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotCityViewHolder) convertView.getTag();
        }
        String name = item.name;
        viewHolder.nameView.setText(name);
        // The style is reapplied on every bind even though it is the same for every item.
        viewHolder.nameView.setBackgroundResource(R.drawable.background_line_solidwhite);
        viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        return convertView;
    }

    /**
     * Caches the name TextView of one cell.
     */
    class HotCityViewHolder {
        public TextView nameView;
    }
}
