/* Stand-in for okhttputils (com.zhy:okhttputils): POST of a raw string body with a media type
   (stubs/, not the real library). */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        final String u = url;
        // A null content is sent here as an empty body. okhttputils instead rejects a null content
        // with an IllegalArgumentException.
        final String c = content == null ? "" : content;
        final MediaType m = mediaType != null ? mediaType : MediaType.parse("text/plain;charset=utf-8");
        return new RequestCall(id, headers, tag,
                callback -> new Request.Builder().url(u).post(RequestBody.create(m, c)));
    }
}
