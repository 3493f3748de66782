/*
 * Feeds the dowork home list. buildHomeItems creates five rows that are given the presenter's own
 * lists, and the loaders later refill those same lists in place and call view.onDataChanged. The
 * bottom tab pages through either news or hot questions, picked by sourceType, and both sources
 * share currentPage and totalPage. refresh restarts at page 1 and loadMore continues from
 * currentPage, while isLastPage and isPageTwo read that state. buildHomeItems should run before
 * the menu loaders, which remove their row from items when no menus arrive.
 */
package com.lanvatia.commlib.dowork.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.dowork.contract.DoworkContract;
import com.lanvatia.commlib.dowork.model.CityTrafficPoliceItemModel;
import com.lanvatia.commlib.dowork.model.NewsModel;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.nflib.api.CommonApi;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DoworkHomePresenter implements DoworkContract.Presenter {
    private DoworkContract.View view;
    /**
     * Next page to request; while it is 1, the next reply replaces the list instead of appending
     * to it.
     */
    private int currentPage = 1;
    private final int pageSize=20;
    /**
     * The list handed to the view; rows receive the lists below through their setters, and the
     * loaders update those same list objects.
     */
    private List<CityTrafficPoliceItemModel> items = new ArrayList<>();
    private List<BannerBean> banners = new ArrayList<>();
    private List<ZiDian.ResultBean> policeMenus = new ArrayList<>();
    private List<ZiDian.ResultBean> businessMenus = new ArrayList<>();
    private List<NewsModel> trafficPolices = new ArrayList<>();
    private List<AnswerListBean.Answer> hotQuestions = new ArrayList<>();
    /**
     * Kept so the menu loaders can remove exactly this row when its menu list comes back empty.
     */
    private CityTrafficPoliceItemModel policeMenu;
    private CityTrafficPoliceItemModel businessMenu;
    /**
     * Page count from the latest news or question reply; it is 0 until one arrives, so isLastPage
     * is true before any load.
     */
    private int totalPage;

    public DoworkHomePresenter(DoworkContract.View view) {
        this.view = view;
    }

    /**
     * Item types: 1 banner, 2 menu grid (police, then business titled 业务办理), 3 title, 4 tabbed
     * news and questions. Each call appends five more rows to items, so it is meant to run once
     * per presenter.
     */
    public List<CityTrafficPoliceItemModel> buildHomeItems() {
        CityTrafficPoliceItemModel bannerItem = new CityTrafficPoliceItemModel();
        bannerItem.setItemType(1);
        bannerItem.setBanners(banners);

        policeMenu = new CityTrafficPoliceItemModel();
        policeMenu.setItemType(2);
        policeMenu.setMenus(policeMenus);

        businessMenu = new CityTrafficPoliceItemModel();
        businessMenu.setItemType(2);
        businessMenu.setMenus(businessMenus);
        businessMenu.setTitle("业务办理");

        CityTrafficPoliceItemModel titleItem = new CityTrafficPoliceItemModel();
        titleItem.setItemType(3);

        CityTrafficPoliceItemModel trafficPoliceTab = new CityTrafficPoliceItemModel();
        trafficPoliceTab.setItemType(4);
        trafficPoliceTab.setTrafficPolices(trafficPolices);
        trafficPoliceTab.setHotQuestions(hotQuestions);

        items.add(bannerItem);
        items.add(policeMenu);
        items.add(businessMenu);
        items.add(titleItem);
        items.add(trafficPoliceTab);
        return items;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    /**
     * Resetting to page 1 makes the next reply clear the old entries before adding new ones.
     */
    public void refresh() {
        currentPage = 1;
        if (sourceType == 0) {
            loadNews();
        } else {
            loadQuestions();
        }
    }

    /**
     * Uses currentPage as left by the last load, which already points at the next page.
     */
    public void loadMore() {
        if (sourceType == 0) {
            loadNews();
        } else {
            loadQuestions();
        }
    }
    // 0: news list, otherwise hot questions
    private int sourceType = 0;

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    /**
     * A successful reply replaces the police menu entries. If none arrive, the row is dropped from
     * items and no later reply puts it back. A non-zero code leaves everything unchanged.
     */
    public void loadPoliceMenus() {
        CommonApi.loadCircleByName("yiyangjiaojing", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian response, String msg, int flag) {
                if (code == 0) {
                    policeMenus.clear();
                    policeMenus.addAll(response.result);
                    if(policeMenus.size()==0){
                        items.remove(policeMenu);
                    }
                    view.onDataChanged();
                }
            }
        });
    }

    public void loadBusinessMenus() {
        // Same flow as loadPoliceMenus, for the business menu row and its own dictionary name.
        CommonApi.loadCircleByName("yiyangjiaojingyewufenlei", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian response, String msg, int flag) {
                if (code == 0) {
                    businessMenus.clear();
                    businessMenus.addAll(response.result);
                    if(businessMenus.size()==0){
                        items.remove(businessMenu);
                    }
                    view.onDataChanged();
                }
            }
        });
    }

    public void loadBanners() {
        // The saved city code is used when present; an empty value falls back to
        // UserSession.DEFAULT_CITY_CODE.
        String citycode = AppPrefs.getInstance().getCreativeString("citycode", "");
        if (CommonUtils.isEmptyValue(citycode)) {
            citycode = UserSession.DEFAULT_CITY_CODE;
        }
        InfoApi.loadAdverts(citycode, AppConfig.APP_CODE, "slider", "gonganjiaojinglunbo", new CachedStringCallback(true) {
            @Override
            public void onResponse(int code, JSONObject jo, String msg, int flag) {
                if (code == 0) {
                    try {
                        JSONArray advertArr = jo.getJSONArray("adverts");
                        // Adverts are parsed into a new list first, so a parse failure part-way
                        // leaves the current banners untouched.
                        List<BannerBean> beans = new ArrayList<>();
                        for (int i = 0; i < advertArr.size(); i++) {
                            BannerBean bean = advertArr.getJSONObject(i).toJavaObject(BannerBean.class);
                            beans.add(bean);
                        }
                        banners.clear();
                        banners.addAll(beans);
                        view.onDataChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public void loadNews() {
        // Works in two steps: it fetches the homepage column list, finds the column whose alias is
        // gonganjiaojing, and then fetches that column's page of news.
        InfoApi.loadColumnNames(AppConfig.APP_CODE, "homepage", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject j, String msg, int flag) {
                if (code == 0) {
                    try {
                        // Clearing here, before the second request, means a refresh empties the
                        // list as soon as the column list arrives.
                        if (currentPage == 1) {
                            trafficPolices.clear();
                        }
                        String array = j.getString("colomns");
                        List<ColumnlistBean> beans = JSONArray.parseArray(array, ColumnlistBean.class);
                        if (beans == null) {
                            return;
                        }
                        for (ColumnlistBean bean : beans) {
                            if ("gonganjiaojing".equals(bean.getAlias())) {
                                String citycode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                                // The page string is built from currentPage before the increment
                                // below, so this request asks for the page that was current when
                                // loadNews ran, ten entries at a time.
                                InfoApi.loadInfoListPaged(citycode, bean.getId(), "gonganjiaojing", AppConfig.APP_CODE, citycode, currentPage + "", "10", new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int code, JSONObject jo, String msg, int flag) {
                                        if (code == 0) {
                                            try {
                                                totalPage = jo.getIntValue("totalpage");
                                                String array = jo.getString("list");
                                                List<NewsModel> beans = JSONArray.parseArray(array, NewsModel.class);
                                                trafficPolices.addAll(beans);
                                                view.onDataChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                // Only the first matching column is fetched.
                                break;
                            }
                        }
                        // currentPage advances when the column list arrives, without waiting for
                        // the news reply, and it advances even if no column matched.
                        currentPage++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public boolean isLastPage() {
        // Example: with totalPage 3, loading pages 1 to 3 leaves currentPage at 4, which is past
        // the end.
        return currentPage > totalPage;
    }

    public boolean isPageTwo() {
        // True right after the first page has loaded, since a load moves currentPage from 1 to 2.
        return currentPage == 2;
    }

    public void loadQuestions() {
        // Searches in the session's area with gonganjiaojing among the arguments. Unlike loadNews,
        // currentPage and totalPage change only inside the reply, and a failure shows msg as a
        // toast.
        QuestionApi.searchAnswers(UserSession.getAreaId(), currentPage + "", "", "gonganjiaojing", "", new CachedGenericCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean response, String msg, int flag) {
                if (code == 0) {
                    if (currentPage == 1) {
                        hotQuestions.clear();
                    }
                    totalPage = (int) response.totalpage;
                    currentPage++;
                    hotQuestions.addAll(response.list);
                    view.onDataChanged();
                } else {
                    ToastUtils.showToast( msg);
                }
            }
        });
    }
}
