/*
 * Opens the KnowAll screens, the dialer and the publishing forms by building explicit Intents
 * whose extras carry titles, ids, labels and list data for the target activity to read. Each
 * method starts one activity, and the open* methods forward to their start* counterparts
 * unchanged. Launches that need a result use startActivityForResult, and the detail openers cast
 * their Context to Activity to do so, so callers of those must pass an Activity.
 */
package com.lanvatia.commlib.knowall.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.BSTDetailsBean;
import com.lanvatia.commlib.knowall.view.activity.BSTDetailsActivity;
import com.lanvatia.commlib.knowall.view.activity.BSTDetailsCommentActivity;
import com.lanvatia.commlib.knowall.view.activity.BSTHomeActivity;
import com.lanvatia.commlib.knowall.view.activity.BSTLableSelectActivity;
import com.lanvatia.commlib.knowall.view.activity.BSTLikeListActivity;
import com.lanvatia.commlib.knowall.view.activity.KnowAllMainActivity;
import com.lanvatia.commlib.knowall.view.activity.KnowallActivity;
import com.lanvatia.commlib.knowall.view.activity.PlacedToTopActivity;
import com.lanvatia.commlib.knowall.view.activity.PutCraftsmanActivity;
import com.lanvatia.commlib.knowall.view.activity.PutFindObjectActivity;
import com.lanvatia.commlib.knowall.view.activity.PutJobActivity;
import com.lanvatia.commlib.knowall.view.activity.PutKnowAllActivity;
import com.lanvatia.commlib.knowall.view.activity.SelectPlacedTopInfoActivity;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;

public class KnowAllNavigator {
    /**
     * The target reads these values by the same extra keys, so a key renamed here must be renamed
     * there too.
     */
    public static void startKnowall(Context context, int defaultPic, String title) {
        Intent intent = new Intent(context, KnowallActivity.class);
        intent.putExtra("defaultPic", defaultPic);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 跳转到首页
     *
     * @param context
     */
    public static void startKnowAllMain(Context context, ArrayList<ZiDian.ResultBean> lables, ZiDian.ResultBean selectBean) {
        // lables goes through putParcelableArrayListExtra, so ZiDian.ResultBean has to stay
        // Parcelable for this to compile.
        Intent intent = new Intent(context, KnowAllMainActivity.class);
        intent.putParcelableArrayListExtra("lables", lables);
        intent.putExtra("selectBean", selectBean);
        context.startActivity(intent);
    }

    /**
     * 跳转到发布百事通
     *
     * @param context
     */
    public static void startPutKnowAll(Context context, String lable, String code) {
        Intent intent = new Intent(context, PutKnowAllActivity.class);
        intent.putExtra("lable", lable);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    /**
     * 跳转到选择百事通标签
     *
     * @param activity
     */
    public static void startLableSelect(Activity activity, String from, boolean put_back, String title) {
        Intent intent = new Intent(activity, BSTLableSelectActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("put_back", put_back);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        // Replaces the default transition with the two named animation resources; it has to come
        // right after startActivity to affect this launch.
        activity.overridePendingTransition(R.anim.activity_trans_top_in, R.anim.activity_null_anim);
    }

    /**
     * 跳转到百事通详情评论
     *
     * @param activity
     */
    public static void startDetailsComment(Activity activity, String id) {
        Intent intent = new Intent(activity, BSTDetailsCommentActivity.class);
        intent.putExtra("id", id);
        // Request code 0 is also used by startDetails and startDetailsById, so the caller's
        // onActivityResult cannot tell these launches apart by code alone.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 跳转到点赞列表
     *
     * @param context
     */
    public static void startLikeList(Context context, ArrayList<BSTDetailsBean.Item1> item) {
        Intent intent = new Intent(context, BSTLikeListActivity.class);
        // BSTDetailsBean.Item1 has to stay Parcelable for this list extra.
        intent.putParcelableArrayListExtra("item", item);
        context.startActivity(intent);
    }

    /**
     * 拨打电话
     *
     * @param context
     */
    public static void dial(Context context, String phone) {
        try {
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
            // place the call; a phone of 123 becomes tel:123.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // NEW_TASK lets the dialer start even when context is an Application or Service rather
            // than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils2.show("电话号码错误");
            e.printStackTrace();
        }
    }

    /**
     * 跳转到百事通主页
     *
     * @param context
     */
    public static void startHome(Context context, String title) {
        // Sets only the title extra; startHomeById opens the same screen with only an id extra, so
        // each launch carries one of the two keys.
        Intent intent = new Intent(context, BSTHomeActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 跳转到百事通主页
     *
     * @param context
     */
    public static void startHomeById(Context context, String id) {
        Intent intent = new Intent(context, BSTHomeActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 跳转到百事通详情
     *
     * @param context
     * @param content
     */
    public static void startDetails(Context context, String id, String content) {
        // The cast below throws ClassCastException unless context is an Activity, because a plain
        // Context cannot start for a result.
        Intent intent = new Intent(context, BSTDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * 跳转到百事通详情
     *
     * @param context
     */
    public static void startDetailsById(Context context, String id) {
        // Same as startDetails but without the content extra; context must again be an Activity.
        Intent intent = new Intent(context, BSTDetailsActivity.class);
        intent.putExtra("id", id);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    public static void startPutFindObject(Context context, String title) {
        Intent intent = new Intent(context, PutFindObjectActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * themealais is passed through unchanged under the same key name.
     */
    public static void startPlacedToTop(Context context, String themealais) {
        Intent intent = new Intent(context, PlacedToTopActivity.class);
        intent.putExtra("themealais", themealais);
        context.startActivity(intent);
    }

    /**
     * Unlike the other result launches, the caller picks requestcode here so it can match the
     * reply in onActivityResult.
     */
    public static void startSelectPlacedTopInfo(Activity activity, String themealais, int requestcode) {
        Intent intent = new Intent(activity, SelectPlacedTopInfoActivity.class);
        intent.putExtra("themealais", themealais);
        activity.startActivityForResult(intent, requestcode);
    }

    public static void startPutJob(Context context, String title) {
        Intent intent = new Intent(context, PutJobActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startPutCraftsman(Context context, String title) {
        Intent intent = new Intent(context, PutCraftsmanActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The open* methods below only forward to a start* method with the same arguments.
     */
    public static void openKnowAll(Context context, int defaultPic, String title) {
        startKnowall(context, defaultPic, title);
    }

    public static void openClassify(Context context, ArrayList<ZiDian.ResultBean> lables, ZiDian.ResultBean selectBean) {
        startKnowAllMain(context, lables, selectBean);
    }

    public static void openFindJob(Context context, String title) {
        startPutJob(context, title);
    }

    public static void openFindPartner(Context context, String title) {
        startPutFindObject(context, title);
    }

    public static void openFindCraftsman(Context context, String title) {
        startPutCraftsman(context, title);
    }
}
