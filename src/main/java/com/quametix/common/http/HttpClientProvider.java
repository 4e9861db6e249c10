/*
 * Hands out one shared provider whose createBuilder returns a new OkHttp builder preset with
 * 60-second connect, read and write timeouts and an AuthInterceptor; callers can add to the
 * builder before building their client.
 */
package com.quametix.common.http;

import com.quametix.common.http.interceptor.AuthInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Makes the OkHttp client builders of the API clients: timeouts and the signing interceptor.
 */
public class HttpClientProvider {

    private static final long TIMEOUT_SECONDS = 60;

    private static volatile HttpClientProvider instance;

    private HttpClientProvider() {
    }

    public static HttpClientProvider getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (HttpClientProvider.class) {
                if (instance == null) {
                    instance = new HttpClientProvider();
                }
            }
        }
        return instance;
    }

    public OkHttpClient.Builder createBuilder() {
        // Each call makes a new builder and a new interceptor, so one caller's additions never
        // reach another caller's client.
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor());
    }
}
