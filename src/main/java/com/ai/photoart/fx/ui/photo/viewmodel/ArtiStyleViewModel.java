/*
 * Runs one style generation at a time for a chosen style and face. It first validates the style
 * and face fields. It then gets an image id from the face itself, the per-path cache, or an upload
 * of a compressed copy. The style's class decides which repository request is sent. A success
 * decodes the returned base64 image, saves it and posts a result holding the style and file path,
 * while every failure posts an error code paired with the original params. Both outcomes use
 * postValue, and each new generate disposes the previous subscription.
 */
package com.ai.photoart.fx.ui.photo.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ai.photoart.effects.App;
import com.ai.photoart.fx.beans.ArtiFace;
import com.ai.photoart.fx.beans.ArtiStyleParamsOrigin;
import com.ai.photoart.fx.beans.ArtiStyleParamsResult;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.beans.ErrorCode;
import com.ai.photoart.fx.beans.FacemeStyle;
import com.ai.photoart.fx.beans.ImageMimeType;
import com.ai.photoart.fx.beans.PhotoStyleResponse;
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

public class ArtiStyleViewModel extends ViewModel {

    //region Constants

    private static final String TAG = StringDecoder.decode("", "");

    //endregion Constants

    //region Internal Data

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Pairs carry the request params, so observers can tell which request a result or error
     * belongs to.
     */
    private final MutableLiveData<Pair<ArtiStyleParamsOrigin, ArtiStyleParamsResult>> resultLiveData = new MutableLiveData<>();
    private final MutableLiveData<Pair<ArtiStyleParamsOrigin, ErrorCode>> errorLiveData = new MutableLiveData<>();

    /**
     * Subscription of the current request, replaced on each generate call that gets past
     * validation.
     */
    private Disposable disposable;

    /**
     * Maps photo path to server image id, filled from uploads and from ids already stored on
     * faces.
     */
    private final HashMap<String, String> uploadedImageIds = new HashMap<>();

    private final PhotoApiRepository repository = PhotoApiRepository.getInstance();

    //endregion Internal Data

    //region APIs

    public void cancelRequest() {
        // Does nothing when no request exists or it has already ended or been disposed.
        if (disposable == null || disposable.isDisposed()) {
            return;
        }

        disposable.dispose();
    }

    public String getCachedImageId(String photoPath) {
        return uploadedImageIds.get(photoPath);
    }

    public MutableLiveData<Pair<ArtiStyleParamsOrigin, ErrorCode>> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<Pair<ArtiStyleParamsOrigin, ArtiStyleParamsResult>> getResultLiveData() {
        return resultLiveData;
    }

    public void generate(ArtiStyleParamsOrigin paramsOrigin) {
        // Cancelling before validation means even a rejected call stops the request still in
        // flight.
        cancelRequest();

        if (paramsOrigin == null || paramsOrigin.getBaseStyle() == null || paramsOrigin.getArtiFace() == null) {
            postError(paramsOrigin, -1);
            return;
        }

        BaseStyle baseStyle = paramsOrigin.getBaseStyle();
        String styleType = baseStyle.getBusinessType();
        String styleId = baseStyle.getStyleId();

        ArtiFace artiFace = paramsOrigin.getArtiFace();

        String photoPath = artiFace.getPhotoPath();
        String gender = artiFace.getGender();
        String skinTone = artiFace.getSkinTone();
        boolean avatar = artiFace.isAvatar();

        // Only these four fields are required. styleType and the avatar flag are passed on as they
        // are.
        if (TextUtils.isEmpty(styleId) || TextUtils.isEmpty(photoPath) || TextUtils.isEmpty(gender) || TextUtils.isEmpty(skinTone)) {
            postError(paramsOrigin, -1);
            return;
        }

        /*
         * Reuse the image id already known for this face
         */
        if (!TextUtils.isEmpty(artiFace.getImageId())) {
            // An id already on the face overwrites any cached id for the same path, so the face's
            // own id takes precedence over an earlier upload.
            cacheImageId(photoPath, artiFace.getImageId());
        }

        Observable<String> imageIdStream;
        String imageId = getCachedImageId(photoPath);
        // A known id skips the upload. Otherwise the compressed copy is uploaded and its id cached
        // under the original path.
        if (!TextUtils.isEmpty(imageId)) {
            LogUtils.info(TAG, StringDecoder.decode("", "") + imageId);
            imageIdStream = Observable.just(imageId);
        } else {
            String compressedPath = PathUtils.getCompressedPath(photoPath);
            imageIdStream = repository.uploadImage(compressedPath)
                    .map(baseResponse -> handleUploadResponse(photoPath, baseResponse));
        }

        // flatMap sends the style request only after the id is resolved. Any thrown error reaches
        // handleError, and the callbacks run on the schedulers RxSchedulers applies.
        disposable = imageIdStream
                .flatMap(id -> createStyleRequest(baseStyle, styleType, styleId, skinTone, gender, avatar, id))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        response -> handleStyleResponse(paramsOrigin, artiFace, baseStyle, response),
                        // Error
                        throwable -> handleError(paramsOrigin, throwable)
                );
    }

    //endregion APIs

    //region Internal Helpers

    private String handleUploadResponse(String photoPath, BaseResponse<UploadImageResponse> baseResponse) throws Exception {
        // A failed or data-less upload caches nothing and yields an empty id, so a later call
        // uploads again.
        if (baseResponse == null || !baseResponse.isSuccess() || baseResponse.getData() == null) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            return "";
        }

        String id = baseResponse.getData().getImage_id();
        LogUtils.info(TAG, StringDecoder.decode("", "") + id);

        // Keyed by the original path to match the lookup in generate.
        cacheImageId(photoPath, id);

        return id;
    }

    private ObservableSource<BaseResponse<PhotoStyleResponse>> createStyleRequest(BaseStyle style,
                                                                      String styleType,
                                                                      String styleId,
                                                                      String skinTone,
                                                                      String gender,
                                                                      boolean avatar,
                                                                      String imageId) throws Exception {
        // A FacemeStyle sends only type, style id and image id. Every other style also sends skin
        // tone, gender and the avatar flag.
        if (style instanceof FacemeStyle) {
            return repository.generateSingleImageStyle(styleType, styleId, imageId);
        }

        return repository.generatePhotoStyle(styleType, styleId, skinTone, gender, avatar, imageId);
    }

    private void handleStyleResponse(ArtiStyleParamsOrigin paramsOrigin, ArtiFace originFace, BaseStyle style,
                                     BaseResponse<PhotoStyleResponse> baseResponse) throws Exception {
        // Checks run in order: null response, server failure, missing data, empty image,
        // undecodable bitmap, failed save. Each check posts an error and returns, and only a
        // server failure forwards its own code instead of -1.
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

        // The face is recorded once the server reports success with data, before decoding, so it
        // is kept even if the image later fails to decode or save.
        SettingsManager.getInstance().recordFace(App.context(), originFace);

        String base64 = baseResponse.getData().getImage();
        if (TextUtils.isEmpty(base64)) {
            postError(paramsOrigin, -1);
            LogUtils.info(TAG, StringDecoder.decode("", "") + baseResponse.getCode());
            return;
        }

        // The detected type is logged and handed to saveBitmap along with the bitmap.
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

        // The result keeps the requested style and the saved file's path. The values 0.8f and
        // false are the same for every result built here.
        ArtiStyleParamsResult paramsResult = new ArtiStyleParamsResult(style, file.getAbsolutePath(), 0.8f, false);
        postResult(paramsOrigin, paramsResult);
    }

    private void handleError(ArtiStyleParamsOrigin paramsOrigin, Throwable error) throws Exception {
        // All throwables collapse to -1, so the specific cause is kept only in the log.
        postError(paramsOrigin, -1);
        LogUtils.info(TAG, StringDecoder.decode("", "") + error);
    }

    private void postError(ArtiStyleParamsOrigin paramsOrigin, int errorCode) {
        // postValue allows posting from any thread, and observers get the value on the main
        // thread.
        errorLiveData.postValue(new Pair<>(paramsOrigin, ErrorCode.wrap(errorCode)));
    }

    private void postResult(ArtiStyleParamsOrigin paramsOrigin, ArtiStyleParamsResult paramsResult) {
        resultLiveData.postValue(new Pair<>(paramsOrigin, paramsResult));
    }

    private void cacheImageId(String photoPath, String imageId) {
        uploadedImageIds.put(photoPath, imageId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // The current request lives outside the composite, so cancelRequest disposes it
        // separately.
        disposables.dispose();
        cancelRequest();
    }

    //endregion Internal Helpers

}
