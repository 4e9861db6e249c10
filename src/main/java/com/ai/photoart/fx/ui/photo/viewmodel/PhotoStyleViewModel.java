/*
 * Turns user photos into a styled image or video and reports the outcome through two LiveData
 * streams, one for results and one for error codes. processPhotos uploads each photo or reuses an
 * id cached by path, waits for all uploads, and asks the repository to generate the style. It then
 * either saves a returned base64 image or hands a video URL to DownloadCallback, which reports
 * back through postResult and postError. requestStyleForImage takes a shorter route through
 * RemoveWatermarkApi and classifies the returned file by its extension. Both flows keep their
 * subscription in the single disposable field, which cancelRequest and onCleared dispose.
 */
package com.ai.photoart.fx.ui.photo.viewmodel;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ai.photoart.effects.App;
import com.ai.photoart.fx.api.RemoveWatermarkApi;
import com.ai.photoart.fx.beans.ErrorCode;
import com.ai.photoart.fx.beans.FacemeStyle;
import com.ai.photoart.fx.beans.ImageMimeType;
import com.ai.photoart.fx.beans.PhotoBean;
import com.ai.photoart.fx.beans.PhotoStyleParamsResult;
import com.ai.photoart.fx.beans.PhotoStyleResponse;
import com.ai.photoart.fx.beans.UploadImageResponse;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.common.utils.MediaFiles;
import com.ai.photoart.fx.repository.PhotoApiRepository;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.utils.PathUtils;
import com.quametix.common.http.beans.BaseResponse;
import com.quametix.common.http.download.FileDownloader;
import com.quametix.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.ObservableSource;
import com.quametix.common.utils.RxSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoStyleViewModel extends ViewModel {
    private static final String TAG = StringDecoder.decode("", "");
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the subscription of the most recent request; each of the two request methods
     * overwrites it, and this is the only subscription cancelRequest stops.
     */
    private Disposable disposable;
    private final MutableLiveData<Pair<FacemeStyle, PhotoStyleParamsResult>> resultLiveData = new MutableLiveData<>();
    private final MutableLiveData<Pair<FacemeStyle, ErrorCode>> errorLiveData = new MutableLiveData<>();
    /**
     * Maps an original photo path to the image id the server returned for it, so a photo already
     * uploaded by this model is not sent again.
     */
    private final HashMap<String, String> imageIdCache = new HashMap<>();
    private final PhotoApiRepository repository = PhotoApiRepository.getInstance();

    public void cancelRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
        cancelRequest();
    }

    public MutableLiveData<Pair<FacemeStyle, PhotoStyleParamsResult>> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<Pair<FacemeStyle, ErrorCode>> getErrorLiveData() {
        return errorLiveData;
    }

    public void processPhotos(FacemeStyle photoStyle, List<PhotoBean> photoBeanList) {
        String templateStyleId = photoStyle.getStyleId();
        String templateName = photoStyle.getStyleName();
        LogUtils.info(TAG, StringDecoder.decode("", "") + templateName);
        LogUtils.info(TAG, StringDecoder.decode("", "") + templateStyleId);
        // A null or empty list is reported as error -1 without touching any earlier request.
        if (photoBeanList == null) {
            postError(photoStyle, -1);
            return;
        }
        if (photoBeanList.isEmpty()) {
            postError(photoStyle, -1);
            return;
        }
        // Stops the earlier subscription so an older result can't be posted while this request
        // runs.
        cancelRequest();
        // Reuse cached image ids, upload the other photos, then request the style for all of them
        List<Observable<PhotoBean>> observables = new ArrayList<>();
        for (PhotoBean pathItem : photoBeanList) {
            String path = pathItem.getPhotoPath();
            String caches = getCachedImageId(path);
            Observable<PhotoBean> observable;
            // Cached ids are attached right away and emitted as is. Other photos go through an
            // upload of the PathUtils.getUploadPath file, while the cache stays keyed by the
            // original path.
            if (!TextUtils.isEmpty(caches)) {
                pathItem.setImageId(caches);
                observable = Observable.just(pathItem);
            } else {
                String tempPath = PathUtils.getUploadPath(path);
                observable = repository.uploadImage(tempPath).map(
                        baseResponse -> onImageUploaded(path, pathItem, baseResponse)
                );
            }
            observables.add(observable);
        }
        // zip waits until each per-photo observable has emitted once and combines them in list
        // order, so the style request sees the photos in the order given; an error from any upload
        // ends the chain in handleStyleError.
        disposable = Observable.zip(
                observables, PhotoStyleViewModel::toPhotoBeans
        ).flatMap(
                photoBeans -> createStyleRequest(photoStyle, templateStyleId, photoBeans)
        ).compose(
                RxSchedulers.applySchedulers()
        ).subscribe(
                baseResponse -> handleStyleResponse(photoStyle, photoBeanList, baseResponse),
                error -> handleStyleError(photoStyle, error)
        );
    }

    /**
     * A failed or empty upload response is only logged; the bean still flows on with whatever id
     * it already had, so the style request is sent anyway.
     */
    private PhotoBean onImageUploaded(String path, PhotoBean pathItem, BaseResponse<UploadImageResponse> baseResponse) throws Exception {
        if (baseResponse != null && baseResponse.isSuccess() && baseResponse.getData() != null) {
            String imageId = baseResponse.getData().getImage_id();
            LogUtils.info(TAG, StringDecoder.decode("", "") + imageId);
            cacheImageId(path, imageId);
            pathItem.setImageId(imageId);
        } else {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        }
        return pathItem;
    }

    /**
     * zip hands over an Object array, and each element is the PhotoBean emitted by the matching
     * observable.
     */
    private static ArrayList<PhotoBean> toPhotoBeans(Object[] objects) throws Exception {
        ArrayList<PhotoBean> photoBeans = new ArrayList<>();
        for (Object object : objects) {
            photoBeans.add((PhotoBean) object);
        }
        return photoBeans;
    }

    private ObservableSource<BaseResponse<PhotoStyleResponse>> createStyleRequest(
            FacemeStyle photoStyle, String templateStyleId, ArrayList<PhotoBean> photoBeans) throws Exception {
        // The business type comes from the style itself, while the template id is the one captured
        // when processPhotos started.
        String businessType = photoStyle.getBusinessType();
        return repository.generateMultiFaceStyle(businessType, templateStyleId, photoBeans);
    }

    /**
     * Checks run in order: a null response or null data gives -1, and an unsuccessful response
     * passes the server code through. Only after these pass is each photo path recorded with
     * SettingsManager.
     */
    private void handleStyleResponse(FacemeStyle style,
                                     @SuppressWarnings("rawtypes") List photoBeans,
                                     BaseResponse<PhotoStyleResponse> styleResponse) throws Exception {
        if (styleResponse == null) {
            postError(style, -1);
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            return;
        }
        if (!styleResponse.isSuccess()) {
            postError(style, styleResponse.getCode());
            LogUtils.info(TAG, StringDecoder.decode("", "")
                    + styleResponse.getCode());
            return;
        }
        if (styleResponse.getData() == null) {
            postError(style, -1);
            return;
        }
        for (PhotoBean photoBean : (List<PhotoBean>)photoBeans) {
            SettingsManager.getInstance().onFacePath(App.context(), photoBean.getPhotoPath());
        }
        String videoUrl = styleResponse.getData().getVideo_url();
        String imgBase64 = styleResponse.getData().getImage();
        // A video URL takes priority over image data. The download runs asynchronously and
        // DownloadCallback posts its outcome, so nothing is posted here for that branch.
        if (!TextUtils.isEmpty(videoUrl)) {
            // The name uses the current time in milliseconds, so each download normally gets its
            // own file in the album directory.
            String videoPath = new File(MediaFiles.getAlbumDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + StringDecoder.decode("", "")).getPath();
            FileDownloader.download(videoUrl, videoPath, new DownloadCallback(this, style, videoPath));
        } else if (!TextUtils.isEmpty(imgBase64)) {
            ImageMimeType imageMimeType = ImageUtils.getBase64MimeType(imgBase64);
            LogUtils.info(TAG, StringDecoder.decode("", "") + imageMimeType);
            Bitmap bitmap = ImageUtils.base64ToBitmap(imgBase64);
            if (bitmap == null) {
                postError(style, -1);
                return;
            }
            // Width over height, e.g. a 1024x1536 bitmap gives about 0.667.
            float ratio = bitmap.getWidth() * 1.0f / (bitmap.getHeight() * 1.0f);
            File file = MediaFiles.saveBitmap(bitmap, imageMimeType);
            if (file == null) {
                postError(style, -1);
                return;
            }
            PhotoStyleParamsResult paramsResult = new PhotoStyleParamsResult(style, file.getAbsolutePath(), ratio, false);
            postResult(style, paramsResult);
        } else {
            postError(style, -1);
            LogUtils.info(TAG, StringDecoder.decode("", "")
                    + styleResponse.getCode());
        }
    }

    private void handleStyleError(FacemeStyle style, Throwable error) throws Exception {
        postError(style, -1);
        LogUtils.info(TAG, StringDecoder.decode("", "") + error);
    }

    /**
     * A null style returns without posting anything, so observers get neither a result nor an
     * error.
     */
    public void requestStyleForImage(FacemeStyle photoStyle, String imagePath) {
        if (photoStyle == null) {
            return;
        }
        String comboId = photoStyle.getComboId();
        String businessType = photoStyle.getBusinessType();
        String styleId = photoStyle.getStyleId();
        disposable = RemoveWatermarkApi.getInstance().removeWatermark(
                 comboId, imagePath, businessType, styleId
        ).compose(RxSchedulers.applySchedulers()).subscribe(
                resultPath -> handleResultPath(photoStyle, resultPath),
                error -> handlePathError(photoStyle, error)
        );
    }

    private void handleResultPath(FacemeStyle style, String resultPath) throws Exception {
        PhotoStyleParamsResult paramsResult;
        if (TextUtils.isEmpty(resultPath)) {
            postError(style, -1);
        } else {
            // When the path has no separator, lastIndexOf gives -1 and the whole path becomes the
            // suffix.
            String suffix = resultPath.substring(resultPath.lastIndexOf(StringDecoder.decode("", "")) + 1);
            // A suffix matching the decoded extension, ignoring case, is handled as video and
            // measured the same way as in DownloadCallback, with 1.0 kept if the metadata can't be
            // read.
            if (StringDecoder.decode("", "").equalsIgnoreCase(suffix)) {
                float ratio = 1.0f;
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(resultPath);
                    ratio = Integer.parseInt(mediaMetadataRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) * 1.0f
                            / Integer.parseInt(mediaMetadataRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paramsResult = new PhotoStyleParamsResult(style, resultPath, ratio, true);
                postResult(style, paramsResult);
            } else {
                Pair<Integer, Integer> sizePair = ImageUtils.getImageSize(resultPath);
                // The ratio is the pair's first value divided by its second, and the result is
                // flagged false.
                float ratio = sizePair.first * 1.0f / sizePair.second;
                paramsResult = new PhotoStyleParamsResult(style, resultPath, ratio, false);
                postResult(style, paramsResult);
            }
        }
    }

    /**
     * Every failure here becomes error -1, whatever the throwable.
     */
    private void handlePathError(FacemeStyle style, Throwable throwable) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("", ""));
        sb.append(throwable.getMessage());
        postError(style, -1);
    }

    /**
     * Package-private so DownloadCallback can report; postValue lets it be called from the network
     * callback thread as well as the main thread.
     */
    final void postError(FacemeStyle photoStyle, int errorCode) {
        errorLiveData.postValue(new Pair<>(photoStyle, ErrorCode.wrap(errorCode)));
    }

    final void postResult(FacemeStyle photoStyle, PhotoStyleParamsResult result) {
        resultLiveData.postValue(new Pair<>(photoStyle, result));
    }

    private void cacheImageId(String imagePath, String imageId) {
        imageIdCache.put(imagePath, imageId);
    }

    /**
     * Returns null for a path with no successful upload in this model, which processPhotos treats
     * as not cached.
     */
    public String getCachedImageId(String imagePath) {
        return imageIdCache.get(imagePath);
    }
}
