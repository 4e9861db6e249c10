/*
 * Builds requests for the image server and returns each call as an RxJava Observable that
 * subscribes and emits on the IO scheduler. Every public method first checks its required inputs.
 * When one is missing, it logs a debug message and returns an Observable that fails with an
 * exception, and no network call is made. The style calls choose their URL path from a business
 * lookup. When the lookup finds nothing, the multi-face and single-image calls report the miss to
 * analytics and build a path from the business type. Images are uploaded as Base64 strings.
 */
package com.ai.photoart.fx.repository;

import android.text.TextUtils;

import com.ai.photoart.effects.App;
import com.ai.photoart.fx.api.ImageApi;
import com.ai.photoart.fx.beans.AiAvatarRequest;
import com.ai.photoart.fx.beans.AiAvatarResponse;
import com.ai.photoart.fx.beans.ArtiStyleBusiness;
import com.ai.photoart.fx.beans.ArtiStyleRequest;
import com.ai.photoart.fx.beans.PhotoBean;
import com.ai.photoart.fx.beans.PhotoStyleBusiness;
import com.ai.photoart.fx.beans.PhotoStyleRequest;
import com.ai.photoart.fx.beans.PhotoStyleResponse;
import com.ai.photoart.fx.beans.RemoveWatermarkRequest;
import com.ai.photoart.fx.beans.RemoveWatermarkResponse;
import com.ai.photoart.fx.beans.UploadImageRequest;
import com.ai.photoart.fx.beans.UploadImageResponse;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.ui.photo.basic.BusinessStyleStore;
import com.ai.photoart.fx.ui.photo.basic.PhotoStyleRepository;
import com.quametix.common.http.RetrofitClient;
import com.quametix.common.http.beans.BaseResponse;
import com.quametix.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PhotoApiRepository {

    // Singleton instance
    private static PhotoApiRepository instance;

    /**
     * Retrofit proxy for ImageApi, through which every request is sent.
     */
    private ImageApi apiService;

    /**
     * The constructor is public, so callers can create instances besides the singleton. The field
     * starts null, so each new instance asks the shared Retrofit client for its own ImageApi
     * proxy.
     */
    public PhotoApiRepository() {
        if (null == apiService) {
            apiService = RetrofitClient.getInstance()
                    .getRetrofit()
                    .create(ImageApi.class);
        }
    }

    /**
     * Double-checked locking: the inner null test keeps two threads that passed the outer test
     * from both creating an instance.
     */
    public static PhotoApiRepository getInstance() {
        if (null == instance) {
            synchronized (PhotoApiRepository.class) {
                if (null == instance) {
                    instance = new PhotoApiRepository();
                }
            }
        }

        return instance;
    }

    /**
     * Gender, skin tone, style type and image id are all required, while extraData may be empty or
     * null and is sent as given. For example, an empty imageId returns an error Observable and no
     * request is sent.
     */
    public Observable<BaseResponse<AiAvatarResponse>> generateAiAvatar(String gender,
                                                               String skinTone,
                                                               String styleType,
                                                               String extraData,
                                                               String imageId) {
        Observable<BaseResponse<AiAvatarResponse>> observable;
        if (TextUtils.isEmpty(gender)
                || TextUtils.isEmpty(skinTone)
                || TextUtils.isEmpty(styleType)
                || TextUtils.isEmpty(imageId)) {
            LogUtils.debug(StringDecoder.decode("", "")
                    , StringDecoder.decode("", ""));
            observable = Observable.error(new Exception(StringDecoder.decode("", "")));
        } else {
            AiAvatarRequest request = new AiAvatarRequest();
            request.setImage_id(imageId);
            request.setGender(gender);
            request.setSkin_tone(skinTone);
            request.setStyle_type(styleType);
            request.setExtra_data(extraData);

            observable = apiService.generateAiAvatar(request);
        }
        // Subscription and delivery both happen on the IO scheduler. Subscribers that touch UI
        // must move to the main thread themselves.
        return observable.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }


    /**
     * The business must exist in BusinessStyleStore, and there is no fallback path here. An
     * unknown businessType therefore fails the same way as an empty styleId, skin tone, gender or
     * image id.
     */
    public Observable<BaseResponse<PhotoStyleResponse>> generatePhotoStyle(String businessType,
                                                                 String styleId,
                                                                 String skinTone,
                                                                 String gender,
                                                                 boolean isAvatar,
                                                                 String imageId) {
        Observable<BaseResponse<PhotoStyleResponse>> observable;
        ArtiStyleBusiness business = BusinessStyleStore.getInstance().findBusiness(businessType);
        if (business != null
                && !TextUtils.isEmpty(styleId)
                && !TextUtils.isEmpty(skinTone)
                && !TextUtils.isEmpty(gender)
                && !TextUtils.isEmpty(imageId)) {
            ArtiStyleRequest request = new ArtiStyleRequest();
            request.setImage_id(imageId);
            request.setGender(gender);
            request.setSkin_tone(skinTone);
            request.setStyle_id(styleId);
            request.setIs_avator(isAvatar);
            // The step field carries the app's launch count.
            request.setStep(App.launchCount);
            // The business supplies the URL path, so different businesses reach different
            // endpoints with the same request body.
            observable = apiService.applyArtiStyle(business.getUrlPath(), request);
        } else {
            LogUtils.debug(StringDecoder.decode("", "")
                    , StringDecoder.decode("", ""));
            observable = Observable.error(new Exception(StringDecoder.decode("", "")));
        }
        return observable.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Applies a style to one or more faces and needs a non-empty businessType, a non-empty styleId
     * and a non-empty photo list. The API type decides whether every photo or only the first one
     * is sent.
     */
    public Observable<BaseResponse<PhotoStyleResponse>> generateMultiFaceStyle(String businessType,
                                                                 String styleId,
                                                                 List<PhotoBean> photoBeanList) {
        Observable<BaseResponse<PhotoStyleResponse>> observable;
        if (TextUtils.isEmpty(businessType)
                || TextUtils.isEmpty(styleId)
                || photoBeanList == null
                || photoBeanList.isEmpty()) {
            LogUtils.debug(StringDecoder.decode("", "")
                    , StringDecoder.decode("", ""));
            observable = Observable.error(new Exception(StringDecoder.decode("", "")));
        } else {
            // A null result is not an error here; the branch below builds the path and API type
            // from businessType itself.
            PhotoStyleBusiness business = PhotoStyleRepository.getInstance().findBusiness(businessType);

            int apiType;
            String urlPath;
            if (null != business) {
                apiType = business.getApiType();
                urlPath = business.getUrlPath();
            } else {
                // Reports the unknown business type to analytics before falling back.
                AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        businessType);

                // A type starting with the checked prefix gets API type 1 under one base path, and
                // any other type gets API type 0 under another. In both cases the path ends with
                // businessType itself.
                if (businessType.startsWith(StringDecoder.decode("", ""))) {
                    urlPath = StringDecoder.decode("", "") + businessType;
                    apiType = 1;
                } else {
                    urlPath = StringDecoder.decode("", "") + businessType;
                    apiType = 0;
                }
            }

            PhotoStyleRequest request = new PhotoStyleRequest();
            request.setStyle_id(styleId);
            // API type 1 takes every face, the others only the first image
            if (apiType != 1) {
                // Only the first photo's image id is sent for these API types. For example, three
                // photos with apiType 0 send just the id of photoBeanList.get(0), and the other
                // two are ignored.
                request.setImage_id(photoBeanList.get(0).getImageId());
            } else {
                // Each photo becomes a FacePicBean that pairs its image id with its pos, in list
                // order.
                ArrayList<PhotoStyleRequest.FacePicBean> dataList = new ArrayList<>();
                for(PhotoBean photoBean : photoBeanList){
                    dataList.add(new PhotoStyleRequest.FacePicBean(photoBean.getImageId(), photoBean.getPos()));
                }
                request.setFace_pic_list(dataList);
            }

            observable = apiService.applyPhotoStyle(urlPath, request);
        }
        return observable.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Sends a single image id with a style. The business comes from BusinessStyleStore, and only
     * its URL path is used. When the business is unknown, the miss is reported and a path is built
     * from businessType.
     */
    public Observable<BaseResponse<PhotoStyleResponse>> generateSingleImageStyle(String businessType,
                                                                  String styleId,
                                                                  String imageId) {
        Observable<BaseResponse<PhotoStyleResponse>> observable;
        if (TextUtils.isEmpty(businessType)
                || TextUtils.isEmpty(styleId)
                || TextUtils.isEmpty(imageId)) {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            observable = Observable.error(new Exception(StringDecoder.decode("", "")));
        } else {
            String urlPath;
            ArtiStyleBusiness business = BusinessStyleStore.getInstance().findBusiness(businessType);
            if (null != business) {
                urlPath = business.getUrlPath();
            } else {
                AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), businessType);
                urlPath = StringDecoder.decode("", "") + businessType;
            }

            PhotoStyleRequest request = new PhotoStyleRequest();
            request.setStyle_id(styleId);
            request.setImage_id(imageId);

            observable = apiService.applyPhotoStyle(urlPath, request);
        }
        return observable.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }



    /**
     * Uploads without asking the server to detect a face.
     */
    public Observable<BaseResponse<UploadImageResponse>> uploadImage(String imgBase64Str) {
        return uploadImageWithFaceDetect(imgBase64Str, false);
    }

    /**
     * The error Observable is made up front as the default and is replaced only for a non-empty
     * string. An empty or null image therefore logs a message and returns that error.
     */
    public Observable<BaseResponse<UploadImageResponse>> uploadImageWithFaceDetect(String imgBase64Str, boolean needDetectFace) {
        Observable<BaseResponse<UploadImageResponse>> observable = Observable.error(new Exception(StringDecoder.decode("", "")));
        if (TextUtils.isEmpty(imgBase64Str)) {
            LogUtils.debug(StringDecoder.decode("", "")
                    , StringDecoder.decode("", ""));
        } else {
            UploadImageRequest request = new UploadImageRequest();
            request.setImage(imgBase64Str);
            // needDetectFace is sent as the is_face_detect flag.
            request.setIs_face_detect(needDetectFace);
            observable = apiService.uploadImage(request);
        }

        return observable.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Only styleId and the Base64 image are required; businessType is not checked and is sent as
     * given, even if empty or null.
     */
    public Observable<BaseResponse<RemoveWatermarkResponse>> removeWatermark(String businessType, String styleId, String imgBase64Str) {
        Observable<BaseResponse<RemoveWatermarkResponse>> observable = Observable.error(new Exception(StringDecoder.decode("", "")));
        if (TextUtils.isEmpty(styleId) || TextUtils.isEmpty(imgBase64Str)) {
            LogUtils.debug(StringDecoder.decode("", "")
                    , StringDecoder.decode("", ""));

        } else {
            RemoveWatermarkRequest request=new RemoveWatermarkRequest();
            request.setBusiness_type(businessType);
            request.setStyle_id(styleId);
            request.setImage(imgBase64Str);
            observable = apiService.removeWatermark(request);
        }

        return observable.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

}
