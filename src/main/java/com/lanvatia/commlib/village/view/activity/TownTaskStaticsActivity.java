/*
 * Shows a list of task statistics for the areas under one region and lets the user drill down from
 * there. The title, area code, year, month and rule id come in as intent extras and are stored in
 * a TaskStatisticsPresenter2. The adapter reads its rows from that presenter's task list.
 * approve() starts the load, and onApproved refreshes the list or shows the empty view. Tapping a
 * row either opens another instance of this screen for that area or opens the period task detail.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.village.contract.StateContract;
import com.lanvatia.commlib.village.presenter.TaskStatisticsPresenter2;
import com.lanvatia.commlib.village.view.adapter.TownTaskStaticsAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

/**
 * 类描述：镇内村社区各类任务数
 */
public class TownTaskStaticsActivity extends BaseActivity implements StateContract.View2 {
    /**
     * Holds the query values taken from the intent and the task list that the adapter and click
     * handler both read.
     */
    private TaskStatisticsPresenter2 presenter;


    private TownTaskStaticsAdapter adapter;

    private NFEmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_town_task_statics);
        initView();
    }

    /**
     * Column heading whose text depends on the level of the incoming area code.
     */
    private TextView totalView;
    private void initView() {
        HeaderView mHeaderView = (HeaderView) findViewById(R.id.headview);
        mHeaderView.setTitle(getIntent().getStringExtra("title"));
        mHeaderView.setLeftIcon(R.mipmap.title_back);
        mHeaderView.setAllClickListeners(this);

        totalView=(TextView) findViewById(R.id.tv_total);
        presenter = new TaskStatisticsPresenter2(this);
        // The area code, year, month and rule id are kept in these four setter slots, and the
        // click handler reads them back from the matching getters.
        presenter.setBeginDate(getIntent().getStringExtra("areaCode"));
        presenter.setEndDate(getIntent().getStringExtra("year"));
        presenter.setRegionCode(getIntent().getStringExtra("month"));
        presenter.setStatType(getIntent().getStringExtra("ruleId"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        emptyView = (NFEmptyView) findViewById(R.id.empty_view);
        emptyView.hideButton();
        // Built only after the presenter exists, because the adapter is given
        // presenter.getTaskList() as its data.
        adapter = new TownTaskStaticsAdapter(this, R.layout.item_task_town_statics, presenter.getTaskList());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                    // Rows with regiontype 4 or lower open this screen again for that row's area.
                    // For example, 4 drills down and 5 goes to the detail page.
                    if (presenter.getTaskList().get(position).regiontype <= 4) {//镇级时进入跳新页面
                        Intent intent = new Intent(TownTaskStaticsActivity.this.activity, TownTaskStaticsActivity.class);
                        intent.putExtra("areaCode", presenter.getTaskList().get(position).areacode);
                        intent.putExtra("title",getIntent().getStringExtra("title"));
                        // The year and month are copied from the current presenter, so the child
                        // screen queries the same period and rule.
                        intent.putExtra("year",presenter.getEndDate());
                        intent.putExtra("month",presenter.getRegionCode());
                        intent.putExtra("ruleId",presenter.getStatType());
                        startActivity(intent);
                    } else {
                        VillageNavigator.openTaskDetailByPeriod(activity, presenter.getTaskList().get(position).areacode, presenter.getTaskList().get(position).areaname, presenter.getEndDate(),presenter.getRegionCode());
                    }



            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // A level of exactly 4 labels the column as task count. Any other level labels it as
        // village (community) count.
        int level=CommonUtils.getRegionLevel(getIntent().getStringExtra("areaCode"));
        if (level==4){
            totalView.setText("任务数");
        }else{
            totalView.setText("村(社区)数");
        }
        recyclerView.setAdapter(adapter);
        // The dialog stays up until onApproved dismisses it.
        showLoadingDialog();
        presenter.approve();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
        }
    }

    @Override
    public void onApproved() {
        dismissLoadingDialog();
        adapter.notifyDataSetChanged();
        // With no rows, the empty view is shown in its empty state. Its button was hidden in
        // initView.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(NFEmptyView.STATE_EMPTY);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRejected() {
    }

}
