/*
 * Runs one photo tool job at a time for a screen and reports the outcome through two LiveData
 * streams: one carries a (business type, result) pair and the other a (business type, error code)
 * pair. convertPhoto waits one second, re-encodes a local image on an IO thread and saves it to
 * the album. processPhoto sends a file path to the repository call chosen by business type and
 * tool config, then decodes the base64 image in the reply and saves it on a background thread.
 * Both methods share requestDisposable, so starting either one disposes the previous subscription,
 * and onCleared disposes the last one. Both streams are posted with postValue, so results and
 * errors can be sent from any thread.
 */
package com.ai.photoart.fx.ui.tools.viewmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ConvertCompressConfig;
import com.ai.photoart.fx.beans.ErrorCode;
import com.ai.photoart.fx.beans.HdUpscaleConfig;
import com.ai.photoart.fx.beans.ImageBaseInfo;
import com.ai.photoart.fx.beans.ImageMimeType;
import com.ai.photoart.fx.beans.PhotoToolParamsResult;
import com.ai.photoart.fx.beans.PhotoToolResponse;
import com.ai.photoart.fx.beans.RedrawConfig;
import com.ai.photoart.fx.beans.RemoveObjectConfig;
import com.ai.photoart.fx.beans.SmartBeautyConfig;
import com.ai.photoart.fx.beans.ToolConfig;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.ai.photoart.fx.common.utils.MediaFiles;
import com.ai.photoart.fx.repository.PhotoRepository;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.photo.basic.ToolResources;
import com.ai.photoart.fx.utils.FileUtils;
import com.ai.photoart.fx.utils.PathUtils;
import com.quametix.common.http.beans.BaseResponse;
import com.quametix.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import com.quametix.common.utils.RxSchedulers;

public class PhotoToolViewModel extends ViewModel {

    private static final String LOG_TAG = StringDecoder.decode("", "");

    /**
     * The first element of each pair names the job that finished, so one observer can serve
     * several tools.
     */
    private final MutableLiveData<Pair<String, PhotoToolParamsResult>> resultLiveData = new MutableLiveData<>();
    /**
     * The int code is -1 for local failures, or the server's code when a reply comes back
     * unsuccessful; ErrorCode.wrap turns it into the posted value.
     */
    private final MutableLiveData<Pair<String, ErrorCode>> errorLiveData = new MutableLiveData<>();

    private final PhotoRepository photoRepository = PhotoRepository.getInstance();

    /**
     * Holds the subscription of the job in flight; every new job disposes it first and then
     * replaces it.
     */
    private Disposable requestDisposable;

    /**
     * Accepts null and already-disposed values, so it can run before any job has started or after
     * a job has already ended.
     */
    private void disposeQuietly(Disposable disposable) {
        if (null == disposable || disposable.isDisposed()) {
            return;
        }
        disposable.dispose();
    }

    public void cancelRequest() {
        disposeQuietly(requestDisposable);
    }

    public MutableLiveData<Pair<String, ErrorCode>> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<Pair<String, PhotoToolParamsResult>> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * The validation failures below post an error and return before requestDisposable is touched,
     * so a bad config leaves any earlier job running.
     */
    public void convertPhoto(ToolConfig toolConfig) {
        StringDecoder.decode("", "");
        long convertRequestTime = System.currentTimeMillis();

        if (!(toolConfig instanceof ConvertCompressConfig)) {
            postError(StringDecoder.decode("", ""), -1);
            return;
        }

        ConvertCompressConfig convertCompressConfig = (ConvertCompressConfig) toolConfig;
        Uri originPhotoUri = convertCompressConfig.getOriginPhotoUri();
        ImageMimeType targetMimeType = convertCompressConfig.getTargetMimeType();
        int quality = convertCompressConfig.getCompressQuality();
        if (originPhotoUri == null || targetMimeType == null) {
            postError(StringDecoder.decode("", ""), -1);
            return;
        }

        disposeQuietly(requestDisposable);
        LogUtils.info(LOG_TAG, StringDecoder.decode("", ""));
        // The timer emits once after 1000 ms, and subscribeOn puts that emission and the map step
        // on the io scheduler. observeOn then delivers both callbacks on the main thread.
        requestDisposable = Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .map(aLong -> compressToFile(originPhotoUri, targetMimeType, quality, aLong))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> onCompressed(convertCompressConfig, targetMimeType, file),
                        throwable -> onCompressError(convertCompressConfig, targetMimeType, throwable));
    }

    /**
     * Decodes the image at full size into memory and saves it with the target type and quality.
     * Any exception from opening, decoding or saving reaches onCompressError through the Rx error
     * path.
     */
    private static File compressToFile(Uri imageUri, ImageMimeType targetMimeType, int quality, Long aLong) throws Exception {
        InputStream is = App.context().getContentResolver().openInputStream(imageUri);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        return MediaFiles.saveBitmapToAlbum(bitmap, targetMimeType, quality);
    }

    /**
     * The second argument to reportResult is true only when the target type differs from the
     * origin type, which separates a format conversion from a same-format compression.
     */
    private void onCompressed(ConvertCompressConfig config, ImageMimeType targetMimeType, File file) throws Exception {
        if (FileUtils.isFileValid(file)) {
            String resultPath = file.getAbsolutePath();
            LogUtils.info(LOG_TAG, StringDecoder.decode("", "") + resultPath);

            ImageBaseInfo imageBaseInfo = ImageUtils.getImageInfo(resultPath);
            // Stays 1 when image info reports a non-positive side, which avoids a division by
            // zero; for example, 1200x800 gives 1200 / 800 = 1.5.
            float aspectRatio = 1f;
            if (imageBaseInfo.getWidth() > 0 && imageBaseInfo.getHeight() > 0) {
                aspectRatio = imageBaseInfo.getWidth() * 1F / imageBaseInfo.getHeight();
            }
            PhotoToolParamsResult paramsResult = new PhotoToolParamsResult(StringDecoder.decode("", ""), resultPath, aspectRatio);
            postResult(StringDecoder.decode("", ""), paramsResult);

            photoRepository.reportResult(true, config.getOriginMimeType() != targetMimeType);
        } else {
            postError(StringDecoder.decode("", ""), -1);
            LogUtils.info(LOG_TAG, StringDecoder.decode("", ""));

            photoRepository.reportResult(false, config.getOriginMimeType() != targetMimeType);
        }
    }

    /**
     * Every failure in the timer chain ends here as code -1, plus a failed report that uses the
     * same conversion flag as onCompressed.
     */
    private void onCompressError(ConvertCompressConfig config, ImageMimeType targetMimeType, Throwable throwable) throws Exception {
        postError(StringDecoder.decode("", ""), -1);
        LogUtils.info(LOG_TAG, StringDecoder.decode("", "") + throwable);

        photoRepository.reportResult(false, config.getOriginMimeType() != targetMimeType);
    }

    /**
     * For the business type paired with HdUpscaleConfig, the path comes from the config's Uri and
     * imagePath is ignored; every other case resolves imagePath.
     */
    public void processPhoto(String businessType, String imagePath, ToolConfig toolConfig) {
        String photoPath;
        if (StringDecoder.decode("", "").equals(businessType) && toolConfig instanceof HdUpscaleConfig) {
            Uri imageUri = ((HdUpscaleConfig) toolConfig).getOriginPhotoUri();
            photoPath = PathUtils.getRealPathFromUri(imageUri);
        } else {
            photoPath = PathUtils.getRealPath(imagePath);
        }

        // An unresolvable path posts an error before the previous job is disposed, so that job
        // keeps running.
        if (TextUtils.isEmpty(photoPath)) {
            postError(businessType, -1);
            return;
        }

        disposeQuietly(requestDisposable);
        LogUtils.info(LOG_TAG, StringDecoder.decode("", ""));
        // This default fails at once, so a business type and config pair that matches no branch
        // below still ends in onProcessError with -1.
        Observable<BaseResponse<PhotoToolResponse>> observable = Observable.error(new Exception(StringDecoder.decode("", "")));
        // Restore types are checked first; each later branch needs both the matching business type
        // and the matching config subclass.
        if (ToolResources.isRestoreType(businessType)) {
            observable = photoRepository.processRestore(businessType, photoPath);
        } else if (StringDecoder.decode("", "").equals(businessType) && toolConfig instanceof SmartBeautyConfig) {
            SmartBeautyConfig beautyConfig = (SmartBeautyConfig) toolConfig;
            observable = photoRepository.processSmartBeauty(photoPath, beautyConfig);
        } else if (StringDecoder.decode("", "").equals(businessType) && toolConfig instanceof RemoveObjectConfig) {
            RemoveObjectConfig removeObjectConfig = (RemoveObjectConfig) toolConfig;
            observable = photoRepository.processRemoveObject(photoPath, removeObjectConfig);
        } else if (StringDecoder.decode("", "").equals(businessType) && toolConfig instanceof RedrawConfig) {
            RedrawConfig redrawConfig = (RedrawConfig) toolConfig;
            observable = photoRepository.processRedraw(photoPath, redrawConfig);
        }

        // onProcessResponse receives the caller's imagePath, not the resolved photoPath. The
        // threads the callbacks run on are set by RxSchedulers.applySchedulers.
        requestDisposable = observable.compose(RxSchedulers.applySchedulers())
                .subscribe(response -> onProcessResponse(businessType, imagePath, response),
                        throwable -> onProcessError(businessType, throwable));
    }

    /**
     * Checks run in this order: null reply, unsuccessful reply (its own code is posted), missing
     * data, then empty image. Each one posts an error and stops. Enhance types pass the caller's
     * path to SettingsManager.onFacePath after the data check and before the image is decoded.
     */
    private void onProcessResponse(String style, String photoPath, BaseResponse<PhotoToolResponse> response) throws Exception {
        if (null == response) {
            postError(style, -1);
            LogUtils.info(LOG_TAG, StringDecoder.decode("", ""));
            return;
        }
        if (!response.isSuccess()) {
            postError(style, response.getCode());
            LogUtils.info(LOG_TAG, StringDecoder.decode("", "") + response.getCode());
            return;
        }
        if (null == response.getData()) {
            postError(style, -1);
            return;
        }
        if (ToolResources.isEnhanceType(style)) {
            SettingsManager.getInstance().onFacePath(App.context(), photoPath);
        }

        String base64Image = response.getData().getImage();
        if (!TextUtils.isEmpty(base64Image)) {
            // The mime type is read from the base64 payload so that the saved file keeps the
            // format the server returned.
            ImageMimeType imageMimeType = ImageUtils.getBase64MimeType(base64Image);
            LogUtils.info(LOG_TAG, StringDecoder.decode("", "") + imageMimeType);
            Bitmap bitmap = ImageUtils.base64ToBitmap(base64Image);
            LogUtils.info(LOG_TAG, StringDecoder.decode("", ""));
            if (null == bitmap) {
                postError(style, -1);
                return;
            }
            // The bitmap is known to be non-null here; for example, 1024x768 gives 1024 / 768 ≈
            // 1.333.
            float aspectRatio = bitmap.getWidth() * 1F / bitmap.getHeight();
            // Saving to disk is moved off the callback thread. The posts that follow go through
            // postValue, which accepts calls from that background thread.
            ThreadUtils.runOnBackground(() -> onBitmapReady(bitmap, imageMimeType, style, aspectRatio));
        } else {
            postError(style, -1);
            LogUtils.info(LOG_TAG, StringDecoder.decode("", "") + response.getCode());
        }
    }

    /**
     * The file is written in the decoded mime type, and the aspect ratio was computed before the
     * hand-off, so the bitmap is not measured again here.
     */
    private void onBitmapReady(Bitmap bitmap, ImageMimeType imageMimeType, String style, float aspectRatio) {
        File resultFile = MediaFiles.saveBitmap(bitmap, imageMimeType);
        if (!resultFile.exists()) {
            postError(style, -1);
            return;
        }

        PhotoToolParamsResult paramsResult = new PhotoToolParamsResult(style,
                resultFile.getAbsolutePath(), aspectRatio);
        postResult(style, paramsResult);
    }

    /**
     * Stream errors, including the default failing observable, are reported as -1 with no server
     * code.
     */
    private void onProcessError(String style, Throwable throwable) throws Exception {
        postError(style, -1);
        LogUtils.info(LOG_TAG, StringDecoder.decode("", "") + throwable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing here stops the callbacks of the last job once the ViewModel goes away.
        cancelRequest();
    }

    /**
     * postValue delivers on the main thread; if several posts arrive before delivery, observers
     * see only the last one.
     */
    private void postError(String style, int code) {
        errorLiveData.postValue(new Pair<>(style, ErrorCode.wrap(code)));
    }

    private void postResult(String style, PhotoToolParamsResult params) {
        resultLiveData.postValue(new Pair<>(style, params));
    }
}
