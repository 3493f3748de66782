/*
 * Sends ApiClient.getRequest to the recording server with different replies and records what each
 * callback receives. The cases show how CachedStringCallback and CachedGenericCallback turn
 * success, server error codes, pages that are not JSON, throwing handlers, network failure and
 * cached replies into the code, message and data they pass on. String results are flattened to
 * "code msg name", so each case is a single string comparison.
 */
package com.lanvatia.nflib.data;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.model.GlobalArea;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CachedCallbackTest extends ServerTestCase {

    /** What a callback was given: code, message and data (as text). */
    private final List<String> results = new ArrayList<>();
    private String url;

    @Before
    public void url() {
        url = AppConfig.ApiHost.apiUrl + "/item.html";
    }

    /**
     * The flag goes to the callback's constructor; cachedReplyIsNotDeliveredTwice is the only test
     * that passes true.
     */
    private CachedStringCallback stringCallback(boolean cache) {
        return new CachedStringCallback(cache) {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                // An empty errmsg leaves two spaces between code and name, so a success reads "0
                // 稻谷". A null data prints as null.
                results.add(code + " " + msg + " " + (data == null ? null : data.getString("name")));
            }
        };
    }

    private void get(CachedStringCallback callback) {
        ApiClient.getRequest(url, callback);
    }

    @Test
    public void successDeliversData() throws Exception {
        reply("/api/item.html", "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"name\":\"稻谷\"}}");
        get(stringCallback(false));
        await(() -> !results.isEmpty());
        assertEquals("0  稻谷", results.get(0));
    }

    @Test
    public void genericCallbackConvertsData() throws Exception {
        reply("/api/item.html", "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"globalAreaId\":\"7\",\"globalAreaName\":\"岳阳\"}}");
        List<GlobalArea> areas = new ArrayList<>();
        ApiClient.getRequest(url, new CachedGenericCallback<GlobalArea>() {
            @Override
            public void onResult(int code, GlobalArea data, String msg, int id) {
                areas.add(data);
            }
        });
        await(() -> !areas.isEmpty());
        // The data's globalAreaId and globalAreaName fields are bound onto GlobalArea, so onResult
        // receives a typed object.
        assertEquals("7", areas.get(0).globalAreaId);
        assertEquals("岳阳", areas.get(0).globalAreaName);
    }

    @Test
    public void expiredTokenIsFetchedAgainWithoutCallback() throws Exception {
        reply("/api/item.html", "{\"errcode\":40017,\"errmsg\":\"token expired\",\"data\":{}}");
        get(stringCallback(false));
        // The token request is matched by path only, because the server records paths. Once it
        // arrives, settle lets the rest finish. The callback must then still have no result, and
        // the stored token must be left empty.
        String tokenPath = new URL(AppConfig.getTokenUrl()).getPath();
        await(() -> !server.requests(tokenPath).isEmpty());
        settle();
        assertTrue(results.isEmpty());
        assertEquals("", UserSession.getYcToken());
    }

    @Test
    public void bannedWordsGetTheLocalMessage() throws Exception {
        reply("/api/item.html", "{\"errcode\":41020,\"errmsg\":\"server text\",\"data\":{}}");
        get(stringCallback(false));
        await(() -> !results.isEmpty());
        // For 41020 the server's errmsg is replaced by the class's own text, and data arrives as
        // null even though the reply held an empty object.
        assertEquals("41020 " + CachedStringCallback.UNLAWFUL_ERROR + " null", results.get(0));
    }

    @Test
    public void errorReplyWithoutDataReachesTheGenericCallback() throws Exception {
        reply("/api/item.html", "{\"errcode\":40001,\"errmsg\":\"no area\"}");
        List<String> got = new ArrayList<>();
        ApiClient.getRequest(url, new CachedGenericCallback<GlobalArea>() {
            @Override
            public void onResult(int code, GlobalArea data, String msg, int id) {
                got.add(code + " " + msg + " " + data);
            }
        });
        await(() -> !got.isEmpty());
        // A reply with no data field still reaches onResult, carrying the server's code and
        // message and null data.
        assertEquals("40001 no area null", got.get(0));
    }

    @Test
    public void pageThatIsNotJsonGivesTheParseError() throws Exception {
        reply("/api/item.html", "<html>502 Bad Gateway</html>");
        get(stringCallback(false));
        await(() -> !results.isEmpty());
        // A page that is not JSON is reported as code 1002 with ANALY_ERROR, not as a network
        // failure.
        assertEquals("1002 " + CachedStringCallback.ANALY_ERROR + " null", results.get(0));
    }

    /**
     * Both handlers throw on the success call. The first throws a JSONException. The second throws
     * a NullPointerException, because fastjson's getJSONObject returns null for a missing key.
     * Each handler is then called again with an error code, making four calls: 0 and one error
     * code per handler. The test only checks that both 1002 and 1003 appear, not which exception
     * gives which code.
     */
    @Test
    public void failingHandlerIsCalledAgainWithParseErrorCodes() throws Exception {
        reply("/api/item.html", "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"name\":\"x\"}}");
        List<Integer> codes = new ArrayList<>();
        get(new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                codes.add(code);
                if (code == 0) {
                    throw new JSONException("bad field");
                }
            }
        });
        get(new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                codes.add(code);
                if (code == 0) {
                    data.getJSONObject("missing").getString("x");
                }
            }
        });
        await(() -> codes.size() == 4);
        assertTrue(codes.toString(), codes.contains(1002) && codes.contains(1003));
    }

    @Test
    public void networkFailureGivesConnectOrOfflineCode() {
        // With the server stopped the connection fails, which gives 1000. When the shadow
        // ConnectivityManager reports no active network, the code becomes 1001 instead.
        server.stop();
        get(stringCallback(false));
        await(() -> !results.isEmpty());
        assertEquals("1000 " + CachedStringCallback.CONNECT_ERROR_STR + " null", results.get(0));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        results.clear();
        get(stringCallback(false));
        await(() -> !results.isEmpty());
        assertEquals("1001 " + CachedStringCallback.NET_ERROR_STRING + " null", results.get(0));
    }

    /**
     * Example: the first cached call delivers "a". The second call still reaches the server,
     * giving two requests, but the identical reply adds nothing, so after settle there is still
     * one result. A reply changed to "b" is delivered as the second result.
     */
    @Test
    public void cachedReplyIsNotDeliveredTwice() throws Exception {
        reply("/api/item.html", "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"name\":\"a\"}}");
        get(stringCallback(true));
        await(() -> results.size() == 1);
        get(stringCallback(true));
        await(() -> server.requests("/api/item.html").size() == 2);
        settle();
        assertEquals(1, results.size());

        reply("/api/item.html", "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"name\":\"b\"}}");
        get(stringCallback(true));
        await(() -> results.size() == 2);
        assertEquals("0  b", results.get(1));
    }
}
