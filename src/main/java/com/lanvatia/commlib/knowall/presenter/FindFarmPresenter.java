/*
 * Loads the option lists for a find-farm publishing form, holds the user's entries in one
 * FindFarmCommitModel, and submits them. Each load* method fetches a dictionary by code through
 * ApiClient.loadCircleByName and appends its entries to a list that the view reads back through a
 * getter. loadAreas also triggers loadAreaName, which resolves the hometown region name. publish
 * sends the commit model's fields and reports the outcome to the view.
 */
package com.lanvatia.commlib.knowall.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.knowall.contract.FindFarmContract;
import com.lanvatia.commlib.knowall.model.FindFarmCommitModel;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class FindFarmPresenter implements FindFarmContract.Presenter {
    private FindFarmContract.View2 view;
    /**
     * publish reads this model's fields at call time, so they must be set before it is called.
     */
    private FindFarmCommitModel commitModel;
    /**
     * These lists are created once and only grow: each successful load appends with addAll, so
     * loading the same code twice doubles the entries.
     */
    private List<ZiDian.ResultBean> areas = new ArrayList<>();
    private List<ZiDian.ResultBean> labels = new ArrayList<>();
    private List<ZiDian.ResultBean> jobs = new ArrayList<>();
    private List<ZiDian.ResultBean> craftsmen = new ArrayList<>();
    private String areaName;
    public FindFarmPresenter(FindFarmContract.View2 view) {
        this.view = view;
        commitModel = new FindFarmCommitModel();
    }

    public FindFarmCommitModel getCommitModel() {
        return commitModel;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    public void loadLabels(String code) {
        ApiClient.loadCircleByName(code, new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian result, String msg, int total) {
                // Here code is the response status, which shadows the dictionary code argument;
                // only status 0 fills the list and notifies the view, and other statuses are
                // dropped with no callback.
                if (code == 0) {
                    labels.addAll(result.result);
                    view.onLabelsLoaded();
                }
            }
        });
    }

    public String getAreaName() {
        return areaName;
    }

    public List<ZiDian.ResultBean> getLabels() {
        return labels;
    }

    public List<ZiDian.ResultBean> getJobs() {
        return jobs;
    }

    public List<ZiDian.ResultBean> getAreas() {
        return areas;
    }

    public List<ZiDian.ResultBean> getCraftsmen() {
        return craftsmen;
    }

    public void loadJobs(String code) {
        ApiClient.loadCircleByName(code, new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian result, String msg, int total) {
                if (code == 0) {
                    jobs.addAll(result.result);
                    view.onJobsLoaded();
                }
            }
        });
    }

    public void loadAreas(String code) {
        ApiClient.loadCircleByName(code, new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian result, String msg, int total) {
                if (code == 0) {
                    areas.addAll(result.result);
                    // The area name reaches the view through its own callback, onAreaNameLoaded,
                    // not through onAreasLoaded.
                    loadAreaName();
                    view.onAreasLoaded();
                }
            }
        });
    }

    /**
     * Arguments are positional, so the fixed empty string and null values must stay in their
     * slots; the current user's id comes from UserSession.
     */
    public void publish(String module_code) {
        ServiceRequests.publishJobWithLabels(module_code, commitModel.classfy, commitModel.classfyCode, "", commitModel.areacode, commitModel.title, commitModel.content, UserSession.getUserId(), commitModel.images, null,
                commitModel.jobs, commitModel.salaryId, null, null,
                commitModel.contacts, commitModel.mobile, commitModel.getLableIds(), new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject jo, String msg, int total) {
                        if (code == 0) {
                            // The toast starts as the success text and gains an activity-points
                            // note only when remark.recommondStatistics is present and non-zero; a
                            // value of 5 appends +5, while 0 or a missing remark leaves the base
                            // text.
                            StringBuilder message = new StringBuilder("发布成功");
                            if (jo.containsKey("remark")) {
                                JSONObject remark = jo.getJSONObject("remark");
                                if (remark.containsKey("recommondStatistics")) {
                                    int recommondStatistics = remark.getIntValue("recommondStatistics");
                                    if (recommondStatistics != 0){
                                        message.append("，恭喜获得活跃值+" + recommondStatistics);
                                    }
                                }
                            }
                            ToastUtils2.show(message.toString());
                            // RefreshEvent is posted on the event bus so any subscriber can
                            // refresh after a successful post.
                            EventBusUtils.post(new RefreshEvent());
                            view.onPublishResult(true);
                        } else {
                            view.onPublishResult(false);
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    public void loadCraftsmen(String code) {
        ApiClient.loadCircleByName(code, new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian result, String msg, int total) {
                if (code == 0) {
                    // Unlike the other loaders, this one gives the view no callback, so the view
                    // has to read getCraftsmen on its own.
                    craftsmen.addAll(result.result);
                }
            }
        });
    }

    public void loadAreaName() {
        // The hometown code is first passed through truncateRegionCode with 4, and only the first
        // result's name is kept; an empty result array throws inside the try and is only logged,
        // leaving areaName as it was.
        RegionApi.queryRegion(CommonUtils.truncateRegionCode(UserSession.getHomeTownCode(), 4), new CachedStringCallback(true) {
            @Override
            public void onResponse(int code, JSONObject jo, String msg, int total) {
                if (code == 0) {
                    try {
                        JSONArray result = jo.getJSONArray("result");
                        areaName = result.getJSONObject(0).getString("name");
                        // Only this loader guards against a null view, and the areacode argument
                        // it passes is always empty.
                        if (view != null)
                            view.onAreaNameLoaded("", areaName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
