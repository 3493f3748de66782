/*
 * Presenter for site statistics and the "zhanzhang" column list, forwarding results to a
 * ColumnContract.ColumnView. Each method makes one asynchronous request and sends one value or
 * list to the view. loadColumns first resolves a column id by alias and then requests that
 * column's info list. The view passed to the constructor is the only shared state.
 */
package com.lanvatia.commlib.news.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.PartnerChartStatisticBean;
import com.lanvatia.commlib.news.manager.NewsRequest;
import com.lanvatia.commlib.news.contract.ColumnContract;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.utils.AppPrefs;

import java.util.List;

public class SiteStatPresenter implements ColumnContract.ColumnPresenter {

    private ColumnContract.ColumnView view;

    public SiteStatPresenter(ColumnContract.ColumnView view) {
        this.view = view;
    }

    @Override
    public void loadColumnsByType(String regionCode, String callCode, String infoType, String column) {
        NewsRequest.getNewsByCondition(regionCode, callCode, infoType, column, new CachedGenericCallback<PartnerChartStatisticBean>() {
            @Override
            public void onResult(int errorCode, PartnerChartStatisticBean bean, String errorMessage, int from) {
                // The first list item's uv is shown through showError. An empty or missing list
                // shows "0", and a failed request shows nothing.
                if (errorCode == 0) {
                    if (bean != null && bean.list != null && bean.list.size() > 0) {
                        view.showError(bean.list.get(0).uv);
                    } else {
                        view.showError("0");
                    }
                }
            }
        });
    }

    @Override
    public void loadColumnsByRange(String areaCode, String cmsTypes, String userId) {
        ApiClient.loadGroupPage(areaCode, cmsTypes, userId, "", new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int from) {
                // Forwards errorCode and the raw JSON without checking them, leaving both cases to
                // the view.
                if (view != null) {
                    view.showColumnItem(errorCode, jsonObject);
                }
            }
        });
    }

    @Override
    public void loadColumnsByArea(String cmsUserId) {
        NewsRequest.getNewsByCategory(cmsUserId, new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int from) {
                if (errorCode == 0) {
                    // The "avg" field is passed as text, possibly null if absent.
                    String totalStr = jsonObject.getString("avg");
                    view.showMessage(totalStr);
                }
            }
        });
    }

    @Override
    public void loadColumns() {
        InfoApi.loadColumnNames(AppConfig.APP_CODE, "yicunshouye", new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int from) {
                if (errorCode == 0) {
                    try {
                        List<ColumnlistBean> list = JSONArray.parseArray(jsonObject.getString("colomns"), ColumnlistBean.class);
                        if (list == null) {
                            return;
                        }
                        for (ColumnlistBean bean : list) {
                            if ("zhanzhang".equals(bean.getAlias())) {
                                // The region comes from the "citycode" preference, falling back to
                                // UserSession.DEFAULT_CITY_CODE, and is sent in both region
                                // positions.
                                final String region = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                                InfoApi.loadInfoListByRegion(region, bean.getId(), "zhanzhang", AppConfig.APP_CODE, region, new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int from) {
                                        if (errorCode == 0) {
                                            try {
                                                List<ColumnBean> contlist = JSONArray.parseArray(jsonObject.getString("list"), ColumnBean.class);
                                                if (view != null) {
                                                    view.showColumnList(contlist);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                // Stops after the first "zhanzhang" column, so at most one list
                                // request is made.
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
