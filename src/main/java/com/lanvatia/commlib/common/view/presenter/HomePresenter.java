/*
 * Feeds a home screen with several independent data sets: yearly statistics for a region,
 * statistics from a module URL, a list of columns, paged group statistics and a configured menu.
 * Each method sends one request and forwards successful results to the view, and the view is the
 * only state the methods share. loadColumns chains two requests: it first finds the column with a
 * given alias, then loads that column's items for the stored city code.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.common.view.callback.StatisticsContract;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements StatisticsContract.StatisticsPresenter {

    private StatisticsContract.StatisticsView view;

    public HomePresenter(StatisticsContract.StatisticsView view) {
        this.view = view;
    }

    @Override
    public void load() {

    }

    @Override
    public void loadCunZhiStatistics(String regionCode) {
        ApiClient.loadYearStatistics(regionCode, new CachedGenericCallback<CunZhiStatisticsBean>() {
            @Override
            public void onResult(int errorCode, CunZhiStatisticsBean result, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                    // Failures are dropped here, with no toast and no view callback.
                    if (view != null) {
                        view.onRegisterStatistics(result);
                    }
                }
            }
        });
    }

    @Override
    public void loadModuleStatistics(String url, String moduleName) {
        ApiClient.loadTypedUrl(url, moduleName, new CachedGenericCallback<ModuleStatisticsBean>() {
            @Override
            public void onResult(int errorCode, ModuleStatisticsBean result, String errorMsg, int cacheConfig) {
                // Any exception the view throws while handling the result is caught and printed,
                // so it does not leave the callback.
                try {
                    if (errorCode == 0) {
                        if (view != null) {
                            view.onModuleStatistics(result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadColumns() {
        InfoApi.loadColumnNames(AppConfig.APP_KEY, "yicunshouye", new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject rawJson, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                    try {
                        // The array is read from the "colomns" key exactly as spelled in the
                        // reply; a missing key makes parseArray return null and ends processing
                        // here.
                        List<ColumnlistBean> columns = com.alibaba.fastjson.JSONArray.parseArray(rawJson.getString("colomns"), ColumnlistBean.class);
                        if (columns == null) {
                            return;
                        }
                        // Only the first "bianmincaozuo" column is loaded
                        for (ColumnlistBean column : columns) {
                            if ("bianmincaozuo".equals(column.getAlias())) {
                                // The city code comes from app preferences, falling back to the
                                // session default when none is stored, and is sent as both the
                                // region and the city argument.
                                String cityCode = AppPrefs.getInstance().getCreativeString("citycode",UserSession.DEFAULT_CITY_CODE);
                                InfoApi.loadInfoListByRegion(cityCode, column.getId(),"bianmincaozuo", AppConfig.APP_KEY,cityCode,new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject rawJson, String errorMsg, int cacheConfig) {
                                        if (errorCode == 0) {
                                            try {
                                                // The nested reply's "list" key is parsed into
                                                // column beans; a parse error is printed and the
                                                // view gets nothing.
                                                List<ColumnBean> columnBeans = com.alibaba.fastjson.JSONArray.parseArray(rawJson.getString("list"), ColumnBean.class);
                                                if (view != null) {
                                                    view.onColumns(columnBeans);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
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
    public void loadRegionStatistics(String parentAreaCode, String page, String pageSize) {
        // The empty string is passed as given. This callback forwards every outcome, errors
        // included, with the raw JSON, leaving the view to check the code.
        ApiClient.loadGroupPage(parentAreaCode, page, pageSize,
                "",
                new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject rawJson, String errorMsg, int cacheConfig) {
                        if (view != null) {
                            view.onTaskResult(errorCode, rawJson);
                        }
                    }
                });
    }

    @Override
    public void loadMenu(String code, String area) {
        // The callback is built with true and the index cache time constant; cacheConfig is not
        // used in onResult.
        ServiceRequests.loadConfigMenu(area, code, new CachedGenericCallback<ConfigMenu>(true,CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errorCode, ConfigMenu result, String errorMsg, int cacheConfig) {
                // A missing or empty list gives the view no callback at all, so the view keeps its
                // previous items.
                if (errorCode == 0&& result!=null && result.list!=null && result.list.size()>0) {
                    // Capacity 4 is only the starting size; every menu entry is added whatever the
                    // count.
                    List<ItemBean> listbean = new ArrayList<>(4);
                    for (ConfigMenu.ListBean lb :
                            result.list) {
                        String icons = "";
                        if (lb.icon != null && lb.icon.size() > 0) {
                            // Only the first icon is used, and entries without icons get an empty
                            // icon string.
                            icons = lb.icon.get(0);
                        }
                        listbean.add(new ItemBean(lb.name, lb.code, icons , lb.id));
                    }
                    view.onItems(listbean);
                }
            }
        });
    }

    @Override
    public void release() {

    }
}
