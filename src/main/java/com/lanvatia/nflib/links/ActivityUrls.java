/*
 * Builds the web page addresses the app opens for village services, local shops and activity
 * pages. Each method is static, keeps no state, and returns a String. Most start from a host in
 * AppConfig.ApiHost, add a fixed page path, then append query values read at call time from
 * UserSession, AppPrefs and BaseApplication.appChannel, so the link reflects whoever is signed in
 * when it is built. Titles and area names are URL-encoded twice before they are appended; other
 * values go in as they are. Where an area code argument is empty, many methods fall back to a code
 * derived from the session area id.
 */
package com.lanvatia.nflib.links;

import android.text.TextUtils;

import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;

import java.net.URLEncoder;

/**
 * 根据活动名拼装url
 */

public class ActivityUrls {

    public static final String PARTY_TAG = "party";
    public static final String VILLAGE_TAG = "village";
    public static final String DOWORK_TAG = "dowork";//干活
    public static final String YICUN_TAG = "yicun";

    /**
     * 依次拼接路径段，并以.html结尾
     */
    public static String joinPath(String host, String[] args) {
        StringBuffer b = new StringBuffer(host);
        for (int i = 0; i < args.length; i++) {
            b.append("/").append(args[i]);
        }
        b.append(".html");
        return b.toString();
    }

    public static String giftRecordUrl() {
        // The user id is read when the method runs, so the link belongs to the user signed in at
        // that moment.
        return AppConfig.ApiHost.getApiBase() + "/calendar/zengSongRecord.html?userId=" + UserSession.getUserId();
    }

    public static String activityShareUrl() {
        // The area code is the stored "citycode" preference, with UserSession.DEFAULT_CITY_CODE
        // passed as the default.
        return AppConfig.ApiHost.getApiBase() + "/calendar/huoDongShare.html?areaCode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
    }

    public static String locationShareUrl(double longitude, double latitue, String url, String title) {
        // The doubles use Java's default double-to-text form, so 120.5 becomes "120.5" and a value
        // below 0.001 appears in exponent form, such as "1.0E-4".
        StringBuffer b = new StringBuffer(AppConfig.ApiHost.locationShareHost);
        b.append("?longitude=").append(longitude).append("&latitue=").append(latitue);
        // Nickname, head image and user id are appended without encoding, so their text enters the
        // query exactly as stored.
        b.append("&loginid=").append(UserSession.getUserId()).append("&nickname=")
                .append(UserSession.getNickname()).append("&headimg=").append(UserSession.getHeadImg());
        // In this method areacode always comes from the "citycode" preference. chuankeHome and
        // villageShopsUrl give the session area id a part instead.
        b.append("&mobile=").append(UserSession.getMobile()).append("&areacode=").append(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE)).append("&flag=").append(BaseApplication.appChannel);
        // When title is empty, the title parameter is left out entirely.
        if (!CommonUtils.isEmptyValue(title)) {
            // The title is encoded twice. A space becomes "+" after the first pass and "%2B" after
            // the second, and any "%" from the first pass becomes "%25", so the page must decode
            // twice to get the text back. The one-argument encode uses the platform default
            // charset.
            b.append("&title=").append(URLEncoder.encode(URLEncoder.encode(title)));
        }
        return b.toString();
    }

    /**
     * 地图录入（采摘地图录入、一村一店），即带当前位置的位置分享页
     */
    public static String mapEntry(double longitude, double latitue, String title) {
        // Delegates to locationShareUrl, so the result carries the same session, city and channel
        // fields as a location share link.
        return locationShareUrl(longitude, latitue, "", title);
    }

    /**
     * 传客首页，areacode为定位所在地区
     */
    public static String chuankeHome(double longitude, double latitue, String areacode, String title) {
        // chuankeHost is joined directly to "chuanke/...", so it must end with a slash to form a
        // valid path.
        String host = AppConfig.ApiHost.chuankeHost + "chuanke/ck_index.html";
        StringBuffer b = new StringBuffer(host + "?longitude=");
        b.append(longitude).append("&latitue=").append(latitue);
        b.append("&loginid=").append(UserSession.getUserId()).append("&nickname=")
                .append(UserSession.getNickname()).append("&headimg=").append(UserSession.getHeadImg());
        b.append("&mobile=").append(UserSession.getMobile()).append("&areacode=");
        // An empty areacode argument falls back to the session area id. For example, passing ""
        // while the session area is "330100" writes areacode=330100.
        b.append(CommonUtils.isEmptyValue(areacode) ? UserSession.getAreaId() : areacode).append("&flag=").append(BaseApplication.appChannel);
        if (!CommonUtils.isEmptyValue(title)) {
            b.append("&title=").append(URLEncoder.encode(URLEncoder.encode(title)));
        }
        return b.toString();
    }

    public static String villageShopsUrl(double longitude, double latitue, String title) {
        String host = AppConfig.ApiHost.chuankeHost + "chuanke/ck_village_shops.html";
        StringBuffer b = new StringBuffer(host + "?longitude=");
        b.append(longitude).append("&latitue=").append(latitue);
        b.append("&loginid=").append(UserSession.getUserId()).append("&nickname=")
                .append(UserSession.getNickname()).append("&headimg=").append(UserSession.getHeadImg());
        b.append("&mobile=").append(UserSession.getMobile()).append("&areacode=");
        // The fallback order is the reverse of chuankeHome. The session area id is used first, and
        // only when it is empty does the "citycode" preference, or the default city code, take its
        // place.
        String areacode = UserSession.getAreaId();
        b.append(CommonUtils.isEmptyValue(areacode) ? AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE) : areacode).append("&flag=").append(BaseApplication.appChannel);
        if (!CommonUtils.isEmptyValue(title)) {
            b.append("&title=").append(URLEncoder.encode(URLEncoder.encode(title)));
        }
        return b.toString();
    }

    public static String supermarketUrl(double longitude, double latitue, String title) {
        String host = AppConfig.ApiHost.chuankeHost + "chuanke/ck_supermarket.html";
        StringBuffer b = new StringBuffer(host + "?longitude=");
        b.append(longitude).append("&latitue=").append(latitue);
        b.append("&loginid=").append(UserSession.getUserId()).append("&nickname=")
                .append(UserSession.getNickname()).append("&headimg=").append(UserSession.getHeadImg());
        // The session area id is appended with no fallback. An empty id gives an empty areacode
        // value, and a null id is written as the text "null" by StringBuffer.append.
        b.append("&mobile=").append(UserSession.getMobile()).append("&areacode=")
                .append(UserSession.getAreaId()).append("&flag=").append(BaseApplication.appChannel);
        if (!CommonUtils.isEmptyValue(title)) {
            b.append("&title=").append(URLEncoder.encode(URLEncoder.encode(title)));
        }
        return b.toString();
    }

    /**
     * Same query layout as supermarketUrl, pointing at the help-store page.
     */
    public static String helpStoreUrl(double longitude, double latitue, String title) {
        String host = AppConfig.ApiHost.chuankeHost + "chuanke/ck_help_store.html";
        StringBuffer b = new StringBuffer(host + "?longitude=");
        b.append(longitude).append("&latitue=").append(latitue);
        b.append("&loginid=").append(UserSession.getUserId()).append("&nickname=")
                .append(UserSession.getNickname()).append("&headimg=").append(UserSession.getHeadImg());
        b.append("&mobile=").append(UserSession.getMobile()).append("&areacode=")
                .append(UserSession.getAreaId()).append("&flag=").append(BaseApplication.appChannel);
        if (!CommonUtils.isEmptyValue(title)) {
            b.append("&title=").append(URLEncoder.encode(URLEncoder.encode(title)));
        }
        return b.toString();
    }

    /**
     * Same query layout as supermarketUrl, pointing at the local tour page.
     */
    public static String localTourUrl(double longitude, double latitue, String title) {
        String host = AppConfig.ApiHost.chuankeHost + "chuanke/ck_local_tour.html";
        StringBuffer b = new StringBuffer(host + "?longitude=");
        b.append(longitude).append("&latitue=").append(latitue);
        b.append("&loginid=").append(UserSession.getUserId()).append("&nickname=")
                .append(UserSession.getNickname()).append("&headimg=").append(UserSession.getHeadImg());
        b.append("&mobile=").append(UserSession.getMobile()).append("&areacode=")
                .append(UserSession.getAreaId()).append("&flag=").append(BaseApplication.appChannel);
        if (!CommonUtils.isEmptyValue(title)) {
            b.append("&title=").append(URLEncoder.encode(URLEncoder.encode(title)));
        }
        return b.toString();
    }

    /**
     * 村游戏活动平台
     *
     * @param id           活动id
     * @param userId       用户id
     * @param activityType 活动类型，chunjie为春节，其余为婚礼
     */
    public static String villageGameUrl(String id, String userId, String activityType) {
        String url;
        // Only the exact string "chunjie" selects the new-year page. Any other value, including
        // null, selects the wedding page, because equals is called on the literal.
        if ("chunjie".equals(activityType)) {
            url = "h5/pages/huodong/cunyouxishi/xinnian/index.html";
        } else {
            url = "h5/pages/huodong/cunyouxishi/hunli/index.html";
        }
        // With an empty userId the userid parameter is omitted. For example, id "7" gives
        // "...index.html?id=7" instead of "...?id=7&userid=".
        if (CommonUtils.isEmptyValue(userId)) {
            return AppConfig.ApiHost.h5Host + url + "?id=" + id;
        }
        return AppConfig.ApiHost.h5Host + url + "?id=" + id + "&userid=" + userId;
    }

    /**
     * 村游戏活动平台 预览
     *
     * @param activityType 活动类型
     */
    public static String villageGamePreviewUrl(String activityType) {
        String url;
        // The preview flag is part of the path string, so the result already has a query and any
        // added parameter must start with "&".
        if ("chunjie".equals(activityType)) {
            url = "h5/pages/huodong/cunyouxishi/xinnian/index.html?preview=true";
        } else {
            url = "h5/pages/huodong/cunyouxishi/hunli/index.html?preview=true";
        }
        return AppConfig.ApiHost.h5Host + url;
    }

    /**
     * 找朋友列表url
     */
    public static String findFriendListUrl(String areacode, String userId, String title) {
        // An empty areacode is replaced by the session area id after truncateRegionCode(..., 2).
        // How it is shortened is decided in CommonUtils.
        if (CommonUtils.isEmptyValue(areacode)) {
            areacode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        }
        // userId comes from the argument here, not from the session. A title adds an encoded title
        // parameter at the end.
        if (!CommonUtils.isEmptyValue(title)) {
            return AppConfig.ApiHost.h5Host + "h5/pages/bst/findfriend/find_friend_list.html?areacode=" + areacode
                    + "&userid=" + userId + "&app_source=" + BaseApplication.appChannel + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        } else {
            return AppConfig.ApiHost.h5Host + "h5/pages/bst/findfriend/find_friend_list.html?areacode=" + areacode
                    + "&userid=" + userId + "&app_source=" + BaseApplication.appChannel;
        }
    }

    /**
     * 找朋友详情页面
     */
    public static String findFriendDetailUrl(String areacode, String circleId) {
        // Same area fallback as the list URL, but the user id is read from the session rather than
        // passed in.
        if (CommonUtils.isEmptyValue(areacode)) {
            areacode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        }
        return AppConfig.ApiHost.h5Host + "h5/pages/bst/findfriend/find_friend_detail.html?areacode=" + areacode
                + "&circleid=" + circleId + "&app_source=" + BaseApplication.appChannel + "&userid=" + UserSession.getUserId();
    }

    /**
     * 找工作列表url
     */
    public static String findJobListUrl(String areacode, String userId, String title) {
        // Same area fallback and title handling as findFriendListUrl, for the job list page.
        if (CommonUtils.isEmptyValue(areacode)) {
            areacode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        }
        if (!CommonUtils.isEmptyValue(title)) {
            return AppConfig.ApiHost.h5Host + "h5/pages/bst/findjob/find_job_list.html?areacode=" + areacode
                    + "&userid=" + userId + "&app_source=" + BaseApplication.appChannel + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        } else {
            return AppConfig.ApiHost.h5Host + "h5/pages/bst/findjob/find_job_list.html?areacode=" + areacode
                    + "&userid=" + userId + "&app_source=" + BaseApplication.appChannel;
        }
    }

    /**
     * 便民电话
     */
    public static String convenienceCallUrl(String title) {
        String areacode = UserSession.getAreaId();
        String userId = UserSession.getUserId();
        double lat = 0d;
        double lon = 0d;
        // Both coordinates stay 0 when no current position is known, so the page always receives
        // numeric x and y values.
        if (UserSession.currentPosition != null) {
            // In this URL x carries the latitude and y the longitude.
            lat = UserSession.currentPosition.latitue;
            lon = UserSession.currentPosition.longitude;
        }

        if (!CommonUtils.isEmptyValue(title)) {
            return AppConfig.ApiHost.h5Host + "h5/pages/shangwu/bianmindianhua/bianmindianhua_index.html?areacode=" + areacode
                    + "&userid=" + userId + "&x=" + lat + "&y=" + lon + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        } else {
            // Without a title the URL ends with an empty categories parameter instead.
            return AppConfig.ApiHost.h5Host + "h5/pages/shangwu/bianmindianhua/bianmindianhua_index.html?areacode=" + areacode
                    + "&userid=" + userId + "&x=" + lat + "&y=" + lon + "&categories=";
        }
    }

    /**
     * 找工作详情页面
     */
    public static String findJobDetailUrl(String areacode, String id) {
        if (CommonUtils.isEmptyValue(areacode)) {
            areacode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        }
        // themealias is fixed to zhaogongzuo, and the user id comes from the session.
        return AppConfig.ApiHost.h5Host + "h5/pages/bst/findjob/find_job_detail.html?areacode=" + areacode
                + "&id=" + id + "&themealias=zhaogongzuo&app_source=" + BaseApplication.appChannel + "&userid=" + UserSession.getUserId();
    }

    /**
     * 社会求助详情页面
     */
    public static String socialAidUrl(String areacode, String id) {
        if (CommonUtils.isEmptyValue(areacode)) {
            areacode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        }
        // Same pattern as findJobDetailUrl, with themealias fixed to shehuiqiuzhu.
        return AppConfig.ApiHost.h5Host + "h5/pages/aixinyizhan/shehuiqiuzhu/index.html?areacode=" + areacode
                + "&id=" + id + "&themealias=shehuiqiuzhu&app_source=" + BaseApplication.appChannel + "&userid=" + UserSession.getUserId();
    }

    /**
     * 爱心捐赠详情页面
     */
    public static String loveDonationUrl(String areacode, String id) {
        if (CommonUtils.isEmptyValue(areacode)) {
            areacode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        }
        // Sends the same shehuiqiuzhu themealias as socialAidUrl, under the donation page path.
        return AppConfig.ApiHost.h5Host + "h5/pages/aixinyizhan/aixinjuanzeng/index.html?areacode=" + areacode
                + "&id=" + id + "&themealias=shehuiqiuzhu&app_source=" + BaseApplication.appChannel + "&userid=" + UserSession.getUserId();
    }

    /**
     * 找工匠列表页面
     */
    public static String findCraftsmanListUrl(String areacode, String userId, String title) {
        if (CommonUtils.isEmptyValue(areacode)) {
            areacode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        }
        if (!CommonUtils.isEmptyValue(title)) {
            // themealias is fixed to zhaogongjiang. The encoded title is added only when
            // non-empty.
            return AppConfig.ApiHost.h5Host + "h5/pages/bst/findcraftsman/index.html?areacode=" + areacode
                    + "&userid=" + userId + "&themealias=zhaogongjiang&app_source=" + BaseApplication.appChannel + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }
        return AppConfig.ApiHost.h5Host + "h5/pages/bst/findcraftsman/index.html?areacode=" + areacode
                + "&userid=" + userId + "&themealias=zhaogongjiang&app_source=" + BaseApplication.appChannel;
    }

    /**
     * 找工匠详情页面
     */
    public static String craftsmanDetailUrl(String areacode, String id) {
        if (CommonUtils.isEmptyValue(areacode)) {
            areacode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        }
        // The detail page uses the session user id rather than an argument.
        return AppConfig.ApiHost.h5Host + "h5/pages/bst/findcraftsman/detail.html?areacode=" + areacode
                + "&id=" + id + "&themealias=zhaogongjiang&app_source=" + BaseApplication.appChannel + "&userid=" + UserSession.getUserId();
    }

    /**
     * 发现列表页面
     *
     * @param areaname 为空时使用当前用户地址
     */
    public static String friendsListUrl(String areacode, String areaname, String themealias, String userId) {
        // Only areaname is checked for emptiness; areacode, themealias and userId are appended as
        // given. areaname must be non-null after this line, because URLEncoder.encode throws
        // NullPointerException on null.
        if (TextUtils.isEmpty(areaname)) areaname = UserSession.getAddress();
        return AppConfig.ApiHost.h5Host + "h5/pages/friendslist/index.html?areacode=" + areacode + "&themealias=" + themealias
                + "&app_source=" + BaseApplication.appChannel + "&userid=" + userId + "&areaname=" + URLEncoder.encode(URLEncoder.encode(areaname));
    }

    public static String friendsDetailUrl(String id, String areacode) {

        // themealias is fixed to cunzhuangguihua, and no user id is appended.
        return AppConfig.ApiHost.h5Host + "h5/pages/friendslist/details.html?id=" + id + "&areacode=" + areacode + "&themealias=cunzhuangguihua&app_source=" + BaseApplication.appChannel;
    }


    public static String appendUserUrl(String url, String uid) {
        // The user id is joined with "&", so the URL from VillageUrls.getShareUrl is expected to
        // already contain a query string.
        return VillageUrls.getShareUrl(url) + "&userid=" + uid;
    }

    /**
     * 附近的商户
     */
    public static String nearbyShopUrl(String areacode, String userid, String title) {
        if (!CommonUtils.isEmptyValue(title)) {
            // UserSession.currentPosition is read without a null check, so it must be set before
            // this is called. Here x carries the longitude and y the latitude.
            return AppConfig.ApiHost.h5Host + "h5/pages/shangwu/chazhoubian/chazhoubian_index.html?areacode=" + areacode + "&userid=" + userid
                    + "&x=" + UserSession.currentPosition.longitude + "&y=" + UserSession.currentPosition.latitue + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        } else {
            return AppConfig.ApiHost.h5Host + "h5/pages/shangwu/chazhoubian/chazhoubian_index.html?areacode=" + areacode + "&userid=" + userid + "&x="
                    + UserSession.currentPosition.longitude + "&y=" + UserSession.currentPosition.latitue + "&categories=";
        }
    }

    /**
     * 二维码签到页面
     */
    public static String qrSignPageUrl(String userid, String activeid) {
        // The arguments are appended without encoding, and the channel goes in as app_source.
        return AppConfig.ApiHost.yicunHost + "yicun/qrcode/sign/page.html" +
                "?userid=" + userid +
                "&activeid=" + activeid +
                "&app_source=" + BaseApplication.appChannel;
    }

    /**
     * 二维码打卡列表
     */
    public static String qrCodeListUrl(String userId, String areaCode) {
        return AppConfig.ApiHost.yicunHost + "yicun/qrcode/list.html?userid=" + userId + "&areacode=" + areaCode;
    }

    /**
     * 通用服务列表
     */
    public static String serviceListUrl(String areaCode) {
        // isShowDownload=1 is fixed, and only the area code varies.
        return AppConfig.ApiHost.h5Host + "h5/pages/bst/bstlist/bstlist.html?isShowDownload=1&areacode=" + areaCode;
    }

    /**
     * 抱团关爱列表
     */
    public static String serviceTypeListUrl(String typeName) {
        // app_source is the literal "android" here, not BaseApplication.appChannel.
        final StringBuilder distURIBuilder = new StringBuilder(AppConfig.ApiHost.h5Host
                + "h5/pages/bst/bstlist/bsttypelist.html?code=baodating&areacode=" + UserSession.getAreaId()
                + "&isShowDownload=1&app_source=android");
        if (!TextUtils.isEmpty(typeName)) {
            try {
                // typeName is UTF-8 encoded twice. The catch exists because encode with a charset
                // name declares UnsupportedEncodingException. If it were thrown, the URL would be
                // returned without typename.
                distURIBuilder.append("&typename="
                        + URLEncoder.encode(URLEncoder.encode(typeName, "UTF-8"), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return distURIBuilder.toString();
    }

    /**
     * 社区列表
     */
    public final static String communityStatsUrl(String areaCode, String userId) {
        return AppConfig.ApiHost.getApiBase() + "/community/staticsList.html?areacode=" + areaCode + "&userid=" + userId;
    }

    /**
     * 区域用信息
     */
    public final static String areaStatisticsUrl(String areaCode, String userId) {
        // The query uses "userId" with a capital I, unlike the "userid" in communityStatsUrl.
        return AppConfig.ApiHost.getApiBase() + "/party/ztdr/areaStatistics.html?areacode=" + areaCode + "&userId=" + userId;
    }

    /**
     * 下级支部列表
     */

    public static String partyLowerListUrl(String partyBranchId) {
        // The branch id is the only parameter, and no session value is added.
        return AppConfig.ApiHost.getApiBase() + "/party/orgnazation/partyLowerList.html?partyBranchId=" + partyBranchId;
    }

    /**
     * 荣誉室
     */
    public static String honoraryListUrl(String areacode, String title) {
        if (!CommonUtils.isEmptyValue(title)){
            // A non-empty title is appended after double encoding; otherwise only areacode is
            // sent.
            return AppConfig.ApiHost.h5Host + "h5/pages/cunwu/rongyushi/rongyushi.html?areacode=" + areacode+"&title="+URLEncoder.encode(URLEncoder.encode(title));
        }else {
            return AppConfig.ApiHost.h5Host + "h5/pages/cunwu/rongyushi/rongyushi.html?areacode=" + areacode;
        }

    }

    /**
     * 报名
     */
    public static String enrollUrl(String userid, String areacode) {
        return AppConfig.ApiHost.h5Host + "h5/pages/shangwu/chazhoubian/enroll.html?userid=" + userid + "&areacode=" + areacode;
    }

    /**
     * 一事一议列表
     */
    public static String eventsListUrl(String userid, String areacode) {
        // userid and areacode are appended in the order given, without encoding.
        return AppConfig.ApiHost.h5Host + "h5/pages/cunwu/yishishi/events_list.html?userid=" + userid + "&areacode=" + areacode;
    }

    /**
     * 干活
     */

    public static String farmingHelpUrl() {
        // Same page as findFarmerUrl, but carrying only the themealias parameter.
        return AppConfig.ApiHost.h5Host + "h5/pages/bst/findnongji/find_nongji.html?themealias=zhaonongji";
    }

    public static String findFarmerUrl(String areacode, String userId, String title) {
        if (CommonUtils.isEmptyValue(areacode)) {
            areacode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        }
        if (!CommonUtils.isEmptyValue(title)) {
            // themealias already opens the query in the fixed path, so areacode and the rest
            // follow with "&".
            return AppConfig.ApiHost.h5Host + "h5/pages/bst/findnongji/find_nongji.html?themealias=zhaonongji&areacode=" + areacode
                    + "&userid=" + userId + "&app_source=" + BaseApplication.appChannel + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        } else {
            return AppConfig.ApiHost.h5Host + "h5/pages/bst/findnongji/find_nongji.html?themealias=zhaonongji&areacode=" + areacode
                    + "&userid=" + userId + "&app_source=" + BaseApplication.appChannel;
        }
    }

    public static String housekeepingUrl() {
        // A fixed path and themealias, with no session values.
        return AppConfig.ApiHost.h5Host + "h5/pages/bst/findjiudai/find_dai.html?themealias=zhaofuwu";
    }


    /**
     * 商城
     */
    public static String shopUrl() {
        // A fixed external storefront address with its query already encoded. It takes nothing
        // from the session.
        return "https://h5.youzan.com/v2/showcase/homepage?common%2Furl%2Fcreate=&kdt_id=19124334&scan=3&from=kdt";
    }
}
