/*
 * Builds GET requests for news lists, top stories by area, statistics and category detail; each
 * takes its URL from UrlBuilder and sends it with a parameter map through the inherited
 * getWithParams, which hands the response to the caller's StringCallback.
 */
package com.lanvatia.commlib.news.manager;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.support.UrlBuilder;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.AppConfig;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsRequest extends ApiClient {

    public static void getNewsList(String lastcode, List<String> channelnames, String page, String pagrsize, StringCallback callback) {
        String url = UrlBuilder.searchRecommendUrl(lastcode);
        // A LinkedHashMap keeps the parameters in insertion order: page, pagesize, infotype, then
        // q.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("pagesize", pagrsize);
        params.put("infotype", AppConfig.INFO_TYPE);
        if (channelnames != null) {
            JSONObject header = new JSONObject();
            header.put("channels", channelnames);
            // The channel list is sent as JSON like {"channels":["a","b"]}, Base64 encoded with
            // NO_WRAP so the value has no line breaks; a null list leaves out q entirely.
            params.put("q", Base64.encodeToString(header.toJSONString().getBytes(), Base64.NO_WRAP));
        }
        getWithParams(url, params, callback);
    }

    public static void getNewsByArea(String areacode, StringCallback callback) {
        String url = UrlBuilder.toplineUrl(areacode);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void getNewsByCondition(String userid, String areacode, String startdate, String enddate, StringCallback callback) {
        String url = UrlBuilder.statisticsWebsiteUrl(userid, areacode, startdate, enddate);
        Map<String, String> params = new HashMap<>();
        // platsource is joined to the URL string with & rather than added through params.
        getWithParams(url+"&platsource=nw", params, callback);
    }

    public static void getPartnerStatistics(String partnerId, String startdate, String enddate, String type, StringCallback callback) {
        // Delegates to getNewsByCondition, so this request also carries platsource=nw.
        getNewsByCondition(partnerId, startdate, enddate, type, callback);
    }

    public static void getNewsByCategory(String codes, StringCallback callback) {
        String url = UrlBuilder.assessmentDetailUrl(codes);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

}
