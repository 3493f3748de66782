/*
 * Shows the third tab's paged activity list for one area code, using list type "2" in
 * ZoneApi.getActivityList and ActivitiesAdapter mode 2. A pull refresh reloads page 1 and replaces
 * the items; load-more appends the next page until currentPage reaches totalPages. currentPage,
 * totalPages and activityList are shared between the refresh listener and the request callback. A
 * failed later page restores the previous page number. An empty response shows the empty layout,
 * and refresh() lets the host reload.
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
 * 第3面
 */

public class EndFragement extends BaseFragment {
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
     * Set from each successful response; load-more stops once currentPage equals it.
     */
    private int totalPages;

    /**
     * Last page number requested; it is moved forward before a load-more request and back when
     * that request fails.
     */
    private int currentPage = 1;

    private int pageSize = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs non-null arguments holding "areacode" and "isManager"; otherwise getArguments()
        // throws here.
        rootView = inflater.inflate(R.layout.frag_activity_list, null);
        activityList = new ArrayList<>();
        areaCode = getArguments().getString("areacode");
        isManager = getArguments().getBoolean("isManager");
        initViews();
        initRefresh();
        return rootView;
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
        // Mode 2 matches list type "2" sent in loadActivities.
        adapter = new ActivitiesAdapter(getActivity(), 2, isManager);
        listView.setAdapter(adapter);
        // Registers the listener before startRefresh so the initial refresh runs onRefresh and
        // loads page 1.
        initRefresh();
        refreshLayout.startRefresh();
    }


    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always starts again from page 1.
                currentPage = 1;
                loadActivities(currentPage);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with totalpage 2 and currentPage 2, no request is sent and only the "no
                // more" toast appears.
                if (totalPages == currentPage) {
                    ToastUtils.showWithContext(getActivity(), "没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Advanced before the request; the failure branch in the callback can undo this.
                currentPage++;
                loadActivities(currentPage);
            }
        });
    }

    public void loadActivities(int page) {
        try {
            // List type "2" selects this tab's activities; page and size go as strings.
            ZoneApi.getActivityList(areaCode, String.valueOf(page), String.valueOf(pageSize), "2", isManager, new CachedGenericCallback<ActivityListBean>() {
                @Override
                public void onResult(int i, ActivityListBean activityListBean, String errMsg, int s) {
                    // Page 1 ends the refresh spinner and later pages the load-more spinner. This
                    // happens before the result code is checked; a successful page 1 then replaces
                    // the list and later pages append.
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
                        // Only a failed later page that is still the current one rolls back, e.g.
                        // 4 back to 3. A refresh that reset currentPage in between is not
                        // overwritten.
                        if (page > 1 && currentPage == page) {
                            currentPage = page - 1;
                        }
                        ToastUtils.show(errMsg);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while sending the request is printed and no callback follows.
            e.printStackTrace();
        }
    }

    private void showEmpty() {
        // Shows the empty layout with the button hidden, whatever isManager is.
        emptyLayout.setVisibility(View.VISIBLE);
        if (isManager) {
            emptyButton.setVisibility(View.GONE);
        } else {
            emptyButton.setVisibility(View.GONE);
            emptyButton.setText("民情工作室");
        }
    }

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Public entry for the host to reload from page 1 through onRefresh.
     */
    public void refresh() {
        refreshLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {

    }
}
