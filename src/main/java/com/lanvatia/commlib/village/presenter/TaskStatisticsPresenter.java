/*
 * Loads a month's task groups for the session's convenient area code and reports completion to the
 * view. The year and month start at the current calendar month, and setYearMonth replaces them and
 * reloads with a limit of 3. Each reply refills the finished and unfinished lists exposed by the
 * getters and computes an integer completion percentage.
 */
package com.lanvatia.commlib.village.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.village.contract.TaskStatisticsContract;
import com.lanvatia.commlib.village.model.TaskModelResult;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaskStatisticsPresenter implements TaskStatisticsContract.Presenter {

    private TaskStatisticsContract.View2 view;

    private List<TaskModelResult.TaskModel> unfinishedTasks;

    private List<TaskModelResult.TaskModel> finishedTasks;

    private String year;

    private String month;

    public TaskStatisticsPresenter(TaskStatisticsContract.View2 view) {
        this.view = view;

        unfinishedTasks = new ArrayList<>();
        finishedTasks = new ArrayList<>();

        year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so one is added: March becomes "3" rather than "2".
        month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public List<TaskModelResult.TaskModel> getUnfinishedTasks() {
        return unfinishedTasks;
    }

    public List<TaskModelResult.TaskModel> getFinishedTasks() {
        return finishedTasks;
    }

    @Override
    public void loadTasks(int limitNum) {
        // The integer limit is sent as a string, so a limit of 3 is passed as "3".
        ApiClient.loadGroupPage(UserSession.getConvenientAreaCode(), year, month, "" + limitNum,
                new CachedStringCallback() {
                    @Override
                    public void onResponse(int errno, JSONObject jsonObject, String errmsg, int tag) {
                        // Counts default to zero, so a failed reply still reaches the view as "0%"
                        // with zero totals.
                        int total = 0, finish = 0, unfinish = 0;
                        if (errno == 0) {
                            TaskModelResult result = JSONObject.parseObject(jsonObject.toJSONString(), TaskModelResult.class);
                            total = result.total;
                            // The finished count is the size of the raw finishList array, while
                            // the unfinished count comes from the parsed unFinishList.
                            JSONArray arrs = jsonObject.getJSONArray("finishList");
                            if (arrs != null) {
                                finish = arrs.size();
                            }
                            if (result != null && result.unFinishList != null) {
                                // Each list is cleared only when the reply carries it, so a list
                                // missing from the reply keeps the entries from the previous load.
                                unfinishedTasks.clear();
                                unfinishedTasks.addAll(result.unFinishList);
                            }
                            if (result != null && result.finishList != null) {
                                finishedTasks.clear();
                                finishedTasks.addAll(result.finishList);
                            }
                            if (result.unFinishList != null) {
                                unfinish = result.unFinishList.size();
                            }
                        }

                        // Integer arithmetic truncates: 2 finished of 3 total gives 200 / 3 = 66,
                        // shown as "66%"; a zero total skips the division and shows "0%".
                        String per = total == 0 ? "0%" : finish * 100 / total + "%";
                        view.showTaskProgress(per, total, finish, unfinish);
                    }
                });
    }

    public void setYearMonth(String year, String month) {
        this.year = year;
        this.month = month;

        // Every period change reloads at once with a fixed limit of 3, whatever limit the last
        // loadTasks call used.
        loadTasks(3);
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

}
