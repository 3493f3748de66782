/*
 * Builds region and address lookup URLs from AppConfig and sends them as GET requests through the
 * helpers inherited from ApiClient. The region lookups put their code into the URL path with
 * buildHtmlPath, then call guardedGetRequest. The address lookups put named query values in a map
 * for getWithParams. Each method only builds the request and hands the caller's callback straight
 * to the helper.
 */
package com.lanvatia.nflib.api;

import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class RegionApi extends ApiClient {
    /**
     * Passes false as the second argument of guardedGetRequest, while the two region lookups below
     * pass true.
     */
    public static void queryRegionCode(String code, StringCallback callback) {
        String url = AppConfig.regionCodeUrl();
        url = buildHtmlPath(url, new String[]{code});
        guardedGetRequest(url, false, callback);
    }

    public static void queryRegion(String regioncode, StringCallback callback) {
        String url = AppConfig.regionUrl();
        url = buildHtmlPath(url, new String[]{regioncode});
        guardedGetRequest(url, true, callback);
    }

    /**
     * Widens any region code to its first four characters followed by eight zeros, e.g.
     * "330106001000" becomes "330100000000". A code shorter than four characters, or null, throws
     * inside the try; the exception is printed, no request is sent and the callback is never
     * called.
     */
    public static void queryRegionByCity(String regioncode, CachedStringCallback callback) {
        try {
            String url = AppConfig.regionUrl();
            regioncode = regioncode.substring(0, 4);
            regioncode = regioncode + "00000000";
            url = buildHtmlPath(url, new String[]{regioncode});
            guardedGetRequest(url, true, callback);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * @param address 地址
     */
    public static void queryAddress(String address, String type, CachedStringCallback cb) {
        String url = AppConfig.addressUrl();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("address", address);
        paramsMap.put("type", type);
        // Same keys as queryAddressByType, but sent to AppConfig.addressUrl instead.
        getWithParams(url, paramsMap, cb);
    }

    /**
     * @param address 地址
     */
    public static void queryArea(String address, String country, CachedStringCallback cb) {
        String url = AppConfig.areaUrl();
        Map<String, String> paramsMap = new HashMap<>();
        // The address argument is sent under the key area.
        paramsMap.put("area", address);
        paramsMap.put("country", country);
        getWithParams(url, paramsMap, cb);
    }

    /**
     * @param address 地址
     */
    public static void queryAddressByType(String address, String type, StringCallback cb) {
        String url = AppConfig.addressTypeUrl();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("address", address);
        paramsMap.put("type", type);
        getWithParams(url, paramsMap, cb);
    }

    /**
     * Adds paging to the queryAddressByType request; the numbers are turned into strings by
     * concatenation, e.g. page 2 and pagesize 20 send "2" and "20".
     */
    public static void queryAddressPage(String address, String type, int page, int pagesize, StringCallback cb) {
        String url = AppConfig.addressTypeUrl();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("address", address);
        paramsMap.put("type", type);
        paramsMap.put("page", page + "");
        paramsMap.put("pagesize", pagesize + "");
        getWithParams(url, paramsMap, cb);
    }
}
