/*
 * Lists module and feature ids, each a public static final String, grouped loosely by feature area
 * with Chinese labels beside them. AppConfig.getColumnTitle switches on many of these constants.
 * They must therefore stay compile-time literals, and the ones used there must keep distinct
 * values, because two case labels with the same value would stop AppConfig from compiling.
 * Matching is exact and case-sensitive text, so the string value, not the constant name, is what
 * other code compares. A few values overlap or share a prefix; each case is noted where it occurs.
 */
package com.lanvatia.nflib.common;

/**
 * 模块id标识
 **/

public class ModuleKeys {
    public static final String FUPINGONGSHI = "fupingongshi";//扶贫公示
    public static final String SANNONGZIXUN = "sannongzixun";//三农资讯
    public static final String BANGFURIZHI = "bangfurizhi";//帮扶日志
    public static final String GONGANJIAOJING = "gonganjiaojing";//公安警情

    public static final String HOMEPAGE = "homepage";//首页
    public static final String TONGZHIGONGGAO = "tongzhigonggao";//通知公告
    public static final String SERVICENAV = "servicenav";//服务导航
    /**
     * getColumnTitle maps this id to "问答".
     */
    public static final String QUESTION = "question";//问答
    public static final String NEWS = "news";//新闻 (site code of the news columns)
    public static final String OPERATING_ACTIVITIES = "operating_activities"; //运营活动
    public static final String HELP_POVERTY = "help_poverty"; //精准扶贫
    public static final String CUNYOUXISHI = "cunyouxishi";//村有喜事
    /**
     * getColumnTitle gives this id the title "通知公告"; TONGZHIGONGGAO itself has no case there and
     * yields "".
     */
    public static final String SHEQUSHOUYE = "shequshouye";//社区首页
    public static final String ZUZHISHENGHUO = "zuzhishenghuo";//组织生活
    public static final String WOYAOJUBAO = "woyaojubao";//我要举报
    public static final String WOYOUHUASHUO = "woyouhuashuo";//我有话说
    public static final String ZUIXINGGONGGAO = "zuixinggonggao";//最新公告
    public static final String GONGZUORIZHI = "gongzuorizhi";//工作日志 （信息填报->工作日志）
    public static final String HUANGYEDITU = "huangyeditu";//黄页地图
    public static final String ADMIN_INDEX_DEFAULT = "admin_index_default";//后台管理
    public static final String ZHENGXIEYUN = "zhengxieyun";//政协云  政协履职
    public static final String HUOYUEZHISHU = "huoyuezhishu";//政协履职 （活跃值）
    public static final String GERENJIFENSHUOMING = "gerenjifenshuoming";//政协履职-个人积分
    public static final String DONGTAI = "dongtai";//动态-顶部tip
    public static final String QUANBU = "quanbu";//动态-顶部tip
    public static final String GUANZHU = "guanzhu";//动态-顶部tip
    public static final String REDIAN = "redian";//动态-顶部tip

    public static final String LOVESTATEMENU = "lovestatemenu";// 扶贫帮扶查看统计（除贫困户）
    /**
     * BAISHITONG and CUNLI are separate ids, but getColumnTitle returns "百事通" for both.
     */
    public static final String BAISHITONG = "baishitong";// 百事通
    public static final String CUNLI = "cunli";// 村里
    public static final String WEIJILUNTAN = "weijiluntan";//卫计论坛
    public static final String TOUTIAOHAO = "toutiaohao"; // 头条号
    public static final String JIANYANXIANCE = "jianyanxiance"; // 建言献策
    public static final String XIANFENGLUNTAN = "xianfengluntan"; // 先锋论坛
    public static final String SHEHUIQIUZHU = "shehuiqiuzhu"; //  社会求助

    /**
     * 在天下
     */
    public static final String DANGYUANDONGTAI = "dangyuandongtai"; //  党员动态
    /**
     * YIJIANZHENGJI and the three 民情 keys after it each have their own title in getColumnTitle;
     * MINQING has none and yields "".
     */
    public static final String YIJIANZHENGJI = "yijianzhengji"; //  意见征集
    public static final String DANGDAIBIAOMINQING = "dangdaibiaominqing"; //  党代表民情
    public static final String RENDADAIBIAOMINQING = "rendadaibiaominqing"; //  人大代表民情
    public static final String ZHEXIEWEIYUANMINQING = "zhexieweiyuanminqing"; //  政协委员民情
    public static final String ZHIYUANZHE = "zhiyuanzhe"; //  志愿者
    public static final String MINQING = "minqing"; //  信息填报-民情
    public static final String DANGWUGONGKAI = "dangwugongkai"; //  党务公开
    public static final String SHIWUGONGKAI = "shiwugongkai"; //  事务公开
    public static final String DANGYUANHUODONG = "dangyuanhuodong";//党员活动
    public static final String ZHIYUANZHEYAOXUN = "zhiyuanzheyaoxun";//志愿者曜勋
    public static final String ZHENGXIEZIXUN = "zhengxiezixun";//政协之窗\讯息
    public static final String LIANGXUEYIZUO = "liangxueyizuo";//两学一做
    /**
     * CUNWUGK and CUNWUGONGKAI carry the same label but different values, so a check against one
     * never matches the other.
     */
    public static final String CUNWUGK = "cunwugk"; // 村务公开
    public static final String CUNWUGONGKAI = "cunwugongkai"; // 村务公开
    /**
     * getColumnTitle gives this id the title "最美家乡", while ZUIMEIJIAXIANG on the next line has no
     * case there and gets "".
     */
    public static final String CUNZHUANGGUIHUA = "cunzhuangguihua";//村庄规划
    public static final String ZUIMEIJIAXIANG = "zuimeijiaxiang";//最美家乡
    public static final String FUPINZHENGCE = "fupinzhengce";//扶贫政策

    /**
     * "cmstuisong" begins with "cms" but not with "cms_", so a prefix check against CMS also
     * matches CMSTUISONG, while one against CMS_PREFIX does not.
     */
    public static final String CMS = "cms"; // cms前缀
    public static final String CMSTUISONG = "cmstuisong"; // cms推送

    public static final String CMS_PREFIX = "cms_"; // 作为参数标识cms传入的中间标
    public static final String FRIEND_PREFIX = "friend_"; // 作为参数标识朋友传入的中间标

    //我的服务
    public static final String YISHIHUIYIGONGSHI = "yishihuiyigongshi";//议事讨论
    public static final String YISHIZHIXINGGONGSHI = "yishizhixinggongshi";//议事执行
    public static final String YISHIJIANDUGONGSHI = "yishijiandugongshi";//议事监督

    /**
     * Of these six ids, only ZHAODUIXIANG, ZHAOGONGJIANG and ZHAOGONGZUO have titles in
     * getColumnTitle; ZHAONONGJI, ZHAOFUWU and ZHAOGONGCHENG yield "".
     */
    public static final String ZHAODUIXIANG = "zhaoduixiang"; // 找对象
    public static final String ZHAOGONGJIANG = "zhaogongjiang"; // 找工匠
    public static final String ZHAOGONGZUO = "zhaogongzuo"; // 找工作
    public static final String ZHAONONGJI = "zhaonongji"; // 找农机
    public static final String ZHAOFUWU = "zhaofuwu"; // 找服务
    public static final String ZHAOGONGCHENG = "zhaogongcheng"; // 找工程

    /**
     * ZHAOGONGZUOLEIBIE, ZHAOGONGZUOGANGWEILEIBIE, ZHAOGONGZUOZIWOJIESHAO and ZHAOGONGZUOGONGZI
     * all begin with the ZHAOGONGZUO value "zhaogongzuo", just as the three keys under 找工匠 begin
     * with "zhaogongjiang", so a prefix test on the parent value also matches them.
     */
    public static final String ZHAOGONGZUOLEIBIE = "zhaogongzuoleibie"; // 类别
    public static final String ZHAOGONGZUOGANGWEILEIBIE = "zhaogongzuogangweileibie"; // 岗位类别
    public static final String ZHAOGONGZUOZIWOJIESHAO = "zhaogongzuoziwojieshao"; // 自我介绍
    public static final String ZHAONVPENGYOU = "zhaonvpengyou"; // 找女朋友
    public static final String ZHAONANPENGYOU = "zhaonanpengyou"; // 找男朋友
    public static final String ZHAORENDAIYU = "zhaorendaiyu"; // 找人搭伙
    public static final String ZHAOGONGZUOGONGZI = "zhaogongzuogongzi";
    //找工匠
    public static final String ZHAOGONGJIANGLEIBIE = "zhaogongjiangleibie";  // 找工匠 类别
    public static final String ZHAOGONGJIANGGONGZI = "zhaogongjianggongzi";  // 找工匠 工资
    public static final String ZHAOGONGJIANGFENLEI = "zhaogongjiangfenlei";  // 找工匠 分类（是否村里）

    public static final String SHEHUIQIUZHUHELPDEC = "shehuiqiuzhuhelpdec";// 发布社会寻求详情页
    public static final String LOVEDONATECLASSSFY = "lovedonateclasssfy";// 捐赠分类
    public static final String CUNDANGZUZHI = "cundangzuzhi";//村党组织信息 （个人中心->统计数据）
    //人员架构
    public static final String YONGHULURU = "yonghuluru";//用户录入-头部“录入用户”
    public static final String GONGZUOHUIBAO = "gongzuohuibao";//工作汇报-（个人中心->统计数据）
    public static final String LAJIAOWENDA = "lajiaowenda";
    //卫生事的首页
    public static final String WEISHENGSHISHOUYE = "weishengshishouye";

    //帮照
    public static final String BANGZHAO_GONGZUO = "bangzhaogongzuo"; // 帮帮照 工作
    public static final String BANGZHAO_DUIXIANG = "bangzhaoduixiang"; // 帮帮照 对象
    public static final String BANGZHAO_GONGJIANG = "bangzhaogongjiang"; // 帮帮照 工匠

    //家园动态添加商家禁用
    public static final String TIANJIASHANGJIA = "tianjiashangjia";

    //家园动态通知公告权限
    public static final String TONGZHIGONGGAO_ALT = "tongzhigonggao";

    //家园动态村简介
    public static final String CUNJIANJIE = "cunjianjie";

    //家园动态微脊工作汇报
    public static final String WEIJIGONGZUOHUIBAO = "weijigongzuohuibao";

    //家园动态健康中心
    public static final String JIANKANZHONGXIN = "jiankanzhongxin";
    //乡村振兴农民工风采
    public static final String NONGMINGGONGFENGCAI = "nongminggongfengcai";

    public static final String YISHIHUI = "yishihui"; // 议事会
    public static final String CUNWEIHUI = "cunweihui"; // 村委会
    public static final String JIANDUWEIYUANHUI = "jianduweiyuanhui"; // 监督委员会
    public static final String RENDADAIBIAO = "rendadaibiao"; // 人大代表
    public static final String BIANMINFUWUYUAN = "bianminfuwuyuan"; // 便民服务员
    /**
     * Unlike its neighbours, this value is mixed case; since matching is case-sensitive,
     * "zhengxieadmin" would not equal it.
     */
    public static final String ZHENGXIE_ADMIN = "zhengxieAdmin";
    public static final String DANGDAIBIAO = "dangdaibiao"; // 党代表
    public static final String FUPINGGANBU = "fupingganbu"; // 扶贫干部
    public static final String VILLAGE_DOCTORS = "village_doctors";
    public static final String VILLAGEDELET = "villagedelet";
    public static final String XIEHUI = "xiehui"; // 协会
    public static final String PARTY = "party";
    /**
     * getColumnTitle titles NEWBUILD "新建" and EXPANDBUILD "改扩建".
     */
    public static final String NEWBUILD = "newbuild"; // 新建
    public static final String EXPANDBUILD = "expandbuild"; // 改扩建
    /**
     * Each ROOM_ key's value is its constant name in lowercase, underscores kept.
     */
    public static final String ROOM_DANYUAN_HUODONG = "room_danyuan_huodong";
    public static final String ROOM_CUNWU_YISHI = "room_cunwu_yishi";
    public static final String ROOM_WENHUA_HUODONG = "room_wenhua_huodong";
    public static final String ROOM_MINGQING_GONGZUO = "room_mingqing_gongzuo";
    public static final String ROOM_ZHONGHE_XINXI = "room_zhonghe_xinxi";
    public static final String ROOM_BIANMIN_FUWU = "room_bianmin_fuwu";
    public static final String ROOM_CUNMIN_HUODONG = "room_cunmin_huodong";
    public static final String ZHUTIDANGRI = "zhutidangri"; // 主题党日
    public static final String JIFENLURU = "jifenluru"; // 积分录入
    public static final String DANGYUANRENZHENG = "dangyuanrenzheng"; // 党员认证
    public static final String ZUZHICHENGYUAN = "zuzhichengyuan"; // 组织成员
    public static final String JIAFENSHENHE = "jiafenshenhe"; // 加分审核


}
