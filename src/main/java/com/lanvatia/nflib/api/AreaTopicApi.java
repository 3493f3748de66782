/*
 * Static wrapper that sends one GET. The URL is built from the area code, and the query comes from
 * ColumnApi.topicParams. The page size is therefore 20, and an empty keyword or lastId is left
 * out, exactly as for column topic lists.
 */
package com.lanvatia.nflib.api;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;

/**
 * Topics of an area's own (home town) topic column.
 */
public class AreaTopicApi {

    /** One page of the area topics of a column. */
    public static void loadAreaTopicList(String areaCode, String page, String keyword, String columnType,
                                         String columnId, String lastId, CachedGenericCallback callback) {
        ApiClient.getWithParams(AppConfig.areaTopicListUrl(areaCode),
                ColumnApi.topicParams(page, keyword, columnType, columnId, lastId), callback);
    }
}
