/*
 * Posts a member-info request through ApiClient and logs the returned code and data object at
 * debug level when the callback fires. The single helper instance is created lazily on the first
 * getInstance call.
 */
package com.lanvatia.nflib.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedStringCallback;

/**
 * 接口请求日志工具类
 */

public class ApiLogHelper {
    private static final String TAG = "";
    public static ApiLogHelper instance;

    public static ApiLogHelper getInstance() {
        if (instance == null) {
            instance = new ApiLogHelper();
        }
        return instance;
    }

    public void requestAndLog() {
        ApiClient.postMemberInfo(new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int lastPage) {
                Log.d(TAG, "result code:" + code + ",message:" + data);
            }
        });
    }
}
