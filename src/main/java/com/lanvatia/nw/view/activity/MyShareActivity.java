/*
 * Wires a SharePresenter to a list of share records. The activity starts the first refresh and
 * forwards pull-to-refresh, load-more and tab changes to the presenter. The presenter answers
 * through showShareStats and onRecordsLoaded, the callbacks of TimeContract.Presenter. Loading
 * more starts disabled and is switched on after each load only while presenter.hasMore() is true.
 */
package com.lanvatia.nw.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nw.R;
import com.lanvatia.nw.home.SharePresenter;
import com.lanvatia.nw.view.adapter.MyShareAdapter;
import com.lanvatia.nw.view.contract.TimeContract;
import com.lanvatia.nw.widget.NFTabLayoutView;

/**
 * 我的分享
 */
@Route(path = "/user/myshare")
public class MyShareActivity extends BaseActivity implements TimeContract.Presenter, NFTabLayoutView.OnTabSelectListener {

    private SharePresenter presenter;
    private MyShareAdapter adapter;
    private LoadMoreAdapter loadMoreAdapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_share);
        setupHeaderWithTitle(R.id.header_view, "我的分享");

        presenter = new SharePresenter(this);
        adapter = new MyShareAdapter(presenter.getRecords());
        adapter.setTabListener(this);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        RecyclerView dataRecyclerView = findViewById(R.id.data_rv);
        dataRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer starts with loading disabled, so it cannot fire before the first page is in.
        loadMoreAdapter = LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.view_footer_load_more)
                .setShowNoMoreEnabled(true)
                .setLoadMoreEnabled(false)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled viewHolder) {
                        // Asks for the next page only while the footer is enabled, that is, while
                        // hasMore() was true at the last load.
                        if (viewHolder.getLoadMoreEnabled()) {
                            presenter.loadMore();
                        }
                    }
                })
                .into(dataRecyclerView);

        presenter.refresh();
    }

    @Override
    public void onTabSelected(int position) {
        // Tabs 新闻, 动态 and 问答 are share types and content modes 1, 2 and 3.
        adapter.setSelectedTab(position);
        adapter.setContentMode(position + 1);
        presenter.setShareType(position + 1);
        // setRefreshing(true) only shows the spinner and does not call the OnRefreshListener;
        // onRecordsLoaded hides it again.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showShareStats(int shareCount, int rank, int readCount) {
        adapter.setRankText(rank + "");
        adapter.setTotalText(shareCount + "");
        // Only row 0 is redrawn, so the rank and total texts must be shown by that row.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onRecordsLoaded() {
        refreshLayout.setRefreshing(false);
        // hasMore() is read after every load, so a refresh can switch loading more back on.
        loadMoreAdapter.setLoadMoreEnabled(presenter.hasMore());
        // A full redraw, since a refresh may replace every record.
        adapter.notifyDataSetChanged();
    }
}
