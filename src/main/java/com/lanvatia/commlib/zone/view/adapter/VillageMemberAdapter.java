/*
 * Member grid adapter whose first cell is always an add button and whose later cells show members
 * in order, so cell i shows members.get(i - 1). Tapping the add cell sends the live members list
 * to the member chooser via ActivityNavigator.chooseCunMin with request code 1001. Each call to
 * getView inflates a fresh view instead of reusing one.
 */
package com.lanvatia.commlib.zone.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.commlib.zone.navigation.ActivityNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class VillageMemberAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Replaced by the constructor argument; it must be non-null because getCount calls size() on
     * it.
     */
    private List<VillageFriend.ItemBean> members = new ArrayList<>();
    private boolean editable;
    private boolean showAddButton = true;

    public VillageMemberAdapter(Activity activity, List<VillageFriend.ItemBean> members) {
        this.activity = activity;
        this.members = members;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public boolean getEditable() {
        return editable;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged to redraw.
     */
    public void setMembers(List<VillageFriend.ItemBean> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        // One extra cell for the add button, so an empty list still gives 1.
        return members.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        // A new view is inflated on every call, so nothing carries over from a recycled view, such
        // as the add cell's click listener.
        VillageMemberHolder holder = new VillageMemberHolder();
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_village_member, parent, false);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_party_name);
        holder.photo = (ImageView) convertView.findViewById(R.id.img_photo);
        convertView.setTag(holder);
        if (i == 0) {
            bindAddButton(holder);
        } else {
            // Position 0 is the add cell, so members are offset by one: position 3 shows
            // members.get(2).
            final VillageFriend.ItemBean member = members.get(i - 1);
            String path = member.headimg;
            if (CommonUtils.isEmptyValue(path)) {
                path = member.headimg;
            }
            // An empty avatar path falls back to the default face image.
            if (CommonUtils.isEmptyValue(path)) {
                holder.photo.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadUrl(path, activity, holder.photo);
            }

            // An empty name is shown as a fixed placeholder text.
            if (CommonUtils.isEmptyValue(member.name))
                holder.nameText.setText("无名");
            else
                holder.nameText.setText(member.name);
        }
        return convertView;
    }

    class VillageMemberHolder {
        public ImageView photo;
        public TextView nameText;
    }

    private void bindAddButton(VillageMemberHolder vh) {
        // 添加
        vh.photo.setVisibility(View.VISIBLE);
        vh.photo.setImageResource(R.drawable.ic_add);
        vh.nameText.setText("添加");
        // The listener is on the photo only, so tapping the label does nothing.
        vh.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VillageFriend fri = new VillageFriend();
                // Passes the adapter's live list, so the chooser starts from the current members.
                fri.list = members;
                // The host Activity's onActivityResult must check for request code 1001 to receive
                // the chosen members.
                ActivityNavigator.chooseCunMin(activity, 1001, fri);
            }
        });
    }
}
