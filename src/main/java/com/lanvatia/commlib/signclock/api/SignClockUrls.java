/*
 * Builds the endpoint addresses used by SignClockApi by appending a fixed path to
 * AppConfig.ApiHost.baseUrl, and every path ends in .html. Most methods take no arguments.
 * getGroupListUrl and getManageUrl splice their argument directly into the path, so the caller
 * must pass text that works as a path segment.
 */
package com.lanvatia.commlib.signclock.api;

import com.lanvatia.nflib.data.AppConfig;

public class SignClockUrls {

    /**
     * @return 获取用户打卡分组
     */
    public static String getGroupListUrl(String userId) {
        // For example, userId "42" gives baseUrl + member/clock/group/42/list.html. A null userId
        // would be concatenated as the text null.
        return AppConfig.ApiHost.baseUrl + "member/clock/group/" + userId + "/list.html";
    }

    /**
     * @return 打卡保存
     */
    public static String getSaveUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/save.html";
    }

    /**
     * @return 提交，请假或其他申请
     */
    public static String getVerifyUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/verify.html";
    }

    /**
     * @return 代补列表
     */
    public static String getSupplyListUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/record/supply/list.html";
    }

    /**
     * @return 获取审核列表
     */
    public static String getVerifyListUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/record/verify/list.html";
    }

    /**
     * @return 获取该用户单天打卡状态列表
     */
    public static String getDayListUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/record/day/list.html";
    }

    /**
     * @return 获取该用户月份打卡列表
     */
    public static String getMonthListUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/record/month/list.html";
    }

    /**
     * @return 获取用户月份统计
     */
    public static String getMonthStatisticsUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/record/month/statistics.html";
    }
    /**
     * @return 获取用户月份统计明细
     */
    public static String getMonthStatisticsListUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/record/month/statistics/list.html";
    }
    /**
     * 获取管理页面
     */
    public static String getManageUrl(String role) {
        // The role becomes the file name, so "abc" gives member/clock/manage/abc.html.
        return AppConfig.ApiHost.baseUrl + "member/clock/manage/"+role+".html";
    }
    /**
     * 周月首页统计
     */
    public static String getManageIndexStatisticsUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/manage/index/statistics.html";
    }
    /**
     * 获取人员统计
     */
    public static String getManagePeopleStatisticsUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/manage/index/people/statistics.html";
    }
    /**
     * 打卡状态列表
     */
    public static String getManageStatusListUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/manage/status/list.html";
    }
    /**
     * 打卡记录
     */
    public static String getManageRecordListUrl() {
        // The manage list endpoints sit under member/clock/record/manage/. The index, status and
        // save endpoints sit under member/clock/manage/.
        return AppConfig.ApiHost.baseUrl + "member/clock/record/manage/list.html";
    }
    /**
     * 月统计列表
     */
    public static String getManageStatisticsUrl() {
        // The path segment staticstics is spelled as shown and must match the server route.
        return AppConfig.ApiHost.baseUrl + "member/clock/record/manage/staticstics/list.html";
    }
    /**
     * 申请审核列表
     */
    public static String getManageVerifyListUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/record/manage/verify/list.html";
    }
    /**
     * @return 管理页打卡
     */
    public static String getManageSaveUrl() {
        return AppConfig.ApiHost.baseUrl + "member/clock/manage/save.html";
    }
}
