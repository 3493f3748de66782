/*
 * Parses a JSON string response into an NFNewNetBean<T> and passes code, typed data, message and
 * id to the subclass's onResult on the Android main thread. It can also cache successful bodies.
 * The constructor reads T from the subclass's generic superclass, onBefore derives the cache key
 * from the request URL, and onResponse hands the body to parseResponse. Parsing, the 40017 session
 * handling, the comparison with the cache and the cache save all run on an RxJava io thread.
 * Delivery and the mapping of failures to codes 1002 to 1004 run on the main thread, with codes
 * and messages taken from CachedStringCallback.
 */
package com.lanvatia.nflib.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.model.NFNewNetBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.UrlUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Request;

/**
 * 类描述：自动解析T类型和设置缓存功能的父类
 * 详细描述：T类型能直接传递给onResult方法
 */
public abstract class CachedGenericCallback<T> extends StringCallback {

    /**
     * Class of T used to convert the data object; it stays null when the constructor cannot read
     * it as a plain Class from the superclass's type arguments.
     */
    private Class<T> dataClass;
    private boolean useCache = false;
    /**
     * The initializer value is always replaced: every constructor ends in the two-argument one, so
     * the one- and no-argument forms store 60*60*24*30 = 2,592,000 seconds.
     */
    private int cacheTime = 60 * 60 * 24 * 7;//7days
    /**
     * Cache key; onBefore replaces it with the request URL only when useCache is true, and the
     * same key then serves both the comparison and the save for that response.
     */
    private String cacheName = "nfcache";

    public CachedGenericCallback(){
        this(false);
    }

    public CachedGenericCallback(boolean useCache) {
        this(useCache, 60 * 60 * 24 * 30);
    }

    public CachedGenericCallback(boolean useCache, int cacheTime) {
        this.useCache = useCache;
        this.cacheTime = cacheTime;
        try {
            //get the first generic type class
            Type type = getClass().getGenericSuperclass();
            // Throws ClassCastException when the superclass is not parameterized, for example a
            // raw subclass; the catch only prints it and dataClass stays null.
            ParameterizedType pt = (ParameterizedType) type;
            dataClass = (Class) (pt.getActualTypeArguments()[0]);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A network type of 0 is taken as no connection and reported as 1001; any other type is
        // reported as 1000, a server connection failure.
        if (NetworkUtils.getNetworkType() == 0) {//无网异常处理
            onResult(CachedStringCallback.NET_ERROR_CODE, null, CachedStringCallback.NET_ERROR_STRING, id);
        } else {//连接服务器异常
            onResult(CachedStringCallback.CONNECT_ERROR_CODE, null, CachedStringCallback.CONNECT_ERROR_STR, id);
        }
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (request == null || !useCache) return;
        String url = request.url().toString();
        //remove token
        if (!CommonUtils.isEmptyValue(request.url().queryParameter("access_token"))) {
            url = UrlUtils.removeParams(url, "access_token");
        }
        // An empty result keeps the previous cacheName.
        if (!CommonUtils.isEmptyValue(url)) cacheName = url;
    }

    @Override
    public void onResponse(String response, int id) {
        parseResponse(response, id);
    }

    /**
     * Public so a stored body can be replayed through it; passing CachedStringCallback.CACHECODE
     * (-100) as id skips both the equal-to-cache check and the save, while the same code mapping
     * still applies.
     */
    public void parseResponse(final String response, final int id) {
        Observable.create(new ObservableOnSubscribe<NFNewNetBean<T>>() {
            @Override
            public void subscribe(ObservableEmitter<NFNewNetBean<T>> e) throws Exception {

                NFNewNetBean<T> netBean = new NFNewNetBean<T>();
                JSONObject jsonObject = JSON.parseObject(response);
                // fastjson's getIntValue yields 0 for a missing errcode, so such a body is handled
                // as a success.
                netBean.code = jsonObject.getIntValue("errcode");
                netBean.responsemsg = jsonObject.getString("errmsg");
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                netBean.id = id;
                // Conversion to T runs on the io thread, so a JSONException from it reaches the
                // Throwable consumer and becomes 1002, not the catch in deliverBean.
                netBean.data = dataJsonObject == null ? null : dataJsonObject.toJavaObject(dataClass);
                //额外的处理
                if (netBean.code == 40017) {
                    // For code 40017 it fetches a token and clears the session, then returns
                    // without emitting, so onResult is never called for this response.
                    ApiClient.fetchAccessToken();
                    MiscApi.clearSession();
                    return;
                }
                //使用了缓存，且缓存和服务器数据一样，则不执行回调数据
                if (useCache == true && id != CachedStringCallback.CACHECODE) {
                    // When the network body equals the stored body exactly, nothing is delivered;
                    // this check runs after the 40017 branch, so it never stops a session reset.
                    String responseCache = CacheHelper.getCache(cacheName);
                    if (!CommonUtils.isEmptyValue(responseCache) && responseCache.equals(response)) return;
                }
                switch (netBean.code) {
                    case 0:
                        // Only code 0 with a non-empty data object is saved, and never for a
                        // replay; {"errcode":0,"data":{}} is delivered but not cached.
                        if (useCache && dataJsonObject != null && !dataJsonObject.isEmpty() && id != CachedStringCallback.CACHECODE)
                            CacheHelper.saveCache(response, cacheName, cacheTime);//save cache
                        e.onNext(netBean);
                        break;
                    case CachedStringCallback.UNLAWFUL_CODE://违法词汇处理
                        // 41020 keeps its code, but the server's message is replaced with the
                        // fixed UNLAWFUL_ERROR text.
                        netBean.responsemsg = CachedStringCallback.UNLAWFUL_ERROR;
                        e.onNext(netBean);
                        break;
                    default://其他normal code处理
                        e.onNext(netBean);
                        break;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NFNewNetBean<T>>() {
                    @Override
                    public void accept(NFNewNetBean<T> tnfNewNetBean) throws Exception {
                        deliverBean(tnfNewNetBean);
                    }

                    /**
                     * 统一解析成NFNewNetBean并正式回调出去
                     */
                    public void deliverBean(NFNewNetBean<T> betBean) {
                        try {
                            // The catches guard the subclass's own onResult: if it throws,
                            // onResult is called again with 1002 for JSONException, 1003 for
                            // NullPointerException or 1004 otherwise, using the outer id.
                            onResult(betBean.code, betBean.data, betBean.responsemsg, betBean.id);
                        } catch (JSONException e) {
                            onResult(1002, null, CachedStringCallback.ANALY_ERROR, id);
                        } catch (NullPointerException ne) {
                            onResult(1003, null, CachedStringCallback.ANALY_ERROR, id);
                        } catch (Exception e) {
                            onResult(1004, null, CachedStringCallback.ANALY_ERROR, id);
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures from the io-thread parsing land here; only JSONException is
                        // told apart (1002), so a NullPointerException during parsing gives 1004
                        // here, not 1003.
                        onResult(throwable instanceof JSONException ? 1002 : 1004, null, CachedStringCallback.ANALY_ERROR, id);
                    }
                });
    }


    /**
     * Called on the main thread for parsed responses and parse failures; from onError it runs on
     * whatever thread onError is called on. data is null for codes 1000 to 1004.
     */
    public abstract void onResult(int code, T data, String resMsg, int id);

}
