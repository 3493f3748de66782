/* Stand-in for okhttputils (com.zhy:okhttputils): result callback of a RequestCall. onBefore runs
   before sending; parseNetworkResponse on the network thread; onResponse/onError, onAfter and
   inProgress on the main thread. onBefore/onAfter/inProgress are hooks that do nothing unless
   overridden (stubs/, not the real library). */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** progress is the fraction (0..1) of total bytes sent or received so far. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
