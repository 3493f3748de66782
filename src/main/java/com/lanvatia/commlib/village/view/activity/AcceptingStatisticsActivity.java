/*
 * Shows acceptance statistics for the sub-areas of an area code and drills down on tap. A row
 * whose xinxinsheCount is 0 only shows a toast. A row whose code RegionUtil rates at level 3 or
 * lower reopens this same screen for that code, and a deeper code opens AcceptingResultActivity.
 * When the current code is exactly level 3, the adapter switches to percent mode, the
 * completion-rate column is hidden and the count header is relabelled. The loading dialog shown
 * before reloadStatistics is closed in onStatisticsLoaded, which also redraws the list.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.contract.StatisticsContract;
import com.lanvatia.commlib.village.presenter.StatisticsPresenter;
import com.lanvatia.commlib.village.view.adapter.AcceptingStatisticsAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.utils.RegionUtil;
import com.lanvatia.nflib.utils.ToastUtil;
import com.lanvatia.nflib.widget.HeaderView;

public class AcceptingStatisticsActivity extends BaseActivity implements StatisticsContract.View2 {

    private AcceptingStatisticsAdapter statisticsAdapter;
    private StatisticsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_accepting_statistics);
        initViews();
    }

    protected void initViews() {
        presenter = new StatisticsPresenter(this);
        HeaderView title = (HeaderView) findViewById(R.id.header_view);
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title.setTitle("验收统计");
        } else {
            title.setTitle(getIntent().getStringExtra("title"));
        }
        title.setAllClickListeners(this);
        title.setLeftIcon(R.mipmap.title_back);
        RecyclerView areaRv = (RecyclerView) findViewById(R.id.area_rv);
        TextView completionRateTv = (TextView) findViewById(R.id.completion_rate_tv);
        TextView countTv = (TextView) findViewById(R.id.count_tv);
        // The adapter and the click handler both read presenter.getStatistics(), so a tapped
        // position maps to the same row.
        statisticsAdapter = new AcceptingStatisticsAdapter(this, R.layout.item_acepting, presenter.getStatistics());
        statisticsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                if (presenter.getStatistics().get(position).xinxinsheCount == 0) {
                    ToastUtil.show("当前地区暂无信息社");
                    return;
                }
                // For example, a code at level 2 reopens this activity for that code, while level
                // 4 opens the result list. No title extra is passed, so the next screen uses its
                // default title.
                if (RegionUtil.getRegionLevel(presenter.getStatistics().get(position).areacode) <= 3) {
                    Intent intent = new Intent(AcceptingStatisticsActivity.this, AcceptingStatisticsActivity.class);
                    intent.putExtra("areacode", presenter.getStatistics().get(position).areacode);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AcceptingStatisticsActivity.this, AcceptingResultActivity.class);
                    intent.putExtra("areacode", presenter.getStatistics().get(position).areacode);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        areaRv.setLayoutManager(new LinearLayoutManager(this));
        areaRv.setAdapter(statisticsAdapter);
        String areacode = getIntent().getStringExtra("areacode");
        // Only level exactly 3 uses the percent layout with the 申报数 header. Every other level
        // shows the completion rate and the 任务数 header.
        if (RegionUtil.getRegionLevel(areacode) == 3) {
            statisticsAdapter.setShowPercent(true);
            completionRateTv.setVisibility(View.GONE);
            countTv.setText("申报数");
        } else {
            completionRateTv.setVisibility(View.VISIBLE);
            statisticsAdapter.setShowPercent(false);
            countTv.setText("任务数");
        }
        showLoadingWithMessage("加载中");
        presenter.reloadStatistics(areacode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    public void onStatisticsLoaded() {
        dismissLoadingDialog();
        statisticsAdapter.notifyDataSetChanged();
    }
}
