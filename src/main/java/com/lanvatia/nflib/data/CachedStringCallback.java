/*
 * Runs the same response pipeline as the generic callback, but delivers the data field as a raw
 * fastjson JSONObject through the abstract four-argument onResponse. It also owns the error codes
 * and messages both callbacks share. onBefore sets the cache key from the request URL. The
 * one-argument onResponse parses on an io thread, handles 40017 by refreshing the session and
 * dropping the result, skips bodies equal to the cache and saves fresh successful ones. The bean
 * is then delivered on the main thread, and parse or delivery failures become codes 1002, 1003 or
 * 1004 with ANALY_ERROR.
 */
package com.lanvatia.nflib.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.model.NFNetBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.UrlUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Request;

/**
 * 类描述：带缓存的stringcallback
 */

public abstract class CachedStringCallback extends StringCallback {

    /**
     * Request id that marks a replayed cached body; responses with this id are neither compared
     * with the cache nor written to it.
     */
    public static final int CACHECODE = -100;
    /**
     * 1000 is reported when a network exists but the request failed, and 1001 when getNetworkType
     * reports 0.
     */
    public static final int CONNECT_ERROR_CODE = 1000;
    public static final int NET_ERROR_CODE = 1001;
    public static final String CONNECT_ERROR_STR = "连接服务器失败";
    public static final String NET_ERROR_STRING = "网络异常，请检查网络连接";
    public static final String ANALY_ERROR = "数据解析异常";
    /**
     * Server code that keeps its number but gets UNLAWFUL_ERROR as its message.
     */
    public static final int UNLAWFUL_CODE = 41020;//违法词汇
    public static final String UNLAWFUL_ERROR = "内容含有不合法信息";

    /**
     * With the no-argument constructor, caching stays off.
     */
    private boolean isCache = false;
    /**
     * 604,800 seconds; the no- and one-argument constructors keep this value, unlike the generic
     * callback, where every constructor overwrites it.
     */
    private int cacheTime = 60 * 60 * 24 * 7;//7days
    /**
     * 2,592,000 seconds; public and mutable, and not read in this class.
     */
    public static int INDEX_CACHETIME = 60 * 60 * 24 * 30;//30days
    /**
     * Fallback key used until onBefore sees a non-empty URL while caching is on.
     */
    private String cacheName = "nfcache";

    public CachedStringCallback() {
    }

    //缓存默认7天
    public CachedStringCallback(boolean isCache) {
        this.isCache = isCache;
    }

    public CachedStringCallback(boolean isCache, int cacheTime) {
        this.isCache = isCache;
        this.cacheTime = cacheTime;
    }

    /**
     * 重写onError方法，根据不同的网络环境去返回不同的错误提示
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        if (NetworkUtils.getNetworkType() == 0) {//无网异常处理
            // Errors go through the same abstract onResponse as parsed data, with null data.
            onResponse(NET_ERROR_CODE, null, NET_ERROR_STRING, id);
        } else {//连接服务器异常
            onResponse(CONNECT_ERROR_CODE, null, CONNECT_ERROR_STR, id);
        }
    }

    /**
     * 重写onBefore方法，取出url用于缓存键值
     */
    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (request == null || !isCache) return;
        String url = request.url().toString();
        //remove token
        if (!CommonUtils.isEmptyValue(request.url().queryParameter("access_token"))) {
            // Dropping access_token keeps one cache entry per URL across token refreshes.
            url = UrlUtils.removeParams(url, "access_token");
        }
        if (!CommonUtils.isEmptyValue(url)) cacheName = url;
    }

    /**
     * onresponse解析逻辑重写
     */
    @Override
    public void onResponse(final String response, final int id) {
        Observable.create(new ObservableOnSubscribe<NFNetBean>() {
            @Override
            public void subscribe(ObservableEmitter<NFNetBean> e) throws Exception {
                NFNetBean netBean = new NFNetBean();
                // A malformed body throws JSONException here, and the Throwable consumer turns it
                // into 1002.
                JSONObject jsonObject = JSON.parseObject(response);
                // A missing errcode reads as 0 and is handled as success.
                netBean.code = jsonObject.getIntValue("errcode");
                netBean.responsemsg = jsonObject.getString("errmsg");
                // Null when the body has no data object; the raw JSONObject is passed on without
                // conversion.
                netBean.data = jsonObject.getJSONObject("data");
                netBean.id = id;
                //额外的处理
                if (netBean.code == 40017) {
                    // Session expiry: fetch a new token, clear the session and emit nothing, so
                    // the subclass gets no callback for this response.
                    ApiClient.fetchAccessToken();
                    MiscApi.clearSession();
                    return;
                }
                //使用了缓存，且缓存和服务器数据一样，则不执行回调数据
                if (isCache == true && id != CACHECODE) {
                    // When caching is on, a body identical to the stored one is not delivered
                    // again.
                    String responseCache = CacheHelper.getCache(cacheName);
                    if (!CommonUtils.isEmptyValue(responseCache) && responseCache.equals(response)) return;
                }
                switch (netBean.code) {
                    case 0:
                        // Saved only for code 0 with non-empty data and not for CACHECODE replays;
                        // the save happens before delivery.
                        if (isCache && netBean.data != null && !netBean.data.isEmpty() && id != CACHECODE)
                            CacheHelper.saveCache(response, cacheName, cacheTime);//save cache
                        e.onNext(netBean);
                        break;
                    case UNLAWFUL_CODE://违法词汇处理
                        netBean.responsemsg = UNLAWFUL_ERROR;
                        e.onNext(netBean);
                        break;
                    default://其他normal code处理
                        e.onNext(netBean);
                        break;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The subscriber is a Consumer<Object>, so the emitted value is cast back;
                        // only NFNetBean instances are emitted above.
                        deliverBean((NFNetBean) o);
                    }

                    /**
                     * 统一解析成NFNetBean并正式回调出去
                     */
                    public void deliverBean(NFNetBean betBean) {
                        try {
                            // If the subclass's handler throws, it is called a second time with
                            // 1002, 1003 or 1004; an exception from that second call is not caught
                            // here.
                            onResponse(betBean.code, betBean.data, betBean.responsemsg, betBean.id);
                        } catch (JSONException e) {
                            onResponse(1002, null, ANALY_ERROR, id);
                        } catch (NullPointerException ne) {
                            onResponse(1003, null, ANALY_ERROR, id);
                        } catch (Exception e) {
                            onResponse(1004, null, ANALY_ERROR, id);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // Unlike the generic callback, a NullPointerException during parsing is
                        // reported as 1003 rather than 1004.
                        if (t instanceof JSONException) {
                            onResponse(1002, null, ANALY_ERROR, id);
                        } else if (t instanceof NullPointerException) {
                            onResponse(1003, null, ANALY_ERROR, id);
                        } else {
                            onResponse(1004, null, ANALY_ERROR, id);
                        }
                    }
                });
    }

    /**
     * Receives parsed results on the main thread; errcode 0 is the success path, and data may be
     * null for any code.
     */
    public abstract void onResponse(int code, JSONObject data, String resmsg, int id);
}
