/*
 * Lists phone number strings, each with a delete button and a tappable number. Deleting removes
 * the number from PhoneHistory and from the list, then either refreshes or, when the list becomes
 * empty, reports through EmptyListener instead of refreshing. Tapping a number hands it to
 * PhoneClickListener. The list passed in is changed in place, so the caller sees every deletion.
 */
package com.lanvatia.nflib.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.PhoneHistory;

import java.util.List;

/**
 * 电话记录
 */

public class PhoneRecordAdapter extends BaseAdapter {

    private List<String> phones;
    private Context context;
    private PhoneClickListener clickListener;//电话点击事件
    private EmptyListener emptyListener;//没有时清空的事件

    public PhoneRecordAdapter(Context context, List<String> phones, PhoneClickListener clickListener, EmptyListener emptyListener) {
        this.context = context;
        this.phones = phones;
        this.clickListener = clickListener;
        this.emptyListener = emptyListener;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a deletion the ids of all later rows shift down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        PhoneHolder holder;
        if (convertView == null) {
            holder = new PhoneHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_phone_record_item, parent, false);
            holder.delete = (ImageView) view.findViewById(R.id.popup_item_iv_del);
            holder.phone = (TextView) view.findViewById(R.id.popup_item_tv_phone);
            view.setTag(holder);
        } else {
            holder = (PhoneHolder) convertView.getTag();
            view = convertView;
        }
        holder.phone.setText(phones.get(position));

        // Listeners are replaced on every bind because they capture position; a recycled row would
        // otherwise act on the position it showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The history entry is removed first, while the number is still at this position;
                // removing it from the list first would make phones.get(position) return the next
                // number.
                PhoneHistory.getInstance(context).removePhone(phones.get(position));
                phones.remove(position);
                // When the last number is deleted the adapter does not refresh; the empty listener
                // handles that state.
                if (phones.size() == 0) {
                    if (emptyListener != null) {
                        emptyListener.onEmpty();
                    }
                } else {
                    notifyDataSetChanged();
                }

            }
        });

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPhoneClick(phones.get(position));
                }
            }
        });
        return view;
    }


    private class PhoneHolder {
        TextView phone;
        ImageView delete;
    }


    public interface PhoneClickListener {
        void onPhoneClick(String phone);
    }

    public interface EmptyListener {
        void onEmpty();
    }
}
