/*
 * Loads the paged supply list and the paged apply (verify) list for one user and group, keeping
 * the rows in two lists that the view reads through the getters. Callers set userId and groupId
 * first, call loadSupplyList or loadApplyList for page 1, and then call loadMoreSupply or
 * loadMoreApply. Both lists share the same page, pageSize and maxPage counters. A failed reply, or
 * one without a list, replaces the list with a single blank bean.
 */
package com.lanvatia.commlib.signclock.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.contract.SignClockContract;
import com.lanvatia.commlib.signclock.model.ApplyBean;
import com.lanvatia.commlib.signclock.model.SupplyBean;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;

public class ApplyListPresenterImpl extends ClockGroupPresenterImpl implements SignClockContract.ApplyListPresenter {

    /**
     * Kept separately with the narrower ApplyListView type, because the superclass stores the view
     * only as ClockGroupView.
     */
    SignClockContract.ApplyListView view2;
    private ArrayList<ApplyBean> applyList = new ArrayList<>();
    /**
     * Raw list that holds SupplyBean items.
     */
    private ArrayList supplyList = new ArrayList();
    public int page = 1;
    public int pageSize = 20;
    /**
     * Starts at 1, so a load-more call made before any reply finds page >= maxPage and only
     * reports that there is no more data.
     */
    private int maxPage = 1;
    private String userId = "";
    private String groupId = "";

    public ArrayList<ApplyBean> getApplyList() {
        if (applyList == null) {
            applyList = new ArrayList<>();
        }
        return applyList;
    }

    public ArrayList getSupplyList() {
        if (supplyList == null) {
            supplyList = new ArrayList();
        }
        return supplyList;
    }

    public ApplyListPresenterImpl(SignClockContract.ApplyListView view) {
        super(view);
        this.view2 = view;
        page = 1;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void loadMoreSupply() {
        // No request is sent once the last known page has been reached; otherwise the page is
        // advanced before loading.
        if (page >= maxPage) {
            view2.setNoMoreData(true);
            return;
        }
        page++;
        loadSupplyList();
    }

    public void loadMoreApply(String type) {
        if (page >= maxPage) {
            view2.setNoMoreData(true);
            return;
        }
        page++;
        loadApplyList(type);
    }

    public void loadSupplyList() {
        SignClockApi.getSupplyList(userId, groupId, page, pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int fromCache) {
                if (code == 0) {
                    // Old rows are cleared only when a successful first-page reply arrives, so
                    // they stay visible until then.
                    if (page == 1) {
                        view2.showLoading();
                        supplyList.clear();
                    }
                    if (data != null && data.containsKey("list")) {
                        JSONArray arr = data.getJSONArray("list");
                        int size = arr.size();
                        for (int i = 0; i < size; i++) {
                            SupplyBean supplyBean = arr.getJSONObject(i).toJavaObject(SupplyBean.class);
                            supplyList.add(supplyBean);
                        }
                        // A short page marks the end. With pageSize 20 on page 2, 20 rows give
                        // maxPage 3 (more to load), while 7 rows give maxPage 2 (no more).
                        maxPage = size < pageSize ? page : page + 1;
                        view2.setNoMoreData(page >= maxPage);
                        view2.showSupplyList();
                    } else {
                        resetList(supplyList, new SupplyBean());
                    }
                } else {
                    resetList(supplyList, new SupplyBean());
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    public void loadApplyList(String type) {
        // Same flow as loadSupplyList, but it uses applyList and the verify list filtered by type.
        SignClockApi.getTypedVerifyList(userId,groupId, type, page, pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int fromCache) {
                if (code == 0) {
                    if (page == 1) {
                        // Goes through getApplyList, which recreates the list if it is null before
                        // clearing it.
                        getApplyList().clear();
                        view2.showLoading();
                    }
                    if (data != null && data.containsKey("list")) {
                        JSONArray arr = data.getJSONArray("list");
                        int size = arr.size();
                        for (int i = 0; i < size; i++) {
                            ApplyBean applyBean = arr.getJSONObject(i).toJavaObject(ApplyBean.class);
                            applyList.add(applyBean);
                        }
                        maxPage = size < pageSize ? page : page + 1;
                        view2.setNoMoreData(page >= maxPage);
                        view2.showApplyList();
                    } else {
                        resetList(applyList, new ApplyBean());
                    }
                } else {
                    resetList(applyList, new ApplyBean());
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    /**
     * 请求结果返回空，用一条数据重置列表
     */
    private void resetList(ArrayList list, Object item) {
        // The list is left holding one blank item rather than being empty. Both show methods are
        // called because this helper serves both lists.
        list.clear();
        list.add(item);
        view2.showApplyList();
        view2.showSupplyList();
    }
}
