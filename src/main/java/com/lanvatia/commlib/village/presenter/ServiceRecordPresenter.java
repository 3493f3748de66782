/*
 * Holds one ServiceRecordModel that callers fill through getRecordModel, and submits it in
 * switchState. The outcome goes to the view as showState(true) or showState(false), with the
 * server's description shown as a toast on failure.
 */
package com.lanvatia.commlib.village.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.village.contract.ToggleContract;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.ServiceRecordModel;
import com.lanvatia.nflib.utils.ToastUtils;

/**
 * 服务记录交互实现
 */

public class ServiceRecordPresenter implements ToggleContract.Presenter {
    /**
     * Created once in the constructor and reused for every submission, so fields set for one
     * submit remain for the next.
     */
    private ServiceRecordModel recordModel;
    private ToggleContract.View2 view;

    public ServiceRecordPresenter(ToggleContract.View2 v) {
        recordModel = new ServiceRecordModel();
        view = v;
    }

    /**
     * 提交服务记录
     */
    @Override
    public void switchState() {
        // Submits the model's current contents, so callers must fill it through getRecordModel
        // before calling.
        ServiceRequests.submitServiceRecord(recordModel, new CachedStringCallback() {
            @Override
            public void onResponse(int ret, JSONObject resultObj, String desc, int cacheTime) {
                if (ret == 0) {
                    ToastUtils.showToast("");
                    if (view != null) {
                        view.showState(true);
                    }
                } else {
                    // The server's description explains the failure before the view is told the
                    // state did not change.
                    ToastUtils.showToast(desc);
                    if (view != null) {
                        view.showState(false);
                    }
                }
            }
        });
    }


    /**
     * 获取提交的model
     *
     * @return
     */
    public ServiceRecordModel getRecordModel() {
        return recordModel;
    }


    @Override
    public void release() {

    }

    @Override
    public void load() {
    }
}
