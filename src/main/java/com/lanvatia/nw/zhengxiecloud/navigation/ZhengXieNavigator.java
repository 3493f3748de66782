/*
 * Static helpers that open this module's screens and check the session for admin rights. Each open
 * method builds an explicit Intent for one activity, copies its string arguments into extras under
 * fixed keys, and starts it from the given Context. openOnDutySelect casts the Context to Activity
 * and starts the picker for a result with request code 112, so the caller must be an Activity and
 * must handle that code in onActivityResult. isZhengXieAdmin reads the mechanism list held by
 * UserSession and needs no Context.
 */
package com.lanvatia.nw.zhengxiecloud.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nw.zhengxiecloud.view.activity.ZXReportSummaryActivity;
import com.lanvatia.nw.zhengxiecloud.view.activity.ZXWebUrlActivity;
import com.lanvatia.nw.zhengxiecloud.view.activity.ZhengXieActivitiesCreate;
import com.lanvatia.nw.zhengxiecloud.view.activity.ZhengXieOnDutySelectActivity;
import com.lanvatia.nw.zhengxiecloud.view.activity.ZhengXieOnlineAdminActivity;

import java.util.List;

/**
 * 政协模块跳转路由.
 */

public class ZhengXieNavigator {

    public static void openOnlineAdmin(Context context) {
        Intent intent = new Intent(context, ZhengXieOnlineAdminActivity.class);
        // An activity started from a non-Activity Context, such as the application or a service,
        // must run in a new task, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openBlankActivitiesCreate(Context context) {
        // Delegates with a null id, so the create screen receives a null "subjectId" extra.
        openActivitiesCreate(context, null);
    }

    public static void openActivitiesCreate(Context context, String activityId) {
        Intent intent = new Intent(context, ZhengXieActivitiesCreate.class);
        // Extra keys are case-sensitive: this one is "subjectId", while openReportSummary uses
        // "subjectid", and each must match the key its target screen reads.
        intent.putExtra("subjectId", activityId);
        context.startActivity(intent);
    }

    /**
     * The cast means a non-Activity Context throws ClassCastException; the result comes back to
     * that Activity's onActivityResult with request code 112.
     */
    public static void openOnDutySelect(Context context) {
        Intent intent = new Intent(context, ZhengXieOnDutySelectActivity.class);
        ((Activity)context).startActivityForResult(intent, 112);
    }

    /**
     * Maps parameters to extras: activityId to "subjectid", dylgation to "theme", title to
     * "themeContent" and memberName to "dutyName".
     */
    public static void openReportSummary(Context context, String activityId, String dylgation, String title, String memberName){
        Intent intent = new Intent(context, ZXReportSummaryActivity.class);
        intent.putExtra("subjectid", activityId);
        intent.putExtra("theme", dylgation);
        intent.putExtra("themeContent", title);
        intent.putExtra("dutyName", memberName);
        context.startActivity(intent);
    }

    /**
     * Returns true at the first mechanism whose group code equals "zhengxieAdmin"; a null list, an
     * empty list or no match gives false.
     */
    public static boolean isZhengXieAdmin() {
        List<MechanismBean> mechanismBeans = UserSession.getMechanisms();
        if (mechanismBeans != null) {
            for (MechanismBean bean : mechanismBeans) {
                if ("zhengxieAdmin".equals(bean.getGroupcode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the module's own web screen, passing the page URL and the title bar text as extras.
     */
    public static void openWebUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, ZXWebUrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
