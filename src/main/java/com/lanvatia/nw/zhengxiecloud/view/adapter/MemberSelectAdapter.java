/*
 * Shows a single-choice list of members, each row with a photo, a name and a checkbox. setMembers
 * stores the list and caches its size in count, which getCount reports. Tapping a row records that
 * member as selected and calls notifyDataSetChanged, so every visible row is bound again and only
 * rows whose userid equals the selected member's userid stay checked. The Context must be an
 * Activity because getView casts it to get its layout inflater.
 */
package com.lanvatia.nw.zhengxiecloud.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nw.R;

import java.util.List;

/**
 * Adatper for party members.
 */
public class MemberSelectAdapter extends BaseAdapter {

    private List<Partymember.ListBean> members;
    private Context context;
    /**
     * Compared by userid, not by reference, so setSelected with an equal-id object from another
     * list still checks the matching row.
     */
    private Partymember.ListBean selected;
    /**
     * Cached size of the list given to setMembers; later changes to that list are not seen until
     * setMembers is called again.
     */
    int count;

    public MemberSelectAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<Partymember.ListBean> memberList) {
        members = memberList;
        count = 0;
        // A null list leaves count at 0, so the list shows as empty.
        if (memberList != null) {
            count = memberList.size();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Guards the null-list case; with count above 0, members is known to be non-null.
        if (count > 0) {
            return members.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        MemberViewHolder holder;
        if (convertView == null) {
            rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_zhengxie_select, null);
            holder = new MemberViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (MemberViewHolder)rowView.getTag();
        }

        final Partymember.ListBean member = (Partymember.ListBean)getItem(position);
        String photo = member.photo;
        // A member without a photo URL gets the default face drawable.
        if (CommonUtils.isEmptyValue(photo)) {
            holder.faceImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadUrl(photo, context, holder.faceImage);
        }

        // With no selection, every checkbox is cleared, which also resets recycled rows.
        if (selected == null) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(selected.userid.equals(member.userid));
        }

        holder.nameText.setText(member.name);

        // A new listener is attached on every bind so that it captures the member now shown in
        // this possibly recycled row.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = member;
                notifyDataSetChanged();
            }
        });
        return rowView;
    }

    /**
     * Returns null until a row is tapped or setSelected is called.
     */
    public Partymember.ListBean getSelected() {
        return selected;
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged to update the checkboxes.
     */
    public void setSelected(Partymember.ListBean selected) {
        this.selected = selected;
    }

    static class MemberViewHolder {
        ImageView faceImage;
        TextView nameText;
        CheckBox checkBox;

        public MemberViewHolder(View rowView) {
            faceImage = (ImageView)rowView.findViewById(R.id.img_userface);
            nameText = (TextView)rowView.findViewById(R.id.txt_username);
            checkBox = (CheckBox)rowView.findViewById(R.id.cb_select);
        }
    }
}
