/*
 * Feeds a list view with one row per address, each row a single text showing the address's
 * village. The list comes from the two-argument constructor or starts empty. getCount sizes the
 * list view from it, and getView binds rows, reusing a recycled row's holder when one is tagged on
 * it.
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
import com.lanvatia.nflib.model.NfAddress;

import java.util.ArrayList;
import java.util.List;

public class AddressRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so the one-argument constructor yields zero rows; the two-argument
     * constructor replaces it with the caller's list, which may be null.
     */
    private List<NfAddress.Address> addresses=new ArrayList<>();

    public AddressRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public AddressRecordAdapter(Context context,List<NfAddress.Address> addresses) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.addresses=addresses;
    }
    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view asks getView for none.
        if (addresses == null) {
            return 0;
        }
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 holder;
        // A recycled row is reused only when it carries a holder tag; otherwise a fresh row is
        // inflated and its text view is cached in a new holder.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder2) convertView.getTag();
        } else {
            holder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.item_address_record, null);
            holder.villageView = (TextView) convertView.findViewById(R.id.txt_light_name);
            convertView.setTag(holder);
        }
        NfAddress.Address address=addresses.get(position);
        holder.villageView.setText(address.village);
        holder.villageView.setBackgroundResource(R.drawable.background_line_solidwhite);
        holder.villageView.setTextColor(ContextCompat.getColor(context,R.color.resume_text2));
        return convertView;
    }

    class ViewHolder2 {
        public TextView villageView;
    }
}
