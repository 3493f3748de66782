/*
 * Shows a paged, pull-to-refresh list of point records fetched with status "0" for the party code
 * stored in app preferences. onCreateView creates the integrals list and builds the views, which
 * attach the adapter and immediately load page 1. The refresh listener reloads page 1, and
 * load-more requests the next page until totalPage is reached. loadPage replaces the records on
 * page 1 and appends them on later pages, then toggles an empty layout whose button restarts the
 * refresh.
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
 * 待审核积分
 */
public class WaitAuditFragement extends BaseFragment {
    private View rootView;
    private ListView listView;
    private TwinklingRefreshLayout refreshLayout;
    private View emptyLayout;
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Stays 0 until a page with records arrives, and is only updated from pages that have records.
     */
    private int totalPage;
    private List<IntegralsBean.IntegralBean> integrals;
    private IntegralAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_integral_wait_audit, null);
        // Created before initViews because the loadPage call made from there appends to it.
        integrals = new ArrayList<>();
        initViews();
        initListeners();
        return rootView;
    }

    private void initViews() {
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.list);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyLayout.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the pull-to-refresh path, so the button reloads page 1 with the header
                // animation.
                refreshLayout.startRefresh();
            }
        });
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        adapter = new IntegralAdapter(getActivity(), 0);
        listView.setAdapter(adapter);
        initListeners();
        loadPage(pageNum);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNum = 1;
                loadPage(pageNum);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Stops when the current page equals totalPage; e.g. with totalPage 3, pageNum 3
                // shows the toast, while pageNum 2 advances to 3 and loads it.
                if (totalPage == pageNum) {
                    ToastUtils.show(getActivity(), "没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    ++pageNum;
                    loadPage(pageNum);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    public void loadPage(final int page) {
        try {
            final String partyCode = AppPrefs.getInstance().getCreativeString("manager_party_code", "");
            // Returns before any request when no party code is stored, so the callback that
            // finishes the spinners does not run.
            if (CommonUtils.isEmptyValue(partyCode)) return;
            PartyApi.listStatusRecords(partyCode, String.valueOf(page), String.valueOf(pageSize), "0", new CachedGenericCallback<IntegralsBean>() {
                @Override
                public void onResult(int code, IntegralsBean bean, String msg, int id) {
                    // Page 1 marks a refresh and any other page a load-more, so the matching
                    // spinner ends before the result code is checked, even on error.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    if (code == 0) {
                        if (page == 1) {
                            // Page 1 replaces the records; later pages add to the same list, which
                            // the adapter receives again below.
                            integrals.clear();
                        }
                        if (bean.list != null) {
                            integrals.addAll(bean.list);
                        }
                        adapter.setIntegrals(integrals);
                        adapter.notifyDataSetChanged();
                        // Emptiness is judged from this page's records alone, so a later page with
                        // no records also shows the empty layout.
                        if (bean.list == null || bean.list.size() == 0) {
                            showEmpty();
                        } else {
                            totalPage = bean.totalpage;
                            hideEmpty();
                        }
                    } else {
                        ToastUtils.show(msg);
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

    /**
     * Lets an outside caller trigger the same reload as a pull-down, through the refresh listener.
     */
    public void refresh() {
        refreshLayout.startRefresh();
    }
}
