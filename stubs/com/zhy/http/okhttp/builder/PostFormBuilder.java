/* Stand-in for okhttputils (com.zhy:okhttputils): POST form builder; a url-encoded form, or a
   multipart form when files are added (with upload progress to Callback.inProgress)
   (stubs/, not the real library). */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.CountingRequestBody;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<Object[]> files = new ArrayList<>(); // {key, filename, File}

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public RequestCall build() {
        final String u = url;
        final Map<String, String> p = new LinkedHashMap<>(params);
        final List<Object[]> f = new ArrayList<>(files);
        return new RequestCall(id, headers, tag, callback -> {
            RequestBody body;
            if (f.isEmpty()) {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) fb.add(e.getKey(), e.getValue());
                }
                body = fb.build();
            } else {
                MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) mb.addFormDataPart(e.getKey(), e.getValue());
                }
                for (Object[] part : f) {
                    String filename = (String) part[1];
                    String type = filename == null ? null : URLConnection.getFileNameMap().getContentTypeFor(filename);
                    if (type == null) type = "application/octet-stream";
                    mb.addFormDataPart((String) part[0], filename,
                            RequestBody.create(MediaType.parse(type), (File) part[2]));
                }
                body = mb.build();
            }
            if (callback != null) body = new CountingRequestBody(body, callback, id);
            return new Request.Builder().url(u).post(body);
        });
    }
}
