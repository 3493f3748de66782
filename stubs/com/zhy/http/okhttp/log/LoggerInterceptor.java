/* Stand-in for okhttputils (com.zhy:okhttputils): okhttp3 interceptor that logs each request and
   its response code to android.util.Log under the given tag (stubs/, not the real library). */
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {
    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only the method, the url and the response code are logged here. The okhttputils
        // interceptor also logs headers and text bodies.
        Log.d(tag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(tag, response.code() + " " + request.url());
        return response;
    }
}
