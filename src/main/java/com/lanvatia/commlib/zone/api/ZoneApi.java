/*
 * Static request helpers for the activity module. Each builds its URL from AppConfig or
 * ActivityUrls, then does one of two things. Writes (save, enroll, sign-up, apply, volunteer)
 * build a fastjson JSONObject and post it through buildSignedJson and postJson. Reads pass a query
 * map to getWithParams, with path segments joined by buildHtmlPath. Most post bodies take userid
 * from UserSession; saveActivity instead uses activity.userid. Several methods are thin aliases
 * that forward to another method unchanged, and the server's reply goes only to the caller's
 * StringCallback.
 */
package com.lanvatia.commlib.zone.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.party.model.PartyVolunteer;
import com.lanvatia.commlib.zone.urls.ActivityUrls;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.utils.CommonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so every call is independent and no order of calls is needed; all behaviour is
 * inherited from ApiClient's request helpers.
 */
public class ZoneApi extends ApiClient {

    /**
     * 保存活动
     *
     * @param activity 活动对象
     * @param callback 回调
     */
    public static void saveActivity(DetailActivities activity, StringCallback callback) {
        String url = AppConfig.saveActivityPath();
        JSONObject json = new JSONObject();
        // id and templateCode are left out entirely when empty, rather than sent as blank keys;
        // the other scalar fields below are put unconditionally.
        if (!CommonUtils.isEmptyValue(activity.id)) json.put("id", activity.id);
        if (!CommonUtils.isEmptyValue(activity.templateCode)) json.put("templateCode", activity.templateCode);
        json.put("userid", activity.userid);
        json.put("subject", activity.subject);
        json.put("starttime", activity.starttime);
        json.put("endtime", activity.endtime);
        // An empty ruleValue is replaced by the number 0; any other value is sent as it stands.
        if (CommonUtils.isEmptyValue(activity.ruleValue)) json.put("ruleValue", 0);
        else json.put("ruleValue", activity.ruleValue);
        json.put("address", activity.address);
        json.put("content", activity.content);
        json.put("signUp", activity.signUp);
        json.put("signUpNum", activity.signUpNum);
        // The two member-id collections are added only when non-null, so a null list produces no
        // key at all.
        if (activity.joinMemberIds != null) json.put("joinMemberIds", activity.joinMemberIds);
        if (activity.joinPartyMemberIds != null) json.put("joinPartyMemberIds", activity.joinPartyMemberIds);
        json.put("attachid", activity.attachid);
        json.put("orgId", activity.orgId);
        json.put("morgId", activity.morgId);
        json.put("type", activity.type);
        // The JSON key is "classifyId" although the source field is classifyID, so renaming either
        // side breaks the mapping.
        json.put("classifyId", activity.classifyID);
        json.put("classifyCode", activity.classifyCode);
        // The map is passed through buildSignedJson only after it is complete, so any new field
        // must be put before this line.
        postJson(url, buildSignedJson(json), callback);
    }

    /**
     * 保存总结
     *
     * @param activity 活动对象
     * @param callback 回调
     */
    public static void saveReport(DetailActivities activity, StringCallback callback) {
        String url = AppConfig.saveReportPath();
        JSONObject json = new JSONObject();
        // The user id is read from the current session, not from the activity object as
        // saveActivity does.
        json.put("userid", UserSession.getUserId());
        json.put("id", activity.id);
        json.put("reportAttachid", activity.reportAttachid);
        json.put("reportContent", activity.reportContent);
        postJson(url, buildSignedJson(json), callback);
    }

    /**
     * 报名活动
     *
     * @param activity 活动对象
     * @param callback 回调
     */
    public static void enrollActivity(DetailActivities activity, StringCallback callback) {
        String url = ActivityUrls.enrollUrl();
        JSONObject json = new JSONObject();
        json.put("userid", UserSession.getUserId());
        // The activity's id travels under the key "subjectId", not "id".
        json.put("subjectId", activity.id);
        postJson(url, buildSignedJson(json), callback);
    }

    /**
     * 获取活动详情
     *
     * @param id 活动id
     */
    public static void getActivityDetail(String id, StringCallback callback) {
        // The id becomes a path segment and the query map is empty, so all addressing is in the
        // URL.
        String url = buildHtmlPath(AppConfig.activityDetailPath(), id);
        getWithParams(url, new HashMap<>(), callback);
    }

    /**
     * 根据活动类型与活动状态查
     *
     * @param page         页面
     * @param status       状态
     * @param activityType 类型
     */
    public static void getActivityList(String activityType, String page, String pagesize, String status, boolean isOperater, StringCallback callback) {
        // Path segments in order: activityType, the session user id, then "list"; isOperater is
        // not read.
        String url = buildHtmlPath(ActivityUrls.operatingActivitiesUrl(), activityType, UserSession.getUserId(), "list");
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        // page and pagesize are always sent, but status only when non-empty.
        if (!CommonUtils.isEmptyValue(status)) {
            params.put("status", status);
        }
        getWithParams(url, params, callback);
    }

    /**
     * 检查是否存在
     *
     * @param id         上级活动ID
     * @param activeType 活动类型
     */
    public static void checkSubjectExist(String id, String activeType, StringCallback stringCallback) {
        // The id sits inside the path built by existSubjectUrl; the type goes in the query under
        // the plural key "activeTypes".
        String url = ActivityUrls.existSubjectUrl(id);
        Map<String, String> params = new HashMap<>();
        params.put("activeTypes", activeType);
        getWithParams(url, params, stringCallback);
    }

    /**
     * Unlike getActivityList, the path holds no user id, and status is put even when empty.
     */
    public static void getActivityPage(String type, String status, String page, String pageSize, StringCallback callback) {
        String url = buildHtmlPath(AppConfig.activityListPath(), type, "list");
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("status", status);
        getWithParams(url, params, callback);
    }

    /**
     * The type path segment and the "type" query value come from different arguments (type and
     * activeType).
     */
    public static void getActivityPageWithType(String type, String status, String page, String pageSize, String activeType, StringCallback callback) {
        String url = buildHtmlPath(AppConfig.activityListPath(), type, "list");
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("status", status);
        params.put("type", activeType);
        getWithParams(url, params, callback);
    }

    public static void signUp(String id, String signFlag, StringCallback callback) {
        String url = AppConfig.signUpPath();
        JSONObject json = new JSONObject();
        json.put("userid", UserSession.getUserId());
        json.put("id", id);
        // Sent under the lower-case key "signflag", and only when non-empty.
        if (!CommonUtils.isEmptyValue(signFlag)) {
            json.put("signflag", signFlag);
        }
        postJson(url, buildSignedJson(json), callback);
    }



    /**
     * 申报
     */
    public static void applySubject(String id,StringCallback callback){
        // Same body shape as enrollActivity ("userid" plus "subjectId") but posted to
        // AppConfig.enrollSubjectPath.
        String url = AppConfig.enrollSubjectPath();
        JSONObject json = new JSONObject();
        json.put("userid", UserSession.getUserId());
        json.put("subjectId", id);
        postJson(url, buildSignedJson(json), callback);
    }


    public static void saveVolunteer(PartyVolunteer req,StringCallback callback){
        String url = AppConfig.volunteerSavePath();
        JSONObject json = new JSONObject();
        json.put("userid", UserSession.getUserId());
        // An empty id is left out so the body carries no id key; every other volunteer field is
        // always put.
        if(!CommonUtils.isEmptyValue(req.id)){
            json.put("id",req.id);
        }
        json.put("name",req.name);
        json.put("sex",req.sex);
        json.put("birthday",req.birthday);
        json.put("tel",req.tel);
        json.put("address",req.address);
        // This key is snake_case ("org_id"), unlike the camelCase keys used elsewhere in this
        // class.
        json.put("org_id",req.org_id);
        postJson(url, buildSignedJson(json), callback);
    }

    /**
     * 发布活动，同 saveActivity
     */
    public static void publishActivity(DetailActivities activity, StringCallback callback) {
        saveActivity(activity, callback);
    }

    /**
     * 提交活动，同 saveActivity
     */
    public static void submitActivity(DetailActivities activity, StringCallback callback) {
        saveActivity(activity, callback);
    }

    /**
     * 获取总结：总结内容在活动详情里，同 getActivityDetail
     */
    public static void loadReportDetail(String id, StringCallback callback) {
        getActivityDetail(id, callback);
    }

    /**
     * 提交总结，同 saveReport
     */
    public static void submitReport(DetailActivities activity, StringCallback callback) {
        saveReport(activity, callback);
    }

    /**
     * 志愿者报名，同 saveVolunteer
     */
    public static void applyVolunteer(PartyVolunteer req, StringCallback callback) {
        saveVolunteer(req, callback);
    }

    /**
     * 修改签到状态，同 signUp
     *
     * @param id     签到记录id
     * @param status "1" 已签到，"0" 未签到
     */
    public static void setSignStatus(String id, String status, StringCallback callback) {
        // status is forwarded as signFlag, so an empty status sends no "signflag" key at all.
        signUp(id, status, callback);
    }

    /**
     * 活动签到记录
     *
     * @param id     活动id
     * @param status 签到状态，为空时不限
     * @param type   签到类型，为空时不传
     */
    public static void listSignRecords(String id, String status, String page, String pageSize, String type, StringCallback callback) {
        String url = buildHtmlPath(ActivityUrls.signRecordsUrl(), id, "list");
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        // Both filters are optional: empty status or type adds no key, while paging is always
        // sent.
        if (!CommonUtils.isEmptyValue(status)) params.put("status", status);
        if (!CommonUtils.isEmptyValue(type)) params.put("type", type);
        getWithParams(url, params, callback);
    }

    /**
     * 活动的党员签到/缺席名单
     *
     * @param id        活动id
     * @param status    "1" 签到，"0" 缺席
     * @param page      页码
     * @param themeType 主题类型
     * @param orgType   组织类型
     */
    public static void getPartyMembers(String id, String status, String page, String themeType, String orgType, StringCallback callback) {
        String url = buildHtmlPath(ActivityUrls.partyMembersUrl(), id, "list");
        Map<String, String> params = new HashMap<>();
        // All four values are put even when empty, and no pagesize is sent, unlike
        // listSignRecords.
        params.put("status", status);
        params.put("page", page);
        params.put("themeType", themeType);
        params.put("orgType", orgType);
        getWithParams(url, params, callback);
    }

    /**
     * 不分组织类型的党员签到/缺席名单（orgType 为空）
     */
    public static void getPartyMembers(String id, String status, String page, String themeType, StringCallback callback) {
        // The four-argument form still sends orgType, as an empty string.
        getPartyMembers(id, status, page, themeType, "", callback);
    }

    /**
     * 查询地区已有的活动类型
     *
     * @param areaCode 地区编码
     * @param types    活动类型的 JSON 数组
     */
    public static void getExistTypes(String areaCode, String types, StringCallback callback) {
        String url = ActivityUrls.existTypesUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        // types is forwarded as a single string, so the caller must already have serialized the
        // array.
        params.put("types", types);
        getWithParams(url, params, callback);
    }


}
