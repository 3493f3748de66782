/*
 * Fetches the user's activity application record, saves its region, start time, classification,
 * business name, id and address into preferences, and saves its status into the session. It then
 * asks the view, if there is one, to refresh its menus. After that it chains into loadWebsite,
 * which matches the session's region code against the server's host list. The matching host's
 * website is saved to preferences.
 */
package com.lanvatia.nw.home;

import com.lanvatia.commlib.common.model.ApplyStatusResultModel;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.RouterHostResultModel;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nw.view.contract.SimpleContract;

public class ConvenientPresenter implements SimpleContract.View2 {
    /**
     * Null when built with the no-argument constructor; loadActivityInfo checks for that before
     * using it.
     */
    private SimpleContract.Presenter view;

    public ConvenientPresenter(SimpleContract.Presenter view) {
        this.view = view;
    }

    /**
     * Builds the presenter without a view, as ServicePresenter does; results then only update
     * preferences and the session.
     */
    public ConvenientPresenter() {
    }

    @Override
    public void load() {
    }

    @Override
    public void release() {
    }

    @Override
    public void loadActivityInfo() {
        ApiClient.loadDefaultMobile(new CachedGenericCallback<ApplyStatusResultModel>() {
            @Override
            public void onResult(int errno, ApplyStatusResultModel model, String msg, int reqType) {
                // These defaults are kept when the request fails or returns no model. A failure
                // therefore overwrites every stored field with an empty string and sets the status
                // to 0, rather than keeping the old values.
                int applyStatus = 0;

                String regionName = "";
                String regionCode = "";
                String starttime = "";
                String classifyCode = "";
                String businessName = "";
                String infoId = "";
                String address = "";

                if (errno == 0 && null != model) {
                    applyStatus = model.friendactivity.status;
                    //判断申请是否通过
                    regionName = model.friendactivity.regionName;
                    regionCode = model.friendactivity.region;
                    starttime = model.friendactivity.starttime;
                    classifyCode = model.friendactivity.classifyCode;
                    businessName = model.friendactivity.businessName;
                    infoId = model.friendactivity.id;
                    address = model.friendactivity.address;
                }
                AppPrefs.getInstance().setCreativeString("convenient_area_code", regionCode);
                AppPrefs.getInstance().setCreativeString("convenient_area_name", regionName);
                AppPrefs.getInstance().setCreativeString("join_infoer_group_time", starttime);
                AppPrefs.getInstance().setCreativeString("info_community_type", classifyCode);
                AppPrefs.getInstance().setCreativeString("info_name", businessName);
                AppPrefs.getInstance().setCreativeString("info_id", infoId);
                AppPrefs.getInstance().setCreativeString("info_address", address);
                UserSession.setInfoApplyStatus(applyStatus);

                //更新首页各业务服务代理显示
                if (null != view) {
                    view.onMenuRefresh();
                }
                // Runs after the preferences are written, on success and failure alike.
                loadWebsite();
            }
        });
    }


    /**
     * 加载服务器地址,根据地区获取对应服务器地址
     */
    public void loadWebsite() {
        BaseApi.requestHostConfig(new CachedGenericCallback<RouterHostResultModel>() {
            @Override
            public void onResult(int errno, RouterHostResultModel result, String msg, int reqType) {
                if (errno == 0) {
                    // With no host list, nothing is saved.
                    if (result.list == null) return;
                    //截取前两位
                    String areaCode = CommonUtils.truncateRegionCode(UserSession.getConvenientAreaCode(), 2);
                    for (RouterHostResultModel.RouterHost host : result.list) {
                        if (areaCode.equals(host.areacode)) {
                            AppPrefs.getInstance().setCreativeString("convenient_website", host.website);
                            return;
                        }
                    }
                }
            }
        });
    }
}
