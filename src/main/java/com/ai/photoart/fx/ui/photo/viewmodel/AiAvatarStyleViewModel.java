/*
 * Runs one avatar generation at a time. It validates the request and gets a server image id for
 * the photo, either cached by path or by uploading a compressed copy. It then sends the generate
 * request with that id, decodes the returned base64 image, saves it to a file, and posts a result
 * or an error paired with the original params. Outcomes go out through postValue on two LiveData
 * holders. Starting a new generate disposes the previous subscription, and onCleared disposes it
 * when the ViewModel is discarded.
 */
package com.ai.photoart.fx.ui.photo.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ai.photoart.effects.App;
import com.ai.photoart.fx.beans.AiAvatarParamsOrigin;
import com.ai.photoart.fx.beans.AiAvatarParamsResult;
import com.ai.photoart.fx.beans.AiAvatarResponse;
import com.ai.photoart.fx.beans.ErrorCode;
import com.ai.photoart.fx.beans.ImageMimeType;
import com.ai.photoart.fx.beans.UploadImageResponse;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.common.utils.MediaFiles;
import com.ai.photoart.fx.repository.PhotoApiRepository;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.utils.PathUtils;
import com.quametix.common.http.beans.BaseResponse;
import com.quametix.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.HashMap;

import com.quametix.common.utils.RxSchedulers;

public class AiAvatarStyleViewModel extends ViewModel {

    //region Constants

    private static final String TAG = StringDecoder.decode("", "");

    //endregion Constants

    //region Internal Data

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each emission pairs the request params with its outcome, so observers can match a result or
     * error to the request that produced it.
     */
    private final MutableLiveData<Pair<AiAvatarParamsOrigin, AiAvatarParamsResult>> resultLiveData = new MutableLiveData<>();
    private final MutableLiveData<Pair<AiAvatarParamsOrigin, ErrorCode>> errorLiveData = new MutableLiveData<>();

    /**
     * Subscription of the request in flight, replaced by every generate call that passes
     * validation.
     */
    private Disposable disposable;

    /**
     * Maps photo path to uploaded image id for this ViewModel's lifetime, so regenerating from the
     * same photo skips the upload.
     */
    private final HashMap<String, String> uploadedImageIds = new HashMap<>();

    private final PhotoApiRepository repository = PhotoApiRepository.getInstance();

    //endregion Internal Data

    //region APIs

    public void cancelRequest() {
        // Does nothing when no request was started or the last one already finished or was
        // disposed.
        if (disposable == null || disposable.isDisposed()) {
            return;
        }

        disposable.dispose();
    }

    public String getCachedImageId(String photoPath) {
        return uploadedImageIds.get(photoPath);
    }

    public MutableLiveData<Pair<AiAvatarParamsOrigin, ErrorCode>> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<Pair<AiAvatarParamsOrigin, AiAvatarParamsResult>> getResultLiveData() {
        return resultLiveData;
    }

    public void generate(AiAvatarParamsOrigin paramsOrigin, String extraData) {
        // Any missing field posts error code -1 without touching the network. A null paramsOrigin
        // is still posted, paired with null.
        if (paramsOrigin == null || TextUtils.isEmpty(paramsOrigin.getPhotoPath())
                || paramsOrigin.getStyle() == null || TextUtils.isEmpty(paramsOrigin.getStyle().getStyleType())
                || TextUtils.isEmpty(paramsOrigin.getGender()) || TextUtils.isEmpty(paramsOrigin.getSkinTone())) {
            postError(paramsOrigin, -1);
            return;
        }

        LogUtils.info(TAG, StringDecoder.decode("", "") + paramsOrigin.getGender());
        LogUtils.info(TAG, StringDecoder.decode("", "") + paramsOrigin.getSkinTone());
        LogUtils.info(TAG, StringDecoder.decode("", "") + paramsOrigin.getStyle().getStyleType());

        // Disposing the previous subscription keeps its late response from posting after this
        // request starts.
        cancelRequest();

        String imageId = getCachedImageId(paramsOrigin.getPhotoPath());

        Observable<String> imageIdStream;
        // A cached id skips the upload. Otherwise the id comes from uploading the compressed copy
        // whose path PathUtils derives.
        if (!TextUtils.isEmpty(imageId)) {
            imageIdStream = Observable.just(imageId);
        } else {
            String compressedPath = PathUtils.getCompressedPath(paramsOrigin.getPhotoPath());
            imageIdStream = repository.uploadImage(compressedPath)
                    .map(baseResponse -> handleUploadResponse(paramsOrigin, baseResponse));
        }

        // flatMap starts the generate call only once the id is known. An error thrown in upload,
        // mapping or generate reaches handleError, and both callbacks run on the schedulers
        // RxSchedulers applies.
        disposable = imageIdStream
                .flatMap(id -> createGenerateRequest(paramsOrigin, extraData, id))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        response -> handleGenerateResponse(paramsOrigin, response),
                        // Error
                        throwable -> handleError(paramsOrigin, throwable)
                );
    }

    //endregion APIs

    //region Internal Helpers

    private String handleUploadResponse(AiAvatarParamsOrigin paramsOrigin, BaseResponse<UploadImageResponse> baseResponse) throws Exception {
        // A failed or data-less upload yields an empty id and caches nothing, so the next generate
        // for this path uploads again.
        if (baseResponse == null || !baseResponse.isSuccess() || baseResponse.getData() == null) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            return "";
        }

        String id = baseResponse.getData().getImage_id();
        LogUtils.info(TAG, StringDecoder.decode("", "") + id);

        // Cached under the original photo path, not the compressed one, because generate looks ids
        // up by the original path.
        cacheImageId(paramsOrigin.getPhotoPath(), id);

        return id;
    }

    private ObservableSource<BaseResponse<AiAvatarResponse>> createGenerateRequest(AiAvatarParamsOrigin paramsOrigin, String extraData, String imageId) throws Exception {
        return repository.generateAiAvatar(
                paramsOrigin.getGender(),
                paramsOrigin.getSkinTone(),
                paramsOrigin.getStyle().getStyleType(),
                extraData,
                imageId);
    }

    private void handleGenerateResponse(AiAvatarParamsOrigin paramsOrigin, BaseResponse<AiAvatarResponse> baseResponse) throws Exception {
        // Checks run in this order: null response, server failure, missing data, empty image,
        // undecodable bitmap, failed save. Each check posts an error and stops, and only the
        // server-failure case forwards a code other than -1.
        if (baseResponse == null) {
            postError(paramsOrigin, -1);
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            return;
        }

        if (!baseResponse.isSuccess()) {
            postError(paramsOrigin, baseResponse.getCode());
            LogUtils.info(TAG, StringDecoder.decode("", "") + baseResponse.getCode());
            return;
        }

        if (baseResponse.getData() == null) {
            postError(paramsOrigin, -1);
            return;
        }

        // Recorded as soon as the server reports success with data, before decoding. The face path
        // is therefore stored even if decoding or saving fails afterwards.
        SettingsManager.getInstance().onFacePath(App.context(), paramsOrigin.getPhotoPath());

        String base64 = baseResponse.getData().getImage();
        if (TextUtils.isEmpty(base64)) {
            postError(paramsOrigin, -1);
            LogUtils.info(TAG, StringDecoder.decode("", "") + baseResponse.getCode());
            return;
        }

        // The detected type is logged and passed to saveBitmap along with the decoded image.
        ImageMimeType mimeType = ImageUtils.getBase64MimeType(base64);
        LogUtils.info(TAG, StringDecoder.decode("", "") + mimeType);

        Bitmap bitmap = ImageUtils.base64ToBitmap(base64);
        if (bitmap == null) {
            postError(paramsOrigin, -1);
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        File file = MediaFiles.saveBitmap(bitmap, mimeType);
        if (file == null) {
            postError(paramsOrigin, -1);
            return;
        }

        // The result carries the saved file's absolute path and the extra data returned by the
        // server.
        AiAvatarParamsResult paramsResult = new AiAvatarParamsResult(paramsOrigin, file.getAbsolutePath(), baseResponse.getData().getExtra_data());
        postResult(paramsOrigin, paramsResult);
    }

    private void handleError(AiAvatarParamsOrigin paramsOrigin, Throwable error) throws Exception {
        // Every throwable maps to -1, so its specific cause appears only in the log.
        postError(paramsOrigin, -1);
        LogUtils.info(TAG, StringDecoder.decode("", "") + error);
    }

    private void postError(AiAvatarParamsOrigin paramsOrigin, int errorCode) {
        // postValue lets this run from any thread, and observers receive the value on the main
        // thread.
        errorLiveData.postValue(new Pair<>(paramsOrigin, ErrorCode.wrap(errorCode)));
    }

    private void postResult(AiAvatarParamsOrigin paramsOrigin, AiAvatarParamsResult paramsResult) {
        resultLiveData.postValue(new Pair<>(paramsOrigin, paramsResult));
    }

    private void cacheImageId(String photoPath, String imageId) {
        uploadedImageIds.put(photoPath, imageId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // The current request is held outside the composite, so it is disposed separately here.
        disposables.dispose();
        cancelRequest();
    }

    //endregion Internal Helpers

}
