/* Stand-in for okhttputils (com.zhy:okhttputils): a built request; execute(callback) sends it
   asynchronously through OkHttpUtils' okhttp3 client and reports onBefore (calling thread), then
   onResponse/onError and onAfter on the main thread; execute() sends it synchronously
   (stubs/, not the real library). */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RequestCall {

    /** Makes the method, url and body part of the request; the callback is given for upload progress. */
    public interface RequestFactory {
        Request.Builder create(Callback callback) throws Exception;
    }

    private final int id;
    private final Map<String, String> headers;
    private final Object tag;
    private final RequestFactory factory;

    public RequestCall(int id, Map<String, String> headers, Object tag, RequestFactory factory) {
        this.id = id;
        this.headers = new LinkedHashMap<>(headers);
        this.tag = tag;
        this.factory = factory;
    }

    private Request buildRequest(Callback callback) throws Exception {
        Request.Builder builder = factory.create(callback);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // A header whose value is null is left out (okhttp3 rejects null values).
            if (e.getKey() != null && e.getValue() != null) builder.addHeader(e.getKey(), e.getValue());
        }
        if (tag != null) builder.tag(tag);
        return builder.build();
    }

    /** Sends the request on the calling thread and returns the response. */
    public Response execute() throws IOException {
        Request request;
        try {
            request = buildRequest(null);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }

    public void execute(final Callback callback) {
        final Request request;
        try {
            request = buildRequest(callback);
        } catch (Exception e) {
            sendFail(null, e, callback);
            return;
        }
        if (callback != null) callback.onBefore(request, id);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFail(call, new IOException("Canceled!"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFail(call, new IOException("request failed, response's code is : " + response.code()), callback);
                        return;
                    }
                    if (callback == null) return;
                    final Object result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.getInstance().runOnMain(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    sendFail(call, e, callback);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private void sendFail(final Call call, final Exception e, final Callback callback) {
        if (callback == null) return;
        OkHttpUtils.getInstance().runOnMain(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }
}
