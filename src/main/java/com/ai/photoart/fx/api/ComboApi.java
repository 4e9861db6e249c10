/*
 * Retrofit endpoints for the combo flow, each returning the raw Retrofit Response with a String
 * body so callers can read the status and headers as well as the text.
 */
package com.ai.photoart.fx.api;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ComboApi {

    @POST("/upload")
    Observable<Response<String>> uploadImage();

    @GET("/effect/apply-combo")
    Observable<Response<String>> applyCombo(@Query("docId") String docId,
                                      @Query("images[]") String imageName,
                                      @Query("_csrf") String token);
}
