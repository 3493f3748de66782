/*
 * Lists selectable reasons as check boxes, each row showing a ZiDian.ResultBean name and its
 * isSelect flag. A tap on a check box writes the new checked state into the bean and then calls
 * the optional OnSelectChangedListener. The bean list itself holds the selection, so callers read
 * it from there.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.poverty.R;

import java.util.List;

/**
 * describe：贫困原因适配器
 */

public class ReasonAdapter extends BaseAdapter{

    /**
     * Beans are changed in place when the user ticks a box.
     */
    List<ZiDian.ResultBean> items;
    Context context;
    public ReasonAdapter(List<ZiDian.ResultBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReasonViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the row gets the list's
            // layout params without being added to it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_povertyreason, parent,false);
            holder =  new ReasonViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ReasonViewHolder) convertView.getTag();

        }
        final ZiDian.ResultBean bean = items.get(position);
        // The checked state comes from the bean on every bind, so a recycled box does not carry
        // the last row's state.
        holder.checkBox.setChecked(bean.isSelect);
        holder.textView.setText(bean.name);
        // A click listener is used rather than a checked-change listener, so the setChecked call
        // above fires nothing and only user taps update the bean.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.isSelect = ((CheckBox) v).isChecked();
                if (listener != null) {
                    listener.onSelectChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Optional; when null, taps still update the bean.
     */
    private OnSelectChangedListener listener;

    public static class ReasonViewHolder{
        public View rootView;
        public CheckBox checkBox;
        public TextView textView;

        public ReasonViewHolder(View rootView) {
            this.rootView = rootView;
            this.checkBox = (CheckBox) rootView.findViewById(R.id.cb_reason);
            this.textView = (TextView) rootView.findViewById(R.id.tv_reason);
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener l){
        this.listener = l;
    }

    public interface OnSelectChangedListener{
        void onSelectChanged();
    }

}
