/*
 * Fetches a user's dashboard, which holds a list of collect tasks and a completion percentage that
 * getStarLevel maps to zero to five stars. loadTasks and refresh send the same request. A
 * successful reply replaces tasks in place and updates starPercent before the view is notified. A
 * failure only shows the error message and leaves the view untouched.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.common.model.CollectTaskListModel;
import com.lanvatia.commlib.common.model.DataCollectTaskModel;
import com.lanvatia.commlib.common.view.callback.RefreshContract;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectTaskPresenter implements RefreshContract.RefreshPresenter {

    protected RefreshContract.RefreshView view;
    protected List<DataCollectTaskModel> tasks;

    private int starPercent;

    private String userId;

    public CollectTaskPresenter(RefreshContract.RefreshView view) {
        tasks = new ArrayList<>();
        this.view = view;
        userId = UserSession.getConvenientAreaCode();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Buckets the percentage in steps of 20: 0 gives 0, 1 to 20 gives 1, 21 to 40 gives 2, and
     * anything above 80 gives 5, so 55 gives 3. A negative value lands in the 1-star branch,
     * because only 0 is tested for the zero case.
     */
    public int getStarLevel() {
        if (starPercent == 0) {
            return 0;
        } else if (starPercent <= 20) {
            return 1;
        } else if (starPercent <= 40) {
            return 2;
        } else if (starPercent <= 60) {
            return 3;
        } else if (starPercent <= 80) {
            return 4;
        } else {
            return 5;
        }
    }

    public int getStarPercent() {
        return starPercent;
    }

    public List<DataCollectTaskModel> getTasks() {
        return tasks;
    }

    public void refresh() {
        loadTasks();
    }

    @Override
    public void loadTasks() {
        MiscApi.loadDashboard(userId, new CachedGenericCallback<CollectTaskListModel>() {
            @Override
            public void onResult(int errorCode, CollectTaskListModel result, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                    tasks.clear();
                    if (result.list != null) {
                        tasks.addAll(result.list);
                    }

                    starPercent = result.starPercent;

                    view.notifyDataChanged();
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }
}
