/*
 * Loads an attendance overview for the group and time held in model into a shared
 * ClockMangeIndexModel and a paged record list, then tells ClockManageIndexActivity to redraw.
 * loadStatistics sends two requests whose results both land in model.mStatisticBean, and it builds
 * topics only for the non-zero categories. loadRecords fetches the page at pageIndex. The caller
 * drives paging: it sets pageIndex, calls resetPage before a refresh, and checks hasMore before
 * asking for the next page.
 */
package com.lanvatia.commlib.signclock.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ClockManageIndexStatistic;
import com.lanvatia.commlib.signclock.model.ClockMangeIndexModel;
import com.lanvatia.commlib.signclock.model.ClockRecordTopic;
import com.lanvatia.commlib.signclock.model.ClockTypeListBean;
import com.lanvatia.commlib.signclock.view.activity.ClockManageIndexActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ClockManageIndexPresenter {
    ClockManageIndexActivity activity;
    /**
     * The page to request next; it is public so the caller can advance it, because nothing here
     * increments it.
     */
    public int pageIndex = 1;
    /**
     * Updated from each response's totalpage and read by hasMore.
     */
    private int totalPage = 1;
    private int totalCount = 0;
    private int pageSize = 20;
    public ClockMangeIndexModel model = new ClockMangeIndexModel();
    public List<ClockRecordTopic> topics = new ArrayList<>();

    public ClockManageIndexPresenter(ClockManageIndexActivity activity) {
        this.activity = activity;
    }

    public void loadStatistics() {
        SignClockApi.getManageIndexStatistics(model.mGroupId, model.time, new CachedGenericCallback<ClockManageIndexStatistic>() {
            @Override
            public void onResult(int errorCode, ClockManageIndexStatistic data, String errorMessage, int fromCache) {
                // On failure dealCount keeps its old value, but the activity is still told to
                // refresh.
                if (errorCode == 0) {
                    if(!CommonUtils.isEmptyValue(data.dealCount)) {
                        model.mStatisticBean.dealCount = data.dealCount;
                    } else {
                        model.mStatisticBean.dealCount = "0";
                    }
                }
                activity.refreshPendingCount();
            }
        });
        SignClockApi.getManagePeopleStatistics(model.mGroupId, model.time, new CachedGenericCallback<ClockManageIndexStatistic>() {
            @Override
            public void onResult(int errorCode, ClockManageIndexStatistic data, String errorMessage, int fromCache) {
                if (errorCode == 0) {
                    // The people statistics replace the whole bean, so the deal count is carried
                    // over first; whichever of the two responses arrives last, the pending count
                    // is kept.
                    String lastCount = !CommonUtils.isEmptyValue(model.mStatisticBean.dealCount)?model.mStatisticBean.dealCount:"0";
                    model.mStatisticBean = data;
                    model.mStatisticBean.dealCount = lastCount;

                    // Topics are rebuilt from scratch on each success, and a count that is empty
                    // or "0" gets no topic; with normalCount "0" and lateCount "2", the late topic
                    // appears and the all-clocked topic does not.
                    topics.clear();
                    if(!CommonUtils.isEmptyValue(model.mStatisticBean.normalCount) && !"0".equals(model.mStatisticBean.normalCount)) {
                        topics.add(new ClockRecordTopic("全部已打卡", model.mStatisticBean.normalCount, 1));
                    }
                    if(!CommonUtils.isEmptyValue(model.mStatisticBean.clockCount) && !"0".equals(model.mStatisticBean.clockCount)) {
                        topics.add(new ClockRecordTopic("已打卡", model.mStatisticBean.clockCount, -1));
                    }
                    if(!CommonUtils.isEmptyValue(model.mStatisticBean.lateCount) && !"0".equals(model.mStatisticBean.lateCount)) {
                        // The third argument uses 2, 3 and 4 for late, early and position error,
                        // the same values as ClockRecord's CLOCK_LATER, CLOCK_OUT and CLOCK_ERROR.
                        topics.add(new ClockRecordTopic("迟到", model.mStatisticBean.lateCount, 2));
                    }
                    if(!CommonUtils.isEmptyValue(model.mStatisticBean.earlyCount) && !"0".equals(model.mStatisticBean.earlyCount)) {
                        topics.add(new ClockRecordTopic("早退", model.mStatisticBean.earlyCount, 3));
                    }
                    if(!CommonUtils.isEmptyValue(model.mStatisticBean.positionErrorCount) && !"0".equals(model.mStatisticBean.positionErrorCount)) {
                        topics.add(new ClockRecordTopic("位置异常", model.mStatisticBean.positionErrorCount, 4));
                    }
                    if(!CommonUtils.isEmptyValue(model.mStatisticBean.timeErrorCount) && !"0".equals(model.mStatisticBean.timeErrorCount)) {
                        topics.add(new ClockRecordTopic("时间异常", model.mStatisticBean.timeErrorCount, 5));
                    }
                }
                activity.refreshStatistics();
            }
        });
    }

    public void loadRecords() {
        SignClockApi.getClockStatus(model.mGroupId, model.time, pageIndex, pageSize,
                model.clockState, model.absenceFlag, new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject response, String errorMessage, int fromCache) {
                        // The callback reads pageIndex when the response arrives, so it must not
                        // change while a request is pending; page 1 clears the old list and ends
                        // the refresh, and any other page ends the load-more.
                        if (pageIndex == 1) {
                            model.mListBeanList.clear();
                            activity.completeRefresh();
                        } else {
                            activity.completeLoadMore();
                        }
                        if (errorCode == 0) {
                            if (response.containsKey("totalpage")) {
                                // Without totalpage the previous value stays, while a missing
                                // total resets totalCount to 0.
                                totalPage = response.getInteger("totalpage");
                            }
                            if (response.containsKey("total")) {
                                totalCount = response.getInteger("total");
                            } else {
                                totalCount = 0;
                            }
                            if (response.containsKey("list")) {
                                JSONArray arr = response.getJSONArray("list");
                                int count = arr.size();
                                if (count > 0) {
                                    for (int i = 0; i < count; ++i) {
                                        ClockTypeListBean bean = arr.getJSONObject(i).toJavaObject(ClockTypeListBean.class);
                                        // Every loaded item is tagged type 1, whatever the server
                                        // sent.
                                        bean.type = 1;
                                        model.mListBeanList.add(bean);
                                    }
                                }
                            }
                            // Status 0 is sent only when the first page comes back empty; an empty
                            // later page leaves the items already shown alone.
                            if (pageIndex == 1 && model.mListBeanList.size() == 0) {
                                activity.updateAdapterStatus(0);
                            }
                        } else {
                            totalCount = 0;
                            // Status 1 marks a failed request on any page.
                            activity.updateAdapterStatus(1);
                        }
                        // Called after success and failure alike.
                        activity.scheduleLoadMore();
                    }
                });
    }

    public void resetPage() {
        pageIndex = 1;
    }

    public boolean hasMore() {
        // For example, pageIndex 2 with totalpage 3 means one more page; before any response both
        // are 1, so this is false.
        return pageIndex < totalPage;
    }
}
