/*
 * Shows a paged list of activities for the area code and manager flag passed in the fragment
 * arguments. The list is requested with status filter "1" and shown by a ZhengXieActivityAdapter
 * built with 1 and the same flag. The first load goes through refreshLayout.startRefresh, so it
 * runs the same onRefresh path as a user pull: pageIndex goes back to 1, then loadData runs.
 * Load-more steps pageIndex forward until it equals totalPage. Each reply ends the matching header
 * or footer animation, then replaces or extends dutyList and gives it to the adapter; a failure is
 * toasted and undoes the page step.
 */
package com.lanvatia.nw.zhengxiecloud.view.fragment;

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
import com.lanvatia.commlib.question.api.QuestionListApi;
import com.lanvatia.commlib.question.model.ZhengXieListBean;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.view.adapter.ZhengXieActivityAdapter;

import java.util.ArrayList;
import java.util.List;

public class BeginFragement extends BaseFragment {
    private View rootView;

    private ListView listView;

    private View emptyLayout;
    private Button emptyButton;

    private int pageIndex = 1, pageSize = 20, totalPage;

    private ZhengXieActivityAdapter adapter;
    private String areaCode;
    /**
     * Read from the "isManager" argument, which is false when the key is absent. It goes to the
     * request and the adapter, and it decides whether the empty-state button shows.
     */
    private boolean manager;
    private List<ZhengXieListBean.DetailActivities> dutyList;


    private TwinklingRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_zhengxie_list, null);
        dutyList = new ArrayList<>();
        areaCode = getArguments().getString("areacode");
        manager = getArguments().getBoolean("isManager");
        initViews();
        setListeners();
        return rootView;
    }

    private void initViews() {

        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.list);

        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyButton = (Button) rootView.findViewById(R.id.btn_empty);
        // The empty button's clicks reach onClick, which passes 3 to
        // RouteNavigator.openPeopleStudio.
        emptyButton.setOnClickListener(this);

        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);

        adapter = new ZhengXieActivityAdapter(getActivity(), 1,manager);
        listView.setAdapter(adapter);
        setListeners();
        // The listener must be set before this call, since startRefresh is what leads to onRefresh
        // and the first loadData(1).
        refreshLayout.startRefresh();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                loadData(pageIndex);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // With totalPage 4 and pageIndex 4 it shows the toast and ends the footer; with
                // pageIndex 3 it requests page 4. totalPage is 0 until a reply arrives, so an
                // early load-more asks for page 2.
                if(totalPage == pageIndex){
                    ToastUtils.show(getActivity(),"没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                pageIndex += 1;
                loadData(pageIndex);
            }
        });
    }

    public void loadData(final int page) {
        try {
            QuestionListApi.loadUserQuestions(areaCode, String.valueOf(page), String.valueOf(pageSize), "1", manager, new CachedGenericCallback<ZhengXieListBean>() {
                @Override
                public void onResult(int code, ZhengXieListBean result, String errMessage,int pages) {
                    // The captured page decides clear or append. A successful page-1 reply replaces
                    // the list, and later pages add to it.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    if (code == 0) {
                        totalPage = result.totalpage;
                        if (page == 1) dutyList.clear();
                        if (result.list == null || result.list.size() == 0) {
                            showEmpty();
                        } else {
                            dutyList.addAll(result.list);
                            hideEmpty();
                        }
                        adapter.setItems(dutyList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Restores the previous page so that a retry asks for the same page. The
                        // pageIndex check leaves alone a reset made by a newer refresh.
                        if (page > 1 && pageIndex == page) {
                            pageIndex = page - 1;
                        }
                        ToastUtils.show(errMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_empty:
                RouteNavigator.openPeopleStudio(3);
                break;
        }
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        // Managers see the empty layout without the button. Other users get the button, whose
        // click is handled in onClick.
        if(manager){
            emptyButton.setVisibility(View.GONE);
        }else {
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText("现在没有委员在线值班,先到民情工作室看看吧!");
            emptyButton.setText("民情工作室");
        }
    }

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Public entry that lets the host reload from page 1 through the refresh header.
     */
    public void refresh() {
        refreshLayout.startRefresh();
    }

    public ListView getListView() {
        return listView;
    }
}
