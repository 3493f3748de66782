/*
 * Starts the app's screens from any Context by building explicit Intents and calling startActivity
 * at once. It covers the video player (with optional extras and an analytics event, or with only a
 * URL), the system dialer and the in-app web page screen. Each value goes under a fixed extra key
 * that the target activity reads.
 */
package com.lanvatia.nflib.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.view.activity.VideoPlayActivity;
import com.lanvatia.nflib.view.activity.WebThridUrlActivity;

public class ActivityLauncher {

    /**
     * 打开视频播放界面
     *
     * @param url       视频播放链接
     * @param content   视频内容
     */

    public static void openVideoPlayer(Context context, String url, String content, String newsId, int type, VideoShareModel videoShareModel,String img) {
        AnalyticsEvents.onEvent("video_view");
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        // newsId travels under the key circleId. An empty id, a zero type and a null share model
        // are simply left out of the Intent.
        if(!TextUtils.isEmpty(newsId)){
            intent.putExtra("circleId",newsId);
        }
        if(type!=0){
            intent.putExtra("type",type);
        }
        if (videoShareModel!=null){
            intent.putExtra("videoShareModel",videoShareModel);
        }
        intent.putExtra("img",img);
        context.startActivity(intent);
    }

    public static void openVideo(Context context, String url) {

        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void dialPhone(Context context, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // NEW_TASK is needed so the dialer can start from a non-Activity Context, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the dialer, such as no app handling the tel: URI, is caught and
            // shown as a toast instead of crashing.
            ToastUtils2.showToast("电话号码错误");
            e.printStackTrace();
        }
    }


    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, WebThridUrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


}
