/*
 * Lays out a grid of cells in a fixed order: an add button at position 0 when showAddButton is
 * set, then one branch cell when a branch is given, then the members. Unless expanded is set,
 * getCount caps the total at MAX_DISPLAY_COUNT. getView maps a position back to a member by
 * subtracting the leading cells. The add button opens the duty picker for a result, so the
 * Activity passed in receives request code 112. setData replaces the members and the branch
 * without notifying the view.
 */
package com.lanvatia.nw.zhengxiecloud.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.party.model.PartyBranchBean;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.navigation.ZhengXieNavigator;

import java.util.ArrayList;

/**
 * Adatper for party members.
 */
public class PartyMemberAdapter extends BaseAdapter {
    /**
     * Cap on all cells, including the add button and the branch cell, not on members alone.
     */
    public static final int MAX_DISPLAY_COUNT = 6;
    private Activity activity;
    private boolean showAddButton = true;
    private ArrayList<Partymember.ListBean> members = new ArrayList<Partymember.ListBean>();
    private PartyBranchBean branch;
    private boolean expanded;

    public PartyMemberAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Example: the add button, a branch and 7 members, not expanded: 7 + 1 > 6 - 1, so the
        // count is 6, which shows the add button, the branch and 4 members; with 3 members, 3 + 1
        // > 5 is false, so the count is 5.
        int n = showAddButton ? 1 : 0;
        int m = branch != null ? 1 : 0;
        // With no members, only the add button and branch cells remain.
        if (members == null || members.size() == 0) {
            return n + m;
        }
        if (expanded) {
            return members.size() + n + m;
        } else if (members != null && members.size() + m > MAX_DISPLAY_COUNT - n) {
            return MAX_DISPLAY_COUNT;
        } else {
            return members.size() + n + m;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each cell is inflated fresh and the add button's click
        // listener cannot carry over into a member cell.
        PartyMemberViewHolder holder = new PartyMemberViewHolder();
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_party_member, parent, false);
        holder.nameText = (TextView)rowView.findViewById(R.id.tv_party_name);
        holder.photo = (ImageView)rowView.findViewById(R.id.img_photo);
        rowView.setTag(holder);
        if (position == 0 && showAddButton) {
            bindAddButton(holder, position);
        } else {
            Partymember.ListBean member;
            int n = branch != null ? 1 : 0;
            int m = showAddButton ? 1 : 0;
            // The branch cell sits right after the add button, at position m.
            if (n == 1 && position == m) {
                ImageLoader2.loadResIdWithHolder(R.mipmap.party_im_icon, activity, holder.photo);
                if (CommonUtils.isEmptyValue(branch.name)) {
                    holder.nameText.setText("无名");
                } else {
                    holder.nameText.setText(branch.name);
                }
            } else if (members != null && members.size() > 0) {
                // Subtracts the add and branch cells; with both present, position 2 maps to the
                // first member.
                member = members.get(position - m - n);
                String url = member.photo;
                // The photo URL falls back to headimg, and then to the default face drawable.
                if (CommonUtils.isEmptyValue(url)) {
                    url = member.headimg;
                }
                if (CommonUtils.isEmptyValue(url)) {
                    holder.photo.setImageResource(R.mipmap.default_face_man);
                } else {
                    ImageLoader2.loadUrl(url, activity, holder.photo);
                }
                if (CommonUtils.isEmptyValue(member.name)) {
                    holder.nameText.setText("无名");
                } else {
                    holder.nameText.setText(member.name);
                }
            }
        }
        return rowView;
    }

    private void bindAddButton(PartyMemberViewHolder holder, int position) {
        holder.photo.setVisibility(View.VISIBLE);
        holder.photo.setImageResource(R.drawable.ic_add);
        holder.nameText.setText("添加");
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhengXieNavigator.openOnDutySelect(activity);
            }
        });
    }

    /**
     * Either argument may be null; getCount handles a null member list. Call notifyDataSetChanged
     * afterwards to redraw.
     */
    public void setData(ArrayList<Partymember.ListBean> mbs, PartyBranchBean bb) {
        members = mbs;
        branch = bb;
    }

    /**
     * The full member count, even when getCount is capping the displayed cells.
     */
    public int getMemberCount() {
        if (members != null) {
            return members.size();
        } else {
            return 0;
        }
    }

    class PartyMemberViewHolder {
        public ImageView photo;
        public TextView nameText;
    }
}
