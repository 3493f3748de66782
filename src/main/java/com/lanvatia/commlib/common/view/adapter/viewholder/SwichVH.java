/*
 * Shows a headline row whose switch view cycles top news items, each with one or two title lines.
 * create fills context and rootView after construction. The constructor leaves context unset, so
 * showNews works only on holders made by create. Each showNews call replaces the children and
 * registers the click listener again. Any click logs an analytics event and opens a grid page
 * chosen from the first news item's channel.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.zone.model.TopNews;
import com.lanvatia.nflib.widget.NFSwitchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条
 */

public class SwichVH extends RecyclerView.ViewHolder {
    private Context context;
    public NFSwitchView newsSwitchView;//滚动的新闻
    public View rootView;

    public static SwichVH create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_headthree, parent, false);
        SwichVH holder = new SwichVH(view);
        // The constructor does not set context; buildNewsViews and the click handler both rely on
        // this assignment.
        holder.context = context;
        holder.rootView = view;
        return holder;
    }

    public SwichVH(View itemView) {
        super(itemView);
        newsSwitchView = itemView.findViewById(R.id.swcView_Head);
    }

    //显示头条新闻
    public void showNews(final List<TopNews> newsList) {
        // A null or empty list returns early, leaving the previously shown news untouched.
        if (newsList == null || newsList.isEmpty())
            return;
        // Runs on every bind, so the previous news views are discarded before the new set goes in.
        newsSwitchView.removeAllViews();
        List<View> views = buildNewsViews(newsList);
        newsSwitchView.setViews(views);
        newsSwitchView.setOnItemClickListener(new NFSwitchView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                MobclickAgent.onEvent(context, "index_toutiao");
                BaseTitleGridBean bean = new BaseTitleGridBean();
                // Every click routes by the first item, not the clicked one. An empty channel
                // gives "cms_homepage", and a channel "sports" gives "cms_sports".
                if (TextUtils.isEmpty(newsList.get(0).channel)) {
                    bean.itemscode = "cms_homepage";
                } else {
                    bean.itemscode = "cms_" + newsList.get(0).channel;
                }
                ItemRouter.dispatchGridItem(context, bean);
            }
        });
    }

    private List<View> buildNewsViews(List<TopNews> newsList) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < newsList.size(); i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_index_news, null);
            TextView textView1 = view.findViewById(R.id.tv1);
            TextView textView2 = view.findViewById(R.id.tv2);
            // title[0] is always shown. title[1] is shown when non-null, otherwise the second line
            // is hidden. Each title array therefore needs at least two slots.
            textView1.setText(newsList.get(i).title[0]);
            if (newsList.get(i).title[1] != null) {
                textView2.setText(newsList.get(i).title[1]);
            } else {
                textView2.setVisibility(View.GONE);
            }
            views.add(view);
        }
        return views;
    }
}
