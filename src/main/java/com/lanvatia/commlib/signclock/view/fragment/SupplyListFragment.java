/*
 * Shows the session user's paged list of supplementary clock-in requests for the group named in
 * the "groupId" argument. ApplyListPresenterImpl holds the list and the page counter, and the
 * adapter shares presenter.getSupplyList(). The presenter's results arrive through showSupplyList,
 * setNoMoreData and showLoading. A SupplyPutEvent triggers a refresh that starts again at page 1.
 */
package com.lanvatia.commlib.signclock.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.contract.SignClockContract;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.model.SupplyPutEvent;
import com.lanvatia.commlib.signclock.presenter.ApplyListPresenterImpl;
import com.lanvatia.commlib.signclock.view.adapter.SupplyListAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 补打卡列表
 */

public class SupplyListFragment extends BaseFragment implements SignClockContract.ApplyListView {

    View rootView;

    private NFRcyclerView recyclerView;
    ApplyListPresenterImpl presenter;
    SupplyListAdapter adapter;
    private String groupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs once. initPresenter must come before initList because the adapter takes the
        // presenter's list, and refresh() comes last so the loading listener is already in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.module_frag_supplyfragment, null);
            hostActivity = getActivity();
            EventBusUtils.register(this);
            groupId = getArguments().getString("groupId");
            initViews(rootView);
            initPresenter();
            initList();
            recyclerView.refresh();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made when the view was first created.
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void SupplyPutEvent(SupplyPutEvent event) {
        // Ignored until the views exist.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }


    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        adapter = new SupplyListAdapter(hostActivity, presenter.getSupplyList());
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the no-more flag and resets the presenter to page 1 before loading.
                recyclerView.setNoMore(false);
                if (presenter != null) {
                    presenter.page = 1;
                    presenter.loadSupplyList();
                }
            }

            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    // Advancing the page is left to the presenter; the end of the list is
                    // signalled through setNoMoreData.
                    presenter.loadMoreSupply();
                }
            }
        });
    }


    public void initPresenter() {
        presenter = new ApplyListPresenterImpl(this);
        presenter.setGroupId(groupId);
        // The list always belongs to the logged-in user; only the group comes from the arguments.
        presenter.setUserId(UserSession.getUserId());
    }

    @Override
    public void onClick(View v) {
    }

    private void initViews(View rootView) {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.rv_list);

    }


    @Override
    public void showClockGroup(ClockGroup.ListBean clockGroup) {

    }

    @Override
    public void onGroupResult(int result, String ret) {

    }

    @Override
    public void showApplyList() {

    }

    @Override
    public void showSupplyList() {
        // Redraws from the list shared with the presenter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setNoMoreData(boolean noMore) {
        if (recyclerView != null) {
            recyclerView.setNoMore(noMore);
        }
    }

    @Override
    public void showLoading() {
        if (recyclerView != null) {
            // Ends the pull-to-refresh animation started by refresh().
            recyclerView.refreshComplete();
        }
    }
}
