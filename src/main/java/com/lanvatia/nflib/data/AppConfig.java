package com.lanvatia.nflib.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvatia.nflib.BuildConfig;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.utils.AppPrefs;

/**
 * Server hosts, site codes and every URL builder that is not in api2.ApiUrls / links.*.
 * <p>
 * The hosts start with the release defaults below. {@link #init()} (called from
 * BaseApplication.onCreate) reads the stored settings in the app preferences (AppPrefs, file
 * "appsp.pref"):
 * <ul>
 * <li>{@link #KEY_SERVER_HOST}: a base such as {@code http://127.0.0.1:8080}. When set, every host
 * below is moved onto that base, keeping its path ({@code /api/...}, {@code /common/...},
 * {@code /h5/pages/...}, {@code /mall/...}, {@code /pay/...}). This is how a local server
 * stand-in is put behind the app.</li>
 * <li>{@link #KEY_ENV}: {@link #ENV_TEST} switches to the test environment hosts;
 * {@link #isRelease()} is true otherwise.</li>
 * <li>"website": the site code last received from the host configuration.</li>
 * </ul>
 * ApiClient.refreshHostConfig() later rewrites ApiHost.apiHost / apiUrl / h5Host / h5Url and
 * {@link #website} for the user's tenant, so the builders read those fields on every call.
 */
public class AppConfig {

    /** Stored base that replaces every host (e.g. "http://127.0.0.1:8080"). */
    public static final String KEY_SERVER_HOST = "server_host";
    /** Stored environment switch: {@link #ENV_TEST} or {@link #ENV_RELEASE}. */
    public static final String KEY_ENV = "app_env";
    public static final String ENV_RELEASE = "release";
    public static final String ENV_TEST = "test";
    private static final String KEY_WEBSITE = "website";

    private static final String RELEASE_API_HOST = "https://api.village-app.example";
    private static final String RELEASE_H5_HOST = "http://h5.village-app.example/";
    private static final String TEST_API_HOST = "http://api-test.village-app.example";
    private static final String TEST_H5_HOST = "http://h5-test.village-app.example/";
    private static final String MALL_HOST = "https://mall.example";
    private static final String PAY_GATEWAY_HOST = "http://pay-gateway.example";
    private static final String TEST_PAY_GATEWAY_HOST = "http://203.0.113.10:12345";

    private static boolean release = true;
    private static String serverHost = "";

    // ==================== site codes ====================

    /** The app's own CMS site code. */
    public static final String DEFAULT_WEBSITE = "cunlifx";
    /** Site used for party (dangwu) content when the site is "cunlifx". */
    public static final String ALT_WEBSITE = "cunlifxdangjian";
    /** Province segment of the CMS paths. */
    public static final String PROVINCE = "hunansheng";

    /** Current site code; replaced by the host configuration and kept in the preferences. */
    public static String website = DEFAULT_WEBSITE;
    /** Site of the convenience (bianmin) pages; UserSession.updateConvenientWebsite changes it. */
    public static String defaultWebsite = DEFAULT_WEBSITE;
    public static String secondaryWebsite = DEFAULT_WEBSITE;
    public static String alternateWebsite = ALT_WEBSITE;
    public static String siteCode = DEFAULT_WEBSITE;
    public static String alternateSiteCode = ALT_WEBSITE;
    public static String siteId = DEFAULT_WEBSITE;
    public static String appAlias = DEFAULT_WEBSITE;
    public static String partyAppAlias = ALT_WEBSITE;
    public static String appCode = DEFAULT_WEBSITE;
    public static String areaCode = DEFAULT_WEBSITE;
    public static String cmsCode = DEFAULT_WEBSITE;
    public static String channelType = DEFAULT_WEBSITE;
    public static String webSide = DEFAULT_WEBSITE;
    public static String webside = DEFAULT_WEBSITE;
    public static String websiteUrl = DEFAULT_WEBSITE;
    public static final String APP_CODE = DEFAULT_WEBSITE;
    public static final String APP_ID = DEFAULT_WEBSITE;
    public static final String APP_KEY = DEFAULT_WEBSITE;
    public static final String APP_TYPE = DEFAULT_WEBSITE;
    public static final String BASE_URL = DEFAULT_WEBSITE;
    public static final String CHANNEL_CODE = DEFAULT_WEBSITE;
    public static final String CMS_CODE = DEFAULT_WEBSITE;
    public static final String COLUMN_SOURCE = DEFAULT_WEBSITE;
    public static final String INFO_CHANNEL = DEFAULT_WEBSITE;
    public static final String PROJECT_CODE = DEFAULT_WEBSITE;
    public static final String PROJECT_CODE_ALT = ALT_WEBSITE;
    public static final String SITE_CODE = DEFAULT_WEBSITE;
    public static final String ALT_SITE_CODE = ALT_WEBSITE;
    public static final String WEBSITE = DEFAULT_WEBSITE;
    public static final String WEB_SIDE = DEFAULT_WEBSITE;
    /** Tenant used when no "citycode" is stored (same default as the session). */
    public static String DEFAULT_CITY_CODE = UserSession.DEFAULT_CITY_CODE;

    // ==================== hosts ====================

    /** Hosts of the current tenant. Fields are rewritten by init() and the host configuration. */
    public static class ApiHost {
        /** Host of the API server (no trailing slash), as configured before any tenant switch. */
        public static String defaultApiHost;
        public static String apiHost;
        public static String apiPath = "/api";
        /** Business API root without trailing slash: apiHost + apiPath. */
        public static String apiUrl;
        /** H5 page host with trailing slash. */
        public static String h5Host;
        public static String h5Path = "h5/pages/";
        public static String h5Url;

        /** Business API roots with trailing slash. */
        public static String baseUrl;
        public static String BASE_URL;
        public static String API_BASE;
        public static String UPLOAD_HOST;
        public static String PARTY_HOST;
        public static String webHost;

        /** H5 page roots with trailing slash ("h5/pages/..." follows). */
        public static String webRoot;
        public static String H5_HOST;
        public static String H5_BASE;
        public static String URL_PREFIX;
        public static String PREFIX_A;

        /** Server-rendered pages on the API server, no trailing slash ("/village/..." follows). */
        public static String WEB_HOST;
        public static String DOMAIN_URL;
        public static String affairsHost;
        public static String partyHost;
        /** CMS pages on the H5 host, no trailing slash ("/pages/cms/..." follows). */
        public static String cmsHost;

        /** Server-rendered pages on the API server, with trailing slash. */
        public static String siteRoot;
        public static String CMS_HOST;
        public static String yicunHost;
        public static String YC_HOST;
        public static String SECOND_URL_PREFIX;
        public static String PREFIX_B;

        /** Chuanke (mall) H5 pages, with trailing slash ("chuanke/..." follows). */
        public static String chuankeHost;
        public static String CHUANKE_HOST;
        public static String CK_HOST;

        /** The location share page. */
        public static String locationShareHost;

        /** Current API server host, for server-rendered pages (callers add "/path"). */
        public static String baseUrl() {
            return apiHost;
        }

        public static String getBaseUrl() {
            return apiHost;
        }

        public static String getUrl() {
            return apiHost;
        }

        public static String getApiBase() {
            return apiHost;
        }

        public static String getWebHost() {
            return apiHost;
        }

        /** Current H5 host; pages loaded from it get the app parameters appended. */
        public static String getHost() {
            return h5Host;
        }

        /** Root that H5 pages hand relative yellow-page paths against. */
        public static String getYellowPageHost() {
            return h5Host;
        }

        static {
            // Reading a host must not see null when AppConfig itself has not been loaded yet:
            // touching AppConfig runs its initialiser, which fills these fields.
            AppConfig.isRelease();
        }
    }

    /** Hosts of the deployment domain (not changed by the tenant host configuration). */
    public static class ShareDomainA {
        /** Common services (token, region, dictionary, login), with trailing slash. */
        public static String COMMON_API;
        /** Business services, with trailing slash. */
        public static String BUSINESS_API;
        public static String baseUrl;
        /** Chuanke shop pages, no trailing slash. */
        public static String webHost;
        /** H5 root with "h5/" and trailing slash ("pages/..." follows). */
        public static String domain;
        /** H5 root with "h5", no trailing slash ("/pages/..." follows). */
        public static String detailHost;
        /** Prefixes recognised on shared links. */
        public static String SHARE_HOST;
        public static String URL_PREFIX;
        public static String SECOND_URL_PREFIX;

        static {
            AppConfig.isRelease();
        }
    }

    /** Payment gateway of the WeChat pay order call. */
    public static String PAY_HOST;
    /** Gateway of the CCB shared wallet; the test environment has its own. */
    public static String CCB_PAY_URL;
    /** Order submit URL of the region (village) mall. */
    public static String REGION_ORDER_URL;
    private static String mallHost;

    static {
        applyHosts();
    }

    /**
     * Reads the stored host override, environment and site code and applies them. Called once
     * from BaseApplication.onCreate.
     */
    public static void init() {
        AppPrefs prefs = AppPrefs.getInstance();
        serverHost = trimTrailingSlash(prefs.getAppString(KEY_SERVER_HOST, ""));
        release = !ENV_TEST.equals(prefs.getAppString(KEY_ENV, ENV_RELEASE));
        applyHosts();
        String storedSite = prefs.getAppString(KEY_WEBSITE, "");
        website = TextUtils.isEmpty(storedSite) ? DEFAULT_WEBSITE : storedSite;
        DEFAULT_CITY_CODE = UserSession.DEFAULT_CITY_CODE;
    }

    /**
     * The hidden environment switch of the settings screen: clears the stored host settings
     * (host override and site code) and flips the stored environment between release and test.
     * The hosts are applied again at once; the app exits right after.
     */
    public static void clearConfig() {
        SharedPreferences prefs = AppPrefs.getInstance().getAppPrefs();
        boolean nextRelease = !isRelease();
        prefs.edit()
                .remove(KEY_SERVER_HOST)
                .remove(KEY_WEBSITE)
                .putString(KEY_ENV, nextRelease ? ENV_RELEASE : ENV_TEST)
                .commit();
        serverHost = "";
        release = nextRelease;
        website = DEFAULT_WEBSITE;
        applyHosts();
    }

    /** True unless the stored environment switch says test. */
    public static boolean isRelease() {
        return release;
    }

    /** Fetches the tenant host configuration again (see ApiClient.refreshHostConfig). */
    public static void refreshHostConfig() {
        ApiClient.refreshHostConfig();
    }

    private static String trimTrailingSlash(String s) {
        if (s == null) return "";
        s = s.trim();
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static void applyHosts() {
        String api;
        String h5;
        String pay;
        if (!TextUtils.isEmpty(serverHost)) {
            api = serverHost;
            h5 = serverHost + "/";
            mallHost = serverHost + "/mall";
            pay = serverHost + "/pay";
        } else {
            api = release ? RELEASE_API_HOST : TEST_API_HOST;
            h5 = release ? RELEASE_H5_HOST : TEST_H5_HOST;
            mallHost = MALL_HOST;
            pay = PAY_GATEWAY_HOST;
        }

        ApiHost.defaultApiHost = api;
        ApiHost.apiHost = api;
        ApiHost.apiUrl = api + ApiHost.apiPath;
        ApiHost.h5Host = h5;
        ApiHost.h5Url = h5 + ApiHost.h5Path;

        String business = ApiHost.apiUrl + "/";
        ApiHost.baseUrl = business;
        ApiHost.BASE_URL = business;
        ApiHost.API_BASE = business;
        ApiHost.UPLOAD_HOST = business;
        ApiHost.PARTY_HOST = business;
        ApiHost.webHost = business;

        ApiHost.webRoot = h5;
        ApiHost.H5_HOST = h5;
        ApiHost.H5_BASE = h5;
        ApiHost.URL_PREFIX = h5;
        ApiHost.PREFIX_A = h5;

        ApiHost.WEB_HOST = api;
        ApiHost.DOMAIN_URL = api;
        ApiHost.affairsHost = api;
        ApiHost.partyHost = api;
        ApiHost.cmsHost = h5 + "h5";

        ApiHost.siteRoot = api + "/";
        ApiHost.CMS_HOST = api + "/";
        ApiHost.yicunHost = api + "/";
        ApiHost.YC_HOST = api + "/";
        ApiHost.SECOND_URL_PREFIX = api + "/";
        ApiHost.PREFIX_B = api + "/";

        ApiHost.chuankeHost = mallHost + "/ckh5/";
        ApiHost.CHUANKE_HOST = ApiHost.chuankeHost;
        ApiHost.CK_HOST = ApiHost.chuankeHost;
        ApiHost.locationShareHost = h5 + "h5/pages/shangwu/weizhifenxiang/location_share.html";

        ShareDomainA.COMMON_API = api + "/common/";
        ShareDomainA.BUSINESS_API = business;
        ShareDomainA.baseUrl = business;
        ShareDomainA.webHost = mallHost + "/ckh5";
        ShareDomainA.domain = h5 + "h5/";
        ShareDomainA.detailHost = h5 + "h5";
        ShareDomainA.SHARE_HOST = h5;
        ShareDomainA.URL_PREFIX = h5 + "h5/pages/";
        ShareDomainA.SECOND_URL_PREFIX = api + "/";

        PAY_HOST = pay + "/wxpay";
        CCB_PAY_URL = (TextUtils.isEmpty(serverHost) && !release ? TEST_PAY_GATEWAY_HOST : pay) + "/pbank";
        REGION_ORDER_URL = business + "order/region/submit.html";
    }

    /** Business API on the current tenant host, e.g. api("member/follow.html"). */
    private static String api(String path) {
        return ApiHost.apiUrl + "/" + path;
    }

    /** Common services (token, login, region, dictionary). */
    private static String common(String path) {
        return ShareDomainA.COMMON_API + path;
    }

    /** H5 page on the current tenant H5 host. */
    private static String h5(String path) {
        return ApiHost.h5Host + path;
    }

    /** Chuanke (mall) platform API. */
    private static String mall(String path) {
        return mallHost + "/app/" + path;
    }

    // ==================== signing ====================

    public static String getAppId() {
        return BuildConfig.APP_KEY;
    }

    public static String getAppSecret() {
        return BuildConfig.APP_SECRET;
    }

    // ==================== token, device, host configuration ====================

    public static String getTokenUrl() {
        return ApiUrls.tokenUrl();
    }

    public static String getDeviceInfoUrl() {
        return common("device/info.html");
    }

    /** Reply data.list[] of {areacode, apihost, h5host, website, local_api_host}. */
    public static String getHostConfigUrl() {
        return common("router/host/list.html");
    }

    // ==================== account ====================

    public static String getLoginUrl() {
        return common("login.html");
    }

    public static String getRegisterUrl() {
        return common("register.html");
    }

    public static String getBindUrl() {
        return common("login/bind.html");
    }

    /** Callers append phone + ".html?yzm=" + code. */
    public static String getVerifyCodeUrl() {
        return common("login/checkcode/");
    }

    /** Base for buildHtmlPath(base, phone): sends the SMS code, reply result.isregister. */
    public static String getCategoryUrl() {
        return common("login/sendcode");
    }

    /** Base for buildHtmlPath(base, type, phone): sends the SMS code of one purpose. */
    public static String getIdAndTypeUrl() {
        return common("login/sendcode");
    }

    public static String getResetPasswordUrl() {
        return common("login/password/reset.html");
    }

    /** Saves changed member fields. */
    public static String getFormPostUrl() {
        return api("member/update.html");
    }

    public static String getmemberUrl() {
        return api("member/login/record.html");
    }

    public static String getUserProfilePageUrl() {
        return h5("h5/pages/geren/gerenziliao/index.html");
    }

    /** Privacy policy page. */
    public static String getLinkUrl() {
        return h5("h5/pages/xieyi/yinsizhengce.html");
    }

    public static String getPromotionCodeParam() {
        return com.lanvatia.nflib.common.AppConfig.PUBLIC_ACCOUNT_ID_A;
    }

    // ==================== region ====================

    public static String regionCodeUrl() {
        return ApiUrls.regionAreacodeUrl();
    }

    public static String regionUrl() {
        return ApiUrls.regionUrl();
    }

    public static String addressUrl() {
        return common("auth/region/address.html");
    }

    public static String areaUrl() {
        return common("auth/region/area.html");
    }

    public static String addressTypeUrl() {
        return common("auth/region/address/type.html");
    }

    /** Region detail by type code. */
    public static String getRegionUrl(String typeCode) {
        return common("auth/region/" + typeCode + ".html");
    }

    public static String getCityByNameUrl() {
        return common("auth/region/city.html");
    }

    public static String getAllUrl() {
        return common("auth/region/all.html");
    }

    // ==================== dictionary ====================

    /** Base for buildHtmlPath(base, alias): one dictionary by its alias. */
    public static String getCircleByNameUrl() {
        return ApiUrls.dictionaryUrl();
    }

    /** Children of one dictionary entry. */
    public static String getIndexUrl(String id) {
        return ApiUrls.dictionaryUrl() + "/" + id + "/list.html";
    }

    /** Base for buildHtmlPath(base, alias). */
    public static String getAliasUrl() {
        return ApiUrls.dictionaryUrl() + "/alias";
    }

    public static String getDicUrl() {
        return ApiUrls.dictionaryUrl() + "/code.html";
    }

    // ==================== cms / info ====================

    /** Base of the CMS lists: cms/site/area/column/.../list.html. */
    public static String htmlBaseUrl() {
        return ApiUrls.cmsUrl();
    }

    public static String getSimpleUrl(String alias) {
        return ApiUrls.cmsAliasUrl(alias);
    }

    public static String infoActionUrl() {
        return api("cms/info/read.html");
    }

    public static String userInfoActionUrl() {
        return api("cms/info/user/read.html");
    }

    public static String commentUrl() {
        return api("cms/info/remark.html");
    }

    public static String getColumnListUrl() {
        return api("cms/column");
    }

    public static String getInfoListUrl() {
        return api("cms/info/list.html");
    }

    public static String getInfoDetailUrl() {
        return api("cms/info/detail.html");
    }

    public static String getInfoPublishUrl() {
        return api("cms/info/publish.html");
    }

    public static String getInfoDeleteUrl() {
        return api("cms/info/delete.html");
    }

    public static String getIdsSubmitUrl() {
        return api("cms/info/ids/submit.html");
    }

    public static String getSubmitInfoUrl() {
        return api("cms/info/submit.html");
    }

    public static String getPageByCodeUrl(String cityCode, String typeCode) {
        return api("cms/" + cityCode + "/" + typeCode + "/page.html");
    }

    public static String getYearMonthUrl(String cityCode, String typeCode) {
        return api("cms/" + cityCode + "/" + typeCode + "/month.html");
    }

    public static String getPageByLastUrl(String code) {
        return api("cms/" + code + "/lastid/list.html");
    }

    /** Whether a user has collected an item: (userId, collect type, item id); reply iscollect. */
    public static String getAreaTypeDetailUrl(String userId, String collectType, String id) {
        return api("member/collect/" + collectType + "/" + id + "/iscollect/" + userId + ".html");
    }

    public static String getPlatePageUrl(String plateCode) {
        return api("cms/plate/" + plateCode + "/page.html");
    }

    public static String getPlateTypePageUrl(String plateCode) {
        return api("cms/plate/" + plateCode + "/type/page.html");
    }

    /** Whether a user has praised a circle post: (circleId, userId); reply ispraise and id. */
    public static String getPlateDetailUrl(String circleId, String userId) {
        return ApiUrls.circleUrl() + "/" + circleId + "/ispraise/" + userId + ".html";
    }

    /** Column of an area looked up by address: status/areacode/key/id. */
    public static String getAddressUrl(String status, String areaCode, String key, String id) {
        return api("cms/column/" + status + "/" + areaCode + "/" + key + "/" + id + ".html");
    }

    public static String getAreaPageUrl() {
        return api("cms/area/page.html");
    }

    public static String getAreaPageDefaultUrl(String source) {
        return api("cms/area/" + source + "/page.html");
    }

    public static String getGroupPageUrl(String id, String type, String code, String source) {
        return api("cms/group/" + id + "/" + type + "/" + code + "/" + source + ".html");
    }

    public static String getParamsPageUrl(String s1, String s2, String s3, String s4, String s5) {
        return api("cms/" + s1 + "/" + s2 + "/" + s3 + "/" + s4 + "/" + s5 + "/page.html");
    }

    public static String getParamsPageAltUrl(String s1, String s2, String s3, String s4, String s5) {
        return api("cms/" + s1 + "/" + s2 + "/" + s3 + "/" + s4 + "/" + s5 + "/list.html");
    }

    public static String getSearchUrl(String code, String source, String status) {
        return api("search/" + code + "/" + source + "/" + status + "/list.html");
    }

    public static String getHtmlPageUrl(String transId, String source) {
        return api("cms/html/" + source + "/" + transId + ".html");
    }

    public static String getShareInfoUrl() {
        return api("member/share/record.html");
    }

    public static String getShareByTheme() {
        return api("member/share/url.html");
    }

    /** Life information detail page. */
    public static String buildDetailUrl(String id, String areaCode) {
        return h5("h5/pages/shenghuo/detail/detail.html?id=" + id + "&areacode=" + areaCode
                + "&userid=" + UserSession.getUserId());
    }

    // ==================== circle (friends) ====================

    /** Base for buildHtmlPath(base, alias, "list"). */
    public static String getCircleListUrl() {
        return ApiUrls.circleUrl();
    }

    /** Base for buildHtmlPath(base, userId, type, id) (reply iscollect) or (base, id). */
    public static String getDetailUrl() {
        return api("member/collect/detail");
    }

    public static String getRemarkUrl() {
        return ApiUrls.circleRemarkUrl();
    }

    public static String getCircleMembersUrl() {
        return ApiUrls.circleUrl() + "/member/list.html";
    }

    /** Collects an item: body circletype (collect type), userid, circleid (item id). */
    public static String getCircleMembersByTypeUrl() {
        return api("member/collect/add.html");
    }

    /** Cancels a collection: same body as {@link #getCircleMembersByTypeUrl()}. */
    public static String collectCancelUrl() {
        return api("member/collect/cancel.html");
    }

    public static String getCircleByClassifyUrl() {
        return ApiUrls.circleUrl() + "/classify.html";
    }

    /** Deletes a circle post: body id, userid, type. */
    public static String getCircleDeleteUrl() {
        return ApiUrls.circleUrl() + "/delete.html";
    }

    public static String getCircleInfoUrl() {
        return ApiUrls.circleUrl() + "/info.html";
    }

    /** Base for buildHtmlPath(base, id): one post with its messages (themealias in the query). */
    public static String getThemeInfoUrl() {
        return ApiUrls.circleUrl() + "/info";
    }

    public static String getThemeAliasUrl() {
        return ApiUrls.circleUrl() + "/theme/update.html";
    }

    public static String getThemeCircleUrl() {
        return ApiUrls.circleUrl() + "/theme/list.html";
    }

    public static String getPagedListUrl(String areaCode, String columnId) {
        return ApiUrls.circleUrl() + "/" + areaCode + "/" + columnId + "/list.html";
    }

    public static String getTopicListUrl(String areaCode) {
        return ApiUrls.circleUrl() + "/topic/" + areaCode + "/list.html";
    }

    public static String areaTopicListUrl(String areaCode) {
        return ApiUrls.circleUrl() + "/topic/area/" + areaCode + "/list.html";
    }

    public static String columnTopicListUrl(String areaCode) {
        return ApiUrls.circleUrl() + "/topic/column/" + areaCode + "/list.html";
    }

    public static String getTopicDetailUrl(String id) {
        return ApiUrls.circleUrl() + "/topic/" + id + ".html";
    }

    public static String getInviteUsersUrl() {
        return api("member/friend/question/invite.html");
    }

    public static String getInviteUserIdsUrl() {
        return ApiUrls.circleUrl() + "/invite.html";
    }

    public static String getDeleteByIdUrl() {
        return ApiUrls.circleRemoveUrl();
    }

    public static String getDeleteByIdsUrl() {
        return ApiUrls.circleUrl() + "/remove/batch.html";
    }

    public static String getMyListUrl() {
        return ApiUrls.circleUrl() + "/my/list.html";
    }

    public static String getMyDetailUrl() {
        return ApiUrls.circleUrl() + "/my/detail.html";
    }

    public static String getUserPageUrl(String code) {
        return ApiUrls.circleUrl() + "/user/" + code + "/list.html";
    }

    public static String getUserAreaPageUrl(String userId, String areaCode) {
        return ApiUrls.circleUrl() + "/user/" + userId + "/" + areaCode + "/list.html";
    }

    public static String getDetailByNumberUrl() {
        return ApiUrls.circleUrl() + "/number/detail.html";
    }

    public static String getDetailByIdStrUrl(String id) {
        return ApiUrls.circleUrl() + "/" + id + ".html";
    }

    public static String getByStringIdUrl(String id) {
        return api("member/" + id + ".html");
    }

    public static String getFavorUrl() {
        return api("member/favor.html");
    }

    public static String getFavorByIdUrl() {
        return api("member/favor/detail.html");
    }

    public static String getSaveTheme() {
        return api("cms/theme/save.html");
    }

    public static String getThemeDetailUrl(String themeAlias) {
        return api("cms/theme/" + themeAlias + ".html");
    }

    public static String getThemePageUrl(String typeCode) {
        return api("cms/theme/" + typeCode + "/page.html");
    }

    public static String getUserThemeUrl(String userId) {
        return api("cms/theme/user/" + userId + "/list.html");
    }

    public static String getUserAreaByTheme() {
        return api("cms/theme/area/list.html");
    }

    // ==================== member ====================

    public static String getFollowUrl() {
        return api("member/follow.html");
    }

    public static String getUnfollowUrl() {
        return api("member/follow/cancel.html");
    }

    public static String getFollowCheckUrl() {
        return api("member/follow/check.html");
    }

    /** Base for buildHtmlPath(base, code, "user"). */
    public static String getUserByMobileUrl() {
        return api("member/group");
    }

    /** Base for buildHtmlPath(base, id, "user", type, "list") or (base, userId, type). */
    public static String getUserListUrl() {
        return ApiUrls.friendUrl();
    }

    /** Base for buildHtmlPath(base, userId). */
    public static String getUserItemsUrl() {
        return api("member/item");
    }

    /** Base for buildHtmlPath(base, id). */
    public static String getItemUrl() {
        return api("member/entry");
    }

    public static String getUserDetailUrl() {
        return api("member/detail.html");
    }

    public static String getUserSummaryUrl() {
        return api("member/summary.html");
    }

    public static String getUserByCodeUrl(String userId) {
        return api("member/score/" + userId + ".html");
    }

    public static String getUserInfoUrl() {
        return api("member/info");
    }

    public static String getUserCodeUrl() {
        return api("member/code.html");
    }

    public static String getFriendsByMobilesUrl() {
        return api("member/friend/mobiles.html");
    }

    public static String getVipAccountsUrl() {
        return api("member/vip/list.html");
    }

    public static String getPostRecordUrl() {
        return api("member/record.html");
    }

    public static String getMonthlyRecordsUrl() {
        return api("member/record/month.html");
    }

    public static String getBy5mobile() {
        return api("member/mobile/tail.html");
    }

    public static String getByMobile() {
        return api("member/mobile.html");
    }

    public static String getById() {
        return api("member/id.html");
    }

    public static String saveMember() {
        return api("member/key.html");
    }

    public static String getMobileCommision() {
        return api("member/commission.html");
    }

    public static String getInfoSimple() {
        return api("member/info/simple.html");
    }

    public static String getInfoUrl() {
        return api("member/info/url.html");
    }

    public static String getInfoUrlOut() {
        return api("member/wx/qrcode.html");
    }

    public static String getSourceList() {
        return api("member/wx/source/list.html");
    }

    public static String getInfoByType() {
        return api("member/infoer/type/page.html");
    }

    public static String getInfoTypeList() {
        return api("member/infoer/type/list.html");
    }

    public static String getInfoTypeAll() {
        return api("member/infoer/type/all.html");
    }

    public static String getInfoByTime() {
        return api("member/infoer/time/page.html");
    }

    public static String getInfoByTimeAll() {
        return api("member/infoer/time/all.html");
    }

    public static String getApplyInformerUrl() {
        return h5("h5/pages/xinxiyuan/shenqing.html?userid=" + UserSession.getUserId()
                + "&areacode=" + UserSession.getAreaId());
    }

    public static String getDataCollectPreviewUrl() {
        return h5("h5/pages/shujucaiji/preview.html");
    }

    // ==================== resume ====================

    public static String getResumeSubmitUrl() {
        return api("member/resume/submit.html");
    }

    public static String getResumeCreateUrl() {
        return api("member/resume/create.html");
    }

    /** Base for buildHtmlPath(base, "list", id) or (base, id). */
    public static String getResumeUrl() {
        return api("member/resume");
    }

    // ==================== statistics ====================

    /** Click statistics upload. */
    public static String statisticsUrl() {
        return api("statistics/click/upload.html");
    }

    /** Base for buildHtmlPath(base, code, "statistics"). */
    public static String getStatisticsUrl() {
        return api("statistics");
    }

    /** Placeholders {areacode} and {type}. */
    public static String getTypedUrl() {
        return api("statistics/{areacode}/{type}/detail.html");
    }

    public static String getTypedPageUrl() {
        return api("statistics/{areacode}/{type}/page.html");
    }

    public static String getTypedAreaUrl() {
        return api("statistics/{areacode}/{type}/area.html");
    }

    /** Placeholders {areacode}, {requestparams} and {type}. */
    public static String getCountUrl() {
        return api("statistics/{type}/{areacode}/{requestparams}/count.html");
    }

    public static String getYearStatisticsUrl() {
        return api("statistics/year.html");
    }

    public static String getCityStatsUrl() {
        return api("statistics/city.html");
    }

    /** 首页统计（区域的用户、发布等数量）. */
    public static String indexStatisticsUrl(String areaCode) {
        return api("statistics/" + areaCode + "/index.html");
    }

    /** 村支书排行统计. */
    public static String cunzhiStatisticsUrl(String areaCode) {
        return api("statistics/" + areaCode + "/cunzhishu.html");
    }

    /** 用户在某模块（头条、资讯等）的发布统计. */
    public static String userModuleStatisticsUrl(String userId, String type) {
        return api("statistics/user/" + userId + "/" + type + ".html");
    }

    /** 检索排行统计. */
    public static String rankStatisticsUrl() {
        return api("statistics/rank.html");
    }

    /** 任务统计（按月）. */
    public static String taskStatisticsUrl() {
        return api("village/task/statistics.html");
    }

    /** 任务完成统计（按月）. */
    public static String taskFinishStatisticsUrl() {
        return api("village/task/finish/statistics.html");
    }

    /** 任务完成统计（按时间段）. */
    public static String taskPeriodStatisticsUrl() {
        return api("village/task/period/statistics.html");
    }

    /** 热门话题. */
    public static String hotTopicListUrl(String areaCode) {
        return ApiUrls.circleUrl() + "/topic/hot/" + areaCode + "/list.html";
    }

    /** 推荐的圈子列表（视频等）. */
    public static String recommendCircleListUrl(String areaCode) {
        return ApiUrls.circleUrl() + "/recommend/" + areaCode + "/list.html";
    }

    /** 点赞列表. */
    public static String praiseListUrl(String id) {
        return ApiUrls.circleUrl() + "/" + id + "/praise/list.html";
    }

    /** 评论列表. */
    public static String remarkListUrl(String id) {
        return ApiUrls.circleUrl() + "/" + id + "/remark/list.html";
    }

    /** 区域内的好友. */
    public static String areaFriendListUrl(String areaCode) {
        return ApiUrls.friendUrl() + "/area/" + areaCode + "/list.html";
    }

    /** 搜索好友. */
    public static String friendSearchUrl() {
        return ApiUrls.friendUrl() + "/search.html";
    }

    /** 村里的老乡（按姓名检索）. */
    public static String villageFriendListUrl(String areaCode) {
        return ApiUrls.friendUrl() + "/village/" + areaCode + "/list.html";
    }

    /** 集体资产列表. */
    public static String assetsListUrl() {
        return api("village/assets/list.html");
    }

    /** 疫情等信息的修改、保存. */
    public static String infoUpdateUrl() {
        return api("cms/info/update.html");
    }

    public static String infoSaveUrl() {
        return api("cms/info/save.html");
    }

    /** 信息上报（人员、联系电话等）. */
    public static String infoReportUrl() {
        return api("cms/info/report.html");
    }

    /** 区域表单（基本情况）. */
    public static String regionFormsUrl() {
        return api("village/region/form/list.html");
    }

    /** 社区成员（通讯录）. */
    public static String communityMembersUrl() {
        return api("village/community/member/list.html");
    }

    /** 议题保存、详情. */
    public static String issueSaveUrl() {
        return api("village/issue/save.html");
    }

    public static String issueDetailUrl() {
        return api("village/issue/detail.html");
    }

    /** 分享汇总（分享数、排名、阅读数）. */
    public static String shareSummaryUrl() {
        return api("member/share/summary.html");
    }

    /** 工资明细. */
    public static String salaryDetailUrl() {
        return api("member/salary/detail.html");
    }

    // ==================== village affairs ====================

    /** Base for buildHtmlPath(base, id). */
    public static String getItemDetailUrl() {
        return api("village/item");
    }

    public static String getTypeListUrl() {
        return api("village/item/type");
    }

    public static String getSimpleDetailUrl() {
        return api("village/item/simple");
    }

    public static String getStatusPageUrl() {
        return api("village/process/status");
    }

    public static String getStatusInfoUrl() {
        return api("village/status/info");
    }

    public static String getProcessListUrl() {
        return api("village/process");
    }

    public static String getProcessSubmitUrl() {
        return api("village/process/submit.html");
    }

    public static String getProcessUpdateUrl() {
        return api("village/process/update.html");
    }

    public static String getMeetingAddUrl() {
        return api("village/meeting/add.html");
    }

    public static String getBusinessActionUrl() {
        return api("village/meeting/action.html");
    }

    public static String getResolutionAddUrl() {
        return api("village/meeting/resolution/add.html");
    }

    public static String getCommentAddUrl() {
        return api("village/comment/add.html");
    }

    public static String getRemarkAddUrl() {
        return api("village/remark/add.html");
    }

    public static String getConditionListUrl() {
        return api("village/condition");
    }

    public static String getPageListUrl(String id) {
        return api("village/" + id + "/page.html");
    }

    public static String getServiceDetailUrl() {
        return api("village/service");
    }

    public static String getActivityListUrl(String requestType) {
        return api("village/activity/" + requestType + "/list.html");
    }

    public static String getAssetsSaveUrl() {
        return api("village/assets/save.html");
    }

    public static String getCunjianjieUrl(String areaCode, String userId) {
        return api("village/region/" + areaCode + "/" + userId + "/cunjianjie/list.html");
    }

    public static String getIdCardRecordUrl() {
        return api("village/record/idcard/list.html");
    }

    public static String getRecordDetailUrl() {
        return api("village/record/detail.html");
    }

    public static String getCommunityRegisterUrl() {
        return api("village/community/register.html");
    }

    public static String getItemRemoveUrl() {
        return api("village/item/remove.html");
    }

    public static String getServiceRecordAddUrl() {
        return api("village/service/record/add.html");
    }

    public static String getPathUrl(String db, String suffix) {
        return api("village/" + db + "/" + suffix + ".html");
    }

    public static String getYearReportUrl() {
        return api("village/report/year.html");
    }

    public static String getTelephonePageUrl() {
        return api("village/telephone/page.html");
    }

    public static String getAcceptingCommitUrl() {
        return api("village/accepting/submit.html");
    }

    public static String getAcceptingById() {
        return api("village/accepting/detail.html");
    }

    public static String getGlobalAreaUrl() {
        return api("region/globalarea.html");
    }

    public static String getAcceptingByRegion() {
        return api("village/accepting/region.html");
    }

    public static String getAcceptingPage() {
        return api("village/accepting/page.html");
    }

    // ==================== nearby / yellow pages ====================

    public static String getNearbyByCityUrl(String source) {
        return api("industry/" + source + "/nearby/list.html");
    }

    public static String getNearbyByCityAltUrl(String source) {
        return api("industry/" + source + "/nearby/city/list.html");
    }

    public static String getNearbyIndustryUrl() {
        return api("industry/nearby/list.html");
    }

    public static String getIndustryVerifyUrl() {
        return api("industry/verify/list.html");
    }

    /** Base for buildHtmlPath(base, code, "list"). */
    public static String getCategoryListUrl() {
        return api("industry/category");
    }

    public static String BsCtryAttachDel() {
        return api("yellowpage/attach/delete");
    }

    public static String BsPush() {
        return api("yellowpage/info/publish.html");
    }

    public static String savedInfo() {
        return api("yellowpage/favorite.html");
    }

    public static String BusinessListByAreaNIndustry(String areaCode) {
        return api("yellowpage/business/" + areaCode + "/list.html");
    }

    public static String BusinessPut() {
        return api("yellowpage/business/save.html");
    }

    public static String BusinessEdit() {
        return api("yellowpage/business/edit.html");
    }

    public static String BusinessDelete() {
        return api("yellowpage/business/delete");
    }

    public static String GoodsSave() {
        return api("yellowpage/goods/save.html");
    }

    public static String GoodsDelete() {
        return api("yellowpage/goods/delete");
    }

    public static String CommentAdd() {
        return api("yellowpage/remark/add.html");
    }

    public static String CommentList() {
        return api("yellowpage/remark/list.html");
    }

    public static String PromotionApply() {
        return api("yellowpage/promotion/apply.html");
    }

    public static String ServiceDelete() {
        return api("yellowpage/service/delete");
    }

    // ==================== rules (party points) ====================

    public static String getRuleListUrl(String source, String code) {
        return api("member/line/integral/rule/" + source + "/" + code + "/list.html");
    }

    public static String getRuleByTypeUrl(String status, String cityCode, String groupCode) {
        return api("member/line/integral/rule/" + status + "/" + cityCode + "/" + groupCode + "/type.html");
    }

    public static String getRuleTypeUrl(String type, String cityCode, String groupCode) {
        return api("member/line/integral/rule/" + type + "/" + cityCode + "/" + groupCode + "/list.html");
    }

    public static String getRuleByIdUrl(String type, String city, String areaCode) {
        return api("member/line/integral/rule/" + type + "/" + city + "/" + areaCode + "/detail.html");
    }

    public static String getRuleByCodeUrl(String type, String cityCode, String ruleTypeCode, String ruleId) {
        return api("member/line/integral/rule/" + type + "/" + cityCode + "/" + ruleTypeCode + "/" + ruleId + ".html");
    }

    // ==================== party ====================

    /** Base for buildHtmlPath(base, code, org, "page"). */
    public static String getPartyPageUrl() {
        return api("party/branch");
    }

    public static String getPartyBranchInfoUrl() {
        return api("party/branch/info");
    }

    /** Base for buildHtmlPath(base, areaCode, "partymember", type, "list"). */
    public static String getPartyMemberUrl() {
        return api("party");
    }

    public static String getPartyListUrl(String partyCode) {
        return api("party/partymember/partycode/" + partyCode + "/all/list.html");
    }

    public static String getDeclarationUrl() {
        return api("party/declaration.html");
    }

    public static String partyMemberClassUrl() {
        return api("party/class");
    }

    public static String partyBranchUrl() {
        return api("party/partybranch");
    }

    public static String memberAuditPermissionUrl() {
        return api("party/member/audit/permission.html");
    }

    public static String memberVerifyUrl() {
        return api("party/member/verify.html");
    }

    public static String assessmentSubmitUrl() {
        return api("party/assessment/submit.html");
    }

    public static String partyDetailUrl() {
        return api("party/partybranch/detail");
    }

    public static String myRequestListUrl() {
        return api("party/request/my/list.html");
    }

    public static String partyItemUrl() {
        return api("party/item");
    }

    public static String ruleStatusUpdateUrl() {
        return api("party/rule/status/update.html");
    }

    public static String partyOverviewUrl() {
        return api("party/overview");
    }

    public static String memberRegistrationUrl() {
        return api("party/member/register.html");
    }

    public static String declarationSubmitUrl() {
        return api("party/declaration/submit.html");
    }

    public static String branchMemberUrl() {
        return api("party/branch/member");
    }

    public static String ownMemberUrl() {
        return api("party/member/own");
    }

    public static String partyMemberBaseUrl() {
        return api("party/member");
    }

    public static String partyConfigUrl() {
        return api("party/config/list.html");
    }

    public static String partyMemberSearchUrl() {
        return api("party/member/search");
    }

    public static String userPartyRecordUrl() {
        return api("party/record/user");
    }

    public static String partyRelationListUrl() {
        return api("party/relation/list.html");
    }

    public static String partyRelationDetailUrl() {
        return api("party/relation");
    }

    public static String partyRelationSubmitUrl() {
        return api("party/relation/submit.html");
    }

    public static String partyTransferSubmitUrl() {
        return api("party/relation/transfer.html");
    }

    public static String partyStatusUrl(String partyId) {
        return api("party/partybranch/" + partyId + "/status.html");
    }

    public static String partyDetailSubmitUrl() {
        return api("party/member/detail/submit.html");
    }

    public static String partyByCodeUrl(String alias, String partyCode) {
        return api("party/partybranch/" + alias + "/" + partyCode + ".html");
    }

    // ==================== zone (activities) ====================

    public static String saveActivityPath() {
        return api("activity/save.html");
    }

    public static String saveReportPath() {
        return api("activity/report/save.html");
    }

    /** Base for buildHtmlPath(base, id). */
    public static String activityDetailPath() {
        return api("activity/detail");
    }

    /** Base for buildHtmlPath(base, type, "list"). */
    public static String activityListPath() {
        return api("activity");
    }

    public static String signUpPath() {
        return api("activity/signup.html");
    }

    public static String enrollSubjectPath() {
        return api("activity/subject/enroll.html");
    }

    public static String volunteerSavePath() {
        return api("activity/volunteer/save.html");
    }

    // ==================== car (ride sharing) ====================

    public static String carInfoUrl() {
        return api("ride/car.html");
    }

    public static String publishRideUrl() {
        return api("ride/publish.html");
    }

    /** Base for buildHtmlPath(base, classify, "list") or (base, id). */
    public static String rideUrl() {
        return api("ride");
    }

    public static String searchRideUrl() {
        return api("ride/search.html");
    }

    public static String rideDetailsUrl() {
        return api("ride/details.html");
    }

    public static String configUrl() {
        return api("ride/config.html");
    }

    // ==================== question ====================

    public static String publishPostUrl() {
        return api("member/friend/question/publish.html");
    }

    /** Base for buildHtmlPath(base, type, userId, "list"). */
    public static String userQuestionListUrl() {
        return api("member/friend/question/user");
    }

    /** Placeholder {areacode}. */
    public static String questionSearchUrl() {
        return api("member/friend/question/{areacode}/search.html");
    }

    /** Base for buildHtmlPath(base, userId). */
    public static String questionsByUserUrl() {
        return api("member/friend/question/byuser");
    }

    public static String questionCategoriesUrl() {
        return api("member/friend/question/category/list.html");
    }

    // ==================== dowork (booking) ====================

    /** Base for buildHtmlPath(base, region, "item", categoryId). */
    public static String getBookingItemUrl() {
        return api("booking");
    }

    /** Base for buildHtmlPath(base, regionOrItemId). */
    public static String getBookingCategoryUrl() {
        return api("booking/category");
    }

    public static String getSubmitBookingUrl() {
        return api("booking/submit.html");
    }

    public static String getApplyStatusUrl() {
        return api("booking/apply/status");
    }

    public static String getApplyDetailUrl() {
        return api("booking/apply/detail");
    }

    public static String getApplyResultUrl() {
        return api("booking/apply/result");
    }

    public static String getPersonalInfoUrl() {
        return api("booking/person/save.html");
    }

    /** Base for buildHtmlPath(base, areaCode, type, "list"). */
    public static String getItemListUrl() {
        return api("booking/item");
    }

    /** Placeholder {areacode}. */
    public static String getTypeStatisticsUrl() {
        return api("booking/statistics/{areacode}/type.html");
    }

    public static String getAreaStatisticsUrl() {
        return api("booking/statistics/{areacode}/area.html");
    }

    // ==================== poverty ====================

    public static String getPovertyListBaseUrl() {
        return api("village/help/poverty");
    }

    public static String getPovertyListUrl() {
        return api("village/help/poverty/list.html");
    }

    public static String getPovertyByAreaPageUrl() {
        return api("village/help/poverty/area/page.html");
    }

    public static String getSubmitPoorManUrl() {
        return api("village/help/poverty/save.html");
    }

    public static String getSubmitPoorManHelpWayUrl() {
        return api("village/help/poverty/way/save.html");
    }

    public static String getSubmitPovertyRecordUrl() {
        return api("village/help/poverty/record/save.html");
    }

    /** Base for buildHtmlPath(base, paramType, "list"). */
    public static String getPovertyRecordsByParamUrl() {
        return api("village/help/poverty/records");
    }

    /** Base for buildHtmlPath(base, "statistics"), or a plain GET by mobile and id card. */
    public static String getPovertyMobileUrl() {
        return api("village/help/poverty/mobile");
    }

    public static String getPovertyMembersUrl() {
        return api("village/help/poverty/members/list.html");
    }

    /** Base for buildHtmlPath(base, segments...). */
    public static String getPovertyInfoBaseUrl() {
        return api("village/help/poverty/info");
    }

    public static String getHelpRecordsUrl() {
        return api("village/help/poverty/help/records");
    }

    public static String getSubmitPovertyNewsUrl() {
        return api("village/help/poverty/news/save.html");
    }

    public static String getPovertyDictsUrl() {
        return api("village/help/poverty/dicts.html");
    }

    public static String getSubmitOrgMemberUrl() {
        return api("village/help/poverty/org/member/save.html");
    }

    public static String getPovertyMobileInfoUrl() {
        return api("village/help/poverty/mobile/info.html");
    }

    /** Placeholders {areacode} and {year}. */
    public static String getPovertyByYearUrl() {
        return api("village/help/poverty/{areacode}/{year}/list.html");
    }

    public static String getOrgPovertyByYearUrl() {
        return api("village/help/poverty/org/{areacode}/{year}/list.html");
    }

    /** Placeholders {areacode}, {orgid} and {year}. */
    public static String getPovertyByOrgAndYearUrl() {
        return api("village/help/poverty/org/{orgid}/{areacode}/{year}/list.html");
    }

    public static String getPovertyByYearAndAreaUrl() {
        return api("village/help/poverty/area/{areacode}/{year}/list.html");
    }

    public static String getCancelPovertyRecordUrl() {
        return api("village/help/poverty/record/cancel.html");
    }

    public static String getAreaPovertyListUrl(String cityCode) {
        return api("village/help/poverty/city/" + cityCode + "/list.html");
    }

    // ==================== misc ====================

    public static String locationRecordAddUrl() {
        return api("member/footprint/add.html");
    }

    public static String getAuthenSubmitUrl() {
        return api("member/authen/submit.html");
    }

    public static String getAuthenLoadUrl(String userId) {
        return api("member/authen/" + userId + ".html");
    }

    public static String unicomMallUrl() {
        return mallHost + "/unicom/index.html?userid=" + UserSession.getUserId()
                + "&areacode=" + UserSession.getAreaId();
    }

    // ==================== chuanke (mall) ====================

    public static String chuankeOrderUrl() {
        return ApiHost.chuankeHost + "chuanke/ck_order_list.html?loginid=" + UserSession.getUserId()
                + "&areacode=" + UserSession.getAreaId();
    }

    public static String queryUrl(String account, String cityId, String dim, String rows, String page) {
        return mall("shop/query.html?account=" + account + "&cityid=" + cityId + "&dim=" + dim
                + "&rows=" + rows + "&page=" + page);
    }

    /** 传客账号登录，返回传客userid. */
    public static String chuankeLoginUrl(String userId, String token) {
        return mall("member/login.html?yicunUserId=" + userId + "&token=" + token);
    }

    public static String searchUrl(String main, String sub) {
        return mall("shop/search.html?main=" + main + "&sub=" + sub);
    }

    public static String courseListUrl() {
        return mall("course/list.html");
    }

    public static String orderListUrl() {
        return mall("trade/list.html");
    }

    public static String bindServiceUrl() {
        return mall("service/bind.html");
    }

    public static String unbindServiceUrl() {
        return mall("service/unbind.html");
    }

    public static String serviceListUrl() {
        return mall("service/list.html");
    }
}
