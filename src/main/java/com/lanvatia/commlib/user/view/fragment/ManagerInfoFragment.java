/*
 * Shows a paged, pull-to-refresh list of ManagerInfoBean items for the type, theme alias and area
 * code passed in the fragment's arguments. The view is built once: widgets are bound, arguments
 * read, the list and adapter set up, and the presenter created, after which the first refresh
 * starts. Refresh and load-more call the presenter with the current user id, and it answers
 * through showList and showNoMore. EventBus delete and edit events force a reload; the fragment
 * registers with EventBus on first view creation and unregisters in onDestroy.
 */
package com.lanvatia.commlib.user.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.BstDelEvent;
import com.lanvatia.commlib.user.contract.ManagerContract;
import com.lanvatia.commlib.user.presenter.ManagerPresenter;
import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.commlib.user.view.adapter.ManageInfoAdapter;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagerInfoFragment extends BaseFragment implements View.OnClickListener, ManagerContract.View2 {
    View rootView;
    private TextView emptyText;
    private Button emptyButton;
    private LinearLayout emptyLayout;
    ManagerPresenter presenter;
    ManageInfoAdapter adapter;
    /**
     * Shared with the adapter, which is notified after every change instead of being given a new
     * list.
     */
    List<ManagerInfoBean> dataList;

    private String type;
    private String themeAlias;
    private String areaCode;

    private NFRcyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initEmptyView binds recyclerView, readArguments supplies type and
        // themeAlias to the adapter in initList, and initPresenter comes last because it starts a
        // refresh that uses the presenter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_manageinfo_list, null);
            // Registration happens only with the first inflation, matching the single unregister
            // in onDestroy.
            EventBus.getDefault().register(this);
            initEmptyView();
            readArguments();
            initList();
            initPresenter();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initList() {
        dataList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(manager);
        adapter = new ManageInfoAdapter(dataList, hostActivity, type, themeAlias);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//刷新数据
                // A refresh restarts paging from page 1 with last id "0"; load-more advances the
                // presenter's page before requesting.
                presenter.setLastId("0");
                presenter.setPage(1);
                presenter.loadData(type, areaCode, UserSession.getUserId(), themeAlias);
            }

            @Override
            public void onLoadMore() {//加载更多
                presenter.nextPage();
                presenter.loadData(type, areaCode, UserSession.getUserId(), themeAlias);
            }
        });
    }

    private void readArguments() {
        // getArguments must be non-null; a missing key leaves its field null, and that null is
        // passed on to the adapter and presenter.
        type = getArguments().getString("type");
        themeAlias = getArguments().getString("themealias");
        areaCode = getArguments().getString("areacode");

    }

    private void initEmptyView() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyButton = rootView.findViewById(R.id.btn_empty);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty layout is hidden before retrying; showList shows it again if the
                // reload still returns nothing.
                emptyLayout.setVisibility(View.GONE);
                recyclerView.refresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public void initPresenter() {
        presenter = new ManagerPresenter(this);
        // refresh() runs the LoadingListener's onRefresh, which issues the first page request.
        recyclerView.refresh();//调接口
    }

    @Override
    public void showList(List<ManagerInfoBean> data, boolean isRefresh) {
        // noMore is cleared on every delivery and set again only by showNoMore.
        recyclerView.setNoMore(false);
        // A refresh replaces the contents and ends the pull animation; otherwise the page is
        // appended and load-more is ended. For example, 10 items followed by a load-more of 5
        // leaves 15, and a later refresh of 3 leaves 3.
        if (isRefresh) {
            dataList.clear();
            dataList.addAll(data);
            recyclerView.refreshComplete();
        } else {
            dataList.addAll(data);
            recyclerView.loadMoreComplete();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The empty layout appears only when the whole list is empty, not when one load-more page
        // is empty.
        if (dataList != null && dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoMore() {
        recyclerView.setNoMore(true);
    }

    /**
     * 删除成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBstDelEvent(BstDelEvent event) {
        // recyclerView is checked in case an event arrives before the view is bound; after the
        // refresh, the sticky copy of the event is removed so it is not delivered again.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
        EventBusUtils.removeStickyEvent(BstDelEvent.class);
    }

    /**
     * 发布修改成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleseSucEvent(EditLifeInfoEvent event) {
        // Same handling as the delete event: reload the list, then drop the sticky edit event.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
        EventBusUtils.removeStickyEvent(EditLifeInfoEvent.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
