/*
 * Shows a paged list of activities for one area code in a pull-to-refresh list, fetching pages of
 * 20 through ZoneApi.getActivityList and drawing them with ActivitiesAdapter. onCreateView reads
 * the arguments, then initViews wires the views and starts a refresh, which reaches loadPage(1)
 * through the listener set in initRefresh. Pulling down reloads page 1, and load-more asks for the
 * next page. The fields pageNo, totalPages and activities are shared by the listener and the
 * response callback. The callback uses the page it asked for to choose between replacing and
 * appending, and to pick which spinner to stop.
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

public class NoBeginFragement extends BaseFragment {

    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private ActivitiesAdapter adapter;
    /**
     * Rows gathered across all loaded pages; cleared only when a page-1 response succeeds, and
     * passed whole to the adapter after each success.
     */
    private List<DetailActivities> activities;
    /**
     * Page count from the last successful response; stays 0 until one arrives.
     */
    private int totalPages;
    private String areaCode;
    /**
     * Last page asked for: reset to 1 on refresh, raised before a load-more request and lowered
     * again if that request fails.
     */
    private int pageNo=1, pageSize=20;
    private View emptyView;
    private Button emptyButton;
    /**
     * Read from the arguments and passed both to the adapter and to every list request.
     */
    private boolean isManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_activity_list, null);
        activities = new ArrayList<>();
        // The fragment must be created with an arguments bundle, since getArguments returns null
        // when none was set and these reads would then throw.
        areaCode = getArguments().getString("areacode");
        isManager = getArguments().getBoolean("isManager");
        initViews();
        initRefresh();
        return rootView;
    }

    private void initViews(){
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.list);
        emptyView = rootView.findViewById(R.id.empty_layout);
        emptyButton = (Button) rootView.findViewById(R.id.btn_empty);
        // The empty layout's button triggers the same pull-to-refresh path, so it reloads from
        // page 1.
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.startRefresh();
            }
        });
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        adapter = new ActivitiesAdapter(getActivity(), 0, isManager);
        listView.setAdapter(adapter);
        // The listener must be registered before startRefresh below, because that call is what
        // fires onRefresh and so loads the first page.
        initRefresh();
        refreshLayout.startRefresh();
    }
    private void initRefresh(){
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                loadPage(pageNo);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Stops once the current page equals the server's page count, e.g. totalPages 3
                // and pageNo 3 gives a toast and no request.
                if (totalPages == pageNo) {
                    ToastUtils.show(getActivity(),"没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                pageNo++;
                loadPage(pageNo);
            }
        });
    }

    /**
     * The parameter shadows the pageNo field, so inside the callback pageNo is the page this
     * request asked for, while NoBeginFragement.this.pageNo is the field, which may have moved on.
     */
    public void loadPage(int pageNo){
        try {
            ZoneApi.getActivityList(areaCode, String.valueOf(pageNo), String.valueOf(pageSize), "0", isManager,new CachedGenericCallback<ActivityListBean>() {
                @Override
                public void onResult(int cmd, ActivityListBean result, String msg, int cacheTime) {
                    // The spinner is stopped before cmd is checked, so the header or footer closes
                    // on both success and failure.
                    if (pageNo == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    if (cmd == 0) {
                        totalPages = result.totalpage;
                        // Clearing only on page 1 makes a refresh replace the list while later
                        // pages append to it.
                        if (pageNo == 1) activities.clear();
                        // Any response with a null or empty list shows the empty layout, whatever
                        // page was asked for.
                        if (result.list != null && result.list.size() != 0) {
                            activities.addAll(result.list);
                            hideEmpty();
                        } else {
                            showEmpty();
                        }
                        adapter.setActivities(activities);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failed load-more moves the field back one page, but only if no newer
                        // request has changed it. For example, with the field at 2 after a
                        // load-more from 1, a failure sets it to 1 so the next load-more asks for
                        // 2 again.
                        if (pageNo > 1 && NoBeginFragement.this.pageNo == pageNo) {
                            NoBeginFragement.this.pageNo = pageNo - 1;
                        }
                        ToastUtils.show( msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        if (isManager) {
            emptyButton.setVisibility(View.GONE);
        } else {
            emptyButton.setVisibility(View.GONE);
            emptyButton.setText("民情工作室");
        }
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * No click handling happens here; the empty button gets its listener in initViews.
     */
    @Override
    public void onClick(View v) {

    }
    /**
     * Lets the host reload from page 1 through the same onRefresh path.
     */
    public void refresh(){
        refreshLayout.startRefresh();
    }
}
