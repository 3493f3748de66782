/*
 * Shows one notice title in a list row; tapping the row opens the notice's detail web page.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.FriendListBean;

/**
 * 信息公告
 */

public class NotifyVH extends RecyclerView.ViewHolder {
    private TextView titleTv;

    public static NotifyVH create(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_info_notify, parent, false);
        return new NotifyVH(v);
    }

    public NotifyVH(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.content_tv);
    }

    /**
     * The click listener is replaced on every bind and captures this friend, so a recycled row
     * opens the item it currently shows; the URL combines the user's area id, a fixed tag and
     * friend.id.
     */
    public void bind(final FriendListBean friend) {
        titleTv.setText(friend.title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openWebUrl(
                        VillageUrls.getBstDetailUrl(UserSession.getAreaId(), "shequshouye", friend.id), "");
            }
        });
    }
}
