/*
 * Loads the content list of one collect entry and keeps it in a list the view reads through
 * getContents. The user id defaults to the session's convenient area code, and setCollectId must
 * come before loadContents because the request sends both fields as they stand at call time. Each
 * successful reply replaces the list, a failure only shows the error message, and the view is told
 * to refresh either way.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.common.model.CollectContentModel;
import com.lanvatia.commlib.common.view.callback.LoadContract;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectContentPresenter implements LoadContract.LoadPresenter {

    private LoadContract.LoadView view;
    /**
     * The same list instance is kept for the presenter's lifetime and is cleared and refilled in
     * place, so a reference taken from getContents stays current after each load.
     */
    private List<CollectContentModel.ContentModel> contents;
    private String userId;

    private int collectId;

    public List<CollectContentModel.ContentModel> getContents() {
        return contents;
    }

    public CollectContentPresenter(LoadContract.LoadView view) {
        contents = new ArrayList<>();

        this.view = view;
        userId = UserSession.getConvenientAreaCode();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public int getCollectId() {
        return collectId;
    }

    @Override
    public void loadContents() {
        MiscApi.loadFormInfo(userId, collectId, new CachedGenericCallback<CollectContentModel>() {
            @Override
            public void onResult(int errorCode, CollectContentModel result, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                    contents.clear();
                    if (result.list != null) {
                        contents.addAll(result.list);
                    }
                } else {
                    ToastUtils.show(errorMsg);
                }
                view.notifyDataChanged();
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
