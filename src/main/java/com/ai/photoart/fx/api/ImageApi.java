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

import io.reactivex.b0_2;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ImageApi {

    @POST("/v1/api/img/upload")
    b0_2<BaseResponse<UploadImageResponse>> uploadImage(@Body UploadImageRequest request);

    @POST("/v1/api/extra/inpaint")
    b0_2<BaseResponse<RemoveWatermarkResponse>> removeWatermark(@Body RemoveWatermarkRequest request);

    @POST("/{path}")
    b0_2<BaseResponse<PhotoStyleResponse>> applyPhotoStyle(@Path(value = "path", encoded = true) String styleId,
                                                           @Body PhotoStyleRequest request);

    @POST("/{path}")
    b0_2<BaseResponse<PhotoStyleResponse>> applyArtiStyle(@Path(value = "path", encoded = true) String styleId,
                                                          @Body ArtiStyleRequest request);

    @POST("/v1/api/ai_img/ai_avatar")
    b0_2<BaseResponse<AiAvatarResponse>> generateAiAvatar(@Body AiAvatarRequest request);
}
