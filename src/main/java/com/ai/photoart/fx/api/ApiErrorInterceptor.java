/*
 * Wraps each outgoing HTTP call so that a failure is reported to analytics before it propagates.
 * The request is rebuilt and passed down the chain. Any exception from the chain is caught and a
 * short path label is taken from the URL. An event is then logged with that label, a constant, the
 * exception's class name and its message, and the same exception is rethrown to the caller.
 */
package com.ai.photoart.fx.api;

import androidx.annotation.NonNull;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiErrorInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        try {
            Request newRequest = oldRequest.newBuilder()
                    .url(oldRequest.url().newBuilder().build())
                    .build();
            return chain.proceed(newRequest);
        } catch (Exception e) {
            // Report the failed request with its path, then rethrow
            String path;
            try {
                // Takes the second path segment with a decoded substring removed. A one-segment
                // URL such as "/upload" makes get(1) throw, so the fallback below yields
                // "/upload".
                path = oldRequest.url().pathSegments().get(1).replace(StringDecoder.decode("", ""), "");
            } catch (Exception ignore) {
                path = oldRequest.url().encodedPath();
            }
            AnalyticsReporter.logEventWithLists(StringDecoder.decode("", ""),
                    Arrays.asList(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")),
                    Arrays.asList(path, StringDecoder.decode("", ""),
                            e.getClass().getSimpleName(),
                            e.getMessage()));
            throw e;
        }
    }
}
