/*
 * Static pass-through with no logic: the code and the callback go unchanged to
 * ApiClient.loadDicByCode.
 */
package com.lanvatia.nflib.api;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Dictionary lookups by code (e.g. the CCB payment parameters).
 */
public class DictApi {

    /** Loads the dictionary entries of one code; the reply is passed on as the raw string. */
    public static void loadDicByCode(String dicCode, StringCallback callback) {
        ApiClient.loadDicByCode(dicCode, callback);
    }
}
