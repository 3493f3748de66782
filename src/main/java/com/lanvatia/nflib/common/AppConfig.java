/*
 * Holds app-wide constants and a small set of mutable global fields: intent extra keys, message
 * keys, action and category codes, CMS owner and audit ids, society and menu types. The non-final
 * statics (loginType, userLevel, currentCity, currentArea, appVersion, contentType, token) are
 * plain shared fields, and any caller can overwrite them. getColumnTitle maps a module id from
 * ModuleKeys, or one of a few literal ids, to a Chinese display title. getThemeName is the
 * null-tolerant way into that lookup.
 */
package com.lanvatia.nflib.common;

public class AppConfig {
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String BIANMIN = "bianmin";
    public static final String GONGYI = "gongyi";
    public static final String PUBLIC_ACCOUNT_ID_A = "YOUR_PUBLIC_ACCOUNT_ID_A";
    public static final String PUBLIC_ACCOUNT_ID_B = "YOUR_PUBLIC_ACCOUNT_ID_B";
    public static final String WECHAT_APP_ID_A = "YOUR_WECHAT_APP_ID_A";
    public static final String WECHAT_APP_ID_B = "YOUR_WECHAT_APP_ID_B";
    public static final String WECHAT_APP_ID_C = "YOUR_WECHAT_APP_ID_C";

    /**
     * Each status constant's value is the number in its name, so the four run 100000 through
     * 100003 in order.
     */
    public static final int STATUS_CODE_100000 = 100000;
    public static final int STATUS_CODE_100001 = 100001;
    public static final int STATUS_CODE_100002 = 100002;
    public static final int STATUS_CODE_100003 = 100003;
    /**
     * Both ints read as 0 until some caller assigns them.
     */
    public static int loginType;
    public static int userLevel;
    //用户登录地点的市,定位市
    public static String currentCity;
    //用户登录地点的区县,定位区县
    public static String currentArea;
    /**
     * Stays null until assigned, like currentCity and currentArea; contentType is the only mutable
     * field here that starts with a value.
     */
    public static String appVersion;
    public static String contentType = "html";
    /** infotype filter of the recommended news list: every info type. */
    public static final String INFO_TYPE = "all";
    public static final int PLATFORM_TYPE = 1;

    /**
     * Interface fields are implicitly public static final, so these are constants even without
     * modifiers.
     */
    public interface ExtraKeys {
        String COLUMN_ID = "columnId";
        String TITLE = "title";
        //cms栏目
        String COLUMN = "column";
        String CHANNEL = "channel";
        String AREA_CODE = "areaCode";
        String COMMON_CMS = "commonCms";
        String SHOW_RELEASE = "showRelease";
        String AREA_CODE_LEVEL = "areaCodeLevel";
        String FEATURE_TYPE = "featureType";
        String LIMIT_AREA = "limitArea";
        String ENUM_ACTION_TYPE = "enumActionType";
        String IS_MAIN_TAB = "isMainTab"; //是否首页tab
        String SELECTED_CODE = "selectedCode";
        String HOT_MENU = "hot_menu";
        String PHONE_RECORD = "phone_record";
        String MENU_RECORD = "menu_record";
        String MAP_INDUSTRY = "map_industry";
        String LEVEL = "level";
        String DYNAMIC = "dynamic";//可以发动态
        String DYNAMIC_NAME = "dynamic_name";//动态的名称
    }

    public static final class MessageKeys {
        public static final String NEW_MESSAGE = "NEW_MESSAGE";
    }

    /**
     * These fields are static but not final, so an assignment anywhere changes them for the whole
     * process, and they cannot be used as switch case labels.
     */
    public static class ActionType {
        public static String CLICK = "click";
        public static String BROWSE = "browse";
    }

    /**
     * The codes are decimal digit strings rather than ints, and like ActionType they are non-final
     * statics that can be reassigned.
     */
    public static class CategoryCode {
        public static String CODE_11 = "11";
        public static String CODE_2 = "2";

        public static String CODE_10 = "10";
        public static String CODE_5 = "5";
        public static String CODE_3 = "3";
        public static String CODE_1 = "1";

    }


    /**
     * 独立的CMS 主人ID
     */
    public static final String MASTER_ZGJ = "master_zgj";
    /**
     * The owner ids share the master_ prefix, and the topnews_ and msgaudit_ groups below follow
     * the same prefix_suffix pattern; all of them are final string constants.
     */
    public static final String MASTER_BST = "master_bst";
    public static final String MASTER_ZGZ = "master_zgz";
    public static final String MASTER_ZDX = "master_zdx";
    //独立CMS 消息审核管理
    public static final String TOPNEWS_WZGL = "topnews_wzgl";
    public static final String TOPNEWS_TTHLT = "topnews_tthlt";
    public static final String TOPNEWS_FSGL = "topnews_fsgl";
    public static final String TOPNEWS_SETTING = "topnews_setting";

    public static final String MSGAUDIT_WZGL = "msgaudit_wzgl";
    public static final String MSGAUDIT_WTGL = "msgaudit_wtgl";
    public static final String MSGAUDIT_HDGL = "msgaudit_hdgl";
    public static final String MSGAUDIT_PYQGL = "msgaudit_pyqgl";

    public static final String MASTER_YHGL = "master_yhgl";

    public static final String MASTER_SJGL = "master_sjgl";

    public static final String MASTER_ZZLT = "master_zzlt";

    public static final String MASTER_YZGL = "master_yzgl";

    /**
     * Display name of a post's theme (same titles as getColumnTitle); "" for none or unknown.
     */
    public static String getThemeName(String themeAlias) {
        // Switching on a null String throws NullPointerException, so a null alias returns "" here
        // before reaching getColumnTitle, which has no guard of its own.
        if (themeAlias == null) return "";
        return getColumnTitle(themeAlias);
    }

    /**
     * Matches id exactly and case-sensitively against case labels, which must be compile-time
     * constants, so only final literals such as ModuleKeys fields can appear. Several ids share a
     * title: CUNLI and BAISHITONG both give "百事通". An id with no label, for example
     * "zuimeijiaxiang", falls to default and yields "", even though CUNZHUANGGUIHUA maps to the
     * title "最美家乡".
     */
    public static String getColumnTitle(String id) {
        switch (id) {
            case ModuleKeys.JIANYANXIANCE:
                return "提建议";
            case ModuleKeys.CUNZHUANGGUIHUA:
                return "最美家乡";
            case ModuleKeys.CUNLI:
            case ModuleKeys.BAISHITONG:
                return "百事通";
            case ModuleKeys.XIANFENGLUNTAN:
                return "群动态";
            case ModuleKeys.SHEQUSHOUYE:
                return "通知公告";
            case "my_promise":
                return "党员承诺";
            case ModuleKeys.YIJIANZHENGJI:
                return "意见征集";
            case ModuleKeys.DANGDAIBIAOMINQING:
                return "党代表工作室";
            case ModuleKeys.RENDADAIBIAOMINQING:
                return "人大代表工作室";
            case ModuleKeys.ZHEXIEWEIYUANMINQING:
                return "政协委员工作室";
            case "sannongfudao":
                return "三农辅导工作室";
            case ModuleKeys.ZHIYUANZHE:
                return "志愿者";
            case ModuleKeys.NEWBUILD:
                return "新建";
            case ModuleKeys.EXPANDBUILD:
                return "改扩建";
            case ModuleKeys.QUESTION:
                return "问答";
            case "suggestion_feedback":
                return "意见反馈";
            case "xiaolongnvxinxiang":
                return "小龙女信箱";
            case "masses_voice":
                return "群众呼声";
            case ModuleKeys.OPERATING_ACTIVITIES:
                return "运营活动";
            case ModuleKeys.HELP_POVERTY:
                return "精准扶贫";
            case "shizhangrexian":
                return "市长热线";
            case ModuleKeys.CUNYOUXISHI:
                return "村有喜事";
            case ModuleKeys.ZHAOGONGZUO:
                return "找工作";
            case ModuleKeys.ZHAODUIXIANG:
                return "找对象";
            case ModuleKeys.ZHAOGONGJIANG:
                return "找工匠";
            case ModuleKeys.WEIJILUNTAN:
                return "卫计论坛";
            case ModuleKeys.TOUTIAOHAO:
                return "头条号";
            default:
                return "";
        }
    }

    /**
     * A single process-wide token slot: getToken returns null until setToken is first called, and
     * each setToken replaces the previous value.
     */
    private static String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token1) {
        token = token1;
    }

    public static final class SocietyType {
        // 标准建制村
        public static final String STANDARD = "biaozhunshe";
        // 建议村
        public static final String ADVISORY = "jianyishe";
        // 专业经济合作组织
        public static final String PROFESSIONAL = "zhuanyeshe";

    }

    //菜单类型
    public class MenuType {
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_7 = 7;
        public static final int TYPE_8 = 8;
        public static final int TYPE_9 = 9;
        public static final int TYPE_10 = 10;
        public static final int TYPE_11 = 11;
        public static final int TYPE_12 = 12;
        public static final int TYPE_13 = 13;
        public static final int TYPE_14 = 14;
    }


}
