/*
 * Header row for a tabbed list, wrapping a LableView of tabs, an unread-message strip, a
 * dynamic-settings entry and an optional preferences area. The constructor forwards tab selections
 * to the caller's listener and shows or hides the preferences area once. bind loads the tab data,
 * restores the selected tab and refreshes the unread strip from UnreadBadgeManager's remark count.
 * The create overload and the constructor that lack the flag both default it to true.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.common.UnreadBadgeManager;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.widget.LableView;

/**
 * des:tablabel
 */

public class HomeLabelVH extends RecyclerView.ViewHolder {

    public LableView lableView;
    public LinearLayout msgLayout;
    public TextView msgCount;
    public TextView dynamicTv;
    public boolean preferenceEnabled;

    private RelativeLayout preferencesLayout;
    private Context context;

    public static HomeLabelVH create(Context context, ViewGroup parent, LableView.OnTabSelectListener listener){
        return create(context, parent, true, listener);
    }

    public static HomeLabelVH create(Context context, ViewGroup parent, boolean preferenceEnabled, LableView.OnTabSelectListener listener){
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_recyclerhead, parent, false);
        return new HomeLabelVH(context, view, preferenceEnabled, listener);
    }

    public HomeLabelVH(Context context, View itemView, LableView.OnTabSelectListener listener) {
        this(context, itemView, true, listener);
    }

    public HomeLabelVH(Context context, View itemView, boolean preferenceEnabled, final LableView.OnTabSelectListener listener) {
        super(itemView);
        this.context = context;
        lableView = itemView.findViewById(R.id.lv_lable);
        // Wrapped so that a null caller listener simply drops tab events.
        lableView.setLableClickListener(new LableView.OnTabSelectListener() {
            @Override
            public void onTabSelected2(int level, boolean hasTab, int tabPlane) {
                if(listener != null) {
                    listener.onTabSelected2(level, hasTab, tabPlane);
                }
            }
        });

        msgLayout = itemView.findViewById(R.id.msg_ll);
        msgCount = itemView.findViewById(R.id.msg_count);
        dynamicTv = itemView.findViewById(R.id.tv_dynamic);
        preferencesLayout = itemView.findViewById(R.id.rl_preferences);
        if (preferenceEnabled) {
            preferencesLayout.setVisibility(View.VISIBLE);
        } else {
            preferencesLayout.setVisibility(View.GONE);
        }
    }

    public void bind(ZiDian ziDian, int level, int tabPlane, boolean hasTab){
        // Nothing is updated when the dictionary or its result is missing, so the tabs and message
        // strip keep their previous state.
        if(ziDian == null || ziDian.result == null) return;

        lableView.setData(ziDian.result);
        // The tab is restored from the caller's tabPlane, level and hasTab values.
        lableView.selectTab(tabPlane, level, hasTab, false);
        int unreadCount = UnreadBadgeManager.getCountByType("remark");
        // A remark count of 0 hides the strip. Otherwise the strip shows the count; for example, 3
        // appears as 3 followed by a fixed suffix, and the tap is wired.
        if (unreadCount == 0) {
            msgLayout.setVisibility(View.GONE);
        } else {
            msgLayout.setVisibility(View.VISIBLE);
            msgCount.setText(unreadCount + "条新消息");
            msgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens the friends message list, then zeroes the remark count and
                    // sends code 10000 through MessageDispatcher. The strip stays visible until
                    // the next bind re-reads the count.
                    UserNavigator.openFriendsMessageList(context);
                    UnreadBadgeManager.clearTypeCount("remark");
                    MessageDispatcher.getInstance().send(10000);
                }
            });
        }
        dynamicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemRouter.openDynamicSetting(context);
            }
        });
    }
}
