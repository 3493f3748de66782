/*
 * Static launchers that open the car screens from any Context. Each builds an explicit Intent and
 * attaches the extras its target activity reads: "title", "id" together with "type", or a SeeRoute
 * under "route". openCarpool and openMyCarpool only forward to openRoadList and openMyRoadList.
 * openAddressSearch alone needs an Activity, because it uses startActivityForResult, and the
 * picked address then comes back to that activity's onActivityResult under the given requestCode.
 */
package com.lanvatia.commlib.car.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.authentication.model.SeeRoute;
import com.lanvatia.commlib.car.view.activity.AddressSearchActivity;
import com.lanvatia.commlib.car.view.activity.CarEditCarInfoActivity;
import com.lanvatia.commlib.car.view.activity.CarFabuRoadActivity;
import com.lanvatia.commlib.car.view.activity.CarRecomRoadActivity;
import com.lanvatia.commlib.car.view.activity.CarReleaseMyActivity;
import com.lanvatia.commlib.car.view.activity.CarSeeRouteActivity;
import com.lanvatia.commlib.car.view.activity.ShunFengCheListActivity;

public class CarIntents {

//    不用传任何参数 直接跳转
    public static void openEditCarInfo(Context context) {
        Intent i = new Intent(context, CarEditCarInfoActivity.class);
        context.startActivity(i);
    }

    // 传入that. 推荐任务
    public static void openRecomRoad(Context context, String id, int finshType) {
        Intent i = new Intent(context, CarRecomRoadActivity.class);
        i.putExtra("id", id);
        // finshType is stored under the key "type", so the receiving screen must read "type".
        i.putExtra("type", finshType);
        context.startActivity(i);
    }

    // 传入标题
    public static void openRoadPublish(Context context, String title) {
        Intent i = new Intent(context, CarFabuRoadActivity.class);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    //传入that,设置地址
    public static void openAddressSearch(Activity context, int requestCode) {
        Intent i = new Intent(context, AddressSearchActivity.class);
        // On commit, AddressSearchActivity.returnResult sends back RESULT_OK with the extras
        // "address", "street" and "district".
        context.startActivityForResult(i, requestCode);
    }

    //传入that, 推荐和搜索结果
    public static void openRoadList(Context context, String title) {
        Intent i = new Intent(context, ShunFengCheListActivity.class);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    // 顺风车入口  传入标题
    public static void openCarpool(Context context, String title) {
        openRoadList(context, title);
    }

    //我的发布  传入标题
    public static void openMyRoadList(Context context, String title) {
        Intent i = new Intent(context, CarReleaseMyActivity.class);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    // 个人中心顺风车  传入标题
    public static void openMyCarpool(Context context, String title) {
        openMyRoadList(context, title);
    }

    //传入 任务详情。
    public static void openRouteDetail(Context context, SeeRoute route) {
        Intent i = new Intent(context, CarSeeRouteActivity.class);
        // The putExtra overload chosen here requires SeeRoute to be Serializable or Parcelable.
        i.putExtra("route", route);
        context.startActivity(i);
    }

}
