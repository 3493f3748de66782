/*
 * Drill-down list of per-area task statistics. initViews passes intent extras into
 * TaskStatisticsPresenter2, binds the adapter to the presenter's accept list, shows a loading
 * dialog and calls presenter.reject(). The presenter answers through onRejected, which dismisses
 * the dialog and redraws the list. Tapping a row opens TownTaskStaticsActivity when its reginoType
 * is 3, or another instance of this screen otherwise, passing on the row's areacode and the
 * current title, year, month and ruleId.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.contract.StateContract;
import com.lanvatia.commlib.village.presenter.TaskStatisticsPresenter2;
import com.lanvatia.commlib.village.view.adapter.TaskAreaDetailAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.widget.HeaderView;

public class TaskAreaDetailActivity extends BaseActivity implements StateContract.View2 {
    private TaskStatisticsPresenter2 presenter;
    private TextView totalView;

    private TaskAreaDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_area_detail);
        initViews();
    }

    private void initViews() {
        HeaderView headerView = findViewById(R.id.headview);
        headerView.setTitle(getIntent().getStringExtra("title"));
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setHeaderClickListener(this);

        totalView = findViewById(R.id.tv_total);
        presenter = new TaskStatisticsPresenter2(this);
        // The extras go into setters with other names: "areaCode" to setBeginDate, "year" to
        // setEndDate, "month" to setRegionCode and "ruleId" to setStatType. The click handler
        // reads year, month and ruleId back through getEndDate, getRegionCode and getStatType, so
        // both sides must keep the same pairing.
        presenter.setBeginDate(getIntent().getStringExtra("areaCode"));
        presenter.setEndDate(getIntent().getStringExtra("year"));
        presenter.setRegionCode(getIntent().getStringExtra("month"));
        presenter.setStatType(getIntent().getStringExtra("ruleId"));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row clicks look up presenter.getAcceptList() by adapter position, so the adapter's rows
        // must line up with that list.
        adapter = new TaskAreaDetailAdapter(this, R.layout.item_task_finish_statics, presenter.getAcceptList());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // Both branches build the same extras and differ only in the target screen. A row
                // of any type other than 3 reopens this screen for that row's area, so the
                // drill-down can nest to any depth.
                if (presenter.getAcceptList().get(position).reginoType == 3) {
                    Intent intent = new Intent(TaskAreaDetailActivity.this, TownTaskStaticsActivity.class);
                    intent.putExtra("areaCode", presenter.getAcceptList().get(position).areacode);
                    intent.putExtra("title", getIntent().getStringExtra("title"));
                    intent.putExtra("year", presenter.getEndDate());
                    intent.putExtra("month", presenter.getRegionCode());
                    intent.putExtra("ruleId", presenter.getStatType());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TaskAreaDetailActivity.this, TaskAreaDetailActivity.class);
                    intent.putExtra("areaCode", presenter.getAcceptList().get(position).areacode);
                    intent.putExtra("title", getIntent().getStringExtra("title"));
                    intent.putExtra("year", presenter.getEndDate());
                    intent.putExtra("month", presenter.getRegionCode());
                    intent.putExtra("ruleId", presenter.getStatType());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        // The dialog is dismissed in onRejected, the same callback that redraws the list.
        showLoadingDialog();
        presenter.reject();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    public void onRejected() {
        dismissLoadingDialog();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onApproved() {

    }
}
