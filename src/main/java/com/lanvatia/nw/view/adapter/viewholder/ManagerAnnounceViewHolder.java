/*
 * A manager-page row that lists announcement entries in a nested vertical RecyclerView and opens
 * the full announcement list when the total label is tapped. bind takes a ManagerAnnounceObject
 * and builds a new ManagerAnnounceAdapter from its contentList on each call. recycle does nothing.
 */
package com.lanvatia.nw.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nw.R;
import com.lanvatia.nw.model.ManagerModel;
import com.lanvatia.nw.model.object.ManagerAnnounceObject;
import com.lanvatia.nw.view.adapter.ManagerAdapter;
import com.lanvatia.nw.view.adapter.ManagerAnnounceAdapter;

import java.util.List;

public class ManagerAnnounceViewHolder extends ManagerAdapter.ViewHolder {
    private final TextView totalView;
    private final RecyclerView announceView;

    public ManagerAnnounceViewHolder(View view) {
        super(view);
        totalView = view.findViewById(R.id.tv_publish_total);
        announceView = view.findViewById(R.id.rl_announcement);
        // The layout manager is set once here because the RecyclerView needs one to lay out the
        // adapter that bind attaches later.
        announceView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void bind(Context context, ManagerModel model) {

        // The cast requires ManagerAdapter to hand this holder only ManagerAnnounceObject models;
        // any other type throws ClassCastException.
        ManagerAnnounceObject obj = (ManagerAnnounceObject) model;
        List<FriendListBean> contentList = obj.contentList;
        ManagerAnnounceAdapter adapter = new ManagerAnnounceAdapter(contentList);
        announceView.setAdapter(adapter);
        totalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area code is read from the "manager_area_code" preference, with a fixed
                // default passed in, when the tap happens, so a changed preference applies without
                // rebinding.
                RouteNavigator.openNews("zuixinggonggao",true, AppPrefs.getManagerAreaType(), AppPrefs.getInstance().getCreativeString("manager_area_code","430900000000"),true,"0");

            }
        });
    }

    @Override
    protected void recycle() {

    }
}
