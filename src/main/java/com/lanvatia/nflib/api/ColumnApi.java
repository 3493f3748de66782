/*
 * Static wrappers over ApiClient for column lookups and topic pages. loadColumnTopicList and
 * AreaTopicApi build their queries with the same topicParams and differ only in the URL they call.
 */
package com.lanvatia.nflib.api;

import android.text.TextUtils;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Columns of an area and the topics filed under a column.
 */
public class ColumnApi {

    /** Column info of an area (reply info.columnid) for a column type and key. */
    public static void loadInfoByArea(String areaCode, String columnType, String key, String id,
                                      CachedStringCallback callback) {
        // The argument order changes on the way through: key and id are passed before columnType.
        ApiClient.loadByAddress(areaCode, key, id, columnType, callback);
    }

    /** Topics of one column in an area, one page of them. */
    public static void loadColumnTopicList(String areaCode, String page, String keyword, String columnType,
                                           String columnId, String lastId, CachedGenericCallback callback) {
        ApiClient.getWithParams(AppConfig.columnTopicListUrl(areaCode),
                topicParams(page, keyword, columnType, columnId, lastId), callback);
    }

    /**
     * Package-private so AreaTopicApi can share it. page, type and columnid are always put, even
     * when null; keyword and lastid are added only when non-empty. Example: page "2", no keyword,
     * lastId "88" gives page=2, pagesize=20, type, columnid and lastid=88.
     */
    static Map<String, String> topicParams(String page, String keyword, String columnType,
                                           String columnId, String lastId) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", "20");
        params.put("type", columnType);
        params.put("columnid", columnId);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        return params;
    }
}
