/*
 * Static request helpers on top of ApiClient that turn caller arguments and UserSession data into
 * HTTP calls for publishing posts, jobs, assets and issues, for loading lists and detail pages,
 * and for submitting comments, remarks and process steps. Reads mostly take a base URL from
 * AppConfig or RegionUrls, extend it with buildHtmlPath segments and send a query map through
 * getWithParams or getRequest. Writes mostly fill a fastjson JSONObject or a String map, pass it
 * through buildSignedJson or buildSignedBody, and post the result with postJson. Several methods
 * read the user id, nickname, mobile or position from UserSession, so that session must be filled
 * before they are called. Some take a type or area argument that switches them to the area
 * variants postJsonWithArea or getRequestForArea. The class keeps no state of its own, and every
 * result arrives only through the callback passed in.
 */
package com.lanvatia.nflib.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RegionUrls;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CommunityRegisterModel;
import com.lanvatia.nflib.model.FormsBean;
import com.lanvatia.nflib.model.ResidentRequirementModel;
import com.lanvatia.nflib.model.ServiceRecordModel;
import com.lanvatia.nflib.utils.CommonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务相关的网络请求合集
 */
public class ServiceRequests extends ApiClient {
    /**
     * The item id becomes the single path segment after the detail base URL, with no query
     * parameters, so an empty userId still yields a request on the bare base path plus whatever
     * buildHtmlPath adds for an empty segment.
     */
    public static void loadById2(String userId, CachedStringCallback callback) throws AppException {
        String urlPath = AppConfig.getItemDetailUrl();
        urlPath = buildHtmlPath(urlPath, new String[]{userId});
        getRequest(urlPath, callback);
    }

    /**
     * Builds a two-segment path, userId then the literal "list", and sends page, pagesize and type
     * as query parameters; all three are put even when null or empty, so callers must supply valid
     * paging strings.
     */
    public static void loadTypeList(String userId, String page, String pagesize, String type, CachedStringCallback callback)
            throws JSONException {
        String urlPath = AppConfig.getTypeListUrl();
        Map<String, String> params = new HashMap<>();
        urlPath = buildHtmlPath(urlPath, new String[]{userId, "list"});
        params.put("page", page);
        params.put("pagesize", pagesize);
        params.put("type", type);
        getWithParams(urlPath, params, callback);
    }

    /**
     * Same shape as loadById2 but against the simple-detail base URL: the id is the only path
     * segment and the response goes straight to the callback.
     */
    public static void loadSimpleById(String userId, CachedStringCallback callback) throws  AppException {
        String urlPath = AppConfig.getSimpleDetailUrl();
        urlPath = buildHtmlPath(urlPath, new String[]{userId});
        getRequest(urlPath, callback);
    }

    /**
     * Unlike loadStatusPage, this null-checks status before the empty check, so both null and ""
     * leave the status filter out and the server sees only paging parameters.
     */
    public static void loadStatusListByProcess(String id, String page, String pageSize, String status, CachedStringCallback callback) throws
            JSONException {
        String urlPath = AppConfig.getStatusPageUrl();
        Map<String, String> params = new HashMap<>();
        urlPath = buildHtmlPath(urlPath, new String[]{id, "list"});
        params.put("page", page);
        params.put("pagesize", pageSize);
        // Guard order matters: the null test must run first, otherwise equals on a null status
        // would throw before the request is sent.
        if (status != null && !(status.equals(""))) {
            params.put("status", status);
        }
        getWithParams(urlPath, params, callback);
    }

    /**
     * Sends a meeting as JSON; the display name comes from UserSession rather than from the
     * caller, and issueids is placed as the raw list so it serialises as a JSON array.
     */
    public static void publishMeeting(String title, String userid, String content, String starttime, String address,
                                      String contact, String tel, String region, List issueids,
                                      CachedStringCallback callback) {
        String urlPath = AppConfig.getMeetingAddUrl();
        String userName = UserSession.getNickname();
        JSONObject params = new JSONObject();
        params.put("title", title);
        params.put("userid", userid);
        params.put("content", content);
        // Appends seconds to the caller's minute-precision time, so a starttime ending in "09:30"
        // is sent ending in "09:30:00"; callers must therefore pass the value without seconds or
        // it ends with a doubled suffix.
        params.put("starttime", starttime + ":00");
        params.put("address", address);
        params.put("username", userName);
        params.put("tel", tel);
        params.put("region", region);
        params.put("contact", contact);
        params.put("issueids", issueids);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Publishes equipment through the shared info-publish endpoint, adding map coordinates and a
     * classification code to the common content, user, images, theme and area fields.
     */
    public static void publishEquipment(String classify, String areacode, String content, String userid,
                                        List images, String themealias, double x, double y, String address,
                                        String equipname, String contact, String tel, String classifyCode,
                                        CachedStringCallback callback) {
        String urlPath = AppConfig.getInfoPublishUrl();
        JSONObject params = new JSONObject();
        // classify must not be null because equals is called on it; an empty string only keeps the
        // classify key out of the JSON.
        if (!classify.equals("")) {
            params.put("classify", classify);
        }
        params.put("content", content);
        params.put("userid", userid);
        params.put("images", images);
        params.put("themealias", themealias);
        params.put("areacode", areacode);
        params.put("contact", contact);
        params.put("tel", tel);
        params.put("x", x);
        params.put("y", y);
        params.put("address", address);
        params.put("classifycode", classifyCode);
        // An empty equipment name is replaced with the fixed value "noname", so the equipname key
        // is present in every request this method builds.
        if (CommonUtils.isEmptyValue(equipname)) {
            params.put("equipname", "noname");
        } else {
            params.put("equipname", equipname);
        }
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Posts a classified entry to the info-publish endpoint; ispublic is forwarded as given and
     * classify must be non-null for the same reason as in publishEquipment.
     */
    public static void publishClassified(String classify, String classifyCode,
                                         String content,
                                         List images, List attachmentid, String userid, String areacode,
                                         String themealias, String ispublic,
                                         CachedStringCallback callback) {
        String urlPath = AppConfig.getInfoPublishUrl();
        JSONObject params = new JSONObject();
        if (!classify.equals("")) {
            params.put("classify", classify);
        }
        // Attachments switch the entry type: a non-empty list sets infotype to "2" and adds the
        // list, while null or an empty list sends neither key.
        if (attachmentid != null && attachmentid.size() > 0) {
            params.put("infotype", "2");
            params.put("attachmentid", attachmentid);
        }
        params.put("content", content);
        params.put("userid", userid);
        params.put("images", images);
        params.put("themealias", themealias);
        params.put("areacode", areacode);
        params.put("classifycode", classifyCode);
        params.put("ispublic", ispublic);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Publishes an article that may point to an existing entry through fid; the caller chooses
     * infotype directly instead of having it derived from attachments as in publishClassified.
     */
    public static void publishArticle(String infoid, String classify, String areacode,
                                      String content, String userid,
                                      List images, String themealias, List attachmentid, String infotype,
                                      String title, String url, String thumbnail,
                                      CachedStringCallback callback) {
        String urlPath = AppConfig.getInfoPublishUrl();
        JSONObject params = new JSONObject();
        if (!classify.equals(""))
            params.put("classify", classify);
        // The infoid argument is sent under the key fid, and only when CommonUtils.isEmptyValue
        // reports it as non-empty.
        if (!CommonUtils.isEmptyValue(infoid))
            params.put("fid", infoid);
        if (attachmentid != null && attachmentid.size() > 0) {
            params.put("attachmentid", attachmentid);
        }
        params.put("infotype", infotype);
        // TextUtils.isEmpty treats null and "" alike, so title and thumbnail are simply left out
        // when absent, whereas url is put unconditionally.
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (!TextUtils.isEmpty(thumbnail)){
            params.put("thumbnail", thumbnail);
        }
        params.put("url", url);
        params.put("content", content);
        params.put("userid", userid);
        params.put("images", images);
        params.put("themealias", themealias);
        params.put("areacode", areacode);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Variant of publishArticle for planning content: the theme alias is fixed rather than taken
     * from the caller, and an activity id and the session's mobile number may be attached.
     */
    public static void publishPlanArticle(String classify, String classifyCode, String infoid,
                                          String areacode,
                                          String content, String userid,
                                          List images, List attachmentid, String infotype,
                                          String title, String url, String activityId,
                                          String thumbnail,
                                          CachedStringCallback callback) {
        String urlPath = AppConfig.getInfoPublishUrl();
        JSONObject params = new JSONObject();
        if (!CommonUtils.isEmptyValue(infoid)) {
            params.put("fid", infoid);
        }
        if (!CommonUtils.isEmptyValue(classify)) {
            params.put("classify", classify);
        }
        if (!TextUtils.isEmpty(classifyCode)) {
            params.put("classifycode", classifyCode);
        }
        params.put("themealias", "cunzhuangguihua");
        if (attachmentid != null && attachmentid.size() > 0) {
            params.put("attachmentid", attachmentid);
        }
        params.put("infotype", infotype);
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (!TextUtils.isEmpty(thumbnail)) {
            params.put("thumbnail", thumbnail);
        }
        params.put("url", url);
        // The activityId argument is sent under the key topicId, only when non-empty.
        if (!TextUtils.isEmpty(activityId)) {
            params.put("topicId", activityId);
        }
        params.put("content", content);
        params.put("userid", userid);
        params.put("images", images);
        params.put("areacode", areacode);
        // The phone number is read from UserSession twice, once for the emptiness test and once
        // for the value, so tel is added only when the session actually holds a mobile.
        if (!TextUtils.isEmpty(UserSession.getMobile()))
            params.put("tel", UserSession.getMobile());
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Local posts carry the device position from UserSession.currentPosition, which must therefore
     * be non-null when this is called or the field access throws.
     */
    public static void publishLocalPost(String classify, String classifyCode, String areacode,
                                        String content, String userid, List images,
                                        String themealias,
                                        CachedStringCallback callback) {
        String urlPath = AppConfig.getInfoPublishUrl();
        JSONObject params = new JSONObject();
        if (!CommonUtils.isEmptyValue(classify)) {
            params.put("classify", classify);
        }

        if (!CommonUtils.isEmptyValue(classifyCode)) {
            params.put("classifycode", classifyCode);
        }
        params.put("areacode", areacode);
        params.put("content", content);
        params.put("userid", userid);
        params.put("images", images);
        params.put("themealias", themealias);
        // x is filled from the latitue field and y from longitude, the same pairing used in
        // publishPost, so any server-side reading of x and y must match this order.
        params.put("x", UserSession.currentPosition.latitue);
        params.put("y", UserSession.currentPosition.longitude);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Unlike the other publish methods the user id is not a parameter but read from UserSession,
     * and title and tel are always put even when null.
     */
    public static void publishPost(String classify, String classifyCode,
                                   String areacode, String content, List images, String themealias,
                                   String title, String tel,
                                   CachedStringCallback callback) {
        String urlPath = AppConfig.getInfoPublishUrl();
        JSONObject params = new JSONObject();
        if (!CommonUtils.isEmptyValue(classify)) {
            params.put("classify", classify);
        }
        if (!CommonUtils.isEmptyValue(classifyCode)) {
            params.put("classifycode", classifyCode);
        }
        params.put("areacode", areacode);
        params.put("content", content);
        params.put("userid", UserSession.getUserId());
        params.put("images", images);
        params.put("title", title);
        params.put("tel", tel);

        params.put("themealias", themealias);
        params.put("x", UserSession.currentPosition.latitue);
        params.put("y", UserSession.currentPosition.longitude);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Convenience overload that forwards every argument unchanged and passes null for the label
     * list.
     */
    public static void publishJob(String themealias, String classify, String classifyCode, String fid, String areacode,
                                  String title, String content, String userid, List images, List attachmentid,
                                  String jobs, String salary, List welfareids, List introduceids, String contact,
                                  String tel,
                                  CachedStringCallback callback) {
        publishJobWithLabels(themealias, classify, classifyCode, fid, areacode, title, content, userid, images,
                attachmentid, jobs, salary, welfareids, introduceids, contact, tel, null, callback);
    }

    /**
     * Job posting builder; optional keys fid, classify, welfareids and introduceids are added only
     * when present, while classifycode, title, salary, contact, tel and lableids are put as given.
     */
    public static void publishJobWithLabels(String themealias, String classify, String classifyCode, String fid,
                                            String areacode, String title, String content, String userid, List images,
                                            List attachmentid, String jobs, String salary, List welfareids,
                                            List introduceids, String contact, String tel, List<String> lableids,
                                            CachedStringCallback callback) {
        String urlPath = AppConfig.getInfoPublishUrl();
        JSONObject params = new JSONObject();
        if (!CommonUtils.isEmptyValue(fid)) {
            params.put("fid", fid);
        }
        if (!CommonUtils.isEmptyValue(classify)) {
            params.put("classify", classify);
        }
        params.put("classifycode", classifyCode);
        params.put("themealias", themealias);
        if (attachmentid != null && attachmentid.size() > 0) {
            params.put("infotype", "2");
            params.put("attachmentid", attachmentid);
        }
        params.put("title", title);
        params.put("content", content);
        params.put("userid", userid);
        params.put("images", images);
        params.put("areacode", areacode);
        // A missing job count defaults to "1", so a null or empty jobs argument still produces a
        // jobs entry of "1".
        if (TextUtils.isEmpty(jobs))
            params.put("jobs", "1");
        else
            params.put("jobs", jobs);
        params.put("salary", salary);
        if (welfareids != null && welfareids.size() > 0)
            params.put("welfareids", welfareids);
        if (introduceids != null && introduceids.size() > 0)
            params.put("introduceids", introduceids);
        params.put("contact", contact);
        params.put("tel", tel);
        // lableids is put even when null, which is the case for every call that arrives through
        // publishJob.
        params.put("lableids", lableids);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Minimal publish call: only theme, title, content, user, images and area are sent, with no
     * classification, attachment or optional-key checks.
     */
    public static void publishTheme(String themealias, String areacode,
                                    String title, String content, String userid, List images,
                                    CachedStringCallback callback) {
        String urlPath = AppConfig.getInfoPublishUrl();
        JSONObject params = new JSONObject();
        params.put("themealias", themealias);
        params.put("title", title);
        params.put("content", content);
        params.put("userid", userid);
        params.put("images", images);
        params.put("areacode", areacode);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Publishes a theme entry with an optional list of ideal ids; the attachment rule matches
     * publishClassified, where a non-empty list also sets infotype to "2".
     */
    public static void publishIdeal(String themealias, String classify, String classifyCode, String infoid,
                                    String areacode,
                                    String title, String content, String userid, List images,
                                    List attachmentid, List ideals, CachedStringCallback callback) {
        String urlPath = AppConfig.getInfoPublishUrl();
        JSONObject params = new JSONObject();
        if (!CommonUtils.isEmptyValue(infoid)) {
            params.put("fid", infoid);
        }

        if (!CommonUtils.isEmptyValue(classify)) {
            params.put("classify", classify);
        }

        params.put("classifycode", classifyCode);
        params.put("themealias", themealias);
        if (attachmentid != null && attachmentid.size() > 0) {
            params.put("infotype", "2");
            params.put("attachmentid", attachmentid);
        }
        params.put("title", title);
        params.put("content", content);
        params.put("userid", userid);
        params.put("images", images);
        params.put("areacode", areacode);
        // The ideals argument is sent under the key idealids, and only when the list has at least
        // one element.
        if (ideals != null && ideals.size() > 0) {
            params.put("idealids", ideals);
        }
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Sends an empty parameter map, so the only variable part of the request is the single path
     * segment built from param.
     */
    public static void requestList(String param, CachedStringCallback callback) {
        String urlPath = AppConfig.getConditionListUrl();
        Map<String, String> params = new HashMap<>();
        getWithParams(buildHtmlPath(urlPath, new String[]{param}), params, callback);
    }

    /**
     * Uses RegionUrls instead of AppConfig for the address and accepts a plain StringCallback; the
     * form list is put as-is and serialised by fastjson as a JSON array of its beans.
     */
    public static void submitForms(String userId, String areacode, List<FormsBean.Form> list,
                                   StringCallback callback) {
        String urlPath = RegionUrls.getFormSubmitUrl();
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("areacode", areacode);
        params.put("list", list);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * The id is baked into the URL by AppConfig.getPageListUrl instead of buildHtmlPath, and
     * paging travels as query parameters.
     */
    public static void loadPageList(String id, String page, String pageSize, StringCallback callback) {
        String urlPath = AppConfig.getPageListUrl(id);
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithParams(urlPath, params, callback);
    }

    /**
     * Loads circle messages with neither theme filter nor area type, which makes
     * loadCircleMessages take the plain postJson branch.
     */
    public static void loadByCircle(String circleId, String userId, CachedStringCallback cb) {
        loadCircleMessages(circleId, userId, "", "", cb);
    }

    /**
     * Theme-filtered circle load; the empty type keeps the request on the default postJson route.
     */
    public static void loadCircleMessagesByTheme(String circleId, String userId, String themeAlias,
                                                 StringCallback callback) {
        loadCircleMessages(circleId, userId, themeAlias, "", callback);
    }

    /**
     * Common path for the circle loaders: circleid and userid are always sent, themealias only
     * when non-empty, and the body is built once before the route is chosen.
     */
    public static void loadCircleMessages(String circleId, String userId, String themeAlias, String type,
                                          StringCallback callback) {
        String urlPath = AppConfig.getCircleInfoUrl();
        Map<String, String> params = new HashMap<>();
        params.put("circleid", circleId);
        params.put("userid", userId);
        if (!CommonUtils.isEmptyValue(themeAlias)) {
            params.put("themealias", themeAlias);
        }
        String body = buildSignedBody(params);
        // An empty type posts normally; any other value is handed to postJsonWithArea as its area
        // argument together with the same body.
        if (TextUtils.isEmpty(type)) {
            postJson(urlPath, body, callback);
        } else {
            postJsonWithArea(urlPath, type, body, callback);
        }
    }

    /**
     * Shortcut that passes an empty type, so loadThemeListByUrl issues a plain getRequest.
     */
    public static void loadThemeList(String column, String themeAlias, CachedStringCallback cb) {
        loadThemeListByUrl(column, "", themeAlias, cb);
    }

    /**
     * The theme alias is concatenated onto the path by hand without any encoding, so a null alias
     * becomes the text "null" and reserved characters reach the URL unchanged; a non-empty type
     * routes through getRequestForArea.
     */
    public static void loadThemeListByUrl(String column, String type, String themeAlias, CachedStringCallback cb) {
        String urlPath = AppConfig.getThemeInfoUrl();
        urlPath = buildHtmlPath(urlPath, new String[]{column});
        urlPath += ("?themealias=" + themeAlias);
        if (TextUtils.isEmpty(type)) {
            getRequest(urlPath, cb);
        } else {
            getRequestForArea(urlPath, type, cb);
        }
    }

    /**
     * Same URL base and column segment as loadThemeListByUrl but with no theme alias query and no
     * area routing.
     */
    public static void loadByCode(String column, CachedStringCallback cb) {
        String urlPath = AppConfig.getThemeInfoUrl();
        urlPath = buildHtmlPath(urlPath, new String[]{column});
        getRequest(urlPath, cb);
    }

    /**
     * Two path segments, column then status, followed by a query string assembled by hand; every
     * value, including the session user id, is concatenated as-is, so nulls appear as "null" and
     * nothing is encoded.
     */
    public static void loadPartyBranchList(String column, String page, String pageSize, String status, String
            partyBranchId, String classifyCode, CachedStringCallback cb) throws AppException {
        String urlPath = AppConfig.getPartyBranchInfoUrl();
        urlPath = buildHtmlPath(urlPath, new String[]{column, status});
        urlPath += ("?page=" + page + "&pagesize=" + pageSize + "&" + "partybranchid=" + partyBranchId + "&" + "classifycode=" +
                classifyCode + "&userid=" + UserSession.getUserId());
        getRequest(urlPath, cb);
    }

    /**
     * Remark bodies go through buildSignedBody from a String map, and the user id is taken from
     * UserSession; replyId is put even when null or empty.
     */
    public static void submitRemark(String content, String remarkType, String infoid, String replyId, CachedStringCallback
            callback) {
        String urlPath = AppConfig.getRemarkAddUrl();
        Map<String, String> params = new HashMap<>();
        params.put("remarktype", remarkType);
        params.put("content", content);
        params.put("infoid", infoid);
        params.put("replyid", replyId);
        params.put("userid", UserSession.getUserId());
        postJson(urlPath, buildSignedBody(params), callback);
    }

    /**
     * The processValue argument is sent under the key process_value with an underscore, unlike
     * submitProcess, which uses processvalue.
     */
    public static void submitProcessValue(String id, String userId, String process, String processValue, CachedStringCallback
            callback) {
        String urlPath = AppConfig.getProcessUpdateUrl();
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", userId);
        params.put("process", process);
        params.put("process_value", processValue);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Identity fields come from UserSession; buType must be non-null because equals is called on
     * it.
     */
    public static void submitButtonAction(String buType, String buId, CachedStringCallback callback) {
        String userId = UserSession.getUserId();
        String userName = UserSession.getNickname();
        String urlPath = AppConfig.getBusinessActionUrl();
        JSONObject params = new JSONObject();
        params.put("username", userName);
        params.put("userid", userId);
        // Only the "meeting" business type gets the extra meetingid key, which repeats buId; every
        // other type sends just butype and buid.
        if (buType.equals("meeting"))
            params.put("meetingid", buId);
        params.put("butype", buType);
        params.put("buid", buId);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * All fields, including null ones, are put without checks, and the attachment ids travel as a
     * list under attachid.
     */
    public static void submitResolution(String username, String title, String content, String issueId, String userId,
                                        String meetingId,
                                        String resolutionId, ArrayList<String> attachid, CachedStringCallback callback) {
        String urlPath = AppConfig.getResolutionAddUrl();
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("title", title);
        params.put("content", content);
        params.put("issueid", issueId);
        params.put("userid", userId);
        params.put("meetingid", meetingId);
        params.put("resolutionid", resolutionId);
        params.put("attachid", attachid);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Comment author id, nickname and head image are read from UserSession at call time;
     * commenttype is fixed to "0" and the result goes to a CachedGenericCallback instead of a
     * string callback.
     */
    public static void postComment(String content, String buId, String buType, CachedGenericCallback callback) {
        String urlPath = AppConfig.getCommentAddUrl();
        String userid = UserSession.getUserId();
        String nickname = UserSession.getNickname();
        String headImg = UserSession.getHeadImg();
        JSONObject params = new JSONObject();

        params.put("content", content);
        params.put("buId", buId);
        params.put("buType", buType);
        params.put("commenttype", "0");
        params.put("adduserid", userid);
        params.put("addusername", nickname);
        params.put("headimg", headImg);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * The id is used twice: once as the path segment and once as the id query parameter.
     */
    public static void loadById(String id, CachedStringCallback callback) {
        String urlPath = AppConfig.getServiceDetailUrl();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        getWithParams(buildHtmlPath(urlPath, new String[]{id}), params, callback);
    }

    /**
     * Cursor paging: instead of a page number the caller passes the last seen id, and results come
     * from the party-branch info base with a trailing "page" segment.
     */
    public static void loadLastIdPage(String circleId, String lastid, String pagesize, String status, String
            classifyCode,
                                      String
            suffiex, CachedStringCallback cb) {
        String urlPath = AppConfig.getPartyBranchInfoUrl();
        // When status is empty, suffiex takes its place as the middle segment, so status "" with
        // suffiex "done" yields the segments circleId, "done", "page".
        urlPath = buildHtmlPath(urlPath,
                new String[]{circleId, CommonUtils.isEmptyValue(status) ? suffiex : status, "page"});
        try {
            // Query values are concatenated unencoded and partybranchid is always sent with an
            // empty value.
            urlPath = urlPath + "?lastid=" + lastid + "&pagesize=" + pagesize + "&userid=" + UserSession.getUserId() +
                    "&" +
                    "classifycode=" + classifyCode + "&partybranchid=";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // suffiex is also passed as the tag to getRequestTagged, so requests for different
        // suffixes can be told apart by that tag.
        getRequestTagged(urlPath, cb, suffiex);
    }

    /**
     * status must be non-null because equals is called on it directly; "" drops the status filter.
     */
    public static void loadStatusPage(String id, String page, String pageSize, String status,
                                      CachedStringCallback callback) throws JSONException {
        String urlPath = AppConfig.getStatusInfoUrl();
        Map<String, String> params = new HashMap<>();
        urlPath = buildHtmlPath(urlPath, new String[]{id, "list"});
        params.put("page", page);
        params.put("pagesize", pageSize);
        if (!status.equals("")) {
            params.put("status", status);
        }
        getWithParams(urlPath, params, callback);
    }

    /**
     * Detail request on the status base: the id is the path segment and the current session user
     * id is added as a query parameter.
     */
    public static void loadStatusDetail(String id, CachedStringCallback callback) throws JSONException {
        String urlPath = AppConfig.getStatusInfoUrl();
        Map<String, String> params = new HashMap<>();
        urlPath = buildHtmlPath(urlPath, new String[]{id});
        params.put("userid", UserSession.getUserId());
        getWithParams(urlPath, params, callback);
    }

    /**
     * The request type picks the URL through AppConfig.getActivityListUrl; the isFinshed value is
     * sent under starttime and tag under templateCode, each only when non-empty.
     */
    public static void loadStartedActivities(String isFinshed, String tag, String requesttype, String page, String
            pagesize,
                                             StringCallback callback) {
        String urlPath = AppConfig.getActivityListUrl(requesttype);
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        if (!CommonUtils.isEmptyValue(isFinshed)) {
            params.put("starttime", isFinshed);
        }
        if (!CommonUtils.isEmptyValue(tag)) {
            params.put("templateCode", tag);
        }
        getWithParams(urlPath, params, callback);
    }

    /**
     * Column listing with the db value and "list" as path segments and paging only.
     */
    public static void loadColumnPage(String db, String page, String pageSize, CachedStringCallback cb) {
        String urlPath = AppConfig.getColumnListUrl();
        Map<String, String> params = new HashMap<>();
        urlPath = buildHtmlPath(urlPath, new String[]{db, "list"});
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithParams(urlPath, params, cb);
    }

    /**
     * Same endpoint as loadColumnPage but narrowed to one column: columnid is added and type is
     * fixed to "1".
     */
    public static void loadColumnList(String db, String columnId, String page, String pageSize
            , CachedStringCallback cb) {
        String urlPath = AppConfig.getColumnListUrl();
        Map<String, String> params = new HashMap<>();
        urlPath = buildHtmlPath(urlPath, new String[]{db, "list"});
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("columnid", columnId);
        params.put("type", "1");
        getWithParams(urlPath, params, cb);
    }

    /**
     * Delegates with an empty type, so the request uses plain postJson; the buType argument lands
     * in the buId position and is therefore sent as id.
     */
    public static void loadCommentsByUser(String userid, String buType, CachedStringCallback cb) {
        loadCommentsByUserAndId(userid, buType, "", cb);
    }

    /**
     * Posts userid and id as JSON; a non-empty type selects postJsonWithArea with type as the
     * area, otherwise postJson is used.
     */
    public static void loadCommentsByUserAndId(String userId, String buId, String type, CachedStringCallback callback) {
        String urlPath = AppConfig.getInfoDetailUrl();
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("id", buId);
        if (TextUtils.isEmpty(type))
            postJson(urlPath, buildSignedJson(params), callback);
        else
            postJsonWithArea(urlPath, type, buildSignedJson(params), callback);
    }

    /**
     * The integer paging arguments become strings by concatenation, so page 2 and pageSize 20 are
     * sent as "2" and "20"; all other values are put even when null.
     */
    public static void loadStatusList(String areacode, String type, String status, int page, int pageSize
            , StringCallback callback) {
        String urlPath = RegionUrls.getAssetListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("type", type);
        params.put("status", status);
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        getWithParams(urlPath, params, callback);
    }

    /**
     * 提交资产
     */
    public static void publishAssets(String id, String assetsStatus, String assetsType, String isMortgage,
                                     String contractTime, String title, String userid, String price,
                                     String priceUnit, String cover, String coverUnit, String areacode,
                                     String region, String address, String contact, String tel, String
                                             description, List imgs,
                                     CachedStringCallback callback) {
        // id must be non-null since equals is called on it; an empty id omits the key while every
        // other asset field is sent as given, and the images list is put under imgs.
        JSONObject params = new JSONObject();
        String urlPath = AppConfig.getAssetsSaveUrl();
        if (!id.equals("")) {
            params.put("id", id);
        }
        params.put("assetsStatus", assetsStatus);
        params.put("assetsType", assetsType);
        params.put("isMortgage", isMortgage);
        params.put("contractTime", contractTime);
        params.put("title", title);
        params.put("userid", userid);
        params.put("price", price);
        params.put("priceUnit", priceUnit);
        params.put("cover", cover);
        params.put("coverUnit", coverUnit);
        params.put("areacode", areacode);
        params.put("region", region);
        params.put("address", address);
        params.put("contact", contact);
        params.put("tel", tel);
        params.put("imgs", imgs);
        params.put("description", description);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * Area and user id are placed into the URL by AppConfig.getCunjianjieUrl; year and month
     * filter only when non-empty, and isCunjianjie is always "1".
     */
    public static void loadCunjianjieList(int page, int pageSize, String userId, String areacode, String year
            , String month, CachedStringCallback callback) {
        String urlPath = AppConfig.getCunjianjieUrl(areacode, userId);
        Map<String, String> params = new HashMap<>();
        if (!CommonUtils.isEmptyValue(year))
            params.put("year", year);
        if (!CommonUtils.isEmptyValue(month))
            params.put("month", month);
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        params.put("isCunjianjie", "1");

        getWithParams(urlPath, params, callback);
    }

    public static void loadCountWays(String type, String areacode, String requestParams, String countWays,
                                     StringCallback callback) {
        String urlPath = AppConfig.getCountUrl();
        // Fills the {areacode}, {requestparams} and {type} placeholders of the URL template by
        // plain text replacement; String.replace throws a NullPointerException if any of the three
        // arguments is null.
        urlPath = urlPath.replace("{areacode}", areacode).replace("{requestparams}", requestParams).replace("{type}", type);
        Map<String, String> params = new HashMap<>();
        params.put("countways", countWays);
        getWithParams(urlPath, params, callback);
    }

    //  证件号查询
    public static void loadIdCardRecords(String userId, String year, String idCard, StringCallback callback) {
        // All three lookup values are sent as query parameters without checks; idCard travels in
        // the URL query.
        String urlPath = AppConfig.getIdCardRecordUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("year", year);
        params.put("idCard", idCard);
        getWithParams(urlPath, params, callback);
    }

    // 查询详情
    public static void loadByIdCallback(String userId, StringCallback callback) {
        // The userId argument is sent under the key id, so callers pass the record id here.
        String urlPath = AppConfig.getRecordDetailUrl();
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        getWithParams(urlPath, params, callback);
    }

    public static void loadByUserCallback(String userId, StringCallback callback) {
        // Single-field JSON post of the user id; the response goes to a plain StringCallback.
        JSONObject params = new JSONObject();
        String urlPath = AppConfig.getUserCodeUrl();
        params.put("userid", userId);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    public static void loadByAreaAndName(String contentType, String userId, StringCallback callback) {
        // RegionUrls builds the URL from both arguments; an empty ordered map is passed with the
        // flag true to guardedGetWithParams.
        String urlPath = RegionUrls.getMenuUrl(contentType, userId);
        guardedGetWithParams(urlPath, new LinkedHashMap<String, String>(), true, callback);
    }

    /**
     * Registration payload is taken from the model and its result bean, whose id and code fill
     * classifyid and classifycode; getResultBean must not return null or the field access throws.
     */
    public static void submitCommunityRegister(CommunityRegisterModel model, CachedStringCallback callback) {
        String urlPath = AppConfig.getCommunityRegisterUrl();
        JSONObject params = new JSONObject();
        params.put("partymemberid", model.getPartymemberid());
        params.put("partybranchid", model.getPartybranchid());
        params.put("partycode", model.getPartycode());
        params.put("region", model.getRegion());
        params.put("userid", UserSession.getUserId());
        params.put("classifyid", model.getResultBean().id);
        params.put("classifycode", model.getResultBean().code);

        // id is sent only when the model already carries a report id; without one the key is
        // absent.
        if (!TextUtils.isEmpty(model.getReportId()))
            params.put("id", model.getReportId());
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * The ispraise value becomes the path segment and buId is appended by hand as the userid
     * query, while the parameter map stays empty.
     */
    public static void loadByUserId(String ispraise, String buId, CachedStringCallback callback) throws AppException {
        String urlPath = AppConfig.getUserInfoUrl();
        Map<String, String> params = new HashMap<>();
        urlPath = buildHtmlPath(urlPath, new String[]{ispraise});
        getWithParams(urlPath + "?userid=" + buId, params, callback);
    }

    /**
     * AppConfig.getPartyListUrl embeds the party code in the URL, and no query parameters are
     * added.
     */
    public static void loadByPartyCode(String partycode, StringCallback cb) {
        String urlPath = AppConfig.getPartyListUrl(partycode);
        Map<String, String> params = new HashMap<>();
        getWithParams(urlPath, params, cb);
    }

    // 删除圈子信息
    public static void loadCircleTheme(String id, String userId, String type, StringCallback callback) {
        // Despite its name this posts id, userid and type to the circle delete endpoint as a body
        // from buildSignedBody.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userid", userId);
        params.put("type", type);
        postJson(AppConfig.getCircleDeleteUrl(), buildSignedBody(params), callback);
    }

    public static void removeById(String id, CachedStringCallback callback) {
        // Removal always names the current session user as userid alongside the item id.
        String urlPath = AppConfig.getItemRemoveUrl();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        postJson(urlPath, buildSignedBody(params), callback);
    }

    // 服务记录--添加
    public static void submitServiceRecord(ServiceRecordModel model, CachedStringCallback callback) {
        // Service-record fields come from the model and its result bean, with the bean's code and
        // id under classifyTypeCode and classifyTypeId; the user id is taken from UserSession.
        String urlPath = AppConfig.getServiceRecordAddUrl();
        JSONObject params = new JSONObject();
        params.put("reportid", model.getReportid());
        params.put("servicetime", model.getServicetime());
        params.put("servicecontent", model.getServicecontent());
        params.put("attachid", model.getAttachid());
        params.put("classifyTypeCode", model.getResultBean().code);
        params.put("classifyTypeId", model.getResultBean().id);
        params.put("userid", UserSession.getUserId());
        params.put("serviceRegion", model.getServiceRegion());
        postJson(urlPath, buildSignedJson(params), callback);
    }

    public static void deleteById(String id, CachedStringCallback callback) {
        // JSON variant of removal: id plus the session user id, sent through buildSignedJson
        // rather than buildSignedBody.
        String urlPath = AppConfig.getInfoDeleteUrl();
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * The id list is put as a JSON array under ids together with the session user id.
     */
    public static void submitByIds(List<String> ids, CachedStringCallback callback) throws JSONException {
        String urlPath = AppConfig.getIdsSubmitUrl();
        JSONObject params = new JSONObject();
        params.put("ids", ids);
        params.put("userid", UserSession.getUserId());
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * AppConfig.getPathUrl builds the whole address from db and suffiex; the query map is empty.
     */
    public static void loadByPath(String db, String suffiex, StringCallback cb) {
        String urlPath = AppConfig.getPathUrl(db, suffiex);
        getWithParams(urlPath, new HashMap<String, String>(), cb);
    }

    public static void fetchByAreaCode(String areacode, StringCallback callback) {
        // Region item lookup where the area code lives in the URL built by RegionUrls and no query
        // parameters are sent.
        String urlPath = RegionUrls.getRegionItemUrl(areacode);
        getWithParams(urlPath, new LinkedHashMap<String, String>(), callback);
    }

    public static void loadByYear(String year, String status, CachedStringCallback callback) {
        String urlPath = AppConfig.getYearReportUrl();
        Map<String, String> params = new HashMap<>();
        // The status argument is sent under the key areacode next to the year.
        params.put("year", year);
        params.put("areacode", status);
        getWithParams(urlPath, params, callback);
    }

    public static void submitProcess(String id, String title, String content, List<String> attachid, String
            region, String secondedNum,
                                     String userId, String process, String processValue,
                                     CachedStringCallback callback) throws AppException {
        // id, process and processValue must be non-null because equals is called on each;
        // secondedNum is the only optional value that is null-checked.
        String urlPath = AppConfig.getProcessSubmitUrl();
        JSONObject params = new JSONObject();
        if (!id.equals(""))
            params.put("id", id);
        if (!process.equals(""))
            params.put("process", process);
        if (!processValue.equals(""))
            params.put("processvalue", processValue);
        params.put("title", title);
        params.put("content", content);
        params.put("attachid", attachid);
        params.put("region", region);
        if (secondedNum != null && !secondedNum.equals(""))
            params.put("secondednum", secondedNum);
        params.put("userid", userId);
        params.put("process", process);
        params.put("processvalue", processValue);
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /**
     * The status argument is sent as the process filter, put even when null or empty, together
     * with paging after the id and "list" segments.
     */
    public static void loadProcessList(String id, String page, String pageSize, String status,
                                       CachedStringCallback callback) throws JSONException {
        String urlPath = AppConfig.getProcessListUrl();
        Map<String, String> params = new HashMap<>();
        urlPath = buildHtmlPath(urlPath, new String[]{id, "list"});
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("process", status);

        getWithParams(urlPath, params, callback);
    }

    /**
     * Like loadProcessList but with a second filter: status goes under process and currentStatus
     * under status.
     */
    public static void loadProcessStatusList(String id, String page, String pageSize, String status, String
            currentStatus,
                                             StringCallback callback) throws JSONException {
        String urlPath = AppConfig.getProcessListUrl();
        Map<String, String> params = new HashMap<>();
        urlPath = buildHtmlPath(urlPath, new String[]{id, "list"});
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("process", status);
        params.put("status", currentStatus);

        getWithParams(urlPath, params, callback);
    }

    public static void submitResidentRequirement(ResidentRequirementModel model, CachedStringCallback callback) {
        // Resident requirements reuse the info-publish endpoint with a fixed theme alias; the
        // result bean supplies fid, classifycode and classify, and the model's attachment ids are
        // sent as images.
        String urlPath = AppConfig.getInfoPublishUrl();
        JSONObject params = new JSONObject();
        params.put("title", model.getTitle());
        params.put("fid", model.getResultBean().id);
        params.put("classifycode", model.getResultBean().code);
        params.put("classify", model.getResultBean().name);
        params.put("content", model.getContent());
        params.put("images", model.getAttachid());
        params.put("contact", model.getContactsName());
        params.put("tel", model.getContactsPhone());
        params.put("userid", UserSession.getUserId());
        params.put("themealias", "juminxuqiu");
        params.put("areacode", model.getAreaCode());
        postJson(urlPath, buildSignedJson(params), callback);
    }

    /** 地区的配置菜单（同 loadByAreaAndName）. */
    public static void loadConfigMenu(String areaCode, String type, StringCallback callback) {
        // Forwards both arguments in order to loadByAreaAndName, so areaCode fills its contentType
        // position and type fills its userId position when RegionUrls builds the menu URL.
        loadByAreaAndName(areaCode, type, callback);
    }

    /**
     * 删除评论或取消点赞（点赞也是一条评论记录），areaCode 非空时按信息所在地区(租户)发送
     */
    public static void deleteRemark(String userId, String remarkId, String areaCode, StringCallback callback) {
        // The body is built once from the remark id and user id; the cancel URL comes from ApiUrls
        // in the api2 package, and the emptiness test on areaCode picks between postJson and
        // postJsonWithArea.
        Map<String, String> params = new HashMap<>();
        params.put("id", remarkId);
        params.put("userid", userId);
        String body = buildSignedBody(params);
        if (TextUtils.isEmpty(areaCode)) {
            postJson(com.lanvatia.nflib.api2.ApiUrls.circleRemarkCancelUrl(), body, callback);
        } else {
            postJsonWithArea(com.lanvatia.nflib.api2.ApiUrls.circleRemarkCancelUrl(), areaCode, body, callback);
        }
    }

    /**
     * Overload without an area: the empty string makes the shared method take the plain postJson
     * branch.
     */
    public static void deleteRemark(String userId, String remarkId, StringCallback callback) {
        deleteRemark(userId, remarkId, "", callback);
    }

    /**
     * Another name for the three-argument deleteRemark, passing every argument through unchanged.
     */
    public static void deleteRecord(String userId, String remarkId, String areaCode, StringCallback callback) {
        deleteRemark(userId, remarkId, areaCode, callback);
    }

    /** 地区的基本情况表单. */
    public static void getForms(String areaCode, StringCallback callback) {
        // Sends the area code as a query parameter to the region forms endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        getWithParams(AppConfig.regionFormsUrl(), params, callback);
    }

    /** 地区的党组织列表. */
    public static void getPartyList(String areaCode, String page, String pageSize, StringCallback callback) {
        // Uses the varargs form of buildHtmlPath with the area code and "list" as segments, then
        // adds paging as query parameters.
        String urlPath = buildHtmlPath(AppConfig.partyBranchUrl(), areaCode, "list");
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithParams(urlPath, params, callback);
    }

    /** 地区内某行业的商家（如 hospital）. */
    public static void loadByType(String areaCode, String industry, StringCallback callback) {
        // The area code is part of the URL from AppConfig.BusinessListByAreaNIndustry, while the
        // industry travels as a query parameter.
        Map<String, String> params = new HashMap<>();
        params.put("industry", industry);
        getWithParams(AppConfig.BusinessListByAreaNIndustry(areaCode), params, callback);
    }

    /** 社区成员（通讯录）. */
    public static void loadCommunityMembers(String areaCode, StringCallback callback) {
        // Single query parameter areacode; the member list arrives through the callback.
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        getWithParams(AppConfig.communityMembersUrl(), params, callback);
    }

    /** 发布或修改村民议题，issueId 为空时新建. */
    public static void putIssue(String issueId, String title, String content, List<String> attachid, String areaCode,
                                String unitId, String userId, String unitName, String category, CachedStringCallback callback) throws AppException {
        // The areaCode argument is sent under region; unit id, unit name, category and attachment
        // ids are put even when null.
        JSONObject params = new JSONObject();
        if (!CommonUtils.isEmptyValue(issueId)) {
            params.put("id", issueId);
        }
        params.put("title", title);
        params.put("content", content);
        params.put("attachid", attachid);
        params.put("region", areaCode);
        params.put("unitid", unitId);
        params.put("unitname", unitName);
        params.put("category", category);
        params.put("userid", userId);
        postJson(AppConfig.issueSaveUrl(), buildSignedJson(params), callback);
    }

    /** 议题详情. */
    public static void getIssueDetail(String issueId, StringCallback callback) throws AppException {
        // Adds the current session user id next to the issue id, so the same issue may come back
        // differently for different users.
        Map<String, String> params = new HashMap<>();
        params.put("id", issueId);
        params.put("userid", UserSession.getUserId());
        getWithParams(AppConfig.issueDetailUrl(), params, callback);
    }

    /** 工资明细. */
    public static void loadSalaryDetail(String id, StringCallback callback) {
        // Like getIssueDetail, the detail request pairs the record id with the session user id as
        // query parameters.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        getWithParams(AppConfig.salaryDetailUrl(), params, callback);
    }
}
