package com.ai.photoart.fx.api;

import io.reactivex.b0_2;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ComboApi {

    @POST("/upload")
    b0_2<Response<String>> uploadImage();

    @GET("/effect/apply-combo")
    b0_2<Response<String>> applyCombo(@Query("docId") String docId,
                                      @Query("images[]") String imageName,
                                      @Query("_csrf") String token);
}
