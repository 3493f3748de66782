/*
 * Builds requests for circle data. One is a paged friend list sent as GET parameters to a URL
 * chosen by area and column. The other is a theme circle query posted as signed JSON. Both hand
 * the server reply to the given StringCallback.
 */
package com.lanvatia.commlib.knowall.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseApi;
import com.lanvatia.nflib.data.AppConfig;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class CircleApi extends BaseApi {

    public static void fetchPagedFriends(String areaCode, String columnId, String lastId, String userId, String pageSize, StringCallback stringCallback) {
        String reqUrl = AppConfig.getPagedListUrl(areaCode, columnId);
        Map<String, String> reqBodyParams = new HashMap<>();
        reqBodyParams.put("lastid", lastId);
        reqBodyParams.put("userid", userId);
        reqBodyParams.put("pagesize", pageSize);
        getWithParams(reqUrl, reqBodyParams, stringCallback);
    }

    /**
     * themeId is sent under the key themealias, and the body is signed by buildSignedJson before
     * posting.
     */
    public static void fetchThemeCircles(String themeId, String circleId, String userId, String time, StringCallback stringCallback) {
        String reqUrl = AppConfig.getThemeCircleUrl();
        JSONObject reqBody = new JSONObject();
        reqBody.put("themealias", themeId);
        reqBody.put("userid", userId);
        reqBody.put("time", time);
        reqBody.put("circleid", circleId);
        postJson(reqUrl, buildSignedJson(reqBody), stringCallback);
    }
}
