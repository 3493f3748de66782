/*
 * Pages through a ranking list for a date, loads one ranking entry for the same date, and lets the
 * user follow another user. setDate must run first, since both requests send the stored friendId
 * string. reload resets page to 1 and sends both requests, while loadMore sends only the list
 * request. Each list reply with entries appends them and advances page, and hasMore compares page
 * with totalPages.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.common.model.FriendFootPrintListModel;
import com.lanvatia.commlib.common.tracking.LocationApi;
import com.lanvatia.commlib.common.view.callback.FootPrintContract;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class FriendFootPrintPresenter implements FootPrintContract.FootPrintPresenter {

    private FootPrintContract.FootPrintView view;
    private String friendId;
    private int page = 1;
    /**
     * Defaults to one item per page; setPageSize changes what later requests send.
     */
    private int pageSize = 1;
    /**
     * Public, and overwritten by every successful list reply.
     */
    public int totalPages;
    private List<FriendFootPrintListModel.FriendFootPrintModel> footprints;

    public FriendFootPrintPresenter(FootPrintContract.FootPrintView view) {
        footprints = new ArrayList<>();
        this.view = view;
    }

    public void setDate(long friendId) {
        // Stores the result of DateUtils.formatDate on the date's decimal text; every request
        // sends this string as the date.
        this.friendId = DateUtils.formatDate(friendId + "");
    }

    public List<FriendFootPrintListModel.FriendFootPrintModel> getFootprints() {
        return footprints;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void loadFootprints() {
        LocationApi.loadLocationRankList(page, pageSize, friendId, new CachedGenericCallback<FriendFootPrintListModel>() {
            @Override
            public void onResult(int errorCode, FriendFootPrintListModel result, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                    totalPages = result.totalpage;
                    // page is checked when the reply arrives, so a reply for an earlier page that
                    // arrives after a reload also clears the list.
                    if (page == 1) {
                        footprints.clear();
                    }
                    if (result.list != null) {
                        page++;
                        footprints.addAll(result.list);
                    }

                    view.onDataLoaded();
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
    public void loadFriendFootprint() {
        // The literal 1 is passed unchanged; the reply is a single entry that goes straight to the
        // view.
        LocationApi.loadUserRankByType(1, friendId, new CachedGenericCallback<FriendFootPrintListModel.FriendFootPrintModel>() {
            @Override
            public void onResult(int errorCode, FriendFootPrintListModel.FriendFootPrintModel result, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                    view.showRanking(result);
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    @Override
    public void followFriend(final String targetId) {
        // The session user is always the follower here, and a failed call gives the view no
        // callback.
        ApiClient.followUserMap(UserSession.getUserId(), targetId, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject rawJson, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                	String isfollow= rawJson.getString("isfollow");
                    // Only the value "2" counts as followed; any other or missing value gives
                    // false.
                    view.onPermissionResult("2".equals(isfollow), targetId);
                }
            }
        });
    }

    public void reload() {
        page = 1;
        loadFootprints();
        loadFriendFootprint();
    }

    public void loadMore() {
        loadFootprints();
    }

    public boolean hasMore() {
        return totalPages >= page;
    }

    @Override
    public void release() {

    }
}
