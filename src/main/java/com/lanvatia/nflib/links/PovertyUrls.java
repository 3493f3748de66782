/*
 * Builds H5 addresses for the fupin pages. Each static method joins either
 * AppConfig.ApiHost.webRoot or the result of AppConfig.ApiHost.baseUrl() with a fixed path and
 * query string. Most add AppConfig.website as the website value. The cmslist_fupin variants also
 * read the current user id from UserSession on each call. The methods differ mainly in page,
 * channel name, the ismy flag and which optional parameter they append.
 */
package com.lanvatia.nflib.links;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import java.net.URLEncoder;

/**
 * 脱贫专区URL管理类
 * 统一管理脱贫攻坚相关的H5页面URL
 */
public class PovertyUrls {

    /**
     * 获取企业扶贫页面URL
     * 
     * @param areaCode 地区代码
     * @return 企业扶贫页面URL
     */
    public static String getChannelListUrl(String areaCode) {
        // baseUrl() is called rather than read as a field, and this path begins with a slash,
        // unlike the webRoot paths that start with h5/.
        return AppConfig.ApiHost.baseUrl() +
                "/cms/commom/channel/list.html?areaCode=" + areaCode +
                "&title=企业扶贫&channel=qiyefupin&website=" + AppConfig.website;
    }

    /**
     * 获取扶贫公示列表URL（通用）
     * 
     * @param areaCode 地区代码
     * @return 扶贫公示列表URL
     */
    public static String getAreaCmsListUrl(String areaCode) {
        // The three cmslist_fupin builders share this exact prefix with ismy=0 and channel
        // fupingongshi; they differ only in the final parameter.
        String userId = UserSession.getUserId();
        return AppConfig.ApiHost.webRoot + "h5/pages/cms/cmslist_fupin/index.html?" +
                "userid=" + userId +
                "&areacode=" + areaCode +
                "&ismy=0" +
                "&channel=fupingongshi" +
                "&website=" + AppConfig.website;
    }

    /**
     * 获取扶贫公示列表URL（带标题）
     * 
     * @param areaCode 地区代码
     * @param title    标题
     * @return 扶贫公示列表URL
     */
    public static String getAreaCmsTitleUrl(String areaCode, String title) {
        String userId = UserSession.getUserId();
        // title is double-encoded with no empty check, so a null title makes URLEncoder.encode
        // throw NullPointerException.
        return AppConfig.ApiHost.webRoot + "h5/pages/cms/cmslist_fupin/index.html?" +
                "userid=" + userId +
                "&areacode=" + areaCode +
                "&ismy=0" +
                "&channel=fupingongshi" +
                "&website=" + AppConfig.website +
                "&title=" + URLEncoder.encode(URLEncoder.encode(title));
    }

    /**
     * 获取扶贫公示列表URL（带栏目名）
     * 
     * @param areaCode   地区代码
     * @param columnName 栏目名
     * @return 扶贫公示列表URL
     */
    public static String getAreaCmsColumnUrl(String areaCode, String columnName) {
        String userId = UserSession.getUserId();
        // Same as getAreaCmsTitleUrl, but the double-encoded value goes into columnName, which
        // must be non-null for the same reason.
        return AppConfig.ApiHost.webRoot + "h5/pages/cms/cmslist_fupin/index.html?" +
                "userid=" + userId +
                "&areacode=" + areaCode +
                "&ismy=0" +
                "&channel=fupingongshi" +
                "&website=" + AppConfig.website +
                "&columnName=" + URLEncoder.encode(URLEncoder.encode(columnName));
    }

    /**
     * 获取扶贫政策列表URL
     * 
     * @param userId   用户ID
     * @param areaCode 地区代码
     * @return 政策列表URL
     */
    public static String getPolicyListUrl(String userId, String areaCode) {
        // Uses the general cmslist page with channel fupinzhengce and, unlike the cmslist_fupin
        // builders, sends no ismy flag.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cms/cmslist/index.html?userid=" + userId +
                "&areacode=" + areaCode +
                "&channel=fupinzhengce&website=" + AppConfig.website;
    }

    /**
     * 获取扶贫政策列表URL（带标题参数）
     * 
     * @param userId   用户ID
     * @param areaCode 地区代码
     * @param title    标题
     * @return 政策列表URL
     */
    public static String getPolicyTitleUrl(String userId, String areaCode, String title) {
        // The title is always appended and double-encoded, so it must be non-null.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cms/cmslist/index.html?userid=" + userId +
                "&areacode=" + areaCode +
                "&channel=fupinzhengce&website=" + AppConfig.website +
                "&title=" + URLEncoder.encode(URLEncoder.encode(title));
    }

    /**
     * 获取扶贫成效列表URL
     * 
     * @param userId   用户ID
     * @param areaCode 地区代码
     * @return 成效列表URL
     */
    public static String getAchievementListUrl(String userId, String areaCode) {
        // ismy=0 here versus ismy=1 in getAchievementResultsUrl, which also switches to the
        // fupin/results page.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/cms/cmslist/index.html?userid=" + userId +
                "&areacode=" + areaCode +
                "&ismy=0&channel=fupinchengxiao&website=" + AppConfig.website;
    }

    /**
     * 获取扶贫成效结果页URL
     * 
     * @param userId   用户ID
     * @param areaCode 地区代码
     * @return 成效结果页URL
     */
    public static String getAchievementResultsUrl(String userId, String areaCode) {
        return AppConfig.ApiHost.webRoot +
                "h5/pages/fupin/results/index.html?userid=" + userId +
                "&areacode=" + areaCode +
                "&ismy=1&channel=fupinchengxiao&website=" + AppConfig.website;
    }

    // ========== 帮助页面 ==========

    /**
     * 获取扶贫帮助页面URL
     * 
     * @param helpName 帮助页面名称
     * @return 帮助页面URL
     */
    public static String getHelpUrl(String helpName) {
        // helpName becomes the file name: "abc" yields baseUrl() +
        // "/village/poverty/help/abc.html".
        return AppConfig.ApiHost.baseUrl() + "/village/poverty/help/" + helpName + ".html";
    }
}
