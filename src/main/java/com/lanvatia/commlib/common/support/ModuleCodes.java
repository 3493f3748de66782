/*
 * String codes that identify home-page modules, admin tools and personal-center entries. Every
 * value is a compile-time constant, so it can serve as a switch case label, as
 * PublishMenuHelper.handleMenuClick does with ZHAOJIUDAI_FABU and ZHAONONGJI_FABU. Matching
 * elsewhere is by exact, case-sensitive string equality. Values therefore mix lowercase, camel
 * case and underscores and must be kept exactly as written. Some differently named constants share
 * one value, so code that branches on the value cannot tell those constants apart.
 */
package com.lanvatia.commlib.common.support;

/**
 * 首页moudelcode
 */
public class ModuleCodes {
    /**
     * The admin-prefixed codes are separate strings from their plain counterparts.
     * ADMIN_ZHAOGONGZUO ("adminzhaogongzuo") never equals ZHAOGONGZUO ("zhaogongzuo"), so admin
     * and user entries route independently.
     */
    public static final String ADMIN_ZHAOJIUDAI = "adminzhaojiudai";
    public static final String ADMIN_ZHAONONGJI = "adminzhaonongji";
    public static final String ADMIN_ZHAOGONGCHENG = "adminzhaogongcheng";//【找工程】
    public static final String ADMIN_HUDONGWENDA = "adminhudongwenda";//互动问答
    public static final String ADMIN_FABUGONGGAO = "adminfabugonggao";//【发布公告】
    public static final String BENCUN_JIANJIE = "bencunjianjie";//  【本村简介】
    public static final String SHEQU_JIANJIE = "shequjianjie";//  【社区概貌】
    public static final String JINGZHUN_FUPIN = "jingzhunfupin";//  【精准扶贫】
    public static final String JICENG_DANGJIAN = "jicengdangjian";//  【基层党建】
    public static final String HONGXINGYUN = "hongxingyun";
    public static final String HULIANWANG_JIANDU = "hulianwangjiandu";
    /**
     * Matched in the publish branch (actionType 0) of PublishMenuHelper.handleMenuClick, where it
     * opens ItemRouter.openFindFarmRobot with the menu name. In the records branch it has no case
     * and does nothing.
     */
    public static final String ZHAONONGJI_FABU = "zhaonongjifabu";
    /**
     * Matched in the publish branch of PublishMenuHelper.handleMenuClick, where it opens
     * ItemRouter.openFindJiuDai. Like ZHAONONGJI_FABU, it has no effect when actionType is 1.
     */
    public static final String ZHAOJIUDAI_FABU = "zhaojiudaifabu";
    public static final String SHOUYE_JIANJIE = "shouyejianjie";
    public static final String WO_SHI_DANGYUAN = "woshidangyuan";
    public static final String WO_YAO_BANSHI = "woyaobanshi";


    public static final String CUNWU_GONGKAI = "cunwugongkai";//  【村务公开】
    public static final String DANGWU_GONGKAI = "dangwugongkai";//  【党务公开】
    public static final String JUWU_GONGKAI = "juwugongkai";
    public static final String BANSHI_DATING = "banshidating";//  【便民服务】
    public static final String CUNMIN_YISHI = "cunminyishi";//村民议事
    /**
     * PublishMenuHelper's records branch passes the literal "zhaogongzuo" to openMemberHome2
     * instead of referring to this constant. Changing this value would not change that call.
     */
    public static final String ZHAOGONGZUO = "zhaogongzuo";//找工作
    /**
     * Same value as ZHAOGONGJIANG_MANAGE and PublishMenuHelper.PUBLISH_ZHAOGONGJIANG, so a code of
     * "zhaogongjiang" matches all three.
     */
    public static final String ZHAOGONGJIANG = "zhaogongjiang";//找工匠
    /**
     * Equals the literal "zhaoduixiang" that PublishMenuHelper uses in its records branch; the two
     * are not linked by reference.
     */
    public static final String ZHAODUIXIANG = "zhaoduixiang";//找对象

    public static final String CUNYOU_XISHI = "cunyouxishi";
    public static final String SHEQU_XISHI = "shequxishi";//好消息发布
    public static final String ADMIN_RENWU_TONGJI = "adminrenwutongji";//【管理者数据】
    public static final String SHUNFENGCHE = "shunfengche";//【顺风车】

    public static final String YICUN_YOUXUAN = "yicunyouxuan";
    public static final String YICUN_YIPIN = "yicunyipin";
    public static final String SHEQU_CHUPIN = "shequchupin";

    public static final String WEIQUANLI = "weiquanli";//维权
    public static final String XINSHOU_YINDAO = "xinshouyindao";
    public static final String WEISHENGSHI = "weishengshi";
    public static final String SHIZHANG_REXIAN = "shizhangrexian";
    public static final String CLOCK_MAIN = "clockmain";
    public static final String AIXIN_YIZHAN = "aixinyizhan";//公益
    public static final String NONGSHI_ZAIXIAN = "nongshizaixian";
    public static final String YIYANG_JIAOJING = "yiyangjiaojing";
    // 发现频道
    public static final String REMEN_HUATI = "remenhuati";//热门话题
    public static final String YICUN_VIDEO = "yicunvideo";//老乡圈：一村视频
    public static final String LAOXIANG_BU = "laoxiangbu";//老乡圈：老乡圈
    public static final String HAOKAN = "haokan";//老乡圈：好看
    public static final String WODE_FENXIANG = "wodefenxiang";//老乡圈：我的分享

    public static final String LIANTONG_WEISHANGCHENG = "liantongweishangcheng"; //联通微商城

    public static final String JIANSHE_YANSHOU = "jiansheyanshou"; //建设验收

    public static final String SHENQING_YANSHOU = "shenqingyanshou"; //申请验收

    public static final String DAYINJI_CESHI = "dayinjiceshi"; //打印机测试

    public static final String MY_FOOTPRINT = "myfootprint"; //我的足迹

    /**
     * A short, generic value; any menu whose code is exactly "map" matches it.
     */
    public static final String MAP = "map";

    public static final String YAOQING_HAOYOU = "yaoqinghaoyou"; //邀请好友

    public static final String XINXI_FUWU = "xinxifuwu"; //引导页二维码领取

    public static final String DAYINJI_JIHUO = "dayinjijihuo"; //打印机激活

    /**
     * Differs from MQGZS ("mqgzs") further down, so the two codes never match each other even
     * though both carry the same label.
     */
    public static final String MINQING_GONGZUOSHI = "minqinggongzuoshi"; //民情工作室

    public static final String ZICHAN_ZIYUAN = "zichanziyuan"; //资产与资源列表

    public static final String ZUIMEI_JIAXIANG = "zuimeijiaxiang"; //最美家乡

    public static final String CHAZHOUBIAN = "chazhoubian";//查周边

    public static final String CUNLI_DESHI = "cunlideshi";

    public static final String BAISHITONG = "baishitong";

    public static final String CHUANKE_NONGZHUANG = "chuankenongzhuang";

    public static final String SIWEI_YITI = "siweiyiti";

    /**
     * Shares its value with LAJIAO_WENDA_SHORT, so the two are interchangeable in comparisons.
     * PublishMenuHelper's publish code for the same area is "lajiaowendafabu", a different string.
     */
    public static final String LAJIAO_WENDA = "lajiaowenda";

    public static final String BIANMIN_DIANHUA = "bianmindianhua";//便民电话

    public static final String RONGYUSHI = "rongyushi";//荣誉室

    public static final String ZHIYUANZHE = "zhiyuanzhe";//志愿者

    public static final String HONGSE_CHUANCHEN = "hongsechuanchen";

    public static final String GERENMINGPIAN = "gerenmingpian";//个人名片

    public static final String WOCUN_CHUPIN = "wocunchupin";

    public static final String CHABUTIE = "chabutie";

    public static final String RUKOU_FAXIAN = "rukoufaxian"; // 入口发现

    /**
     * The value "all" is the only entry here that reads as a catch-all; it matches only the exact
     * code "all".
     */
    public static final String ALL = "all"; // 全部

    public static final String JIZHONG_JIANFANG = "jizhongjianfang"; // 集中建房

    public static final String HUODONG_ZHUANQU = "huodongzhuanqu"; // 活动专区

    public static final String ZHENGXIEYUN = "zhengxieyun"; // 政协云

    public static final String JIRENQING = "jirenqing";

    public static final String YICUN_YIDIAN = "yicunyidian"; // 一村一点

    public static final String FUPIN_WANGDIAN = "fupinwangdian";

    public static final String BENDI_LVYOU = "bendilvyou"; // 本地旅游

    public static final String DIANSHANG_CHAOSHI = "dianshangchaoshi"; // 电商超市

    public static final String ADMIN_QUNZHONG_HUSHENG = "adminqunzhonghusheng"; // 【群众呼声】

    public static final String SHANGJIA_GUANLI = "shangjiaguanli"; //商家管理

    public static final String FABU_TOUTIAO = "fabutoutiao"; //发布头条

    public static final String BAISHITONG_GUANLI = "baishitongguanli"; //百事通管理

    public static final String ZHAOGONGZUO_GUANLI = "zhaogongzuoguanli"; //【找工作】

    public static final String ZHAODUIXIANG_GUANLI = "zhaoduixiangguanli"; //【找对象】

    /**
     * Unlike the other *_GUANLI management codes, this value carries no management suffix. It
     * equals ZHAOGONGJIANG, so it cannot be told apart from the plain entry.
     */
    public static final String ZHAOGONGJIANG_MANAGE = "zhaogongjiang"; // 找工匠

    /**
     * Not equal to ADMIN_BANSHI_TONGJI ("adminbanshitongji"), so the admin variant needs its own
     * match.
     */
    public static final String BANSHI_TONGJI = "banshitongji";// 【便民服务管理】

    public static final String GERENZHONGXIN_RENWU = "gerenzhongxinrenwuzhongxin"; //个人任务中心

    public static final String GERENZHONGXIN_JIANKANG = "gerenzhongxinjiankangxinxi"; //健康信息

    /**
     * The user_ codes use underscores, while most other codes run words together. Lookups must
     * reproduce the underscore.
     */
    public static final String USER_RESUME = "user_resume"; //我的简历

    public static final String GERENZHONGXIN_JIRENQING = "gerenzhongxinjirenqing"; //记人情

    public static final String USER_SHOP = "user_shop"; //我的商城

    public static final String USER_ASSET = "user_asset"; //我的资产

    public static final String USER_SHUNFC = "user_shunfc"; //我的顺风车

    public static final String FABU_SHEQU_GONGGAO = "fabushequgonggao"; //发布社区公告；

    public static final String ADMIN_ZUIXIN_FABU_GONGGAO = "adminzuixinfabugonggao"; //最新发布公告；

    public static final String SHUJU_CAIJI = "shujucaiji"; //数据采集；

    public static final String GERENZHONGXIN_FABU_JILU = "gerenzhongxinfabujilu"; //我的发布记录；

    public static final String GERENZHONGXIN_SAOYISAO = "gerenzhongxinsaoyisao"; //个人中心扫一扫；

    public static final String GERENZHONGXIN_CHAZHOUBIAN = "gerenzhongxinchazhoubian"; //个人中心查周边

    /**
     * Follows the gerenzhongxin prefix pattern of the personal-center codes around it, but has no
     * trailing comment. Its value must be matched exactly as written.
     */
    public static final String GERENZHONGXIN_HOMEPAGE = "gerenzhongxingerenzhuye";

    public static final String GERENZHONGXIN_SHOUCANG = "gerenzhongxinshoucang"; //收藏页

    public static final String USER_KEFU_CENTER = "user_kefu_center"; //客服中心

    public static final String GERENZHONGXIN_HAOYOU_YAOQING = "gerenzhongxinhaoyouyaoqing";//好友邀请

    public static final String GERENZHONGXIN_YIJIAN_FANKUI = "gerenzhongxinyijianfankui";//意见反馈

    public static final String GERENZHONGXIN_KEFU = "gerenzhongxinkefuzhongxin";//我的客服中心

    //【首页的moudelcode】
    public static final String ASSET_BST = "assetBST";
    /**
     * Differs from ASSET_BST ("assetBST") by the suffix and by case. An equality check on "asset"
     * never matches the other.
     */
    public static final String ASSET = "asset";
    /**
     * Passed by PublishMenuHelper to RouteNavigator.openSelectCity when the session has no
     * hometown code. The mixed case is part of the value.
     */
    public static final String HOME_TOWN = "HomeTown";
    /**
     * Passed to RouteNavigator.openSelectCity by PublishMenuHelper when the session area id is
     * empty, before the question publish page can open.
     */
    public static final String SELECT_AREA = "SelectArea";

    /**
     * The affairs_ group uses underscore-separated values. The four affairs_jifen_ codes differ
     * only in their last word.
     */
    public static final String AFFAIRS_ORG_MEMBER="affairs_org_member"; //组织生活的党员名录
    /**
     * The value is spelled "party_memeberauth" and must be matched exactly as written, not as the
     * constant name would suggest.
     */
    public static final String PARTY_MEMBER_AUTH="party_memeberauth"; //   党员系统的自动登录
    public static final String AFFAIRS_PARTY_REMOVER="affairs_party_remover";//   事务公有中的党员做好事
    public static final String AFFAIRS_JIFEN_INPUT="affairs_jifen_input";//党员原生
    public static final String AFFAIRS_JIFEN_CHECK="affairs_jifen_check";//党员原生
    public static final String AFFAIRS_JIFEN_RANK="affairs_jifen_rank";//党员原生
    public static final String AFFAIRS_JIFEN_RECORD="affairs_jifen_record";//党员原生
    /**
     * Three codes carry the same label but are distinct strings: AFFAIRS_ZUZHISHENGHUO, PARTY_ORG
     * ("party_org") and ZUZHI_SHENGHUO ("zuzhishenghuo"). None of them equals another.
     */
    public static final String AFFAIRS_ZUZHISHENGHUO="affairs_zuzhishenghuo"; //组织生活微件
    public static final String PARTY_ZHUTI_HUODONG = "party_zhutihuodong";//首页的党员主体活动 web
    /**
     * Short-form codes such as DWGL, FPGS, BFRZ and QDT are used as they stand; their values equal
     * their lowercased names.
     */
    public static final String DWGL = "dwgl";
    public static final String ADMIN_DANGWU_GONGKAI = "admindangwugongkai";//管理员党务公开
    public static final String ADMIN_CUNWU_GONGKAI = "admincunwugongkai";//管理员村务公开
    //管理员fpgks
    public static final String FPGS = "fpgs";
    /**
     * A separate string from MINQING_GONGZUOSHI ("minqinggongzuoshi").
     */
    public static final String MQGZS = "mqgzs";//民情工作室
    public static final String ADMIN_CUNMIN_YISHI = "admincunminyishi";//村民议事
    public static final String BFRZ = "bfrz";
    public static final String QDT = "qdt";//群动态
    public static final String YJJY = "yjjy";//意见建议
    public static final String PARTY_ORG = "party_org";//组织生活
    public static final String DANGWU_GUANLI = "dangwuguanli";//党务公开管理
    public static final String JUWU_GUANLI = "juwuguanli";//居务管理
    public static final String YONGHU_GUANLI = "yonghuguanli";//用户管理
    public static final String HUOYUE_PAIMING = "huoyuepaiming";//活跃排名
    public static final String GERENZHONGXIN_RENZHENG = "gerenzhongxinrenzhengzhongxin";//认证中心
    public static final String GERENZHONGXIN_SHEZHI = "gerenzhongxinshezhi";//设置
    public static final String GERENZHONGXIN_XINSHOU = "gerenzhongxinxinshouyindao";//新手引导
    /**
     * The same as XINSHOU_YINDAO plus a "_cms" suffix, so the two never compare equal.
     */
    public static final String XINSHOU_YINDAO_CMS = "xinshouyindao_cms";
    public static final String WODE_GONGZI = "wodegongzi";//我的工资
    public static final String GERENZHONGXIN_QIANDAO="gerenzhongxinqiandao";//签到页
    public static final String GERENZHONGXIN_BANSHI_JILU="gerenzhongxinbanshijilu";//办事记录
    public static final String GERENZHONGXIN_XIAOXI_TIXING="gerenzhongxinxiaoxitixing";//我的消息提醒
    /**
     * Camel-case value; a lowercase comparison of "chuankeorderlist" would not match it.
     */
    public static final String CHUANKE_ORDER_LIST = "chuankeOrderList";

    // 大数据管理者
    public static final String ADMIN_YONGHU_TONGJI = "adminyonghutongji";//大数据用户统计
    public static final String GUANLIZHE_DASHUJU = "guanlizhedashuju";
    /**
     * The admin form of the group-dynamics code. PublishMenuHelper publishes group dynamics under
     * its own code, "qundongtaifabu".
     */
    public static final String ADMIN_QUNDONGTAI = "adminqundongtai";//村务群动态
    public static final String CUNZHI_SHUPAIHANGBANG = "cunzhishupaihangbang";
    public static final String GJTD = "gjtd";
    public static final String ADMIN_TIYIJIAN = "admintiyijian";
    public static final String ADMIN_ZHUTI_DANGRI = "adminzhutidangri";//主体党日
    public static final String ADMIN_DANGYUAN_DUIWU = "admindangyuanduiwu";//党员队伍
    public static final String ADMIN_SHEQU_BAODAO = "adminshequbaodao";//社区报道
    public static final String ZUZHI_SHENGHUO = "zuzhishenghuo";//组织生活

    public static final String ADMIN_ZUIMEI_JIAXIANG="adminzuimeijiaxiang";//最美家乡定期下发
    public static final String ADMIN_PINKUN_CUN="adminpinkuncun";//贫困村
    public static final String ADMIN_PINKUN_HU="adminpinkunhu";//贫困户
    public static final String ADMIN_BANGFU_DANWEI="adminbangfudanwei";//帮扶单位
    public static final String ADMIN_BANGFU_DONGTAI="adminbangfudongtai";//帮扶动态

    /**
     * Duplicate of LAJIAO_WENDA's value; either constant can be used where "lajiaowenda" is
     * expected.
     */
    public static final String LAJIAO_WENDA_SHORT = "lajiaowenda";
    public static final String ADMIN_ZHIXING_GONGSHI="adminzhixinggongshi";
    public static final String ADMIN_JIANDU_GONGSHI="adminjiandugongshi";
    public static final String ADMIN_HUIYI_GONGSHI="adminhuiyigongshi";
    /**
     * The admin counterpart of BANSHI_TONGJI, distinguished only by the "admin" prefix.
     */
    public static final String ADMIN_BANSHI_TONGJI = "adminbanshitongji";

    /**
     * These three admin codes differ from the *_GUANLI codes (for example, "zhaogongzuoguanli"),
     * so the two sets do not overlap.
     */
    public static final String ADMIN_ZHAOGONGZUO = "adminzhaogongzuo";// 找工作
    public static final String ADMIN_ZHAOGONGJIANG = "adminzhaogongjiang";//找工匠
    public static final String ADMIN_ZHAODUIXIANG = "adminzhaoduixiang";//找对象


}
