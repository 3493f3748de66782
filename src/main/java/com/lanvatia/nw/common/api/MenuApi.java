/*
 * Wraps one read of an area's configured menus: RegionUrls builds the full address from areaCode
 * and type, and the reply goes unparsed to the caller's StringCallback.
 */
package com.lanvatia.nw.common.api;

import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RegionUrls;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

/**
 * Server-configured menus of an area (the grid items that ItemRouter dispatches).
 */
public class MenuApi extends ApiClient {

    /**
     * 查询地区的配置菜单
     *
     * @param areaCode 地区编码, goes into the path
     * @param type     菜单类型 (e.g. "9" the information-officer grid), sent as the query "type"
     * @param callback usually a CachedGenericCallback&lt;ConfigMenu&gt;
     */
    public static void loadConfigMenu(String areaCode, String type, StringCallback callback) {
        // The returned address is used as it is; nothing is added to it here.
        String url = RegionUrls.getMenuUrl(areaCode, type);
        // The query is already in the url, so the map is empty. A cached answer is delivered
        // first and, when it is stale or missing, the network is asked.
        guardedGetWithParams(url, new LinkedHashMap<String, String>(), true, callback);
    }
}
