/*
 * Builds H5 addresses for the personal page and the question pages from AppConfig.ApiHost.webRoot.
 * The areacode in each comes from the stored citycode preference, falling back to
 * UserSession.DEFAULT_CITY_CODE.
 */
package com.lanvatia.nflib.links;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;

/**
 * 互动问答URL管理类
 * 统一管理互动问答相关的H5页面URL
 */
public class QuestionUrls {

    /**
     * 获取个人主页URL
     * 
     * @param userId 用户ID
     * @return 个人主页URL
     */
    public static String getPersonalIndexUrl(String userId) {
        // The user id argument is used as given, while the area and website values come from
        // stored settings.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/geren/index_new.html?userid=" + userId +
                "&areacode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE) +
                "&website=" + AppConfig.website;
    }

    /**
     * 获取问答列表URL
     * 
     * @param questionId 问答ID
     * @return 问答列表URL
     */
    public static String getQuestionListUrl(String questionId) {
        // The areacode is read from AppPrefs on every call, so a changed city appears in the next
        // URL built.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/shangwu/huati/question_list.html?areacode=" +
                AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE) +
                "&questionid=" + questionId;
    }

    /**
     * 获取回答详情URL
     * 
     * @param answerId 回答ID
     * @return 回答详情URL
     */
    public static String getAnswerUrl(String answerId) {
        // Same lookup as getQuestionListUrl; only the page file and the answerid parameter differ.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/shangwu/huati/question_answer.html?areacode=" +
                AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE) +
                "&answerid=" + answerId;
    }
}
