/*
 * Drives the love-state screen. Each loader fills the shared LoveStateMainModel from a server
 * response and then asks the view to redraw, so the view reads its data through getModel rather
 * than from callback arguments. checkGuanfangAccount decides whether the area has an official
 * account; only when it has none are the intro column and the banners loaded. loadListByTab picks
 * one of two cursor-paged lists by the model's tab type. There lastId "0" means the first page,
 * and each response supplies the next cursor. Call reset before loading a first page again, and
 * use hasMore to decide whether another loadListByTab is worth making.
 */
package com.lanvatia.poverty.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.knowall.api.CircleApi;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.poverty.contract.VillageContract;
import com.lanvatia.poverty.model.LoveStateMainModel;

import java.util.ArrayList;
import java.util.List;

public class LoveStatePresenter implements VillageContract.Presenter {
    /**
     * Owned by this presenter and exposed through getModel; the callbacks below write into it and
     * then call refreshView.
     */
    private LoveStateMainModel model = new LoveStateMainModel();

    /**
     * This is not a result page. It is the second argument CommonUtils.truncateRegionCode receives
     * when the list requests build their region code, the same position where the banner loads
     * pass the literal 2. setPage therefore changes which region the lists cover.
     */
    private int page = 2;
    /**
     * Holds the region code of the latest list request; it starts as the raw area id and is
     * replaced by the truncated code before each request.
     */
    private String requestUrl = UserSession.getAreaId();
    /**
     * maxPage and loadedCount decide hasMore only for tab types other than the two cursor-paged
     * tabs; reset sets them to -1 and 1.
     */
    private int maxPage;
    private int loadedCount = 0;

    VillageContract.View view;
    /**
     * Cursor for the two list tabs. "0" means the next request is a first page, and "-1" (set only
     * by loadKnowallList) means the end was reached. Any other value is the server's lastid to
     * continue from.
     */
    private String lastId = "0";
    /**
     * Page size for loadFriends only; loadKnowallList sends the literal "20".
     */
    private int pageSize = 20;

    public LoveStatePresenter(VillageContract.View mLoveStateView) {
        view = mLoveStateView;
    }

    public LoveStateMainModel getModel() {
        return model;
    }

    @Override
    public void load() {

    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    @Override
    public void release() {

    }

    /**
     * 查询是否是官方账号
     */
    @Override
    public void checkGuanfangAccount(String areaId) {
        ApiClient.loadUserByGroup("null", areaId, "guanfangzhanghao", "aixinyizhan", new CachedStringCallback() {
            @Override
            public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                // A user counts as official only when the "user" array has at least one element;
                // the banner and intro loads are then skipped. If "user" is present but empty,
                // the user is treated as non-official.
                if (i == 0) {
                    if (jsonObject != null && jsonObject.containsKey("user")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("user");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            //是官方账号
                            MechanismBean mechanismBean = jsonArray.getJSONObject(0).toJavaObject(MechanismBean.class);
                            if (mechanismBean != null) {
                                model.mechanismBean = mechanismBean;
                            }
                            model.isGuanfang = true;
                            view.refreshView();
                        } else {
                            //不是官方刷新导语栏布局
                            model.isGuanfang = false;
                            loadSettingColumn();
                            // The three non-official branches take the same steps; the banners use
                            // the area id truncated with 2, whatever the page field holds.
                            loadBanners(CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2));
                        }
                    } else {
                        //不是官方刷新导语栏布局
                        model.isGuanfang = false;
                        loadSettingColumn();
                        loadBanners(CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2));
                    }
                } else {
                    //不是官方刷新导语栏布局
                    model.isGuanfang = false;
                    loadSettingColumn();
                    loadBanners(CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2));

                }

            }
        });
    }

    /**
     * 获取导语
     */
    @Override
    public void loadSettingColumn() {
        InfoApi.loadColumnNames(AppConfig.appCode, "setting", new CachedStringCallback() {
            @Override
            public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                if (i == 0) {
                    try {
                        // The server's key is spelled "colomns". A missing key or bad JSON leaves
                        // model.dec unchanged, and the view is not redrawn.
                        List<ColumnlistBean> list = JSONArray.parseArray(jsonObject.getString("colomns"), ColumnlistBean.class);
                        if (list == null) {
                            return;
                        }
                        for (ColumnlistBean bean : list) {
                            if ("aixinyizhanshouyeshuoming".equals(bean.getAlias())) {
                                // The intro text is fetched per city, using the city code saved in
                                // AppPrefs, or UserSession.DEFAULT_CITY_CODE when none is saved;
                                // the city is passed in two argument positions.
                                final String city = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                                InfoApi.loadInfoListByRegion(city, bean.getId(), "setting", AppConfig.appCode, city, new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                                        if (i == 0) {
                                            try {
                                                List<ColumnBean> beans = JSONArray.parseArray(jsonObject.getString("list"), ColumnBean.class);
                                                if (beans != null && beans.size() > 0) {
                                                    if (view != null) {
                                                        ColumnBean bean1 = beans.get(0);
                                                        // Only the first returned item's title becomes the
                                                        // intro text; an empty list leaves the old text in
                                                        // place.
                                                        LoveStatePresenter.this.model.dec = bean1.getTitle();
                                                        LoveStatePresenter.this.view.refreshView();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                // Stops at the first column whose alias matches, so each call
                                // makes at most one follow-up request.
                                return;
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
    public void loadBanners(String code) {
        InfoApi.loadAdverts(code, AppConfig.appCode, "slider", "loveslider", new CachedStringCallback(true) {
            @Override
            public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                if (i == 0) {
                    try {
                        JSONArray adverts = jsonObject.getJSONArray("adverts");
                        // All adverts are converted into a local list before the model's list is
                        // touched, so a response whose parsing fails part-way keeps the previous
                        // banners. A missing "adverts" array also fails here and is caught.
                        List<BannerBean> bannerBeens = new ArrayList<>();
                        for (int k = 0; k < adverts.size(); k++) {
                            JSONObject obj = adverts.getJSONObject(k);
                            bannerBeens.add(obj.toJavaObject(BannerBean.class));
                        }
                        if (model.bannerBeenList == null) {
                            model.bannerBeenList = new ArrayList<>();
                        }
                        model.bannerBeenList.clear();
                        model.bannerBeenList.addAll(bannerBeens);
                        view.refreshView();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });
    }

    /**
     * 获取菜单
     */

    @Override
    public void loadMenu() {
        ApiClient.loadCircleByName("lovestatemenu", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int i, ZiDian ziDian, String s, int i1) {
                // The menu is cleared before the result is checked, so a failed or empty response
                // leaves an empty menu, and the view is still redrawn.
                model.menuDatas.clear();
                if (i == 0 && ziDian.result != null && ziDian.result.size() > 0) {
                    for (ZiDian.ResultBean resultBean : ziDian.result) {
                        ItemBean itemBean = new ItemBean();
                        itemBean.setCode(resultBean.code);
                        itemBean.setName(resultBean.name);
                        if (resultBean.icon != null && resultBean.icon.size() > 0) {
                            // Only the first icon of each entry is used; entries without icons get
                            // no icon string set.
                            itemBean.setIcStr(resultBean.icon.get(0));
                        }
                        model.menuDatas.add(itemBean);
                    }
                }
                view.refreshView();
            }
        });

    }

    /**
     * 获取动态
     */
    @Override
    public void loadListByTab() {
        // Only the two tab types below load anything; any other tab type returns without a request
        // or a redraw.
        switch (model.getTabType()) {
            case "aixinjuanzhen":
                loadFriends();
                break;
            case "shehuiqiuzhu":
                loadKnowallList();
                break;
        }
    }

    private void loadFriends() {
        // A first page empties the list and sets empty state 3 before the request, so stale rows
        // vanish while it loads.
        if ("0".equals(lastId)) {
            model.ListBeans.clear();
            model.setEmptyState(3);
            view.refreshView();
        }
        // The region code is recomputed from the current area id on every request, so a change of
        // area or of page takes effect with the next request.
        requestUrl = CommonUtils.truncateRegionCode(UserSession.getAreaId(), page);
        ServiceRequests.loadLastIdPage(requestUrl, lastId, pageSize + "", "cunli", "aixinjuanzeng", "shehuiqiuzhu", new CachedStringCallback() {
            @Override
            public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                try {
                    view.stopRefresh();
                    // The list is cleared again when the response arrives, so a first page
                    // replaces whatever the list holds at that moment.
                    if ("0".equals(lastId)) {
                        model.ListBeans.clear();
                    }
                    if (i == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("friends");
                        int count = jsonArray.size();
                        if ("0".equals(lastId) && count == 0) {
                            model.setEmptyState(0);
                        }
                        // The cursor advances before shielded users are filtered out, so a page
                        // can add fewer rows than it returned. For example, 20 friends with 3 of
                        // them shielded adds 17 rows, and the next request still starts after all
                        // 20.
                        lastId = jsonObject.getString("lastid");
                        for (int k = 0; k < jsonArray.size(); k++) {
                            JSONObject obj = jsonArray.getJSONObject(k);
                            FriendListBean bean = obj.toJavaObject(FriendListBean.class);
                            if (!ShieldUserUtils.isUserShielded(bean.userId)) {
                                model.ListBeans.add(bean);
                            }
                        }
                    } else {
                        if ("0".equals(lastId)) {
                            view.loadComplete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, failure and a caught exception alike, so the view ends
                // its refresh and load-more state and redraws in each of these cases.
                view.loadComplete();
                view.refreshView();
            }

        });
    }

    /**
     * 获取社会求助
     */
    private void loadKnowallList() {
        if ("0".equals(lastId)) {
            model.ListBeans.clear();
            model.setEmptyState(3);
            view.refreshView();
        }
        requestUrl = CommonUtils.truncateRegionCode(UserSession.getAreaId(), page);
        CircleApi.fetchPagedFriends("shehuiqiuzhu", requestUrl, lastId, UserSession.getUserId(), "20", new CachedStringCallback() {

            @Override
            public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                try {
                    view.stopRefresh();
                    if ("0".equals(lastId)) {
                        model.ListBeans.clear();
                    }
                    if (i == 0) {
                        // An empty response object marks the end of the list: a first page shows
                        // empty state 0, and lastId becomes "-1" so hasMore returns false.
                        if (jsonObject.size() > 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("friends");
                            int count = jsonArray.size();
                            if ("0".equals(lastId) && count == 0) {
                                model.setEmptyState(0);
                            }
                            lastId = jsonObject.getString("lastid");
                            for (int k = 0; k < jsonArray.size(); k++) {
                                JSONObject obj = jsonArray.getJSONObject(k);
                                FriendListBean bean = obj.toJavaObject(FriendListBean.class);
                                if (!ShieldUserUtils.isUserShielded(bean.userId)) {
                                    model.ListBeans.add(bean);
                                }
                            }
                        } else {
                            if ("0".equals(lastId)) {
                                model.setEmptyState(0);
                            }
                            lastId = "-1";
                        }
                    } else {
                        if ("0".equals(lastId)) {
                            // A failed first page shows empty state 1; a failed later page keeps
                            // the rows already loaded and leaves the cursor unchanged.
                            model.setEmptyState(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.loadComplete();
                view.refreshView();
            }

        });
    }

    public boolean hasMore() {
        boolean hasMore = false;
        if (model.getTabType().equals("shehuiqiuzhu") || model.getTabType().equals("aixinjuanzhen")) {
            // For the cursor tabs, "-1" means the end, and "0" means nothing has been loaded since
            // reset. For example, after a page whose lastid was "135", hasMore is true.
            if (lastId.equals("-1") || lastId.equals("0")) {
                hasMore = false;
            } else {
                hasMore = true;
            }
        } else {
            // Other tabs compare loadedCount with maxPage; straight after reset the test is 1 >=
            // -1, so hasMore stays false until maxPage changes.
            if (loadedCount >= maxPage) {
                hasMore = false;
            } else {
                hasMore = true;
            }
        }
        return hasMore;
    }


    public void increaseLoadedCount() {
        loadedCount++;
    }

    /**
     * Must run before the first page is reloaded. It sets lastId back to "0", which makes the next
     * loadListByTab clear the list and set the loading state.
     */
    public void reset() {
        loadedCount = 1;
        maxPage = -1;
        lastId = "0";
        model.ListBeans.clear();
    }
}
