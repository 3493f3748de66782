/*
 * Builds addresses for the cunwu, CMS list and detail, chazhoubian, party, health, chuanke and
 * other H5 pages. Most methods join a host prefix from AppConfig.ApiHost (webRoot, baseUrl(),
 * siteRoot, cmsHost, chuankeHost or affairsHost) or AppConfig.ShareDomainA with a fixed path and
 * query parameters. Every method is static and keeps no state. Session values such as user id,
 * area id, mobile and address are read from UserSession when each method runs, and stored area
 * codes come from AppPrefs. A few methods branch on the app channel, the package name or whether
 * an optional title is empty. Titles and area names are usually passed through URLEncoder twice
 * before being appended.
 */
package com.lanvatia.nflib.links;

import android.text.TextUtils;

import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;

import java.net.URLEncoder;

/**
 * 村务相关URL管理类
 * 统一管理村务动态、村务明白等页面的URL
 */
public class VillageUrls {

    // ==================== 村务详情页 ====================

    /**
     * 获取村务页面URL（根据渠道）
     * 
     * @param areaCode 区域编码
     * @param title    页面标题（可选）
     * @return 村务页面URL
     */
    public static String getVillagePageUrl(String areaCode, String title) {
        // Starts empty, but every branch below assigns it, so the empty value is never returned.
        String result = "";
        // For the android_xiangxi and android_yueyang channels the result comes from
        // getVillageIntroUrl, which ignores the areaCode argument and uses the session area id
        // instead.
        if (BaseApplication.appChannel.equals("android_xiangxi")) {
            result = getVillageIntroUrl(title);
        } else if (BaseApplication.appChannel.equals("android_yueyang")) {
            result = getVillageIntroUrl(title);
        } else {
            // All other channels use the cunwu index page with the given areaCode, and userid is
            // read from UserSession.
            result = AppConfig.ApiHost.webRoot + "h5/pages/cunwu/index.html?areacode=" +
                    areaCode + "&website=" + AppConfig.website + "&userid=" + UserSession.getUserId();
            // The title is optional here: only a non-empty one is added, encoded twice so "a b"
            // ends as "a%2Bb".
            if (!CommonUtils.isEmptyValue(title))
                result += ("&title=" + URLEncoder.encode(URLEncoder.encode(title)));
        }
        return result;
    }

    /**
     * 获取村简介页面URL
     * 
     * @param title 页面标题（可选）
     * @return 村简介URL
     */
    public static String getVillageIntroUrl(String title) {
        // Both branches share one prefix, which uses AppConfig.secondaryWebsite and the session
        // address as a double-encoded areaname; the title is appended only when non-empty.
        if (!CommonUtils.isEmptyValue(title)) {
            return AppConfig.ApiHost.webRoot +
                    "h5/pages/cunwu/cunjianjie/index.html?userid=" + UserSession.getUserId() +
                    "&areacode=" + UserSession.getAreaId() + "&website=" + AppConfig.secondaryWebsite + "&areaname=" +
                    URLEncoder.encode(URLEncoder.encode(UserSession.getAddress())) + "&title=" +
                    URLEncoder.encode(URLEncoder.encode(title));
        }
        // Without a title, this is the same address minus the title parameter.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/cunjianjie/index.html?userid=" + UserSession.getUserId() +
                "&areacode=" + UserSession.getAreaId() + "&website=" + AppConfig.secondaryWebsite + "&areaname=" +
                URLEncoder.encode(URLEncoder.encode(UserSession.getAddress()));
    }

    /**
     * 获取指定区划级别的村简介页面URL
     * 
     * @param regionType 区划级别
     * @return 村简介页面URL
     */
    public static String getVillageIntroByRegionUrl(int regionType) {
        // 按 regionType 截取区域编码
        String areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), regionType);

        // The areacode carries the truncated code while regiontype repeats the level, so the page
        // receives both. The areaname is still the full session address.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/cunjianjie/cunjianjie.html?userid=" + UserSession.getUserId() +
                "&areacode=" + areaCode + "&website=" + AppConfig.website + "&areaname=" +
                URLEncoder.encode(URLEncoder.encode(UserSession.getAddress())) + "&regiontype=" + regionType;
    }

    /**
     * 获取村简介页面URL（带指定site参数）
     * 
     * @param areaCode 区域编码
     * @param areaName 区域名称
     * @param website  网站标识
     * @return 村简介URL
     */
    public static String getVillageIntroWithSiteUrl(String areaCode, String areaName, String website) {
        // Unlike getVillageIntroUrl, the area code, name and website all come from the caller;
        // only the user id is read from the session.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/cunjianjie/index.html?userid=" + UserSession.getUserId() +
                "&areacode=" + areaCode + "&website=" + website + "&areaname=" +
                URLEncoder.encode(URLEncoder.encode(areaName));
    }

    /**
     * 获取我的补贴页面URL
     * 
     * @return 我的补贴URL
     */
    public static String getMySubsidyUrl() {
        // Area id, mobile and address are all read from UserSession at call time.
        return AppConfig.ApiHost.baseUrl() +
                "/village/my_subsidy.html?areacode=" + UserSession.getAreaId() +
                "&mobile=" + UserSession.getMobile() +
                "&address=" + UserSession.getAddress();
    }

    /**
     * 获取补贴页面URL
     * 
     * @param title 页面标题
     * @return 补贴页面URL
     */
    public static String getSubsidyPageUrl(String title) {
        // Uses the siteRoot prefix; with an empty title the page path has no query string at all.
        if (CommonUtils.isEmptyValue(title)) {
            return AppConfig.ApiHost.siteRoot + "village/government/subsidypage.html";
        }
        // Otherwise the title is the only parameter, double-encoded.
        return AppConfig.ApiHost.siteRoot + "village/government/subsidypage.html?title=" + URLEncoder.encode(URLEncoder.encode(title));
    }

    /**
     * 获取村务纪要详情页面URL
     * 注：URL路径为/village/meeting/issues/
     * 
     * @param logId 村务纪要ID
     * @return 村务纪要详情URL
     */
    public static String getMeetingIssueUrl(String logId) {
        // logId becomes the file name, so id "12" gives
        // .../village/meeting/issues/12.html?userid=... with the session user id.
        return AppConfig.ApiHost.baseUrl() +
                "/village/meeting/issues/" + logId + ".html?userid=" + UserSession.getUserId();
    }

    // ==================== 村务动态/明白 ====================

    /**
     * 获取村务动态页面URL
     * 
     * @param areaCode 区域编码
     * @return 村务动态URL
     */
    public static String getMajorLogUrl(String areaCode) {
        // This page uses the camel-case areaCode key, whereas the webRoot pages use areacode.
        return AppConfig.ApiHost.baseUrl() +
                "/village/logs/major.html?areaCode=" + areaCode + "&userid=" +
                UserSession.getUserId();
    }

    // ==================== 全市（县市区）排名 ====================

    /**
     * 获取村务全市排名页面URL
     * 
     * @param areaCode 区域编码
     * @return 村务全市排名URL
     */
    public static String getVillageRankUrl(String areaCode) {
        // Only the area code is sent; there is no user or website parameter.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/quanshipaiming/otherquanshi_paiming.html?areacode=" + areaCode;
    }

    // ==================== 黄页/查周边 ====================

    /**
     * 获取行业查询页面URL
     * 
     * @param userId 用户ID
     * @param title  页面标题
     * @return 行业查询URL
     */
    public static String getIndustryUrl(String userId, String title) {
        // Starts with userid only; a non-empty title is appended last, double-encoded.
        String url = AppConfig.ApiHost.webRoot +
                "h5/pages/geren/huangye/index.html?userid=" + userId;
        if (!CommonUtils.isEmptyValue(title)) {
            url += "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }
        return url;
    }

    /**
     * 获取查周边列表页面URL
     * 注：categories为-1时，传空字符串
     * 
     * @param areaCode   区域编码
     * @param x          地理位置X坐标
     * @param y          地理位置Y坐标
     * @param categories 行业分类（-1表示全部）
     * @param h5v        未使用
     * @return 查周边列表URL
     */
    public static String getNearbyListUrl(String areaCode, String x, String y, String categories, String h5v) {
        // categories为-1时，传空字符串
        if ("-1".equals(categories)) {
            categories = "";
        }

        // x, y and areaCode are inserted unchanged. A null categories passes the "-1" check
        // untouched and becomes the text "null".
        return AppConfig.ApiHost.webRoot +
                "h5/pages/shangwu/chazhoubian/chazhoubian_list.html?areacode=" + areaCode +
                "&x=" + x + "&y=" + y + "&categories=" + categories + "&userId=" + UserSession.getUserId();
    }

    // ==================== 个人页面 ====================

    /**
     * 获取个人主页URL
     * 注：URL路径为/village/tomyself.html
     * 
     * @param userId 用户ID
     * @param title  页面标题
     * @return 个人主页URL
     */
    public static String getUserPageUrl(String userId, String title) {
        // The userId key is camel-case here; a non-empty title is appended double-encoded.
        String url = AppConfig.ApiHost.baseUrl() +
                "/village/tomyself.html?userId=" + userId;
        if (!CommonUtils.isEmptyValue(title)) {
            url += "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }
        return url;
    }

    /**
     * 获取走访记录URL
     * 注：URL路径为/village/affairs/records.html
     * 
     * @param userId 用户ID
     * @param title  页面标题
     * @return 走访记录URL
     */
    public static String getAffairsRecordsUrl(String userId, String title) {
        // The website value comes from AppConfig.website, followed by an optional double-encoded
        // title.
        String url = AppConfig.ApiHost.baseUrl() +
                "/village/affairs/records.html?userId=" + userId +
                "&website=" + AppConfig.website;
        if (!CommonUtils.isEmptyValue(title)) {
            url += "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }
        return url;
    }

    // ==================== 村务公开 ====================

    /**
     * 获取村务公开列表页面URL
     * 
     * @param areaCode 区域编码
     * @param title    页面标题
     * @return 村务公开列表URL
     */
    public static String getVillageNewsUrl(String areaCode, String title) {
        String userId = UserSession.getUserId();
        // This is the default website, replaced below only for one package name.
        String website = AppConfig.website;

        // 根据包名判断设置website
        if (BaseApplication.getAppContext().getPackageName().equals("com.lanvatia.szxc")) {
            // When the running package is com.lanvatia.szxc, the website parameter is set to the
            // fixed value xiangtan instead of AppConfig.website.
            website = "xiangtan";
        }

        // The same areaCode fills both the areacode and the region parameters.
        String url = AppConfig.ApiHost.webRoot +
                "h5/pages/cms/cmslist/index.html?userid=" + userId +
                "&areacode=" + areaCode +
                "&region=" + areaCode +
                "&website=" + website +
                "&channel=cunwugk";

        // TextUtils.isEmpty treats only null and zero-length text as empty, so a title made of
        // spaces is still appended.
        if (!TextUtils.isEmpty(title)) {
            url += "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }

        return url;
    }

    // ========== 村务公开 - 栏目文章列表 ===========
    public static String getVillageNewsListUrl(String areaCode) {
        String userId = UserSession.getUserId();
        String website = AppConfig.website;
        // Same address as getVillageNewsUrl, but without a title and without the package-name
        // override of website.
        String url = AppConfig.ApiHost.webRoot +
                "h5/pages/cms/cmslist/index.html?userid=" + userId +
                "&areacode=" + areaCode +
                "&region=" + areaCode +
                "&website=" + website +
                "&channel=cunwugk";
        return url;
    }

    /**
     * 获取CMS列表页面URL
     * 使用cmslist页面展示文章列表
     * 
     * @param website URL中的副站参数
     * @param areaCode 区域编码
     * @param channel  频道编码，需要动态传入
     * @param title    页面标题
     * @return cmslist页面URL
     */
    public static String getCmsListUrl(String website, String areaCode, String channel, String title) {
        String userId = UserSession.getUserId();
        // The title is appended with no empty check. A null title makes URLEncoder.encode throw
        // NullPointerException, and an empty one yields "&title=".
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cms/cmslist/index.html?userid=" + userId +
                "&areacode=" + areaCode +
                "&region=" + areaCode +
                "&website=" + website +
                "&channel=" + channel +
                "&title=" + URLEncoder.encode(URLEncoder.encode(title));
    }

    /**
     * 获取栏目文章列表URL（使用column参数）
     * 
     * @param website  URL中的副站参数
     * @param channel  频道编码
     * @param column   栏目id，需要动态传入
     * @return cmslist页面URL
     */
    public static String getColumnListUrl(String website, String channel, String column) {
        // The area code is not an argument here; it comes from UserSession.getGlobalAreaCode() on
        // each call.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cms/cmslist/index.html?column=" + column +
                "&website=" + website + "&channel=" + channel +
                "&areacode=" + UserSession.getGlobalAreaCode();
    }

    public static String getWebsiteChannelUrl(String website, String channel) {
        // Same as getColumnListUrl, without the column parameter.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cms/cmslist/index.html?website=" + website + "&channel=" + channel
                + "&areacode=" + UserSession.getGlobalAreaCode();
    }

    // ==================== 党组织页面 ====================

    /**
     * 获取党组织生活列表页面URL
     * 
     * @param areaCode  地区ID
     * @param partyCode 党组织地区码
     * @param partyId   党组织ID
     * @param partyName 党组织名称
     * @return 党组织生活列表URL
     */
    public static String getPartyOrgLifeUrl(String areaCode, String partyCode, String partyId, String partyName) {
        // This fully qualified name refers to the same UserSession class imported above.
        String userId = com.lanvatia.nflib.data.UserSession.getUserId();
        // The area and party values are appended as given after the /ysh path, followed by the
        // session user id.
        return AppConfig.ApiHost.baseUrl() +
                "/ysh/party/orglife/list.html?areaCode=" + areaCode +
                "&partyCode=" + partyCode +
                "&partyId=" + partyId +
                "&partyName=" + partyName +
                "&userId=" + userId;
    }

    public static String getPartyListUrl(String areaCode) {
        String userId = com.lanvatia.nflib.data.UserSession.getUserId();
        // Only the area code and the session user id are sent.
        return AppConfig.ApiHost.baseUrl() +
                "/party/publiclist.html?areaCode=" + areaCode +
                "&userId=" + userId;
    }

    // ==================== 信息详情页面 ====================

    /**
     * 获取CMS详情页面URL
     * 
     * @param id 信息ID
     * @return 信息详情URL
     */
    public static String getCmsDetailUrl(String id) {
        // The host comes from AppConfig.ShareDomainA.detailHost, and areacode comes from the
        // stored areaCode preference rather than citycode. columnid=0, app_source and channel=null
        // are fixed text.
        return AppConfig.ShareDomainA.detailHost + "/pages/cms/cmsdetail/cms_detail.html" +
                "?areacode=" + AppPrefs.getInstance().getCreativeString("areaCode", UserSession.DEFAULT_CITY_CODE) +
                "&columnid=0&app_source=android_nw" +
                "&id=" + id + "&userid=" + UserSession.getUserId() +
                "&website=" + AppConfig.website + "&channel=null";
    }

    /**
     * 获取CMS详情页面URL（使用ApiHost.cmsHost的主机名）
     * 
     * @param id 信息ID
     * @return 信息详情URL
     */
    public static String getCmsDetailOnHostUrl(String id) {
        // Differs from getCmsDetailUrl in host (cmsHost) and website (secondaryWebsite), and has
        // no app_source parameter.
        return AppConfig.ApiHost.cmsHost + "/pages/cms/cmsdetail/cms_detail.html" +
                "?areacode=" + AppPrefs.getInstance().getCreativeString("areaCode", UserSession.DEFAULT_CITY_CODE) +
                "&columnid=0&id=" + id + "&userid=" + UserSession.getUserId() +
                "&website=" + AppConfig.secondaryWebsite + "&channel=null";
    }

    /**
     * 获取城市CMS详情页面URL
     * areacode参数取自citycode
     * 
     * @param id 信息ID
     * @return 信息详情URL
     */
    public static String getCityCmsDetailUrl(String id) {
        // Reads the citycode preference for areacode and sends no user id.
        return AppConfig.ApiHost.webRoot + "h5/pages/cms/cmsdetail/cms_detail.html" +
                "?areacode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE) +
                "&columnid=0&id=" + id + "&website=" + AppConfig.website + "&channel=null";
    }

    /**
     * 获取集体资产详情页面URL
     * 
     * @param id 资产ID
     * @return 资产详情URL
     */
    public static String getAssetDetailUrl(String id) {
        // The asset id, the stored citycode and the double-encoded session address make up the
        // query.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/jitizichan/detail.html?id=" + id +
                "&areacode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE) +
                "&areaname=" + URLEncoder.encode(URLEncoder.encode(UserSession.getAddress()));
    }

    /**
     * 获取查周边详情页面URL
     * 
     * @param infoId 信息ID
     * @return 查周边详情URL
     */
    public static String getChazhoubianDetailUrl(String infoId) {
        // Detail page with the session user id; getChazhoubianDetailNoUserUrl builds the same
        // address without it.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/shangwu/chazhoubian/chazhoubian_detail.html?infoid=" + infoId +
                "&userid=" + UserSession.getUserId();
    }

    /**
     * 获取查周边校验页面URL
     * 
     * @param infoId 信息ID
     * @return 查周边校验URL
     */
    public static String getChazhoubianVerifyUrl(String infoId) {
        // Verify page with the session user id; getChazhoubianVerifyNoUserUrl drops it.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/shangwu/chazhoubian/chazhoubian_detail_verify.html?infoid=" + infoId +
                "&userid=" + UserSession.getUserId();
    }
    public static String getChazhoubianYizhanUrl(String infoId) {
        // A separate verifyYizhan page that sends only the info id.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/shangwu/chazhoubian/chazhoubian_detail_verifyYizhan.html?infoid=" + infoId;
    }

    /**
     * 获取查周边校验页面URL（不带用户ID）
     *
     * @param infoId 信息ID
     * @return 查周边校验URL
     */
    public static String getChazhoubianVerifyNoUserUrl(String infoId) {
        // Same page as getChazhoubianVerifyUrl, ending after infoid.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/shangwu/chazhoubian/chazhoubian_detail_verify.html?infoid=" + infoId;
    }

    /**
     * 获取查周边详情页面URL（不带用户ID）
     * 
     * @param infoId 信息ID
     * @return 查周边详情URL
     */
    public static String getChazhoubianDetailNoUserUrl(String infoId) {
        // Same page as getChazhoubianDetailUrl, ending after infoid.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/shangwu/chazhoubian/chazhoubian_detail.html?infoid=" + infoId;
    }

    /**
     * 获取点赞列表页面URL
     * 
     * @param id 信息ID
     * @return 点赞列表URL
     */
    public static String getZanListUrl(String id) {
        // Only id varies; columnid=0 and areacode=null are fixed text in the query.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cms/zanlist/zan_list.html?id=" + id + "&columnid=0&areacode=null";
    }

    // ==================== 村卫生站页面 ====================

    /**
     * 村民健康列表URL
     * 
     * @param website  网站标识
     * @param areaCode 区域编码
     * @return 村民健康列表URL
     */
    public static String getResidentHealthUrl(String website, String areaCode) {
        // The website and area code both come from the caller; no user id is sent.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/weishengzhan/jumin_jklist/jumin_jklist.html?areacode=" + areaCode + "&website=" + website;
    }

    /**
     * 健康资讯列表URL
     * 
     * @param mobile   手机号
     * @param website  网站标识
     * @param areacode 区域编码
     * @return 健康资讯列表URL
     */
    public static String getHealthInfoListUrl(String mobile, String website, String areacode) {
        // The mobile argument leads the query, followed by areacode and website.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/weishengzhan/jiankang_infolist/jiankang_infolist.html?mobile=" + mobile +
                "&areacode=" + areacode + "&website=" + website;
    }

    /**
     * 卫生站首页URL
     * 
     * @param areacode 区域编码
     * @return 卫生站首页URL
     */
    public static String getHealthIndexUrl(String areacode) {
        // Among the weishengzhan pages, only this one adds the session user id.
        String userId = com.lanvatia.nflib.data.UserSession.getUserId();
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/weishengzhan/weisheng_index/weisheng_index.html?areacode=" + areacode + "&userid=" + userId;
    }

    /**
     * 工作汇报列表URL
     * 
     * @param website  网站标识
     * @param areacode 区域编码
     * @return 工作汇报列表URL
     */
    public static String getWorkReportListUrl(String website, String areacode) {
        // Same shape as getResidentHealthUrl, on the work_huibaolist page.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/weishengzhan/work_huibaolist/work_huibaolist.html?areacode=" + areacode +
                "&website=" + website;
    }

    // ==================== 建筑住房页面 ====================

    /**
     * 获取建筑住房页面URL
     * 
     * @return 建筑住房URL
     */
    public static String getBuildingHousingUrl() {
        // Reuses the cmslist page with channel jizhongjianfang; the area code is the stored
        // citycode rather than an argument.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cms/cmslist/index.html?areacode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE) + "&website=" + AppConfig.website +
                "&channel=jizhongjianfang";
    }

    // ==================== 荣誉室页面 ====================

    /**
     * 荣誉室URL
     * 
     * @param website  网站标识
     * @param areaCode 区域编码
     * @return 荣誉室URL
     */
    public static String getResidentOfficialUrl(String website, String areaCode) {
        // The area code and website come from the caller; nothing is read from the session.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/rongyushi/rongyushi.html?areacode=" + areaCode + "&website=" + website;
    }

    /**
     * 传客商家详情URL
     * 
     * @param id       商家ID
     * @param areaCode 区域编码
     * @return 传客商家详情URL
     */
    public static String getChuankeDetailUrl(String id, String areaCode) {
        // Uses the chuankeHost prefix, whose paths start with chuanke/ and no leading slash.
        return AppConfig.ApiHost.chuankeHost +
                "chuanke/ck_business_details.html?id=" + id + "&areacode=" + areaCode;
    }

    // ==================== 村名片相关URL ====================

    /**
     * 获取村名片URL
     * 
     * @param areaCode 区域编码
     * @param areaName 区域名称
     * @return 村名片URL
     */
    public static String getBusinessCardUrl(String areaCode, String areaName) {
        // areaName is double-encoded, and h5v is taken from ApiClient.getPlatformCode() rather
        // than passed in.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/cunmingpian/index.html?areacode=" + areaCode +
                "&areaname=" + URLEncoder.encode(URLEncoder.encode(areaName)) + "&h5v=" + ApiClient.getPlatformCode();
    }

    public static String getApplyUrl(String areaCode, String userId) {
        // The caller supplies both the user id and the area code; nothing is read from the
        // session.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/zhanzhangshenqing/shenqing.html?userid=" + userId + "&areacode=" + areaCode;
    }

    public static String getMayorHotlineUrl(String areaCode, String msgCount) {
        // A non-empty msgCount is double-encoded into the title parameter; otherwise the query
        // stops after userid.
        if (!CommonUtils.isEmptyValue(msgCount)) {
            return AppConfig.ApiHost.webRoot + "h5/pages/mayor/mayorhotline_new.html?areacode=" + areaCode +
                    "&userid=" + UserSession.getUserId() + "&title=" + URLEncoder.encode(URLEncoder.encode(msgCount));
        }

        return AppConfig.ApiHost.webRoot + "h5/pages/mayor/mayorhotline_new.html?areacode=" + areaCode +
                "&userid=" + UserSession.getUserId();
    }

    /**
     * 获取活动详情URL
     */
    public static String getActivityDetailUrl(String id, String userid, String areacode) {

        // All three values come from the caller and are placed in the order userid, id, areacode.
        return AppConfig.ApiHost.webRoot +"h5/pages/cunwu/huodongshi/huodongshi_detail.html?userid="+userid+"&id="+id+"&areacode="+areacode;
    }

    /**
     * 根据主题别名和地区码获取投票专区拼接的H5
     * 
     * @param areaCode    区域编码
     * @param themeAlias  投票专区的主题别名
     * @param id          ID
     * @return 投票专区URL
     */
    public static String getBstDetailUrl(String areaCode, String themeAlias,String id) {
        // Combines the caller's values with the session user id and ApiClient.getPlatformCode()
        // for h5v.
        return AppConfig.ApiHost.webRoot +"h5/pages/bst/bstdetail/bstdetail.html?areacode="+areaCode+"&userid="+UserSession.getUserId()+"&themealias="+themeAlias+"&id="+id+"&h5v="+ApiClient.getPlatformCode();
    }

    public static String getToutiaoHaoListUrl(String areaCode, String channel, String title) {
        // The title is encoded before the URL is built, so a null title throws
        // NullPointerException here.
        String enTitle = URLEncoder.encode(URLEncoder.encode(title));
        // Differs from getToutiaoListUrl only in the page file name.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cms/cmslisttoutiao/cmslist_toutiaohao.html?areacode=" + areaCode +
                "&website=" + AppConfig.website + "&userid=" + UserSession.getUserId() + "&channel=" + channel + "&title=" + enTitle;
    }

    /**
     * 通用头条文章列表URL
     *
     * @param areaCode 区域编码
     * @param channel  频道
     * @param title    标题
     */
    public static String getToutiaoListUrl(String areaCode, String channel, String title) {
        String enTitle = URLEncoder.encode(URLEncoder.encode(title));
        // Same parameters as getToutiaoHaoListUrl; a null title fails at the encode step above in
        // the same way.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cms/cmslisttoutiao/cmslist_toutiao.html?areacode=" + areaCode +
                "&website=" + AppConfig.website + "&userid=" + UserSession.getUserId() +
                "&channel=" + channel + "&title=" + enTitle;
    }

    public static String getAssetListUrl(String areaCode, String areaName, String h5v, String title) {

        // areaName must be non-null because it is encoded unconditionally; the title is added only
        // when non-empty.
        String result = AppConfig.ApiHost.webRoot + "h5/pages/cunwu/jitizichan/index.html?areacode=" +
                areaCode + "&areaname=" + URLEncoder.encode(URLEncoder.encode(areaName));
        if (!CommonUtils.isEmptyValue(title))
            result += ("&title=" + URLEncoder.encode(URLEncoder.encode(title)));

        return result;
    }

    public static String getSiweiUrl(String areacode, String h5v) {
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cunwu/siweiyiti/index.html?areacode=" + areacode;
    }

    /**
     * 获取圈子分享页URL
     */
    public static String getShareUrl(String circleid) {

        // circleid is inserted as given, with h5v from ApiClient.getPlatformCode().
        return AppConfig.ApiHost.webRoot +"h5/pages/shangwu/bstfenxiang/bst_share.html?circleid="+circleid+"&h5v="+ApiClient.getPlatformCode();
    }

    /**
     * 获取顺风车页面URL
     */
    public static String getShunfengcheUrl(String id) {

        // The id comes first, then the platform code as h5v.
        return AppConfig.ApiHost.webRoot +"h5/pages/shunfengche/shunfengche.html" +
                "?id="+id+
                "&h5v="+ApiClient.getPlatformCode();
    }

    /*
    获取传客平台微传客店铺页面URL
     */
    public static String getChuankeJoinUrl() {
        // The session user id becomes loginid, and the host is written into the string rather than
        // taken from AppConfig.
        String userid = UserSession.getUserId();

        return "https://mall.example/ckh5/chuanke/ck_wcshops.html?areacode="+ UserSession.getAreaId()+"&loginid="+userid;
    }

    public static String getVillagerUrl(String areaCode) {
        // Only the area code is sent.
        return AppConfig.ApiHost.webRoot + "h5/pages/cunwu/cunrenwu/cunrenwu.html?areacode=" + areaCode;
    }

    /**
     * 获取传客入驻信息页面URL
     */
    public static String getChuankeJoinInfoUrl() {
        String userid = UserSession.getUserId();
        // The session user id is sent twice, as yicunUserId and as loginid, together with the
        // session mobile.
        return AppConfig.ApiHost.chuankeHost + "chuanke/ck_wx/join_info.html?yicunUserId=" + userid +
                "&mobile=" + UserSession.getMobile() + "&loginid=" + userid;
    }

    public static String getChuankeMineUrl(String areaCode) {
        String userid = UserSession.getUserId();

        // Same ck_mine page as userShop, but here the area code is an argument and no title is
        // added.
        return AppConfig.ApiHost.chuankeHost +"chuanke/ck_mine.html?areacode="+areaCode+"&userid="+userid;
    }

    public static String getRightsUrl(String msgCount) {
        // Follows the same optional-title pattern as getMayorHotlineUrl. A non-empty msgCount goes
        // into title double-encoded; otherwise the page has no query.
        if (!CommonUtils.isEmptyValue(msgCount)) {
            return AppConfig.ApiHost.webRoot + "h5/pages/weiquanli/index.html" +
                    "?title=" + URLEncoder.encode(URLEncoder.encode(msgCount));
        }

        return AppConfig.ApiHost.webRoot + "h5/pages/weiquanli/index.html";
    }

    public static String getAffairUrl(String id) {
        // Uses affairsHost with the id as the file name, and sends the session area id as
        // rareacode with showLabel=true.
        return AppConfig.ApiHost.affairsHost + "/village/affairs/" + id +
                ".html?userId=" + UserSession.getUserId() + "&showLabel=true&rareacode=" + UserSession.getAreaId();
    }

    public static String getNearbyPhoneUrl(String areaCode) {
        // x and y default to 0, so with no current position the query carries "&x=0.0&y=0.0", the
        // way Java prints a double zero.
        double x = 0;
        double y = 0;
        if (UserSession.currentPosition != null) {
            // x takes the latitue field and y takes the longitude.
            x = UserSession.currentPosition.latitue;
            y = UserSession.currentPosition.longitude;
        }
        // categories is always sent empty.
        return AppConfig.ApiHost.webRoot + "/h5/pages/shangwu/bianmindianhua/bianmindianhua_index.html" +
                "?areacode=" + areaCode + "&userid=" + UserSession.getUserId() +
                "&x=" + x + "&y=" + y + "&categories=";
    }

    /**
     * 市级首页
     */
    public static String cityHome(String areaCode) {
        // City-level page carrying the given area code, AppConfig.website and the session user id.
        return AppConfig.ApiHost.webRoot + "h5/pages/cunwu/shiji/index.html?areacode=" + areaCode +
                "&website=" + AppConfig.website + "&userid=" + UserSession.getUserId();
    }

    /**
     * 社区首页
     */
    public static String communityHome(String areaCode, String areaName, String channelType) {
        // A null areaName is replaced with an empty string before encoding, so it cannot throw.
        // channelType is appended as given.
        return AppConfig.ApiHost.webRoot + "h5/pages/shequ/index.html?areacode=" + areaCode +
                "&areaname=" + URLEncoder.encode(URLEncoder.encode(areaName == null ? "" : areaName)) +
                "&channeltype=" + channelType + "&website=" + AppConfig.website + "&userid=" + UserSession.getUserId();
    }

    /**
     * 投票专区
     */
    public static String votePage(String areaCode) {
        // Adds the platform code as h5v after the session user id.
        return AppConfig.ApiHost.webRoot + "h5/pages/toupiao/index.html?areacode=" + areaCode +
                "&userid=" + UserSession.getUserId() + "&h5v=" + ApiClient.getPlatformCode();
    }

    /**
     * 活跃排名
     */
    public static String activeRanking(String areaCode) {
        // The area code comes from the caller and the user id from the session.
        return AppConfig.ApiHost.webRoot + "h5/pages/cunwu/huoyuepaiming/index.html?areacode=" + areaCode +
                "&userid=" + UserSession.getUserId();
    }

    /**
     * 用户统计（区域管理员）
     */
    public static String userStatistics(String areaCode) {
        // Same shape as activeRanking, on the yonghutongji page.
        return AppConfig.ApiHost.webRoot + "h5/pages/tongji/yonghutongji/index.html?areacode=" + areaCode +
                "&userid=" + UserSession.getUserId();
    }

    /**
     * 用户商城（个人中心）
     */
    public static String userShop(String userId, String title) {
        // The area code comes from the session and the user id from the caller; a non-empty title
        // is appended double-encoded.
        String url = AppConfig.ApiHost.chuankeHost + "chuanke/ck_mine.html?areacode=" + UserSession.getAreaId() + "&userid=" + userId;
        if (!CommonUtils.isEmptyValue(title)) {
            url += "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }
        return url;
    }

    /**
     * 用户资产（个人中心，我发布的集体资产）
     */
    public static String userAssets(String userId, String title) {
        // The mylist page takes the caller's user id and the session area id, then an optional
        // double-encoded title.
        String url = AppConfig.ApiHost.webRoot + "h5/pages/cunwu/jitizichan/mylist.html?userid=" + userId +
                "&areacode=" + UserSession.getAreaId();
        if (!CommonUtils.isEmptyValue(title)) {
            url += "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }
        return url;
    }

    public static String getDownloadUrl() {
        // Returns a fixed address with no parameters.
        return "http://static.example/down/download_hxns.html";
    }
}
