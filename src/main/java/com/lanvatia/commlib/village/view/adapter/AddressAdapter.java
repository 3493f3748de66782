/*
 * Feeds a list widget with one row per address, showing only each entry's village name. Each
 * inflated row keeps its name TextView in a holder stored as the view tag, so the lookup runs once
 * per row, and the list given to the constructor is read directly on every call.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.NfAddress;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private List<NfAddress.Address> addresses;
    private Context context;
    private LayoutInflater inflater;

    public AddressAdapter(Context context, List<NfAddress.Address> addresses) {
        this.context = context;
        this.addresses = addresses;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AddressViewHolder holder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder attached; otherwise the holder set here is read back from the tag.
        if (convertView == null) {
            holder = new AddressViewHolder();
            convertView = inflater.inflate(R.layout.item_village_name, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        NfAddress.Address address = addresses.get(i);
        holder.nameView.setText(address.village);
        return convertView;
    }

    class AddressViewHolder {
        TextView nameView;
    }
}
