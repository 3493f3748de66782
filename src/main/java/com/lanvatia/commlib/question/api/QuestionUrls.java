/*
 * Supplies endpoint URLs for the question module. Each one is built by appending a fixed path to
 * AppConfig.ApiHost.BASE_URL. Some methods place an area code or question id directly into the
 * path by string concatenation, with no encoding. questionDetailUrl and answerDetailUrl instead
 * return templates holding {questionid} or {id}, which QuestionApi replaces before sending.
 */
package com.lanvatia.commlib.question.api;

import com.lanvatia.nflib.data.AppConfig;

/**
 * 问答模块相关接口。
 */

public class QuestionUrls {

    /**
     * 发布接口
     * {@link QuestionApi}
     */
    public static String publishUrl() {
        return AppConfig.ApiHost.BASE_URL + "member/friend/question/publish.html";
    }

    /**
     * 问题列表接口
     * {@link QuestionApi}
     */
    public static String questionListUrl(String areacode) {
        return AppConfig.ApiHost.BASE_URL + "member/friend/question/" + areacode + "/list.html";
    }

    /**
     * 采纳接口
     * {@link QuestionApi}
     */
    public static String adoptUrl() {
        return AppConfig.ApiHost.BASE_URL + "member/friend/question/adopt.html";
    }

    /**
     * 问题详情接口
     * {@link QuestionApi}
     */
    public static String questionDetailUrl() {
        // The {questionid} placeholder is left in the string for the caller to replace.
        return AppConfig.ApiHost.BASE_URL + "member/friend/question/{questionid}.html";
    }

    /**
     * 答案详情接口
     * {@link QuestionApi}
     */
    public static String answerDetailUrl() {
        // The {id} placeholder is left in for the caller to replace.
        return AppConfig.ApiHost.BASE_URL + "member/friend/question/answer/{id}.html";
    }

    /**
     * 答案上下页接口
     * {@link QuestionApi}
     */
    public static String answerPageUrl(String areacode) {
        return AppConfig.ApiHost.BASE_URL + "member/friend/question/answer/" + areacode + "/page.html";
    }

    /**
     * 答案动态接口
     * {@link QuestionApi}
     */
    public static String dynamicAnswerUrl(String areacode) {
        // Differs from answerListUrl only by the "dynamic/" segment in front of "answer".
        return AppConfig.ApiHost.BASE_URL + "member/friend/question/dynamic/answer/" + areacode + "/list.html";
    }

    /**
     * 某个问题的答案列表
     * {@link QuestionApi}
     */
    public static String userAnswerListUrl(String questionId, String areacode) {
        // The question id comes before the area code. For example, question 12 in area 3401 gives
        // "member/friend/question/12/3401/answer/list.html" after the base URL.
        return AppConfig.ApiHost.BASE_URL + "member/friend/question/" + questionId + "/" + areacode + "/answer/list.html";
    }

    /**
     * 答案列表接口
     * {@link QuestionApi}
     */
    public static String answerListUrl(String areacode) {
        return AppConfig.ApiHost.BASE_URL + "member/friend/question/answer/" + areacode + "/list.html";
    }

    /**
     * 问题的答案列表接口
     * {@link QuestionApi}
     */
    public static String questionAnswersUrl(String areacode) {
        // Same "answer/list.html" ending as userAnswerListUrl, but with only the area code in
        // front of it.
        return AppConfig.ApiHost.BASE_URL + "member/friend/question/" + areacode + "/answer/list.html";
    }

    /**
     * 问答分类统计接口
     * {@link QuestionApi}
     */
    public static String classifyStatisticsUrl() {
        return AppConfig.ApiHost.BASE_URL + "member/friend/answer/statistics/classify/list.html";
    }

    /**
     * 问答-精灵榜接口
     * {@link QuestionApi}
     */
    public static String topAnswerUsersUrl() {
        return AppConfig.ApiHost.BASE_URL + "member/friend/question/top/answer/users.html";
    }
}
