/*
 * Keeps cookies in memory for the lifetime of one jar instance.
 */
package com.ai.photoart.fx.api;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MemoryCookieJar implements CookieJar {

    private List<Cookie> cookieStore=new ArrayList<>();

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Returns the whole list for any URL, with no host, path or expiry filtering.
        return cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.addAll(cookies);
    }
}
