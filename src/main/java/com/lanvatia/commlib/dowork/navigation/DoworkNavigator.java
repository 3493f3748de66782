/*
 * Starts the dowork screens by packing arguments into Intent extras under fixed keys and calling
 * startActivity on the given context. Target activities receive values only under these key
 * strings, including spellings such as rareacode and adrressCode. No new-task flag is set, so the
 * context is expected to be an Activity.
 */
package com.lanvatia.commlib.dowork.navigation;

import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.dowork.model.PutWorkBean;
import com.lanvatia.commlib.dowork.view.activity.DoworkStatisticActivity;
import com.lanvatia.commlib.dowork.view.activity.DoworkStatisticDetailActivity;
import com.lanvatia.commlib.dowork.view.activity.PutWorkActivity;
import com.lanvatia.commlib.dowork.view.activity.SeeApplyActivity;
import com.lanvatia.commlib.dowork.view.activity.WorksCommitActivity;
import com.lanvatia.commlib.dowork.view.activity.ZiliaoWorkActivity;

public class DoworkNavigator {

    public static void openStatisticDetail(Context context,String title, String areacode,Integer cenji,Integer total) {
        Intent intent = new Intent(context, DoworkStatisticDetailActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("areacode",areacode);
        // cenji and total are boxed Integers, so putExtra stores them through its Serializable
        // overload, and a null is stored as null.
        intent.putExtra("cenji",cenji);
        intent.putExtra("total",total);
        context.startActivity(intent);
    }

    public static void openApplyDetail(Context context, String regionCode, String bookingItemsname,String itemId) {
        Intent intent = new Intent(context, SeeApplyActivity.class);
        intent.putExtra("bookingItemsname", bookingItemsname);
        intent.putExtra("id", itemId);
        // The region code travels under the key rareacode.
        intent.putExtra("rareacode", regionCode);
        context.startActivity(intent);
    }

    // 办事记录详情：标题作为 bookingItemsname 传入
    public static void openRecordDetail(Context context, String regionCode, String title, String itemId) {
        // Record details open the same SeeApplyActivity, with the record title filling the
        // bookingItemsname slot.
        openApplyDetail(context, regionCode, title, itemId);
    }

    public static void openStatistic(Context context,String title, String areacode,Integer cenji) {
        Intent intent = new Intent(context, DoworkStatisticActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("areacode",areacode);
        intent.putExtra("cenji",cenji);
        context.startActivity(intent);
    }

    // 办事统计（管理端入口）
    public static void openStatistics(Context context, String title, String areacode, Integer cenji) {
        // Same screen as openStatistic; both names lead to DoworkStatisticActivity.
        openStatistic(context, title, areacode, cenji);
    }

    public static void openWorksCommit(Context context, String url) {
        Intent intent = new Intent(context, WorksCommitActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 跳转 材料申报
     * @param context
     * @param id
     * @param name
     * @param adrressCode
     */
    public static void openMaterialWork(Context context,String id,String name,PutWorkBean bean,String adrressCode){
        Intent intent = new Intent(context, ZiliaoWorkActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        // This putExtra call compiles only because PutWorkBean is Serializable or Parcelable.
        intent.putExtra("bean",bean);
        intent.putExtra("adrressCode",adrressCode);
        context.startActivity(intent);
    }

    /**
     * 跳转 请求预约
     * @param context
     * @param name
     * @param id
     * @param adrressCode
     */
    public static void openPutWork(Context context,String name,String id,String adrressCode){
        // Unlike openMaterialWork, the name comes before the id in this signature.
        Intent intent = new Intent(context, PutWorkActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        intent.putExtra("adrressCode",adrressCode);
        context.startActivity(intent);
    }

}
