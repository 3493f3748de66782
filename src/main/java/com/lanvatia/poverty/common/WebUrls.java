/*
 * Builds the server addresses that the poverty-relief screens request. Each static method appends
 * a fixed path, with any arguments spliced in, to ApiHost.baseUrl. No method keeps state or
 * touches the network; callers hand the returned string to their request code. The base is read on
 * every call, so the result follows the current value of ApiHost.baseUrl, and getIsPraiseUrl
 * likewise reads the signed-in user id at call time. Arguments are concatenated as given, without
 * encoding, and a null argument becomes the text "null" in the address.
 */
package com.lanvatia.poverty.common;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

/**
 * Extends AppConfig without adding instance state; every member here is a static string builder.
 * The paths carry no leading slash, so a well-formed address needs ApiHost.baseUrl to end with
 * one.
 */
public class WebUrls extends AppConfig {

    //获取所有村列表
    public static final String getVillageListUrl(String type) {
        // type is the path segment before /list.html; for example, type "3" gives baseUrl +
        // "village/help/poverty/village/3/list.html".
        return ApiHost.baseUrl + "village/help/poverty/village/" + type + "/list.html";
    }
    /**
     * For the same argument this builds the same address as getVillageNewListUrlFor; both end in
     * village/<value>/new/list.html.
     */
    public static final String getVillageNewListUrl(String type) {
        return ApiHost.baseUrl + "village/help/poverty/village/" + type + "/new/list.html";
    }

    public static final String getOrgRecordsUrl() {
        return ApiHost.baseUrl + "village/help/poverty/orgid/records/list.html";
    }

    /**
     * userId is placed as a path segment, giving member/kq/record/<userId>/list.html, while
     * getKqRecordUrl below uses the same member/kq prefix without an id.
     */
    public static final String getKqRecordListUrl(String userId) {
        return ApiHost.baseUrl + "member/kq/record/" + userId + "/list.html";
    }

    /**
     * code and code2 become two consecutive path segments, so ("a", "b") ends in
     * village/a/b/index.html; getVillageOrgListUrl uses the same pair followed by /org/list.html.
     */
    public static final String getVillageIndexUrl(String code, String code2) {
        return ApiHost.baseUrl + "village/help/poverty/village/" + code + "/" + code2 + "/index.html";
    }

    public static final String getVillageOrgListUrl(String code, String code2) {
        return ApiHost.baseUrl + "village/help/poverty/village/" + code + "/" + code2 + "/org/list.html";
    }

    public static final String getOrgVillageListUrl(String code) {
        return ApiHost.baseUrl + "village/help/poverty/org/" + code + "/village/list.html";
    }

    public static final String getOrgIndexUrl(String code) {
        return ApiHost.baseUrl + "village/help/poverty/org/" + code + "/index.html";
    }

    public static final String getOrgCadreListUrl(String code) {
        return ApiHost.baseUrl + "village/help/poverty/org/" + code + "/cadre/list.html";
    }

    public static final String getRecordUrl(String village) {
        return ApiHost.baseUrl + "village/help/poverty/record/" + village + ".html";
    }

    public static final String getUnbindUrl() {
        return ApiHost.baseUrl + "village/help/poverty/unbind.html";
    }

    public static final String getCadreListUrl(String villageCode) {
        return ApiHost.baseUrl + "village/help/poverty/" + villageCode + "/cadre/list.html";
    }

    //获取考勤信息
    public static final String getKqRecordUrl() {
        return ApiHost.baseUrl + "member/kq/record.html";
    }

    public static final String getRemarkUrl() {
        return ApiHost.baseUrl + "village/help/poverty/info/remark.html";
    }

    public static final String getRemarkCancelUrl() {
        return ApiHost.baseUrl + "village/help/poverty/info/remark/cancel.html";
    }

    public static final String getPraiseListUrl(String id) {
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/praise/list.html";
    }

    public static final String getRemarkListUrl(String id) {
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/remark/list.html";
    }

    public static final String getIsPraiseUrl(String id) {
        // The user id comes from UserSession when this is called, not from an argument, so the
        // address asks about whoever is signed in at that moment; for example, id "12" with user
        // "7" gives .../poverty/12/ispraise/7.html.
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/ispraise/" + UserSession.getUserId() + ".html";
    }

    public static final String getVillageNewIndexUrl(String villageCode) {
        return ApiHost.baseUrl + "village/help/poverty/village/" + villageCode + "/new/index.html";
    }

    public static final String getVillageNewListUrlFor(String areaCode) {
        return ApiHost.baseUrl + "village/help/poverty/village/" + areaCode + "/new/list.html";
    }

    public static final String getVillageKqRecordUrl() {
        return ApiHost.baseUrl + "village/village/help/poverty/record/kq.html";
    }

    //获取分页数据
    public static final String getMyRecordListUrl() {
        return ApiHost.baseUrl + "village/help/poverty/record/my/list.html";
    }

    public static final String getIsVillageUrl(String userId) {
        return ApiHost.baseUrl + "village/help/poverty/isvillage/" + userId + ".html";
    }

    //获取移动端页面
    public static final String getMobileVillageUrl(String areaCode) {
        return ApiHost.baseUrl + "village/help/poverty/village/moblie/" + areaCode + ".html";
    }

    public static final String getFeaturesUrl(String code, String povertyId) {
        // This is the only builder that uses a query string: code and povertyId are appended
        // unencoded, so a value containing & or = changes the parameters the server sees.
        return ApiHost.baseUrl + "village/help/poverty/features.html?code=" + code + "&povertyId=" + povertyId;
    }

    public static final String getPolicyListUrl() {
        return ApiHost.baseUrl + "village/help/poverty/policy/list.html";
    }

    public static final String getNewWayUrl() {
        return ApiHost.baseUrl + "village/help/poverty/new/way.html";
    }

    public static final String getWayListUrl() {
        return ApiHost.baseUrl + "village/help/poverty/waylist.html";
    }

    public static final String getDeleteWayUrl() {
        return ApiHost.baseUrl + "village/help/poverty/deleteway.html";
    }

    public static final String getDeleteBenefitListUrl() {
        return ApiHost.baseUrl + "village/help/poverty/deletebenefit/list.html";
    }

    public static final String getBenefitUrl() {
        return ApiHost.baseUrl + "village/help/poverty/benefit.html";
    }

    /**
     * For the same user id this builds the same address as getBenefitListByIdUrl.
     */
    public static final String getBenefitListUrl(String userId) {
        return ApiHost.baseUrl + "village/help/poverty/benefit/" + userId + "/list.html";
    }

    public static final String getGetBenefitListUrl() {
        return ApiHost.baseUrl + "village/help/poverty/getbenefit/list.html";
    }

    public static final String getBenefitListByIdUrl(String myUserId) {
        return ApiHost.baseUrl + "village/help/poverty/benefit/" + myUserId + "/list.html";
    }

    //任务列表
    public static final String getPlanUrl() {
        return ApiHost.baseUrl + "village/help/poverty/plan.html";
    }

    //任务详情
    public static final String getPlanDetailUrl() {
        return ApiHost.baseUrl + "village/help/poverty/detail/plan.html";
    }

    public static final String getFamilyListUrl(String areaCode) {
        // Paging is fixed in the query string, so this address always asks for page 1 with 20
        // rows.
        return ApiHost.baseUrl + "village/help/poverty/familys/" + areaCode + "/list.html?page=1&pagesize=20";
    }

    public static final String getFamilyUrl(String familyCode) {
        return ApiHost.baseUrl + "village/help/poverty/familys/" + familyCode + ".html";
    }

    public static final String getFamilyRemoveUrl() {
        return ApiHost.baseUrl + "village/help/poverty/familys/remove.html";
    }

    public static final String getFamilysUrl() {
        return ApiHost.baseUrl + "village/help/poverty/familys.html";
    }

    //贫困户基本信息
    public static final String getPovertyInfoUrl(String id) {
        return ApiHost.baseUrl + "village/help/poverty/info/" + id + ".html";
    }

    public static final String getPovertyMemberUrl(String id, String type) {
        // id and type are both path segments; getPovertyMemberPageUrl below builds the same prefix
        // and appends /list.html instead of .html.
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/member/" + type + ".html";
    }

    public static final String getPovertyMemberPageUrl(String id, String type) {
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/member/" + type + "/list.html";
    }

    public static final String getPovertySummaryUrl(String id) {
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/summary.html";
    }

    public static final String getPovertyOverviewUrl(String id) {
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/overview.html";
    }

    public static final String getPovertyIncomeUrl(String id) {
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/income.html";
    }

    public static final String getPovertyStatusUrl(String id) {
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/status.html";
    }

    public static final String getPovertyEvaluationUrl(String id) {
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/evaluation.html";
    }

    public static final String getPovertyAssetsUrl(String id) {
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/assets.html";
    }

    public static final String getPovertyByTypeUrl(String id, String type) {
        // For example, id "9" and type "x" give baseUrl + "village/help/poverty/9/type/x.html".
        return ApiHost.baseUrl + "village/help/poverty/" + id + "/type/" + type + ".html";
    }

}
