/*
 * Shows a rotating strip of notice titles; tapping any of them opens the community notice view for
 * the user's area. bind turns each news item into a view with its title and hands the set to the
 * switcher, replacing what it showed before.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.widget.NFSwitchView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :信息跑马灯
 */

public class InfoNewsVH extends RecyclerView.ViewHolder {
    private List<FriendListBean> news;
    private NFSwitchView switchView;
    private Context context;

    public static InfoNewsVH create(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_info_news, parent, false);
        InfoNewsVH vh = new InfoNewsVH(v, context);
        return vh;
    }

    public InfoNewsVH(View itemView, Context context) {
        super(itemView);
        switchView = itemView.findViewById(R.id.switch_view);
        switchView.setOnItemClickListener(new NFSwitchView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                VillageNavigator.openFriendDataCmsView(context, UserSession.getAreaId(), "shequshouye");
            }
        });
        // The listener above uses the constructor parameter; buildNoticeViews needs this field to
        // inflate views.
        this.context = context;
    }

    public void bind(List<FriendListBean> news) {
        this.news = news;
        switchView.setViews(buildNoticeViews(news));
    }

    /**
     * Returns one view per item in list order; null or empty news gives no views at all, unlike
     * the detail header, which shows a placeholder.
     */
    private List<View> buildNoticeViews(List<FriendListBean> news) {
        List<View> switchViews = new ArrayList<>();
        if (news == null) {
            return switchViews;
        }
        for (int i = 0; i < news.size(); i++) {
            // Inflated without a parent, so the switcher receives a detached view.
            FrameLayout tv = (FrameLayout) LayoutInflater.from(context)
                    .inflate(R.layout.item_switch_news, null);
            TextView t = (TextView) tv.findViewById(R.id.content_tv);
            t.setText(news.get(i).title);
            switchViews.add(tv);
        }
        return switchViews;
    }
}
