/*
 * Retrofit endpoints for single-image tools: colourising, enhancing, format conversion and
 * compression, object removal, redrawing, beauty retouching, background removal and upscaling.
 * Most share PhotoToolResponse as the payload inside BaseResponse, and several take the same
 * PhotoToolRequest body.
 */
package com.ai.photoart.fx.api;

import com.ai.photoart.fx.beans.ConvertCompressRequest;
import com.ai.photoart.fx.beans.PhotoToolRequest;
import com.ai.photoart.fx.beans.PhotoToolResponse;
import com.ai.photoart.fx.beans.RedrawRequest;
import com.ai.photoart.fx.beans.RemoveObjectRequest;
import com.ai.photoart.fx.beans.SmartBeautyRequest;
import com.quametix.common.http.beans.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PhotoToolApi {

    @POST("/v1/api/extra/colourize")
    Observable<BaseResponse<PhotoToolResponse>> colourize(@Body PhotoToolRequest request);

    @POST("/v1/api/extra/enhance")
    Observable<BaseResponse<PhotoToolResponse>> enhance(@Body PhotoToolRequest request);

    /**
     * The payload is declared as Object, so callers get no typed result and must inspect whatever
     * the converter produced.
     */
    @POST("/v1/api/extra/convert_compress")
    Observable<BaseResponse<Object>> convertCompress(@Body ConvertCompressRequest request);

    @POST("/v1/api/extra/remove_objects")
    Observable<BaseResponse<PhotoToolResponse>> removeObjects(@Body RemoveObjectRequest request);

    /**
     * business_type is substituted unescaped, so it picks the redraw variant at run time and may
     * contain slashes.
     */
    @POST(" /v1/api/ai_img2img/{business_type}")
    Observable<BaseResponse<PhotoToolResponse>> redraw(@Path(value = "business_type", encoded = true) String businessType,
                                                 @Body RedrawRequest request);

    @POST("/v1/api/extra/smart_beauty")
    Observable<BaseResponse<PhotoToolResponse>> smartBeauty(@Body SmartBeautyRequest request);

    @POST("/v1/api/extra/remove_common_background")
    Observable<BaseResponse<PhotoToolResponse>> removeCommonBackground(@Body PhotoToolRequest request);

    @POST("/v1/api/extra/upscaler")
    Observable<BaseResponse<PhotoToolResponse>> upscale(@Body PhotoToolRequest request);
}
