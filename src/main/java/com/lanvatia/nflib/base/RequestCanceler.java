package com.lanvatia.nflib.base;

import okhttp3.OkHttpClient;

/**
 * Cancels the queued and running calls of a client that carry a given tag, e.g. the
 * "videoupload" calls when the video publish screen closes.
 */
public class RequestCanceler {

    public static void cancelCalls(OkHttpClient client, Object tag) {
        ApiClient.cancelCalls(client, tag);
    }
}
