/*
 * Static helpers that start each resume screen with an explicit Intent. Every method puts the
 * resume id under the extra key "resumeid", so the receiving screens depend on these exact key
 * strings, and renaming one here breaks the matching screen. The work and education editors also
 * take a record id under "id" and a flag under "ischange". The list adapters pass "1" as that flag
 * when a row is opened for editing.
 */
package com.lanvatia.commlib.resume.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.resume.view.activity.ActivityResumeRevised;
import com.lanvatia.commlib.resume.view.activity.ActivityResumeShow;
import com.lanvatia.commlib.resume.view.activity.CreateResumeSecondActivity;
import com.lanvatia.commlib.resume.view.activity.ResumeModifyInfoActivity;
import com.lanvatia.commlib.resume.view.activity.ResumeModifyIntentActivity;
import com.lanvatia.commlib.resume.view.activity.ResumeModifyLableActivity;
import com.lanvatia.commlib.resume.view.activity.ResumeModifyStuActivity;
import com.lanvatia.commlib.resume.view.activity.ResumeModifyStuListActivity;
import com.lanvatia.commlib.resume.view.activity.ResumeModifyWorkActivity;
import com.lanvatia.commlib.resume.view.activity.ResumeModifyWorkListActivity;

/**
 * 跳转
 */

public class ResumeNavigator {
    //展示简历
    public static void openResumeShow(Context context, String resumeId) {
        // Only this opener accepts a plain Context; every other method here needs an Activity.
        Intent intent = new Intent(context, ActivityResumeShow.class);
        intent.putExtra("resumeid", resumeId);
        context.startActivity(intent);
    }

    //求修改简历
    public static void openResumeRevised(Activity activity, String resumeId) {
        Intent intent = new Intent(activity, ActivityResumeRevised.class);
        intent.putExtra("resumeid", resumeId);
        activity.startActivity(intent);
    }
    //编辑简历标签
    public static void openModifyLabel(Activity activity, String resumeId) {
        Intent intent = new Intent(activity, ResumeModifyLableActivity.class);
        intent.putExtra("resumeid", resumeId);
        activity.startActivity(intent);
    }
    //编辑简历工作经历
    public static void openModifyWork(Activity activity, String resumeId,String workid,String ischange) {
        // Alongside the resume id, the work record id goes under "id" and the caller's flag under
        // "ischange"; ResumeWorkAdapter passes the row's "id" value with "1".
        Intent intent = new Intent(activity, ResumeModifyWorkActivity.class);
        intent.putExtra("resumeid", resumeId);
        intent.putExtra("ischange", ischange);
        intent.putExtra("id", workid);
        activity.startActivity(intent);
    }

    public static void openModifyWorkList(Activity activity,String resumeid) {
        // ResumeWorkAdapter only works inside ResumeModifyWorkListActivity, and its rows lead on
        // to openModifyWork with the same resume id.
        Intent intent = new Intent(activity, ResumeModifyWorkListActivity.class);
        intent.putExtra("resumeid", resumeid);
        activity.startActivity(intent);
    }

    public static void openModifyStu(Activity activity, String resumeId,String stuid,String ischange) {
        // Uses the same extras as openModifyWork, for an education record; ResumeStuAdapter passes
        // the row's "id" value with "1".
        Intent intent = new Intent(activity, ResumeModifyStuActivity.class);
        intent.putExtra("resumeid", resumeId);
        intent.putExtra("ischange", ischange);
        intent.putExtra("id", stuid);
        activity.startActivity(intent);
    }

    public static void openModifyStuList(Activity activity,String resumeid) {
        // ResumeStuAdapter only works inside ResumeModifyStuListActivity, and its rows lead on to
        // openModifyStu.
        Intent intent = new Intent(activity, ResumeModifyStuListActivity.class);
        intent.putExtra("resumeid", resumeid);
        activity.startActivity(intent);
    }

    public static void openModifyInfo(Activity activity,String resumeid) {
        Intent intent = new Intent(activity, ResumeModifyInfoActivity.class);
        intent.putExtra("resumeid", resumeid);
        activity.startActivity(intent);
    }

    public static void openModifyIntent(Activity activity,String resumeid) {
        Intent intent = new Intent(activity, ResumeModifyIntentActivity.class);
        intent.putExtra("resumeid", resumeid);
        activity.startActivity(intent);
    }
    // 发布页面2
    public static void openCreateSecond(Activity activity,String education, String workyear, String leble,String resumeid) {
        // Carries the choices from the first creation step. The label text goes under the key
        // "leble", spelled exactly that way, and the receiver has to read it with the same
        // spelling.
        Intent intent = new Intent(activity, CreateResumeSecondActivity.class);
        intent.putExtra("education", education);
        intent.putExtra("workyear", workyear);
        intent.putExtra("resumeid", resumeid);
        intent.putExtra("leble",leble);
        activity.startActivity(intent);
    }
}
