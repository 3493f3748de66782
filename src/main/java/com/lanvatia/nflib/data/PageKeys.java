/*
 * Holds the string keys by which pages are looked up; only the values matter, and code comparing
 * against them needs the exact text. Values are case-sensitive identifiers in mixed styles, for
 * example all lower case (weishengshi), camel case (jfRecord) and snake case (cyxs_preview), so
 * none can be derived from its constant name by a fixed rule.
 */
package com.lanvatia.nflib.data;

/**
 * 页面检索关键字
 */
public class PageKeys {
    /**
     * 卫生室
     */
    public static final String WEISHENG_SHI = "weishengshi";
    /**
     * 荣誉室
     */
    public static final String RONGYU_SHI = "rongyushi";
    /**
     * 扶贫成效
     */
    public static final String FUPIN_CHENGXIAO = "fupinchengxiao";
    /**
     * 创业先树
     */
    public static final String CYXS_PREVIEW = "cyxs_preview";
    /**
     * 居民积分
     */
    public static final String JF_RECORD = "jfRecord";
    public static final String JF_EXPLAIN = "jfExplain";

    /**
     * 创建动文挂刊
     */
    public static final String CREATE_DWGK = "createDwgk";
    public static final String CREATE_LXYZ = "createLxyz";
    /**
     * 积分商城-兑换规则
     */
    public static final String XIANXIA_JF_EXPLAIN = "xianXiaJfExplain";
    /**
     * 社会治理经理
     */
    public static final String SOCIETY_MANAGER = "societyManager";
    /**
     * 活动详情分享
     */
    public static final String HUODONG_DETAIL_SHARE = "huodongDetailShare";
    /**
     * 政协委员分享
     */
    public static final String ZHENGXIE_WEIYUAN_SHARE = "zhengXieWeiYuanShare";
    /**
     * Generic share key, separate from the two specific share keys above.
     */
    public static final String SHARE = "share";
    /**
     * 志愿活动 hd_actor
     */
    public static final String VOLUNTEER_HUODONG_ACTOR = "volunteerHuodongActor";
    /**
     * 志愿活动 hd_admin
     */
    public static final String VOLUNTEER_HUODONG_ADMIN = "volunteerHuodongAdmin";
    /**
     * 党务活动 party_actor
     */
    public static final String PARTY_HUODONG_ACTOR = "partyHuodongActor";
    /**
     * 党务活动 party_admin
     */
    public static final String PARTY_HUODONG_ADMIN = "partyHuodongAdmin";
    /**
     * 志愿活动统计
     */
    public static final String VOLUNTEER_HUODONG_STATISTIC = "volunteerHuodongStatistic";
    /**
     * 党员活动统计
     */
    public static final String PARTY_HUODONG_STATISTIC = "partyHuodongStatistic";

    public static final String CREATE_ZMJX = "createZmjx";

    /**
     * 创建村务挂刊
     */
    public static final String CREATE_CWGK = "createCwgk";
    /**
     * 创建土地流转
     */
    public static final String CREATE_TDLZ = "createTdlz";
    /**
     * 编辑土地流转
     */
    public static final String EDIT_TDLZ = "editTdlz";
    public static final String CUN_ZHI = "cunZhi";
    /**
     * 信通编辑
     */
    public static final String EDIT_COMMON = "editCommon";
    public static final String CITY_RANK_EXPLAIN = "cityRankExplain";
    public static final String TO_REPORT = "toReport";
    /**
     * 添加我que挂账黑榜
     */
    public static final String CREATE_WJGZHB = "createWjgzhb";
    /**
     * 健康档案
     */
    public static final String JIANGKANG_DANGAN = "jiangkangdangan";
    /**
     * Separate from WEISHENG_SHI despite the shared prefix; the two values differ.
     */
    public static final String WEISHENG_INDEX = "weisheng_index";
}
