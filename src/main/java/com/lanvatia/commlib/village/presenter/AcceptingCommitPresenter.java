/*
 * Builds and submits an AcceptingCommitModel. The constructor creates the model seeded with the
 * session's user and info ids, callers fill it through getModel, and commit sends it only when the
 * model reports it can be committed, then records an uploaded or not-uploaded status from the
 * reply. loadServiceCenter separately fetches the service_center entry and passes the first
 * entry's name to the view as a city, while load and release do nothing.
 */
package com.lanvatia.commlib.village.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.village.contract.AcceptingCommitContract;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.AcceptingCommitModel;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class AcceptingCommitPresenter implements AcceptingCommitContract.Presenter {

    private AcceptingCommitContract.View2 view;
    private AcceptingCommitModel model;

    public AcceptingCommitPresenter(AcceptingCommitContract.View2 view) {
        this.view = view;

        // The model is created once per presenter and handed out by reference through getModel, so
        // the screen's edits are what commit later sends.
        model = new AcceptingCommitModel();
        model.setUserid(UserSession.getUserId());
        model.setXinxisheId(UserSession.getInfoId());
    }

    public AcceptingCommitModel getModel() {
        return model;
    }

    public void commit() {
        // When the model is not ready, commit returns without sending a request and without
        // notifying the view.
        if (!model.isCanCommit()) {
          return;
        }
        ApiClient.submitAcceptingModel(model, new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject jsonObject, String errmsg, int tag) {
                // errno 0 marks success and moves the model to UPLOAD before notifying the view;
                // any other value shows the server message as a toast and marks the model
                // NO_UPLOAD.
                if (errno == 0) {
                    model.setStatus(AcceptingCommitModel.Status.UPLOAD);
                    view.onCommitSuccess();
                } else {
                    ToastUtils.show(errmsg);
                    model.setStatus(AcceptingCommitModel.Status.NO_UPLOAD);
                }
            }
        });
    }

    @Override
    public void loadServiceCenter() {
        MiscApi.loadById("service_center",
                (StringCallback) new CachedGenericCallback<ZiDian>(true, 604800) {
                    @Override
                    public void onResult(int errno, ZiDian result, String errmsg, int tag) {
                        if (errno == 0) {
                            AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                            if (result != null && result.result != null && !result.result.isEmpty()) {
                                // Hyphens are removed from the name, so "A-B" reaches the view as
                                // "AB"; a null or empty result list leaves the view uncalled.
                                String city = result.result.get(0).name.replace("-", "");
                                view.onCityLoaded(city);
                            }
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
