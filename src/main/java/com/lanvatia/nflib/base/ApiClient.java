/*
 * Builds and sends the app's HTTP calls through OkHttpUtils and produces the signed JSON bodies
 * the server expects. Every request goes through a builder helper that attaches the same v,
 * source, rareacode and userid headers and the current access token. The area comes from the
 * caller or from the stored citycode preference. The guarded variants first ask
 * CacheHelper.loadCache and only go to the network for status 0 or 2. The host fields in
 * AppConfig.ApiHost are shared mutable state: refreshHostConfig resets and rewrites them through
 * applyAppConfig, and later calls such as uploadVideo read them.
 */
package com.lanvatia.nflib.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.CacheHelper;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.HostBean;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.lanvatia.nflib.utils.UrlUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.HashUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 请求构造方式  都在这里面
 */

public class ApiClient {
    /**
     * Form field name under which postJsonWithArea sends the JSON body.
     */
    public static final String JSON_KEY="lanvaTiaJson";
    /**
     * Used both as the query or form parameter name and as a literal segment of the string signed
     * by signRequest.
     */
    public static final String ACCESS_TOKEN_KEY="access_token";
    public static final String SOURCE_KEY="source";
    public static final String APP_SOURCE_KEY="app_source";

    /**
     * This token is attached to every request built here and is used by signUrlParams.
     * fetchAccessToken stores it through UserSession.
     */
    public static String getAccessToken()
    {
        return UserSession.getYcToken();
    }

    public static String getAppToken()
    {
        return UserSession.getNwToken();
    }

    private static PostFormBuilder newPostBuilder()
    {
        return newPostBuilderForArea("");
    }

    /**
     * Empty or null input falls back to the stored citycode preference, which defaults to
     * UserSession.DEFAULT_CITY_CODE, and the result becomes the rareacode header. The token is
     * sent as a form parameter, while the other values are headers.
     */
    protected static PostFormBuilder newPostBuilderForArea(String userInput) {
        String areaToken = TextUtils.isEmpty(userInput)
                ? AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE)
                : userInput;
        return OkHttpUtils.post()
                .addHeader("v", getCountryCode())
                .addHeader("source", "android_nw")
                .addHeader("rareacode",areaToken)
                .addHeader("userid",UserSession.getUserId())
                .addParams(ACCESS_TOKEN_KEY,getAccessToken());
    }

    /**
     * Reads the citycode preference at each call, so a changed preference applies to the next
     * request.
     */
    private static GetBuilder newGetBuilder()
    {
        return newGetBuilderForArea(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE));
    }

    private static GetBuilder newGetBuilderForArea(String areaCode) {
        return OkHttpUtils.get()
                .addHeader("v", getCountryCode())
                .addHeader("rareacode",areaCode)
                .addHeader("userid",UserSession.getUserId())
                .addHeader("source", "android_nw")
                .addParams(ACCESS_TOKEN_KEY,getAccessToken())
                ;
    }

    //    ------------------------------------post start-------------------------------------------------
    public static void postJsonWithArea(String url, final String tenantId, String json, StringCallback callback) {
        // tenantId replaces the stored citycode in the rareacode header, and an empty one falls
        // back to it. The JSON text goes as one form field named by JSON_KEY, as postDeviceInfo
        // does with buildSignedBody.
        newPostBuilderForArea(tenantId)
                .addParams(JSON_KEY,json)
                .url(url)
                .build().execute(callback);
    }

    public static void postJson(String url, String json, StringCallback callback) {
        postJsonWithArea(url, "", json, callback);
    }

    public static void getWithParams(String url, Map<String, String> params , StringCallback callback) {
        getWithParamsForArea(url, "", params, callback);
    }

    public static void getWithParamsForArea(String url, final String tenantId, Map<String, String> params , StringCallback callback) {
        // Writes the token into the caller's map, overwriting any access_token entry, so the token
        // is in the map handed to params(). The caller sees its map changed.
        params.put(ACCESS_TOKEN_KEY,getAccessToken());
        // An empty tenantId uses the stored citycode for the area header.
        if (TextUtils.isEmpty(tenantId)) {
            newGetBuilder()
                    .url(url)
                    .params(params)
                    .build().execute(callback);
        } else {
            newGetBuilderForArea(tenantId)
                    .url(url)
                    .params(params)
                    .build().execute(callback);
        }
    }

    public static void getWithParamsTagged(String url, Map<String,String> params, StringCallback callback, String tag) {
        params.put(ACCESS_TOKEN_KEY,getAccessToken());
        newGetBuilder()
                .url(url)
                .url(url)
                .tag(tag)
                .params(params)
                .build().execute(callback);
    }

    public static void guardedGetWithParams(final String url, final LinkedHashMap<String,String> params, boolean ignoreError, final StringCallback callback) {
        // The cache key is the URL with params appended, computed before getWithParams adds the
        // token. Only status 0 or 2 sends the network request with the same callback; any other
        // status returns without one.
        int status = CacheHelper.loadCache(UrlUtils.appendParams(url,params), ignoreError, callback);
        switch (status) {
            case 0:
            case 2:
                getWithParams(url, params, callback);
                break;
        }
    }


    public static void getRequest(String url, StringCallback callback) {
        //默认的areaCode通过配置文件取
        newGetBuilder()
                .url(url)
                .build().execute(callback);
    }

    /**
     * areaCode goes straight into rareacode with no fallback to the stored citycode.
     */
    public static void getRequestForArea(String url, String areaCode, StringCallback callback) {
        newGetBuilderForArea(areaCode)
                .url(url)
                .build().execute(callback);
    }

    /**
     * The tag lets cancelCalls find and cancel this request later.
     */
    public static void getRequestTagged(String url, StringCallback callback, String tag) {
        newGetBuilder()
                .url(url)
                .tag(tag)
                .build().execute(callback);
    }

    public static void guardedGetRequest(final String url, boolean ignoreError, final StringCallback callback) {
        // Same rule as guardedGetWithParams, but keyed on the bare URL.
        int status = CacheHelper.loadCache(url, ignoreError, callback);
        switch (status) {
            case 0:
            case 2:
                getRequest(url, callback);
                break;
        }
    }

    public static void guardedGetRequestTagged(final String url, boolean ignoreError, final StringCallback callback, String tag) {
        int status = CacheHelper.loadCache(url, ignoreError, callback);
        switch (status) {
            case 0:
            case 2:
                getRequestTagged(url, callback,tag);
                break;
        }
    }

    public static void uploadFile(String url, String module, File file, StringCallback callback) {
        // Token, userid and module are appended to the query unencoded, and a null module appears
        // as the text null. The token is also sent as a form field by newPostBuilder.
        url = new StringBuilder()
                .append(url)
                .append("?access_token=").append(getAccessToken())
                .append("&").append("userid=").append(UserSession.getUserId())
                .append("&").append("module=").append(module)
                .toString();
        // Multipart upload under the part name file, using the file's own name. rareacode comes
        // from the stored citycode.
        newPostBuilder()
                .addFile("file", file.getName(), file)
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * Runs the call synchronously on the calling thread and returns the whole body. Network or
     * read failures propagate as exceptions, so on Android it must not run on the main thread.
     */
    protected static String executeGetString(String url) throws Exception {
        return newGetBuilder()
                .url(url)
                .build().execute().body().string();
    }

    public static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    /**
     * Concatenates the secret, then each name followed by its value in the fixed order
     * access_token, appId, params, timestamp, v, then the secret again, and returns the
     * HashUtils.md5 digest upper-cased. For example, secret S, token T, appId A, body B, timestamp
     * 1 and version 86 sign the text Saccess_tokenTappIdAparamsBtimestamp1v86S.
     */
    public static String signRequest(String accessToken, String appId,
                                     String secret, String paramsBody,
                                     String timestamp, String version) {
        StringBuffer sb = new StringBuffer()
                .append(secret)
                .append(ACCESS_TOKEN_KEY)
                .append(accessToken)
                .append("appId")
                .append(appId)
                .append("params")
                .append(paramsBody)
                .append("timestamp")
                .append(timestamp)
                .append("v")
                .append(version)
                .append(secret);
        return HashUtils.md5(sb.toString()).toUpperCase();
    }


    public static String signUrlParams(String pbody, String timestamp) {
        // Signs with the current access token, the configured appId and secret, and getCountryCode
        // as the version.
        return signRequestBody(pbody, getAccessToken(), timestamp);
    }

    public static String signRequestBody(String pbody, String token, String timestamp) {
        return signRequest(token,
                AppConfig.getAppId(),
                AppConfig.getAppSecret(),
                pbody,
                timestamp,
                getCountryCode());
    }

    public static String buildSignedBody(Map<String, String> params) {
        // A null map yields an empty string rather than a signed body.
        if (params == null) return "";

        String timestamp = System.currentTimeMillis() + "";
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                JSONObject temp = new JSONObject();
                // Double quotes are stripped from keys and values. An entry with a null key or
                // value still adds an empty object to the array. An exception stops the loop, but
                // the partial array is still signed and sent.
                if (entry.getKey() != null && entry.getValue() != null)
                    temp.put(entry.getKey().replace("\"", ""), entry.getValue().replace("\"", ""));
                array.add(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The signed text and the params value come from the same array. For example, deviceNo X
        // appears as [{"deviceNo":"X"}] in both places, with the timestamp in milliseconds.
        String sign = signUrlParams(array.toString(), timestamp);
        json.put("sign", sign);
        json.put("timestamp", timestamp);
        json.put("appid", AppConfig.getAppId());
        json.put("params", array);
        return json.toString();
    }

    /**
     * Like buildSignedJson, but signs with the given token instead of the current one. Each key
     * becomes its own one-entry object in the params key order, and a null params throws
     * NullPointerException.
     */
    public static String buildSignedJsonWithTimestamp(JSONObject params, String token) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (String key : params.keySet()) {
            JSONObject temp = new JSONObject(true);
            temp.put(key, params.get(key));
            array.add(temp);
        }
        json.put("params", array);
        json.put("sign", ApiClient.signRequestBody(array.toString(), token, timestamp));
        json.put("timestamp", timestamp);
        json.put("appid", AppConfig.getAppId());
        return json.toString();
    }


    /**
     * Signs with the current access token. For example, {a:1,b:2} becomes params
     * [{"a":1},{"b":2}], with the sign computed over that exact array text, plus the timestamp and
     * appid.
     */
    public static String buildSignedJson(JSONObject params) {
        String timestamp = System.currentTimeMillis() + "";
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (String key : params.keySet()) {
            JSONObject temp = new JSONObject(true);
            temp.put(key, params.get(key));
            array.add(temp);
        }
        json.put("params", array);
        String sign = signUrlParams(array.toString(), timestamp);
        json.put("sign", sign);
        json.put("timestamp", timestamp);
        json.put("appid", AppConfig.getAppId());
        return json.toString();
    }


    //生成页面路径
    public static String buildHtmlPath(String rref, String... pageName) {
        // buildHtmlPath("base","a","b") gives base/a/b.html, and with no page names it gives
        // base.html.
        StringBuilder sb = new StringBuilder(rref);
        for (int i = 0; i < pageName.length; i++) {
            sb.append("/")
                    .append(pageName[i]);
        }
        sb.append(".html");
        return sb.toString();
    }

    /**
     * {a=1,b=2} yields url?a=1&b=2: every pair is followed by & and the last one is removed. An
     * empty map returns url unchanged, and the pair order follows the map's iteration.
     */
    private static String buildQueryUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params.size() != 0) {
            sb.append("?");
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        if (params.size() > 0) {
            sb.deleteCharAt(sb.lastIndexOf("&"));
        }
        return sb.toString();
    }

    public static void uploadVideo(String courseId, String module, File file, CachedStringCallback cachedStringCallback) {
        // Reads AppConfig.ApiHost.apiUrl at call time, so it targets whatever host applyAppConfig
        // last set. Token, userid, module and source travel only in the query.
        String url = AppConfig.ApiHost.apiUrl + "/video/" + courseId + "/upload.html?"
                + ACCESS_TOKEN_KEY+"=" + getAccessToken() + "&"
                + "userid=" + UserSession.getCurrentUser().id + "&"
                + "module=" + module + "&"
                + SOURCE_KEY+"="+"android_nw";
        String tenantId =AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);

        // Built directly rather than through newPostBuilder, so no userid header or access_token
        // form field is added. The tag videoupload lets cancelCalls stop the upload. The part is
        // named after the current time plus .mp4, whatever the file's own name.
        OkHttpUtils.post()
                .tag("videoupload")
                .addHeader("v", getCountryCode())
                .addHeader("source", "android_nw")
                .addHeader("rareacode",tenantId)
                .addFile("file", System.currentTimeMillis() + ".mp4", file)
                .url(url)
                .build()
                .execute(cachedStringCallback);
    }
    public static void downloadFile(final String url,FileCallBack callback) {
        // A null callback or an empty URL returns without any request or callback. The download
        // carries none of the common headers.
        if(callback==null)
            return;
        if(TextUtils.isEmpty(url))
            return;
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.build().execute(callback);
    }

    public static void fetchAccessToken() {
        String url= AppConfig.getTokenUrl();
        HashMap<String,String> params=new HashMap<>();
        params.put("appId",AppConfig.getAppId());
        params.put("appSecret",AppConfig.getAppSecret());
        // appId and appSecret go as query parameters, along with the current token that
        // getWithParams adds. Only errno 0 stores the new token and its expires_in value; errors
        // and parse failures leave the stored token as it was.
        getWithParams(url,params,new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject object, String msg, int fromCache) {
                if(errno==0){
                    try {
                        UserSession.saveYcToken(object.getString("access_token"),object.getIntValue("expires_in"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns an OkHttp request for the token URL without executing it. It carries the v, source
     * and rareacode headers but no userid or access_token, and the caller executes it.
     */
    public static Request buildTokenRequest(){
        String url= AppConfig.getTokenUrl()+"?appId="+AppConfig.getAppId()+"&appSecret="+AppConfig.getAppSecret();
        String tenantId =AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        return new Request.Builder().url(url)
                .addHeader("v", getCountryCode())
                .addHeader("source", "android_nw")
                .addHeader("rareacode",tenantId)
                .build();
    }

    /**
     * Fixed value, sent as the v header and used as the version in every signature.
     */
    public static String getCountryCode() {
        return "86";
    }

    public static String getPlatformCode() {
        return "140";
    }

    /**
     * Posts a signed body of deviceNo, region and platsource to the device info URL. Both the
     * error and the response are ignored.
     */
    public static void postDeviceInfo(String deviceNo,String reagionCode){
        String url= AppConfig.getDeviceInfoUrl();
        HashMap<String,String> params=new HashMap<>();
        params.put("deviceNo",deviceNo);
        params.put("region",reagionCode);
        params.put("platsource","nw");
        postJson(url, ApiClient.buildSignedBody(params), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String o, int i) {
                handleResponse(o, i);
            }

            public void handleResponse(String object, int i){

            }
        });
    }

    /**
     * Guarded by the cache with ignoreError true, so the status rule of guardedGetRequest applies.
     */
    public static void requestHostConfig(CachedGenericCallback cachedStringCallback){
        guardedGetRequest(AppConfig.getHostConfigUrl(),true,cachedStringCallback);
    }

    //获取服务配置
    public static void refreshHostConfig(){
        // Order matters here. The device info is posted, then the hosts are reset to their
        // defaults before the host list is requested. A failed request or a list with no matching
        // area therefore leaves the default hosts rather than an earlier area's.
        ApiClient.postDeviceInfo(DeviceUtils.getDeviceNo(BaseApplication.getAppContext()), UserSession.getAreaId());
        applyAppConfig(AppConfig.ApiHost.defaultApiHost,AppConfig.ApiHost.h5Host,AppConfig.DEFAULT_WEBSITE);

        String hostConfigUrl=AppConfig.getHostConfigUrl();
        LinkedHashMap<String,String> params=new LinkedHashMap<>();
        guardedGetRequest(hostConfigUrl,true,new CachedStringCallback(true) {
            @Override
            public void onResponse(int errno, JSONObject object, String msg, int fromCache) {
                if(errno==0){
                    try{
                        // Read inside the callback, so the citycode at response time is matched.
                        // The first entry whose areacode equals it is applied and the rest are
                        // ignored.
                        String currentTenant = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);

                        List<HostBean> list=JSONArray.parseArray(object.getString("list"),HostBean.class);
                        if(list!=null){
                            for(HostBean bean:list){
                                if(currentTenant.equals(bean.areacode)){
                                    applyAppConfig(bean.apihost,bean.h5host,bean.website);
                                    break;
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                //这地方发出 这个消息  不管失败还是成功
                EventBusUtils.post(new RouterHostEvent(1));
            }
        });
    }

    private static void applyAppConfig(String apihost, String h5host,String website) {
        // Empty values keep the current field. apiUrl is rebuilt only when apihost changes, while
        // h5Url is always rebuilt from h5Host and h5Path. A new website is also saved under the
        // preference key website.
        if(!CommonUtils.isEmptyValue(apihost)) {
            AppConfig.ApiHost.apiHost = apihost;
            AppConfig.ApiHost.apiUrl = AppConfig.ApiHost.apiHost + AppConfig.ApiHost.apiPath;
        }
        if(!CommonUtils.isEmptyValue(h5host)) {
            AppConfig.ApiHost.h5Host = h5host;
        }
        if(!CommonUtils.isEmptyValue(website)){
            AppConfig.website = website;
            AppPrefs.getInstance().setAppString("website", AppConfig.website);
        }
        AppConfig.ApiHost.h5Url=AppConfig.ApiHost.h5Host+ AppConfig.ApiHost.h5Path;
    }


    public static void cancelCalls(OkHttpClient client,Object tag){
        // A null client or tag does nothing. Both queued and running calls whose request tag
        // equals tag are cancelled, so a call is caught whether or not it has started.
        if(client==null||tag==null)
            return;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals( call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals( call.request().tag())) {
                call.cancel();
            }
        }
    }

}
