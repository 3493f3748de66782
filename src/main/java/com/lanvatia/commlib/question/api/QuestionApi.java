/*
 * Sends the question-and-answer requests. Each static method picks an endpoint from QuestionUrls
 * or AppConfig, fills in a parameter map or a JSON body, and hands it with the caller's callback
 * to a request helper inherited from ApiClient. List and detail reads go out as GET requests with
 * query parameters. Publishing, adopting and posting a question build a JSONObject, pass it
 * through buildSignedJson and send it with postJson. Several methods read the current user id from
 * UserSession or the city code from AppPrefs, so both must be available before these calls run.
 */
package com.lanvatia.commlib.question.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答-用户操作相关的网络请求 api
 */

public class QuestionApi extends ApiClient {

    /**
     * Delegates with an empty user id. Because loadAnswersByUser drops empty values, no userid
     * parameter is sent and the list is not limited to one user.
     */
    public static void loadAnswers(String areacode, String inx, String count, String sort, String type,
                                   CachedGenericCallback callback) {
        loadAnswersByUser(areacode, inx, count, sort, type, "", callback);
    }

    public static void loadAnswersByUser(String areacode, String inx, String count, String sort, String type,
                                         String userid, CachedGenericCallback callback) {
        // The area code appears twice, once in the path and once as a query parameter.
        String url = QuestionUrls.questionListUrl(areacode);
        Map<String, String> params = new HashMap<>();
        params.put("page", inx);
        params.put("pagesize", count);
        params.put("areacode", areacode);
        // Each optional filter (sort, userid, type) is added only when CommonUtils.isEmptyValue
        // finds a value, so the server gets no key at all instead of an empty one.
        if (!CommonUtils.isEmptyValue(sort)) {
            params.put("orderfield", sort);
        }
        if (!CommonUtils.isEmptyValue(userid)) {
            params.put("userid", userid);
        }
        if (!CommonUtils.isEmptyValue(type)) {
            params.put("classifycode", type);
        }
        getWithParams(url, params, callback);
    }

    /**
     * The page size is fixed at 20, and lastid is the id the feed continues from.
     */
    public static void loadDynamicAnswers(String areacode, String lastid, CachedGenericCallback callback) {
        String url = QuestionUrls.dynamicAnswerUrl(areacode);
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("lastid", lastid);
        params.put("pagesize", "20");
        // Goes through getWithParamsTagged with the tag "answer_dynamic" instead of the untagged
        // getWithParams.
        getWithParamsTagged(url, params, callback, "answer_dynamic");
    }

    /**
     * The page size is fixed at 20. Unlike loadAnswersByUser, the area code goes only into the
     * path and is not sent as a parameter.
     */
    public static void searchAnswers(String areacode, String inx, String userid, String type, String sort,
                                     StringCallback callback) {
        String url = QuestionUrls.answerListUrl(areacode);
        Map<String, String> params = new HashMap<>();
        params.put("page", inx);
        params.put("pagesize", "20");
        if (!CommonUtils.isEmptyValue(type)) {
            params.put("classifycode", type);
        }
        if (!CommonUtils.isEmptyValue(sort)) {
            params.put("orderfield", sort);
        }
        if (!CommonUtils.isEmptyValue(userid)) {
            params.put("userid", userid);
        }
        getWithParamsTagged(url, params, callback, "answer_search");
    }

    /**
     * Always limited to the signed-in user's id from UserSession. sort is stored without an
     * emptiness check, so whatever value the caller passes ends up in the map.
     */
    public static void loadUserAnswers(String areacode, String sort, String inx, String count,
                                       CachedGenericCallback callback) {
        String url = QuestionUrls.questionAnswersUrl(areacode);
        Map<String, String> params = new HashMap<>();
        params.put("page", inx);
        params.put("pagesize", count);
        params.put("orderfield", sort);
        params.put("userid", UserSession.getUserId());
        getWithParams(url, params, callback);
    }

    /**
     * The answer id is sent as lastid, the answer the page is taken from. userid is sent only when
     * it is non-empty.
     */
    public static void loadAnswerPage(String areaCode, String answerId, String userid, CachedGenericCallback callback) {
        String url = QuestionUrls.answerPageUrl(areaCode);
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("lastid", answerId);
        if (!CommonUtils.isEmptyValue(userid)) {
            params.put("userid", userid);
        }
        getWithParams(url, params, callback);
    }

    /**
     * The JSON keys differ from the parameter names: category goes to "title", title to
     * "classifycode" and explain to "classifyid".
     */
    public static void publishAnswer(String category, String content, String title, String explain, String area,
                                     List imageIds, String mark, String answerId, String code, String url,
                                     String videoThumbnail, CachedStringCallback callback) {
        String baseUrl = QuestionUrls.publishUrl();

        JSONObject object = new JSONObject();
        object.put("userid", UserSession.getUserId());
        object.put("title", category);
        object.put("content", content);
        object.put("attachid", imageIds);
        object.put("classifycode", title);
        object.put("classifyid", explain);
        object.put("areacode", area);
        // "score" is added only when title (sent as classifycode) is non-empty, and "id" only when
        // answerId is non-empty.
        if (!CommonUtils.isEmptyValue(title))
            object.put("score", mark);
        if (!CommonUtils.isEmptyValue(answerId))
            object.put("id", answerId);
        object.put("infotype", code);
        object.put("thumbnail", videoThumbnail);
        object.put("url", url);

        // The body is passed through buildSignedJson before it is posted.
        postJson(baseUrl, buildSignedJson(object), callback);
    }

    /**
     * The answer id is sent as "circleid", next to the question id, the area code and the current
     * user id.
     */
    public static void adoptAnswer(String id, String questionid, String areacode,
                                   CachedStringCallback callback) {
        String url = QuestionUrls.adoptUrl();
        JSONObject object = new JSONObject();
        object.put("userid", UserSession.getUserId());
        object.put("circleid", id);
        object.put("questionid", questionid);
        object.put("areacode", areacode);
        postJson(url, buildSignedJson(object), callback);
    }

    public static void loadQuestionDetail(String qId, StringCallback callback) {
        // Reads the stored city code under "citycode" and falls back to
        // UserSession.DEFAULT_CITY_CODE.
        String areacode = AppPrefs.getInstance().getCreativeString("citycode", AppPrefs.getInstance()
                .getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE));
        // Fills the {questionid} placeholder of the template URL. A null qId would make
        // String.replace throw a NullPointerException before any request goes out.
        String url = QuestionUrls.questionDetailUrl().replace("{questionid}", qId);
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        getWithParams(url, params, callback);
    }

    public static void loadAnswerDetail(String id, StringCallback callback) {
        String areacode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        // Fills the {id} placeholder in the same way, with the stored city code sent as areacode.
        String url = QuestionUrls.answerDetailUrl().replace("{id}", id);
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        getWithParams(url, params, callback);
    }

    public static void loadQuestionList(String questionId, StringCallback callback) {
        String areacode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        // Both the question id and the area code are in the path, so the parameter map stays
        // empty.
        String url = QuestionUrls.userAnswerListUrl(questionId, areacode);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    /**
     * Posts through AppConfig's general post endpoint, marked with themealias "question". content,
     * fid, userid, images, infotype and url are always put in the body.
     */
    public static void publishQuestion(String fid, String content, List ids, List attachid, String infoType,
                                       String area, String title, String url, String thumbnail,
                                       CachedStringCallback callback) {
        String requestUrl = AppConfig.publishPostUrl();
        JSONObject object = new JSONObject();
        object.put("content", content);
        object.put("fid", fid);
        object.put("userid", UserSession.getUserId());
        object.put("images", ids);
        object.put("themealias", "question");
        object.put("areacode", area);
        // title, a non-empty attachment list and thumbnail are added only when present, so an
        // absent value produces no key.
        if (!TextUtils.isEmpty(title)) {
            object.put("title", title);
        }
        if (attachid != null && attachid.size() > 0)
            object.put("attachmentid", attachid);
        object.put("infotype", infoType);
        if (!TextUtils.isEmpty(thumbnail))
            object.put("thumbnail", thumbnail);
        object.put("url", url);
        postJson(requestUrl, buildSignedJson(object), callback);
    }

    public static void loadClassifyStatistics(String page, String pagesize, CachedGenericCallback callback) {
        String url = QuestionUrls.classifyStatisticsUrl();
        // The LinkedHashMap keeps page before pagesize in insertion order. guardedGetWithParams is
        // called with its flag set to true.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        guardedGetWithParams(url, params, true, callback);
    }

    public static void loadTopAnswerUsers(String classifyCode, StringCallback callback) {
        // The code "recommend" is sent as an empty classifycode. Every other code is sent
        // unchanged.
        if ("recommend".equals(classifyCode)) {
            classifyCode = "";
        }
        String url = QuestionUrls.topAnswerUsersUrl();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("classifycode", classifyCode);
        guardedGetWithParams(url, params, true, callback);
    }

}
