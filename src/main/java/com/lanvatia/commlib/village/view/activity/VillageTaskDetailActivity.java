/*
 * Shows an area's work tasks for a chosen year and month: a progress ring with the share of
 * finished tasks and a list of task categories. onCreate reads the area and date extras. initViews
 * then sets up the header, the list and item routing before firing loadProgress and loadTasks, two
 * separate requests that fill separate parts of the screen. Picking a new date in the header
 * updates year and month and runs both requests again.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.village.model.TaskCategoryBeans;
import com.lanvatia.commlib.village.view.adapter.TaskCategoryAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.RoundProgressBar;

import java.util.Calendar;

/**
 * 描述：本年工作
 */
public class VillageTaskDetailActivity extends BaseActivity {
    private ListView listView;
    private TaskCategoryAdapter adapter;
    private HeaderView headerView;
    private RoundProgressBar progressBar;
    private String areaCode;//地区code
    private String areaName;
    /**
     * Defaults to the current year; the year extra replaces it when not empty.
     */
    private String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    /**
     * Calendar.MONTH counts from 0, so one is added: January gives 1.
     */
    private String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    //无内容
    private View emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.village_task_detail);
        // The progress bar is looked up here because loadProgress, started from initViews, writes
        // to it.
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        areaCode = getIntent().getStringExtra("areacode");
        areaName = getIntent().getStringExtra("areaname");
        String getYear = getIntent().getStringExtra("year");
        String getMonth = getIntent().getStringExtra("month");
        // The extras override the calendar defaults only when non-empty.
        if (!CommonUtils.isEmptyValue(getYear)) {
            year = getYear;
        }
        if (!CommonUtils.isEmptyValue(getMonth)) {
            month = getMonth;
        }
        initViews();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.headview);
        // Requires the areaname extra. A name with spaces keeps only its last part, so "A B C"
        // becomes "C".
        if (areaName.contains(" ")) {
            String[] split = areaName.split(" ");
            areaName = split[split.length - 1];
        }
        headerView.setTitle(areaName);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView.setRightTextAndIcon(year + "." + month, R.drawable.arrow_down);
        listView = (ListView) findViewById(R.id.list);
        emptyLayout = findViewById(R.id.empty_layout);
        adapter = new TaskCategoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int i, long l) {
                // Rows without a type do nothing; rows with a type run their shortcut action only
                // when the session user has no manager area.
                TaskCategoryBeans.TaskCategoryBean o = (TaskCategoryBeans.TaskCategoryBean) adapter.getItem(i);
                if (o.type == null) {
                    return;
                } else {
                    if (UserSession.hasManagerArea()) {
                        return;
                    } else {
                        ItemRouter.runShortcutAction(activity, areaCode, areaName, o.type.intValue());
                    }
                }

            }
        });
        loadProgress();
        loadTasks();
    }


    /**
     * 加载进度
     */
    private void loadProgress() {
        // Asks for the chosen year and month with the same fourth argument that loadTasks sends.
        ApiClient.loadGroupPage(areaCode, year, month, "3", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String errorMessage, int cached) {
                if (code == 0) {
                    try {
                        TextView tvPercent = (TextView) findViewById(R.id.tv_percent);
                        TextView tvTaskDes = (TextView) findViewById(R.id.tv_task_des);
                        int total = json.getIntValue("total");
                        JSONArray jsonArr = json.getJSONArray("finishList");
                        int finished = 0;
                        // The finished count is the size of finishList, or 0 when that array is
                        // absent.
                        if (jsonArr != null) {
                            finished = jsonArr.size();
                        }
                        // Integer division gives whole percents, and zero tasks give 0 instead of
                        // dividing by zero: 7 of 20 gives 35, 1 of 3 gives 33.
                        int percent = total == 0 ? 0 : (finished * 100) / total;
                        tvPercent.setText(percent + "%");
                        // The ring's maximum is the total and its progress the finished count, so
                        // it agrees with the percentage text.
                        progressBar.setMax(total);
                        progressBar.setProgress(finished);
                        tvTaskDes.setText("共" + total + "个任务，已完成" + finished + "个");
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Shows the loading dialog and reloads the category list; the callback dismisses the dialog
     * whatever the result code.
     */
    public void loadTasks() {
        try {
            showLoadingDialog();
            // The area code is read again from the areacode extra, the same value stored in
            // areaCode.
            ApiClient.loadTaskBeans(getIntent().getStringExtra("areacode"), year,
                    month, "3", new CachedGenericCallback<TaskCategoryBeans>() {
                        @Override
                        public void onResult(int code, TaskCategoryBeans beans, String errorMessage, int cache) {
                            dismissLoadingDialog();
                            if (code == 0) {
                                // An empty or absent list shows the empty view, but the adapter is
                                // still given beans.list and notified.
                                if (beans.list == null || beans.list.size() == 0) {
                                    showEmptyView();
                                } else {
                                    hideEmptyView();
                                }
                                adapter.setTaskCategories(beans.list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // On error the previous rows stay and only the message is shown.
                                ToastUtils.showToast(errorMessage);
                            }
                        }
                    });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the header's right button is handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.txt_header_right) {
            DatePickerPopup datePickerPopup = new DatePickerPopup(activity, 1);
            // Years from 2000 up to the current year can be picked.
            datePickerPopup.setYearRange(2000, Calendar.getInstance().get(Calendar.YEAR));
            datePickerPopup.setOnDateSelectedListener(new DatePickerPopup.DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    // The header text, year and month are updated before both requests, so both
                    // use the new date.
                    headerView.setRightTextAndIcon(year + "." + month, R.drawable.arrow_down);
                    VillageTaskDetailActivity.this.year = String.valueOf(year);
                    VillageTaskDetailActivity.this.month = String.valueOf(month);
                    loadTasks();
                    loadProgress();
                }
            });
            datePickerPopup.showAtBottom(v);
        }
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }
}
