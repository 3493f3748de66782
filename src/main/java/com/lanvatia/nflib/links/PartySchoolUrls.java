/*
 * Holds the fixed addresses of four party school list pages and builds the addresses of party
 * credit, record, notice and branch pages. Builders start from AppConfig.ApiHost.getApiBase(),
 * except volunteerH5Url, which uses h5Host. They read the user id, area id or stored preferences
 * at call time. The admin variants add a "/ysh" prefix and send a party code from the
 * "manager_party_code" preference. Some methods double-encode the title, while newPartyPageUrl,
 * pingjiangPartyUrl and managedNewPartyUrl append it raw.
 */
package com.lanvatia.nflib.links;

import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;

import java.net.URLEncoder;

/**
 * 党建相关url
 */

public class PartySchoolUrls {
    /**
     * These four fields are public and not final, so any code can replace them at run time.
     */
    public static String videoListUrl = "http://wx.partysite.example/redStar/pages/fingerPartySchool/video/videoList.html";
    public static String listenListUrl = "http://wx.partysite.example/redStar/pages/fingerPartySchool/listen/listenList.html";
    public static String readingListUrl = "http://wx.partysite.example/redStar/pages/fingerPartySchool/dayReading/readingListB.html";
    public static String liveListUrl = "http://wx.partysite.example/redStar/pages/fingerPartySchool/live/liveList.html";

    /**
     * 先锋积分个人排行
     */
    public static String xianxiaRankUrl() {
        // The area code comes from the session, not from the "citycode" preference.
        return AppConfig.ApiHost.getApiBase() + "/party/xianxiajf/rank.html?userId=" + UserSession.getUserId()
                + "&areaCode=" + UserSession.getAreaId();
    }

    /**
     * 管理员先锋积分个人排行
     */
    public static String managedRankUrl() {
        // The "/ysh" prefix and partyCode replace the areaCode used by xianxiaRankUrl. An absent
        // preference gives an empty partyCode.
        return AppConfig.ApiHost.getApiBase() + "/ysh/party/xianxiajf/rank.html?userId=" + UserSession.getUserId()
                + "&partyCode=" + AppPrefs.getInstance().getCreativeString("manager_party_code", "");
    }

    /**
     * 申请记录页(管理员)
     */
    public static String xianxiaApplyUrl() {
        // The admin flag is a literal 1, and nothing here checks the user's role.
        return AppConfig.ApiHost.getApiBase() + "/party/xianxiajf/applyRecord.html?userId=" + UserSession.getUserId()
                + "&isAdmin=1";
    }

    /**
     * 申请记录页(管理员)
     */
    public static String managedApplyUrl() {
        return AppConfig.ApiHost.getApiBase() + "/ysh/party/xianxiajf/applyRecord.html?userId=" + UserSession.getUserId()
                + "&partyCode=" + AppPrefs.getInstance().getCreativeString("manager_party_code", "");
    }

    /**
     * 先锋积分个人明细
     */
    public static String xianxiaDetailUrl(String areaCode) {
        // areaCode forms the file name. For example, "3301" gives
        // ".../showJfDetail/3301.html?showCheck=1".
        return AppConfig.ApiHost.getApiBase() + "/party/xianxiajf/showJfDetail/" + areaCode + ".html?showCheck=1";
    }

    /**
     * 审核记录页面
     */
    public static String xianxiaCheckUrl() {
        return AppConfig.ApiHost.getApiBase() + "/party/xianxiajf/checkList.html?userId=" + UserSession.getUserId();
    }

    /**
     * 积分兑换明细
     */
    public static String creditRecordUrl() {
        // This page takes "userid" in lower case, unlike the "userId" used by the credit pages
        // above.
        return AppConfig.ApiHost.getApiBase() + "/party/jf_record.html?userid=" + UserSession.getUserId();
    }

    /**
     * 积分兑换说明
     */
    public static String creditExplainUrl() {
        return AppConfig.ApiHost.getApiBase() + "/party/jfexplain.html";
    }

    /**
     * 先锋积分说明
     */
    public static String xianxiaExplainUrl(String areaCode) {
        return AppConfig.ApiHost.getApiBase() + "/party/xianxiajf/showJfExplain.html?areaCode=" + areaCode;
    }

    /**
     * 三会一课内容
     */
    public static String buildRecordsUrl(String userId, String title) {

        // When AppConfig.website equals "cunlifx", the alternate website value is sent instead;
        // any other value is sent as is. AppConfig.website must be non-null, since equals is
        // called on it.
        String url = AppConfig.ApiHost.getApiBase() + "/party/build/records.html?userId=" + userId + "&website=" + (AppConfig.website.equals
                ("cunlifx") ? AppConfig.alternateWebsite : AppConfig.website);
        if (!CommonUtils.isEmptyValue(title)) {
            url = url + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }
        return url;
    }

    /**
     * 基层公开，村级事务内容
     */
    public static String publicRecordsUrl(String userId, String title) {
        // Uses the same website substitution and double-encoded title as buildRecordsUrl.
        String url = AppConfig.ApiHost.getApiBase() + "/party/public/records.html?userId="
                + userId + "&website=" + (AppConfig.website.equals
                ("cunlifx") ? AppConfig.alternateWebsite : AppConfig.website);
        if (!CommonUtils.isEmptyValue(title)) {
            url = url + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }
        return url;
    }

    /**
     * 新党建
     */
    public static String newPartyPageUrl(String title) {
        String areaCode = UserSession.getAreaId();
        String userId = UserSession.getUserId();
        // An empty user id is written as the path segment "null". For example, area "3301" with no
        // user gives "/party/new/3301/null/index.html". The title is appended without encoding.
        return AppConfig.ApiHost.getApiBase() + "/party/new/" + areaCode + "/" + (CommonUtils.isEmptyValue(userId) ?
                "null" : userId) + "/index.html?title=" + title;
    }

    public static String pingjiangPartyUrl(String title) {
        String areaCode = UserSession.getAreaId();
        String userId = UserSession.getUserId();
        // The area code, user id and title are all appended raw, with no empty checks.
        return AppConfig.ApiHost.getApiBase() + "/pingjiang/party/index.html?areacode=" + areaCode
                + "&userid=" + userId + "&title=" + title;
    }

    /**
     * 管理党建
     */
    public static String managedNewPartyUrl(String title) {
        String areaCode = UserSession.getAreaId();
        String userId = UserSession.getUserId();
        // There is no empty check on userId. An empty id leaves "//" in the path, and a null id
        // writes "null".
        return AppConfig.ApiHost.getApiBase() + "/ysh/party/new/" + areaCode + "/" + userId + "/index.html?title=" + title;
    }

    /**
     * 党建公示
     */
    public static String publicListUrl(String areaCode, String showaddress, String title) {
        String userId = UserSession.getUserId();
        // showaddress is appended as given, and only the title is encoded.
        String url = AppConfig.ApiHost.getApiBase() + "/party/publiclist.html?areaCode=" + areaCode + "&showaddress=" + showaddress
                + "&userId=" + userId;
        if (!CommonUtils.isEmptyValue(title)) {
            url += "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }
        return url;
    }

    /**
     * 红色传承
     */
    public static String heritageUrl(String title) {
        if (!CommonUtils.isEmptyValue(title)) {
            // The city comes from the "citycode" preference. The title branch differs only by the
            // double-encoded title.
            return AppConfig.ApiHost.getApiBase() + "/party/red/heritageIndex.html?userId=" + UserSession.getUserId()
                    + "&cityAreaCode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE)
                    + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        } else {
            return AppConfig.ApiHost.getApiBase() + "/party/red/heritageIndex.html?userId=" + UserSession.getUserId()
                    + "&cityAreaCode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        }
    }

    /**
     * 志愿者之家 新 H5
     */
    public static String volunteerH5Url(String title) {
        if (!CommonUtils.isEmptyValue(title)) {
            // Sends AppConfig.website unchanged, without the "cunlifx" substitution used by the
            // records pages.
            return AppConfig.ApiHost.h5Host + "h5/pages/dangwu/zhiyuanzhezhijia/index.html?userId=" + UserSession.getUserId()
                    + "&cityAreaCode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE)
                    + "&website=" + AppConfig.website + "&app_source=" + BaseApplication.appChannel
                    + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        } else {
            return AppConfig.ApiHost.h5Host + "h5/pages/dangwu/zhiyuanzhezhijia/index.html?userId=" + UserSession.getUserId()
                    + "&cityAreaCode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE)
                    + "&website=" + AppConfig.website + "&app_source=" + BaseApplication.appChannel;
        }

    }

    /**
     * 志愿者须知
     */
    public static String volunteerNoticeUrl() {
        return AppConfig.ApiHost.getApiBase() + "/party/volunteer/notice.html";
    }

    /**
     * 通用公告列表
     */
    public static String noticeListUrl(String noticeType, String userId) {
        // noticeType is a path segment. For example, "volunteer" gives
        // "/party/volunteer/noticelist.html".
        return AppConfig.ApiHost.getApiBase() + "/party/" + noticeType + "/noticelist.html?userId=" + userId;
    }

    /**
     * 两学一做列表
     */
    public static String buildListUrl(String areaCode, String userId) {
        // channelAlias is fixed to liangxueyizuo.
        return AppConfig.ApiHost.getApiBase() + "/party/build_list.html?areaCode=" + areaCode + "&userId=" + userId
                + "&channelAlias=liangxueyizuo";
    }

    /**
     * 支部详情 党小组，党委
     */
    public static String teamBranchDetailUrl(String partyBranchId) {
        // isTeam=true is the only difference from branchDetailUrl.
        return AppConfig.ApiHost.getApiBase() + "/party/orgnazation/partyBranchDetail.html?isTeam=true&partyBranchId=" + partyBranchId;
    }

    /**
     * 支部详情 党总支和支部
     */
    public static String branchDetailUrl(String partyBranchId) {
        return AppConfig.ApiHost.getApiBase() + "/party/orgnazation/partyBranchDetail.html?partyBranchId=" + partyBranchId;
    }
}
