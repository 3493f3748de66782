/*
 * Static wrapper around DiskCache keyed by request URL: loadCache replays a cached JSON object to
 * a StringCallback on the main thread and reports whether it did, saveCache stores with or without
 * an expiry, and getCache reads the raw string. The main-thread Handler is created lazily on the
 * first loadCache call.
 */
package com.lanvatia.nflib.data;

import android.os.Handler;
import android.os.Looper;

import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DiskCache;
import com.zhy.http.okhttp.callback.StringCallback;

public class CacheHelper {
    public static Handler mainHandler;

    /**
     * @return 是否缓存被加载;   0: 失败   1: 加载了  2: 先加载未失效的，再刷新
     */
    public static int loadCache(final String url, boolean isForce, final StringCallback callback) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        int isCache = 0;
        final String cache;
        try {
            cache = DiskCache.get(BaseApplication.getAppContext()).getString(url);
        } catch (Exception e) {
            e.printStackTrace();
            return isCache;
        }
        try {
            // Both branches replay the cache in the same way; only the returned code differs, 1
            // without force and 2 with it.
            if (!CommonUtils.isEmptyValue(cache) && !isForce) {
                // Text that is not JSON makes parseObject throw, and the catch below then leaves
                // the result at 0.
                if (com.alibaba.fastjson.JSONObject.parseObject(cache) != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // -100 is passed as the id on cache replays.
                            callback.onResponse(cache, -100);
                        }
                    });
                    isCache = 1;
                }

            } else {
                if (!CommonUtils.isEmptyValue(cache) && isForce) {
                    if (com.alibaba.fastjson.JSONObject.parseObject(cache) != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(cache, -100);
                            }
                        });
                        isCache = 2;
                    }
                }
            }
        } catch (Exception e) {
            // 缓存内容无法解析时视为未加载
        }
        return isCache;
    }

    public static void saveCache(String cacheData, String requestUrl, int cacheTime) {
        // -1 means store without expiry; any other value is passed on as the entry's lifetime.
        if (cacheTime == -1) {
            DiskCache.get(BaseApplication.getAppContext()).put(requestUrl, cacheData);
        } else {
            DiskCache.get(BaseApplication.getAppContext()).put(requestUrl, cacheData, cacheTime);
        }
    }

    public static String getCache(String requestUrl) {
        return DiskCache.get(BaseApplication.getAppContext()).getString(requestUrl);
    }

}
