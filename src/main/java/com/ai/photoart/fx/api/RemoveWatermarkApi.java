/*
 * Runs a chain of network steps on one local image, and each step's blocking HTTP work sits inside
 * its own Observable.create. The image is uploaded, or a cached upload URL is reused. A task is
 * then submitted with the dock id and yields a URL. That URL is fetched and a marked substring is
 * pulled from its body, the file it names is downloaded into the album directory, and that file is
 * sent as base64 to PhotoApiRepository. The image that comes back is saved. The instance shares
 * some state across calls: the last path and URL pair, a nonce fixed at construction, and a lazily
 * built client whose cookie jar lives as long as the client.
 */
package com.ai.photoart.fx.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ImageMimeType;
import com.ai.photoart.fx.beans.RemoveWatermarkResponse;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.common.utils.MediaFiles;
import com.ai.photoart.fx.repository.PhotoApiRepository;
import com.ai.photoart.fx.ui.photo.basic.StyleRepository;
import com.ai.photoart.fx.utils.PathUtils;
import com.google.android.gms.common.util.Base64Utils;
import com.vellaria.ad.util.LogUtils;
import com.quametix.common.http.beans.BaseResponse;
import com.quametix.common.http.download.FileDownloader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import com.quametix.common.utils.RxSchedulers;

/**
 * Remove watermark api
 */
public class RemoveWatermarkApi {

    /**
     * Volatile, so that the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    private static volatile RemoveWatermarkApi instance = null;

    private final String signSecret;

    /**
     * Built lazily by getHttpClient and then reused, so cookies held by its MemoryCookieJar carry
     * over between task requests.
     */
    private OkHttpClient httpClient;

    // Used to upload image, if use same image, do not to upload again
    // This api will return url
    private String lastImagePath;
    /**
     * Set only by uploadFileToServer after a successful, non-empty upload. It is reset to null
     * whenever a different path starts uploading, so a failed upload is retried on the next call
     * instead of being reused.
     */
    private String lastResultUrl;

    /**
     * Appended to every task query URL and fixed for the lifetime of this instance. If encoding
     * throws, it keeps its initial value.
     */
    private String sessionNonce = "";

    /**
     * Alphabet for randomNonce. It must be non-empty, because Random.nextInt(0) throws
     * IllegalArgumentException.
     */
    private static final String NONCE_CHARS =
            StringDecoder.decode("", "");

    public RemoveWatermarkApi() {
        try {
            sessionNonce = Base64Utils.encode((System.currentTimeMillis() + "").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }

        signSecret = StringDecoder.decode("", "");
    }

    /**
     * Remove watermark from the image
     *
     * @param dockId       dock id
     * @param imagePath    path of the local image
     * @param businessType business type of ai template
     * @param styleId      StyleId of ai template
     * @return path of the resulting image file
     */
    public Observable<String> removeWatermark(String dockId, String imagePath, String businessType, String styleId) {
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(imagePath)) {
            return Observable.error(new Error(StringDecoder.decode("", "")));
        }

        Observable<String> uploadImageObservable;
        // equalsIgnoreCase returns false for a null lastImagePath, so the first call always
        // uploads. Paths that differ only in letter case count as the same image.
        if (imagePath.equalsIgnoreCase(lastImagePath) && !TextUtils.isEmpty(lastResultUrl)) {
            // 如果和上次的图片一致了，并且还有值，则直接取走上次的url
            uploadImageObservable = Observable.just(lastResultUrl);
        } else {
            uploadImageObservable = uploadImageObservable(imagePath);
            // Recorded before the upload finishes. lastResultUrl stays null until
            // uploadFileToServer succeeds, so the cache check above cannot match an upload that is
            // still pending or has failed.
            lastImagePath = imagePath;
            lastResultUrl = null;
        }
        // Each step emits exactly one value, so every flatMap runs once per call. The first
        // doOnError sees failures from the upload, submit, fetch and download steps. The second
        // sees those as well plus failures of the final step, so an early error is logged twice.
        // applySchedulers comes last, so it covers the whole chain.
        return uploadImageObservable
                .flatMap(tempImageUrl -> uploadImageTask(dockId, tempImageUrl))
                .flatMap(resultUrl -> fetchResultObservable(resultUrl)) // REQUEST解析结果
                .flatMap(uri -> downloadPhotoObservable(uri))
                .doOnError(throwable -> logUploadError(throwable))
                .flatMap(pathUri -> submitForRemoval(businessType, styleId, pathUri))
                .doOnError(throwable -> logPipelineError(throwable))
                .compose(RxSchedulers.applySchedulers());
    }

    private static void logPipelineError(Throwable error) throws Exception {
        LogUtils.debugWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error.getMessage());
    }

    private ObservableSource<String> uploadImageTask(String dockId, String pathUri) throws Exception {
        return createSubmitObservable(dockId, pathUri);
    }

    private static void logUploadError(Throwable error) throws Exception {
        LogUtils.debugWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error.getMessage());
    }

    private ObservableSource<String> submitForRemoval(String businessType, String styleId, String pathUri) throws Exception {
        return uploadAndRequest(pathUri, businessType, styleId);
    }


    /**
     * Blocking upload of the file as a multipart form part. Its file name is the current
     * milliseconds followed by a decoded suffix. It uses a fresh client without the header
     * interceptor or cookies. It succeeds only on a 2xx status with a non-empty body, and that
     * body text becomes both the cached URL and the emitted value.
     */
    private void uploadFileToServer(String pathUri, ObservableEmitter<String> emitter) {
        try {
            String uploadUrl = StringDecoder.decode("", "");

            MediaType baseMimeType = MediaType.parse(StringDecoder.decode("", ""));

            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(StringDecoder.decode("", ""), System.currentTimeMillis() + StringDecoder.decode("", ""), RequestBody.create(baseMimeType, new File(pathUri)))
                    .build();

            Request request = new Request.Builder()
                    .url(uploadUrl)
                    .post(requestBody).build();
            Response response = buildPlainClient().newCall(request).execute();

            if (response.body() != null) {
                // string() reads the whole body into memory. It is read before the status check,
                // so error bodies are consumed too.
                String result = response.body().string();
                if (response.isSuccessful()) {
                    LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result);
                    if (!TextUtils.isEmpty(result)) {
                        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
                        this.lastResultUrl = result;
                        emitter.onNext(result);
                        emitter.onComplete();
                        return;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every other outcome ends up here: a null body, a non-2xx status, an empty body, or an
        // exception. All of them give the same error.
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
        emitter.onError(new Error(StringDecoder.decode("", "")));
    }

    /**
     * Generate 7-character random string
     */
    private static String randomNonce() {
        // A new Random on each call. The seven characters are drawn uniformly from NONCE_CHARS
        // with repetition, so for an alphabet of 62 characters there are 62^7 possible values.
        Random rand = new Random();
        StringBuilder sb = new StringBuilder(7);
        for (int i = 0; i < 7; i++) {
            sb.append(NONCE_CHARS.charAt(rand.nextInt(NONCE_CHARS.length())));
        }
        return sb.toString();
    }


    /**
     * Send the image as base64
     *
     * @param pathUri      path of image
     * @param businessType business type of ai template
     * @param styleId      StyleId of ai template
     * @return path of the saved image
     */
    private Observable<String> uploadAndRequest(String pathUri, String businessType, String styleId) {
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + pathUri);

        // If the separator is absent, lastIndexOf returns -1 and substring(0) keeps the whole path
        // as the file name.
        int lastSlashIndex = pathUri.lastIndexOf(StringDecoder.decode("", ""));
        String fileName = pathUri.substring(lastSlashIndex + 1);
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + fileName);

        // When the downloaded file's name equals the decoded value, the path is emitted unchanged
        // and the backend removal call is skipped.
        if (StringDecoder.decode("", "").equalsIgnoreCase(fileName)) {
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
            return Observable.just(pathUri);
        }
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));

        // 上传本地文件到服务器
        String base64Image = PathUtils.readFileAsBase64(pathUri);
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        // The repository response is turned into a saved file by saveImageObservable.
        // logFetchError only logs, so errors still reach the caller.
        return PhotoApiRepository.getInstance().removeWatermark(businessType, styleId, base64Image)
                .flatMap(response -> saveImageObservable(response))
                .doOnError(throwable -> logFetchError(throwable));
    }

    /**
     * Blocking request returning the result url, or null on failure
     */
    private String queryTaskResult(String dockId, String tempImageUrl) {
        // Same URL shape as submitTaskBlocking: decoded segments joined around the dock id, the
        // image URL and sessionNonce. A fresh randomNonce goes into a header for each request.
        String url = StringDecoder.decode("", "")
                + dockId
                + StringDecoder.decode("", "")
                + tempImageUrl
                + StringDecoder.decode("", "")
                + sessionNonce;

        Request request = new Request.Builder()
                .url(url)
                .header(StringDecoder.decode("", ""), StringDecoder.decode("", "") + randomNonce())
                .get()
                .build();

        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url);

        try {
            // Returns a decoded prefix joined to the JSON field's value. It returns null on a
            // non-2xx status, a missing field, unparsable JSON, a null body, or an IOException.
            Response response = getHttpClient().newCall(request).execute();
            if (response.body() != null) {
                String result = response.body().string();
                if (response.isSuccessful()) {
                    LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result);
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.has(StringDecoder.decode("", ""))) {
                            return StringDecoder.decode("", "") + json.get(StringDecoder.decode("", ""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    LogUtils.debugWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Submit the task for the uploaded image, emits the result url
     */
    private Observable<String> createSubmitObservable(String dockId, String pathUri) {
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + pathUri);
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), dockId);
        // Observable.create defers the blocking request until subscription, so it runs on the
        // scheduler chosen by applySchedulers rather than on the calling thread.
        return Observable.create(emitter -> submitTaskBlocking(dockId, pathUri, emitter));
    }

    private Observable<String> uploadImageObservable(String imagePath) {
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
        return Observable.create(emitter -> uploadFileToServer(imagePath, emitter));
    }

    private Observable<String> downloadPhotoObservable(String pathUri) {
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
        return Observable.create(emitter -> downloadToFile(pathUri, emitter));
    }

    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Every request from this client goes through addCommonHeaders, and it waits up to 90
            // seconds for each of connect, read and write.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(chain -> addCommonHeaders(chain))
                    .cookieJar(new MemoryCookieJar())
                    .connectTimeout(90, TimeUnit.SECONDS)
                    .readTimeout(90, TimeUnit.SECONDS)
                    .writeTimeout(90, TimeUnit.SECONDS);
            httpClient = builder
                    .build();
        }

        return httpClient;
    }

    /**
     * Lazily creates the shared instance. The constructor is public, so other instances with their
     * own nonce, cache and client can still be created.
     */
    public static RemoveWatermarkApi getInstance() {
        if (instance == null) {
            synchronized (RemoveWatermarkApi.class) {
                if (instance == null) {
                    instance = new RemoveWatermarkApi();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new client on every call, with no interceptor and no cookie jar. The timeouts match
     * getHttpClient's 90 seconds.
     */
    private OkHttpClient buildPlainClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS);
        return builder
                .build();
    }

    private Observable<String> fetchResultObservable(String pathUri) {
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
        return Observable.create(emitter -> parseResultUrl(pathUri, emitter));
    }

    private void downloadToFile(String pathUri, ObservableEmitter<String> emitter) {
        // The local name is the URL text after the last decoded separator.
        int lastSlashIndex = pathUri.lastIndexOf(StringDecoder.decode("", ""));
        String fileName = pathUri.substring(lastSlashIndex + 1);
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + pathUri);

        // Prefixing the current milliseconds gives distinct paths to downloads that share a URL
        // file name but happen at different times. DownloadCallback emits this path once the
        // download succeeds.
        String filePath = MediaFiles.getAlbumDir() + File.separator + System.currentTimeMillis() + StringDecoder.decode("", "") + fileName;
        FileDownloader.download(pathUri, filePath, new DownloadCallback(this, emitter, filePath));
    }

    /**
     * header() replaces any existing value of the same name. The first value is picked by
     * StyleRepository.pickRandomAssetValue on each request, so it can differ between requests.
     */
    private static Response addCommonHeaders(Interceptor.Chain chain) throws IOException {
        return chain.proceed(
                chain.request()
                        .newBuilder()
                        .header(StringDecoder.decode("", ""), StyleRepository.pickRandomAssetValue(App.context()))
                        .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .build()
        );
    }

    private void parseResultUrl(String pathUri, ObservableEmitter<String> emitter) {
        Request request = new Request.Builder()
                .url(pathUri).build();
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + pathUri);

        try {
            Response response = buildPlainClient().newCall(request).execute();
            if (response.body() != null) {
                String result = response.body().string();
                if (response.isSuccessful()) {
                    // 解析返回结果
                    String startTag = StringDecoder.decode("", "");
                    // The end marker is searched only from the start marker onward. The substring
                    // keeps the start marker and drops the end marker, so a body "..[S]value[E].."
                    // with markers [S] and [E] yields "[S]value".
                    int startIndex = result.indexOf(startTag);
                    String endTag = StringDecoder.decode("", "");
                    int endIndex = result.indexOf(endTag, startIndex);
                    String resultUri = result.substring(startIndex, endIndex);

                    LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + resultUri);
                    if (!TextUtils.isEmpty(resultUri)) {
                        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
                        emitter.onNext(resultUri);
                        emitter.onComplete();
                        return;
                    }
                } else {
                    // A non-2xx status fails at once without reading the body further. An empty
                    // extract, a null body, or an IOException falls through to the shared error
                    // below.
                    LogUtils.debugWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));

                    emitter.onError(new Error(StringDecoder.decode("", "")));
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
        emitter.onError(new Error(StringDecoder.decode("", "")));
    }

    /**
     * Prints the stack trace and logs one event. It does not change or swallow the error.
     */
    private static void logFetchError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
    }

    /**
     * Decodes the base64 image of the response, saves it and emits the saved file path
     */
    private static void saveRemovedImage(BaseResponse response, ObservableEmitter<String>
            emitter) throws Exception {
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Assumes the response data is a RemoveWatermarkResponse. Any exception thrown here
        // reaches the subscriber through the emitter, because Observable.create routes throws from
        // its subscribe callback to onError.
        String image = ((RemoveWatermarkResponse) response.getData()).getImage();

        // The detected MIME type decides the saved file's format and extension, separately from
        // the bitmap decoding below.
        ImageMimeType imgType = ImageUtils.getBase64MimeType(image);
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + imgType.getExtension());
        // 读取base64数据转成bitmap用于保存

        Bitmap bitmap = ImageUtils.base64ToBitmap(image);

        // base64ToBitmap returns null when it cannot decode the image, and that becomes an error
        // instead of an empty file.
        if (bitmap == null) {
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
            emitter.onError(new Error(StringDecoder.decode("", "")));
        } else {
            // 保存bitmap to file
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
            emitter.onNext(MediaFiles.saveBitmap(bitmap, imgType).getPath());
            emitter.onComplete();
        }

    }

    private static ObservableSource<String> saveImageObservable(BaseResponse response) throws Exception {
        return Observable.create(emitter -> saveRemovedImage(response, emitter));
    }

    /**
     * Blocking task submission. It has three outcomes. A 2xx JSON body with the expected field
     * emits a decoded prefix joined to that field's value. A non-2xx status fails at once with a
     * dock-specific event. A null body, unparsable JSON, a missing field, or an IOException falls
     * through to the final error.
     */
    private void submitTaskBlocking(String dockId, String pathUri, ObservableEmitter<String> emitter) {
        String url = StringDecoder.decode("", "")
                + dockId
                + StringDecoder.decode("", "")
                + pathUri
                + StringDecoder.decode("", "")
                + sessionNonce;

        Request request = new Request.Builder()
                .url(url)
                .header(StringDecoder.decode("", ""), StringDecoder.decode("", "") + randomNonce())
                .get()
                .build();

        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url);

        try {
            // Uses the shared client, so the common headers and stored cookies apply, unlike the
            // upload and result-page requests.
            Response response = getHttpClient().newCall(request).execute();
            if (response.body() != null) {
                String result = response.body().string();
                if (response.isSuccessful()) {
                    LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result);
                    // json解析result
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.has(StringDecoder.decode("", ""))) {
                            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), dockId);
                            emitter.onNext(StringDecoder.decode("", "") + json.get(StringDecoder.decode("", "")));
                            emitter.onComplete();
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    LogUtils.debugWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result);
                    AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), dockId);
                    emitter.onError(new Error(StringDecoder.decode("", "")));
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Tagged with dockId so that failures can be told apart per dock in analytics.
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), dockId);
        emitter.onError(new Error(StringDecoder.decode("", "")));
    }


}
