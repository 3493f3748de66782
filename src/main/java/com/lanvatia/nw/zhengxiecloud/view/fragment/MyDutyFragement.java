/*
 * Shows the paged duty list for the area code in the fragment arguments, requested with status
 * filter "1" and the manager flag set to false, and drawn by a ZhengXieDutyAdapter built with 1.
 * initViews hides the empty button, attaches the adapter and calls loadData(1) directly under a
 * loading dialog. Pull-to-refresh and load-more then drive further pages through the same method.
 * Its callback shares pageIndex, totalPage and dutyList with the listeners: a successful page 1
 * replaces the rows, later pages append, and a failed later page undoes its page step.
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
import com.lanvatia.nw.zhengxiecloud.view.adapter.ZhengXieDutyAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyDutyFragement extends BaseFragment {
    private View rootView;

    private ListView listView;

    private View emptyLayout;
    private Button emptyButton;

    private int pageIndex = 1, pageSize = 20, totalPage;

    private ZhengXieDutyAdapter adapter;
    private String areaCode;
    private List<ZhengXieListBean.DetailActivities> dutyList;

    private TwinklingRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_zhengxie_list, null);
        dutyList = new ArrayList<>();
        // Requires an arguments bundle, since getArguments() is null without one; a missing
        // "areacode" key yields null.
        areaCode = getArguments().getString("areacode");

        initViews();
        setListeners();
        return rootView;
    }

    private void initViews() {

        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.list);

        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyButton = (Button) rootView.findViewById(R.id.btn_empty);
        emptyButton.setOnClickListener(this);
        // Hidden until showEmpty runs; after that it is shown and hidden together with the empty
        // layout.
        emptyButton.setVisibility(View.GONE);
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);

        adapter = new ZhengXieDutyAdapter(getActivity(),1);
        listView.setAdapter(adapter);
        setListeners();
        // Requests page 1 itself instead of through startRefresh; the callback still calls
        // finishRefreshing for page 1.
        loadData(pageIndex);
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
                // totalPage is 0 before the first reply, so a load-more at that point goes to page
                // 2. Once a reply reports, say, 2 pages, load-more at pageIndex 2 only shows the
                // toast and closes the footer.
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
            showLoadingDialog();
            QuestionListApi.loadUserQuestions(areaCode, String.valueOf(page), String.valueOf(pageSize), "1", false, new CachedGenericCallback<ZhengXieListBean>() {
                @Override
                public void onResult(int code, ZhengXieListBean result, String errMessage, int pages) {
                    // Runs first so the dialog closes whatever the result code.
                    dismissLoadingDialog();
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else{
                        refreshLayout.finishLoadmore();
                    }
                    if (code == 0) {
                        totalPage = result.totalpage;
                        // A refresh keeps the old rows until its reply succeeds, then clears them
                        // before adding page 1.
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
                        // If page 4 fails while pageIndex is still 4, pageIndex drops to 3 and the
                        // next load-more retries page 4. A refresh that reset pageIndex in between
                        // is not undone.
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
        switch (v.getId()){
            case R.id.btn_empty:
                RouteNavigator.openPeopleStudio(3);
                break;
        }
    }

    private void showEmpty(){
        emptyLayout.setVisibility(View.VISIBLE);
        emptyButton.setVisibility(View.VISIBLE);
    }

    private void hideEmpty(){
        emptyLayout.setVisibility(View.GONE);
        emptyButton.setVisibility(View.GONE);
    }

    /**
     * Lets a host reload from page 1 through the refresh listener.
     */
    public void refresh(){
        refreshLayout.startRefresh();
    }
}
