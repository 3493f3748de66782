/* Stand-in for okhttputils (com.zhy:okhttputils): GET request builder; params go into the query
   string (stubs/, not the real library). */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /** Replaces the params added so far with the entries of the given map. */
    public GetBuilder params(Map<String, String> map) {
        params = new LinkedHashMap<>();
        if (map != null) params.putAll(map);
        return this;
    }

    @Override
    public RequestCall build() {
        final String u = url;
        final Map<String, String> p = new LinkedHashMap<>(params);
        return new RequestCall(id, headers, tag, callback -> {
            HttpUrl parsed = u == null ? null : HttpUrl.parse(u);
            if (parsed == null) throw new IllegalArgumentException("unexpected url: " + u);
            HttpUrl.Builder ub = parsed.newBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) ub.addQueryParameter(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(ub.build()).get();
        });
    }
}
