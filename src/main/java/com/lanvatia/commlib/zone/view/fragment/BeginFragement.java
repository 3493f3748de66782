/*
 * Shows a paged activity list for one area code, requested from ZoneApi.getActivityList with list
 * type "1" and rendered by ActivitiesAdapter in mode 1. Pull-to-refresh resets currentPage to 1,
 * and load-more advances it until it equals totalPages. The refresh listener and the request
 * callback share currentPage, totalPages and activityList. A failed later page rolls currentPage
 * back so the next load-more retries it. The host can reload through refresh(), and an empty
 * response shows an empty layout.
 */
package com.lanvatia.commlib.zone.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.commlib.zone.model.ActivityListBean;
import com.lanvatia.commlib.zone.view.adapter.ActivitiesAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一面
 */

public class BeginFragement extends BaseFragment {
    private View rootView;

    private String areaCode;

    private boolean isManager;

    private TwinklingRefreshLayout refreshLayout;

    private ListView listView;

    private List<DetailActivities> activityList;

    private ActivitiesAdapter adapter;

    private View emptyLayout;

    private Button emptyButton;

    /**
     * Total page count from the last successful response; onLoadMore compares it with currentPage.
     */
    private int totalPages;

    /**
     * Number of the last page requested. It is advanced before a load-more request and moved back
     * if that page fails.
     */
    private int currentPage = 1;

    private int pageSize = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must not be null and should carry "areacode" and "isManager", or this
        // line throws. The view is inflated without a parent.
        rootView = inflater.inflate(R.layout.frag_activity_list, null);
        activityList = new ArrayList<>();
        areaCode = getArguments().getString("areacode");
        isManager = getArguments().getBoolean("isManager");
        initViews();
        initRefresh();
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }


    private void initViews() {
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.list);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyButton = (Button) rootView.findViewById(R.id.btn_empty);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.startRefresh();
            }
        });
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        // Mode 1 here pairs with list type "1" in the request.
        adapter = new ActivitiesAdapter(getActivity(), 1, isManager);
        listView.setAdapter(adapter);
        // The listener must be in place before startRefresh, so the first refresh reaches
        // onRefresh and loads page 1.
        initRefresh();
        refreshLayout.startRefresh();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                currentPage = 1;
                loadActivities(currentPage);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: totalpage 3 and currentPage 3 shows "no more", stops the spinner, and
                // sends no request.
                if (totalPages == currentPage) {
                    ToastUtils.showWithContext(getActivity(), "没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                currentPage++;
                loadActivities(currentPage);
            }
        });
    }

    public void loadActivities(int page) {
        try {
            // The page number and page size are sent as strings; "1" selects this tab's list.
            ZoneApi.getActivityList(areaCode, String.valueOf(page), String.valueOf(pageSize), "1", isManager, new CachedGenericCallback<ActivityListBean>() {
                @Override
                public void onResult(int i, ActivityListBean activityListBean, String errMsg, int s) {
                    // The spinner matching the request is closed whether or not the request
                    // succeeded. A successful page-1 result clears the list, so a refresh replaces
                    // the items instead of appending.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    if (i == 0) {
                        totalPages = activityListBean.totalpage;
                        if (page == 1) activityList.clear();
                        if (activityListBean.list == null || activityListBean.list.size() == 0) {
                            showEmpty();
                        } else {
                            activityList.addAll(activityListBean.list);
                            hideEmpty();
                        }
                        adapter.setActivities(activityList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Example: a load-more raises currentPage from 2 to 3 and page 3 fails, so
                        // it drops back to 2 and the next load-more asks for 3 again. If a refresh
                        // has already reset currentPage to 1, the check leaves it alone.
                        if (page > 1 && currentPage == page) {
                            currentPage = page - 1;
                        }
                        ToastUtils.show(errMsg);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while issuing the request are only printed, and no callback runs.
            e.printStackTrace();
        }
    }

    private void showEmpty() {
        // An empty page shows the empty layout; the empty button is hidden in both branches.
        emptyLayout.setVisibility(View.VISIBLE);
        if (isManager) {
            emptyButton.setVisibility(View.GONE);
        } else {
            emptyButton.setVisibility(View.GONE);
        }
    }

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Lets the host reload the list through the same onRefresh path, starting from page 1.
     */
    public void refresh() {
        refreshLayout.startRefresh();
    }

    public ListView getListView() {
        return listView;
    }
}
