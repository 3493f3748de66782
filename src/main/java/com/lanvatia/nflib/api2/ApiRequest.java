/*
 * Wraps OkHttpUtils GET and form POST calls for the app's API and builds the signed JSON payloads
 * those endpoints accept. Every request gets the same headers (version, source, area code, user
 * id) and the access token. The token is read from UserSession, where fetchAccessToken saves it,
 * so calls made before a token is saved carry whatever value is stored. The area code comes from
 * an explicit argument or, when that is empty, from the stored citycode preference. Signing turns
 * the parameters into an array of single-entry objects, hashes it with the secret, token, app id,
 * timestamp and version, and sends everything except the secret alongside the hash.
 */
package com.lanvatia.nflib.api2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CacheHelper;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.HashUtils;
import com.lanvatia.nflib.utils.UrlUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public class ApiRequest {
    /**
     * Form field name under which postJsonInArea sends the JSON body.
     */
    public static final String JSON_PARAM = "lanvaTiaJson";

    /**
     * Used both as the request parameter name and as a literal label inside the string that
     * computeSign hashes.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String SOURCE = "source";
    public static final String APP_SOURCE = "app_source";
    public static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    /**
     * Builds a raw okhttp Request for the token endpoint with the app id and secret in the query
     * string; unlike getBuilder it sends no userid header and no access token.
     */
    public static Request buildRequest() {
        String url = ApiUrls.tokenUrl() +
                "?appId=" + AppConfig.getAppId() +
                "&appSecret=" + AppConfig.getAppSecret();

        String area_code = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        return new Request.Builder()
                .url(url)
                .addHeader("v", apiVersion())
                .addHeader(SOURCE, "android_nw")
                .addHeader("rareacode", area_code)
                .build();
    }

    /**
     * Runs asynchronously: on code 0 the token and expires_in are saved to UserSession, any other
     * code is ignored, and parse failures are only printed. Because it goes through get(), the
     * request also carries whatever token is stored at that moment.
     */
    public static void fetchAccessToken() {
        String url = ApiUrls.tokenUrl();
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppConfig.getAppId());
        params.put("appSecret", AppConfig.getAppSecret());
        ApiRequest.get(url, params, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String message, int requestCode) {
                if (code == 0) {
                    try {
                        String token = data.getString("access_token");
                        int expiresIn = data.getIntValue("expires_in");
                        UserSession.saveNwToken(token, expiresIn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * An empty area code makes getWithArea fall back to the stored city code.
     */
    public static void get(String url, Map<String, String> map, StringCallback callback) {
        getWithArea(url, "", map, callback);
    }

    public static void getWithArea(String url, String areaCode, Map<String, String> map, StringCallback callback) {
        // Writes into the caller's map, so the map must be non-null and mutable, and the caller
        // sees the added access_token key afterwards.
        map.put(ACCESS_TOKEN, UserSession.getNwToken());
        if (TextUtils.isEmpty(areaCode))
            ((areaGetBuilder().url(url)).params(map)).build().execute(callback);
        else ((getBuilder(areaCode).url(url)).params(map)).build().execute(callback);
    }

    private static GetBuilder areaGetBuilder() {
        String area_code = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        return getBuilder(area_code);
    }

    /**
     * Shared by every GET path, so a header added here reaches all of them; the area code is used
     * exactly as passed, even when empty.
     */
    private static GetBuilder getBuilder(String areaCode) {
        GetBuilder builder = OkHttpUtils.get()
                .addHeader("v", apiVersion())
                .addHeader("rareacode", areaCode)
                .addHeader("userid", UserSession.getUserId())
                .addHeader(SOURCE, "android_nw")
                .addParams(ACCESS_TOKEN, UserSession.getNwToken());
        return builder;
    }

    /**
     * Executes synchronously and blocks the calling thread; only getBuilder's token parameter is
     * added, and the whole body is returned as one string.
     */
    protected static String syncGetBody(String url) throws Exception {
        GetBuilder builder = areaGetBuilder();
        builder.url(url);
        Response response = builder.build().execute();
        return response.body().string();
    }

    public static void getWithRetry(String url, LinkedHashMap<String, String> params, boolean retryCache, StringCallback cacheCallback) {
        // The cache key is the URL with its params appended, so the same endpoint with different
        // params is cached separately.
        String url2 = UrlUtils.appendParams(url, params);
        int result = CacheHelper.loadCache(url2, retryCache, cacheCallback);
        // results 0 and 2 are loaded from the network
        switch (result) {
            case 0:
            case 2:
                get(url, params, cacheCallback);
                break;
            default:
                // Any other cache result sends no request.
                break;
        }
    }

    /**
     * Returns an empty string for a null map; otherwise, for example, {a:"1"} becomes params
     * [{"a":"1"}] with sign, timestamp and appid beside it. The entry order follows the map's
     * iteration order, and the same array string is both signed and sent.
     */
    public static String signParams(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        // One timestamp feeds both the signature and the payload; two separate reads could differ
        // and the sign would not match.
        String timestamp = "" + System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject json;
            Iterator names = map.entrySet().iterator();
            while (names.hasNext()) {
                Map.Entry<String, String> map1 = (Map.Entry<String, String>) names.next();
                json = new JSONObject();
                // An entry with a null key or value still adds an empty object to the array.
                if (map1.getKey() != null && map1.getValue() != null) {
                    // Double quotes are removed from keys and values before they are signed and
                    // sent.
                    json.put(map1.getKey().replace("\"", ""), map1.getValue().replace("\"", ""));
                }
                jsonArray.add(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("sign", signWithToken(jsonArray.toString(), timestamp));
        jsonObject.put("timestamp", timestamp);
        jsonObject.put("appid", AppConfig.getAppId());
        jsonObject.put("params", jsonArray);
        return jsonObject.toString();

    }

    /**
     * Concatenates in a fixed order, so with secret "s", token "t", appid "a", params "[]",
     * timestamp "1" and v "2" the hashed string is "saccess_tokentappIdaparams[]timestamp1v2s".
     */
    public static String computeSign(String token, String appid, String secret, String params, String timestamp, String v) {
        String str = new StringBuffer()
                .append(secret).append(ACCESS_TOKEN)
                .append(token).append("appId")
                .append(appid).append("params")
                .append(params).append("timestamp")
                .append(timestamp).append("v")
                .append(v).append(secret).toString();
        String sign = HashUtils.md5(str);
        // The MD5 hex digest is upper-cased.
        return sign.toUpperCase();
    }

    public static String signWithDefaults(String params, String token, String timestamp) {
        String secret = AppConfig.getAppSecret();
        String appId = AppConfig.getAppId();
        return computeSign(token, appId, secret, params, timestamp, apiVersion());
    }

    /**
     * sign -- -> md5(secret + "access_token" + token + "appId" + appId + "params" + params +
     * "timestamp" + timestamp + "v" + v + secret)
     */
    public static String signWithToken(String params, String timestamp) {
        return signWithDefaults(params, UserSession.getNwToken(), timestamp);
    }

    public static void postJson(String url, String json, StringCallback callback) {
        postJsonInArea(url, "", json, callback);
    }

    /**
     * The JSON travels as a form field, not as a raw request body.
     */
    public static void postJsonInArea(String url, String areaCode, String json, StringCallback callback) {
        PostFormBuilder builder = postBuilder(areaCode);
        builder.addParams(JSON_PARAM, json)
                .url(url)
                .build()
                .execute(callback);
    }

    private static PostFormBuilder postBuilder(String areaCode) {
        // Same empty-area fallback as areaGetBuilder.
        if (TextUtils.isEmpty(areaCode))
            areaCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        return OkHttpUtils.post()
                .addHeader("v", apiVersion())
                .addHeader(SOURCE, "android_nw")
                .addHeader("rareacode", areaCode)
                .addHeader("userid", UserSession.getUserId())
                .addParams(ACCESS_TOKEN, UserSession.getNwToken());
    }

    /**
     * Empty or null arguments are skipped, so template "a/b" with ("x", "", "y") gives
     * "a/b/x/y.html".
     */
    public static String buildHtmlUrl(String template, String... args) {
        StringBuilder builder = new StringBuilder(template);
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (!TextUtils.isEmpty(arg)) {
                builder.append("/");
                builder.append(arg);
            }
        }
        builder.append(".html");
        return builder.toString();
    }

    /**
     * Sends no query map, only getBuilder's token parameter.
     */
    public static void getDefault(String url, StringCallback callback) {
        areaGetBuilder().url(url).build().execute(callback);
    }

    public static void getWithToken(String url, String areaCode, StringCallback callback) {
        getBuilder(areaCode).url(url).build().execute(callback);
    }

    public static void getWithRetryDefault(String url, boolean retryCache, StringCallback cacheCallback) {
        // Uses the bare URL as the cache key, with no parameters appended.
        int result = CacheHelper.loadCache(url, retryCache, cacheCallback);
        // results 0 and 2 are loaded from the network
        switch (result) {
            case 0:
            case 2:
                getDefault(url, cacheCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike signParams, values keep their quotes and their JSON types, and a null json throws
     * instead of returning an empty string.
     */
    public static String signJsonObject(JSONObject json) {
        String timestamp = "" + System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject json1;
        for (String key : json.keySet()) {
            // An ordered object keeps each single-key entry's serialization stable.
            json1 = new JSONObject(true);
            json1.put(key, json.get(key));
            jsonArray.add(json1);
        }

        jsonObject.put("params", jsonArray);
        jsonObject.put("sign", signWithToken(jsonArray.toString(), timestamp));
        jsonObject.put("timestamp", timestamp);
        jsonObject.put("appid", AppConfig.getAppId());
        return jsonObject.toString();
    }

    /**
     * Same as signJsonObject, but it signs with the given token instead of the one stored in
     * UserSession.
     */
    public static String signJsonObjectWith(JSONObject json, String token) {
        String timestamp = "" + System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject json1;
        for (String key : json.keySet()) {
            json1 = new JSONObject(true);
            json1.put(key, json.get(key));
            jsonArray.add(json1);
        }

        jsonObject.put("params", jsonArray);
        jsonObject.put("sign", signWithDefaults(jsonArray.toString(), token, timestamp));
        jsonObject.put("timestamp", timestamp);
        jsonObject.put("appid", AppConfig.getAppId());
        return jsonObject.toString();
    }

    protected static PostFormBuilder defaultPostBuilder() {
        return postBuilder("");
    }


    /**
     * Sent as the v header and also folded into every signature, so changing it affects both.
     */
    public static String apiVersion() {
        return "85";
    }

    /**
     * Like get(), this mutates the caller's map; the tag is attached so the HTTP client can
     * identify this request.
     */
    public static void getWithTag(String url, Map<String, String> map, StringCallback callback, String tag) {
        map.put(ACCESS_TOKEN, UserSession.getNwToken());
        ((areaGetBuilder().url(url).url(url).tag(tag)).params(map)).build().execute(callback);
    }

    /**
     * No parameters beyond the token; the tag identifies the request to the HTTP client.
     */
    public static void getTagged(String url, StringCallback callback, String tag) {
        areaGetBuilder().url(url).tag(tag).build().execute(callback);
    }
}
