/*
 * Fetches two numbers for the session's user and hands them to a PagingView: a score through
 * onPageLoaded and a total through onPageCount.
 */
package com.lanvatia.commlib.signclock.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.signclock.contract.PagingContract;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;

/**
 * 积分
 */
public class ClockScorePresenter implements PagingContract.PagingPresenter {
    private PagingContract.PagingView view;

    public ClockScorePresenter(PagingContract.PagingView view) {
        this.view = view;
    }

    public void loadAll() {
        // The two requests run independently, so their callbacks may come back in either order.
        loadNextPage();
        refresh();
    }

    @Override
    public void loadNextPage() {
        // The score comes from UserApi.loadByCode, keyed by the session's user id.
        UserApi.loadByCode(UserSession.getUserId(),new CachedStringCallback(){
            @Override
            public void onResponse(int errorCode, JSONObject response, String errorMessage, int fromCache) {
                // A failed or empty response makes no call to the view.
                if(errorCode == 0 && !response.isEmpty()){
                    int score = response.getInteger("score");
                    view.onPageLoaded(score);
                }
            }
        });
    }

    @Override
    public void release() {
    }

    @Override
    public void load() {
    }

    @Override
    public void refresh() {
        // Only the total field of the reply is read.
        ApiClient.loadPagedDataByType(UserSession.getUserId(), 1, 1, new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorCode, JSONObject response, String errorMessage, int fromCache) {
                if (errorCode == 0 && !response.isEmpty()) {
                    int total = response.getInteger("total");
                    view.onPageCount(total);
                }
            }
        });
    }
}
