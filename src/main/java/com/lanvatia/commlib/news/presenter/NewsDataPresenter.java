/*
 * Presenter for news lists, column lists and paged content, passing parsed server data to a
 * NewsContract.NewsView. Each request method issues one asynchronous call and, in its callback,
 * converts the response (typed beans or fastjson JSONObject) into models before calling one view
 * method. Its only state is the view given to the constructor, so the view must stay valid for as
 * long as callbacks can arrive.
 */
package com.lanvatia.commlib.news.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.news.contract.NewsContract;
import com.lanvatia.commlib.news.manager.NewsRequest;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.commlib.news.model.TopNews;
import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CmsDetailForServer;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class NewsDataPresenter implements NewsContract.NewsPresenter {

    NewsContract.NewsView view;

    public NewsDataPresenter(NewsContract.NewsView view) {
        this.view = view;

    }

    @Override
    public void requestNewsList(String areaCode, List<String> cmsTypes, String columnId, String columnCode, boolean cacheRequired) {

        NewsRequest.getNewsList(areaCode, cmsTypes, columnId, columnCode, new CachedGenericCallback<NewsList>() {
            @Override
            public void onResult(int errorCode, NewsList bean, String errorMessage, int from) {
                // Both a failed request and a successful empty response reach the view as null, so
                // showNews must handle null.
                if (errorCode == 0) {
                    if (bean != null) {
                        view.showNews(bean);

                    } else {
                        view.showNews(null);
                    }
                } else {
                    view.showNews(null);
                }
            }
        });

    }

    @Override
    public void requestNews(String cachedPolicy) {
        // Built once per call and filled only in the callback, so each requestNews call delivers a
        // fresh list.
        final ArrayList<Nation> list = new ArrayList<>();
        CmsApi.loadColumns(AppConfig.APP_CODE, cachedPolicy, new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int from) {
                if (errorCode == 0) {
                    // An empty JSON object ends the callback without notifying the view.
                    if (jsonObject.isEmpty()) {
                        return;
                    }
                    JSONArray colomns = jsonObject.getJSONArray("colomns");
                    for (int a = 0; a < colomns.size(); a++) {
                        JSONObject val = colomns.getJSONObject(a);
                        Nation info = new Nation();
                        info.name = val.getString("name");
                        info.id = val.getString("id");
                        info.alias = val.getString("alias");
                        // isTaskFormColumn is only set when the key is present, so otherwise the
                        // Nation keeps its default.
                        if (val.containsKey("isTaskFormColumn")) {
                            info.isTaskFormColumn = val.getString("isTaskFormColumn");
                        }
                        list.add(info);
                    }
                    view.showNations(list);
                }
            }

        });

    }

    @Override
    public void requestColumns() {
        NewsRequest.getNewsByArea(UserSession.getUserId(), new CachedGenericCallback<TopNews>(){
            @Override
            public void onResult(int errorCode, TopNews bean, String errorMessage, int from) {
                // Failures are not reported to the view; it receives showTopNews only on success,
                // possibly with null.
                if (errorCode == 0) {
                    view.showTopNews(bean);
                }
            }
        });
    }

    /**
     * 内容列表
     */
    @Override
    public void requestNewsPage(String areaCode, String cmsTypes, String columnId, String pageSize, final String page) {
        // areaCode is passed twice, once as the area and once as the region argument. The
        // String.valueOf calls leave the already-String arguments unchanged.
        CmsApi.loadInfoListPaged(areaCode, cmsTypes, columnId, AppConfig.APP_CODE, areaCode, String.valueOf(pageSize), String.valueOf(page), new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int from) {
                // Created before the errorCode check, so the view always gets a list, empty on
                // failure.
                List<CmsDetailForServer> list = new ArrayList<>();
                if (errorCode == 0) {
                    // A missing "totalpage" becomes "1", and a failure also reports "1" pages.
                    // This lets the view treat both as a single page.
                    String total = jsonObject.getString("totalpage");
                    JSONArray contlist = jsonObject.getJSONArray("list");
                    if (contlist != null && contlist.size() > 0) {
                        int size = contlist.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject1 = contlist.getJSONObject(i);
                            CmsDetailForServer bean = jsonObject1.toJavaObject(CmsDetailForServer.class);
                            // coverimg holds a JSON array of image URL strings. It is parsed into
                            // imgs so the view does not need to parse it again.
                            bean.imgs = JSONArray.parseArray(bean.coverimg, String.class);
                            list.add(bean);
                        }
                    }
                    view.showDetail(total == null ? "1" : total, list);
                } else {
                    view.showDetail("1", list);
                }
            }
        });
    }

    @Override
    public void requestNewsByArea(String areaCode, String parentCode, String currentPage, String pageSize) {
        CmsApi.loadChannelInfos(areaCode, parentCode, AppConfig.APP_CODE, String.valueOf(currentPage)
                , String.valueOf(pageSize), new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int from) {
                        if (errorCode == 0) {
                            String total = jsonObject.getString("totalpage");
                            JSONArray contlist = jsonObject.getJSONArray("list");
                            // Unlike requestNewsPage, an empty page calls showLoading instead of
                            // showDetail, and an error calls nothing. total is passed as received,
                            // possibly null.
                            if (contlist != null && contlist.size() > 0) {
                                List<CmsDetailForServer> list = new ArrayList<>();
                                int size = contlist.size();
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonObject1 = contlist.getJSONObject(i);
                                    CmsDetailForServer bean = jsonObject1.toJavaObject(CmsDetailForServer.class);
                                    bean.imgs = JSONArray.parseArray(bean.coverimg, String.class);
                                    list.add(bean);
                                }
                                view.showDetail(total, list);
                            } else {
                                view.showLoading();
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

    @Override
    public void requestNewsListCached(String areaCode, List<String> cmsTypes, String columnId, String columnCode, boolean cacheRequired) {
        NewsRequest.getNewsList(areaCode, cmsTypes, columnId, columnCode, new CachedGenericCallback<NewsList>() {
            @Override
            public void onResult(int errorCode, NewsList bean, String errorMessage, int from) {
                // On success the bean goes to showNews even when it is null.
                if (errorCode == 0) {
                    view.showNews(bean);

                } else {
                    view.showNews(null);
                }
            }
        });
    }

    public void loadDictionaryItem(int id, final String name) {
        ApiClient.loadById(id, new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorCode, ZiDian bean, String errorMessage, int from) {
                if (errorCode == 0 && bean != null) {
                    // The caller's name overwrites the name from the server before the view sees
                    // the item.
                    bean.name = name;
                    view.showColumnNames(bean);
                }
            }

        });
    }
}
