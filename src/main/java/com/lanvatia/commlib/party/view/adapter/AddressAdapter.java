/*
 * Feeds a list view with one row per Address and shows only the address name in a text view from
 * the caller's layout. When no recycled row is supplied, getView inflates a new row from layoutId
 * and tags it with a holder, and recycled rows read that holder back from the tag.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.Address;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Activity activity;
    private int layoutId;
    private LayoutInflater inflater;
    private List<Address> addresses;

    public AddressAdapter(Activity activity, List<Address> addresses, int layoutId) {
        this.layoutId = layoutId;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        // The count follows the list reference passed to the constructor, so changes the caller
        // makes to that list show after the next refresh.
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
        AddressViewHolder holder;
        Address address = addresses.get(position);
        if (convertView == null) {
            holder = new AddressViewHolder();
            // Inflating with a null parent means the layout root gets no layout params from the
            // list.
            convertView = this.inflater.inflate(this.layoutId, null);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        // The text view is looked up on every bind, recycled or not, so the holder field is
        // refreshed each time before it is used.
        holder.nameView = (TextView) convertView.findViewById(R.id.txt_select_address);
        holder.nameView.setText(address.name);
        return convertView;
    }

    class AddressViewHolder {
        public TextView nameView;
    }
}
