/*
 * Static request helpers for the user area. Each method gathers its arguments and values from
 * UserSession into a parameter map or JSON object, then hands it to the inherited ApiClient
 * senders along with a URL from AppConfig or UserUrls. Reads go out as GET requests with query
 * parameters or path segments. Writes first pass through buildSignedBody or buildSignedJson and
 * are then posted as JSON. Results arrive only through the supplied callback, except in
 * newPostBuilder, which blocks and returns the raw response; session-based requests carry whatever
 * the session holds at the moment of the call.
 */
package com.lanvatia.commlib.user.api;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.user.model.FriendListModel;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.lanvatia.nflib.utils.HashUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserApi extends ApiClient {

    /**
     * Sends a GET to the items URL with userId as the only path segment, while entityId goes out
     * as the userid query parameter and the logged-in mobile as loginid. userId must not be null,
     * since equals is called on it.
     */
    public static void loadUserPagedItems(int listType, String userId, String entityId, String page, String pageSize, CachedStringCallback callback) {
        String url = AppConfig.getUserItemsUrl();
        if (userId.equals("im")) {
            //IM
        } else {
            String loginId = UserSession.getMobile();
            String urlPath = buildHtmlPath(url, new String[]{userId});
            Map<String, String> params = new HashMap<>();
            params.put("userid", entityId);
            params.put("page", page);
            params.put("loginid", loginId);
            params.put("pagesize", pageSize);
            getWithParams(urlPath, params, callback);

        }
    }

    /**
     * Lists a user's entries with userId and type as path segments. isown is "1" only when userId
     * equals the session's user id, so viewing someone else's list sends isown=0. userId must not
     * be null.
     */
    public static void loadListByUser(String type, String userId, String page, String pageSize, CachedStringCallback callback) {
        String url = AppConfig.getUserListUrl();
        String is = "0";
        if (userId.equals(UserSession.getUserId())) {
            is = "1";
        }
        String urlPath = buildHtmlPath(url, new String[]{userId, type});
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("isown", is);

        getWithParams(urlPath, params, callback);
    }

    // 用户发布的帖子列表
    public static void getUserPostList(String themeAlias, String userId, String page, String pageSize, CachedStringCallback callback) {
        // The theme alias becomes the type path segment of loadListByUser.
        loadListByUser(themeAlias, userId, page, pageSize, callback);
    }

    /**
     * Uses the same URL and path layout as loadListByUser, but always sends type=1 in place of
     * isown.
     */
    public static void loadTypedPage(String type, String userId, String page, String pageSize, CachedStringCallback callback) {
        String url = AppConfig.getUserListUrl();
        String urlPath = buildHtmlPath(url, new String[]{userId, type});
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("type", "1");
        getWithParams(urlPath, params, callback);
    }

    /**
     * Builds a profile-page link from session values, using a fixed default image when the head
     * URL is empty and a fixed default name when the user name is empty.
     */
    public static String buildUserProfileUrl() throws Exception {
        String userId = UserSession.getUserId();
        String userName = UserSession.getUserName();
        String headUrl = UserSession.getHeadImg();
        String head = CommonUtils.isEmptyValue(headUrl) ? "http://img.village-app.example/img/default_head_registered.png" : headUrl;
        String name = CommonUtils.isEmptyValue(userName) ? "\u672a\u547d\u540d" : userName;
        // Signing comes last, after the query string is complete, because buildSignedUrl signs
        // everything after the '?'.
        return buildSignedUrl(AppConfig.getUserProfilePageUrl() + "?userId=" + userId + "&userName=" + name + "&headUrl=" + head);
    }

    /**
     * 在链接后附加签名参数：签名覆盖原链接的查询串，与 buildSignedBody 使用同一签名方式
     */
    public static String buildSignedUrl(String url) {
        // The millisecond timestamp is both signed and appended, so the two values always match.
        String timestamp = System.currentTimeMillis() + "";
        int index = url.indexOf('?');
        // Without a '?', an empty query is signed and the suffix opens the query string. For
        // example, "a?x=1" signs "x=1" and returns "a?x=1&timestamp=…&appid=…&sign=…", while "a"
        // signs "" and returns "a?timestamp=…".
        String query = index < 0 ? "" : url.substring(index + 1);
        String sign = signUrlParams(query, timestamp);
        return url + (index < 0 ? "?" : "&") + "timestamp=" + timestamp + "&appid=" + AppConfig.getAppId() + "&sign=" + sign;
    }

    /**
     * Registers an account. The password is sent as its MD5 hash, source is the fixed client tag
     * and the IMEI is read through the application context. areacode and invitemobile are added
     * only when non-empty, so otherwise the keys are absent rather than blank.
     */
    public static void registerAccount(String mobile, String verifyCode, String password, String nickname, String areaCode, String inviteMobile, CachedStringCallback callback) {
        String url = AppConfig.getRegisterUrl();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("yzm", verifyCode);
        params.put("source", "android_nw");
        params.put("password", HashUtils.md5(password));
        params.put("nickname", nickname);
        params.put("imei", DeviceUtils.getImei(BaseApplication.getAppContext()));
        if (!CommonUtils.isEmptyValue(areaCode)) {
            params.put("areacode", areaCode);
        }
        if (!CommonUtils.isEmptyValue(inviteMobile)) {
            params.put("invitemobile", inviteMobile);
        }
        // The map is turned into a signed body first and only then posted as JSON.
        String p = buildSignedBody(params);
        postJson(url, p, callback);
    }

    /**
     * Posts the basic-info section of a resume. type=info marks the section, and composeId is sent
     * as id. Null arguments go into the HashMap as they are.
     */
    public static void saveResumeInfo(String composeId, String userId, String userName, String sex, String years, String workYears, String tel, String salary, String type, String region,
                                      String intro, String education, String picUrl, CachedStringCallback callback) {
        String url = AppConfig.getResumeSubmitUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("id", composeId);
        params.put("name", userName);
        params.put("gender", sex);
        params.put("birthday", years);
        params.put("workyear", workYears);
        params.put("mobile", tel);
        params.put("salary", salary);
        params.put("jobs", type);
        params.put("areacode", region);
        params.put("evaluation", intro);
        params.put("education", education);
        params.put("type", "info");
        params.put("headimg", picUrl);
        String p = buildSignedBody(params);
        postJson(url, p, callback);
    }

    /**
     * Same fields and type=info as saveResumeInfo, but without an id, and sent to the resume
     * create URL rather than the submit URL.
     */
    public static void updateResumeInfo(String userId, String userName, String sex, String years, String workYears, String tel, String salary, String type, String region,
                                        String intro, String education, String picUrl, CachedStringCallback callback) {
        String url = AppConfig.getResumeCreateUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("name", userName);
        params.put("gender", sex);
        params.put("birthday", years);
        params.put("workyear", workYears);
        params.put("mobile", tel);
        params.put("salary", salary);
        params.put("jobs", type);
        params.put("areacode", region);
        params.put("evaluation", intro);
        params.put("education", education);
        params.put("type", "info");
        params.put("headimg", picUrl);
        String p = buildSignedBody(params);
        postJson(url, p, callback);
    }

    /**
     * Adds a label to the resume named by orderId, which is sent as resumeid, with type=label.
     */
    public static void saveResumeLabel(String labelValue, String orderId, String userId, CachedStringCallback callback) {
        String url = AppConfig.getResumeSubmitUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("labelname", labelValue);
        params.put("resumeid", orderId);
        params.put("type", "label");
        String p = buildSignedBody(params);
        postJson(url, p, callback);
    }

    /**
     * Adds a work-experience entry (type=work) to resume orderId through the create URL.
     */
    public static void saveWorkExperience(String workName, String companyName, String rank, String mTime, String date, String orderId, String userId, CachedStringCallback callback) {
        String url = AppConfig.getResumeCreateUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("job", workName);
        params.put("companyname", companyName);
        // A null description becomes an empty string, so jobContent is always present in the
        // signed body.
        if (rank == null) {
            params.put("jobContent", "");
        } else {
            params.put("jobContent", rank);
        }
        params.put("jobStartTime", mTime);
        params.put("jobEndTime", date);
        params.put("resumeid", orderId);
        params.put("type", "work");
        String p = buildSignedBody(params);
        postJson(url, p, callback);
    }

    /**
     * Same fields as saveWorkExperience plus the entry's own id, sent to the submit URL.
     */
    public static void updateWorkExperience(String workName, String companyName, String rank, String mTime, String date, String id, String orderId, String userId, CachedStringCallback callback) {
        String url = AppConfig.getResumeSubmitUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("job", workName);
        params.put("companyname", companyName);
        if (rank == null) {
            params.put("jobContent", "");
        } else {
            params.put("jobContent", rank);
        }
        params.put("jobStartTime", mTime);
        params.put("jobEndTime", date);
        params.put("resumeid", orderId);
        params.put("id", id);
        params.put("type", "work");
        String p = buildSignedBody(params);
        postJson(url, p, callback);
    }

    /**
     * Adds an education entry (type=school). The education argument goes out as specialities and
     * years as graduateTime.
     */
    public static void saveEducation(String schoolName, String education, String years, String orderId, String userId, CachedStringCallback callback) {
        String url = AppConfig.getResumeCreateUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("school", schoolName);
        params.put("specialities", education);
        params.put("graduateTime", years);
        params.put("resumeid", orderId);
        params.put("type", "school");
        String p = buildSignedBody(params);
        postJson(url, p, callback);
    }

    /**
     * Same fields as saveEducation plus the entry id, sent to the submit URL.
     */
    public static void updateEducation(String schoolName, String education, String years, String id, String orderId, String userId, CachedStringCallback callback) {
        String url = AppConfig.getResumeSubmitUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("school", schoolName);
        params.put("specialities", education);
        params.put("graduateTime", years);
        params.put("resumeid", orderId);
        params.put("type", "school");
        params.put("id", id);
        String p = buildSignedBody(params);
        postJson(url, p, callback);
    }

    /**
     * GETs the resume URL with the path segments "list" and id, and no query parameters.
     */
    public static void loadResumeList(String id, CachedStringCallback callback) throws AppException {
        getRequest(buildHtmlPath(AppConfig.getResumeUrl(), new String[]{"list", id}), callback);
    }

    /**
     * GETs the resume URL with id as the single path segment.
     */
    public static void loadResumeById(String id, CachedStringCallback callback) throws AppException {
        getRequest(buildHtmlPath(AppConfig.getResumeUrl(), new String[]{id}), callback);
    }

    /**
     * Adds source and the IMEI for the given context to the caller's own JSON object before
     * signing, so the object passed in keeps these two keys afterwards.
     */
    public static void postWithDeviceInfo(Context context, JSONObject jsonObject, CachedStringCallback callback) {
        String url = UserUrls.getAddUserUrl();
        jsonObject.put("source", "android_nw");
        jsonObject.put("imei", DeviceUtils.getImei(context));
        String p = buildSignedJson(jsonObject);
        postJson(url, p, callback);
    }

    /**
     * Signs a caller-built map and posts it to the form URL. The caller chooses every field, and
     * only signing is added here.
     */
    public static void postFormData(Map<String, String> params, StringCallback callback) {
        String url = AppConfig.getFormPostUrl();
        String p = buildSignedBody(params);
        postJson(url, p, callback);
    }

    // 修改用户信息
    public static void updateUserInfo(Map<String, String> params, StringCallback callback) {
        postFormData(params, callback);
    }

    /**
     * Fetches one item with id as the single path segment of the item URL. loadItemById builds
     * exactly the same request.
     */
    public static void loadEntryById(String id, CachedStringCallback callback) {
        String url = AppConfig.getItemUrl();
        String urlPath = buildHtmlPath(url, new String[]{id});
        getRequest(urlPath, callback);
    }

    public static void loadItemById(String typeId, CachedStringCallback callback) {
        String url = AppConfig.getItemUrl();
        String typePath = buildHtmlPath(url, new String[]{typeId});
        getRequest(typePath, callback);
    }


    /**
     * Logs in with the account plus the session's current position: longitude goes out as y and
     * latitude as x, each turned into text by concatenation. UserSession.currentPosition and type
     * must not be null.
     */
    public static void loginAccount(String account, String password, String type, CachedStringCallback callback) {
        String url = AppConfig.getLoginUrl();
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("logintype", type);
        params.put("y", UserSession.currentPosition.longitude + "");
        params.put("x", UserSession.currentPosition.latitue + "");
        params.put("address", UserSession.currentPosition.address);
        params.put("source", "android_nw");
        // Every other type sends the MD5 hash, the same hashing used by registration and password
        // reset.
        if (type.equals("2")) {// login type 2 sends the password as is
            params.put("password", password);
        } else {
            params.put("password", HashUtils.md5(password));
        }
        params.put("imei", DeviceUtils.getImei(BaseApplication.getAppContext()));
        String p = buildSignedBody(params);
        postJson(url, p, callback);
    }

    /**
     * GETs the detail URL with id as the only path segment.
     */
    public static void loadDetailById(String id, CachedStringCallback callback) throws AppException {
        String url = AppConfig.getDetailUrl();
        String urlPath = buildHtmlPath(url, new String[]{id});
        getRequest(urlPath, callback);
    }

    // 按手机号查询用户信息（result.idnumber）
    public static void getUserInfo(String mobile, CachedStringCallback callback) throws AppException {
        // The mobile number is used directly as the detail id path segment.
        loadDetailById(mobile, callback);
    }

    /**
     * Fetches the summary for the session's user, sent as the userid query parameter.
     */
    public static void loadCurrentUserSummary(CachedStringCallback callback) {
        String url = AppConfig.getUserSummaryUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        getWithParams(url, params, callback);
    }

    /**
     * Fetches the invite-member list for the session user, whose id is placed into the URL by
     * UserUrls. The LinkedHashMap keeps page before pagesize in insertion order, and the request
     * goes through guardedGetWithParams with its flag set to true.
     */
    public static void loadCurrentUserPage(String page, String pageSize, StringCallback callback) {
        String userId = UserSession.getUserId();
        String url = UserUrls.getInviteMemberListUrl(userId);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        guardedGetWithParams(url, params, true, callback);
    }

    // 当前用户邀请的成员列表
    public static void getFriendList(String page, String pageSize, StringCallback callback) {
        loadCurrentUserPage(page, pageSize, callback);
    }

    /**
     * Yearly list under the path userId/list. The ints are converted to text, so page 2 and size
     * 20 become "2" and "20".
     */
    public static void loadPagedYearList(String year, int page, int pageSize, CachedStringCallback callback) {
        String url = AppConfig.getStatisticsUrl();
        String idPath = UserSession.getUserId();
        String miniPath = "list";
        String urlPath = buildHtmlPath(url, new String[]{idPath, miniPath});
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        getWithParams(urlPath, params, callback);
    }

    /**
     * Monthly list under the path userId/category/list, with year and month as query parameters.
     * loadMonthlyListByType differs only by adding type.
     */
    public static void loadMonthlyList(String year, String month, String category, CachedStringCallback callback) throws AppException {
        String url = AppConfig.getStatisticsUrl();
        String idPath = UserSession.getUserId();
        String miniPath = "list";
        String urlPath = buildHtmlPath(url, new String[]{idPath, category, miniPath});
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        getWithParams(urlPath, params, callback);
    }

    public static void loadMonthlyListByType(String year, String month, String category, String type, CachedStringCallback callback) throws AppException {
        String url = AppConfig.getStatisticsUrl();
        String idPath = UserSession.getUserId();
        String miniPath = "list";
        String urlPath = buildHtmlPath(url, new String[]{idPath, category, miniPath});
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("type", type);
        getWithParams(urlPath, params, callback);
    }

    /**
     * Statistics under the path userId/statistics. The user id is sent both as a path segment and
     * again as the id query parameter.
     */
    public static void loadStatistics(String year, String month, CachedStringCallback callback) throws AppException {
        String url = AppConfig.getStatisticsUrl();
        String idPath = UserSession.getUserId();
        String miniPath = "statistics";
        String urlPath = buildHtmlPath(url, new String[]{idPath, miniPath});
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("id", idPath);
        params.put("month", month);
        getWithParams(urlPath, params, callback);
    }

    /**
     * Same request as loadStatistics with an extra type parameter.
     */
    public static void loadStatisticsByType(String year, String month, String type, CachedStringCallback callback) throws AppException {
        String url = AppConfig.getStatisticsUrl();
        String idPath = UserSession.getUserId();
        String miniPath = "statistics";
        String urlPath = buildHtmlPath(url, new String[]{idPath, miniPath});
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("id", idPath);
        params.put("month", month);
        params.put("type", type);
        getWithParams(urlPath, params, callback);
    }

    /**
     * Records for one month of the session user. loadMonthYearRecords adds an optional year.
     */
    public static void loadMonthlyRecords(String month, CachedStringCallback callback) {
        String url = AppConfig.getMonthlyRecordsUrl();
        Map<String, String> params = new HashMap<>();
        params.put("month", month);
        params.put("userid", UserSession.getUserId());
        getWithParams(url, params, callback);
    }

    public static void loadMonthYearRecords(String month, String year, CachedStringCallback callback) {
        String url = AppConfig.getMonthlyRecordsUrl();
        Map<String, String> params = new HashMap<>();
        params.put("month", month);
        // An empty year is left out, and the request then matches the one from loadMonthlyRecords.
        if (!CommonUtils.isEmptyValue(year)) {
            params.put("year", year);
        }
        params.put("userid", UserSession.getUserId());
        getWithParams(url, params, callback);
    }

    /**
     * Uses the same URL as loadMonthlyRecords, but as a signed JSON POST carrying only the user
     * id.
     */
    public static void loadUserRecordsJson(CachedStringCallback callback) {
        String url = AppConfig.getMonthlyRecordsUrl();
        JSONObject node = new JSONObject();
        node.put("userid", UserSession.getUserId());
        String p = buildSignedJson(node);
        postJson(url, p, callback);
    }

    /**
     * Resets the password for the given mobile after verification, sending the new password as its
     * MD5 hash just as registerAccount does.
     */
    public static void resetPassword(String password, String varifyCode, String userAccount, CachedStringCallback callback) {
        JSONObject node = new JSONObject();
        String url = AppConfig.getResetPasswordUrl();
        node.put("mobile", userAccount);
        node.put("yzm", varifyCode);
        node.put("password", HashUtils.md5(password));
        String p = buildSignedJson(node);
        postJson(url, p, callback);
    }


    /**
     * Posts a signed id and type pair to the record URL.
     */
    public static void postTypedRecord(String value, String valueType, CachedStringCallback callback) {
        String url = AppConfig.getPostRecordUrl();
        Map<String, String> params = new HashMap<>();
        params.put("id", value);
        params.put("type", valueType);
        String p = buildSignedBody(params);
        postJson(url, p, callback);
    }


    /**
     * The code is placed into the URL by AppConfig.getUserByCodeUrl and fetched through
     * guardedGetRequest with its flag set to true.
     */
    public static void loadByCode(String orderId, CachedStringCallback callback) {
        String url = AppConfig.getUserByCodeUrl(orderId);
        guardedGetRequest(url, true, callback);
    }

    // 活跃值（score）
    public static void getScore(String userId, CachedStringCallback callback) {
        // The user id is passed as the code for loadByCode.
        loadByCode(userId, callback);
    }

    /**
     * The search key is placed into the URL by UserUrls, and only the paging values go as query
     * parameters.
     */
    public static void loadPagedByKey(String searchKey, String page, String pageSize, StringCallback callback) {
        String url = UserUrls.getFriendMessageListUrl(searchKey);
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithParams(url, params, callback);
    }

    /**
     * Looks up friends among the given mobile numbers for the session user. mobiles must not be
     * null.
     */
    public static void loadFriendsByMobiles(List<String> mobiles, CachedGenericCallback<FriendListModel> callback) {
        String url = AppConfig.getFriendsByMobilesUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        // The list is sent as its toString text; for the standard list types, elements a and b
        // become "[a, b]", without quotes.
        params.put("mobiles", mobiles.toString());
        getWithParams(url, params, callback);
    }

    /**
     * Pages VIP accounts for an area with optional filters. dicValue is sent only when non-empty,
     * groupcodes only when codes has entries, and isFans or isAnswers only when its flag is true,
     * in which case the value is "true".
     */
    public static void loadVipAccounts(String areaCode, ArrayList<String> codes, int page, int pageSize, boolean isfans, boolean isAnswered, String dicValue, CachedGenericCallback<VipAccount> callback) {
        String url = AppConfig.getVipAccountsUrl();
        Map params = new HashMap();
        params.put("areacode", areaCode);
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        if (!CommonUtils.isEmptyValue(dicValue))
            params.put("dicValue", dicValue);
        params.put("userid", UserSession.getUserId());
        if (codes != null && codes.size() > 0) {
            // Codes are sent as a single JSON array string, e.g. ["01","02"], rather than as
            // repeated parameters.
            JSONArray arr = new JSONArray();
            for (String code : codes) {
                arr.add(code);
            }
            params.put("groupcodes", arr.toJSONString());
        }
        if (isfans)
            params.put("isFans", isfans + "");
        if (isAnswered)
            params.put("isAnswers", isAnswered + "");

        getWithParams(url, params, callback);
    }

    /**
     * Overload with both flags off and an empty dicValue.
     */
    public static void loadVipAccounts(String areaCode, ArrayList<String> codes, int page, int pageSize, CachedGenericCallback<VipAccount> callback) {
        loadVipAccounts(areaCode, codes, page, pageSize, false, false, "", callback);
    }

    /**
     * 同步获取融云 token，在后台线程调用；返回服务端的原始应答（data.taken 为 token）
     */
    public static String newPostBuilder() throws Exception {
        // Blocks until executeGetString returns, and any exception it throws propagates to the
        // caller.
        return executeGetString(UserUrls.getRongYunTokenUrl());
    }

}
