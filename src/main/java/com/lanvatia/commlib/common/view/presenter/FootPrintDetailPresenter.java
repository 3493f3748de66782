/*
 * Holds one footprint for a detail screen, taken from the local store by id or built from a server
 * record, and saves or deletes it. save uploads the footprint; on success it records the server id
 * and removes the local copy, and on failure it keeps the footprint in local storage. delete
 * chooses between local removal and a server request based on the server id. save and delete need
 * a footprint loaded first.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.common.model.FootPrintDetailModel;
import com.lanvatia.commlib.common.support.FootPrintDao;
import com.lanvatia.commlib.common.tracking.LocationApi;
import com.lanvatia.commlib.common.view.callback.PagingContract;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;

public class FootPrintDetailPresenter implements PagingContract.PagingPresenter {

    private PagingContract.PagingView view;
    private FootPringModel footprint;
    private String userId;

    public FootPrintDetailPresenter(PagingContract.PagingView view) {
        this.view = view;
        // Defaults to the session user id, which both the remote load and the server-side delete
        // send.
        this.userId = UserSession.getUserId();
    }

    public FootPringModel getFootprint() {
        return footprint;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void loadLocalFootprint(int id) {
        footprint = FootPrintDao.getInstance().findById(id);
        view.onDataLoaded();
    }

    @Override
    public void loadRemoteFootprint(final int id) {
        LocationApi.loadLocationDetail(userId, "" + id, new CachedGenericCallback<FootPrintDetailModel>() {
            @Override
            public void onResult(int errorCode, FootPrintDetailModel result, String errorMsg, int cacheConfig) {
                // A failed or empty reply keeps whatever footprint was held before, yet the view
                // is still told loading finished.
                if (errorCode == 0 && result != null) {
                    footprint = new FootPringModel(result, id);
                }
                view.onDataLoaded();
            }
        });
    }

    @Override
    public void save() {
        LocationApi.uploadFootprint(footprint, new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject rawJson, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                    // Uploaded: the local copy is no longer needed
                    int serverId = rawJson.getIntValue("id");
                    footprint.setServerId(serverId);
                    footprint.delete();
                    ToastUtils.show("保存成功");
                } else {
                    // After a failed upload the footprint stays in the local store; onSaved runs
                    // on either outcome.
                    footprint.save();
                    ToastUtils.show(errorMsg);
                }
                view.onSaved();
            }
        });
    }

    @Override
    public void delete() {
        // A server id of 0 means the footprint only exists locally
        if (footprint.getServerId() == 0) {
            // The local delete needs no network call, so the view is told at once.
            FootPrintDao.getInstance().deleteById(footprint.getId());
            ToastUtils.show("删除成功");
            view.onDeleted();
        } else {
            LocationApi.removeLocationRecord("" + footprint.getServerId(), userId, new CachedStringCallback() {
                @Override
                public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject rawJson, String errorMsg, int cacheConfig) {
                    if (errorCode == 0) {
                        ToastUtils.show("删除成功");
                        view.onDeleted();
                    } else {
                        // A failed server delete only shows a toast and gives the view no
                        // callback.
                        ToastUtils.show(errorMsg);
                    }
                }
            });
        }

    }

    private void resetState() {

    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }
}
