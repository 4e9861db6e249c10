/*
 * Retrofit endpoints for image upload, watermark removal, styling and avatar generation. Each
 * wraps its typed payload in BaseResponse and is emitted as an RxJava Observable.
 */
package com.ai.photoart.fx.api;

import com.ai.photoart.fx.beans.AiAvatarRequest;
import com.ai.photoart.fx.beans.AiAvatarResponse;
import com.ai.photoart.fx.beans.ArtiStyleRequest;
import com.ai.photoart.fx.beans.PhotoStyleRequest;
import com.ai.photoart.fx.beans.PhotoStyleResponse;
import com.ai.photoart.fx.beans.RemoveWatermarkRequest;
import com.ai.photoart.fx.beans.RemoveWatermarkResponse;
import com.ai.photoart.fx.beans.UploadImageRequest;
import com.ai.photoart.fx.beans.UploadImageResponse;
import com.quametix.common.http.beans.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ImageApi {

    @POST("/v1/api/img/upload")
    Observable<BaseResponse<UploadImageResponse>> uploadImage(@Body UploadImageRequest request);

    @POST("/v1/api/extra/inpaint")
    Observable<BaseResponse<RemoveWatermarkResponse>> removeWatermark(@Body RemoveWatermarkRequest request);

    /**
     * The {path} value is inserted unescaped, so a value such as "v1/api/style" produces the
     * multi-segment URL "/v1/api/style" and the caller chooses the endpoint at run time.
     */
    @POST("/{path}")
    Observable<BaseResponse<PhotoStyleResponse>> applyPhotoStyle(@Path(value = "path", encoded = true) String urlPath,
                                                           @Body PhotoStyleRequest request);

    /**
     * Shares the URL template and response type of applyPhotoStyle; only the request body type
     * differs.
     */
    @POST("/{path}")
    Observable<BaseResponse<PhotoStyleResponse>> applyArtiStyle(@Path(value = "path", encoded = true) String urlPath,
                                                          @Body ArtiStyleRequest request);

    @POST("/v1/api/ai_img/ai_avatar")
    Observable<BaseResponse<AiAvatarResponse>> generateAiAvatar(@Body AiAvatarRequest request);
}
