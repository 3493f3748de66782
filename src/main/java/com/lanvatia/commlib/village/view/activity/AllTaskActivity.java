/*
 * Shows one month's village task summary: a header month label with a picker, a progress ring, and
 * lists of unfinished and finished tasks. initView creates a TaskStatisticsPresenter, builds both
 * adapters over the task lists the presenter returns, and asks it to load tasks. Results come back
 * through showTaskProgress, which rewrites the counts and notifies both adapters, so new data
 * reaches the screen only through those list objects. Picking a month hands the year and month to
 * the presenter and relabels the header. That handler does not itself call loadTasks.
 */
package com.lanvatia.commlib.village.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.contract.TaskStatisticsContract;
import com.lanvatia.commlib.village.presenter.TaskStatisticsPresenter;
import com.lanvatia.commlib.village.view.adapter.TaskAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.RoundProgressBar;

public class AllTaskActivity extends BaseActivity implements TaskStatisticsContract.View2 {

    private HeaderView headerView;

    private TextView proportionTv;

    private TextView descTv;

    private TextView unFinishTv;

    private TaskAdapter taskAdapter;

    private TaskStatisticsPresenter taskPresenter;

    private DatePickerPopup filterMenu;

    private TextView finishTv;

    private TaskAdapter finishAdapter;

    private RoundProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_all_task);
        initView();
    }


    protected void initView() {
        headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("村任务");
        headerView.setAllClickListeners(this);

        proportionTv = (TextView) findViewById(R.id.proportion_tv);
        descTv = (TextView) findViewById(R.id.desc_tv);
        unFinishTv = (TextView) findViewById(R.id.un_finish_tv);

        // The presenter must exist before refreshTitle, which reads its year and month, and before
        // the adapters, which take their lists from it.
        taskPresenter = new TaskStatisticsPresenter(this);

        refreshTitle();

        taskPresenter.loadTasks(3);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.task_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter holds the presenter's unfinished list itself, so showTaskProgress only needs
        // notifyDataSetChanged, provided the presenter fills that same list.
        taskAdapter = new TaskAdapter(this, R.layout.item_task, taskPresenter.getUnfinishedTasks());
        recyclerView.setAdapter(taskAdapter);


        // month-only picker
        filterMenu = new DatePickerPopup(this, 1);

        // Year and month become strings through "" + concatenation, so a month of 3 is passed as
        // "3" with no zero padding.
        filterMenu.setOnDateSelectedListener(new DatePickerPopup.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                taskPresenter.setYearMonth("" + year, "" + month);
                refreshTitle();
            }
        });

        finishTv = (TextView) findViewById(R.id.finish_tv);

        finishAdapter = new TaskAdapter(this, R.layout.item_task, taskPresenter.getFinishedTasks());
        // Finished tasks are shown through the same adapter type but set read-only.
        finishAdapter.setReadOnly(true);
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);

        RecyclerView finishRv = (RecyclerView) findViewById(R.id.finish_task_rv);
        finishRv.setNestedScrollingEnabled(false);
        finishRv.setLayoutManager(new LinearLayoutManager(this));
        finishRv.setAdapter(finishAdapter);
    }

    /**
     * The old right text is cleared first, so repeated calls replace the label instead of stacking
     * it. The label is year, a dot, then the month unpadded, for example year Y and month 3 give
     * "Y.3".
     */
    protected void refreshTitle() {
        headerView.clearRightText();
        headerView.setRightTextAndIcon("" + taskPresenter.getYear() + "." + taskPresenter.getMonth(),
                com.lanvatia.nflib.R.mipmap.arrow_down, Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The back icon closes the screen, and the month label opens the picker anchored on the
        // clicked header view.
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            filterMenu.showAtBottom(v);
        }
    }

    @Override
    public void showTaskProgress(String taskPercentageNum, int total, int finishNum, int unfinishNum) {
        // The percentage string is shown exactly as the presenter formats it.
        proportionTv.setText(taskPercentageNum);
        descTv.setText("共" + total + "个任务，已完成" + finishNum + "个");
        unFinishTv.setText("未完成任务(" + unfinishNum + ")");

        taskAdapter.notifyDataSetChanged();

        // With zero finished tasks the finished heading is hidden, and its list is still notified
        // below.
        if (finishNum == 0) {
            finishTv.setVisibility(View.GONE);
        } else {
            finishTv.setText("已完成任务(" + finishNum + ")个");
            finishTv.setVisibility(View.VISIBLE);
        }
        finishAdapter.notifyDataSetChanged();

        // When total is 0 the ring is left unchanged. This avoids setting a maximum of zero, and
        // the ring keeps whatever max and progress it had before.
        if (total != 0) {
            progressBar.setMax(total);
            progressBar.setProgress(finishNum);
        }

    }
}
