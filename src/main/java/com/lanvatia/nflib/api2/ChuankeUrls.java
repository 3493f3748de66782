/*
 * Builds the business-details page URL on ApiHost.CHUANKE_HOST, with the id passed as a query
 * value.
 */
package com.lanvatia.nflib.api2;

import com.lanvatia.nflib.data.AppConfig;

public class ChuankeUrls extends AppConfig {
    public static String chuankeBusinessUrl(String id) {
        return ApiHost.CHUANKE_HOST + "chuanke/ck_business_details.html?id=" + id;
    }

}
