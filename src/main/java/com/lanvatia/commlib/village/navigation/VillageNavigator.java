/*
 * Static launchers for the village-affairs screens. Each one builds an explicit Intent for a
 * single activity, adds the extras that screen reads and starts it, and several methods only
 * forward to another launcher. The asset launchers start for a result with request code 99 for
 * PutAssetSupportActivity or 13 for PutAssetActivity. The calling activity's onActivityResult must
 * check for those codes. openLifeStatics and openTaskStatics use the manager area type stored in
 * AppPrefs to pick the screen they open. Extra keys are case-sensitive and differ between screens,
 * for example "areacode", "areaCode" and "putareacode", so each key must stay exactly as written.
 */
package com.lanvatia.commlib.village.navigation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvatia.commlib.common.view.activity.FriendLunTanListActivity;
import com.lanvatia.commlib.common.view.activity.MassesVoiceListActivity;
import com.lanvatia.commlib.common.view.activity.MyPromiseListActivity;
import com.lanvatia.commlib.village.view.activity.CmsRemarkListActivity;
import com.lanvatia.commlib.village.view.activity.CommunityRegisterActivity;
import com.lanvatia.commlib.village.view.activity.FriendDataCmsViewActivity;
import com.lanvatia.commlib.village.view.activity.LifeStaticsActivity;
import com.lanvatia.commlib.village.view.activity.ModelSelectActivity;
import com.lanvatia.commlib.village.view.activity.MySalaryActivity;
import com.lanvatia.commlib.village.view.activity.PublishServiceNotesActivity;
import com.lanvatia.commlib.village.view.activity.PutAssetActivity;
import com.lanvatia.commlib.village.view.activity.PutAssetSupportActivity;
import com.lanvatia.commlib.village.view.activity.PutCommunityNoticeActivity;
import com.lanvatia.commlib.village.view.activity.ResidentRequirementActivity;
import com.lanvatia.commlib.village.view.activity.SalaryDetailActiviy;
import com.lanvatia.commlib.village.view.activity.TaskStaticsActivity;
import com.lanvatia.commlib.village.view.activity.VillageBasicSituationActivity;
import com.lanvatia.commlib.village.view.activity.VillageEditBaseOrgActivity;
import com.lanvatia.commlib.village.view.activity.VillageEditResumeActivity;
import com.lanvatia.commlib.village.view.activity.VillageGoodThingCreateActivity;
import com.lanvatia.commlib.village.view.activity.VillageGoodThingsListActivity;
import com.lanvatia.commlib.village.view.activity.VillageNewFacilitiesActivity;
import com.lanvatia.commlib.village.view.activity.VillagePartyListActivity;
import com.lanvatia.commlib.village.view.activity.VillageTaskDetailActivity;
import com.lanvatia.commlib.village.view.activity.VillagerProcedureNewActivity;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;

import java.util.ArrayList;

/**
 * 村务模块跳转入口。
 */
public class VillageNavigator {

    /**
     * Launchers taking a plain Context start the activity without FLAG_ACTIVITY_NEW_TASK, so the
     * context should be an Activity. Android normally rejects such a start from a non-Activity
     * context.
     */
    public static void openMassesVoiceList(Context context) {
        Intent intent = new Intent(context, MassesVoiceListActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context 上下文
     */
    public static void openMyPromiseList(Context context) {
        Intent intent = new Intent(context, MyPromiseListActivity.class);
        context.startActivity(intent);
    }

    public static void openEditBaseOrg(Context context, String areaCode) {
        Intent intent = new Intent(context, VillageEditBaseOrgActivity.class);
        // This uses the lower-case "areacode" key, unlike the "areaCode" key used by openPartyList
        // and openCmsRemarkList.
        intent.putExtra("areacode", areaCode);
        context.startActivity(intent);
    }

    public static void openNewFacilities(Context context, String areaCode) {
        Intent intent = new Intent(context, VillageNewFacilitiesActivity.class);
        intent.putExtra("areacode", areaCode);
        context.startActivity(intent);
    }

    public static void openBasicSituation(Context context) {
        Intent intent = new Intent(context, VillageBasicSituationActivity.class);
        context.startActivity(intent);
    }

    public static void openPutAssetSupport(android.app.Activity activity, String title) {
        Intent intent = new Intent(activity, PutAssetSupportActivity.class);
        intent.putExtra("title", title);
        // Every PutAssetSupportActivity launcher here shares request code 99, so onActivityResult
        // cannot tell from the code alone which variant started it.
        activity.startActivityForResult(intent, 99);
    }

    public static void openPutAssetSupportWithImages(android.app.Activity activity, String title,
                                                     ArrayList<String> imgs, ArrayList showImgs) {
        Intent intent = new Intent(activity, PutAssetSupportActivity.class);
        intent.putExtra("title", title);
        // Intent has no putExtra overload for an ArrayList, so both lists go through the
        // Serializable overload.
        intent.putExtra("imgs", imgs);
        intent.putExtra("showimgs", showImgs);
        activity.startActivityForResult(intent, 99);
    }

    public static void openPutAssetSupportWithDescription(android.app.Activity activity, String title, String description) {
        Intent intent = new Intent(activity, PutAssetSupportActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        activity.startActivityForResult(intent, 99);
    }

    public static void openPutAsset(android.app.Activity activity, String title) {
        Intent intent = new Intent(activity, PutAssetActivity.class);
        intent.putExtra("title", title);
        // PutAssetActivity launches use request code 13, separate from the 99 used for
        // PutAssetSupportActivity.
        activity.startActivityForResult(intent, 13);
    }

    public static void openPutAssetById(android.app.Activity activity, String id) {
        Intent intent = new Intent(activity, PutAssetActivity.class);
        // Only an id is passed, with no title, unlike openPutAsset.
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, 13);
    }

    public static void openPutAssetSupportWithWebsite(android.app.Activity activity, String title, String website, String channel) {
        openPutAssetSupportWithWebsiteAndArea(activity, title, website, channel, "");
    }

    /**
     * 选择栏目，同 openPutAssetSupportWithWebsite
     */
    public static void openColumnSelect(android.app.Activity activity, String title, String website, String channel) {
        // This forwards to openPutAssetSupportWithWebsite, so column selection also opens
        // PutAssetSupportActivity with request code 99 and no area code.
        openPutAssetSupportWithWebsite(activity, title, website, channel);
    }

    public static void openPutAssetSupportWithWebsiteAndArea(android.app.Activity activity, String title, String website, String channel, String areaCode) {
        Intent intent = new Intent(activity, PutAssetSupportActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("website", website);
        intent.putExtra("channel", channel);
        // A null or empty areaCode leaves the extra out entirely. For example, the "" from
        // openPutAssetSupportWithWebsite adds only title, website and channel.
        if (!TextUtils.isEmpty(areaCode)) {
            intent.putExtra("areaCode", areaCode);
        }
        activity.startActivityForResult(intent, 99);
    }

    /**
     * 打开 VillagePartyListActivity（支部列表）
     */
    public static void openPartyList(Context context, String areaCode) {
        Intent intent = new Intent(context, VillagePartyListActivity.class);
        // This uses the mixed-case "areaCode" key, shared with openCmsRemarkList and the fallback
        // path of openTaskStatics.
        intent.putExtra("areaCode", areaCode);
        context.startActivity(intent);
    }

    /**
     * 打开 CmsRemarkListActivity（评论列表）
     */
    public static void openCmsRemarkList(Context context, String areaCode, String columnId, String id) {
        Intent intent = new Intent(context, CmsRemarkListActivity.class);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("columnid", columnId);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 打开乡村点赞列表（VillageGoodThingsListActivity）
     *
     * @param context 上下文
     * @param title   页面标题
     */
    public static void openGoodThingsList(Context context, String title) {
        // openHappyEvents and openGoodThingsRecord forward here, so all three open the same list
        // screen and differ only in the title passed.
        Intent intent = new Intent(context, VillageGoodThingsListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 村有喜事，同 openGoodThingsList
     */
    public static void openHappyEvents(Context context, String title) {
        openGoodThingsList(context, title);
    }

    /**
     * 村有喜事的发布记录：打开喜事列表（VillageGoodThingsListActivity）
     */
    public static void openGoodThingsRecord(Context context, String title) {
        openGoodThingsList(context, title);
    }

    /**
     * 打开发布点赞页面（VillageGoodThingCreateActivity）
     *
     * @param context 上下文
     */
    public static void openGoodThingCreate(Context context) {
        Intent intent = new Intent(context, VillageGoodThingCreateActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开发布点赞页面，带标题
     *
     * @param context 上下文
     * @param title   页面标题
     */
    public static void openGoodThingCreateWithTitle(Context context, String title) {
        Intent intent = new Intent(context, VillageGoodThingCreateActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The caller supplies the request code, unlike the fixed 99 and 13 used by the asset
     * launchers.
     */
    public static void openModelSelect(android.app.Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ModelSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开生活统计页。
     * areatype >= 5 时跳转 H5 卫生站 Web；否则跳转原生生活统计。
     */
    public static void openLifeStatics(android.app.Activity activity) {
        // The area values come from AppPrefs, not from the caller. With nothing stored, the area
        // code defaults to "" and the type to "2", which opens the native page.
        String managerAreaCode = AppPrefs.getInstance().getCreativeString("manager_area_code", "");
        // Any stored value that is not an integer, including "", falls back to type 2.
        int zoneType;
        try {
            zoneType = Integer.parseInt(AppPrefs.getInstance().getCreativeString("manager_area_type", "2"));
        } catch (NumberFormatException e) {
            zoneType = 2;
        }
        // Types 5 and above open the web page. A stored "6" opens the H5 page, while "3" or an
        // unparseable value (read as 2) starts LifeStaticsActivity.
        if (zoneType >= 5) {
            // The query carries the stored manager area code and the current user id, appended
            // unchanged.
            String url = AppConfig.ApiHost.BASE_URL + "/h5/pages/cunwu/weishengzhan/weisheng_index/weisheng_index.html"
                    + "?areacode=" + managerAreaCode
                    + "&userid=" + UserSession.getUserId();
            RouteNavigator.openWeb(url, "");
        } else {
            activity.startActivity(new Intent(activity, LifeStaticsActivity.class));
        }
    }

    /**
     * 街道统计，同 openLifeStatics
     */
    public static void openStreetStatistics(android.app.Activity activity) {
        // Street statistics use the same type-based choice, so a stored type of 5 or more opens
        // the web page here as well.
        openLifeStatics(activity);
    }

    /**
     * 任务统计，同 openTaskStatics
     */
    public static void openTaskStatistics(Context context, String areaCode) {
        // The caller's areaCode is forwarded, and openTaskStatics uses it only when the stored
        // type is below 5.
        openTaskStatics(context, areaCode);
    }

    /**
     * 打开任务统计页。
     * areatype >= 5 直接进入村级任务明细 {@link VillageTaskDetailActivity}；否则进入任务统计 {@link TaskStaticsActivity}。
     */
    public static void openTaskStatics(Context context, String areaCode) {
        String managerAreaCode = AppPrefs.getInstance().getCreativeString("manager_area_code", "");
        // An empty stored type skips the comparison and opens TaskStaticsActivity.
        String managerAreaType = AppPrefs.getInstance().getCreativeString("manager_area_type", "2");
        String managerAreaName = AppPrefs.getInstance().getCreativeString("manager_area_name", "");
        if (!TextUtils.isEmpty(managerAreaType) && Integer.parseInt(managerAreaType) >= 5) {
            // For types 5 and above the caller's areaCode is ignored. The stored manager area code
            // and name go to the task detail screen instead, so a stored "5" opens
            // VillageTaskDetailActivity for the manager's own area.
            openTaskDetail(context, managerAreaCode, managerAreaName);
            return;
        }
        Intent intent = new Intent(context, TaskStaticsActivity.class);
        intent.putExtra("areaCode", areaCode);
        // Here the "areaname" extra carries a fixed page title, not the name of an area.
        intent.putExtra("areaname", "任务统计");
        context.startActivity(intent);
    }

    /**
     * 打开村级任务明细。
     *
     * @param context  上下文
     * @param areaCode 区域编码
     * @param areaName 区域名称
     */
    public static void openTaskDetail(Context context, String areaCode, String areaName) {
        Intent intent = new Intent(context, VillageTaskDetailActivity.class);
        // openTaskStatics reaches this screen through this method, so both paths write the same
        // lower-case "areacode" and "areaname" keys.
        intent.putExtra("areacode", areaCode);
        intent.putExtra("areaname", areaName);
        context.startActivity(intent);
    }

    /**
     * 打开村级任务明细（带年月参数）。
     *
     * @param context  上下文
     * @param areaCode 区域编码
     * @param areaName 区域名称
     * @param year     年份
     * @param month    月份
     */
    public static void openTaskDetailByPeriod(Context context, String areaCode, String areaName, String year, String month) {
        Intent intent = new Intent(context, VillageTaskDetailActivity.class);
        intent.putExtra("areacode", areaCode);
        intent.putExtra("areaname", areaName);
        // Year and month are passed as the caller's strings; this method neither checks nor
        // formats them.
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

    /**
     * 打开论坛列表页
     *
     * @param context    上下文
     * @param themeAlias 主题别名
     */
    public static void openFriendLunTanList(Context context, String themeAlias) {
        Intent intent = new Intent(context, FriendLunTanListActivity.class);
        intent.putExtra("themealias", themeAlias);
        context.startActivity(intent);
    }

    /**
     * 打开发布乡村通知页面
     *
     * @param context  上下文
     * @param areaCode 发布地区编码
     */
    public static void openPutCommunityNotice(Context context, String areaCode) {
        Intent intent = new Intent(context, PutCommunityNoticeActivity.class);
        // The area code goes under "putareacode", a key used only by this launcher.
        // openPublishNotice forwards here.
        intent.putExtra("putareacode", areaCode);
        context.startActivity(intent);
    }

    /**
     * 发布社区公告，同 openPutCommunityNotice
     */
    public static void openPublishNotice(Context context, String areaCode) {
        openPutCommunityNotice(context, areaCode);
    }

    /**
     * 打开通知/新闻详情查看页
     *
     * @param context    上下文
     * @param areaCode   地区编码
     * @param themeAlias 主题别名
     */
    public static void openFriendDataCmsView(Context context, String areaCode, String themeAlias) {
        Intent intent = new Intent(context, FriendDataCmsViewActivity.class);
        intent.putExtra("areacode", areaCode);
        intent.putExtra("themealias", themeAlias);
        // The flag is written to AppPrefs before startActivity, so -1 is already stored when the
        // new screen starts.
        AppPrefs.getInstance().setCreativeInt("isputcommunitynoticelist", -1);
        context.startActivity(intent);
    }

    /**
     * 打开村民办事流程申请页
     *
     * @param context 上下文
     */
    public static void openProcedureNew(Context context) {
        // No title extra is added. openVillageDiscussion forwards here with its Activity.
        context.startActivity(new Intent(context, VillagerProcedureNewActivity.class));
    }

    /**
     * 打开村民办事流程申请页，带标题
     *
     * @param context 上下文
     * @param title   页面标题
     */
    public static void openProcedureNewWithTitle(Context context, String title) {
        Intent intent = new Intent(context, VillagerProcedureNewActivity.class);
        // openVillagerDiscussion forwards here, so both open the same screen with the caller's
        // title.
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 村民议事（四位一体页），同 openProcedureNewWithTitle
     */
    public static void openVillagerDiscussion(Context context, String title) {
        openProcedureNewWithTitle(context, title);
    }

    /**
     * 管理端村民议事，同 openProcedureNew
     */
    public static void openVillageDiscussion(android.app.Activity activity) {
        openProcedureNew(activity);
    }

    /**
     * 打开服务登记页，不带预填信息（区域取用户所在区域）
     */
    public static void openCommunity(Context context) {
        // No extras are added, unlike openCommunityRegister, which prefills report, service and
        // region values.
        context.startActivity(new Intent(context, CommunityRegisterActivity.class));
    }

    /**
     * 打开服务登记页
     */
    public static void openCommunityRegister(android.app.Activity activity, String reportId
            , String classfyId, String classfyCode, String serviceName, String region, String regionName) {
        // The Intent is built on the application context but started from the activity. An
        // explicit component needs only the package from that context, so the screen still opens
        // in the caller's task.
        Intent intent = new Intent(BaseApplication.getAppContext(), CommunityRegisterActivity.class);
        intent.putExtra("reportId", reportId);
        intent.putExtra("classfyId", classfyId);
        intent.putExtra("classfyCode", classfyCode);
        intent.putExtra("serviceName", serviceName);
        intent.putExtra("region", region);
        intent.putExtra("regionName", regionName);
        activity.startActivity(intent);
    }

    /**
     * 打开发布服务记录页
     */
    public static void openPublishServiceNotes(android.app.Activity activity, String reportId) {
        Intent intent = new Intent(BaseApplication.getAppContext(), PublishServiceNotesActivity.class);
        intent.putExtra("reportId", reportId);
        activity.startActivity(intent);
    }

    /** 打开民情需求页 */
    public static void openResidentRequirement(android.app.Activity activity) {
        Intent intent = new Intent(BaseApplication.getAppContext(), ResidentRequirementActivity.class);
        activity.startActivity(intent);
    }

    /** 打开我的工资列表页 */
    public static void openMySalary(Context context, String title) {
        Intent intent = new Intent(context, MySalaryActivity.class);
        // openSalary forwards here with the same title.
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /** 工资，同 openMySalary */
    public static void openSalary(Context context, String title) {
        openMySalary(context, title);
    }

    /**
     * 完善村庄资料（VillageEditResumeActivity），区域取当前用户所在区域
     */
    public static void openMain(android.app.Activity activity) {
        Intent intent = new Intent(activity, VillageEditResumeActivity.class);
        // The area comes from the current UserSession, not from an argument. Its name goes under
        // the mixed-case key "areaName".
        intent.putExtra("areacode", UserSession.getAreaId());
        intent.putExtra("areaName", UserSession.getAreaName());
        activity.startActivity(intent);
    }

    /** 打开工资详情页 */
    public static void openSalaryDetail(Context context, String id) {
        Intent intent = new Intent(context, SalaryDetailActiviy.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
