/*
 * Binds the header row of the topic list, the item whose id is empty, which holds two tabs and an
 * area title. Tab selections are passed on as positions to the registered TabChangeListener, and
 * taps on the area block go to the click listener set by the host.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.baseadapter.ItemViewDelegate;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.TopicModel;

/**
 * 专题列表-栏目
 */
public class TopicMenuDelegate implements ItemViewDelegate<TopicModel> {

    /**
     * These values equal the positions passed to onTabChanged, because convert adds the tabs in
     * this order.
     */
    public static final int TAB_RECOMMEND = 0;  //热门推荐
    public static final int TAB_JOINED = 1;     //我参与的

    private View.OnClickListener itemClickListener;
    private TabChangeListener tabListener;

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_menu;
    }

    @Override
    public boolean isForViewType(TopicModel item, int position) {
        return TextUtils.isEmpty(item.id);
    }

    @Override
    public void convert(ViewHolder holder, TopicModel model, int index) {
        TabLayout tabLayout = (TabLayout) holder.findView(R.id.tab_layout);
        // Tabs and the selection listener are added only while the tab layout is empty, so binding
        // the same row again does not duplicate them.
        if (tabLayout.getTabCount() == 0) {
            tabLayout.addTab(tabLayout.newTab().setText("热门推荐"));
            tabLayout.addTab(tabLayout.newTab().setText("我参与的"));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // No null check is made here, so setTabListener must be called before any tab
                    // is selected.
                    tabListener.onTabChanged(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        holder.setText2(R.id.area_name_tv, model.title);
        if (itemClickListener != null) {
            holder.findView(R.id.area_ll).setOnClickListener(itemClickListener);
        }
    }


    public void setTabListener(TabChangeListener listener) {
        this.tabListener = listener;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface TabChangeListener {
        void onTabChanged(int position);
    }
}
