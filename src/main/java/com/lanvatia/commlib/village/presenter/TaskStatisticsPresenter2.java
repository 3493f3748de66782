/*
 * Loads two per-area task statistics lists for a date range and region, then merges them. reject()
 * fetches the accepting statistics and always chains to approve(). approve() fetches the finish
 * statistics, calls onApproved, then mergeFinishSizes copies each area's finish size into the
 * matching accepting entry and calls onRejected. Both requests read the date, region and type
 * fields at call time, so the setters must run first. Calling approve() alone merges into whatever
 * acceptList still holds from an earlier reject().
 */
package com.lanvatia.commlib.village.presenter;

import com.lanvatia.commlib.village.contract.StateContract;
import com.lanvatia.commlib.village.model.AcceptingStatisticsModel;
import com.lanvatia.commlib.village.model.TaskFinishStaticsResultModel;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务统计
 *
 */

public class TaskStatisticsPresenter2 implements StateContract.Presenter {
    private List<TaskFinishStaticsResultModel.TaskFinishStaticsModel> taskList;
    private List<AcceptingStatisticsModel.StatisticsModel> acceptList;
    private StateContract.View2 view;
    private String beginDate;
    private String endDate;
    private String regionCode;
    /**
     * Passed through unchanged as the statistics type of the finish query.
     */
    private String statType;

    public TaskStatisticsPresenter2(StateContract.View2 view) {
        taskList = new ArrayList<>();
        acceptList = new ArrayList<>();
        this.view = view;
    }

    public List<TaskFinishStaticsResultModel.TaskFinishStaticsModel> getTaskList() {
        return taskList;
    }

    public List<AcceptingStatisticsModel.StatisticsModel> getAcceptList() {
        return acceptList;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getStatType() {
        return statType;
    }

    public void setStatType(String statType) {
        this.statType = statType;
    }

    @Override
    public void approve() {
        ApiClient.loadStartedActivities(beginDate, endDate, regionCode, "3", statType, new CachedGenericCallback<TaskFinishStaticsResultModel>() {
            @Override
            public void onResult(int ret, TaskFinishStaticsResultModel taskFinishStaticsResultModel, String desc, int cacheTime) {
                if (ret == 0) {
                    // The list is replaced only on success; after a failure the old entries stay
                    // and are still merged.
                    taskList.clear();
                    taskList.addAll(taskFinishStaticsResultModel.list);
                }
                // onApproved fires whatever ret was, before the merge runs.
                view.onApproved();
                mergeFinishSizes();
            }
        });
    }

    @Override
    public void reject() {
        // Only beginDate is sent to this query; endDate, regionCode and statType are not.
        ApiClient.loadByRegionHandler(beginDate, new CachedGenericCallback<AcceptingStatisticsModel>() {
            @Override
            public void onResult(int ret, AcceptingStatisticsModel acceptingStatisticsModel, String desc, int cacheTime) {
                if (ret == 0 && acceptingStatisticsModel.statistics != null) {
                    acceptList.clear();
                    acceptList.addAll(acceptingStatisticsModel.statistics);
                }
                // approve runs even when this request failed, so the finish list is still reloaded
                // and merged.
                approve();
            }
        });
    }

    private void mergeFinishSizes() {
        // With no accepting entries there is nothing to merge, and onRejected is not called.
        if (acceptList.isEmpty()) {
            return;
        }
        for (AcceptingStatisticsModel.StatisticsModel item : acceptList) {
            for (TaskFinishStaticsResultModel.TaskFinishStaticsModel task : taskList) {
                // The first task with the same area code wins. For an accepting entry for area A
                // and tasks [A:5, A:7], finishsize becomes 5. Entries with no matching task keep
                // their previous finishsize.
                if (item.areacode.equals(task.areacode)) {
                    item.finishsize = task.finishSize;
                    break;
                }
            }
        }
        view.onRejected();
    }


    @Override
    public void release() {

    }

    @Override
    public void load() {

    }
}
