/*
 * Shows at most the first three notices of a list as rows that each display a notice title.
 * Tapping a row opens that notice's detail web page for the current session area and logs an
 * analytics event carrying the title. Inflated rows are reused through a holder kept in each
 * view's tag.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

public class CommunityNoticeAdapter extends BaseAdapter {
    NoticeViewHolder viewHolder = null;
    Context context;
    List<FriendListBean> notices;

    /**
     * The list is raw-typed and kept as the same reference, so later changes to it show up on the
     * next getCount or getView. getCount reads its size without a null check.
     */
    public CommunityNoticeAdapter(Context context, List notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        // Caps the count at three. A five-item list yields 3, a two-item list yields 2, and an
        // empty list yields 0.
        int size = 0;
        if (notices.size() > 3) {
            size = 3;
        } else {
            size = notices.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the notice, so callers needing the bean must read it
        // from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        if (convertView == null) {
            // Inflates only when no recycled view is offered. The holder is stored with setTag so
            // a recycled convertView can be cast back to it in the else branch.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.modole_item_community_notice, null, false);
            holder = new NoticeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        if (notices != null) {
            holder.titleText.setText(notices.get(position).title);
            // A new listener is set on every bind, replacing the one a recycled row carried, so a
            // tap uses this bind's position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the notice id from the list when tapped, not when bound.
                    RouteNavigator.openWebUrl(VillageUrls.getBstDetailUrl(UserSession.getAreaId(), "shequshouye", notices.get(position).id), "");
                    AnalyticsEvents.onEventWithName("community_announcement_list", notices.get(position).title);
                }
            });

        }
        return convertView;
    }

    /**
     * Holds the row root and its title view so findViewById runs once per inflated row.
     */
    public static class NoticeViewHolder {
        public View itemView;
        public TextView titleText;

        public NoticeViewHolder(View itemView) {
            this.itemView = itemView;
            this.titleText = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
