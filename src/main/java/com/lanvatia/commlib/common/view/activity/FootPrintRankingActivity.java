/*
 * Shows a paged footprint ranking list whose data is loaded by FootPrintRankingPresenter.
 * Pull-to-refresh calls reload and scrolling to the end calls loadMore. The presenter reports back
 * through RetryView.refreshList, which ends both loading states and redraws the list. Tapping a
 * row opens the friends' footprint screen for that ranking's date.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.FootPrintRankingAdapter;
import com.lanvatia.commlib.common.view.callback.RetryContract;
import com.lanvatia.commlib.common.view.presenter.FootPrintRankingPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;

/**
 * 功能描述：足迹排行
 */
public class FootPrintRankingActivity extends BaseActivity implements RetryContract.RetryView {

    private FootPrintRankingPresenter rankingPresenter;
    private NFRcyclerView recyclerView;
    private FootPrintRankingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foot_print_ranking);
        initViews();
    }

    protected void initViews() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setTitle("");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        findViewById(R.id.foot_ranking_tv).setOnClickListener(this);

        recyclerView = (NFRcyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankingPresenter = new FootPrintRankingPresenter(this);
        // The adapter is built from the list returned by getRankings, and refreshList only
        // notifies it, so loaded data reaches the screen through that list.
        adapter = new FootPrintRankingAdapter(this, R.layout.item_foot_print_ranking, rankingPresenter.getRankings());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // 查看当天详情
                Intent intent = new Intent(FootPrintRankingActivity.this, FriendFootPrintActivity.class);
                // The clicked position is shifted down by one before indexing the rankings, so
                // position 1 reads the first ranking; its date is formatted into the "date" extra.
                intent.putExtra("date", DateUtils.formatDate(rankingPresenter.getRankings().get(position - 1).date));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                rankingPresenter.reload();
            }

            @Override
            public void onLoadMore() {
                rankingPresenter.loadMore();
            }
        });
        // Starts the first load through the refresh listener set above, so it must come after
        // setLoadingListener.
        recyclerView.refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.foot_ranking_tv) {
            // Opened without a "date" extra, unlike a row click.
            startActivity(new Intent(this, FriendFootPrintActivity.class));
        }
    }

    @Override
    public void refreshList() {
        // The same callback answers both refresh and load-more, so both loading states are ended;
        // load-more stays enabled only while the presenter reports more pages.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        recyclerView.setLoadingMoreEnabled(rankingPresenter.hasMore());
        adapter.notifyDataSetChanged();
    }
}
