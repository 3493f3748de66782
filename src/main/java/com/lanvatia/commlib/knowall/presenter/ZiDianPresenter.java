/*
 * Looks up a region name and a dictionary by code and passes each to the view, and both callbacks
 * check that the view is not null before using it.
 */
package com.lanvatia.commlib.knowall.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.knowall.contract.ZiDianContract;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.ZiDian;

public class ZiDianPresenter implements ZiDianContract.Presenter {
    ZiDianContract.View2 view;

    public ZiDianPresenter(ZiDianContract.View2 view) {
        this.view = view;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadUserName(String qrcode) {
        // The qrcode value is sent as the region query code, and only the name of the first result
        // entry is passed on; an empty result array throws inside the try and is only logged, so
        // the view hears nothing.
        RegionApi.queryRegion(qrcode, new CachedStringCallback(true) {
            @Override
            public void onResponse(int code, JSONObject jo, String msg, int total) {
                if (code == 0) {
                    try {

                        JSONArray result = jo.getJSONArray("result");
                        String regionName = result.getJSONObject(0).getString("name");
                        if (view != null)
                            view.onUserNameLoaded(regionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadDictionary(final String code) {
        ApiClient.loadCircleByName(code, new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int resultCode, ZiDian result, String msg, int total) {
                // The view is only told when the dictionary has at least one entry, and the
                // requested code is passed back so the view can tell which of several requests
                // answered.
                if (resultCode == 0 && result != null && result.result.size() > 0){
                    if (view != null)
                        view.onDictionaryLoaded(code, result);
                }
            }
        });
    }
}
