/*
 * Turns the end of an OkHttp file download into the result of an RxJava stream. A successful HTTP
 * response emits the path that was chosen for the download and completes the stream. A network
 * failure or a non-2xx status ends the stream with an error instead.
 */
package com.ai.photoart.fx.api;

import androidx.annotation.NonNull;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {
    final ObservableEmitter<String> emitter;
    final String filePath;
    final RemoveWatermarkApi removeWatermarkApi;

    DownloadCallback(RemoveWatermarkApi removeWatermarkApi, ObservableEmitter<String> emitter, String filePath) {
        this.removeWatermarkApi = removeWatermarkApi;
        this.emitter = emitter;
        this.filePath = filePath;
    }

    /**
     * Called by OkHttp when the request could not be carried out at all. It logs an event and
     * passes the IOException on unchanged.
     */
    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
        emitter.onError(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // The body is not read here, and the emitted value is the precomputed filePath rather than
        // anything taken from the response. Both success and failure paths log their own events.
        if (response.isSuccessful()) {
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
            emitter.onNext(filePath);
            emitter.onComplete();
        } else {
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
            // A non-2xx status has no exception of its own, so the HTTP reason phrase is wrapped
            // in an Error.
            emitter.onError(new Error(response.message()));
        }
    }
}
