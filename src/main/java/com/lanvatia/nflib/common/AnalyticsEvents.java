/*
 * Holds the event IDs reported to UMeng's MobclickAgent, plus two static helpers that send them. A
 * caller picks one of the constants and passes it to onEvent to record a plain count, or to
 * onEventWithName to attach a single "name" attribute. Both helpers take their context from
 * BaseApplication.getAppContext(), so they need the application to be set up first. The class
 * keeps no state beyond these constants.
 */
package com.lanvatia.nflib.common;

import com.umeng.analytics.MobclickAgent;
import com.lanvatia.nflib.app.BaseApplication;

/**
 * UMeng事件统计
 */

public class AnalyticsEvents {

    //首页
    public static final String indexTabSwgk = "index_tab_swgk";//首页
    /**
     * The string value, not the field name, is what the analytics service records, so renaming a
     * field is harmless but editing a value starts a new event series.
     */
    public static final String indexTabTjy = "index_tab_tjy";//首页
    public static final String indexTabCwgk = "index_tab_cwgk";//首页 村务公开
    public static final String indexTabSnzx = "index_tab_snzx";//首页 三农资讯
    /**
     * These three constants have no label; use them only where their exact value is already
     * expected.
     */
    public static final String indexTabZxdbgzs = "index_tab_zxdbgzs";
    public static final String indexTabDdbgzs = "index_tab_ddbgzs";
    public static final String indexTabRddbgzs = "index_tab_rddbgzs";
    public static final String indexTabFpzc = "index_tab_fpzc";//首页 精准扶贫政策
    public static final String indexTabFpgs = "index_tab_fpgs";
    public static final String indexTabBfrz = "index_tab_bfrz";//首页 帮扶认证
    /**
     * Unlike the index_ IDs around it, these action_ values track actions taken on an item rather
     * than tabs being opened.
     */
    public static final String actionTipOff = "action_tip_off";//首页 举报
    public static final String actionFocus = "action_focus";//首页 关注
    public static final String actionCancelFocus = "action_cancel_focus";//首页 取消关注
    public static final String actionShielding = "action_shielding";//首页 屏蔽
    /**
     * indexZmjx and indexTabZmjx are separate IDs, so the same section reached by a tile and by a
     * tab is counted under two events.
     */
    public static final String indexZmjx = "index_zmjx";//首页 最美精选
    public static final String indexWccp = "index_wccp";//首页 晚晴村评
    public static final String indexMzyc = "index_mzyc";
    /**
     * These tab IDs share the index_tab_ prefix with the group at the top, but sit apart from it
     * in the file.
     */
    public static final String indexTabZmjx = "index_tab_zmjx";//首页页签 最美精选
    public static final String indexTabQdt = "index_tab_qdt";//首页页签 前动态
    public static final String indexTabDwgk = "index_tab_dwgk";//首页页签 党务公开
    public static final String indexShfw = "index_shfw";//首页 生活服务
    public static final String indexVideolist = "index_videolist";
    //问一问
    public static final String questionMain = "question_main";//问一问 首页 问答大厅-点标签／分类
    public static final String questionDetail = "question_detail";//问一问 首页 问题详情
    public static final String answerDetail = "answer_detail";//问一问 首页 回答详情
    public static final String answerPut = "answer_put";//问一问 首页 回答详情->投稿
    public static final String questionPut = "question_put";//问一问 首页 问一问->问答大厅点击“投稿”
    public static final String questionSearch = "question_search";//问一问 首页 问一问->问答大厅点击“搜索”
    public static final String askAQuestion = "ask_a_question";// 问一问->  提问
    public static final String questionHot = "question_hot";// 问一问->  问答大厅
    public static final String questionAnswer = "question_answer";// 问一问->  回答
    public static final String questionNotes = "question_notes";// 问一问->  常识
    /**
     * The value keeps the question_ prefix, so it is counted with the other question events, not
     * with the lab_dic events elsewhere.
     */
    public static final String questionLabDic = "question_lab_dic";// 问一问-> 我的社区-九宫格-精准字典

    //找人
    public static final String personalUpdate = "personal_update";//个人主页完善资料
    public static final String indexArea = "index_area";//首页顶部区域选择
    public static final String friendReply = "friend_reply";//其他列表点击进去底部回复功能


    //编辑
    public static final String signPut = "sign_put";//每日签到发布按钮
    public static final String signRefresh = "sign_refresh";//刷新按钮
    public static final String signClose = "sign_close";//关闭考勤
    public static final String signEdittext = "sign_edittext";//考勤编辑栏
    public static final String signPhoto = "sign_photo";//考勤相机按钮

    /**
     * The value is a single word with no prefix, like faxian further down.
     */
    public static final String cuxiaohaibao = "cuxiaohaibao";//促销海报装修页
    /**
     * 个人主页
     */
    public static final String personalFocus = "personal_focus";//点击关注量
    public static final String personalFans = "personal_fans";//点击粉丝量
    public static final String personalActiveValue = "personal_active_value";//点击活跃度
    public static final String personalLabDic = "personal_lab_dic";//点击实验田
    public static final String personalShortnumber = "personal_shortnumber";//点击短号

    /**
     * 社群主页
     */
    public static final String communityWebMasterSign = "community_web_master_sign";//站长签到
    public static final String communityLabDic = "community_lab_dic";//点击实验田
    public static final String communityActiveValue = "community_active_value";//点击活跃榜
    public static final String communityPerson = "community_person";//点击人数
    public static final String communityAnnouncementAll = "community_announcement_all";//群公告页面点击 群公告--查看全部
    public static final String communityAnnouncementList = "community_announcement_list";//群公告页面点击 群公告--公告栏
    public static final String communityFocus = "community_focus";//社群主页点击搜索区的社群关注名额


    /**
     * This value has no group prefix.
     */
    public static final String faxian = "faxian";//发现页点击
    /**
     * 看
     */
    public static final String lookTopLabel = "look_top_label";//看子页面切换标签
    public static final String lookList = "look_list";//看列表条目点击
    public static final String videoView = "video_view";//视频详情查看
    public static final String videoLongClick = "video_long_click";//看视频长按
    public static final String videoTopDownload = "video_top_download";//点击视频详情右上角下载按钮

    /**
     * The stored value is spelled like the field, so any report already filtered on this ID
     * depends on that exact spelling.
     */
    public static final String cureteTopic = "curete_topic";//+ 创建话题

    public static final String topicClick = "topic_click";//点击话题


    /**
     * Each publish_ ID stands for one kind of post being started.
     */
    public static final String publishImg = "publish_img";//点击发起图文直播按钮
    public static final String publishVideo = "publish_video";//点击发布视频按钮
    public static final String publishUrl = "publish_url";//点击发布超级链接按钮

    /**
     * The friend_ IDs are counted per list item; AnalyticsEvents does not attach the item's
     * identity, so onEventWithName is needed to tell items apart.
     */
    public static final String friendComment = "friend_comment";//列表条目评论
    public static final String friendLike = "friend_like";//列表条目点赞
    public static final String friendShare = "friend_share";//列表条目分享
    /**
     * From here on, IDs for the home page use both index_ and home_ prefixes, so a report on one
     * screen may have to combine the two.
     */
    public static final String indexWeather = "index_weather";// 首页天气模块
    public static final String homeCircleArea = "home_circle_area";// 首页 点击区域切换
    public static final String homeTopMenu = "home_top_menu";// 首页 点击顶部菜单
    public static final String infoTopMenu = "info_top_menu";// 信息页 点击顶部菜单
    public static final String indexToutiao = "index_toutiao";//首页头条
    public static final String indexBanner = "index_banner";
    public static final String businessService = "business_service";//政务服务
    public static final String homeRecommendBeautifulHome = "home_recommend_beautiful_home";//首页推荐美丽家园
    public static final String homeRecommendBeautifulDic = "home_recommend_beautiful_dic";//首页推荐美丽家园-进入实验田
    public static final String homeMyIdentityManager = "home_my_identity_manager";//点击我的身份-管理者
    public static final String homeMyIdentityConvenientPeople = "home_my_identity_convenient_people";//点击我的身份-便民代理人
    public static final String homeMyIdentityWebmaster = "home_my_identity_webmaster";//点击我的身份-站长
    public static final String homeMyIdentityTopNewser = "home_my_identity_top_newser";//点击我的身份-热心市民
    public static final String homePublishDic = "home_publish_dic";//发布话题楼下进入实验田
    public static final String homeAvatar = "home_avatar";//登录头像
    public static final String homeRichBtn = "home_rich_btn";//登录发现有红点对应的按钮
    public static final String homeRedHeartLike = "home_red_heart_like";//点击首页点赞

    /**
     * Wraps the single pair "name" -> name in a ChainMap and sends its map as the event
     * attributes. For example, onEventWithName(questionMain, "hot") records the event
     * "question_main" with the attributes {name=hot}.
     */
    public static final void onEventWithName(String eventID, String name) {
        MobclickAgent.onEvent(BaseApplication.getAppContext(), eventID, ChainMap.create().put("name", name).getMap());
    }

    /**
     * Records a bare occurrence of eventID with no attributes.
     */
    public static final void onEvent(String eventID) {
        MobclickAgent.onEvent(BaseApplication.getAppContext(), eventID);
    }
}
