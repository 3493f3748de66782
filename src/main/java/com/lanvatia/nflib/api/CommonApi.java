/*
 * Static pass-through to ApiClient.loadCircleByName; the callback receives the reply as a raw
 * string.
 */
package com.lanvatia.nflib.api;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Common lookups shared by the modules.
 */
public class CommonApi {

    /** Loads one dictionary (ZiDian) by its alias. */
    public static void loadCircleByName(String alias, StringCallback callback) {
        ApiClient.loadCircleByName(alias, callback);
    }
}
