/*
 * Sends photo-processing requests to a server API and returns each reply as an RxJava Observable.
 * A lazily created shared instance holds a Retrofit proxy for PhotoToolApi. Each request method
 * checks its image string, builds the matching request bean from that string and any config, and
 * calls one API method; when the check fails it returns an Observable that only emits an error.
 * The process* methods pass a photo path through PathUtils.getUploadPath and hand the result to
 * the matching request method. reportResult sends its request and subscribes itself, so the caller
 * gets nothing back.
 */
package com.ai.photoart.fx.repository;

import android.text.TextUtils;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.api.PhotoToolApi;
import com.ai.photoart.fx.beans.ConvertCompressRequest;
import com.ai.photoart.fx.beans.PhotoToolRequest;
import com.ai.photoart.fx.beans.PhotoToolResponse;
import com.ai.photoart.fx.beans.RedrawConfig;
import com.ai.photoart.fx.beans.RedrawRequest;
import com.ai.photoart.fx.beans.RemoveObjectConfig;
import com.ai.photoart.fx.beans.RemoveObjectRequest;
import com.ai.photoart.fx.beans.SmartBeautyConfig;
import com.ai.photoart.fx.beans.SmartBeautyRequest;
import com.ai.photoart.fx.utils.PathUtils;
import com.quametix.common.http.RetrofitClient;
import com.quametix.common.http.beans.BaseResponse;
import com.quametix.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class PhotoRepository {
    /**
     * Set once by getInstance; the constructor is public as well, so code that calls it directly
     * gets a separate repository.
     */
    private static PhotoRepository instance;

    /**
     * Retrofit proxy that every network call in this class goes through.
     */
    private PhotoToolApi api;

    public PhotoRepository() {
        if (api == null) {
            // Built from the Retrofit instance held by the shared RetrofitClient.
            api = RetrofitClient.getInstance().getRetrofit().create(PhotoToolApi.class);
        }
    }

    public static PhotoRepository getInstance() {
        if (instance == null) {
            synchronized (PhotoRepository.class) {
                // The second null check, made under the class lock, means a thread that waited on
                // the lock reuses the repository the thread before it created.
                if (instance == null) {
                    instance = new PhotoRepository();
                }
            }
        }
        return instance;
    }

    public Observable<BaseResponse<PhotoToolResponse>> redraw(String imgBase64Str, RedrawConfig config) {
        // This error is the default result, so an empty image reaches subscribers as onError
        // rather than as an exception thrown here.
        Observable<BaseResponse<PhotoToolResponse>> observable = Observable.error(new Exception(StringDecoder.decode("", "")));
        // TextUtils.isEmpty is true for both null and "", so either value takes the logging
        // branch.
        if (TextUtils.isEmpty(imgBase64Str)) {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            RedrawRequest request = new RedrawRequest();
            request.setImage(imgBase64Str);
            // config is read only on this branch, so it must be non-null whenever the image is
            // non-empty.
            request.setGender(config.getGender());

            observable = api.redraw(StringDecoder.decode("", ""), request);
        }
        // Subscription and emission both run on the io scheduler, so subscribers that update views
        // must switch to the main thread themselves.
        return observable.observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse<PhotoToolResponse>> removeObject(String imgBase64Str, RemoveObjectConfig config) {
        Observable<BaseResponse<PhotoToolResponse>> observable = Observable.error(new Exception(StringDecoder.decode("", "")));
        if (TextUtils.isEmpty(imgBase64Str)) {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            RemoveObjectRequest request = new RemoveObjectRequest();
            request.setImage(imgBase64Str);
            // The mask file is read while the request is built, on the caller's thread, not later
            // when the Observable is subscribed.
            request.setMask(PathUtils.fileToBase64(config.getMaskPath()));
            observable = api.removeObjects(request);
        }

        return observable.observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse<PhotoToolResponse>> photoTool(String businessType, String imgBase64Str) {
        Observable<BaseResponse<PhotoToolResponse>> observable = Observable.error(new Exception(StringDecoder.decode("", "")));
        // Both arguments must be non-empty; if either is null or "", the default error Observable
        // is returned and no request is sent.
        if (TextUtils.isEmpty(businessType) || TextUtils.isEmpty(imgBase64Str)) {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            PhotoToolRequest request = new PhotoToolRequest();
            request.setImage(imgBase64Str);

            // The type is compared with four decoded constants in turn and the first match picks
            // the endpoint; for example, a type equal to the second constant calls api.upscale.
            // Calling equals on the constant means a null type cannot throw here.
            if (StringDecoder.decode("", "").equals(businessType)) {
                observable = api.enhance(request);
            } else if (StringDecoder.decode("", "").equals(businessType)) {
                observable = api.upscale(request);
            } else if (StringDecoder.decode("", "").equals(businessType)) {
                observable = api.removeCommonBackground(request);
            } else if (StringDecoder.decode("", "").equals(businessType)) {
                observable = api.colourize(request);
            } else {
                // A non-empty type that matches none of the four constants gives an error, so no
                // request goes out.
                observable = Observable.error(new Exception(StringDecoder.decode("", "")));
            }
        }

        return observable.observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse<PhotoToolResponse>> smartBeauty(String imgBase64Str, SmartBeautyConfig config) {
        Observable<BaseResponse<PhotoToolResponse>> observable = Observable.error(new Exception(StringDecoder.decode("", "")));
        if (TextUtils.isEmpty(imgBase64Str)) {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            SmartBeautyRequest request = new SmartBeautyRequest();
            request.setImage(imgBase64Str);
            // All four adjustment values are copied from config as they are, so config must be
            // non-null when the image is non-empty.
            request.setWhitening(config.getWhitening());
            request.setSmoothing(config.getSmoothing());
            request.setFaceLifting(config.getFaceLifting());
            request.setEyeEnlarging(config.getEyeEnlarging());

            observable = api.smartBeauty(request);
        }

        return observable.observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
    }

    /**
     * Report Request Result For Convert
     */
    public void reportResult(boolean isSuccess, boolean isUpdateFormat) {
        ConvertCompressRequest request = new ConvertCompressRequest();
        // Each flag picks one of two decoded strings, one for the status field and one for the tag
        // field.
        request.setRequest_status(StringDecoder.decode(
                isSuccess ? "" : "",
                isSuccess ? "" : ""));
        request.setTag(StringDecoder.decode(
                isUpdateFormat ? "" : "",
                isUpdateFormat ? "" : ""));
        // The request is sent at once because subscribe is called here. Passing an error handler
        // means a failed report is delivered to onReportError and is not raised as an unhandled
        // RxJava error.
        api.convertCompress(request).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(PhotoRepository::onResponse, PhotoRepository::onReportError);
    }

    private static void onResponse(BaseResponse resp) throws Exception {
    }

    private static void onReportError(Throwable throwable) throws Exception {
    }

    // The tool screens pass the photo's path: it is sent as the base64 picture the API takes

    public Observable<BaseResponse<PhotoToolResponse>> processRestore(String businessType, String photoPath) {
        // businessType passes through unchanged, so photoTool makes the same four-way endpoint
        // choice. The result of getUploadPath is what gets checked for emptiness.
        return photoTool(businessType, PathUtils.getUploadPath(photoPath));
    }

    public Observable<BaseResponse<PhotoToolResponse>> processSmartBeauty(String photoPath, SmartBeautyConfig config) {
        // If getUploadPath returns null or "", smartBeauty returns its default error Observable.
        return smartBeauty(PathUtils.getUploadPath(photoPath), config);
    }

    public Observable<BaseResponse<PhotoToolResponse>> processRemoveObject(String photoPath, RemoveObjectConfig config) {
        // The mask still comes from config, so only the main image is taken from the path.
        return removeObject(PathUtils.getUploadPath(photoPath), config);
    }

    public Observable<BaseResponse<PhotoToolResponse>> processRedraw(String photoPath, RedrawConfig config) {
        // Only the gender in config is used by redraw.
        return redraw(PathUtils.getUploadPath(photoPath), config);
    }
}
