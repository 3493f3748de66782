/*
 * Holds the string names under which settings and user data are stored, mostly read and written by
 * UserSession through AppPrefs, plus two helpers that build keys at call time. The party branch
 * name and id are each defined twice with identical strings. The manager area and manager party
 * keys are emptied together by UserSession.clearManagerArea. Some keys UserSession uses are
 * written there as literals rather than taken from here: userface, useraddress, mechanism,
 * info_apply_status, fans_number, active_number and manager_area_type.
 */
package com.lanvatia.nflib.data;

/**
 * 描述：KEYS
 */

public class PrefKeys {

    /**
     * The values are the names settings are stored under; changing a string leaves data saved
     * under the old name unreachable. Every key field is a compile-time constant and is copied
     * into the classes that use it. liuliangKey() is built at each call from the user id at that
     * moment, reading AppPrefs through UserSession, so it follows later logins and clearUser.
     */
    public static final String MOBILE = "mobile";                      //手机号
    /**
     * Read into the user bean's shortNumber field, with "" as default.
     */
    public static final String SHORT_NUMBER = "short_number";
    /**
     * 党员信息
     */
    public static final String PARTY_BRANCH_ID = "partyBranchid";
    /**
     * Same string as PARTY_BRANCH_NAME_ALT below, so both constants address one stored value.
     */
    public static final String PARTY_BRANCH_NAME = "partyBranchname";
    public static final String VERIFY_NAME = "verifyname";
    public static final String WEB_AREA_CODE = "webareacode";

    /**
     * 干部信息
     */
    public static final String DANGYUAN_RENZHEN = "dangyuanrenzhen";
    public static final String GANBU_ORG_NAME = "ganbuorgname";
    public static final String GANBU_NAME = "ganbuname";
    public static final String ORG_ID = "orgid";
    public static final String ORG_CODE = "orgcode";
    public static final String IS_LEADER = "isleader";
    public static final String INVILLAGE_CODE = "invillage_code";
    public static final String INVILLAGE_NAME = "invillage_name";

    public static final String PARTY_AREA_CODE = "partyAreacode";
    /**
     * Equal to PARTY_BRANCH_NAME, and PARTY_BRANCH_ID_ALT equals PARTY_BRANCH_ID, so writing
     * through either name overwrites the value read through the other.
     */
    public static final String PARTY_BRANCH_NAME_ALT = "partyBranchname";//id导致和党员信息冲突
    public static final String PARTY_BRANCH_ID_ALT = "partyBranchid";
    /**
     * 上级党组织
     */
    public static final String PARENT_PARTY_BRANCH_NAME = "parentPartyBranchname";
    public static final String PARENT_PARTY_BRANCH_ID = "parentPartyBranchid";
    /**
     * partymemberid
     */
    public static final String PARTY_MEMBER_ID = "partymemberid";
    /**
     * 所属党组织
     */
    public static final String PARTY_CODE = "partyCode";
    public static final String PARTY_TYPE = "partyType";//0支部书记，1党务人员
    public static final String PARTY_DECLARATION = "party_declaration";//党员宣誓
    /**
     * 服务员（村医、指导员、懂法人）
     */
    public static final String FUWUYUAN = "fuwuyuan";
    /**
     * 通讯录 区域管理员信息
     */
    public static final String MANAGER_AREA_CODE = "manager_area_code";
    /**
     * UserSession returns the last space-separated part of this value and falls back to the
     * address; clearManagerArea sets it to "".
     */
    public static final String MANAGER_AREA_NAME = "manager_area_name";
    /**
     * 已登录 的三方类型
     */
    public static final String ONLINE_TYPE = "onlinetype";
    /**
     * 搜索记录
     */
    public static final String SEARCH_RECORD = "search_record";
    /**
     * 村 搜索记录
     */
    public static final String VILLAGE_SEARCH_RECORD = "village_search_record";

    // 全局保存的广告id
    public static final String AD_RECORD_ID = "ad_record_id";

    /***
     * 是否签订过协议
     */
    public static final String PACT_HOME_TOWN = "pact_home_town";

    /**
     * Plain int values, not storage names.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;

    /**
     * 常用功能保存
     */
    public static final String COMMONLY_USED = "commonly_used";


    /**
     * When nothing is stored, UserSession falls back to CITY_CODE and then to DEFAULT_CITY_CODE;
     * the id and name keys use the same chain through CITY_ID and CITY_NAME.
     */
    public static final String GLOBAL_AREA_CODE = "globalAreacode";
    public static final String GLOBAL_AREA_ID = "globalAreaId";
    public static final String GLOBAL_AREA_NAME = "globalAreaName";

    public static final String NOW_CLOCK_GROUP_ID = "NOWCLOCKGROUPID";

    //朋友圈缓存键值
    private static final String FRIEND_COMMENT_CACHE = "friendcomentcache";

    /**
     * 根据articleID返回评论缓存的键值
     */
    public static String friendCommentCacheKey(String articleId) {
        // Plain concatenation: articleId "123" gives "friendcomentcache123", and a null id gives
        // "friendcomentcachenull".
        return FRIEND_COMMENT_CACHE + articleId;
    }

    /**
     * 数据管理相关
     */
    public static final String MANAGER_AREA_TYPE = "manager_area_type";


    /**
     * Emptied together with the other manager party keys and the manager area keys by
     * clearManagerArea.
     */
    public static final String MANAGER_PARTY_CODE = "manager_party_code";
    public static final String MANAGER_PARTY_ID = "manager_party_id";
    public static final String MANAGER_PARTY_NAME = "manager_party_name";

    public static final String MANAGER_PARTY_AREA_CODE = "manager_party_area_code";
    public static final String MANAGER_PARTY_AREA_NAME = "manager_party_area_name";


    /**
     * UserSession keeps only the last space-separated segment, so "A B C" reads back as "C"; when
     * nothing is stored it falls back to the address.
     */
    public static final String CONVENIENT_AREA_NAME = "convenient_area_name";
    /**
     * Falls back to the user's area id when nothing is stored.
     */
    public static final String CONVENIENT_AREA_CODE = "convenient_area_code";

    /**
     * 老乡圈类型
     */
    public static final String CONVENIENT_WEBSITE = "convenient_website";

    /***
     * 是否签订过老乡协议
     */
    public static final String CONVENIENT_MARK = "convenient_mark";

    /***
     *  加入信息后群日期
     */
    public static final String JOIN_INFOER_GROUP_TIME = "join_infoer_group_time";

    /***
     * 信息自治区的类型
     */
    public static final String INFO_COMMUNITY_TYPE = "info_community_type";
    /**
     * 申请信息自治区认证的 名称
     */
    public static final String INFO_NAME = "info_name";
    /**
     * Read with "" as default, like INFO_NAME and INFO_ADDRESS.
     */
    public static final String INFO_ID = "info_id";
    public static final String INFO_ADDRESS = "info_address";

    public static final String APP_FILTER_AREA_NAME = "appfilterareaname";
    public static final String APP_FILTER_AREA_CODE = "appfilterareacode";

    public static final String CUNDANG_ZUZHI_AREA_CODE = "cundangzuzhi_areacode";





    /**
     * 乡村医生area
     */
    public static final String VILLAGE_DOCTOR_AREA_NAME = "villagedoctor_area_name";
    public static final String VILLAGE_DOCTOR_AREA_CODE = "villagedoctor_area_code";

    /**
     * 头条使用的地区标志
     */
    public static final String TOPNEWS_AREA_CODE = "topnews_area_code";

    /**
     * 新首页提示
     */
    public static final String GUIDE_INDEX_NEW = "guide_index_new";
    public static final String ORG_RECORD = "org_record";  //记录组织详情
    public static final String PV_RECORD = "pv_record";
    public static final String GANBU_RECORD = "ganbu_record";


    /**
     * web标识
     */
    public static final String WEBSITE = "website";
    /**
     * appview参数
     */
    public static final String APPVIEW_KEY = "APPVIEW_KEY";

    /**
     * 收藏取消
     */
    public static final String COLLECTION_CANCEL = "CollectionCancel";
    /***
     * 由ip返回的城市信息
     */
    public static final String LOCATION_CITY_ID = "location_city_id";
    public static final String LOCATION_CITY_CODE = "location_city_code";

    /**
     * UserSession counts the user as logged in when the id in memory, or under this key, is
     * non-empty.
     */
    public static final String USER_ID = "userid";

    /**
     * Holds the nickname: setNickname and getNickname use this key.
     */
    public static final String REAL_NAME = "realname";
    /**
     * CITY_ID, CITY_NAME and CITY_CODE also serve as the fallbacks for the three global area
     * values.
     */
    public static final String CITY_ID = "cityid";
    public static final String CITY_NAME = "cityname";
    public static final String CITY_CODE = "citycode";

    /**
     * Stored as "1" or "0". UserSession reads this into the user field and HOME_IS_VILLAGE on
     * its own, with "1" when nothing is stored.
     */
    public static final String IS_VILLAGE = "isvillage";  //是否为本村人 1是 0否
    public static final String HOME_IS_VILLAGE = "homeisvillage";  //是否为本村人 1是 0否

    public static final String WX_CODE = "wxcode";  //微信code
    public static final String WX_QRCODE = "wxqrcode";  //微信二维码


    public static final String ACTIVE_VALUE = "activevalue";

    public static final String PARTER_USER_ID = "parteruserid";
    public static final String PARTER_AREA_NAME = "parter_areaname";
    public static final String PARTER_AREA_CODE = "parter_areacode";


    public static final String NEWS_AUTHOR = "newsauthor";//新闻中心创作者


    public static final String HRXZ_VCODE = "hrxzvcode";//虚组织


    //用户所在地
    public static final String AREA_ID = "areaid";	//用户所在地
    /**
     * Backs both getAddress and getAreaName; AREA_ID likewise backs both getAreaId and
     * getAreaCode.
     */
    public static final String ADDRESS = "address";//用户所在地

    /**
     * HOME_TOWN_CODE and HOME_TOWN_NAME fill the user bean's areacode and areaname fields.
     */
    public static final String HOME_TOWN_CODE = "home_town_code";
    public static final String HOME_TOWN_NAME = "home_town_name";
    public static final String HOME_TOWN_ID = "home_town_id";

    //流量查询
    public static String liuliangKey() {
        // For user id "42" the key is "liuliang_42"; when getUserId returns "" it is "liuliang_".
        return "liuliang_"+ UserSession.getUserId();
    }
}
