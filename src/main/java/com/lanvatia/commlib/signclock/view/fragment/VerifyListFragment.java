/*
 * Shows one group's apply list, for the given type, in a pull-to-refresh, load-more list.
 * onCreateView builds the view once, creates an ApplyListPresenterImpl bound to this fragment as
 * its view, and starts a refresh. The list's refresh and load-more callbacks drive the presenter,
 * which calls back showApplyList, setNoMoreData and showLoading to redraw the list and end
 * loading. An ApplyPutEvent on the event bus (registered here, released in onDestroy) triggers a
 * reload from page one.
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
import com.lanvatia.commlib.signclock.model.ApplyPutEvent;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.presenter.ApplyListPresenterImpl;
import com.lanvatia.commlib.signclock.view.adapter.ApplyListAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;

import org.greenrobot.eventbus.Subscribe;

public class VerifyListFragment extends BaseFragment implements SignClockContract.ApplyListView {

    /**
     * Inflated once and kept across onCreateView calls, so the list, adapter and presenter survive
     * the fragment's view being recreated.
     */
    View rootView;
    ApplyListPresenterImpl presenter;
    ApplyListAdapter adapter;
    private NFRcyclerView recyclerView;
    private String groupId;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created once and reused on later calls
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.module_frag_verifyfragment, null);
            hostActivity = getActivity();
            EventBusUtils.register(this);
            // getArguments() must carry groupId and type; a fragment created without arguments
            // fails here.
            groupId =  getArguments().getString("groupId");
            type =  getArguments().getString("type");
            // Order matters: initPresenter needs groupId, and initRecyclerView needs both
            // recyclerView and presenter, since the adapter takes presenter.getApplyList(). The
            // refresh comes last and runs through onRefresh.
            initViews(rootView);
            initPresenter();
            initRecyclerView();
            recyclerView.refresh();
        }
        // A cached view may still be attached to the container from an earlier pass, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        adapter = new ApplyListAdapter(hostActivity, presenter.getApplyList());
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the end-of-list state and resets to page 1, so a pull-to-refresh reloads
                // from the start.
                recyclerView.setNoMore(false);
                if (presenter != null) {
                    presenter.page = 1;
                    presenter.loadApplyList(type);
                }
            }

            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    presenter.loadMoreApply(type);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void showClockGroup(ClockGroup.ListBean clockGroup) {

    }

    @Override
    public void showSupplyList() {

    }

    @Override
    public void setNoMoreData(boolean noMore) {
        // Presenter callbacks can arrive before the view is built, hence the null checks here and
        // in showApplyList and showLoading.
        if (recyclerView != null) {
            recyclerView.setNoMore(noMore);
        }
    }

    @Override
    public void showApplyList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGroupResult(int code, String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void ApplyPutEvent(ApplyPutEvent applyPutEvent) {
        if(recyclerView!=null){
            recyclerView.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading() {
        if (recyclerView != null) {
            // Ends the list's refresh or load-more indicator.
            recyclerView.refreshComplete();
        }
    }

    public void initPresenter() {
        presenter = new ApplyListPresenterImpl(this);
        presenter.setGroupId(groupId);
        presenter.setUserId(UserSession.getUserId());
    }

    private void initViews(View convertView) {
        recyclerView = (NFRcyclerView) convertView.findViewById(R.id.rv_list);
    }
}
