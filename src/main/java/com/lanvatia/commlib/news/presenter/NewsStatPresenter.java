/*
 * Presenter for statistics screens, forwarding server data to a StatsContract.StatsView.
 * loadStatsByRange and loadStatsByType pass statistics through. loadStats resolves a column id by
 * alias and then loads that column's list. loadStatsByArea fans out one dictionary request per
 * top-level entry, each ending in showStatsNames. Its only state is the view; most callbacks check
 * it for null and catch exceptions from parsing and the view.
 */
package com.lanvatia.commlib.news.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.news.contract.StatsContract;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class NewsStatPresenter implements StatsContract.StatsPresenter {

    private StatsContract.StatsView view;

    public NewsStatPresenter(StatsContract.StatsView view) {
        this.view = view;
    }

    @Override
    public void loadStatsByRange(String userId, String cmsType) {
        // For "topline" the session's user id is used and the userId argument is ignored. Every
        // other type uses the userId argument.
        if ("topline".equals(cmsType)) {
            ApiClient.loadTypedStatistics(UserSession.getUserId(), "topline", new CachedGenericCallback<ModuleStatisticsBean>() {
                @Override
                public void onResult(int errorCode, ModuleStatisticsBean statsBean, String errorMessage, int from) {
                    // Exceptions thrown while showing the stats are printed, not rethrown into the
                    // network callback.
                    try {
                        if (errorCode == 0 && view != null) {
                            view.showModuleStats(statsBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ApiClient.loadTypedStatistics(userId, cmsType, new CachedGenericCallback<ModuleStatisticsBean>() {
                @Override
                public void onResult(int errorCode, ModuleStatisticsBean statsBean, String errorMessage, int from) {
                    try {
                        if (errorCode == 0 && view != null) {
                            view.showModuleStats(statsBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void loadStats() {
        InfoApi.loadColumnNames(AppConfig.APP_CODE, "yicunshouye", new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int from) {
                if (errorCode == 0) {
                    try {
                        // The "colomns" field is parsed as a JSON string into ColumnlistBean; a
                        // null result ends processing.
                        List<ColumnlistBean> list = JSONArray.parseArray(jsonObject.getString("colomns"), ColumnlistBean.class);
                        if (list == null) {
                            return;
                        }
                        for (ColumnlistBean bean : list) {
                            if ("toutiaohao".equals(bean.getAlias())) {
                                // The region comes from the stored "citycode" preference, or
                                // UserSession.DEFAULT_CITY_CODE when none is saved. It is passed
                                // as both the region and the last argument.
                                final String region = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                                InfoApi.loadInfoListByRegion(region, bean.getId(), "cunyitongyongpeizhi", AppConfig.APP_CODE, region, new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int from) {
                                        if (errorCode == 0) {
                                            try {
                                                List<ColumnBean> contlist = JSONArray.parseArray(jsonObject.getString("list"), ColumnBean.class);
                                                if (view != null) {
                                                    view.showStatsColumns(contlist);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                // Only the first column with alias "toutiaohao" is requested;
                                // later matches are skipped.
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
    public void loadStatsByType(String userId, String toplineType, String title) {
        ApiClient.loadGroupPage(userId, toplineType, title, "", new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int from) {
                // errorCode and the raw JSON are forwarded unchanged, so the view decides how to
                // handle failures.
                if (view != null) {
                    view.showStatsItem(errorCode,jsonObject);
                }
            }
        });
    }

    @Override
    public void loadStatsByArea(String areaCode) {
        ApiClient.loadCircleByName(areaCode, (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorCode, ZiDian bean, String errorMessage, int from) {
                if (errorCode == 0 && bean != null) {
                    // Each top-level entry triggers its own loadDictionaryItem request, so the
                    // view may get several showStatsNames calls.
                    for (ZiDian.ResultBean m : bean.result) {
                        loadDictionaryItem(m.id, m.name);
                    }
                }
            }

        });
    }

    public void loadDictionaryItem(int id, final String name) {
        ApiClient.loadById(id, new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorCode, ZiDian bean, String errorMessage, int from) {
                if (errorCode == 0 && bean != null) {
                    // The top-level entry's name replaces the fetched bean's name, so the view
                    // sees the parent label. This callback calls the view without the null check
                    // used elsewhere.
                    bean.name = name;
                    view.showStatsNames(bean);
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
