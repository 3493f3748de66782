/*
 * Shows per-region statistics in a pull-to-refresh list and lets the user drill down by region.
 * The fragment arguments give the starting region, region name, theme alias and type.
 * FindStatisticPresenter loads the statistics and reports back through showStatistic, which copies
 * rows into the one statisticBean the adapter was built around. Tapping a row either reloads
 * statistics for that row's area or opens a search page for the current theme. initView must run
 * before initData, because initData fills the bean and its refresh relies on the listener and
 * adapter set up there.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FindStatisticBean;
import com.lanvatia.commlib.common.view.adapter.FindItemStatisticAdapter;
import com.lanvatia.commlib.common.view.presenter.FindStatisticPresenter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;

/**
 * 统计
 */

public class FindStatisticFragment extends BaseFragment {
    View           rootView;
    private NFRcyclerView  recyclerView;

    private FindItemStatisticAdapter adapter;
    FindStatisticBean        statisticBean;
    FindStatisticPresenter presenter;

    private String region;
    private String regionName;
    private String type;
    private String themeAlias;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is cached in a field, so inflation and setup happen only on the first call
        // and the loaded rows survive when the view is recreated.
        if(rootView==null) {
            rootView = View.inflate(getContext(), R.layout.module_findstatitic_frag, null);
            initView(rootView);
            initData();
        }
        // A cached root can still be attached to its old container. It is detached here, because a
        // view that has a parent cannot be added to another one.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null)
            vg.removeView(rootView);
        return rootView;
    }

    /**
     * 获取参数
     */
    private void initData() {
        // getArguments() must be non-null here. A missing key gives a null string, and a null
        // themeAlias makes the switch in searchByType throw once a row leads there.
        region = getArguments().getString("region");
        regionName = getArguments().getString("regionname");
        themeAlias = getArguments().getString("themealias");
        type = getArguments().getString("type");
        // The list must be non-null before the first result arrives, because showStatistic clears
        // it before any check.
        statisticBean.list =  new ArrayList<>();
        statisticBean.parentCountJson = new FindStatisticBean.ParentCountJsonBean();
        // The presenter is created before refresh(), since the refresh listener calls it.
        presenter = new FindStatisticPresenter(this);
        recyclerView.refresh();
    }

    private void initView(View rootView) {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.rv_list);
        // The adapter keeps this same instance, so showStatistic updates it in place rather than
        // replacing it, and the adapter sees the new rows.
        statisticBean = new FindStatisticBean();
        adapter = new FindItemStatisticAdapter(hostActivity,statisticBean);
        adapter.setEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                // A tap on the empty view simply retries the load.
                recyclerView.refresh();
            }
        });
        adapter.setItemClickListener(new FindItemStatisticAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (statisticBean.list == null)
                    return;
                // A row with no child counts (childCountJson null or totalCount 0) opens the
                // search for the fragment's own region, not for the row's area.
                if (statisticBean.list.get(pos).childCountJson == null || statisticBean.list.get(pos).childCountJson.totalCount == 0) {
                    searchByType(region);
                } else {
                    FindStatisticBean.ListBean itemBean = statisticBean.list.get(pos);
                    // At region level 4 the row's area is searched directly. Below 4 the list
                    // reloads for that area, so a row at level 3 drills one step down. Above 4
                    // nothing happens.
                    if (itemBean != null && CommonUtils.getRegionLevel(itemBean.areacode) == 4) {
                        searchByType(itemBean.areacode);
                    } else if (itemBean != null && CommonUtils.getRegionLevel(itemBean.areacode) < 4) {
                        presenter.loadStatistics(itemBean.areacode, itemBean.areaName, themeAlias, type);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);

        // Load-more is off because the whole list arrives in one response.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads the starting region from the arguments, even
                // after a drill-down.
                presenter.loadStatistics(region, regionName, themeAlias, type);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void searchByType(String areacode) {
        // Any theme alias other than the four cases leads to no navigation.
        switch (themeAlias) {
            case "zhaogongzuo":
                RouteNavigator.openUrl(ActivityUrls.findJobListUrl(areacode, UserSession.getUserId(), "找工作"), "");
                break;
            case "zhaogongjiang":
                RouteNavigator.openUrl(ActivityUrls.findCraftsmanListUrl(areacode, UserSession.getUserId(), "找工匠"), "");
                break;
            case "zhaoduixiang":
                RouteNavigator.openUrl(ActivityUrls.findFriendListUrl(areacode, UserSession.getUserId(), "找对象"), "");
                break;
            case "zhaonongji":
                RouteNavigator.openUrl(ActivityUrls.findFarmerUrl(areacode, UserSession.getUserId(), "找农机"), "");
                break;

        }
    }

    public void showStatistic(FindStatisticBean statisticBean) {
        // The rows are cleared before the result is checked, so a null or empty result also
        // removes stale rows. Empty type 1 marks a null result and 0 an empty list. In both cases
        // the previous parentCountJson is kept.
        this.statisticBean.list.clear();
        // The refresh indicator is stopped for every outcome.
        recyclerView.refreshComplete();
        if (statisticBean == null) {
            adapter.setEmptyType(1);
        } else {
            if (statisticBean.list == null || statisticBean.list.size() == 0) {
                adapter.setEmptyType(0);
            } else {
                this.statisticBean.parentCountJson = statisticBean.parentCountJson;
                this.statisticBean.list.addAll(statisticBean.list);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }
}
