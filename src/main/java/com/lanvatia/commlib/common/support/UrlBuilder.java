/*
 * Builds server and web-page URLs by plain string concatenation onto the AppConfig.ApiHost base
 * addresses, one method per endpoint.
 */
package com.lanvatia.commlib.common.support;

import com.lanvatia.nflib.data.AppConfig;

/**
 * 简化地址拼接的类
 */
public class UrlBuilder {

    public static String searchRecommendUrl(String keyId) {
        // Arguments are inserted as given, without encoding, so callers must pass values already
        // valid in a path or query; this holds for every method here.
        return AppConfig.ApiHost.API_BASE + "search/recommend/" + keyId + "/list.html";
    }

    public static String assessmentDetailUrl(String userId) {
        return AppConfig.ApiHost.API_BASE + "member/knowall/assessment/detail.html?userid=" + userId;
    }

    public static String statisticsWebsiteUrl(String channelId, String startTime, String endTime, String type) {
        // Each argument fills one slot, so channelId "7" and type "day" give API_BASE +
        // "statistics/website/7/list.html?starttime=…&endtime=…&type=day"; a null argument becomes
        // the text "null".
        return AppConfig.ApiHost.API_BASE + "statistics/website/" + channelId + "/list.html?starttime=" + startTime + "&endtime=" + endTime + "&type=" + type;
    }

    public static String toplineUrl(String toplineId) {
        return AppConfig.ApiHost.API_BASE + "member/topline/" + toplineId + ".html";
    }

    public static String validateToplineNameUrl() {
        return AppConfig.ApiHost.API_BASE + "member/topline/validateTopLineName.html";
    }

    public static String kaitongStepOneUrl(String areaCode, String userId) {
        // Built on H5_BASE rather than API_BASE, like kaitongStepThreeUrl.
        return AppConfig.ApiHost.H5_BASE + "h5/pages/toutiaohao/kaitongstepone/kaitong_stepone.html?areacode=" + areaCode + "&userid=" + userId;
    }

    public static String kaitongStepThreeUrl(String areaCode, String userId, int status) {
        // status is an int and is appended as decimal text, so 2 becomes "&status=2".
        return AppConfig.ApiHost.H5_BASE + "h5/pages/toutiaohao/kaitongstepthree/kaitong_stepthree.html?areacode=" + areaCode + "&userid=" + userId + "&status=" + status;
    }

    public static String lifeUpDownListUrl() {
        return AppConfig.ApiHost.API_BASE + "member/life/up/down/list.html";
    }

    public static String lifeInfoUpUrl() {
        return AppConfig.ApiHost.API_BASE + "member/life/info/up.html";
    }

    public static String lifeInfoDownUrl() {
        return AppConfig.ApiHost.API_BASE + "member/life/info/down.html";
    }

    public static String villageAdvertListUrl(String channelId) {
        return AppConfig.ApiHost.API_BASE + "cms/" + channelId + "/advert/village/list.html";
    }

    public static String friendStatisticsUrl() {
        // LocationApi.requestRegionTheme calls this endpoint.
        return AppConfig.ApiHost.API_BASE + "member/friend/finds/statistics/parent/list.html";
    }

    public static String locationRecordListUrl() {
        // This and the location-record URLs below are the endpoints LocationApi uses for its list,
        // detail, rank and removal requests.
        return AppConfig.ApiHost.API_BASE + "member/location/record/list.html";
    }

    public static String locationRankUserListUrl() {
        return AppConfig.ApiHost.API_BASE + "member/location/record/rank/user/list.html";
    }

    public static String locationDetailListUrl() {
        return AppConfig.ApiHost.API_BASE + "member/location/record/detail/list.html";
    }

    public static String locationRemoveUrl() {
        return AppConfig.ApiHost.API_BASE + "member/location/record/remove.html";
    }

    public static String locationRankListUrl() {
        return AppConfig.ApiHost.API_BASE + "member/location/record/rank/list.html";
    }

    public static String locationRankUserUrl() {
        return AppConfig.ApiHost.API_BASE + "member/location/record/rank/user.html";
    }
}
