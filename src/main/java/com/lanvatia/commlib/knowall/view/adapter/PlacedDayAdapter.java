/*
 * Renders day options as text chips whose style follows each bean's isSelect flag. When
 * setClickListener has been called, every chip gets that listener and its bean as a tag, so the
 * handler can read which option was tapped. setItems only swaps the list, so the caller must call
 * notifyDataSetChanged to redraw.
 */
package com.lanvatia.commlib.knowall.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.PlacedDayBean;

import java.util.List;

/**
 * 类描述：天数的适配器
 */

public class PlacedDayAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PlacedDayBean> items;
    private View.OnClickListener clickListener;

    public PlacedDayAdapter(Context context, List<PlacedDayBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // items must be non-null; getItem returns the bean at the same position.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup group) {
        PlacedDayBean bean = items.get(i);
        TextView textView;
        // A recycled view is cast straight to TextView, so the root of item_light must be the
        // txt_light_name TextView itself.
        if (convertView != null) {
            textView = (TextView) convertView;
        } else {
            convertView = inflater.inflate(R.layout.item_light, null);
            textView = convertView.findViewById(R.id.txt_light_name);
        }
        textView.setText(bean.lable);
        // With no listener set, neither a listener nor a tag is attached in this call.
        if (clickListener != null) {
            textView.setOnClickListener(clickListener);
            textView.setTag(bean);
        }
        // Both branches set the background and the text color, so a recycled chip never keeps the
        // previous option's style.
        if (!bean.isSelect) {
            textView.setBackgroundResource(R.drawable.light_item_bg);
            textView.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
        } else {
            textView.setBackgroundResource(R.drawable.orange3dp_bg);
            textView.setTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        }
        return convertView;
    }

    public List<PlacedDayBean> getItems() {
        return items;
    }

    public void setItems(List<PlacedDayBean> items) {
        this.items = items;
    }
}
