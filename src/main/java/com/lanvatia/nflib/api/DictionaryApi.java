/*
 * Static pass-through identical to CommonApi.loadCircleByName; both forward the alias and callback
 * to ApiClient.loadCircleByName.
 */
package com.lanvatia.nflib.api;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Dictionary (ZiDian) lookups.
 */
public class DictionaryApi {

    /** Loads one dictionary by its alias, e.g. the classify list of a friend-circle column. */
    public static void loadCircleByName(String alias, StringCallback callback) {
        ApiClient.loadCircleByName(alias, callback);
    }
}
