/*
 * Shows a paged list of duty entries for the area code passed in the fragment arguments, requested
 * with an empty status filter and the manager flag set to false. initViews connects the list to a
 * ZhengXieDutyAdapter and requests page 1 straight away under a loading dialog. After that,
 * pull-to-refresh resets to page 1 and load-more asks for the next page. Each reply goes through
 * loadData's callback, which ends the matching animation, then clears or extends dutyList and
 * hands the whole list back to the adapter. pageIndex, totalPage and dutyList are shared between
 * the listeners and that callback.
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
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.view.adapter.ZhengXieDutyAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllDutyFragement extends BaseFragment{
    private View rootView;

    private ListView listView;

    private View emptyLayout;
    private Button emptyButton;

    /**
     * pageIndex is the last page requested, stepped back when a later page fails, and pageSize the
     * rows asked for per page. totalPage comes from the last successful reply and stays 0 until one
     * arrives.
     */
    private int pageIndex = 1, pageSize = 20, totalPage;

    private ZhengXieDutyAdapter adapter;
    private String areaCode;
    /**
     * Owned here and handed to the adapter on every successful reply; it is created in
     * onCreateView before initViews, so it exists before the first loadData runs.
     */
    private List<ZhengXieListBean.DetailActivities> dutyList;

    private TwinklingRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_zhengxie_list, null);
        dutyList = new ArrayList<>();
        // Needs an arguments bundle: getArguments() returns null when none was set, and this line
        // would then throw. A missing key leaves areaCode null.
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
        emptyButton.setVisibility(View.GONE);

        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);

        adapter = new ZhengXieDutyAdapter(getActivity(),1);
        listView.setAdapter(adapter);
        setListeners();
        // Requests page 1 directly instead of through startRefresh, as the activity list fragments
        // do; the callback still calls finishRefreshing for page 1.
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
                // Stops only on exact equality. With totalPage 3 and pageIndex 3 it shows the
                // toast and ends the load-more; with pageIndex 2 it moves to 3 and asks for page
                // 3. Before the first successful reply totalPage is 0, so load-more goes on to
                // page 2.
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
           // Closed at the start of the callback, before any branch, so it is dismissed on success
           // and on error alike.
           showLoadingDialog();
            QuestionListApi.loadUserQuestions(areaCode, String.valueOf(page), String.valueOf(pageSize), "", false, new CachedGenericCallback<ZhengXieListBean>() {
                @Override
                public void onResult(int code, ZhengXieListBean result, String errMessage, int pages) {
                    dismissLoadingDialog();
                    // The captured page decides clear or append, not pageIndex at reply time. Old
                    // rows stay visible until page 1 answers successfully.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else{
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
                        // Steps back so the next load-more asks again for the failed page: if page
                        // 3 fails while pageIndex is 3, pageIndex becomes 2. If a refresh has
                        // since reset pageIndex to 1, the check fails and the reset stands.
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
     * Lets the host restart from page 1 through the refresh header's onRefresh handler.
     */
    public void refresh(){
        refreshLayout.startRefresh();
    }
}
