/*
 * String keys that identify feature modules. Some values are English phrases and others are single
 * joined words unrelated to the field names, so code that compares keys must use the values
 * exactly as written.
 */
package com.lanvatia.nflib.common;

public class ModuleKeys2 {
    public static final String suggestionFeedback = "suggestion_feedback";
    public static final String massesVoice = "masses_voice";

    public static final String operatingActivities = "operating_activities";
    public static final String operationCampaign = "yunyinghuodong";//运营活动
    public static final String myPromise = "my_promise";
    public static final String littleDragonNews = "xiaolongnvxinxiang";//小龙女信箱
    public static final String awardZone = "huojiangzhuanqu";//获奖专区
    public static final String awardList = "huojiangmingdan";//获奖名单
    public static final String operationManagement = "yunyingguanli";//运营管理
}
