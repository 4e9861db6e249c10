// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache), which the registry
// does not serve. It caches nothing: the proxy address of a video is the video's own address.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    /**
     * The library's constructor starts a local proxy server; this one starts nothing and ignores
     * the context.
     */
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
