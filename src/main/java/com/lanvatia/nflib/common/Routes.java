/*
 * Defines route path strings, grouped into static nested classes by feature, so callers write
 * forms such as Routes.CommRoutes.LOGIN. Every path has exactly two segments, "/group/name", and
 * the group segment matches the nested class it sits in, for example /question/... under
 * QuestionRoutes. All are public static final String compile-time constants, so they can be used
 * in annotation values and switch labels. A constant name can repeat across classes and stand for
 * different paths: MAIN is declared in six of them.
 */
package com.lanvatia.nflib.common;

//路由协议
public class Routes {


    /**
     * Both paths here use the /im group.
     */
    public static class ImRoutes {
        public static final String LIST = "/im/list";
        public static final String MAIN = "/im/mian";
    }

    /**
     * PUT and MAIN also exist in other classes; here they resolve to /knownall paths.
     */
    public static class KnownAllRoutes {
        public static final String PUT = "/knownall/put";
        public static final String MAIN = "/knownall/main";
    }

    public static class AddressRoutes {
        /**
         * Distinct from CommRoutes.MAP ("/comm/map"); the two constants share a name but not a
         * path.
         */
        public static final String MAP = "/address/map";
    }

    /**
     * This is the largest group, and every value starts with "/comm/". The text "/comm" also
     * begins every CommAppRoutes path, so a prefix test on "/comm" without the trailing slash
     * would match both groups.
     */
    public static class CommRoutes {
        public static final String FRIEND_INFO = "/comm/friendinfo";
        public static final String PUT_TO_CUN = "/comm/put2cun";
        public static final String PUT_VILLAGE = "/comm/putvillage";
        public static final String CLOCK_GROUP = "/comm/clockgroup";
        public static final String CUN_ZHI_SHU_RANK = "/comm/cunzhishurank";
        public static final String SENTIMENTS = "/comm/sentiments";
        public static final String REMARK_LIST = "/comm/remarklist";//评论列表
        public static final String SIGN_MAIN = "/comm/signmain";
        public static final String INPUT_USER = "/comm/inputuser";//录入用户

        public static final String MENU_LIST = "/comm/menulist";
        public static final String INFO = "/comm/info";//资讯详情
        public static final String MAP = "/comm/map";
        /**
         * Same name as PartyRoutes.OPEN_WEB, but this one sits under the /comm group.
         */
        public static final String OPEN_WEB = "/comm/openweb";
        public static final String WEB_URL = "/comm/weburl";
        /**
         * Same constant name as CommAppRoutes.SELECT_CITY but a different path, so the enclosing
         * class decides which destination is meant.
         */
        public static final String SELECT_CITY = "/comm/selectcity";
        public static final String VAN_BBS = "/comm/vanbbs";
        public static final String EDIT_MAIN = "/comm/editmain";
        public static final String MEMBER_HOME = "/comm/memberhome";
        public static final String JYXC_HOME = "/comm/jyxchome";//建议选村
        public static final String MY_FRIENDS = "/comm/myfriends";//我的好友
        public static final String PUT_COMMUNITY = "/comm/putcommunity";//发布社区公告
        public static final String PUT_ISSUE = "/comm/putlssue";//发布村民讨论议题
        public static final String PUT_SUGGEST = "/comm/putsuggest";//建议选村发表言论
        public static final String BEAUTY = "/comm/beauty";//美好乡村
        public static final String CALENDAR = "/comm/calendar";//日历
        public static final String PUT_CLASS = "/comm/putclass";//发布课程
        public static final String MY_PUBLISH = "/comm/mypublish";//我的发表

        public static final String PERSON_HOME = "/comm/personhome";
        /**
         * LOGIN also exists in CommAppRoutes as "/commapp/login"; the two are separate routes.
         */
        public static final String LOGIN = "/comm/login";
        public static final String PUT_BEAUTY = "/comm/putbeauty";//发布美好乡村
        public static final String FELLOW = "/comm/fellow";//老乡
        public static final String IMAGE = "/comm/image";
        public static final String PEOPLE_STUDIO = "/comm/peoplestudio";//村民议事会
        public static final String COLLECTION = "/comm/collection";

        public static final String WEATHER = "/comm/weather";
        public static final String MODIFY_ID = "/comm/modifyid";//修改身份
        public static final String CREATE_RESUME = "/comm/createresume";//创建简历
        public static final String RESUME = "/comm/resume";
    }

    public static class CommAppRoutes {
        public static final String SELECT_CITY = "/commapp/selectcity";
        public static final String REPLY_NEW = "/commapp/replynew";//评论
        public static final String GUIDE = "/commapp/guide";
        public static final String WELCOME = "/commapp/welcome";
        /**
         * One of six MAIN constants in this file, each under its own group: /im, /knownall,
         * /commapp, /zhengxie, /question and /poverty.
         */
        public static final String MAIN = "/commapp/main";
        public static final String PARTY_AFFAIRS_MANAGER = "/commapp/partyaffairsmanager";
        public static final String CCB_MAIN = "/commapp/ccbmain";//建行

        public static final String LOGIN = "/commapp/login";
        public static final String REGISTER = "/commapp/register";

        public static final String VERIFICATION_LOGIN = "/commapp/verificationlogin";

        public static final String MESSAGE = "/commapp/message";
        public static final String LATEST_NEWS = "/commapp/latestnews";//最新资讯
        public static final String NEWS = "/commapp/news";//资讯主页
        public static final String NEWS_SETTING = "/commapp/newssetting";//订阅设置
        public static final String SHARE_RANK_URL = "/commapp/sharerankurl";
        public static final String DYNAMIC_PAGE = "/commapp/dynamicpage";//关于动态的首页
    }

    public static class ZhengxieRoutes {
        public static final String MAIN = "/zhengxie/main";
        public static final String WEB = "/zhengxie/web";
    }

    public static class QuestionRoutes {
        public static final String ANSWER_USER = "/question/answeruser";
        public static final String QUESTION_USER = "/question/questionuser";
        /**
         * PUT also appears in KnownAllRoutes; this one is "/question/put".
         */
        public static final String PUT = "/question/put";
        public static final String ANSWER_LIST = "/question/answerlist";//回复
        public static final String HOT = "/question/hot";
        public static final String MAIN = "/question/main";
        public static final String RANK_LIST = "/question/ranklist";//排行
        public static final String DETAIL = "/question/detail";//问答详情
        public static final String ANSWER_DETAIL = "/question/answerdetail";//答案详情
    }

    public static class WorkRoutes {
        public static final String ORDER_LIST = "/work/orderlist";
    }

    public static class YellowRoutes {
        public static final String ASSET_PUT = "/yellow/assetput";
        public static final String YELLOW_PUT_URL = "/yellow/yellowputurl";
        public static final String TO_REPORT = "/yellow/toreport";//举报
    }

    public static class PovertyRoutes {
        public static final String RECORD_DETAIL = "/poverty/recorddetail";
        public static final String ORG_LIST = "/poverty/orglist";
        public static final String VILLAGE_LIST = "/poverty/villagelist";
        public static final String RECORD_SUM_LIST = "/poverty/recordsumlist";
        public static final String MAIN = "/poverty/main";
        public static final String LOVE_STAT = "/poverty/lovestat";
        public static final String STATISTIC_MAIN = "/poverty/statisticmain";
        public static final String POOR_MAIN = "/poverty/poormain";
        public static final String POVERTY_CMS = "/poverty/povertycms";
    }

    public static class PartyRoutes {
        /**
         * Same constant name as CommRoutes.OPEN_WEB, but placed under the /party group.
         */
        public static final String OPEN_WEB = "/party/openweb";//展示任务详情
        public static final String ALL_PARTY_PERSON = "/party/allpartyperson";//党员列表
        public static final String INTEGRAL_INPUT = "/party/integralinput";
        public static final String INTEGRAL_MANAGER = "/party/integralmanager";
        public static final String INTEGRAL_AUDIT = "/party/integralaudit";
    }

    public static class UserRoutes {
        public static final String VILLAGE_FRIEND = "/user/villagefrien";//村内好友
        public static final String SETTING = "/user/setting";//设置
        public static final String ABOUT = "/user/about";//关于
        public static final String MY_SHARE = "/user/myshare";//我的分享
    }


}
