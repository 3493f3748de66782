/*
 * Sends each request and, when a stored access token is missing, fetches one, saves it in
 * UserSession and sends the request again with that token. The original request always goes out
 * first. Token-endpoint URLs come back untouched. If the Yc token is empty, a token is fetched
 * with ApiClient.buildTokenRequest. Otherwise, if the Nw token is empty, the same flow runs with
 * MiscApi.buildRequest. OkHttp lets only an application interceptor call proceed more than once,
 * and this method may call it up to three times.
 */
package com.lanvatia.nflib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.UserSession;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The type Token interceptor.
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // This is sent before any token check, so a missing token costs one round trip whose
        // response is then thrown away.
        Response response = chain.proceed(request);
        // Once true, the first response can no longer be returned, so the method must proceed
        // again before it ends.
        boolean bodyClosed = false;

        // Responses from URLs containing "/token.html" are returned as is, without any token
        // check.
        if (chain.request().url().url().toString().contains("/token.html")) {
            return response;
        } else if (CommonUtils.isEmptyValue(UserSession.getYcToken())) {
            try {

                // The first response is discarded, so its body is closed before the chain is used
                // again.
                response.body().close();
                bodyClosed = true;

                request = ApiClient.buildTokenRequest();
                Response tokenResponse = chain.proceed(request);

                // string() reads the whole token body. If errcode is missing, getString gives null
                // and the "0" test fails. Unparsable JSON or a missing "data" object throws and
                // lands in the catch below.
                JSONObject tokenResult = JSONObject.parseObject(tokenResponse.body().string());
                // Any other errcode, or any exception, falls through and the original request
                // is sent again.
                if ("0".equals(tokenResult.getString("errcode"))) {

                    String accessToken = tokenResult.getJSONObject("data").getString("access_token");

                    // Stores the token with its lifetime. If "expires_in" is absent, fastjson's
                    // getIntValue yields 0.
                    UserSession.saveYcToken(accessToken, tokenResult.getJSONObject("data").getIntValue("expires_in"));

                    tokenResponse.body().close();
                    //修改请求地址中的token
                    request = chain.request();
                    // The URL is taken from chain.request(), the original call, not from the token
                    // request still held in request.
                    String url = request.url().url().toString();
                    // The URL changes only if it already has an access_token parameter. For
                    // "...?a=1&access_token=old", the old value is removed and the new one
                    // appended. Other URLs stay the same, so the new token reaches them only
                    // through a rebuilt form body.
                    if (url.contains("access_token=")) {
                        url = UrlUtils.removeParams(url, "access_token");
                        url = UrlUtils.appendParam(url, "access_token", accessToken);
                    }
                    Request.Builder requestBuilder = request.newBuilder();
                    //重建表单请求体
                    if ("POST".equals(request.method())) {
                        // GET requests and POSTs whose body is not a FormBody keep their original
                        // body through newBuilder.
                        if (request.body() instanceof FormBody) {
                            FormBody.Builder bodyBuilder = new FormBody.Builder();
                            FormBody oldBody = (FormBody) request.body();
                            // Only the "lanvaTiaJson" field is carried over: re-signed with the new
                            // token plus an access_token field. Other form fields are not copied.
                            // The params objects are flattened into one object, so a later
                            // duplicate key overwrites an earlier one and every value becomes a
                            // string.
                            for (int i = 0; i < oldBody.size(); ++i) {
                                if ("lanvaTiaJson".equals(oldBody.encodedName(i))) {
                                    JSONObject data = JSONObject.parseObject(oldBody.value(i));
                                    JSONArray params = data.getJSONArray("params");
                                    JSONObject obj = new JSONObject();
                                    for (int index = 0; index < params.size(); index++) {
                                        for (String key : params.getJSONObject(index).keySet()) {
                                            obj.put(key, params.getJSONObject(index).getString(key));
                                        }
                                    }
                                    // The flattened params and the new token are signed again by
                                    // ApiClient.buildSignedJsonWithTimestamp.
                                    bodyBuilder.addEncoded("lanvaTiaJson", ApiClient.buildSignedJsonWithTimestamp(obj, accessToken));
                                    bodyBuilder.addEncoded("access_token", accessToken);
                                }
                            }
                            // If the old form had no "lanvaTiaJson" field, the loop adds nothing
                            // and the request goes out with an empty form.
                            requestBuilder.method(request.method(), bodyBuilder.build());
                        }
                    }
                    request = requestBuilder.url(url).build();
                    // The retried response is returned as is, without a second errcode check.
                    return chain.proceed(request);
                }
            } catch (Exception ex) {
                // The error is only printed. Control falls to the resend at the end, because
                // bodyClosed is already true.
                ex.printStackTrace();
            }
        } else if (TextUtils.isEmpty(UserSession.getNwToken())) {
            try {

                // In this branch the Yc token is present and only the Nw token is missing.
                response.body().close();
                bodyClosed = true;

                //获取token
                request = MiscApi.buildRequest();
                // Same flow as above for the Nw token, obtained through MiscApi.buildRequest.
                Response tokenResponse = chain.proceed(request);

                JSONObject tokenResult = JSONObject.parseObject(tokenResponse.body().string());
                // The same errcode "0" test and the same rebuild as in the Yc branch follow.
                if ("0".equals(tokenResult.getString("errcode"))) {

                    String accessToken = tokenResult.getJSONObject("data").getString("access_token");
                    UserSession.saveNwToken(accessToken, tokenResult.getJSONObject("data").getIntValue("expires_in"));

                    tokenResponse.body().close();
                    //修改请求地址中的token
                    request = chain.request();
                    String url = request.url().url().toString();
                    if (url.contains("access_token=")) {
                        url = UrlUtils.removeParams(url, "access_token");
                        url = UrlUtils.appendParam(url, "access_token", accessToken);
                    }
                    Request.Builder requestBuilder = request.newBuilder();
                    //重建表单请求体
                    if ("POST".equals(request.method())) {
                        if (request.body() instanceof FormBody) {
                            FormBody.Builder bodyBuilder = new FormBody.Builder();
                            FormBody oldBody = (FormBody) request.body();
                            for (int i = 0; i < oldBody.size(); ++i) {
                                if ("lanvaTiaJson".equals(oldBody.encodedName(i))) {
                                    JSONObject data = JSONObject.parseObject(oldBody.value(i));
                                    JSONArray params = data.getJSONArray("params");
                                    JSONObject obj = new JSONObject();
                                    for (int index = 0; index < params.size(); index++) {
                                        for (String key : params.getJSONObject(index).keySet()) {
                                            obj.put(key, params.getJSONObject(index).getString(key));
                                        }
                                    }
                                    bodyBuilder.addEncoded("lanvaTiaJson", ApiClient.buildSignedJsonWithTimestamp(obj, accessToken));
                                    bodyBuilder.addEncoded("access_token", accessToken);
                                }
                            }
                            requestBuilder.method(request.method(), bodyBuilder.build());
                        }
                    }
                    request = requestBuilder.url(url).build();
                    return chain.proceed(request);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached with bodyClosed false when both tokens exist, and then the first response is
        // returned. Reached with it true after a failed fetch, and then the original, unchanged
        // request is sent once more.
        if (bodyClosed) {
            return chain.proceed(chain.request());
        }
        return response;
    }
}
