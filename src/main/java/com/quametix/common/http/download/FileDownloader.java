/*
 * Downloads a URL into a local file with OkHttp asynchronously and reports through the caller's
 * Callback. onResponse is called only after the whole body is written. onFailure covers network
 * errors, non-2xx statuses, a missing body and write errors. Every download builds its own
 * OkHttpClient.
 */
package com.quametix.common.http.download;

import com.ai.photoart.effects.StringDecoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @describe 文件下载工具类
 */

public class FileDownloader {
    public static void download(String url, String filePath, Callback callback){
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue runs the call on OkHttp's dispatcher threads, so the caller's callbacks arrive
        // off the calling thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status outside 200-299 fails, and the response's string form is appended to
                // the message.
                if (!response.isSuccessful()) {
                    callback.onFailure(call, new IOException(StringDecoder.decode("", "")  + response));
                    return;
                }

                ResponseBody body = response.body();
                if (body == null) {
                    callback.onFailure(call, new IOException(StringDecoder.decode("", "")));
                    return;
                }

                // try-with-resources closes both streams even when the copy fails. An existing
                // file at filePath is overwritten.
                try (InputStream inputStream = body.byteStream();
                     FileOutputStream outputStream = new FileOutputStream(filePath)) {

                    // The body is copied in 4 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[4096];
                    int bytesRead;

                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    outputStream.flush();
                    // The body passed on has already been read to the end. An IOException thrown
                    // by the caller's onResponse is caught below and also reported through
                    // onFailure.
                    callback.onResponse(call, response);
                } catch (IOException e) {
                    callback.onFailure(call,e);
                }
            }
        });
    }
}
