/*
 * Checks what ApiClient puts on the wire, using the recording server from ServerTestCase: one
 * signed POST and one GET are sent, each test waits until its callback has fired, and then reads
 * back the request the server recorded. The user id and city code are set through UserSession and
 * AppPrefs before the POST, and the assertions expect them as request headers. Both requests are
 * expected to carry the token tok123.
 */
package com.lanvatia.nflib.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.HashUtils;

import org.junit.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class ApiClientTest extends ServerTestCase {

    /**
     * This is the smallest success envelope: errcode 0, an empty errmsg, and a data object whose
     * ok field the POST test reads back through its callback.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"ok\":\"1\"}}";

    @Test
    public void signedPostCarriesHeadersTokenAndSignedBody() throws Exception {
        reply("/api/post.html", OK);
        UserSession.setUserId("42");
        AppPrefs.getInstance().setCreativeString("citycode", "430900");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "张三");
        AtomicReference<JSONObject> got = new AtomicReference<>();

        // The signed body is built from the params map before posting. The callback is called off
        // the test thread, so its data goes into an AtomicReference.
        ApiClient.postJson(AppConfig.ApiHost.apiUrl + "/post.html", ApiClient.buildSignedBody(params),
                new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        got.set(data);
                    }
                });
        // Assertions run only after this line, because the request is recorded and the callback
        // fires asynchronously. await polls until the reference is set.
        await(() -> got.get() != null);

        // This is the only call made to this path, so the first recorded request is the one under
        // test.
        StubServer.Request request = server.requests("/api/post.html").get(0);
        assertEquals("POST", request.method);
        assertEquals("86", request.header("v"));
        assertEquals("android_nw", request.header("source"));
        assertEquals("430900", request.header("rareacode"));
        assertEquals("42", request.header("userid"));
        // The token travels as a form field. The signed payload is the JSON read below.
        assertEquals("tok123", request.form.get("access_token"));
        JSONObject body = JSONObject.parseObject(request.lanvaTiaJson());
        JSONArray sent = body.getJSONArray("params");
        assertEquals("张三", sent.getJSONObject(0).getString("name"));
        // The expected sign is the upper-case MD5 of the secret, then the keys access_token,
        // appId, params, timestamp and v, each followed by its value in that order, then the
        // secret again. The timestamp is taken from the sent body because it is fixed only at send
        // time.
        String expected = HashUtils.md5(AppConfig.getAppSecret() + "access_token" + "tok123" + "appId" + AppConfig.getAppId()
                + "params" + sent.toString() + "timestamp" + body.getString("timestamp") + "v" + "86"
                + AppConfig.getAppSecret()).toUpperCase();
        assertEquals(expected, body.getString("sign"));
        assertEquals(AppConfig.getAppId(), body.getString("appid"));
        assertEquals("1", got.get().getString("ok"));
    }

    @Test
    public void getCarriesQueryAndToken() throws Exception {
        reply("/api/list.html", OK);
        Map<String, String> params = new HashMap<>();
        params.put("page", "2");
        AtomicReference<Integer> code = new AtomicReference<>();

        // For a GET, the page parameter and the token must both appear in the query string.
        ApiClient.getWithParams(AppConfig.ApiHost.apiUrl + "/list.html", params, new CachedStringCallback() {
            @Override
            public void onResponse(int c, JSONObject data, String msg, int id) {
                code.set(c);
            }
        });
        await(() -> code.get() != null);

        List<StubServer.Request> requests = server.requests("/api/list.html");
        assertEquals("GET", requests.get(0).method);
        assertEquals("2", requests.get(0).query.get("page"));
        assertEquals("tok123", requests.get(0).query.get("access_token"));
        // The code passed to onResponse is the reply's errcode, which is 0 in OK.
        assertEquals(0, (int) code.get());
    }
}
