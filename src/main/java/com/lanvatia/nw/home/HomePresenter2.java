/*
 * Builds and keeps the model behind a home screen: five NormalItemModel sections (grid menu, news
 * switcher, rich buttons, label tabs, community feed) plus a separate banner item, each filled by
 * asynchronous callbacks that change the shared model and then ask HomeView to redraw just that
 * section. refresh fetches a module dictionary for cacheKey, and loadHomeModules routes each entry
 * by its code to a handler that loads banners, menus, top news, rich buttons, the publish-menu
 * JSON or the label bar. The first selected label sets the tab, and loadCurrentTab sends that tab
 * either to a cursor feed driven by lastId or to a page list driven by pageNum and totalPages,
 * which hasMore reads afterwards. The feed requests carry friendTag so loadCurrentTab can cancel
 * pending ones before switching, and areaCode stays at the default city code until updateAreaCode
 * runs.
 */
package com.lanvatia.nw.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.Parterner;
import com.lanvatia.commlib.common.view.callback.ZiDianContract;
import com.lanvatia.commlib.common.view.presenter.DictionaryLoader;
import com.lanvatia.commlib.zone.model.IndexNews;
import com.lanvatia.commlib.zone.model.TopNews;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CacheHelper;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nw.R;
import com.lanvatia.nw.app.FarmingApplication;
import com.lanvatia.nw.model.NormalItemModel;
import com.lanvatia.nw.view.adapter.NormalAdapter.NormalItemType;
import com.lanvatia.nw.view.contract.HomeContract.HomeListener;
import com.lanvatia.nw.view.contract.HomeContract.HomeView;
import com.lanvatia.poverty.net.PovertyApi;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomePresenter2 implements ZiDianContract.ZiDianView, HomeListener {
    /**
     * Splits the dictionary codes read by applyRotation and applyYinong into parts; String.split
     * takes it as a regular expression, and an underscore matches itself.
     */
    private final static String SEPARATOR = "_";
    /**
     * The six KEY_ constants are compared with each dictionary entry's code in loadHomeModules to
     * choose its handler; a code that matches none of them is ignored.
     */
    private final static String KEY_ROTATION = "lunbotu";
    private final static String KEY_PUBLIC_ENTRANCE = "gonggerukou";
    private final static String KEY_AGRI_NEWS = "yinongkuaibao";
    private final static String KEY_LIVELIHOOD = "shenhuofuwu";
    private final static String KEY_DYNAMIC_FEED = "dongtailiu";
    private final static String KEY_PUBLISH = "fabu";
    /**
     * Each load ends by calling one of this view's refresh methods for the section it changed;
     * loadWeather calls showWeather instead.
     */
    private HomeView view;
    /**
     * Built with this presenter as its ZiDianView, so any callbacks it makes land on the four
     * empty methods below.
     */
    private DictionaryLoader friendPresenter;
    private ConvenientPresenter dataCache;
    /**
     * Passed as the request tag of the feed calls; loadCurrentTab cancels everything carrying this
     * tag before it starts the next tab, so the previous tab's pending request is cancelled first.
     */
    private String friendTag = "homeFriend";
    /**
     * Filter sent by loadFriendList: setTab makes it equal to the tab for six codes and empty for
     * every other tab.
     */
    private String tabType;
    /**
     * Sections in the order the constructor adds them; bannerItem is kept apart and reached only
     * through getBannerItem.
     */
    private List<NormalItemModel> items;
    /**
     * Written by both loadMenuGrid and applyGongGe.
     */
    private NormalItemModel menuItem;
    private NormalItemModel bannerItem;
    /**
     * Receives the paired headlines built by loadTopNews.
     */
    private NormalItemModel newsItem;
    /**
     * Written by loadRichMenus, which replaces its models, and by fetchRichChain, which appends to
     * them.
     */
    private NormalItemModel richItem;
    /**
     * Holds the label bar; reload checks it for emptiness to choose between rebuilding the labels
     * and reloading the current tab.
     */
    private NormalItemModel labelItem;
    /**
     * The feed section; its item type moves between LOAD, FRIEND, CMS, POOR_HELP and EMPTY
     * depending on which loader filled it and whether anything came back.
     */
    private NormalItemModel communityItem;
    /**
     * Gson JSON of all publish menus, written only when fetchMenuChain reaches its last entry;
     * getMenuJson returns an empty string before then.
     */
    private String menuJson;
    /**
     * Cursor for the cursor feeds: "0" asks for the first page and makes their replies clear the
     * feed, each successful reply replaces it with the server's lastid, and hasMore reads an empty
     * or null value as the end. Page lists never change it, so it stays "0" while they are shown.
     */
    private String lastId = "0";
    /**
     * Region sent with every feed request; it keeps the default city code until updateAreaCode
     * replaces it.
     */
    private String areaCode = UserSession.DEFAULT_CITY_CODE;
    /**
     * Page lists ask for pageSize entries of page pageNum, which starts at 1 and is raised by
     * loadMore; totalPages is the last "totalpage" a page-list reply reported and is read by
     * hasMore.
     */
    private int pageSize = 20;
    private int pageNum = 1;
    private int totalPages = 0;
    /**
     * These are static, so every instance shares the advert position and kind last parsed by
     * applyRotation.
     */
    private static String adPosition = "";
    private static String adKind = "";
    /**
     * Names both the dictionary that refresh passes to loadLabels and the AppPrefs entry holding
     * the user's column selection.
     */
    private String cacheKey = "shouye_default";
    /**
     * Current tab code, taken from the first selected label; loadCurrentTab and updateAreaCode
     * branch on it.
     */
    private String tab;
    public static int pageSizeDefault = 1000;

    /**
     * Creates the five sections with their fixed item types and adds them to items in that order;
     * bannerItem and communityItem get no type here, so the feed has one only after
     * showCommunityLoading or a feed reply sets it.
     */
    public HomePresenter2(HomeView view) {
        items = new ArrayList<>();
        this.view = view;
        friendPresenter = new DictionaryLoader(this);
        dataCache = new ConvenientPresenter();
        bannerItem = new NormalItemModel();
        menuItem = new NormalItemModel();
        menuItem.setItemType(NormalItemType.GRID_MENU);
        newsItem = new NormalItemModel();
        newsItem.setItemType(NormalItemType.SWITCH);
        richItem = new NormalItemModel();
        richItem.setItemType(NormalItemType.RICH_BUTTON);
        labelItem = new NormalItemModel();
        labelItem.setItemType(NormalItemType.TAB_MENU);
        communityItem = new NormalItemModel();
        items.addAll(Arrays.asList(menuItem, newsItem, richItem, labelItem, communityItem));
    }

    /**
     * Returns the live list, so later changes the loaders make to the sections show through it
     * without another call.
     */
    public List<NormalItemModel> getItems() {
        return items;
    }

    /**
     * Resets both paging positions so the next load starts from the first page, and picks tabType:
     * setTab("jianyanxiance") sets tabType to that code, while setTab("dongtai") sets it to "". A
     * null tab throws NullPointerException, as any switch on a null String does.
     */
    public void setTab(String tab) {
        this.tab = tab;
        lastId = "0";
        pageNum = 1;
        switch (tab) {
            case "dangdaibiaominqing":
            case "rendadaibiaominqing":
            case "zhexieweiyuanminqing":
            case "jianyanxiance":
            case "xianfengluntan":
            case "cunzhuangguihua":
                tabType = tab;
                break;
            default:
                tabType = "";
                break;
        }
    }

    public String getTab() {
        return tab;
    }

    /**
     * Picks the region for feed requests from the stored dynamic area state. Any state other than
     * 0 or 1 passes the user's area id and that state to truncateRegionCode for every tab, so
     * state 3 gives truncateRegionCode(areaId, 3). With 0 or 1 the listed feed tabs still use the
     * state, "guanzhu" uses twelve zeros for 0, and every other tab uses 1. It resets lastId but
     * leaves pageNum, and it reloads nothing itself.
     */
    public void updateAreaCode() {
        int dynamicState = AppPrefs.getDynamicAreaState();
        if (dynamicState != 0 && dynamicState != 1) {
            areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), dynamicState);
        } else {
            if ("dongtai".equals(tab)
                    || "cunzhuangguihua".equals(tab)
                    || "jianyanxiance".equals(tab)
                    || "xianfengluntan".equals(tab)
                    || "rendadaibiaominqing".equals(tab)
                    || "zhexieweiyuanminqing".equals(tab)
                    || "dangdaibiaominqing".equals(tab)
                    ) {
                areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), dynamicState);
            } else if ("guanzhu".equals(tab)) {
                // For "guanzhu" only state 1 reaches the else branch, which yields the same code
                // as the default branch below.
                if (dynamicState == 0) {
                    areaCode = "000000000000";
                } else {
                    areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), dynamicState);
                }
            } else {
                areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1);
            }
        }
        // Clears the cursor so the next cursor-feed load starts over in the new region.
        lastId = "0";
    }

    public NormalItemModel getLabelItem() {
        return labelItem;
    }

    public NormalItemModel getBannerItem() {
        return bannerItem;
    }


    /**
     * The ZiDianView callbacks from friendPresenter do nothing in this presenter; no section
     * changes when they fire.
     */
    @Override
    public void onShowEmpty() {

    }

    @Override
    public void onShowError() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowNothing() {

    }

    /**
     * community add loading item.
     */
    public void showCommunityLoading() {
        // The feed keeps this type until a successful feed reply replaces it; a reply with a
        // non-zero code leaves it as LOAD.
        communityItem.setItemType(NormalItemType.LOAD);
    }

    /**
     * Attaches a new comment to the feed entry at bean.dataPositon, but only when that position is
     * still inside the feed and the entry there has the id given by bean.circleid; if a reload has
     * moved or removed the post, the comment is dropped instead of landing on another post.
     */
    public void addComment(FriendListBean.CommentListBean bean) {
        if (bean.dataPositon < communityItem.getCommunity().size()) {
            if (communityItem.getCommunity().get(bean.dataPositon).id.equals(bean.circleid)) {
                communityItem.getCommunity().get(bean.dataPositon).commentList.add(bean);
            }
        }
    }

    /**
     * Resets paging and refetches the module dictionary for cacheKey; banners, menus, news, rich
     * buttons and labels are rebuilt only for the modules the dictionary lists, and the feed
     * reloads only through the KEY_DYNAMIC_FEED module's handler.
     */
    @Override
    public void refresh() {
        lastId = "0";
        pageNum = 1;
        loadLabels(cacheKey);
    }

    /**
     * 刷新动态
     */
    public void reload() {
        // Paging is reset first so the loads below start from page one; an empty label bar is
        // rebuilt from the saved selection, which also loads its first tab, otherwise the current
        // tab reloads directly.
        lastId = "0";
        pageNum = 1;
        if (labelItem.isEmptyOfLabel()) {
            loadSelectedLabels();
        } else {
            loadCurrentTab();
        }
    }

    @Override
    public void loadMore() {
        // Page lists read the raised pageNum, while cursor feeds ignore it and continue from the
        // lastId their previous reply stored; after page 1 of a page list, for example, the next
        // request asks for page 2 with pageSize 20.
        pageNum++;
        loadCurrentTab();
    }

    @Override
    public void loadRichMenus() {
        // Clears the rich models on every reply, error or not, then fills them only when a menu
        // list came back, sorted by ConfigMenu.getSortMenus; a failed call therefore leaves the
        // rich section empty but still redraws it.
        MiscApi.loadByTwoKeys(UserSession.getAreaId(), "53", new CachedGenericCallback<ConfigMenu>(false, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errCode, ConfigMenu result, String errMsg, int fromCache) {
                richItem.getRichModels().clear();
                if (result != null && result.list != null) {
                    List<ConfigMenu> menus = ConfigMenu.getSortMenus(result.list);
                    richItem.setRichModels(menus);
                }
                view.refreshRich();
            }
        });
    }

    @Override
    public void loadSelectedLabels() {
        // Rebuilds the label bar from the columns saved under cacheKey, keeping only those the
        // user selected. onLabelChanged takes the first entry as the tab; with none selected no
        // tab is loaded.
        List<ZiDian.ResultBean> selectedLabels = new ArrayList<>();
        List<ZiDian.ResultBean> cachedColumns = AppPrefs.getDynamicColumn(cacheKey);
        for (ZiDian.ResultBean bean : cachedColumns) {
            if (bean.isSelect) {
                selectedLabels.add(bean);
            }
        }

        // A fresh ZiDian carries only the selected entries; nothing is written back to AppPrefs
        // here.
        ZiDian ziDian = new ZiDian();
        ziDian.result.addAll(selectedLabels);
        onLabelChanged(ziDian);
    }

    @Override
    public void loadWeather() {
        // Asks for the saved city name, or the default one. On success the raw reply is saved
        // under the "tianqi" cache key; on failure the last saved reply is parsed instead, so the
        // screen keeps the last known temperature. Example: an earlier success stored
        // {"temperature":"21"} and this call fails, so showWeather gets "21" with today's date.
        // When that yields null nothing is shown, and any exception is only printed.
        ApiClient.loadCityByName(AppPrefs.getInstance().getCreativeString("cityname", UserSession.DEFAULT_CITY_NAME), new CachedStringCallback() {
            @Override
            public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                try {
                    if (e == 0) {
                        //获取数据，保存在cache中
                        CacheHelper.saveCache(result.toJSONString(), "tianqi", -1);
                    } else {
                        //获取最近一次保存成功的数据
                        result = JSON.parseObject(CacheHelper.getCache("tianqi"));
                    }
                    if (result == null) {
                        return;
                    }
                    String temperature = result.getString("temperature");
                    view.showWeather(temperature, DateUtils.getCurrentDate());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadBanners() {
        // Uses the saved city code, or the default city code when it is empty, together with the
        // static adPosition and adKind, which stay "" until applyRotation sets them.
        String cityCode = AppPrefs.getInstance().getCreativeString("citycode", "");
        cityCode = CommonUtils.isEmptyValue(cityCode) ? UserSession.DEFAULT_CITY_CODE : cityCode;
        CmsApi.loadAdverts(cityCode, AppConfig.CHANNEL_CODE, adPosition, adKind, new CachedStringCallback(true) {
            @Override
            public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                if (e == 0) {
                    try {
                        // The banners are parsed into a new list first and swapped in only after
                        // every entry parsed, so a bad entry keeps the previous banners and skips
                        // the redraw; a non-zero code changes nothing.
                        JSONArray datas = result.getJSONArray("adverts");
                        List<BannerBean> banners = new ArrayList<>();
                        for (int i = 0; i < datas.size(); i++) {
                            banners.add(datas.getJSONObject(i).toJavaObject(BannerBean.class));
                        }
                        bannerItem.getBanners().clear();
                        bannerItem.getBanners().addAll(banners);
                        view.refreshBanners();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadMenuGrid() {
        // On success a non-empty list replaces the grid menus in sorted order, while an empty one
        // keeps the current menus; the grid redraws either way. A non-zero code neither changes
        // nor redraws it.
        MiscApi.loadByTwoKeys(UserSession.getAreaId(), "51", new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errCode, ConfigMenu result, String errMsg, int fromCache) {
                if (errCode == 0) {
                    if (result != null && result.list != null && result.list.size() > 0) {
                        List<ConfigMenu> menus = ConfigMenu.getSortMenus(result.list);
                        menuItem.setMenus(menus);
                    }
                    view.refreshMenus();
                }
            }
        });
    }

    /**
     * 加载栏目
     *
     * @param columnSign    对象实际code
     * @param columnAliases 系统别名code
     */
    private void loadColumns(String columnSign, String columnAliases) {
        // Looks up the column list for columnSign. With an alias, every column whose "alias"
        // equals it starts its own loadTopNews, so duplicate aliases start several loads; with no
        // alias the first column is used and "homepage" is sent as its alias. An empty list or a
        // non-zero code loads nothing.
        CmsApi.loadColumns(AppConfig.CHANNEL_CODE, columnSign, new CachedStringCallback(true) {
            @Override
            public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                if (e == 0) {
                    try {
                        JSONArray datas = result.getJSONArray("colomns");
                        if (datas != null && (datas.size() > 0)) {
                            int count = datas.size();
                            if (!TextUtils.isEmpty(columnAliases)) {
                                for (int i = 0; i < count; i++) {
                                    JSONObject object = datas.getJSONObject(i);
                                    if (object.getString("alias").equals(columnAliases)) {
                                        loadTopNews(columnSign, object.getString("id"), columnAliases);
                                    }
                                }
                            } else {
                                JSONObject object = datas.getJSONObject(0);
                                loadTopNews(columnSign, object.getString("id"), "homepage");
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 加载顶部新闻
     *
     * @param columnId 栏目ID
     */
    private void loadTopNews(String column, String columnId, String columnAliases) {
        // The saved city code is passed through truncateRegionCode with 1, and when that comes out
        // empty the default province string resource is sent instead; the request asks for page
        // "1" with "20" entries.
        String cityCode = AppPrefs.getInstance().getCreativeString("citycode", "");
        cityCode = CommonUtils.truncateRegionCode(cityCode, 1);
        CmsApi.loadAreaInfos("1", "20", CommonUtils.isEmptyValue(cityCode) ? FarmingApplication.getInstance().getString(R.string.default_province) : cityCode, columnId, columnAliases, AppConfig.CHANNEL_CODE, new CachedStringCallback(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                if (e == 0) {
                    List<TopNews> sourceData = new ArrayList<>();
                    List<IndexNews> topNews = new ArrayList<>();
                    JSONArray datas = result.getJSONArray("list");
                    if (datas != null && !datas.isEmpty()) {
                        for (int i = 0; i < datas.size(); i++) {
                            topNews.add(datas.getJSONObject(i).toJavaObject(IndexNews.class));
                        }
                        // Headlines are packed two per TopNews, the second slot empty when the
                        // count is odd: five headlines give pairs (0,1), (2,3) and (4,"") for
                        // three entries, each tagged with the column sign.
                        for (int i = 0; i < topNews.size(); i += 2) {
                            TopNews topNew = new TopNews();
                            topNew.title = new String[2];
                            topNew.title[0] = topNews.get(i).title;
                            try {
                                topNew.title[1] = topNews.get(i + 1).title;
                            } catch (IndexOutOfBoundsException exception) {
                                topNew.title[1] = "";
                            }
                            topNew.channel = column;
                            sourceData.add(topNew);
                        }
                        // An empty list keeps the previous news, but the news section is redrawn
                        // either way.
                        newsItem.setTopNews(sourceData);
                    }
                    view.refreshNews();
                }
            }
        });
    }

    /**
     * Does nothing before a tab is set. Otherwise it cancels pending friendTag requests and
     * dispatches on the tab: most codes log an analytics event with MobclickAgent and then call
     * one loader, the codes sharing loadFriendList differ in the request only through tabType,
     * "dongtai", "quanbu" and "guanzhu" log nothing, and an unknown code loads nothing after the
     * cancel.
     */
    @Override
    public void loadCurrentTab() {
        if (TextUtils.isEmpty(getTab())) {
            return;
        }
        OkHttpUtils.getInstance().cancelTag(friendTag);
        switch (getTab()) {
            case "zuimeijiaxiang":
            case "cunzhuangguihua":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_zmjx");
                loadFriendList();
                break;
            case "sannongzixun":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_snzx");
                loadAgriNews();
                break;
            case "fupinzhengce":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_fpzc");
                loadPolicyList();
                break;
            case "dangwugongkai":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_dwgk");
                loadGovOpenList();
                break;
            case "cunwugk":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_cwgk");
                loadVillageOpenList();
                break;
            case "fupingongshi":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_fpgs");
                loadPovertyAffairs();
                break;
            case "bangfurizhi":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_bfrz");
                loadHelpLog();
                break;
            case "dangdaibiaominqing":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_ddbgzs");
                loadFriendList();
                break;
            case "rendadaibiaominqing":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_rddbgzs");
                loadFriendList();
                break;
            case "zhexieweiyuanminqing":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_zxdbgzs");
                loadFriendList();
                break;
            case "jianyanxiance":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_tjy");
                loadFriendList();
                break;
            case "xianfengluntan":
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_qdt");
                loadFriendList();
                break;
            case "dongtai":
            case "quanbu":
                loadFriendList();
                break;
            case "guanzhu":
                // This tab needs a signed-in user; without one the cursor is reset, a toast is
                // shown and the login screen opens, and no request is sent.
                if (!UserSession.isLoggedIn()) {
                    lastId = "0";
                    ToastUtils2.showToast("请前去登录，查看关注好友动态。");
                    RouteNavigator.openLogin();
                } else {
                    loadAttentionList();
                }
                break;
        }
    }

    @Override
    public void onLabelChanged(ZiDian ziDian) {
        // Paging is reset before the label bar changes so that the first label's tab loads from
        // its start.
        lastId = "0";
        pageNum = 1;
        labelItem.setLabel(ziDian);// 更新标签
        view.refreshLabels(); // 刷新标签页面
        // With no label there is no tab to load.
        if (ziDian.result.isEmpty()) {
            return;
        }
        // setTab resets paging again and derives tabType; areaCode is not recomputed here, so it
        // keeps the value from the last updateAreaCode.
        setTab(ziDian.result.get(0).code);
        loadCurrentTab();
    }

    public void loadPartner() {
        // Stores the first partner's user id, area code and area name in AppPrefs. When the reply
        // fails or lists no partner, only "parteruserid" is cleared, and the area code and name
        // keep whatever was stored before.
        ApiClient.loadByStringId(UserSession.getAreaId(), new CachedGenericCallback<Parterner>() {

            @Override
            public void onResult(int errCode, Parterner result, String errMsg, int fromCache) {
                if (errCode == 0) {
                    if (result != null && result.partners != null && result.partners.size() > 0) {
                        AppPrefs.getInstance().setCreativeString("parteruserid", result.partners.get(0).userid);
                        AppPrefs.getInstance().setCreativeString("parter_areacode", result.partners.get(0).areacode);
                        AppPrefs.getInstance().setCreativeString("parter_areaname", result.partners.get(0).areaname);
                    } else {
                        AppPrefs.getInstance().setCreativeString("parteruserid", "");
                    }

                } else {
                    AppPrefs.getInstance().setCreativeString("parteruserid", "");
                }
            }
        });
    }

    private void loadFriendList() {
        // Cursor feed sending areaCode, lastId and tabType. On success a first-page reply (lastId
        // still "0") clears the feed, the type becomes FRIEND even if nothing came back, lastId
        // takes the reply's "lastid", and posts by shielded users are left out. Example: a first
        // page of three posts, one shielded, with lastid "88" leaves two entries and makes hasMore
        // true; a missing lastid makes it false. The section redraws after every reply unless
        // parsing throws.
        ApiClient.loadInfoListDefault(areaCode, lastId, (String) null, friendTag, tabType, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                List<FriendListBean> temp = new ArrayList<>();
                try {
                    if (e == 0) {
                        if (lastId.equals("0")) {
                            communityItem.getCommunity().clear();
                        }
                        communityItem.setItemType(NormalItemType.FRIEND);
                        lastId = result.getString("lastid");
                        JSONArray friends = result.getJSONArray("friends");
                        if (friends != null) {
                            int c = friends.size();
                            for (int i = 0; i < c; i++) {
                                FriendListBean friendListBean = friends.getJSONObject(i).toJavaObject(FriendListBean.class);
                                if (!ShieldUserUtils.isUserShielded(friendListBean.userId)) {
                                    temp.add(friendListBean);
                                }
                            }
                        }
                        communityItem.getCommunity().addAll(temp);
                    }
                    view.refreshCommunity();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void loadAttentionList() {
        // Same cursor pattern as loadFriendList, sent with UserSession.getUserId() instead of
        // tabType; here a feed that ends up empty switches the section to EMPTY.
        ApiClient.loadUserPageDefault(UserSession.getUserId(), areaCode, lastId, friendTag, new CachedStringCallback() {
            @Override
            public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                List<FriendListBean> temp = new ArrayList<>();
                try {
                    if (e == 0) {
                        if (lastId.equals("0")) {
                            communityItem.getCommunity().clear();
                        }
                        lastId = result.getString("lastid");
                        JSONArray friends = result.getJSONArray("friends");
                        if (friends != null) {
                            int c = friends.size();
                            for (int i = 0; i < c; i++) {
                                FriendListBean friendListBean = friends.getJSONObject(i).toJavaObject(FriendListBean.class);
                                if (!ShieldUserUtils.isUserShielded(friendListBean.userId)) {
                                    temp.add(friendListBean);
                                }
                            }
                        }
                        communityItem.getCommunity().addAll(temp);
                        if (communityItem.getCommunity().isEmpty()) {
                            communityItem.setItemType(NormalItemType.EMPTY);
                        } else {
                            communityItem.setItemType(NormalItemType.FRIEND);
                        }
                    }
                    view.refreshCommunity();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * 加载动态页信息
     */
    private void loadAreaFriends() {
        // Same cursor pattern again, sending the raw tab code rather than tabType and a fixed size
        // of "20"; an empty feed shows EMPTY.
        ApiClient.loadPartyPageWithLast(areaCode, lastId, "20", "", "", tab, friendTag, new CachedStringCallback() {
            @Override
            public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                List<FriendListBean> temp = new ArrayList<>();
                try {
                    if (e == 0) {
                        if (lastId.equals("0")) {
                            communityItem.getCommunity().clear();
                        }

                        lastId = result.getString("lastid");
                        JSONArray friends = result.getJSONArray("friends");
                        if (friends != null) {
                            int c = friends.size();
                            for (int i = 0; i < c; i++) {
                                FriendListBean friendListBean = friends.getJSONObject(i).toJavaObject(FriendListBean.class);
                                if (!ShieldUserUtils.isUserShielded(friendListBean.userId)) {
                                    temp.add(friendListBean);
                                }
                            }
                        }
                        communityItem.getCommunity().addAll(temp);
                        if (communityItem.getCommunity().isEmpty()) {
                            communityItem.setItemType(NormalItemType.EMPTY);
                        } else {
                            communityItem.setItemType(NormalItemType.FRIEND);
                        }
                    }
                    view.refreshCommunity();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void loadPolicyList() {
        // Page list: it asks for page pageNum of pageSize entries, and totalPages takes the
        // reply's "totalpage", which getIntValue gives as 0 when absent. Page 1 clears the feed so
        // later pages append, and a reply without a list shows EMPTY at once. Each entry is built
        // field by field; here areaName goes into addname and areaname stays unset, unlike the
        // other CMS lists.
        CmsApi.loadPolicyInfos(areaCode, "-1", "" + pageNum, "" + pageSize,
                friendTag, (StringCallback) new CachedStringCallback() {
                    @Override
                    public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                        if (e == 0) {
                            if (pageNum == 0) {
                                communityItem.getCommunity().clear();
                            }
                            communityItem.setItemType(NormalItemType.CMS);
                            List<FriendListBean> temp = new ArrayList<>();
                            JSONArray friends = result.getJSONArray("list");
                            totalPages = result.getIntValue("totalpage");
                            if (friends == null) {
                                communityItem.setItemType(NormalItemType.EMPTY);
                                view.refreshCommunity();
                                return;
                            }
                            if (pageNum == 1) {
                                communityItem.getCommunity().clear();
                            }
                            if (friends != null) {
                                int c = friends.size();
                                for (int i = 0; i < c; i++) {
                                    FriendListBean friendListBean = new FriendListBean();
                                    JSONObject object = friends.getJSONObject(i);
                                    friendListBean.addname = object.getString("areaName");
                                    friendListBean.addtime = object.getString("addtime");
                                    friendListBean.areacode = object.getString("areacode");
                                    friendListBean.websiteId = object.getString("websiteId");
                                    friendListBean.id = object.getString("id");
                                    friendListBean.readnum = object.getString("readnum");
                                    friendListBean.title = object.getString("title");
                                    // coverimg arrives as a JSON array and is read as its text,
                                    // then parsed into a list of strings.
                                    friendListBean.coverimg = JSONArray.parseArray(friends.getJSONObject(i).getString("coverimg"), String.class);
                                    temp.add(friendListBean);
                                }
                            }
                            communityItem.getCommunity().addAll(temp);
                            if (communityItem.getCommunity().isEmpty()) {
                                communityItem.setItemType(NormalItemType.EMPTY);
                            } else {
                                communityItem.setItemType(NormalItemType.CMS);
                            }
                        }
                        view.refreshCommunity();
                    }

                });
    }

    private void loadGovOpenList() {
        // Same page-list pattern, except page 1 clears the feed before the list is read, so a
        // first page with no list leaves the feed empty and shows EMPTY. Here alias fills addname
        // and areaName fills areaname; parse errors are caught, after which the section still
        // redraws.
        CmsApi.loadPartyAffairsInfos(areaCode, "-1", "" + pageNum, "" + pageSize,
                friendTag, (StringCallback) new CachedStringCallback() {
                    @Override
                    public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                        if (e == 0) {
                            List<FriendListBean> temp = new ArrayList<>();
                            try {
                                if (pageNum == 1) {
                                    communityItem.getCommunity().clear();
                                }
                                JSONArray friends = result.getJSONArray("list");
                                totalPages = result.getIntValue("totalpage");
                                if (friends == null) {

                                    communityItem.setItemType(NormalItemType.EMPTY);
                                    view.refreshCommunity();

                                    return;
                                }

                                int c = friends.size();
                                for (int i = 0; i < c; i++) {
                                    FriendListBean friendListBean = new FriendListBean();
                                    JSONObject object = friends.getJSONObject(i);
                                    friendListBean.addname = object.getString("alias");
                                    friendListBean.addtime = object.getString("addtime");
                                    friendListBean.areaname = object.getString("areaName");
                                    friendListBean.areacode = object.getString("areacode");
                                    friendListBean.websiteId = object.getString("websiteId");
                                    friendListBean.id = object.getString("id");
                                    friendListBean.readnum = object.getString("readnum");
                                    friendListBean.title = object.getString("title");
                                    friendListBean.coverimg = JSONArray.parseArray(friends.getJSONObject(i).getString("coverimg"), String.class);
                                    temp.add(friendListBean);
                                }

                                communityItem.getCommunity().addAll(temp);
                                if (communityItem.getCommunity().isEmpty()) {
                                    communityItem.setItemType(NormalItemType.EMPTY);
                                } else {
                                    communityItem.setItemType(NormalItemType.CMS);
                                }

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        view.refreshCommunity();
                    }

                });
    }

    private void loadVillageOpenList() {
        // Same page-list pattern and field mapping through InfoApi.loadColumnPage, which takes no
        // "-1" argument; page 1 is cleared only once a list has arrived.
        com.lanvatia.nflib.api.InfoApi.loadColumnPage(areaCode, "" + pageNum, "" + pageSize, friendTag,
                (StringCallback) new CachedStringCallback() {
                    @Override
                    public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                        if (e == 0) {
                            try {
                                List<FriendListBean> temp = new ArrayList<>();
                                JSONArray friends = result.getJSONArray("list");
                                totalPages = result.getIntValue("totalpage");
                                if (friends == null) {

                                    communityItem.setItemType(NormalItemType.EMPTY);

                                    view.refreshCommunity();

                                    return;
                                }
                                if (pageNum == 1) {
                                    communityItem.getCommunity().clear();
                                }
                                int c = friends.size();
                                for (int i = 0; i < c; i++) {
                                    FriendListBean friendListBean = new FriendListBean();
                                    JSONObject object = friends.getJSONObject(i);
                                    friendListBean.addname = object.getString("alias");
                                    friendListBean.addtime = object.getString("addtime");
                                    friendListBean.areaname = object.getString("areaName");
                                    friendListBean.areacode = object.getString("areacode");
                                    friendListBean.websiteId = object.getString("websiteId");
                                    friendListBean.id = object.getString("id");
                                    friendListBean.readnum = object.getString("readnum");
                                    friendListBean.title = object.getString("title");
                                    friendListBean.coverimg = JSONArray.parseArray(friends.getJSONObject(i).getString("coverimg"), String.class);
                                    temp.add(friendListBean);
                                }

                                communityItem.getCommunity().addAll(temp);
                                if (communityItem.getCommunity().isEmpty()) {
                                    communityItem.setItemType(NormalItemType.EMPTY);
                                } else {
                                    communityItem.setItemType(NormalItemType.CMS);
                                }

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        view.refreshCommunity();
                    }

                });
    }

    private void loadPovertyAffairs() {
        // Same page-list pattern and field mapping as loadVillageOpenList, sent through
        // CmsApi.loadGovInfos.
        CmsApi.loadGovInfos(areaCode, "-1", "" + pageNum, "" + pageSize, friendTag,
                new CachedStringCallback() {

                    @Override
                    public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                        if (e == 0) {
                            try {
                                List<FriendListBean> temp = new ArrayList<>();
                                JSONArray friends = result.getJSONArray("list");
                                totalPages = result.getIntValue("totalpage");
                                if (friends == null) {

                                    communityItem.setItemType(NormalItemType.EMPTY);
                                    view.refreshCommunity();

                                    return;
                                }
                                if (pageNum == 1) {
                                    communityItem.getCommunity().clear();
                                }
                                int c = friends.size();
                                for (int i = 0; i < c; i++) {
                                    FriendListBean friendListBean = new FriendListBean();
                                    JSONObject object = friends.getJSONObject(i);
                                    friendListBean.addname = object.getString("alias");
                                    friendListBean.addtime = object.getString("addtime");
                                    friendListBean.areaname = object.getString("areaName");
                                    friendListBean.areacode = object.getString("areacode");
                                    friendListBean.websiteId = object.getString("websiteId");
                                    friendListBean.id = object.getString("id");
                                    friendListBean.readnum = object.getString("readnum");
                                    friendListBean.title = object.getString("title");
                                    friendListBean.coverimg = JSONArray.parseArray(friends.getJSONObject(i).getString("coverimg"), String.class);
                                    temp.add(friendListBean);
                                }

                                communityItem.getCommunity().addAll(temp);
                                if (communityItem.getCommunity().isEmpty()) {
                                    communityItem.setItemType(NormalItemType.EMPTY);
                                } else {
                                    communityItem.setItemType(NormalItemType.CMS);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        view.refreshCommunity();
                    }
                });
    }

    /**
     * 加载三农资讯
     */
    private void loadAgriNews() {

        // Two steps: it first finds the column whose alias is "sannongzixun" among the "homepage"
        // columns, then loads page pageNum of that column's list. The first request carries no
        // friendTag, so a tab switch cannot cancel it. A non-zero code on the first step only
        // redraws the feed.
        CmsApi.loadColumns(AppConfig.CHANNEL_CODE, "homepage", new CachedStringCallback(true) {
            @Override
            public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                // Checked when the reply arrives, since the tab may have changed while the first
                // request was pending; a stale reply is dropped here.
                if (!"sannongzixun".equals(tab)) {
                    return;
                }
                if (e == 0) {
                    JSONArray datas = result.getJSONArray("colomns");
                    if (datas != null && (datas.size() > 0)) {
                        int count = datas.size();
                        for (int i = 0; i < count; i++) {
                            JSONObject object = datas.getJSONObject(i);
                            if (object.getString("alias").equals("sannongzixun")) {
                                String columnId =
                                        object.getString("id");
                                // The list request carries friendTag like the other feeds; author
                                // fills addname, and page 1 clears the feed before the new entries
                                // are added.
                                CmsApi.loadHomepageInfos(areaCode, columnId, "" + pageNum, "" + pageSize,
                                        friendTag, new CachedStringCallback() {
                                            @Override
                                            public void onResponse(int e, JSONObject result, String errmsg, int
                                                    fromCache) {
                                                if (e == 0) {
                                                    try {
                                                        List<FriendListBean> temp = new ArrayList<>();
                                                        JSONArray friends = result.getJSONArray("list");
                                                        totalPages = result.getIntValue("totalpage");
                                                        if (pageNum == 1) {
                                                            communityItem.getCommunity().clear();
                                                        }
                                                        int c = friends.size();
                                                        for (int i = 0; i < c; i++) {
                                                            FriendListBean friendListBean = new FriendListBean();
                                                            JSONObject object = friends.getJSONObject(i);
                                                            friendListBean.addname = object.getString("author");
                                                            friendListBean.addtime = object.getString("addtime");
                                                            friendListBean.areaname = object.getString("areaName");

                                                            friendListBean.areacode = object.getString("areacode");
                                                            friendListBean.websiteId = object.getString("websiteId");
                                                            friendListBean.id = object.getString("id");
                                                            friendListBean.readnum = object.getString("readnum");
                                                            friendListBean.title = object.getString("title");
                                                            friendListBean.coverimg = JSONArray.parseArray(friends.getJSONObject(i).getString("coverimg"), String.class);
                                                            temp.add(friendListBean);
                                                        }
                                                        communityItem.getCommunity().addAll(temp);
                                                        if (communityItem.getCommunity().isEmpty()) {
                                                            communityItem.setItemType(NormalItemType.EMPTY);
                                                        } else {
                                                            communityItem.setItemType(NormalItemType.CMS);
                                                        }

                                                        view.refreshCommunity();

                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }
                } else {
                    view.refreshCommunity();
                }
            }
        });
    }


    /**
     * 加载帮扶日志
     */
    private void loadHelpLog() {
        // Page list from PovertyApi for areaCode, passing "all"; page 1 clears the feed first, and
        // entries are mapped onto the help fields of FriendListBean. A missing "attachid" becomes
        // an empty list, a missing "ispraise" becomes 0, and a non-empty feed shows as POOR_HELP.
        PovertyApi.fetchPovertyMembersByArea("" + pageNum, "" + pageSize, areaCode, "all", friendTag, new CachedStringCallback() {

            @Override
            public void onResponse(int e, JSONObject result, String errmsg, int fromCache) {
                if (e == 0) {
                    try {

                        if (pageNum == 1) {
                            communityItem.getCommunity().clear();
                        }
                        List<FriendListBean> temp = new ArrayList<>();
                        JSONArray friends = result.getJSONArray("list");
                        totalPages = result.getIntValue("totalpage");
                        if (friends == null) {

                            communityItem.setItemType(NormalItemType.EMPTY);
                            view.refreshCommunity();
                            return;
                        }
                        int size = friends.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject object = friends.getJSONObject(i);
                            FriendListBean friendListBean = new FriendListBean();
                            friendListBean.helpaddress = object.getString("address");
                            friendListBean.headimg = object.getString("headimg");
                            friendListBean.addtime = object.getString("addtime");
                            friendListBean.helpinfotype = object.getString("infotype");
                            friendListBean.helpcontent = object.getString("content");
                            friendListBean.id = object.getString("id");
                            friendListBean.orgname = object.getString("orgname");
                            friendListBean.name = object.getString("name");
                            friendListBean.attachid = object.getJSONArray("attachid") == null ? new ArrayList<String>() : JSONArray.parseArray(object.getJSONArray("attachid").toJSONString(), String.class);
                            friendListBean.helpmobile = object.getString("helpmobile");
                            friendListBean.cadrename = object.getString("cadrename");
                            friendListBean.infotypename = object.getString("infotypename");
                            friendListBean.infotype = object.getString("infotype");
                            friendListBean.ispraise = object.getIntValue("ispraise");
                            temp.add(friendListBean);
                        }
                        communityItem.getCommunity().addAll(temp);
                        if (communityItem.getCommunity().isEmpty()) {
                            communityItem.setItemType(NormalItemType.EMPTY);
                        } else {
                            communityItem.setItemType(NormalItemType.POOR_HELP);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
                view.refreshCommunity();
            }
        });
    }

    public boolean hasMore() {
        // An empty or null cursor means the end. A cursor of "0" marks a page list, which has more
        // while totalPages exceeds pageNum: with totalPages 3, page 2 gives true and page 3 false.
        // Any other cursor marks a cursor feed, which reports more whenever the feed holds at
        // least one entry.
        if (TextUtils.isEmpty(lastId)) {
            return false;
        } else if (lastId.equals("0")) {
            return totalPages > pageNum;
        } else {
            return communityItem.getCommunity().size() > 0;
        }
    }

    /**
     * 重设分页数，重写加载
     */
    public void resetAndReload() {
        // Unlike reload, this skips the label check and reloads the current tab even when the
        // label bar is empty.
        lastId = "0";
        pageNum = 1;
        loadCurrentTab();
    }

    /**
     * Sets the key for this instance only.
     */
    public void setCacheKey(String key) {
        // refresh, loadSelectedLabels and updateSelectedLabels read the key when they run, so
        // setting it before refresh makes the dictionary and the saved selection follow the new
        // key.
        cacheKey = key;
    }

    /**
     * Each dictionary entry names a home module: its id is the module's dictionary index and its
     * code the key that loadHomeModules routes the answer by.
     */
    public void loadLabels(String code) {
        // Each listed module starts its own loadHomeModules request, so the module replies are
        // handled one by one as they arrive; a failed or empty reply loads no module.
        ApiClient.loadCircleByName(code, (StringCallback) new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int errCode, ZiDian result, String errMsg, int fromCache) {
                if (errCode == 0) {
                    if (result != null && result.result != null && result.result.size() > 0) {
                        for (ZiDian.ResultBean object : result.result) {
                            loadHomeModules(object.id, object.code);
                        }
                    }
                }
            }
        });
    }


    public void loadHomeModules(int indexCode, String key) {
        // Fetches the entries stored under indexCode and hands them to the handler chosen by key;
        // key "lunbotu" equals KEY_ROTATION and goes to applyRotation. A failed reply, a null
        // result or a key matching no constant does nothing.
        ApiClient.loadByIndex(indexCode, new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errCode, ZiDian result, String errMsg, int fromCache) {
                if (errCode != 0 || result == null) {
                    return;
                }
                if (key.equals(KEY_ROTATION)) {
                    applyRotation(result);
                } else if (key.equals(KEY_PUBLIC_ENTRANCE)) {
                    applyGongGe(result);
                } else if (key.equals(KEY_AGRI_NEWS)) {
                    applyYinong(result);
                } else if (key.equals(KEY_LIVELIHOOD)) {
                    applyShenhuo(result);
                } else if (key.equals(KEY_DYNAMIC_FEED)) {
                    updateSelectedLabels(result);
                } else if (key.equals(KEY_PUBLISH)) {
                    buildPublishMenus(result);
                }
            }
        });
    }


    /**
     * Starts the sequential chain at entry 0 with an empty menu list; a null or empty list starts
     * nothing, so fetchMenuChain never reads a missing first entry, and menuJson keeps its earlier
     * value.
     */
    private void buildPublishMenus(ZiDian result) {
        final List<ZiDian.ResultBean> beans = result.result;
        final List<ConfigMenu> menus = new ArrayList<>();
        if (beans != null && beans.size() > 0) {
            fetchMenuChain(0, beans, menus);
        }
    }

    /**
     * Fetches each entry's sub-entries one request at a time, converting them together with the
     * parent entry into ConfigMenu items appended to menus, so the result follows the order of
     * beans. After the reply for the last index the whole list is serialized into menuJson: with
     * three entries, requests go out for 0, 1 and 2 and the JSON is written after 2 answers. A
     * non-zero code stops the chain and leaves menuJson unchanged.
     */
    private void fetchMenuChain(final int index, final List<ZiDian.ResultBean> beans, final List<ConfigMenu> menus) {
        final ZiDian.ResultBean bean = beans.get(index);

        ApiClient.loadByIndex(bean.id, new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errCode, ZiDian result, String errMsg, int fromCache) {
                if (errCode == 0) {
                    if (result != null) {
                        List<ZiDian.ResultBean> items = result.result;
                        if (items != null && items.size() > 0) {
                            List<ConfigMenu> menuResults = ConfigMenu.converResultBean(items, bean);
                            menus.addAll(menuResults);
                        }
                    }
                    if (index == beans.size() - 1) {
                        menuJson = new Gson().toJson(menus);
                    } else {
                        fetchMenuChain(index + 1, beans, menus);
                    }
                }
            }
        });
    }

    /**
     * Decides which server labels the bar shows. With no saved selection, or when the server
     * labels differ from the saved ones in count or membership, every server label is selected and
     * saved, dropping earlier choices. When they match, results is refilled in place with the
     * saved labels the user selected. Example: four saved labels with two selected and the same
     * four from the server give a bar of those two; five from the server give all five.
     */
    private void updateSelectedLabels(ZiDian result) {
        final List<ZiDian.ResultBean> results = result.result;
        List<ZiDian.ResultBean> beans = AppPrefs.getDynamicColumn(cacheKey);
        if (beans == null || beans.size() == 0) {//若之前用户无自定义配置，默认标签全选
            for (ZiDian.ResultBean bean : results) {
                bean.isSelect = true;
            }
            AppPrefs.setDynamicColumn(cacheKey, results);
        } else {//若之前用户有自定义配置
            boolean labelChanged = !(results.size() == beans.size() && results.containsAll(beans));//服务端配置标签和本地标签是否一致
            if (labelChanged) {
                for (ZiDian.ResultBean bean : results) {
                    bean.isSelect = true;
                }
                AppPrefs.setDynamicColumn(cacheKey, results);
            } else {
                results.clear();
                for (ZiDian.ResultBean bean : beans) {
                    if (bean.isSelect) {
                        results.add(bean);
                    }
                }
            }
        }
        ZiDian ziDian = new ZiDian();
        ziDian.result.addAll(results);
        // As in loadSelectedLabels, no tab is loaded when no label ends up selected.
        onLabelChanged(ziDian);
    }

    /**
     * Reads only the first entry's code, which must split into more than three parts: the third
     * becomes adPosition and the fourth adKind before loadBanners runs. For example "a_b_c_d"
     * gives position "c" and kind "d"; a code with three parts or fewer, or with no underscore,
     * loads no banners.
     */
    private void applyRotation(ZiDian result) {
        List<ZiDian.ResultBean> beans = result.result;
        if (beans != null && beans.size() > 0) {
            String key = beans.get(0).code;
            if (key.contains(SEPARATOR)) {
                String[] array = key.split(SEPARATOR);
                if (array.length > 3) {
                    adPosition = array[2];
                    adKind = array[3];
                    loadBanners();
                }
            }
        }
    }

    /**
     * Empties the grid first, so a module with no entries leaves the grid blank; otherwise its
     * entries become the menus through the one-argument ConfigMenu.converResultBean. The grid
     * redraws either way.
     */
    private void applyGongGe(ZiDian result) {
        menuItem.getMenus().clear();
        List<ZiDian.ResultBean> beans = result.result;
        if (beans != null && beans.size() > 0) {
            List<ConfigMenu> menus = ConfigMenu.converResultBean(beans);
            menuItem.setMenus(menus);
        }
        view.refreshMenus();
    }

    /**
     * Only the first entry's code is read; any later entries are ignored.
     */
    private void applyYinong(ZiDian result) {
        List<ZiDian.ResultBean> beans = result.result;
        if (beans != null && beans.size() > 0) {
            String key = beans.get(0).code;
            // With five or more parts, the fourth is the column sign and the fifth the alias; for
            // example, "a_b_c_d_e" gives sign "d" and alias "e". With exactly four parts, the fourth
            // is used with an empty alias, so loadColumns takes the first column. Shorter codes
            // load nothing.
            if (key.contains(SEPARATOR)) {
                String[] array = key.split(SEPARATOR);
                if (array.length > 4) {
                    loadColumns(array[3], array[4]);
                } else if (array.length > 3) {
                    loadColumns(array[3], "");
                }
            }
        }
    }

    /**
     * With entries, the rich models are cleared and the chain below fills them one entry at a
     * time, redrawing only at its end. Without entries the section redraws as it is, keeping any
     * models already loaded, for example by loadRichMenus.
     */
    private void applyShenhuo(ZiDian result) {
        List<ZiDian.ResultBean> beans = result.result;
        if (beans != null && beans.size() > 0) {
            richItem.getRichModels().clear();
            fetchRichChain(0, beans);
        } else {
            view.refreshRich();
        }
    }


    /**
     * Same sequential pattern as fetchMenuChain, but each reply's menus are appended to richItem
     * at once and the rich section redraws only after the last entry answers; a non-zero code
     * stops the chain, so refreshRich is not called for that load.
     */
    private void fetchRichChain(final int index, final List<ZiDian.ResultBean> beans) {
        final ZiDian.ResultBean bean = beans.get(index);

        ApiClient.loadByIndex(bean.id, new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errCode, ZiDian result, String errMsg, int fromCache) {
                if (errCode == 0) {
                    if (result != null) {
                        List<ZiDian.ResultBean> items = result.result;
                        if (items != null && items.size() > 0) {
                            List<ConfigMenu> menuResults = ConfigMenu.converResultBean(items, bean);
                            richItem.addRichModels(menuResults);
                        }
                    }
                    if (index == beans.size() - 1) {
                        view.refreshRich();
                    } else {
                        fetchRichChain(index + 1, beans);
                    }
                }
            }
        });
    }


    /**
     * Gives an empty string while the publish chain has not finished, so callers never receive
     * null.
     */
    public String getMenuJson() {
        return menuJson == null ? "" : menuJson;
    }
}
