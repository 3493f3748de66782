/*
 * Sends footprint (location track) requests to the server. Each method builds a parameter map or
 * JSON body from its arguments and the session user id, picks an endpoint from UrlBuilder or
 * AppConfig, and passes both with the caller's callback to the inherited getWithParams or
 * postJson. Write requests are passed through buildSignedJson before posting, and results reach
 * the caller only through the callback.
 */
package com.lanvatia.commlib.common.tracking;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.common.model.NFLatLngModel;
import com.lanvatia.commlib.common.support.UrlBuilder;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.DateUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 足迹api
 */
public class LocationApi extends ApiClient {

    // 根据类别得到主题
    public static void requestRegionTheme(String region, String type, String category, StringCallback callback) {
        // The arguments are renamed on the wire: type is sent as "themealias" and category as
        // "type".
        String url = UrlBuilder.friendStatisticsUrl();
        Map<String, String> param = new HashMap<>();
        param.put("region", region);
        param.put("themealias", type);
        param.put("type", category);
        getWithParams(url, param, callback);
    }

    // 新增足迹记录
    public static void uploadFootprint(FootPringModel footPringModel, CachedStringCallback callback) {
        // This endpoint comes from AppConfig rather than UrlBuilder.
        String url = AppConfig.locationRecordAddUrl();
        JSONObject params = new JSONObject();
        params.fluentPut("userid", UserSession.getUserId());
        // date and beginTime both come from the first point's time; date receives it as a string,
        // and beginTime receives the raw value.
        params.fluentPut("date", DateUtils.formatDate(footPringModel.getFirstLatLngModel().getTime() + ""));
        params.fluentPut("beginTime", DateUtils.formatDateTime(footPringModel.getFirstLatLngModel()
                .getTime()));
        // endTime uses the last point as stored in the model, just as beginTime uses the first.
        params.fluentPut("endTime", DateUtils.formatDateTime(footPringModel.getLastLatLngModel()
                .getTime()));
        params.fluentPut("beginAddress", footPringModel.getStartAddress());
        params.fluentPut("endAddress", footPringModel.getEndAddress());
        params.fluentPut("distance", footPringModel.getTotalDistance());
        JSONArray array = new JSONArray();
        JSONObject json;
        // Adds one detail entry per point, in the order getLatLngs returns them.
        for (NFLatLngModel model : footPringModel.getLatLngs()) {
            json = new JSONObject();
            json.fluentPut("address", model.getAddress());
            json.fluentPut("addtime", DateUtils.formatDateTime(model.getTime()));
            json.fluentPut("latitude", model.getLatitude());
            json.fluentPut("longitude", model.getLongitude());
            json.fluentPut("region", model.getRegion());
            json.fluentPut("regionAddress", model.getRegionAddress());
            array.add(json);
        }
        params.fluentPut("detailList", array);
        // The body is passed through buildSignedJson before posting, as in removeLocationRecord.
        postJson(url, buildSignedJson(params), callback);
    }

    // 足迹列表
    public static void loadLocationRecords(String userId, int mPage, String date, CachedGenericCallback callback) {
        Map<String, String> params = new HashMap<>();
        // A null or empty userId falls back to the session user, so another user's list needs an
        // explicit id.
        params.put("userid", TextUtils.isEmpty(userId) ? UserSession.getUserId() : userId);
        params.put("page", mPage + "");
        // The page size is fixed at 20, and date is sent only when it is non-empty.
        params.put("pagesize", "20");
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        }
        getWithParams(UrlBuilder.locationRecordListUrl(), params, callback);
    }

    // 我的足迹排行榜
    public static void loadLocationRank(int i, CachedGenericCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Always uses the session user, and no pagesize is sent here.
        params.put("userid", UserSession.getUserId());
        params.put("page", i + "");
        getWithParams(UrlBuilder.locationRankUserListUrl(), params, callback);
    }

    // 查询步迹的详情信息
    public static void loadLocationDetail(String userid, String trackId, CachedGenericCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("locationId", trackId);
        // Unlike the list methods, userid comes from the caller and has no default.
        map.put("userid", userid);
        getWithParams(UrlBuilder.locationDetailListUrl(), map, callback);
    }

    //移除我的足迹
    public static void removeLocationRecord(String locId, String userid, CachedStringCallback callback) {
        String url = UrlBuilder.locationRemoveUrl();
        JSONObject params = new JSONObject();
        // Sends the given userid as is, not the session user's id.
        params.fluentPut("userid", userid);
        params.fluentPut("locationId", locId);
        postJson(url, buildSignedJson(params), callback);
    }

    //足迹排行榜列表
    public static void loadLocationRankList(int page, int type, String date, CachedGenericCallback callback) {
        String url = UrlBuilder.locationRankListUrl();
        Map map = new HashMap();
        map.put("userid", UserSession.getUserId());
        map.put("page", page + "");
        map.put("pagesize", "20");
        // page and type are sent as decimal text, so page 3 and type 1 become "3" and "1".
        map.put("type", type + "");
        if (!TextUtils.isEmpty(date))
            map.put("date", date);
        getWithParams(url, map, callback);
    }

    //本人足迹日排行、周排行、月排行、总排行查询接口
    public static void loadUserRankByType(int type, String date, CachedGenericCallback callback) {
        String url = UrlBuilder.locationRankUserUrl();
        Map map = new HashMap();
        // Sends the same parameters as loadLocationRankList except page and pagesize, always for
        // the session user.
        map.put("userid", UserSession.getUserId());
        map.put("type", type + "");
        if (!TextUtils.isEmpty(date))
            map.put("date", date);
        getWithParams(url, map, callback);
    }
}
