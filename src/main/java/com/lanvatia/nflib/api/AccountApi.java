/*
 * Sends the two requests of the third-party account flow. Each method puts its fields into a
 * string map, passes it to buildSignedBody from ApiClient, and posts the result as JSON to a URL
 * from AppConfig. The server reply reaches the caller only through the callback.
 */
package com.lanvatia.nflib.api;

import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * APP-账户接口
 */

public class AccountApi extends ApiClient {
    /**
     * 通过第三方账号登录
     *
     * @param account
     * @param callback
     */
    public static void loginByAccount(String account,  CachedStringCallback callback) {
        String url = AppConfig.getLoginUrl();
        Map<String, String> params = new HashMap<>();
        // The source value is a fixed literal, so every login request carries the same client
        // marker next to the account.
        params.put("source", "android_nw");
        params.put("account", account);
        postJson(url, buildSignedBody(params), callback);
    }
    /**
     * 第三方账号绑定手机号
     * <p>
     * 第三方账号信息中读取：unionid、openid、name（昵称）、country、province、city、iconurl（头像）
     *
     * @param mobilePhone 手机号
     * @param threePart   第三方账号信息
     * @param callback
     */
    public static void bindThirdPartyAccount(String mobilePhone, Map<String, String> threePart,  CachedStringCallback callback) {
        try {
            String url = AppConfig.getBindUrl();

            // Some keys are renamed on the way: name becomes nickname and iconurl becomes
            // headimgurl. A key missing from threePart is put with a null value.
            Map<String, String> params = new HashMap<>();
            params.put("unionid", threePart.get("unionid"));
            params.put("openid", threePart.get("openid"));
            params.put("mobile", mobilePhone);
            params.put("nickname", threePart.get("name"));
            params.put("country", threePart.get("country"));
            params.put("province", threePart.get("province"));
            params.put("city", threePart.get("city"));
            params.put("headimgurl", threePart.get("iconurl"));

            postJson(url, buildSignedBody(params),  callback);

        } catch (Exception e) {

            // If threePart is null, the first get throws inside the try, the exception is only
            // printed, and no request is posted.
            e.printStackTrace();
        }

    }
}
