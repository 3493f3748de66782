/*
 * Routes taps on configurable publish-menu items to the matching screen. handleMenuClick switches
 * on the item's code: actionType 0 opens a page for creating a post, and 1 opens the user's own
 * records for that item. Several publish paths first check the session's hometown or area and, if
 * it is missing, open the region picker instead. The static checks after it decide party-related
 * roles from the session's mechanism list and stored preferences.
 */
package com.lanvatia.commlib.common.support;

import android.app.Activity;

import com.lanvatia.commlib.car.api.CarIntents;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

public class PublishMenuHelper {
    /**
     * The PUBLISH_ codes are compared with ConfigMenu.ListBean.code, so they must equal the codes
     * the menu configuration delivers, character for character.
     */
    public static final String PUBLISH_ZUIMEI_JIAXIANG = "zuimeijiaxiangfabu";//最美家乡
    public static final String PUBLISH_JIRENQING = "jirenqingfabu";//记人情
    public static final String PUBLISH_BAISHITONG = "baishitongfabu";//便捷百事通
    public static final String PUBLISH_QUNDONGTAI = "qundongtaifabu";//群动态
    public static final String PUBLISH_TIYIJIAN = "tiyijianfabu";//提意见
    public static final String PUBLISH_DANGYUAN_CHENGNUO = "dangyuanchengnuofabu";//党员承诺
    public static final String PUBLISH_TONGZHI_GONGGAO = "tongzhigonggaofabu";//发布通知公告
    public static final String PUBLISH_CUNWU_GONGKAI = "cunwugongkaifabu";//村务公开
    public static final String PUBLISH_ZHAOGONGZUO = "zhaogongzuofabu";//找工作
    public static final String PUBLISH_ZHAODUIXIANG = "zhaoduixiangfabu";//找对象
    /**
     * Unlike its neighbours, this value has no "fabu" suffix. It equals ModuleCodes.ZHAOGONGJIANG,
     * so a home-module code of "zhaogongjiang" also lands in this case.
     */
    public static final String PUBLISH_ZHAOGONGJIANG = "zhaogongjiang";//找工匠
    public static final String PUBLISH_SHUNFENGCHE = "shunfengchefabu";//顺风车发布
    public static final String PUBLISH_ZHOUBIAN_SHANGJIA = "zhoubianshangjiafabu";//周边商家发布发布
    public static final String PUBLISH_ZICHAN_ZIYUAN = "zichanziyuanfabu";
    public static final String PUBLISH_CUNMIN_YISHI = "cunminyishifabu";//村民议事
    public static final String PUBLISH_LAJIAO_WENDA = "lajiaowendafabu";//辣椒问答
    public static final String PUBLISH_JIANLI = "jianlifabu";//简历发布
    public static final String PUBLISH_DANGWU_GONGKAI = "dangwugongkaifabu";//党务公开

    public static final String PUBLISH_ZUZHI_SHENGHUO = "zuzhishenghuofabu";//组织生活

    public static final String PUBLISH_CUNYOU_XISHI = "cunyouxishifabu";//村有喜事

    public static final String PUBLISH_MINQING_GONGZUOSHI = "minqinggongzuoshifabu";//民情工作室

    public static final String PUBLISH_JIEDUIBANG_FUZOUFANG = "jieduibangfuzoufangfabu";//结对帮扶走访

    public static final String PUBLISH_ZHUCUN_RIZHI = "zhucungongzuorizhifabu";//包村工作日志

    public static final String PUBLISH_AIXIN_XUQIU = "aixinxuqiufabu";//爱心需求

    /**
     * Both branches handle it: publishing opens the site's column picker, and records opens a
     * party web page with an empty title.
     */
    public static final String PUBLISH_LIANGXUE_YIZUO = "liangxueyizuofabu";

    // actionType 0 opens the publish page of the menu item, 1 opens the user's own records
    public static final void handleMenuClick(Activity activity, ConfigMenu.ListBean area, int actionType) {
        // Any actionType other than 0 or 1 does nothing. A code with no case in the chosen branch
        // is also ignored silently. Java's String switch throws NullPointerException if area.code
        // is null.
        if (actionType == 0) {
            switch (area.code) {
                case PUBLISH_ZUIMEI_JIAXIANG:
                    String homeTown = UserSession.getHomeTownCode();
                    // If the hometown code is empty, the user is sent to the region picker under
                    // ModuleCodes.HOME_TOWN and the publish page is not opened. The user has to
                    // tap the item again after choosing.
                    if (CommonUtils.isEmptyValue(homeTown)) {
                        RouteNavigator.openSelectCity(activity, ModuleCodes.HOME_TOWN, "选择家乡");
                    } else {
                        RouteNavigator.openPutBeauty(activity, area.name);
                    }
                    break;
                case PUBLISH_JIRENQING:
                    ItemRouter.openAccountingPage(activity, area.name);
                    break;
                case PUBLISH_BAISHITONG:
                    // "3" and false are fixed arguments to the label selector; only the title
                    // comes from the menu item.
                    KnowAllNavigator.startLableSelect(activity, "3", false, area.name);
                    break;
                case PUBLISH_QUNDONGTAI:
                    String homeTown2 = UserSession.getHomeTownCode();
                    // The same hometown gate as the first case, here before opening the village
                    // publish page under the "xianfengluntan" column.
                    if (CommonUtils.isEmptyValue(homeTown2)) {
                        RouteNavigator.openSelectCity(activity, ModuleCodes.HOME_TOWN, "选择家乡");
                    } else {
                        RouteNavigator.openPutVillage("xianfengluntan", area.name);
                    }
                    break;
                case PUBLISH_TIYIJIAN:
                    String homeTown3 = UserSession.getHomeTownCode();
                    // The same hometown gate, here before opening the suggestion publish page.
                    if (CommonUtils.isEmptyValue(homeTown3)) {
                        RouteNavigator.openSelectCity(activity, ModuleCodes.HOME_TOWN, "选择家乡");
                    } else {
                        RouteNavigator.openPutSuggest(area.name);
                    }
                    break;
                case PUBLISH_DANGYUAN_CHENGNUO:
                    UserNavigator.openPutFriendsWithDict(activity, "my_promise", "", area.name);
                    break;
                case PUBLISH_TONGZHI_GONGGAO:
                    RouteNavigator.openPutCommunity("", area.name);
                    break;
                case PUBLISH_CUNWU_GONGKAI:
                    // Uses the fixed title "获取栏目", the current SITE_CODE and the column "cunwugk";
                    // the menu name is not passed.
                    VillageNavigator.openPutAssetSupportWithWebsite(activity, "获取栏目", AppConfig.SITE_CODE, "cunwugk");
                    break;
                case PUBLISH_ZHAOGONGZUO:
                    KnowAllNavigator.startPutJob(activity, area.name);
                    break;
                case PUBLISH_ZHAODUIXIANG:
                    KnowAllNavigator.startPutFindObject(activity, area.name);
                    break;
                case PUBLISH_ZHAOGONGJIANG:
                    KnowAllNavigator.startPutCraftsman(activity, area.name);
                    break;
                case PUBLISH_SHUNFENGCHE:
                    CarIntents.openRoadPublish(activity, area.name);
                    break;
                case PUBLISH_ZHOUBIAN_SHANGJIA:
                    YellowPageNavigator.openPutPageWithTitle(activity, "", area.name);
                    break;
                case PUBLISH_ZICHAN_ZIYUAN:
                    VillageNavigator.openPutAsset(activity, area.name);
                    break;
                case PUBLISH_CUNMIN_YISHI:
                    RouteNavigator.openPutIssue(area.name);
                    break;
                case PUBLISH_LAJIAO_WENDA:
                    String areaId = UserSession.getAreaId();
                    // This case is gated on the session area id rather than the hometown, so the
                    // picker opens under ModuleCodes.SELECT_AREA.
                    if (CommonUtils.isEmptyValue(areaId)) {
                        RouteNavigator.openSelectCity(activity, ModuleCodes.SELECT_AREA, "选择地区");
                    } else {
                        ItemRouter.openPutXiangZhiQuestionTitled(activity, area.name);
                    }
                    break;
                case PUBLISH_JIANLI:
                    RouteNavigator.openCreateResume(area.name);
                    break;
                case PUBLISH_DANGWU_GONGKAI:
                    String value = AppConfig.SITE_CODE;
                    // When SITE_CODE is "cunlifx", ALT_SITE_CODE is used instead. Any other site
                    // code is passed through unchanged.
                    if (value.equals("cunlifx")) {
                        value = AppConfig.ALT_SITE_CODE;
                    }
                    VillageNavigator.openPutAssetSupportWithWebsite(activity, "获取栏目", value, "dangwugongkai");
                    break;
                case PUBLISH_CUNYOU_XISHI:
                    VillageNavigator.openGoodThingsList(activity, area.name);
                    break;
                case PUBLISH_MINQING_GONGZUOSHI:
                    RouteNavigator.openPutVillage("minqing", area.name);
                    break;
                case PUBLISH_LIANGXUE_YIZUO:
                    String value2 = AppConfig.SITE_CODE;
                    // The same site-code substitution as the party-affairs case, here for the
                    // "liangxueyizuo" column.
                    if (value2.equals("cunlifx")) {
                        value2 = AppConfig.ALT_SITE_CODE;
                    }
                    VillageNavigator.openPutAssetSupportWithWebsite(activity, "获取栏目", value2, "liangxueyizuo");
                    break;
                // These four codes are recognised but do nothing in both branches, so a tap on
                // them has no visible effect.
                case PUBLISH_ZUZHI_SHENGHUO:
                    break;
                case PUBLISH_JIEDUIBANG_FUZOUFANG:
                    break;
                case PUBLISH_ZHUCUN_RIZHI:
                    break;
                case PUBLISH_AIXIN_XUQIU:
                    break;
                // The two ModuleCodes entries are handled only here. In the records branch they
                // have no case and are ignored.
                case ModuleCodes.ZHAOJIUDAI_FABU:
                    ItemRouter.openFindJiuDai(activity, area.name);
                    break;
                case ModuleCodes.ZHAONONGJI_FABU:
                    ItemRouter.openFindFarmRobot(activity, area.name);
                    break;
            }
        } else if (actionType == 1) {
            // Read once per call and shared by the record cases below. Several of them pass uid
            // together with a column key to openMemberHome2.
            String nickname = UserSession.getNickname();
            String uid = UserSession.getUserId();
            switch (area.code) {
                case PUBLISH_ZUIMEI_JIAXIANG:
                    // The publish side uses a different entry point for this item, but its records
                    // open the member home under the "cunzhuangguihua" column.
                    RouteNavigator.openMemberHome2("cunzhuangguihua", uid, area.name);
                    break;
                case PUBLISH_JIRENQING:
                    ItemRouter.openAccountBook(activity, area.name);
                    break;

                case PUBLISH_BAISHITONG:
                    KnowAllNavigator.startHome(activity, area.name);
                    break;
                case PUBLISH_QUNDONGTAI:
                    RouteNavigator.openMemberHome2("xianfengluntan", uid, area.name);
                    break;
                case PUBLISH_TIYIJIAN:
                    RouteNavigator.openJyxHome(nickname, "jianyanxiance", uid, area.name);
                    break;
                case PUBLISH_DANGYUAN_CHENGNUO:
                    RouteNavigator.openMemberHome2("my_promise", uid, area.name);
                    break;
                case PUBLISH_TONGZHI_GONGGAO:
                    RouteNavigator.openMemberHome2("shequshouye", uid, area.name);
                    break;
                case PUBLISH_CUNWU_GONGKAI:
                    // Opens a web page built from the user id and menu name, with the fixed title
                    // "发布记录".
                    RouteNavigator.openWeb(VillageUrls.getAffairsRecordsUrl(uid, area.name), "发布记录");
                    break;
                case PUBLISH_ZHAOGONGZUO:
                    RouteNavigator.openMemberHome2("zhaogongzuo", uid, area.name);
                    break;
                case PUBLISH_ZHAODUIXIANG:
                    RouteNavigator.openMemberHome2("zhaoduixiang", uid, area.name);
                    break;
                case PUBLISH_ZHAOGONGJIANG:
                    RouteNavigator.openMemberHome2("zhaogongjiang", uid, area.name);
                    break;
                case PUBLISH_SHUNFENGCHE:
                    CarIntents.openMyRoadList(activity, area.name);
                    break;
                case PUBLISH_ZHOUBIAN_SHANGJIA:
                    // Reads the user id again and passes an empty second argument; the menu name
                    // is not used for this item.
                    RouteNavigator.openWebUrl2(VillageUrls.getIndustryUrl(UserSession.getUserId(), ""));
                    break;
                case PUBLISH_ZICHAN_ZIYUAN:
                    RouteNavigator.openWeb(VillageUrls.getUserPageUrl(uid, area.name), "发布记录");
                    break;
                case PUBLISH_LAJIAO_WENDA:
                    // Opens the question list of the current user. This case is not gated on the
                    // area id, unlike the publish side.
                    RouteNavigator.openQuestionUser(uid, area.name);
                    break;
                case PUBLISH_JIANLI:
                    RouteNavigator.openResume(area.name);
                    break;
                case PUBLISH_DANGWU_GONGKAI:
                    // The party-affairs records go through openPartyWeb with a URL from
                    // PartySchoolUrls instead of VillageUrls.
                    RouteNavigator.openPartyWeb(PartySchoolUrls.publicRecordsUrl(uid, area.name), "发布记录");
                    break;
                case PUBLISH_CUNYOU_XISHI:
                    VillageNavigator.openGoodThingsRecord(activity, area.name);
                    break;
                case PUBLISH_MINQING_GONGZUOSHI:
                    RouteNavigator.openSentiments(true, area.name);
                    break;
                case PUBLISH_LIANGXUE_YIZUO:
                    RouteNavigator.openPartyWeb(PartySchoolUrls.buildRecordsUrl(uid, area.name), "");
                    break;
                case PUBLISH_ZUZHI_SHENGHUO:
                    break;
                case PUBLISH_JIEDUIBANG_FUZOUFANG:
                    break;
                case PUBLISH_ZHUCUN_RIZHI:
                    break;
                case PUBLISH_AIXIN_XUQIU:
                    break;
            }
        }
    }

    /**
     * True only when the stored "parteruserid" preference equals the current user id exactly. The
     * ternary just returns the result of equals.
     */
    public static boolean isPartyUser() {
        //党员
        String value = AppPrefs.getInstance().getCreativeString("parteruserid", "");
        return value.equals(UserSession.getUserId()) ? true : false;
    }

    /**
     * Returns false for a null or empty mechanism list. Otherwise it is true when any entry has
     * the party area code from AppPrefs and group code "cundangzuzhi".
     */
    public static boolean isVillagePartyMember() {
        List<MechanismBean> list = UserSession.getMechanisms();
        if (list == null || list.size() == 0) {
            return false;//不是党员
        }
        for (MechanismBean b : list) {
            if (AppPrefs.getPartyAreaCode().equals(b.getAreacode()) && "cundangzuzhi".equals(b.getGroupcode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是党组织管理员
     */
    public static boolean isPartyAdmin() {
        List<MechanismBean> list = UserSession.getMechanisms();
        if (list == null || list.size() == 0) {
            return false;
        }
        for (MechanismBean b : list) {
            if ("dangzuzhiAdmin".equals(b.getGroupcode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty mechanism list returns false before the area id is read.
     */
    public static boolean hasAreaPartyRole() {
        List<MechanismBean> list = UserSession.getMechanisms();
        if (list == null || list.size() == 0) {
            return false;
        }
        //拥有本级党政角色
        String regionCode = UserSession.getAreaId();
        for (MechanismBean b : list) {
            // Entries are skipped unless their area code equals the user's area id or one of the
            // values truncateRegionCode returns for levels 1 to 4. Only matching entries reach the
            // group test.
            if (!regionCode.equals(b.getAreacode()) && !CommonUtils.truncateRegionCode(regionCode, 1).equals(b.getAreacode()) && !CommonUtils.truncateRegionCode(regionCode, 2).equals(b.getAreacode()) && !CommonUtils.truncateRegionCode(regionCode, 3).equals(b.getAreacode()) && !CommonUtils.truncateRegionCode(regionCode, 4).equals(b.getAreacode())) {
                continue;
            }
            // Any of these seven group codes on a matching entry grants the role, and the first
            // match returns.
            if ("cundangzuzhi".equals(b.getGroupcode())
                    || "yishihui".equals(b.getGroupcode())
                    || "jianduweiyuanhui".equals(b.getGroupcode())
                    || "cunweihui".equals(b.getGroupcode())
                    || "jianyanxiance".equals(b.getGroupcode())
                    || "rendadaibiao".equals(b.getGroupcode())
                    || "bianminfuwuyuan".equals(b.getGroupcode())) {
                return true;
            }
        }
        return false;
    }
}
