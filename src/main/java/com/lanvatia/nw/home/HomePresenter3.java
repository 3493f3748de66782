/*
 * Builds and feeds the home screen's scrolling list as a fixed set of NormalItemModel rows: a menu
 * header, a news switcher, a shortcut menu, a topic row, a tab label row and a community row that
 * holds the selected tab's list. Network callbacks write into these shared row objects in place
 * and then call the matching HomeView refresh method, so the view redraws from the same list that
 * getItems returns. A tab is chosen by selectTab or onLabelChanged, refreshAreaCode picks the
 * region code, and loadList sends the request to one per-tab loader. Loaders page either by a
 * server cursor in lastId or by the page number in pageIndex. reload refreshes every section and
 * fetches the tab labels through DictionaryLoader when none are held yet.
 */
package com.lanvatia.nw.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.Parterner;
import com.lanvatia.commlib.common.view.callback.ZiDianContract;
import com.lanvatia.commlib.common.view.presenter.DictionaryLoader;
import com.lanvatia.commlib.village.model.TopicListModel;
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
import com.lanvatia.nw.view.contract.HomeContract;
import com.lanvatia.nw.view.contract.HomeContract.HomeView;
import com.lanvatia.poverty.net.PovertyApi;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements ZiDianView so the DictionaryLoader built in the constructor can report to this
 * instance, and HomeContract for the load calls the screen makes. All state lives in the fields
 * below and is changed both by the public methods and by request callbacks.
 */
public class HomePresenter3 implements ZiDianContract.ZiDianView, HomeContract {

    /**
     * Screen that receives the results; every loader ends by calling one of its refresh methods,
     * often even when the request failed, so the view can stop its loading state.
     */
    private HomeView view;
    private DictionaryLoader loader;
    private ConvenientPresenter cache;
    /**
     * Tag attached to every tab-list request; loadList cancels all requests under this tag before
     * starting a new one, so a response for a previously selected tab is dropped rather than mixed
     * into the new list.
     */
    private String requestTag = "homeFriend";
    /**
     * Rows in display order as set by the constructor: menu, news, shortcut, topic, label,
     * community. loadTopicConfig may remove topicItem, and loadTopics puts it back at index 3,
     * which is its original slot while the first three rows stay in place.
     */
    private List<NormalItemModel> items;

    /**
     * bannerItem is never added to items; the screen reaches it only through getBannerItem.
     */
    private NormalItemModel bannerItem, topicItem;
    private NormalItemModel menuItem, shortcutItem;
    private NormalItemModel newsItem, communityItem,labelItem;

    /**
     * Cursor for the cursor-paged loaders. The value "0" means the first page: those callbacks
     * clear the community rows before appending and then store the server's "lastid" here for the
     * next call.
     */
    private String lastId = "0";
    /**
     * Region code sent with every tab-list request; it starts at the default city code and is
     * replaced only by refreshAreaCode.
     */
    private String areaCode = UserSession.DEFAULT_CITY_CODE;
    /**
     * Type filter passed to loadInfoListDefault by loadFriendsDynamic; selectTab sets it to the
     * tab code for six tabs and to an empty string for all others.
     */
    private String tabType;
    private String currentTab;
    /**
     * pageIndex is 1-based and used by the page-number loaders and by loadTopics; pageSize is sent
     * as the string "20".
     */
    private int pageSize = 20, pageIndex = 1;

    public static int DEFAULT_MAX = 1000;

    /**
     * Creates every row object up front and gives each row except bannerItem and communityItem a
     * fixed item type. communityItem gets its type later, when a list loader or markCommunityEnd
     * sets one.
     */
    public HomePresenter3(HomeView view) {
        this.view = view;
        loader = new DictionaryLoader(this);
        cache = new ConvenientPresenter();
        items = new ArrayList<>();
        bannerItem = new NormalItemModel();
        menuItem = new NormalItemModel();
        menuItem.setItemType(NormalItemType.INDEX_HEAD);
        newsItem = new NormalItemModel();
        newsItem.setItemType(NormalItemType.SWITCH);
        shortcutItem = new NormalItemModel();
        shortcutItem.setItemType(NormalItemType.RICH_BUTTON);
        topicItem = new NormalItemModel();
        topicItem.setItemType(NormalItemType.HOT_TOPIC);
        labelItem = new NormalItemModel();
        labelItem.setItemType(NormalItemType.TAB_MENU);
        communityItem = new NormalItemModel();
        // The rows are added once here; later changes fill them in place instead of replacing
        // them, so references held by the view stay valid.
        items.addAll(Arrays.asList(menuItem, newsItem, shortcutItem, topicItem, labelItem, communityItem));
    }

    public List<NormalItemModel> getItems() {
        return items;
    }

    /**
     * Records the tab and resets both paging cursors but loads nothing; callers follow with
     * loadList. tab must not be null, because a switch on a null String throws
     * NullPointerException. Example: "xianfengluntan" sets tabType to "xianfengluntan", while
     * "sannongzixun" or any unlisted code sets it to "".
     */
    public void selectTab(String tab) {
        currentTab = tab;
        lastId = "0";
        pageIndex = 1;
        //这些类型为空
        switch (tab) {
            case "dongtai": // 村庄动态
            case "guanzhu": //关注
            case "fupinzhengce": //精准扶贫政策
            case "dangwugongkai": //党务公开
            case "cunwugk": //村务公开
            case "fupingongshi": //精准扶贫工时
            case "sannongzixun": //三农资讯
            case "bangfurizhi": //帮扶日志
                tabType = "";
                break;
            case "cunzhuangguihua": // 美丽乡村
            case "jianyanxiance": //坚持检验检验现场检测
            case "xianfengluntan": //先锋论坛
            case "rendadaibiaominqing": //乡镇人大
            case "zhexieweiyuanminqing": // 乡镇政协
            case "dangdaibiaominqing": //党代表风采
                tabType = tab;
                break;
            default:
                tabType = "";
                break;
        }

    }

    public String getTab() {
        return currentTab;
    }

    /**
     * Chooses the region level from the stored dynamic area state and the current tab. Any state
     * other than 0 or 1 truncates the user's area id at that state for every tab. With state 0 or
     * 1, the seven tabs dongtai, cunzhuangguihua, jianyanxiance, xianfengluntan,
     * rendadaibiaominqing, zhexieweiyuanminqing and dangdaibiaominqing truncate at the state
     * itself. guanzhu with state 0 gets a fixed code of twelve zeros, and the remaining tabs
     * truncate at level 1. Example: state 0 on fupinzhengce gives truncateRegionCode(areaId, 1),
     * but state 0 on dongtai gives truncateRegionCode(areaId, 0).
     */
    public void refreshAreaCode() {
        int dynamicAreaState = AppPrefs.getDynamicAreaState();
        if (dynamicAreaState != 0 && dynamicAreaState != 1) { // 地域切换
            areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), dynamicAreaState);
        } else if (!"dongtai".equals(currentTab) // 村庄动态
                && !"cunzhuangguihua".equals(currentTab) // 美丽乡村
                && !"jianyanxiance".equals(currentTab)
                && !"xianfengluntan".equals(currentTab)
                && !"rendadaibiaominqing".equals(currentTab) //乡镇人大
                && !"zhexieweiyuanminqing".equals(currentTab) // 乡镇政协
                && !"dangdaibiaominqing".equals(currentTab)) {
            if ("guanzhu".equals(currentTab)) {
                if (dynamicAreaState == 0) {
                    areaCode = "000000000000";
                } else {
                    areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), dynamicAreaState);
                }
            } else {
                areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1);
            }
        } else {
            areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), dynamicAreaState);
        }
        // Only the cursor is reset here; pageIndex keeps its value, so callers that page by number
        // must reset it themselves, as selectTab and reset do.
        lastId = "0";
    }

    public NormalItemModel getLabelItem(){
        return labelItem;
    }
    public NormalItemModel getBannerItem() {
        return bannerItem;
    }

    /**
     * Switches the community row to the LOAD item type without touching its data, so the adapter
     * can show a different footer view for the same rows.
     */
    public void markCommunityEnd() {
        communityItem.setItemType(NormalItemType.LOAD);
    }

    /**
     * Attaches a new comment to the post it belongs to. The comment is added only when dataPositon
     * is inside the current list and the post at that position has the comment's circleid. Without
     * that check, a position recorded before the list was refreshed could add the comment to a
     * different post.
     */
    public void addComment(FriendListBean.CommentListBean commentBean) {
        if (commentBean.dataPositon < communityItem.getCommunity().size()) {
            if (communityItem.getCommunity().get(commentBean.dataPositon).id.equals(commentBean.circleid)) {
                communityItem.getCommunity().get(commentBean.dataPositon).commentList.add(commentBean);
            }
        }

    }
    /**
     * 重置分页并重新加载列表
     */
    public void reset() {
        // Keeps the current tab, area code and header sections; only the tab list is fetched again
        // from its first page.
        lastId = "0";
        pageIndex = 1;
        loadList();
    }

    /**
     * Starts every header request together; each callback writes only its own row, so the order in
     * which they finish does not matter. When the label row is still empty, loadHeader fetches the
     * labels and the list loads through onLabelChanged; otherwise the current tab's list reloads
     * directly.
     */
    @Override
    public void reload() {
        lastId = "0";
        pageIndex = 1;
        loadBanners();
        loadQuickMenus();
        loadColumns();
        loadMenus();
        loadTopicConfig();
        if (labelItem.isEmptyOfLabel()) {
            loadHeader();
        } else {
            lastId = "0";
            pageIndex = 1;
            loadList();
        }
    }

    /**
     * 页码+1
     */
    @Override
    public void loadNextPage() {
        // Cursor-paged tabs ignore pageIndex and continue from the stored lastId. Page-number tabs
        // send the new value, for example moving from 1 to 2 makes loadPolicy request page "2"
        // with size "20".
        pageIndex++;
        loadList();
    }

    /**
     * 加载菜单
     */
    @Override
    public void loadMenus() {
        // Fetches config menu group "53" for the user's area. The rich models are cleared before
        // the result is checked, so a failed or empty response leaves the shortcut row empty.
        // refreshRichMenu runs in every case.
        MiscApi.getConfigMenu(UserSession.getAreaId(), "53", new CachedGenericCallback<ConfigMenu>(false, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int code, ConfigMenu result, String msg, int subCode) {
                shortcutItem.getRichModels().clear();
                if (result != null && result.list != null) {
                    List<ConfigMenu> sortMenus = ConfigMenu.getSortMenus(result.list);
                    shortcutItem.setRichModels(sortMenus);
                }
                view.refreshRichMenu();
            }
        });
    }

    @Override
    public void loadHeader() {
        // The labels are fetched by DictionaryLoader, which was built with this presenter as its
        // view.
        loader.loadDictionary();
    }

    @Override
    public void loadWeather() {
        // Looks up weather for the stored city name, falling back to the default city. A
        // successful response is written to the cache under "tianqi"; on failure the cached copy
        // is parsed instead, and if none exists nothing is shown. Only the "temperature" field is
        // passed to the view, together with today's date, and any exception is printed and
        // swallowed.
        ApiClient.loadCityByName(AppPrefs.getInstance().getCreativeString("cityname", UserSession.DEFAULT_CITY_NAME), new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                try {
                    if (errorNo == 0) {
                        CacheHelper.saveCache(responseObj.toJSONString(), "tianqi", -1);
                    } else {
                        responseObj = JSON.parseObject(CacheHelper.getCache("tianqi"));
                    }
                    if (responseObj == null) {
                        return;
                    }
                    String weatherInfo = responseObj.getString("temperature");
                    view.showWeather(weatherInfo, DateUtils.getCurrentDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 加载广告轮播图
     */
    @Override
    public void loadBanners() {
        // An empty stored city code falls back to the default city code before the slider adverts
        // for the home page are requested.
        String cityCode = AppPrefs.getInstance().getCreativeString("citycode", "");
        if (CommonUtils.isEmptyValue(cityCode)) {
            cityCode = UserSession.DEFAULT_CITY_CODE;
        }
        CmsApi.loadAdverts(cityCode, AppConfig.APP_ID, "slider", "homepage", new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                // Failed responses change nothing and do not refresh, so the banners already shown
                // stay in place.
                if (errorNo == 0) {
                    try {
                        JSONArray adverts = responseObj.getJSONArray("adverts");
                        // The whole list is parsed before the old banners are cleared; if an
                        // advert fails to convert, the exception skips the clear and the previous
                        // banners remain.
                        List<BannerBean> bannerBeans = new ArrayList<>();
                        for (int i = 0; i < adverts.size(); i++) {
                            JSONObject advertJson = adverts.getJSONObject(i);
                            BannerBean bannerBean = advertJson.toJavaObject(BannerBean.class);
                            bannerBeans.add(bannerBean);
                        }

                        bannerItem.getBanners().clear();
                        bannerItem.getBanners().addAll(bannerBeans);
                        view.refreshBanners();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 加载快捷菜单
     */
    @Override
    public void loadQuickMenus() {
        // Fetches config menu group "51". Unlike loadMenus, an empty result keeps the previous
        // menus, and a non-zero code skips refreshMenus altogether.
        MiscApi.getConfigMenu(UserSession.getAreaId(), "51", new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int code, ConfigMenu result, String msg, int subCode) {
                if (code == 0) {
                    if (result != null && result.list != null && result.list.size() > 0) {
                        List<ConfigMenu> sortMenus = ConfigMenu.getSortMenus(result.list);
                        menuItem.setMenus(sortMenus);
                    }
                    view.refreshMenus();
                }
            }
        });
    }

    @Override
    public void loadColumns() {
        // Reads the home page columns from the "colomns" key, spelled as the response provides it,
        // and starts loadTopNews for every column whose alias is "topline". If several columns
        // match, each one triggers a request and the response that arrives last sets the
        // headlines.
        CmsApi.loadColumns(AppConfig.APP_ID, "homepage", new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                if (errorNo == 0) {
                    try {
                        JSONArray columns = responseObj.getJSONArray("colomns");
                        boolean isValidate = (columns != null) & (columns.size() > 0);
                        if (isValidate) {
                            int size = columns.size();
                            for (int i = 0; i < size; i++) {
                                JSONObject itemInfo = columns.getJSONObject(i);
                                String alias_name = itemInfo.getString("alias");
                                if (alias_name.equals("topline")) {
                                    loadTopNews(itemInfo.getString("id"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 加载首页话题配置
     */
    public void loadTopicConfig() {
        // Reads the topic count from the description of the first dictionary entry. The topic row
        // is kept only when that text is non-empty, made only of digits and above zero; for
        // example "5" sets a count of 5 and loads the topics, while "0" or an empty list removes
        // the row from items. A non-zero code leaves the row as it is.
        ApiClient.loadCircleByName("shouyehuatipeizhi", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian result, String msg, int subCode) {
                if(code==0){
                    if(result.result!=null&&!result.result.isEmpty()&&!TextUtils.isEmpty(result.result.get(0).description)&&TextUtils.isDigitsOnly(result.result.get(0).description)&&Integer.parseInt(result.result.get(0).description)>0){
                        topicItem.setTopicCount(Integer.parseInt(result.result.get(0).description));
                        loadTopics();
                    }else{
                        items.remove(topicItem);
                    }
                }
            }
        });
    }

    /**
     * 加载话题列表
     */
    @Override
    public void loadTopics() {
        // Uses the user's area truncated at level 2 and the fixed type "cunzhuangguihua", with
        // page size 20. It reads the same pageIndex that the tab lists advance, so the topic page
        // follows whatever page the list is on when it is called.
        String usercode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        ApiClient.loadUserAreaPage(usercode, pageIndex, 20, "cunzhuangguihua", new CachedGenericCallback<TopicListModel>() {
            @Override
            public void onResult(int code, TopicListModel result, String msg, int subCode) {
                if (code == 0) {
                    if (result.list != null) {
                        topicItem.setTopicModels(result.list);
                        // Restores the row at index 3 if loadTopicConfig removed it earlier;
                        // contains stops it from being added twice.
                        if(!items.contains(topicItem)){
                            items.add(3, topicItem);
                        }
                    }
                }
                // refreshTopics is called even when the request fails or returns no list.
                view.refreshTopics();
            }
        });
    }

    /**
     * Loads the first 20 items of the given column for the stored city code truncated at level 1.
     * The province from the app's string resources is used when that code is empty.
     */
    private void loadTopNews(String id) {
        String cityCode = AppPrefs.getInstance().getCreativeString("citycode", "");
        cityCode = CommonUtils.truncateRegionCode(cityCode, 1);
        if (CommonUtils.isEmptyValue(cityCode)) {
            cityCode = FarmingApplication.getAppContext().getString(R.string.default_province);
        }
        CmsApi.loadAreaInfos("1", "20", cityCode, id, "homepage", AppConfig.APP_ID, new CachedStringCallback(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                if (errorNo == 0) {
                    List<TopNews> datas = new ArrayList<>();
                    List<IndexNews> remain = new ArrayList<>();
                    JSONArray dataArr = responseObj.getJSONArray("list");
                    // An empty or missing list refreshes the view without touching newsItem, so
                    // the previous headlines stay on screen.
                    if (dataArr == null || dataArr.isEmpty()) {
                        view.refreshNews();
                        return;
                    }

                    for (int i = 0; i < dataArr.size(); i++) {
                        JSONObject arr = dataArr.getJSONObject(i);
                        IndexNews hpIndex = arr.toJavaObject(IndexNews.class);
                        remain.add(hpIndex);
                    }
                    // 每两条标题合成一条头条
                    for (int i = 0; i < remain.size(); i += 2) {
                        TopNews arr = new TopNews();
                        arr.title = new String[2];
                        arr.title[0] = remain.get(i).title;
                        // With an odd number of items the last pair has no second title; the index
                        // exception is caught and that slot is set to an empty string.
                        try {
                            arr.title[1] = remain.get(i + 1).title;
                        } catch (IndexOutOfBoundsException e) {
                            arr.title[1] = "";
                        }
                        datas.add(arr);
                    }
                    newsItem.setTopNews(datas);
                    view.refreshNews();
                }
            }
        });
    }

    /**
     * 加载列表数据
     */
    @Override
    public void loadList() {
        // Without a selected tab nothing is requested and no pending request is cancelled.
        if (TextUtils.isEmpty(getTab())) {
            return;
        }
        // Cancels every request still pending under requestTag, so only the newest tab or page can
        // write to communityItem.
        OkHttpUtils.getInstance().cancelTag(requestTag);
        // Each tab except dongtai and guanzhu first records an analytics event with its own event
        // id. A code that matches no case sends no request after the cancel.
        switch (getTab()) {
            case "dongtai": //动态
                loadFriendsDynamic();
                break;
            case "guanzhu":
                // Guests get a toast and the login screen instead of a request; the cursor is
                // reset so the list starts from the first page after login.
                if (!UserSession.isLoggedIn()) {
                    //未登录情况下就不去请求接口了
                    lastId = "0";
                    ToastUtils2.showToast("请前去登录，查看关注好友动态。");
                    RouteNavigator.openLogin();
                    return;
                }
                loadFollowList();
                break;
            case "cunzhuangguihua"://美丽乡村
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_zmjx");
                loadFriendsDynamic();
                break;
            case "fupinzhengce": //精准扶贫政策
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_fpzc");
                loadPolicy();
                break;
            case "dangwugongkai":// 党务公开
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_dwgk");
                loadPartyOpen();
                break;
            case "cunwugk":// 村务公开
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_cwgk");
                loadVillageOpen();
                break;
            case "fupingongshi": //精准扶贫工时
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_fpgs");
                loadPovertyWork();
                break;
            case "sannongzixun": //三农资讯
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_snzx");
                loadAgriNews();
                break;
            case "bangfurizhi": //帮扶日志
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_bfrz");
                loadHelpLog();
                break;
            case "rendadaibiaominqing": //乡镇人大
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_rddbgzs");
                loadFriendsDynamic();
                break;
            case "zhexieweiyuanminqing": // 乡镇政协
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_zxdbgzs");
                loadFriendsDynamic();
                break;
            case "dangdaibiaominqing": // 当代表风采
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_ddbgzs");
                loadFriendsDynamic();
                break;
            case "xianfengluntan":// 先锋论坛
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_qdt");
                loadFriendsDynamic();
                break;
            case "jianyanxiance":// 检验检测
                MobclickAgent.onEvent(BaseApplication.getAppContext(), "index_tab_tjy");
                loadFriendsDynamic();
                break;
        }
    }

    /**
     * 标签改变后
     */
    @Override
    public void onLabelChanged(ZiDian zidian) {
        // Stores the new labels and makes the first label's code the current tab, then loads its
        // list from the first page. With no label there is no tab to load.
        lastId = "0";
        pageIndex = 1;
        // The labels are stored and redrawn before the empty check, so an empty label set still
        // updates the label row.
        labelItem.setLabel(zidian);
        view.refreshLabels();
        if (zidian.result.isEmpty()) {
            return;
        }
        selectTab(zidian.result.get(0).code);
        loadList();
    }

    /**
     * Saves the first partner's user id, area code and area name in preferences. When the list is
     * empty or the request fails, only the user id is cleared, and the area code and name from an
     * earlier success stay stored.
     */
    public void loadPartner() {
        ApiClient.loadByStringId(UserSession.getAreaId(), new CachedGenericCallback<Parterner>() {
            @Override
            public void onResult(int code, Parterner result, String msg, int subCode) {
                if (code == 0) {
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

    /**
     * 加载动态列表
     */
    private void loadFriendsDynamic() {
        // Cursor-paged list for the community tabs, filtered by areaCode, the current lastId and
        // tabType. Any failed response still reaches refreshList, leaving the rows unchanged.
        ApiClient.loadInfoListDefault(areaCode, lastId,  (String) null, requestTag, tabType, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                try {
                    if (errorNo == 0) {
                        // The rows are cleared only on the first page, so later pages append to
                        // what is already shown.
                        if (lastId.equals("0")) {
                            communityItem.getCommunity().clear();
                        }
                        // This loader always sets the FRIEND item type, even when no posts arrive;
                        // unlike the other loaders it never switches to EMPTY.
                        communityItem.setItemType(NormalItemType.FRIEND);
                        // The cursor is replaced before the posts are parsed. If the response has
                        // no "lastid", fastjson returns null and hasContent then reports false.
                        lastId = responseObj.getString("lastid");
                        List<FriendListBean> temp = new ArrayList<>();
                        JSONArray friendList = responseObj.getJSONArray("friends");
                        if (friendList != null) {
                            int length = friendList.size();
                            for (int i = 0; i < length; i++) {
                                FriendListBean bean = friendList.getJSONObject(i).toJavaObject(FriendListBean.class);
                                // Posts from shielded users are dropped here, so a page can add
                                // fewer rows than the server returned.
                                if (!ShieldUserUtils.isUserShielded(bean.userId)) {//如果不是屏蔽用户，把信息补录进去
                                    temp.add(bean);
                                }
                            }
                        }
                        communityItem.getCommunity().addAll(temp);
                    }
                    view.refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadFollowList() {
        // Same cursor paging as loadFriendsDynamic, but the request also carries the user's
        // manager area code. After appending, the row becomes EMPTY when nothing is held and
        // FRIEND otherwise.
        ApiClient.loadUserPageDefault(UserSession.getManagerAreaCode(), areaCode,  lastId, requestTag, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                try {
                    if (errorNo == 0) {
                        if (lastId.equals("0")) {
                            communityItem.getCommunity().clear();
                        }
                        lastId = responseObj.getString("lastid");
                        List<FriendListBean> temp = new ArrayList<>();
                        JSONArray friendList = responseObj.getJSONArray("friends");
                        if (friendList != null) {
                            int length = friendList.size();
                            for (int i = 0; i < length; i++) {
                                FriendListBean bean = friendList.getJSONObject(i).toJavaObject(FriendListBean.class);
                                if (!ShieldUserUtils.isUserShielded(bean.userId)) {//如果不是屏蔽用户，把信息补录进去
                                    temp.add(bean);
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
                    view.refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Cursor-paged party posts for the current tab code with page size "20"; handling of the
     * response matches loadFollowList, including the shielded-user filter and the EMPTY or FRIEND
     * switch.
     */
    private void loadFollowFeed() {
        ApiClient.loadPartyPageWithLast(areaCode, lastId, "20", "", "",currentTab,requestTag, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                try {
                    if (errorNo == 0) {
                        if (lastId.equals("0")) {
                            communityItem.getCommunity().clear();
                        }
                        lastId = responseObj.getString("lastid");
                        List<FriendListBean> temp = new ArrayList<>();
                        JSONArray friendList = responseObj.getJSONArray("friends");
                        if (friendList != null) {
                            int length = friendList.size();
                            for (int i = 0; i < length; i++) {
                                FriendListBean bean = friendList.getJSONObject(i).toJavaObject(FriendListBean.class);
                                if (!ShieldUserUtils.isUserShielded(bean.userId)) {//如果不是屏蔽用户，把信息补录进去
                                    temp.add(bean);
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
                    view.refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 政策法规信息集合
     */
    private void loadPolicy() {
        // Page-number list: the area, the literal "-1", the page and the size are sent as strings.
        // Each article is copied field by field into a FriendListBean, taking the author label
        // from "areaName", and the row is shown with the CMS type.
        CmsApi.loadPolicyInfos(areaCode, "-1", pageIndex + "", pageSize + "", requestTag, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                if (errorNo == 0) {
                    if (pageIndex == 0) {
                        communityItem.getCommunity().clear();
                    }
                    communityItem.setItemType(NormalItemType.CMS);
                    List<FriendListBean> temp = new ArrayList<>();
                    JSONArray articleList = responseObj.getJSONArray("list");
                    // A missing list marks the row EMPTY and returns before any clearing, so rows
                    // from earlier pages stay in the data while the EMPTY type is shown.
                    if (articleList == null) {
                        communityItem.setItemType(NormalItemType.EMPTY);
                        view.refreshList();
                        return;
                    }
                    // The rows are cleared only on page 1, after the null check, and then the new
                    // page is appended.
                    if (pageIndex == 1) {
                        communityItem.getCommunity().clear();
                    }
                    int length = articleList.size();
                    for (int i = 0; i < length; i++) {
                        FriendListBean bean = new FriendListBean();
                        JSONObject infoBean = articleList.getJSONObject(i);
                        bean.addname = infoBean.getString("areaName");
                        bean.addtime = infoBean.getString("addtime");
                        bean.areacode = infoBean.getString("areacode");
                        bean.websiteId = infoBean.getString("websiteId");
                        bean.id = infoBean.getString("id");
                        bean.readnum = infoBean.getString("readnum");
                        bean.title = infoBean.getString("title");
                        String coverimg = articleList.getJSONObject(i).getString("coverimg");
                        // "coverimg" holds a JSON array text that is parsed into a list of image
                        // strings.
                        List<String> attachid = JSONArray.parseArray(coverimg, String.class);
                        bean.coverimg = attachid;
                        temp.add(bean);
                    }
                    communityItem.getCommunity().addAll(temp);
                    if (communityItem.getCommunity().isEmpty()) {
                        communityItem.setItemType(NormalItemType.EMPTY);
                    } else {
                        communityItem.setItemType(NormalItemType.CMS);
                    }
                }
                view.refreshList();
            }
        });
    }

    /**
     * 党务公开信息列表
     */
    private void loadPartyOpen() {
        // Page-number list of party-affairs articles. Unlike loadPolicy, it clears the rows on
        // page 1 before the null check, so a missing list on page 1 leaves the row both empty and
        // EMPTY. The author label comes from "alias", and "areaName" goes into areaname.
        CmsApi.loadPartyAffairsInfos(areaCode, "-1", pageIndex + "", pageSize + "", requestTag, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                if (errorNo == 0) {
                    List<FriendListBean> temp = new ArrayList<>();
                    try {
                        if (pageIndex == 1) {
                            communityItem.getCommunity().clear();
                        }
                        JSONArray articleList = responseObj.getJSONArray("list");
                        if (articleList == null) {
                            communityItem.setItemType(NormalItemType.EMPTY);
                            view.refreshList();
                            return;
                        }

                        int length = articleList.size();
                        for (int i = 0; i < length; i++) {
                            FriendListBean bean = new FriendListBean();
                            JSONObject infoBean = articleList.getJSONObject(i);
                            bean.addname = infoBean.getString("alias");
                            bean.addtime = infoBean.getString("addtime");
                            bean.areaname = infoBean.getString("areaName");
                            bean.areacode = infoBean.getString("areacode");
                            bean.websiteId = infoBean.getString("websiteId");
                            bean.id = infoBean.getString("id");
                            bean.readnum = infoBean.getString("readnum");
                            bean.title = infoBean.getString("title");
                            String coverimg = articleList.getJSONObject(i).getString("coverimg");
                            List<String> attachid = JSONArray.parseArray(coverimg, String.class);
                            bean.coverimg = attachid;
                            temp.add(bean);
                        }
                        communityItem.getCommunity().addAll(temp);
                        if (communityItem.getCommunity().isEmpty()) {
                            communityItem.setItemType(NormalItemType.EMPTY);
                        } else {
                            communityItem.setItemType(NormalItemType.CMS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                view.refreshList();
            }
        });
    }

    /**
     * 村务公开信息列表
     */
    private void loadVillageOpen() {
        // Page-number list of village-affairs articles, sent without the "-1" argument that the
        // other CMS loaders pass. Rows are cleared on page 1 only after a list is present, and any
        // parsing exception is printed before refreshList still runs.
        com.lanvatia.nflib.api.InfoApi.loadColumnPage(areaCode, pageIndex + "", pageSize + "", requestTag, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                if (errorNo == 0) {
                    try {
                        List<FriendListBean> temp = new ArrayList<>();
                        JSONArray articleList = responseObj.getJSONArray("list");
                        if (articleList == null) {
                            communityItem.setItemType(NormalItemType.EMPTY);
                            view.refreshList();
                            return;
                        }
                        if (pageIndex == 1) {
                            communityItem.getCommunity().clear();
                        }
                        int length = articleList.size();
                        for (int i = 0; i < length; i++) {
                            FriendListBean bean = new FriendListBean();
                            JSONObject infoBean = articleList.getJSONObject(i);
                            bean.addname = infoBean.getString("alias");
                            bean.addtime = infoBean.getString("addtime");
                            bean.areaname = infoBean.getString("areaName");
                            bean.areacode = infoBean.getString("areacode");
                            bean.websiteId = infoBean.getString("websiteId");
                            bean.id = infoBean.getString("id");
                            bean.readnum = infoBean.getString("readnum");
                            bean.title = infoBean.getString("title");
                            String coverimg = articleList.getJSONObject(i).getString("coverimg");
                            List<String> attachid = JSONArray.parseArray(coverimg, String.class);
                            bean.coverimg = attachid;

                            temp.add(bean);
                        }

                        communityItem.getCommunity().addAll(temp);
                        if (communityItem.getCommunity().isEmpty()) {
                            communityItem.setItemType(NormalItemType.EMPTY);
                        } else {
                            communityItem.setItemType(NormalItemType.CMS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                view.refreshList();
            }
        });
    }

    /**
     * 精准扶贫工时
     */
    private void loadPovertyWork() {
        // Page-number list from loadGovInfos, parsed exactly like loadVillageOpen: cleared on page
        // 1 after the null check, then appended, with the row shown as EMPTY or CMS.
        CmsApi.loadGovInfos(areaCode, "-1", pageIndex + "", pageSize + "", requestTag, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                if (errorNo == 0) {
                    try {
                        List<FriendListBean> temp = new ArrayList<>();
                        JSONArray articleList = responseObj.getJSONArray("list");
                        if (articleList == null) {
                            communityItem.setItemType(NormalItemType.EMPTY);
                            view.refreshList();

                            return;
                        }
                        if (pageIndex == 1) {
                            communityItem.getCommunity().clear();
                        }
                        int length = articleList.size();
                        for (int i = 0; i < length; i++) {
                            FriendListBean bean = new FriendListBean();
                            JSONObject infoBean = articleList.getJSONObject(i);
                            bean.addname = infoBean.getString("alias");
                            bean.addtime = infoBean.getString("addtime");
                            bean.areaname = infoBean.getString("areaName");
                            bean.areacode = infoBean.getString("areacode");
                            bean.websiteId = infoBean.getString("websiteId");
                            bean.id = infoBean.getString("id");
                            bean.readnum = infoBean.getString("readnum");
                            bean.title = infoBean.getString("title");
                            String coverimg = articleList.getJSONObject(i).getString("coverimg");
                            List<String> attachid = JSONArray.parseArray(coverimg, String.class);
                            bean.coverimg = attachid;

                            temp.add(bean);
                        }

                        communityItem.getCommunity().addAll(temp);
                        if (communityItem.getCommunity().isEmpty()) {
                            communityItem.setItemType(NormalItemType.EMPTY);
                        } else {
                            communityItem.setItemType(NormalItemType.CMS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                view.refreshList();
            }
        });
    }

    /**
     * 三农资讯
     */
    private void loadAgriNews() {
        // Two-step load: it first reads the home page columns, then for each column with the alias
        // "sannongzixun" requests that column's articles by id.
        CmsApi.loadColumns(AppConfig.APP_ID, "homepage", new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                // If the user has left this tab by the time the columns arrive, the response is
                // dropped so it cannot overwrite another tab's list.
                if (!"sannongzixun".equals(currentTab)) {
                    return;
                }
                if (errorNo == 0) {
                    JSONArray columns = responseObj.getJSONArray("colomns");
                    boolean isValidate = (columns != null) && (columns.size() > 0);

                    if (isValidate) {
                        int size = columns.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject itemInfo = columns.getJSONObject(i);
                            String alias_name = itemInfo.getString("alias");
                            if (alias_name.equals("sannongzixun")) {
                                String sannongzixunId = itemInfo.getString("id");
                                //开始加载三农资讯数据
                                CmsApi.loadHomepageInfos(areaCode, sannongzixunId, pageIndex + "", pageSize + "", requestTag, new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                                        if (errorNo == 0) {
                                            try {
                                                List<FriendListBean> temp = new ArrayList<>();
                                                JSONArray articleList = responseObj.getJSONArray("list");
                                                int length = articleList.size();
                                                for (int i = 0; i < length; i++) {
                                                    FriendListBean bean = new FriendListBean();
                                                    JSONObject infoBean = articleList.getJSONObject(i);
                                                    // Here the author label comes from the "author"
                                                    // field instead of "alias" or "areaName".
                                                    bean.addname = infoBean.getString("author");
                                                    bean.addtime = infoBean.getString("addtime");
                                                    bean.areaname = infoBean.getString("areaName");
                                                    bean.areacode = infoBean.getString("areacode");
                                                    bean.websiteId = infoBean.getString("websiteId");
                                                    bean.id = infoBean.getString("id");
                                                    bean.readnum = infoBean.getString("readnum");
                                                    bean.title = infoBean.getString("title");
                                                    String coverimg = articleList.getJSONObject(i).getString("coverimg");
                                                    List<String> attachid = JSONArray.parseArray(coverimg, String.class);
                                                    bean.coverimg = attachid;

                                                    temp.add(bean);
                                                }
                                                // The rows are cleared only after the whole page has
                                                // parsed, so an exception part-way through keeps the
                                                // previous rows intact.
                                                if (pageIndex == 1) {
                                                    communityItem.getCommunity().clear();
                                                }
                                                communityItem.getCommunity().addAll(temp);
                                                if (communityItem.getCommunity().isEmpty()) {
                                                    communityItem.setItemType(NormalItemType.EMPTY);
                                                } else {
                                                    communityItem.setItemType(NormalItemType.CMS);
                                                }

                                                // refreshList is called only on success of the
                                                // nested request; a failed nested response leaves
                                                // the view untouched.
                                                view.refreshList();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // A failed column lookup still refreshes the list so the view can end its
                    // loading state.
                    view.refreshList();
                }
            }
        });

    }

    /**
     * 帮扶日志
     */
    private void loadHelpLog() {
        // Page-number list of assistance-log entries for areaCode with the literal filter "all".
        // Rows are cleared on page 1 before the response is parsed, and the row uses the POOR_HELP
        // type when it is not empty.
        PovertyApi.fetchPovertyMembersByArea(pageIndex + "", pageSize + "", areaCode, "all", requestTag, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject responseObj, String errorMsg, int errIndicator) {
                if (errorNo == 0) {
                    try {
                        if (pageIndex == 1) {
                            communityItem.getCommunity().clear();
                        }
                        List<FriendListBean> temp = new ArrayList<>();
                        JSONArray articleList = responseObj.getJSONArray("list");
                        if (articleList == null) {
                            communityItem.setItemType(NormalItemType.EMPTY);
                            view.refreshList();
                            return;
                        }

                        int length = articleList.size();
                        for (int i = 0; i < length; i++) {
                            JSONObject infoBean = articleList.getJSONObject(i);
                                FriendListBean bean = new FriendListBean();
                            bean.helpaddress = infoBean.getString("address");
                            bean.headimg = infoBean.getString("headimg");
                            bean.addtime = infoBean.getString("addtime");
                            // The same "infotype" value is stored in both helpinfotype and
                            // infotype.
                            bean.helpinfotype = infoBean.getString("infotype");
                            bean.helpcontent = infoBean.getString("content");
                            bean.id = infoBean.getString("id");
                            bean.orgname = infoBean.getString("orgname");
                            bean.name = infoBean.getString("name");
                            // attachid arrives as a JSON array and is re-read as a list of
                            // strings. If it is absent, the item gets an empty list.
                            JSONArray attachImgArr = infoBean.getJSONArray("attachid");
                            List<String> attachid = attachImgArr == null ? new ArrayList<String>() : JSONArray.parseArray(attachImgArr.toJSONString(), String.class);
                            bean.attachid = attachid;

                            bean.helpmobile = infoBean.getString("helpmobile");
                            bean.cadrename = infoBean.getString("cadrename");
                            bean.infotypename = infoBean.getString("infotypename");
                            bean.infotype = infoBean.getString("infotype");
                            // getInteger returns null when "ispraise" is absent, so ispraise may
                            // hold null.
                            bean.ispraise = infoBean.getInteger("ispraise");
                            temp.add(bean);
                        }
                        communityItem.getCommunity().addAll(temp);
                        if (communityItem.getCommunity().isEmpty()) {
                            communityItem.setItemType(NormalItemType.EMPTY);
                        } else {
                            communityItem.setItemType(NormalItemType.POOR_HELP);//这里填充帮扶日志
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                view.refreshList();
            }
        });
    }

    /**
     * Returns false when lastId is null or empty, and otherwise reports whether the community row
     * holds any rows. The page-number loaders never change lastId, so for their tabs only the row
     * count decides.
     */
    public boolean hasContent(){
        if(TextUtils.isEmpty(lastId)){
            return false;
        }else {
            return communityItem.getCommunity().size() > 0 ;
        }
    }

    /**
     * onRefreshDone and onLoadDone come from ZiDianView and do nothing here.
     */
    @Override
    public void onRefreshDone() {

    }

    @Override
    public void onLoadDone() {

    }


}
