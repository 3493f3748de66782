/*
 * Static entry points that open activity-module screens by building an Intent and putting the
 * arguments under fixed string extra keys, so those keys must match what each target screen reads.
 * Only openActivityZone checks login first, sending the user to RouteNavigator.openLogin
 * otherwise. chooseCunMin starts its screen for a result and therefore needs an Activity context.
 * getOperatingMechanism does no navigation; it scans the session's mechanisms for one group code.
 */
package com.lanvatia.commlib.zone.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.commlib.zone.view.activity.ActivitiesCreate;
import com.lanvatia.commlib.zone.view.activity.ActivityDetailWebActivity;
import com.lanvatia.commlib.zone.view.activity.ActivityHomeCreateActivity;
import com.lanvatia.commlib.zone.view.activity.ActivityZoneActivity;
import com.lanvatia.commlib.zone.view.activity.ActivityZoneAdminActivity;
import com.lanvatia.commlib.zone.view.activity.ChooseCunMinActivity;
import com.lanvatia.commlib.zone.view.activity.PutDynamicActivity;
import com.lanvatia.commlib.zone.view.activity.ZoneReportSummaryActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.MechanismBean;

import java.util.List;

/**
 * 活动路由导航 — 活动页面的跳转入口
 */
public class ActivityNavigator {

    /** 跳转到活动专区 */
    public static void openActivityZone(Context context, String title) {
        // Returns right after opening login, so the zone screen is never started for a logged-out
        // user.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        Intent intent = new Intent(context, ActivityZoneActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /** 跳转到活动专区管理 */
    public static void openZoneAdmin(Context context) {
        // Starts the screen with no extras and no login check.
        context.startActivity(new Intent(context, ActivityZoneAdminActivity.class));
    }

    /** 创建活动 */
    public static void openCreateActivity(Context context) {
        context.startActivity(new Intent(context, ActivitiesCreate.class));
    }

    /** 基于主题创建活动 */
    public static void openCreateActivityForSubject(Context context, String subjectId) {
        Intent intent = new Intent(context, ActivitiesCreate.class);
        // Opens the same screen as openCreateActivity; only the "subjectId" extra tells the two
        // cases apart.
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    /** 发布动态 */
    public static void openPutDynamic(Context context, String activityId, String activityName) {
        Intent intent = new Intent(context, PutDynamicActivity.class);
        // The extra keys ("huoDongId", "huoDongName") differ from the parameter names, so the
        // receiving screen must use these exact strings.
        intent.putExtra("huoDongId", activityId);
        intent.putExtra("huoDongName", activityName);
        context.startActivity(intent);
    }

    /** 汇报总结 */
    public static void openReportSummary(Context context, String subjectId, String theme, String themeContent) {
        Intent intent = new Intent(context, ZoneReportSummaryActivity.class);
        intent.putExtra("subjectid", subjectId);
        intent.putExtra("theme", theme);
        intent.putExtra("themeContent", themeContent);
        context.startActivity(intent);
    }

    /** 打开活动详情 WebView */
    public static void openDetailWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, ActivityDetailWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /** 打开活动网页，同 openDetailWeb */
    public static void openWeb(Activity activity, String url, String title) {
        // An Activity is a Context, so this simply forwards.
        openDetailWeb(activity, url, title);
    }

    /** 获取当前用户的运营管理身份 mechanism */
    public static MechanismBean getOperatingMechanism() {
        // Returns the first mechanism whose group code equals the literal, or null when the
        // session list is null or has no match; callers must handle null.
        List<MechanismBean> mans = UserSession.getMechanisms();
        if (mans != null) {
            for (MechanismBean temp : mans) {
                if ("yunyingguanli".equals(temp.getGroupcode())) {
                    return temp;
                }
            }
        }
        return null;
    }

    /** 选择村民 */
    public static void chooseCunMin(Context context, int requestCode, VillageFriend info) {
        // The context is cast to Activity for startActivityForResult, so passing any other Context
        // throws ClassCastException.
        Intent intent = new Intent(context, ChooseCunMinActivity.class);
        intent.putExtra("temp", info);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /** 跳转活动创建页 */
    public static void openHomeCreate(Context context, String activeType) {
        // Passes an empty id, so the "id" extra is always present, as "".
        openHomeCreateWithType(context, activeType, "");
    }

    /** 跳转活动创建页（带 id 参数） */
    public static void openHomeCreateWithType(Context context, String activeType, String id) {
        Intent intent = new Intent(context, ActivityHomeCreateActivity.class);
        intent.putExtra("activeType", activeType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
