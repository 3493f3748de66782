/*
 * Shows a paged list of activities for the area code and manager flag from the fragment arguments.
 * The list is requested with status filter "2" and rendered by a ZhengXieActivityAdapter built
 * with 2 and that flag. The first load is started with refreshLayout.startRefresh, so it takes the
 * same onRefresh path as a pull: pageIndex is reset to 1, then loadData runs. Load-more advances
 * pageIndex until it matches totalPage from the latest successful reply. The reply callback ends
 * the matching animation, then clears dutyList for page 1 or appends for later pages and sets the
 * adapter again; on error it shows a toast and winds pageIndex back.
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

public class EndFragement extends BaseFragment{
    private View rootView;

    private ListView listView;

    private View emptyLayout;
    private Button emptyButton;

    private int pageIndex = 1, pageSize = 20, totalPage;

    private ZhengXieActivityAdapter adapter;
    private String areaCode;
    private boolean manager;
    private List<ZhengXieListBean.DetailActivities> dutyList;

    private TwinklingRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_zhengxie_list, null);
        dutyList = new ArrayList<>();
        areaCode = getArguments().getString("areacode");
        // getBoolean returns false when "isManager" is missing, so such callers are treated as
        // non-managers.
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
        emptyButton.setOnClickListener(this);

        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);

        adapter = new ZhengXieActivityAdapter(getActivity(), 2,manager);
        listView.setAdapter(adapter);
        setListeners();
        // The refresh listener is already in place, so this call leads to onRefresh and
        // loadData(1).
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
            // Asks for 20 rows per page as a literal, the same value pageSize holds; changing
            // pageSize alone does not change this request.
            QuestionListApi.loadUserQuestions(areaCode, String.valueOf(page), String.valueOf(20), "2",manager, new CachedGenericCallback<ZhengXieListBean>() {
                @Override
                public void onResult(int code, ZhengXieListBean result, String errMessage, int pages) {
                    // Branches on the captured page, not on pageIndex, so a page-1 reply ends the
                    // refresh header and any later page ends the load-more footer.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else{
                        refreshLayout.finishLoadmore();
                    }
                    if (code == 0) {
                        totalPage = result.totalpage;
                        // Only a successful page-1 reply empties the list, so old rows stay on
                        // screen during a refresh and after a failed one.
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
                        // Example: load-more for page 2 fails while pageIndex is 2, so pageIndex
                        // returns to 1 and the next load-more requests page 2 again.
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
        // Both branches hide the button; only the non-manager branch sets its text. Once the list
        // has been empty, the button stays hidden, because hideEmpty does not touch it.
        if(manager){
            emptyButton.setVisibility(View.GONE);
        }else {
            emptyButton.setVisibility(View.GONE);
            emptyButton.setText("民情工作室");
        }
    }

    private void hideEmpty(){
        emptyLayout.setVisibility(View.GONE);
    }

    public void refresh(){
        refreshLayout.startRefresh();
    }
}
