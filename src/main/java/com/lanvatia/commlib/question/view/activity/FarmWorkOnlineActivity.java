/*
 * Shows a farm-work feed whose items and paging live in a FarmWorkPresenter; the adapter reads the
 * presenter's item list directly, so the activity only redraws after the presenter calls back
 * onRefresh. The presenter must exist before initViews, which hands presenter.getItems() to the
 * adapter. Pull-to-refresh shows a loading dialog and reloads, and load-more asks for the next
 * page. Sort taps and tab changes reported by the adapter update the presenter and trigger a
 * refresh; the floating button opens the question form with "nongyezhishi".
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.github.clans.fab.FloatingActionMenu;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.contract.RefreshContract;
import com.lanvatia.commlib.question.model.FarmWorkItemModel;
import com.lanvatia.commlib.question.presenter.FarmWorkPresenter;
import com.lanvatia.commlib.question.view.adapter.FarmWorkAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;

/**
 * 农事在线
 */

public class FarmWorkOnlineActivity extends BaseActivity implements RefreshContract.FarmWorkContractView, FarmWorkAdapter.FarmWorkListener {
    private NFRcyclerView recyclerView;
    private FarmWorkAdapter adapter;
    private FarmWorkPresenter presenter;
    /**
     * Parallel to sortCodes: label i goes with code i, so both arrays must keep the same length
     * and order; index 2 pairs "按评论数排序" with "remarknum".
     */
    private String[] sortLabels = new String[]{"按时间排序", "按阅读量排序", "按评论数排序", "按点赞数排序"};
    private String[] sortCodes = new String[]{"", "readnum", "remarknum", "praisenum"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_farm_work_online);
        // Runs before initViews, since the adapter built there takes the presenter's item list.
        initPresenter();
        initViews();
    }

    private void initViews() {
        recyclerView = (NFRcyclerView) findViewById(R.id.farm_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoadingDialog();
                presenter.reload();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        // The adapter shares the presenter's list, so notifyDataSetChanged is enough to show new
        // data.
        adapter = new FarmWorkAdapter(this, presenter.getItems());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setAllClickListeners(this);
        headerView.setTitle("农事在线");
        headerView.setLeftIcon(R.mipmap.title_back);
        // This refresh fires the listener's onRefresh, which makes the first reload request.
        recyclerView.refresh();
        FloatingActionMenu actionButton = (FloatingActionMenu) findViewById(R.id.release_btn);
        actionButton.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteNavigator.openQuestionPut("nongyezhishi", true);
            }
        });
    }

 @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    public void initPresenter() {
        presenter = new FarmWorkPresenter(this);
    }

    /**
     * Presenter callback after a load: it closes the dialog from pull-to-refresh, ends both
     * indicators and sets no-more from isLastPage.
     */
    @Override
    public void onRefresh() {
        dismissLoadingDialog();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        recyclerView.setNoMore(presenter.isLastPage());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAreaClick(final TextView textView) {
        // The theme is set before the builder runs so the sheet uses that style.
        activity.setTheme(R.style.ActionSheetStyleiOS7_NF);
        ActionSheet.createBuilder(activity, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(sortLabels)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 shows "最新发布" in place of its list label; other indices show
                        // their label.
                        if (index == 0) {
                            textView.setText("最新发布");
                        } else {
                            textView.setText(sortLabels[index]);
                        }
                        presenter.setSearchKey(sortCodes[index]);
                        recyclerView.refresh();
                    }
                })
                .show();
    }

    @Override
    public void onTabChanged(int index) {
        // Changes the type of the last item in the presenter's list, so that list must hold at
        // least one item; tab 0 selects hot questions and any other tab selects my questions.
        if (index == 0) {
            presenter.getItems().get(presenter.getItems().size() - 1).setItemType(FarmWorkItemModel.FARM_WORK_ITEM_TYPE_HOT_QUESTION);
        } else {
            presenter.getItems().get(presenter.getItems().size() - 1).setItemType(FarmWorkItemModel.FARM_WORK_ITEM_TYPE_MY_QUESTION);
        }
        recyclerView.refresh();
    }
}
