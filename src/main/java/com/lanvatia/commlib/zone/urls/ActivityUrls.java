package com.lanvatia.commlib.zone.urls;

import com.lanvatia.nflib.data.AppConfig;

/**
 * All paths hang off AppConfig.ApiHost.baseUrl. operatingActivitiesUrl, signRecordsUrl and
 * partyMembersUrl have no ".html" and are given further segments through buildHtmlPath.
 */
public class ActivityUrls {

    // 运营活动列表
    public static String operatingActivitiesUrl() {
        return AppConfig.ApiHost.baseUrl + "member/active/subject/operating_activities";
    }

    // 活动报名
    public static String enrollUrl() {
        return AppConfig.ApiHost.baseUrl + "member/active/subject/enroll.html";
    }

    // 检测活动主题是否存在
    public static String existSubjectUrl(String id) {
        return AppConfig.ApiHost.baseUrl + "member/active/subject/build/exist/" + id + ".html";
    }

    // 活动签到记录
    public static String signRecordsUrl() {
        return AppConfig.ApiHost.baseUrl + "member/active/subject/sign";
    }

    // 活动党员签到名单
    public static String partyMembersUrl() {
        return AppConfig.ApiHost.baseUrl + "member/active/subject/partymember";
    }

    // 地区已有的活动类型
    public static String existTypesUrl() {
        return AppConfig.ApiHost.baseUrl + "member/active/subject/exist_types.html";
    }
}
