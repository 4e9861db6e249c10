/*
 * Lazily created singleton that holds one OkHttp builder and one Retrofit builder. The Retrofit
 * builder has an RxJava2 call adapter and scalar then Gson converters. Each getRetrofit call sets
 * a base URL and a newly built OkHttpClient on that shared builder and builds a new Retrofit.
 */
package com.quametix.common.http;

import network.HttpConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * @describe Retrofit客户端封装类
 */
public class RetrofitClient {
    private OkHttpClient.Builder okHttpClientBuilder;
    private Retrofit.Builder retrofitBuilder;

    /**
     * This is set by the first getInstance call, inside the class lock.
     */
    private static RetrofitClient instance;

    private RetrofitClient() {
        okHttpClientBuilder = HttpClientProvider.getInstance()
                .createBuilder();

        // Retrofit tries converters in the order they were added. Strings and primitives are
        // therefore handled as plain text by the scalars converter before Gson sees them.
        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build());
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        // The builder is shared, so the base URL set here replaces one left by an earlier
        // getRetrofitForUrl call. Each call also builds a fresh OkHttpClient from the same
        // builder.
        return retrofitBuilder
                .baseUrl(HttpConfig.getBaseUrl()) // 设置基础 URL
                .client(okHttpClientBuilder.build())
                .build();
    }

    /**
     * Retrofit throws IllegalArgumentException for an invalid base URL, or for one that has path
     * segments but no trailing "/".
     */
    public Retrofit getRetrofitForUrl(String baseUrl) {
        return retrofitBuilder
                .baseUrl(baseUrl)
                .client(okHttpClientBuilder.build())
                .build();
    }

}
