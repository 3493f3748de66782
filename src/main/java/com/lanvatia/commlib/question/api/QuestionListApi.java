/*
 * Builds the GET requests for question lists: the current user's questions by type and status, a
 * keyword search inside one area, the questions of a given user, and the category list. URLs come
 * from AppConfig, either expanded with buildHtmlPath path segments or with the {areacode}
 * placeholder replaced. Responses go straight to the caller's StringCallback.
 */
package com.lanvatia.commlib.question.api;

import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 问题列表相关的网络请求 api
 */

public class QuestionListApi extends ApiClient {

    public static void loadUserQuestions(String type, String page, String pagesize, String status, boolean ignored,
                                         StringCallback callback) {
        // The path segments are, in order, the type, the current user's id and "list". The status
        // filter is added only when non-empty.
        String url = buildHtmlPath(AppConfig.userQuestionListUrl(), new String[]{type, UserSession.getUserId(), "list"});
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        if (!CommonUtils.isEmptyValue(status)) {
            params.put("status", status);
        }
        getWithParams(url, params, callback);
    }

    public static void searchQuestions(String areacode, String query, String page, String pagesize,
                                       StringCallback callback) {
        // The area code replaces the {areacode} placeholder. The search text is sent as "q" only
        // when non-empty, otherwise the request carries only paging.
        String url = AppConfig.questionSearchUrl().replace("{areacode}", areacode);
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        if (!CommonUtils.isEmptyValue(query)) {
            params.put("q", query);
        }
        getWithParams(url, params, callback);
    }

    public static void loadQuestionsByUserId(String userid, StringCallback callback) {
        // The user id is the only path segment, and no query parameters are sent.
        String url = buildHtmlPath(AppConfig.questionsByUserUrl(), new String[]{userid});
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void loadQuestionCategories(StringCallback callback) {
        String url = AppConfig.questionCategoriesUrl();
        // Plain GET with no parameters.
        getRequest(url, callback);
    }
}
