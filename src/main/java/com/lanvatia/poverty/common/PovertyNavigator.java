/*
 * Turns menu taps and screen requests into Android navigation. Each open method builds an explicit
 * Intent for one activity, adds the extras that screen reads, and starts it from the given
 * Context; two methods instead start for a result with fixed request codes. navigateByMenu is the
 * entry point for configured menu items: it switches on the item's code, pulls area, city, org or
 * hometown values from stored preferences or the user session, and then calls an open method or
 * notifyCommonModule, which opens a web URL. One case fetches data through PovertyApi first and
 * navigates only from inside the asynchronous callback. The extra key strings are the only
 * contract with each target activity, so a key renamed on one side alone is no longer read.
 */
package com.lanvatia.poverty.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.links.PovertyUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.poverty.model.PovertyHelpWay;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.activity.HelpManActivity;
import com.lanvatia.poverty.view.activity.HelpRecordMyListActivity;
import com.lanvatia.poverty.view.activity.InVillageMyListActivity;
import com.lanvatia.poverty.view.activity.LoveStateActivity;
import com.lanvatia.poverty.view.activity.OrgByVillageActivity;
import com.lanvatia.poverty.view.activity.OrgListActivity;
import com.lanvatia.poverty.view.activity.OrgMainActivity;
import com.lanvatia.poverty.view.activity.OrgSelectActivity;
import com.lanvatia.poverty.view.activity.PoorListMyActivity;
import com.lanvatia.poverty.view.activity.PoorPageFourActivity;
import com.lanvatia.poverty.view.activity.PoorPageOneActivity;
import com.lanvatia.poverty.view.activity.PoorPageThreeActivity;
import com.lanvatia.poverty.view.activity.PoorPageTwoActivity;
import com.lanvatia.poverty.view.activity.PoorSelectActivity;
import com.lanvatia.poverty.view.activity.PoorStatisticMainActivity;
import com.lanvatia.poverty.view.activity.PoorStatisticOrgActivity;
import com.lanvatia.poverty.view.activity.PoorStatisticVillageActivity;
import com.lanvatia.poverty.view.activity.PovertyFamilyEditInfoActivity;
import com.lanvatia.poverty.view.activity.PovertyFeatureActivity;
import com.lanvatia.poverty.view.activity.PovertyInfoByAllSeeActivity;
import com.lanvatia.poverty.view.activity.PovertyManDetailsActivity;
import com.lanvatia.poverty.view.activity.PovertyMyRecordActivity;
import com.lanvatia.poverty.view.activity.PovertyMySelfActivity;
import com.lanvatia.poverty.view.activity.PovertyPolicyMatchActivity;
import com.lanvatia.poverty.view.activity.PovertyReasonSelectActivity;
import com.lanvatia.poverty.view.activity.PovertyVillageActivity;
import com.lanvatia.poverty.view.activity.PovertyVillageListActivity;
import com.lanvatia.poverty.view.activity.PovertyVillageStatisticListActivity;
import com.lanvatia.poverty.view.activity.PraiseListRecordActivity;
import com.lanvatia.poverty.view.activity.PublicPoorManActivity;
import com.lanvatia.poverty.view.activity.PutBenefitActivity;
import com.lanvatia.poverty.view.activity.PutHelpWayActivity;
import com.lanvatia.poverty.view.activity.PutLoveDonateActivity;
import com.lanvatia.poverty.view.activity.PutOutPovertyPlanActivity;
import com.lanvatia.poverty.view.activity.PutPovertyCmsActivity;
import com.lanvatia.poverty.view.activity.PutRecordSignActivity;
import com.lanvatia.poverty.view.activity.PutSheHuiQiuZhuActivity;
import com.lanvatia.poverty.view.activity.RecordActivity;
import com.lanvatia.poverty.view.activity.RecordByOrgActivity;
import com.lanvatia.poverty.view.activity.RecordByPovertyMonthActivity;
import com.lanvatia.poverty.view.activity.RecordDetailsActivity;
import com.lanvatia.poverty.view.activity.RecordLogPutActivity;
import com.lanvatia.poverty.view.activity.RemarkListPovertyRecordActivity;
import com.lanvatia.poverty.view.activity.VerifyActivity;
import com.lanvatia.poverty.view.activity.WorkLogPutActivity;

/**
 * 页面跳转辅助类
 */
public class PovertyNavigator {

    /**
     * A null item.code throws NullPointerException from the string switch. A code that matches no
     * case reaches default and opens nothing. Several cases read stored preference values before
     * choosing a screen, so the result depends on what was saved earlier under those keys.
     */
    public static void navigateByMenu(final Context context, ConfigMenu.ListBean item) {
        switch (item.code) {
            case PovertyConstants.PKC_MODULE:
                //贫困村
                PovertyNavigator.openPovertyVillageList(context);
                break;
            case PovertyConstants.ZHENGCE_PIPEI_MODULE:
                PovertyNavigator.openPovertyPolicyMatch(context, item.name);
                break;
            case PovertyConstants.WDJXPKC_MODULE:
                //我的家乡帮扶村
                String hometown_code = AppPrefs.getInstance().getCreativeString("home_town_code", "");
                String hometown_id = AppPrefs.getInstance().getCreativeString("home_town_id", "");
                PovertyNavigator.openPovertyVillage(context, hometown_code, hometown_id);
                break;
            case PovertyConstants.WODE_JIEDUI_MODULE:
                //我的结对帮扶
                PovertyNavigator.openPoorListMy(context, item.name);
                break;
            case PovertyConstants.BANGFU_ZEREN_MODULE:
                //帮扶责任人
                String ganbuorgname = AppPrefs.getInstance().getCreativeString("ganbuorgname", "");
                String orgid = AppPrefs.getInstance().getCreativeString("orgid", "");
                // Opens only when both the org id and org name are stored; otherwise the tap does
                // nothing and shows no message.
                if (!CommonUtils.isEmptyValue(orgid) && !CommonUtils.isEmptyValue(ganbuorgname)) {
                    PovertyNavigator.openOrgMainWithTitle(orgid, ganbuorgname, item.name, context);
                }
                break;
            case PovertyConstants.FPSJ_MODULE:
                //最受关注贫困村
                String citycode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                String cityname = AppPrefs.getInstance().getCreativeString("cityname", UserSession.DEFAULT_CITY_NAME);
                PovertyNavigator.openPovertyVillageStatisticList(context, citycode, cityname);
                break;
            case PovertyConstants.FUPIN_UNIT_MODULE:
                //扶贫单位
                PovertyNavigator.openOrgList(context, item.name);
                break;
            case PovertyConstants.BANGFU_DYNAMIC_MODULE:
                //帮扶动态
                PovertyNavigator.openRecordByType(context, "all", item.name);
                break;
            case PovertyConstants.XCHY_MODULE:
                //下村会议
                PovertyNavigator.openRecordByType(context, PovertyConstants.WORK_RECORD_KEY, item.name);
                break;
            case PovertyConstants.FUPIN_POLICY_MODULE:
                //扶贫政策
                String app_userId = UserSession.getUserId();
                String area_id = UserSession.getAreaId();
                // An empty area id is replaced by the session default before the URL is built;
                // QYFP_MODULE below does the same.
                if (CommonUtils.isEmptyValue(area_id)) {
                    area_id = UserSession.DEFAULT_AREA_ID;
                }
                String url_policy = PovertyUrls.getPolicyTitleUrl(app_userId, area_id, item.name);
                PovertyNavigator.notifyCommonModule(context, url_policy, "扶贫政策");
                break;
            case PovertyConstants.DSFP_MODULE:
                //电商扶贫
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                // The URL carries the longitude and latitude held in UserSession.currentPosition
                // together with the menu name.
                String shopUrl = ActivityUrls.villageShopsUrl(UserSession.currentPosition.longitude, UserSession.currentPosition.latitue, item.name);
                PovertyNavigator.notifyCommonModule(context, shopUrl, "电商扶贫");
                break;
            case PovertyConstants.FUPIN_HUGONGSHI_MODULE:
                //扶贫护工士
                PovertyNavigator.openPublicPoorMan(context, item.name);
                break;
            case PovertyConstants.BFCX_MODULE:
                //帮扶成效
                String userid = UserSession.getUserId();
                // This case always uses the default city code, not the citycode stored in
                // preferences that the FPSJ and CMS column cases read.
                String cityCode = UserSession.DEFAULT_CITY_CODE;
                String bangfuUrl = PovertyUrls.getAchievementListUrl(userid, cityCode);
                PovertyNavigator.notifyCommonModule(context, bangfuUrl, "扶贫成效");
                break;
            case PovertyConstants.QYFP_MODULE:
                //企业扶贫
                String app_areaid = UserSession.getAreaId();
                if (CommonUtils.isEmptyValue(app_areaid)) {
                    app_areaid = UserSession.DEFAULT_AREA_ID;
                }
                String qiyefupinUrl = PovertyUrls.getChannelListUrl(app_areaid);
                PovertyNavigator.notifyCommonModule(context, qiyefupinUrl, "企业扶贫");
                break;
            case PovertyConstants.AIXIN_DEMAND_MODULE:
                //扶爱心需求
                PovertyNavigator.openRecordByType(context, PovertyConstants.HELP_DEMAND_KEY, item.name);
                break;

            case PovertyConstants.FPZJ_MODULE:
                //脱贫计划
                String fpzjUrl = PovertyUrls.getAreaCmsColumnUrl(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), "脱贫计划");
                PovertyNavigator.notifyCommonModule(context, fpzjUrl, "");
                break;
            case PovertyConstants.FPXM_MODULE:
                String fpxmUrl = PovertyUrls.getAreaCmsColumnUrl(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), "扶贫项目");
                PovertyNavigator.notifyCommonModule(context, fpxmUrl, "");
                break;
            case PovertyConstants.TPJH_MODULE:
                String tpjhUrl = PovertyUrls.getAreaCmsColumnUrl(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), "扶贫资金");
                PovertyNavigator.notifyCommonModule(context, tpjhUrl, "");
                break;
            case PovertyConstants.FPGH_MODULE:
                String fpghUrl = PovertyUrls.getAreaCmsColumnUrl(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), "扶贫规划");
                PovertyNavigator.notifyCommonModule(context, fpghUrl, "");
                break;
            case PovertyConstants.NDFPJH_MODULE:
                String ndfpjhUrl = PovertyUrls.getAreaCmsColumnUrl(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), "年度扶贫计划");
                PovertyNavigator.notifyCommonModule(context, ndfpjhUrl, "");
                break;
            case PovertyConstants.XINXI_GONGKAI_MODULE:
                // The session area id is passed as it is, with no default substituted when it is
                // empty.
                String url = PovertyUrls.getAreaCmsTitleUrl(UserSession.getAreaId(), item.name);
                PovertyNavigator.notifyCommonModule(context, url, "扶贫公示");
                break;
            case PovertyConstants.WZDC_MODULE:
                // The request is asynchronous: break runs right away and navigation, if any,
                // happens later inside onResponse, using the captured context.
                PovertyApi.fetchPovertyByTag(UserSession.getMobile(), new CachedStringCallback() {

                    @Override
                    public void onResponse(int code, JSONObject payload, String errMsg, int requestStep) {
                        // A code of 0 is success. If the list is missing or empty on success,
                        // nothing opens and no toast appears; the toast shows only for a non-zero
                        // code.
                        if (code == 0){
                            JSONArray povertyVillageList = payload.getJSONArray("povertyVillageList");
                            if (povertyVillageList != null && povertyVillageList.size() > 0) {
                                // Only the first village is opened. The invillage flag is true
                                // when more than one came back: a list of 3 gives true, a list of
                                // 1 gives false.
                                JSONObject surveyObject = povertyVillageList.getJSONObject(0);
                                openPovertyVillageInVillage(context, surveyObject.getString("areacode"), surveyObject.getString("id"), povertyVillageList.size() > 1);
                            }
                        }else {
                            ToastUtils2.show("没有入驻贫困村。");
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 统计
     */
    public static void openStatisticMain(Context context) {
        // Opens the statistics screen with no extras.
        Intent intent = new Intent(context, PoorStatisticMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 扶贫公开列表
     *
     */
    public static void openPovertyInfoByAllSee(Context context, String type) {
        Intent intent = new Intent(context, PovertyInfoByAllSeeActivity.class);
        // The type argument is sent under the id key.
        intent.putExtra("id", type);
        context.startActivity(intent);
    }

    /*评价列表*/
    public static void openRemarkListPovertyRecord(Context context, String type) {
        Intent intent = new Intent(context, RemarkListPovertyRecordActivity.class);
        // As above, type travels as the id extra.
        intent.putExtra("id", type);
        context.startActivity(intent);
    }

    /**
     * 扶贫详情
     *
     */
    public static void openPovertyManDetails(Context context, String id, String idcard, String name) {
        // Opens with page 0.
        openPovertyManDetailsWithPage(context, id, idcard, name, 0);
    }

    public static void openPovertyManDetailsWithPage(Context context, String id, String idcard, String name, int page) {
        Intent intent = new Intent(context, PovertyManDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("idcard", idcard);
        intent.putExtra("name", name);
        // The int page extra lets the details screen start on a chosen page.
        intent.putExtra("page", page);
        context.startActivity(intent);
    }


    /**
     * 下乡帮扶
     */
    public static void openWorkLogPut(Context context, String id) {
        Intent intent = new Intent(context, WorkLogPutActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 结对帮扶人 帮扶责任人
     */
    public static void openOrgMain(String id, String name, Context context) {
        // Sends an empty title, so the org screen receives an empty string instead of a menu name.
        openOrgMainWithTitle(id, name, "", context);
    }

    public static void openOrgMainWithTitle(String id, String name, String title, Context context) {
        Intent intent = new Intent(context, OrgMainActivity.class);
        // The org id and name go out as orgid and orgname; the menu case BANGFU_ZEREN_MODULE
        // passes the stored org values here.
        intent.putExtra("orgid", id);
        intent.putExtra("orgname", name);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 制定战术
     *
     */
    public static void openPutOutPovertyPlan(String povertyId, Context context) {
        Intent intent = new Intent(context, PutOutPovertyPlanActivity.class);
        // povertyId is the only extra.
        intent.putExtra("povertyId", povertyId);
        context.startActivity(intent);
    }

    /**
     * 护工士个人主页
     *
     */
    public static void openHelpMan(Context context, String mobile, String name, String orgName, String avatar) {
        Intent intent = new Intent(context, HelpManActivity.class);
        // mobile is always added, even when empty. The other three are added only when non-empty,
        // so the receiver finds them absent rather than blank.
        intent.putExtra("mobile", mobile);
        if (!CommonUtils.isEmptyValue(name)) {
            intent.putExtra("name", name);
        }
        if (!CommonUtils.isEmptyValue(orgName)) {
            intent.putExtra("workname", orgName);
        }
        if (!CommonUtils.isEmptyValue(avatar)) {
            intent.putExtra("headimg", avatar);
        }
        context.startActivity(intent);
    }


    /**
     * 统计列表页面，按地区
     *
     */
    public static void openPoorStatisticVillage(Context context, String areaname, String areacode, String table) {
        Intent intent = new Intent(context, PoorStatisticVillageActivity.class);
        // areaname is sent as title and table as year.
        intent.putExtra("title", areaname);
        intent.putExtra("areaCode", areacode);
        intent.putExtra("year", table);
        context.startActivity(intent);
    }

    /**
     * 选择扶贫单位
     */
    public static void openOrgSelect(Context context) {
        Intent intent = new Intent(context, OrgSelectActivity.class);
        context.startActivity(intent);
    }

    /**
     * 身份认证
     */
    public static void openVerify(Context context) {
        // Any exception from building or starting the Intent is caught and printed, so a failure
        // such as an activity missing from the manifest leaves the caller unaware and nothing
        // opens.
        try {
            Intent intent = new Intent(context, VerifyActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的扶贫
     */
    public static void openPovertyMySelf(Context context) {
        Intent intent = new Intent(context, PovertyMySelfActivity.class);
        context.startActivity(intent);
    }

    /**
     * 我的结对帮扶，不带标题
     */
    public static void openPoorListMy(Context context) {
        // Delegates with an empty title.
        openPoorListMy(context, "");
    }

    /**
     * 我的结对帮扶
     */
    public static void openPoorListMy(Context context, String title) {
        Intent intent = new Intent(context, PoorListMyActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 统计列表页面，按组织
     *
     */
    public static void openPoorStatisticOrg(Context context, String areaname, String areacode, String orgId, String page_area, String table) {
        // Extras follow their key names, not the parameter names. areacode is sent as orgName,
        // page_area as areacode and table as year, so callers must pass the org name in the third
        // argument.
        Intent intent = new Intent(context, PoorStatisticOrgActivity.class);
        intent.putExtra("title", areaname);
        intent.putExtra("orgName", areacode);
        intent.putExtra("orgId", orgId);
        intent.putExtra("areacode", page_area);
        intent.putExtra("year", table);
        context.startActivity(intent);
    }


    /**
     * 扶贫单位列表
     *
     */
    public static void openOrgByVillage(Context context, String areaname, String areacode, String vmid) {
        // areaname is sent under areacode and areacode under areaname. The village id goes under
        // the key villgeID exactly as spelled, which the receiver must match.
        Intent intent = new Intent(context, OrgByVillageActivity.class);
        intent.putExtra("areacode", areaname);
        intent.putExtra("areaname", areacode);
        intent.putExtra("villgeID", vmid);
        context.startActivity(intent);
    }

    /**
     * 发帖子
     *
     */
    public static void openRecordLogPut(Context context, String id, String infotype) {
        // id and infotype are passed through unchanged.
        Intent intent = new Intent(context, RecordLogPutActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("infotype", infotype);
        context.startActivity(intent);
    }


    /**
     * 按月签到
     *
     */
    public static void openPutRecordSignMonthly(Context context, String id, String infotype, String table) {
        Intent intent = new Intent(context, PutRecordSignActivity.class);
        // Argument order maps to id as year, infotype as startmonth and table as endmonth. The
        // infotype extra is then fixed to 5, regardless of the infotype argument.
        intent.putExtra("year", id);
        intent.putExtra("startmonth", infotype);
        intent.putExtra("endmonth", table);
        intent.putExtra("infotype", "5");
        context.startActivity(intent);
    }

    /**
     * 按贫困户签到
     *
     */
    public static void openPutRecordSignByPoverty(Context context, String id, String infotype, String table, String idcard, String name) {
        // Uses the same year and month mapping as the monthly variant but fixes infotype to 4 and
        // adds the household's idcard and name.
        Intent intent = new Intent(context, PutRecordSignActivity.class);
        intent.putExtra("year", id);
        intent.putExtra("startmonth", infotype);
        intent.putExtra("endmonth", table);
        intent.putExtra("infotype", "4");
        intent.putExtra("idcard", idcard);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }


    /**
     * 点赞列表
     *
     */
    public static void openPraiseListRecord(Context context, String type) {
        Intent intent = new Intent(context, PraiseListRecordActivity.class);
        // type is sent as the id extra.
        intent.putExtra("id", type);
        context.startActivity(intent);
    }


    /**
     * 扶爱心成效
     */
    public static void openLoveState(Context context) {
        // Opens with no extras.
        Intent intent = new Intent(context, LoveStateActivity.class);
        context.startActivity(intent);
    }

    /**
     * 发帖子-标签
     */
    public static void openPovertyReasonSelect(Activity context) {
        Intent intent = new Intent(context, PovertyReasonSelectActivity.class);
        // Request code 116 is returned to this Activity's onActivityResult, where the caller must
        // match it to read the selection.
        context.startActivityForResult(intent, 116);
    }

    /**
     * 发帖子-我的帖子
     */
    public static void openPovertyMyRecord(Context context, String type) {
        Intent intent = new Intent(context, PovertyMyRecordActivity.class);
        // This screen reads infoType with a capital T, unlike RecordActivity, which reads type.
        intent.putExtra("infoType", type);
        context.startActivity(intent);
    }

    /**
     * 发帖子-记录人的帖子
     */
    public static void openRecordByOrg(Context context, String type, String orgid) {
        Intent intent = new Intent(context, RecordByOrgActivity.class);
        // Sends the record type under infoType and the org id under orgid.
        intent.putExtra("infoType", type);
        intent.putExtra("orgid", orgid);
        context.startActivity(intent);
    }


    /**
     * 发帖子-记录贫困户的贴子
     */
    public static void openRecordByPovertyMonth(Context context, String type, String id, String month, String idcard, String name) {
        Intent intent = new Intent(context, RecordByPovertyMonthActivity.class);
        // id is sent as year. The month, idcard and name extras identify one household's records
        // for that period.
        intent.putExtra("infoType", type);
        intent.putExtra("year", id);
        intent.putExtra("month", month);
        intent.putExtra("idcard", idcard);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }


    /**
     * 帮扶单位列表页面
     */
    public static void openOrgList(Context context, String title) {
        Intent intent = new Intent(context, OrgListActivity.class);
        // title comes from the menu item name when reached through navigateByMenu.
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Opens the same RecordActivity as openRecordByType but sets areacode and areaname instead of
     * title, so each entry leaves the other's extras absent.
     */
    public static void openRecordByArea(Context context, String areaId, String areaName, String infoType) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("areacode", areaId);
        intent.putExtra("areaname", areaName);
        intent.putExtra("type", infoType);
        context.startActivity(intent);
    }

    public static void openRecordByType(Context context, String infoType, String title) {
        Intent intent = new Intent(context, RecordActivity.class);
        // infoType is either all or one of the key constants when called from navigateByMenu.
        intent.putExtra("type", infoType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 扶贫护工士
     */
    public static void openPublicPoorMan(Context context, String title) {
        Intent intent = new Intent(context, PublicPoorManActivity.class);
        // Only the title is passed.
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * context and title are ignored; only url reaches RouteNavigator.openWebUrl2.
     */
    public static void notifyCommonModule(Context context, String url, String title) {

        RouteNavigator.openWebUrl2(url);
    }

    /**
     * 扶贫贫困村
     */
    public static void openPovertyVillageList(Context context) {
        // Opens with no extras.
        Intent intent = new Intent(context, PovertyVillageListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 最受关注贫困村
     */
    public static void openPovertyVillageStatisticList(Context context, String citycode, String cityName) {
        Intent intent = new Intent(context, PovertyVillageStatisticListActivity.class);
        // The city code and name are sent under the area keys areacode and areaname.
        intent.putExtra("areacode", citycode);
        intent.putExtra("areaname", cityName);
        context.startActivity(intent);
    }

    /**
     * 编辑贫困户信息第一页
     */
    public static void openPoorPageOne(Context context, boolean isEdit) {
        // Like the other three page openers, exceptions are caught and printed, and isEdit is the
        // only flag passed.
        try {
            Intent intent = new Intent(context, PoorPageOneActivity.class);
            intent.putExtra("isEdit", isEdit);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑贫困户信息第二页
     */
    public static void openPoorPageTwo(Context context, boolean isEdit) {
        // Page two passes only isEdit.
        try {
            Intent intent = new Intent(context, PoorPageTwoActivity.class);
            intent.putExtra("isEdit", isEdit);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑贫困户信息第三页
     */
    public static void openPoorPageThree(Context context, String selectMan, boolean isEdit) {
        // The selectMan argument is sent as idCard, with a capital C.
        try {
            Intent intent = new Intent(context, PoorPageThreeActivity.class);
            intent.putExtra("idCard", selectMan);
            intent.putExtra("isEdit", isEdit);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑贫困户信息第四页
     */
    public static void openPoorPageFour(Context context, boolean isEdit) {
        // Page four passes only isEdit.
        try {
            Intent intent = new Intent(context, PoorPageFourActivity.class);
            intent.putExtra("isEdit", isEdit);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我帮扶的贫困村
     */
    public static void openPoorSelect(Context context) {
        // Starts without a result, unlike openPoorSelectForResult, so no selection comes back to
        // the caller.
        Intent intent = new Intent(context, PoorSelectActivity.class);
        context.startActivity(intent);
    }

    public static void openPoorSelectForResult(Activity context, String from) {
        Intent intent = new Intent(context, PoorSelectActivity.class);
        intent.putExtra("from", from);
        // Request code 114 comes back to the calling Activity's onActivityResult. The from extra
        // tells the picker which caller opened it.
        context.startActivityForResult(intent, 114);
    }

    /**
     * 我的政策匹配
     */
    public static void openPovertyPolicyMatch(Context context, String title) {
        Intent intent = new Intent(context, PovertyPolicyMatchActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 贫困户特征
     */
    public static void openPovertyFeature(Activity context, String id, String key, String title) {
        // Delegates with selectOne false.
        openPovertyFeatureWithSelect(context, id, key, title, false);
    }

    /**
     * 贫困户特征
     */
    public static void openPovertyFeatureWithSelect(Activity context, String id, String key, String title, boolean selectOne) {
        // Although an Activity is required, the screen is started with startActivity, so no result
        // is returned.
        Intent intent = new Intent(context, PovertyFeatureActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("key", key);
        intent.putExtra("title", title);
        // The boolean selectOne is sent under isSelectOne.
        intent.putExtra("isSelectOne", selectOne);
        context.startActivity(intent);
    }


    /**
     * 如何帮扶
     */
    public static void openPutHelpWay(Activity context, String idCard, int year) {
        Intent intent = new Intent(context, PutHelpWayActivity.class);
        // year is an int extra, so the receiver must read it as an int.
        intent.putExtra("idcard", idCard);
        intent.putExtra("year", year);
        context.startActivity(intent);
    }

    public static void openPutHelpWayWithWay(Activity context, String idCard, int year, PovertyHelpWay helpWay) {
        Intent intent = new Intent(context, PutHelpWayActivity.class);
        intent.putExtra("idcard", idCard);
        intent.putExtra("year", year);
        // putExtra accepts helpWay only because PovertyHelpWay is Serializable or Parcelable;
        // changing that type breaks this call.
        intent.putExtra("helpWay", helpWay);
        context.startActivity(intent);
    }

    /**
     * 一般受益情况
     */
    public static void openPutBenefit(Activity context, String povertyId, int year) {
        Intent intent = new Intent(context, PutBenefitActivity.class);
        // povertyId is sent under the lowercase key povertyid.
        intent.putExtra("povertyid", povertyId);
        intent.putExtra("year", year);
        context.startActivity(intent);
    }

    /**
     * 社会求助
     */
    public static void openPutSheHuiQiuZhu(Context context,String orgName) {
        Intent intent = new Intent(context, PutSheHuiQiuZhuActivity.class);
        intent.putExtra("orgname", orgName);
        context.startActivity(intent);
    }
    /**
     * 扶爱心
     */
    public static void openPutLoveDonate(Context context,String orgName) {
        Intent intent = new Intent(context, PutLoveDonateActivity.class);
        intent.putExtra("orgname", orgName);
        context.startActivity(intent);
    }


    /**
     * 一般受益情况
     */
    public static void openPutBenefitWithId(Activity context, String povertyId, int year, String id) {
        // Same extras as openPutBenefit plus an id extra.
        Intent intent = new Intent(context, PutBenefitActivity.class);
        intent.putExtra("povertyid", povertyId);
        intent.putExtra("year", year);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /**
     * 贫困村主页
     */
    public static void openPovertyVillage(Context context, String areaCode, String VillageId) {
        Intent intent = new Intent(context, PovertyVillageActivity.class);
        // Both values are sent as given; the key VillageId starts with a capital V.
        intent.putExtra("areacode", areaCode);
        intent.putExtra("VillageId", VillageId);
        context.startActivity(intent);
    }


    public static void openPovertyVillageInVillage(Context context, String areaCode, String VillageId, boolean inVillage) {
        // Same extras as openPovertyVillage plus the boolean invillage, which the WZDC menu case
        // sets from the village count.
        Intent intent = new Intent(context, PovertyVillageActivity.class);
        intent.putExtra("areacode", areaCode);
        intent.putExtra("VillageId", VillageId);
        intent.putExtra("invillage", inVillage);
        context.startActivity(intent);
    }

    /*发布扶贫文章*/
    public static void openPutPovertyCms(Context context) {
        // Opens with no extras.
        Intent intent = new Intent(context, PutPovertyCmsActivity.class);
        context.startActivity(intent);
    }

    /*按条目扶贫记录*/
    public static void openRecordDetails(Context context, String id, String type) {
        Intent intent = new Intent(context, RecordDetailsActivity.class);
        // Both the record id and its type are sent.
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /*下乡帮扶-我的*/
    public static void openInVillageMyList(Context context, String yaer, String months) {
        // yaer and months are sent as the year and month extras.
        Intent intent = new Intent(context, InVillageMyListActivity.class);
        intent.putExtra("year", yaer);
        intent.putExtra("month", months);
        context.startActivity(intent);
    }

    /*扶爱心我的*/
    public static void openHelpRecordMyList(Context context, String type) {
        Intent intent = new Intent(context, HelpRecordMyListActivity.class);
        // The type argument is sent under the year key.
        intent.putExtra("year", type);
        context.startActivity(intent);
    }

    /*修改家庭信息*/
    public static void openPovertyFamilyEditInfo(Context context, String name, String id) {
        Intent intent = new Intent(context, PovertyFamilyEditInfoActivity.class);
        // The name argument is sent as id and the id argument as povertyId, so callers must pass
        // them in that order.
        intent.putExtra("id", name);
        intent.putExtra("povertyId", id);
        context.startActivity(intent);
    }

    /**
     * Does nothing with either argument.
     */
    public static void noOp(Context context, String module) {
    }
}
