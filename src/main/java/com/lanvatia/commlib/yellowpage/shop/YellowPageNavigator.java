/*
 * Starts the yellow-page screens by building explicit Intents. Each method names its target
 * activity, copies its arguments into extras under fixed keys, and calls startActivity, or
 * startActivityForResult where a result comes back. The receiving activity has to read the same
 * keys, so renaming a key here cuts that screen off from its input. Several methods only forward
 * to openReport, openPutActivity or openConvenientPut, so changes to those extras belong in those
 * three.
 */
package com.lanvatia.commlib.yellowpage.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvatia.commlib.yellowpage.view.activity.BsTimeActivity;
import com.lanvatia.commlib.yellowpage.view.activity.ConvenientYelloPagePutActivity;
import com.lanvatia.commlib.yellowpage.view.activity.CuxiaoHaiBaoListActivity;
import com.lanvatia.commlib.yellowpage.view.activity.CuxiaoHaibaoActivity;
import com.lanvatia.commlib.yellowpage.view.activity.PutCommentActivity;
import com.lanvatia.commlib.yellowpage.view.activity.PutConveniencePhoneActivity;
import com.lanvatia.commlib.yellowpage.view.activity.ToReportActivity;
import com.lanvatia.commlib.yellowpage.view.activity.VillageAuditActivity;
import com.lanvatia.commlib.yellowpage.view.activity.VillageDetailActivity;
import com.lanvatia.commlib.yellowpage.view.activity.VillageGoodsEditActivity;
import com.lanvatia.commlib.yellowpage.view.activity.VillageGoodsPutActivity;
import com.lanvatia.commlib.yellowpage.view.activity.VillageVerifyEditActivity;
import com.lanvatia.commlib.yellowpage.view.activity.VillageYiZhanPutActivity;
import com.lanvatia.commlib.yellowpage.view.activity.WebHyAndBstActivity;
import com.lanvatia.commlib.yellowpage.view.activity.YelloPagePutActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;

/**
 * 商服黄页页面路由
 */
public class YellowPageNavigator {

    /**
     * Same target as openWeb, but it also marks the page with type "hy" and passes a status;
     * openWeb sends neither extra.
     */
    public static void openWebHy(Context context, String newid, String url, String userid, String status) {
        Intent intent = new Intent(context, WebHyAndBstActivity.class);
        intent.putExtra("id", newid);
        intent.putExtra("url", url);
        intent.putExtra("userid", userid);
        intent.putExtra("type", "hy");
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    public static void openWeb(Context activity, String newid, String url, String userid) {
        Intent intent = new Intent(activity, WebHyAndBstActivity.class);
        intent.putExtra("id", newid);
        intent.putExtra("url", url);
        intent.putExtra("userid", userid);
        activity.startActivity(intent);
    }

    /**
     * 进入举报页面
     */
    public static void openReport(Context context, String classify, String infoId, String source) {
        Intent intent = new Intent(context, ToReportActivity.class);
        intent.putExtra("classify", classify);
        intent.putExtra("source", source);
        intent.putExtra("infoId", infoId);
        context.startActivity(intent);
    }

    /**
     * 举报，同 openReport
     */
    public static void openTipOff(Activity activity, String classify, String infoId, String source) {
        openReport(activity, classify, infoId, source);
    }

    /**
     * 进入发布页面
     */
    public static void openPutPage(Context context, String source) {
        // Passes null category and title, which openPutActivity skips, so at most the id extra is
        // set.
        openPutActivity(context, source, null, null);
    }

    public static void openPutPageWithTitle(Context context, String source, String title) {
        openPutActivity(context, source, null, title);
    }

    /**
     * 周边商家，同 openPutPageWithTitle
     */
    public static void openShops(Context context, String source, String title) {
        openPutPageWithTitle(context, source, title);
    }

    /**
     * 添加商家，同 openPutPageWithTitle
     */
    public static void openAddMerchant(Context context, String source, String title) {
        openPutPageWithTitle(context, source, title);
    }

    /**
     * 特色服务，同 openPutActivity
     */
    public static void openSpecialService(Context context, String source, String categories, String title) {
        openPutActivity(context, source, categories, title);
    }

    /**
     * 进入指定的发布页面
     */
    public static void openPutActivity(Context context, String source, String categories, String title) {
        Intent intent = new Intent(context, YelloPagePutActivity.class);
        // Each extra is added only when its value is non-empty, so the target sees a missing key
        // rather than an empty string; source is carried under the key id.
        if (!TextUtils.isEmpty(categories)) intent.putExtra("categoryDic", categories);
        if (!TextUtils.isEmpty(source)) intent.putExtra("id", source);
        if (!TextUtils.isEmpty(title)) intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void openConvenientPut(Context context, String source, String isFrom, String categories, String title, String areaCode, String areaName) {
        Intent intent = new Intent(context, ConvenientYelloPagePutActivity.class);
        // Unlike openPutActivity, these four extras are always put, even when null or empty; only
        // the area code and area name are conditional.
        intent.putExtra("id", source);
        intent.putExtra("from", isFrom);
        intent.putExtra("categories", categories);
        intent.putExtra("categoriesName", title);
        if (!TextUtils.isEmpty(areaCode)) intent.putExtra("areaCode", areaCode);
        if (!TextUtils.isEmpty(areaName)) intent.putExtra("areaName", areaName);
        context.startActivity(intent);
    }

    /**
     * 按类目进入便民发布页，同 openConvenientPut
     */
    public static void openCategory(Context context, String source, String isFrom, String categories, String title, String areaCode, String areaName) {
        openConvenientPut(context, source, isFrom, categories, title, areaCode, areaName);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context, and any failure, such as
     * no app handling tel URIs, is caught and only printed, so the caller gets no signal.
     */
    public static void dialPhone(Context context, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void openTimePicker(Activity context) {
        // The empty time fails the TextUtils.isEmpty check below, so the picker opens with no time
        // extra.
        openTimePickerWithTime("", context);
    }

    public static void openTimePickerWithTime(String time, Activity context) {
        Intent intent = new Intent(context, BsTimeActivity.class);
        if (!TextUtils.isEmpty(time))
            intent.putExtra("time", time);
        // Request code 103: the calling Activity's onActivityResult has to match on 103 to receive
        // this picker's result.
        context.startActivityForResult(intent, 103);
    }

    public static void openPutPhone(Context context) {
        Intent intent = new Intent(context, PutConveniencePhoneActivity.class);
        context.startActivity(intent);
    }

    public static void openComment(Activity context, String id) {
        // 如果未登录，则先登录
        if (CommonUtils.isEmptyValue(UserSession.getUserId())) {
            RouteNavigator.openLogin();
            return;
        }

        Intent intent = new Intent(context, PutCommentActivity.class);
        intent.putExtra("businessId", id);
        context.startActivity(intent);
    }

    /**
     * 审核修改页面
     */
    public static void openVerifyEdit(Context context, String isFrom) {
        Intent intent = new Intent(context, VillageVerifyEditActivity.class);
        // circle carries the isFrom value; openVillageDetail and openAudit use the same key.
        intent.putExtra("circle", isFrom);
        context.startActivity(intent);
    }

    public static void openVillageDetail(Context context, String isFrom, String id) {
        Intent intent = new Intent(context, VillageDetailActivity.class);
        intent.putExtra("circle", isFrom);
        // The id argument travels under the key detailType.
        intent.putExtra("detailType", id);
        context.startActivity(intent);
    }

    public static void openGoodsPut(Context context, String serviceId, String serviceName) {
        Intent intent = new Intent(context, VillageGoodsPutActivity.class);
        intent.putExtra("shop_name", serviceName);
        intent.putExtra("serviceid", serviceId);
        context.startActivity(intent);
    }

    public static void openHaibao(Context context, String serviceId, String serviceName, String promotionId) {
        Intent intent = new Intent(context, CuxiaoHaibaoActivity.class);
        intent.putExtra("serviceid", serviceId);
        intent.putExtra("shop_name", serviceName);
        // promotionId is put even when null.
        intent.putExtra("promotionid", promotionId);
        context.startActivity(intent);
    }

    public static void openHaibaoList(Context context, String serviceId, String serviceName) {
        Intent intent = new Intent(context, CuxiaoHaiBaoListActivity.class);
        intent.putExtra("serviceid", serviceId);
        // serviceName travels under column here, whereas openHaibao and openGoodsPut use
        // shop_name.
        intent.putExtra("column", serviceName);
        context.startActivity(intent);
    }


    public static void openAudit(Context context, String isFrom) {
        Intent intent = new Intent(context, VillageAuditActivity.class);
        intent.putExtra("circle", isFrom);
        context.startActivity(intent);
    }

    public static void openGoodsEdit(Activity context, String id, String shopName, boolean isShop) {
        Intent intent = new Intent(context, VillageGoodsEditActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("serviceid", shopName);
        intent.putExtra("isLook", isShop);
        // Started for result with request code 1001; isShop is sent as the boolean extra isLook.
        context.startActivityForResult(intent, 1001);
    }

    public static void openYiZhanPut(Context context, String id) {
        Intent intent = new Intent(context, VillageYiZhanPutActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

}
