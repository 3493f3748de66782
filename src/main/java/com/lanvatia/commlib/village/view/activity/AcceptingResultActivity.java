/*
 * Lists the towns under an area code in pages, with a summary line of totals. initViews gives the
 * presenter the areacode extra and requests the first page. When showProgress runs, it wraps the
 * adapter in a load-more footer the first time, keeps loading enabled while the presenter reports
 * more pages, writes the summary and redraws. Tapping a row opens AcceptingDetailActivity with
 * that row's xinxisheId, unless its buildStatus is 0.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.contract.AcceptingTownContract;
import com.lanvatia.commlib.village.presenter.AcceptingTownPresenter;
import com.lanvatia.commlib.village.view.adapter.AcceptingResultAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.utils.ToastUtil;
import com.lanvatia.nflib.widget.HeaderView;

/**
 *
 * 文件描述：验收结果
 */

public class AcceptingResultActivity extends BaseActivity implements AcceptingTownContract.View2 {
    private TextView summaryTv;
    private AcceptingResultAdapter resultAdapter;

    private AcceptingTownPresenter presenter;
    private RecyclerView recyclerView;

    private LoadMoreAdapter loadMoreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_accepting_result);
        initViews();
    }

    protected void initViews() {
        presenter = new AcceptingTownPresenter(this);
        HeaderView title = (HeaderView) findViewById(R.id.header_view);
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title.setTitle("验收统计");
        } else {
            title.setTitle(getIntent().getStringExtra("title"));
        }
        title.setLeftIcon(R.mipmap.title_back);
        title.setAllClickListeners(this);
        summaryTv = (TextView) findViewById(R.id.tv_detail);
        showLoadingWithMessage("加载中");
        // The town code must be set before the first loadNextPage so the request targets that
        // area.
        presenter.setTownCode(getIntent().getStringExtra("areacode"));
        presenter.loadNextPage();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and the click handler read the same presenter.getTowns() list, so a tapped
        // position maps to the same row.
        resultAdapter = new AcceptingResultAdapter(this, R.layout.item_accepting_detail, presenter.getTowns());
        resultAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // Rows with buildStatus 0 only show a toast instead of opening the detail screen.
                if (presenter.getTowns().get(position).buildStatus == 0) {
                    ToastUtil.show("未上传");
                    return;
                }
                Intent intent = new Intent(AcceptingResultActivity.this, AcceptingDetailActivity.class);
                intent.putExtra("infoId", presenter.getTowns().get(position).xinxisheId);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(resultAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    /**
     * Fills the summary line from the arguments: approval as the total, account as the accepted
     * count and value as the rate text. For example, 10, 4 and "40%" give 总计：10  已验收：4  完成率：40%.
     */
    @Override
    public void showProgress(int approval, int account, String value) {
        // The load-more wrapper is built once, on the first call, and attached to recyclerView.
        // Later calls reuse it.
        if (loadMoreAdapter == null) {
            loadMoreAdapter = LoadMoreWrapper.with(resultAdapter).setFooterView(R.layout.view_footer_load_more).setShowNoMoreEnabled(true).setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    // Reaching the footer asks the presenter for the next page.
                    presenter.loadNextPage();
                }
            }).into(recyclerView);
        }
        // Loading is disabled once the presenter reports no more pages, and
        // setShowNoMoreEnabled(true) then lets the footer show its no-more state.
        loadMoreAdapter.setLoadMoreEnabled(presenter.hasMorePages());
        dismissLoadingDialog();
        summaryTv.setText("总计：" + approval + "  已验收：" + account + "  完成率：" + value);
        resultAdapter.notifyDataSetChanged();
    }
}
