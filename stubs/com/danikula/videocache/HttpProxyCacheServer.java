/* Stand-in for AndroidVideoCache (com.danikula:videocache; obfuscated com.c.a.i): runs no local
   caching proxy. getProxyUrl hands back the original URL, so players stream straight from the
   source (stubs/, not the real library). */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    /**
     * context is ignored here, while the library's constructor uses it to find its cache folder.
     */
    public HttpProxyCacheServer(Context context) {
    }

    /** The URL a player should open for url: here always url itself. */
    public String getProxyUrl(String url) {
        return url;
    }
}
