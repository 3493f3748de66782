/*
 * Shows integral status records requested with status value "1", twenty at a time, in a
 * pull-to-refresh list with an empty-state layout. Every request is keyed by the party code stored
 * in AppPrefs. A pull-down restarts at page 1, and a pull-up requests the next page until the page
 * counter reaches the total from the last non-empty response. The callback merges each page into
 * one kept list, hands it to an IntegralAdapter built with mode 1, and shows the empty layout only
 * when that kept list holds nothing.
 */
package com.lanvatia.commlib.party.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.IntegralsBean;
import com.lanvatia.commlib.party.view.adapter.IntegralAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：审核通过
 */
public class AuditPassFragement extends BaseFragment {
    private View rootView;
    private View emptyLayout;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private IntegralAdapter adapter;

    private List<IntegralsBean.IntegralBean> integrals;

    /**
     * Page counter shared by the refresh listener and loadPage; starts at 1 for the first request.
     */
    private int page = 1;
    /**
     * Twenty records per request, sent as the page size.
     */
    private int pageSize = 20;
    /**
     * Set only from a response that returned records; 0 before the first one.
     */
    private int totalPages;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The kept list must exist before initViews, since initViews issues the first request
        // whose callback adds to it.
        rootView = inflater.inflate(R.layout.frag_integral_status_audit, null);
        integrals = new ArrayList<>();
        initViews();
        initRefresh();
        return rootView;
    }

    private void initViews() {
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.list);

        emptyLayout = rootView.findViewById(R.id.empty_layout);
        // Tapping the empty-state button triggers the same pull-down path, reloading page 1.
        emptyLayout.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.startRefresh();
            }
        });
        ProgressLayout progressLayout = new ProgressLayout(getActivity());
        progressLayout.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(progressLayout);

        adapter = new IntegralAdapter(getActivity(), 1);
        listView.setAdapter(adapter);
        initRefresh();
        loadPage(page);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Going back to page 1 makes the callback drop the kept entries before adding the
                // fresh page.
                page = 1;
                loadPage(page);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With 20 per page and totalpage 2, pulling up at page 1 loads page 2, and pulling
                // up again at page 2 shows the "no more" toast without a request.
                if (totalPages == page) {
                    ToastUtils.showToast(getActivity(), "没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    page++;
                    loadPage(page);
                }
            }
        });
    }

    public void loadPage(int p) {
        try {
            // When no party code is stored the method returns before any request, leaving the list
            // unchanged.
            String code = AppPrefs.getInstance().getCreativeString("manager_party_code", "");
            if (CommonUtils.isEmptyValue(code)) return;
            PartyApi.listStatusRecords(code, String.valueOf(p), String.valueOf(pageSize), "1", new CachedGenericCallback<IntegralsBean>() {
                @Override
                public void onResult(int errorCode, IntegralsBean response, String errorMsg, int dataSource) {
                    // The requested page decides which indicator to stop: page 1 ends the refresh,
                    // any later page ends load more.
                    if (p == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    if (errorCode == 0) {
                        // Page 1 replaces the kept entries and later pages are appended to them.
                        // Emptiness is checked afterwards.
                        if (p == 1) integrals.clear();
                        if (response.list != null) integrals.addAll(response.list);
                        adapter.setIntegrals(integrals);
                        adapter.notifyDataSetChanged();
                        // The empty layout appears only when nothing is kept at all; an empty
                        // later page leaves the entries visible, and totalPages keeps its last
                        // value.
                        if (response.list == null || response.list.size() == 0) { if (integrals.isEmpty()) showEmpty(); }
                        else {
                            totalPages = response.totalpage;
                            hideEmpty();
                        }
                    } else {
                        // A non-zero error code leaves the kept list as it was and only shows the
                        // returned message.
                        ToastUtils.showText(errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Entry point for a host to reload from page 1 with the refresh animation.
     */
    public void refresh(){
        refreshLayout.startRefresh();
    }
}
