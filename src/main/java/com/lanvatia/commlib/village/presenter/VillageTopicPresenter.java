/*
 * Drives a topic home screen. It loads a text block through loadAll, a recommended and a hot topic
 * list for an area, and topics for a column found from a pending URL. refreshTopics fires both
 * list requests. Each replaces its own list on success and notifies the view whatever the outcome:
 * onListLoaded for recommended topics, showLoading for hot topics. resolveUrl reads query
 * parameters, looks up a column id through one of two endpoints, then requests that column's
 * topics and reports onColumnLoaded. A hometown flag stored in AppPrefs is read by isHomeTown and
 * cleared by clearHomeTown.
 */
package com.lanvatia.commlib.village.presenter;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.village.contract.ListContract;
import com.lanvatia.commlib.village.model.TopicListModel;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.AreaTopicApi;
import com.lanvatia.nflib.api.ColumnApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.common.Constants;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 话题首页Presenter
 */

public class VillageTopicPresenter implements ListContract.Presenter {
    private ListContract.View2 view;

    private static final int PAGE_SIZE = 20;

    private String pendingUrl;
    private List<TopicModel> recommendTopics;
    private List<TopicModel> hotTopics;

    public VillageTopicPresenter(ListContract.View2 v) {
        recommendTopics = new ArrayList<>();
        hotTopics = new ArrayList<>();
        view = v;
    }


    @Override
    public void loadList() {
        // On success the "content" string of the "info" object goes to the view; if "info" is
        // missing, the exception is printed and the view hears nothing.
        ApiClient.loadAll(new CachedStringCallback() {
            @Override
            public void onResponse(int ret, JSONObject resultObj, String desc, int cacheTime) {
                if (ret == 0) {
                    try {
                        JSONObject infoObject = resultObj.getJSONObject("info");
                        String content = infoObject.getString("content");
                        if (view != null) {
                            view.onActionResult(true, content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { //加载失败
                    if (view != null) {
                        view.onActionResult(false, desc);
                    }
                }
            }
        });
    }

    public void loadRecommendTopics(String areacode) {
        // The area code is truncated to level 2 and only page 1 of PAGE_SIZE topics is requested.
        String queryAreaCode = CommonUtils.truncateRegionCode(areacode, 2);
        ApiClient.loadTopicsByPage(queryAreaCode, 1, PAGE_SIZE, "", new CachedGenericCallback<TopicListModel>(){
            @Override
            public void onResult(int ret, TopicListModel topicListModel, String desc, int cacheTime) {
                if (ret == 0) {
                    // The list is replaced only on success; a failure keeps the previous topics
                    // and shows the server's description.
                    recommendTopics.clear();
                    if (topicListModel.list != null) {
                        recommendTopics.addAll(topicListModel.list);
                    }
                } else {
                    ToastUtils.showToast(desc);
                }
                // Called whatever the outcome, so the view refreshes even after a failure.
                view.onListLoaded();
            }
        });
    }

    public void loadHotTopics(String areaCode) {
        // Same pattern as the recommended list, but completion is reported through showLoading
        // rather than onListLoaded.
        ApiClient.loadHotTopics(1,PAGE_SIZE,CommonUtils.truncateRegionCode(areaCode, 2),"", new CachedGenericCallback<TopicListModel>(){
            @Override
            public void onResult(int ret, TopicListModel topicListModel, String desc, int cacheTime) {
                if (ret == 0) {
                    hotTopics.clear();
                    if(topicListModel.list !=null){
                        hotTopics.addAll(topicListModel.list);
                    }
                } else {
                    ToastUtils.showToast(desc);
                }
                view.showLoading();
            }
        });
    }


    /**
     * 解析url
     */
    public void resolveUrl(final String areaCode, String pendingUrl) {
        Uri uri = Uri.parse(pendingUrl);

        // The area code inside the URL is used for the column lookup, while the areaCode argument
        // is used later for the topic request.
        final String xcCode = uri.getQueryParameter("areacode");

        if (pendingUrl.contains("")) {
            ApiClient.loadByAddress(xcCode, uri.getQueryParameter(""), "0",
                    Constants.AREA_COLUMN_TYPE, new CachedStringCallback() {
                        @Override
                        public void onResponse(int ret, JSONObject resultObj, String desc, int cacheTime) {
                            if (ret == 0) {
                                try {
                                    // The topic request is nested in this callback, so it only
                                    // starts once the column id is known; a failed lookup produces
                                    // no view call.
                                    JSONObject infoObject = resultObj.getJSONObject("info");
                                    String columnId = infoObject.getString("columnid");
                                    loadAreaTopics(areaCode, columnId, uri.getQueryParameter(""));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            ColumnApi.loadInfoByArea(xcCode, "0", uri.getQueryParameter(""), "0", new CachedStringCallback() {
                @Override
                public void onResponse(int ret, JSONObject resultObj, String desc, int cacheTime) {
                    if (ret == 0) {
                        try {
                            JSONObject infoObject = resultObj.getJSONObject("info");
                            String columnId = infoObject.getString("columnid");
                            loadColumnTopics(areaCode, columnId, uri.getQueryParameter(""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void loadColumnTopics(String areaCode, String columnId, String queryValue) {
        // The result type carries no data, so success only triggers onColumnLoaded and the body is
        // ignored.
        ColumnApi.loadColumnTopicList(areaCode, "1", queryValue, Constants.TOPIC_COLUMN_TYPE, columnId, null, new CachedGenericCallback<ObjectUtils.Null>() {
            @Override
            public void onResult(int ret, ObjectUtils.Null result, String desc, int cacheTime) {
                if (ret == 0) {


                    view.onColumnLoaded();

                } else {
                    ToastUtils.showToast(desc);
                }
            }
        });
    }

    private void loadAreaTopics(String areaCode, String columnId, String queryValue) {
        // Same as the column request but through the area topic endpoint with the area column
        // type.
        AreaTopicApi.loadAreaTopicList(areaCode, "1", queryValue, Constants.AREA_COLUMN_TYPE, columnId, null, new CachedGenericCallback<ObjectUtils.Null>() {
            @Override
            public void onResult(int ret, ObjectUtils.Null result, String desc, int cacheTime) {

                if (ret == 0) {


                    view.onColumnLoaded();
                } else {
                    ToastUtils.showToast(desc);
                }
            }
        });
    }


    /**
     * 老家话题栏目
     */
    public boolean isHomeTown() {
        boolean result = false;
        // The default of 1 applies when nothing was stored, so this returns true until
        // clearHomeTown writes 0.
        int status = AppPrefs.getInstance().getCreativeInt("pact_home_town", 1);
        if (status == 1) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    @Override
    public void release() {

    }


    @Override
    public void load() {

    }

    public List<TopicModel> getRecommendTopics() {
        return recommendTopics;
    }

    public List<TopicModel> getHotTopics() {
        return hotTopics;
    }

    /**
     * 刷新两个话题列表
     *
     * @param areaCode
     */
    public void refreshTopics(String areaCode) {
        // The two requests are independent and their completion order is not fixed, so the view
        // gets two separate callbacks.
        loadRecommendTopics(areaCode);
        loadHotTopics(areaCode);
    }

    public void clearHomeTown() {
        // After this, isHomeTown returns false because the stored value is no longer 1.
        AppPrefs.getInstance().setCreativeInt("pact_home_town", 0);
    }
}
