/*
 * Searches villages and communities by keyword, one page at a time, and lists the results. A
 * VillageSelectEvent with a non-empty keyword restarts at page 1, and load-more moves pageIndex on
 * while it is below totalPages from the last reply. Results build up in searchBean.result, the
 * list the adapter was built on. requestSeq lets only the newest request's reply change that list,
 * and pull-to-refresh is turned off.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.RegionSearchBean;
import com.lanvatia.commlib.common.model.eventbean.VillageSelectEvent;
import com.lanvatia.commlib.common.view.adapter.VillageSelectAdapter;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 社区选择
 */

public class VillageSelectFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private NFRcyclerView recyclerView;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    RegionSearchBean searchBean;
    VillageSelectAdapter adapter;
    String keyword;
    int pageIndex = 1;
    int pageSize = 20;
    int totalPages = 1;
    /**
     * Incremented for each request; a reply whose captured number no longer matches is ignored, so
     * a slow page from an older keyword cannot mix into new results.
     */
    private int requestSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_villagesearch_list, null);
            hostActivity = getActivity();
            EventBusUtils.register(this);
            initViews(rootView);
            initAdapter();
        }
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    private void initAdapter() {
        searchBean = new RegionSearchBean();
        // The adapter is built on this list, and later replies clear and extend it in place rather
        // than replacing it.
        searchBean.result = new ArrayList<>();
        adapter = new VillageSelectAdapter(searchBean.result, hostActivity);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(hostActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 不做下拉刷新
                recyclerView.setNoMore(false);
            }

            @Override
            public void onLoadMore() {
                // While the first-page loading layout is visible, load-more is ended without a
                // request.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    recyclerView.loadMoreComplete();
                    return;
                }
                // With totalPages 3 and pageIndex 3 the no-more footer is shown; with pageIndex 2
                // it requests page 3 using the saved keyword.
                if (totalPages > pageIndex) {
                    pageIndex += 1;
                    search(keyword);
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }
    @Subscribe
    public void VillageSelectEvent(VillageSelectEvent villageSelectEvent){
        // A new keyword resets paging and the no-more footer before searching.
        if (villageSelectEvent != null && !CommonUtils.isEmptyValue(villageSelectEvent.searchEvent)){
            pageIndex = 1;
            recyclerView.setNoMore(false);
            keyword = villageSelectEvent.searchEvent;
            search(keyword);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    public void search(String keyword) {
        // An empty keyword only shows a toast, and no request is made.
        if (CommonUtils.isEmptyValue(keyword)) {
            ToastUtils2.show("请输入关键词");
            return;
        }
        if (pageIndex == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        final int seq = ++requestSeq;
        // The page is captured because pageIndex can change before the reply arrives.
        final int requestPage = pageIndex;
        RegionApi.queryAddressPage(keyword, "5", pageIndex, pageSize, new CachedGenericCallback<RegionSearchBean>() {
            @Override
            public void onResult(int code, RegionSearchBean regionSearchBean, String msg, int cacheType) {
                if (seq != requestSeq) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                // A first-page reply replaces the results; a later page appends and ends the
                // load-more spinner.
                if (requestPage == 1) {
                    searchBean.result.clear();
                }else {
                    recyclerView.loadMoreComplete();
                }
                if (code == 0 && regionSearchBean != null && regionSearchBean.result != null) {
                    totalPages = regionSearchBean.totalpage;
                    searchBean.result.addAll(regionSearchBean.result);
                } else if (requestPage > 1) {
                    pageIndex = requestPage - 1;
                }
                if (searchBean.result.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    emptyLayout.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setPullRefreshEnabled(false);
        loadingLayout = rootView.findViewById(R.id.ll_loading);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyText.setText("没有相关的村或社区");
    }

    @Override
    public void onClick(View v) {
    }
}
