/*
 * Screen listing the traffic police home sections through a presenter that handles loading and
 * paging. The adapter gets its items from buildHomeItems once. After that, onDataChanged only
 * notifies it, so updates must reach the adapter through that same list. A tab change in the
 * adapter switches the presenter's source type and refreshes.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.contract.DoworkContract;
import com.lanvatia.commlib.dowork.presenter.DoworkHomePresenter;
import com.lanvatia.commlib.dowork.view.adapter.CityTrafficPoliceAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;

/**
 * 说明：益阳市，交警
 */
public class CityTrafficPoliceActivity extends BaseActivity implements DoworkContract.View, CityTrafficPoliceAdapter.TabChangeListener {
    private DoworkHomePresenter presenter;
    private NFRcyclerView recyclerView;
    private CityTrafficPoliceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_traffic_pollice);
        // The presenter is created before initViews, which uses it for the adapter's items and
        // inside the loading listener.
        initPresenter();
        initViews();
        loadData();
    }

    private void initViews() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setAllClickListeners(this);
        headerView.setTitle("益阳交警");
        headerView.setLeftIcon(R.mipmap.title_back);

        recyclerView = (NFRcyclerView) findViewById(R.id.police_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoadingDialog();
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        adapter = new CityTrafficPoliceAdapter(this, presenter.buildHomeItems());
        adapter.setTabChangeListener(this);
        recyclerView.setAdapter(adapter);
        // refresh() runs the listener's onRefresh, so the presenter's refresh starts as soon as
        // the views are set up.
        recyclerView.refresh();
    }

    private void loadData() {
        // These three loads are separate from the list refresh already started in initViews.
        presenter.loadPoliceMenus();
        presenter.loadBanners();
        presenter.loadBusinessMenus();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }


    public void initPresenter() {
        presenter = new DoworkHomePresenter(this);
    }

    @Override
    public void onDataChanged() {
        // Both completion calls run whichever load finished, so this one callback serves refresh
        // and load-more alike.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        recyclerView.setNoMore(presenter.isLastPage());
        dismissLoadingDialog();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabChanged(int sourceType) {
        // The source type is set before refresh so the reload uses the newly chosen tab.
        presenter.setSourceType(sourceType);
        showLoadingDialog();
        presenter.refresh();
    }
}
