/*
 * Loads poverty-village data for a PovertyVillageActivity that it holds directly and calls back.
 * loadVillageInfo fetches by area code and poverty region code, then passes the parsed 'village'
 * object to showVillageInfo.
 */
package com.lanvatia.poverty.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.poverty.contract.VillageInfoContract;
import com.lanvatia.poverty.model.PovertyVillageInfo;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.activity.PovertyVillageActivity;
import com.zhy.http.okhttp.callback.StringCallback;

public class PovertyVillagePresenter implements VillageInfoContract.Presenter {
    PovertyVillageActivity activity;

    public PovertyVillagePresenter(PovertyVillageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void load() {

    }

    /**
     * 加载贫困村信息
     */
    @Override
    public void loadVillageInfo(String areaCode, String povertyRegionCode) {
        PovertyApi.fetchPovertyByCityAndCode(areaCode, povertyRegionCode, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                // A failed reply, or one without 'village', leaves the activity untouched.
                // containsKey is called on object without a null check.
                if (errorNo == 0 && object.containsKey("village")) {
                    PovertyVillageInfo info = object.getJSONObject("village").toJavaObject(PovertyVillageInfo.class);
                    activity.showVillageInfo(info);
                }
            }
        });
    }

    /**
     * 村扶贫记录
     */
    @Override
    public void loadVillageRecords(String areaCode) {
        com.lanvatia.nflib.api.CmsApi.loadGovInfos(areaCode, "-1", "1", "20", "", new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
            }
        });
    }

    @Override
    public void release() {

    }
}
