/*
 * Exercises PhotoApiRepository's two server calls against a local image server that is started
 * once for the class. The upload returns an image id, a skin tone and a gender. The style request
 * sends those back and returns a base64 picture. Each test first swaps the repository's private
 * apiService for a plain Retrofit client, so requests go out unsigned. The style call only
 * resolves after BusinessStyleStore holds the requested business type, so the catalogue is filled
 * before generatePhotoStyle runs. Failures show up either as a non-success response or as an
 * Observable error read through materialize.
 */
package com.ai.photoart.fx.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ai.photoart.fx.api.ImageApi;
import com.ai.photoart.fx.beans.ArtiStyleBusiness;
import com.ai.photoart.fx.beans.PhotoStyleResponse;
import com.ai.photoart.fx.beans.UploadImageResponse;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.ui.photo.basic.BusinessStyleStore;
import com.ai.photoart.fx.utils.PathUtils;
import com.quametix.common.http.beans.BaseResponse;

import imageserver.ImageServer;
import io.reactivex.Observable;
import network.HttpConfig;
import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Upload and style requests of PhotoApiRepository (the generate screen's calls) against the image-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoApiRepositoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once, before the first test sends any request.
        ImageServer.start();
    }

    /**
     * The repository with its API on a client without the signing interceptor: with the hidden (empty)
     * JWT key the app's own client refuses every request (PhotoRepositoryTest.appClientRefusesWithHiddenKey).
     */
    private static PhotoApiRepository unsignedRepository() throws Exception {
        PhotoApiRepository repository = new PhotoApiRepository();
        // The field is replaced by name through reflection, so renaming apiService in
        // PhotoApiRepository makes this helper throw NoSuchFieldException.
        Field api = PhotoApiRepository.class.getDeclaredField("apiService");
        api.setAccessible(true);
        // The call adapter is needed because ImageApi returns Observables, and Gson reads the JSON
        // bodies. Only the OkHttpClient differs from the app's setup: it is a bare client with no
        // interceptors.
        api.set(repository, new Retrofit.Builder().baseUrl(HttpConfig.getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient()).build().create(ImageApi.class));
        return repository;
    }

    /** A 64x64 grey JPEG with a red square in the middle. */
    private static String picture() throws Exception {
        // Each draw uses a new Canvas over the same bitmap. The square spans 16..48, so pixel
        // (32,32) starts pure red, which is what the grayscale check later relies on.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.GRAY);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        new Canvas(bitmap).drawRect(16, 16, 48, 48, paint);
        File file = File.createTempFile("face", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    private static Throwable error(Observable<?> call) {
        // materialize turns the first event into a Notification, and getError is null for an
        // onNext. A non-null result therefore means the Observable failed before emitting any
        // response.
        return call.materialize().blockingFirst().getError();
    }

    @Test
    public void uploadedPictureComesBackInTheRequestedStyle() throws Exception {
        PhotoApiRepository repository = unsignedRepository();
        // as ArtiStyleViewModel.generate: upload the compressed picture, then style it by its id
        BaseResponse<UploadImageResponse> upload = repository.uploadImage(PathUtils.getCompressedPath(picture()))
                .blockingFirst();
        // The server's own message is the failure text, so a rejected upload shows its reason.
        assertTrue(upload.getMsg(), upload.isSuccess());
        UploadImageResponse face = upload.getData();
        // The image id is what the style call needs. Skin tone and gender from the same response
        // are passed back unchanged.
        assertFalse(face.getImage_id().isEmpty());

        ArtiStyleBusiness business = new ArtiStyleBusiness();
        business.setBusinessType("cartoon");
        business.setUrlPath("v1/api/style/cartoon");
        // The store is replaced with a single cartoon entry whose urlPath names the endpoint.
        // Business types missing from this list make generatePhotoStyle fail, as the last check in
        // this test shows.
        BusinessStyleStore.getInstance().setBusinesses(new ArrayList<>(Collections.singletonList(business)));

        // Grayscale is the style asked of the server, which is why the centre pixel is expected to
        // lose its red below.
        BaseResponse<PhotoStyleResponse> styled = repository.generatePhotoStyle("cartoon", "grayscale",
                face.getSkin_tone(), face.getGender(), false, face.getImage_id()).blockingFirst();
        // Code 0 is what this test treats as success from the server.
        assertEquals(styled.getMsg(), 0, styled.getCode());
        Bitmap result = ImageUtils.base64ToBitmap(styled.getData().getImage());
        assertNotNull(result);
        // Width 64 shows that the styled picture keeps the size of the 64x64 picture that was
        // uploaded.
        assertEquals(64, result.getWidth());
        // Grey has near-equal channels, and the margin of 12 absorbs JPEG error. A pixel left pure
        // red would give differences of 255 and fail.
        int centre = result.getPixel(32, 32);
        // the red square is now grey
        assertTrue(Integer.toHexString(centre), Math.abs(Color.red(centre) - Color.green(centre)) < 12
                && Math.abs(Color.red(centre) - Color.blue(centre)) < 12);

        // an id the server never gave out: the server's error code comes back to the caller
        BaseResponse<PhotoStyleResponse> unknown = repository.generatePhotoStyle("cartoon", "grayscale",
                face.getSkin_tone(), face.getGender(), false, "no-such-id").blockingFirst();
        // The call still emits a response rather than an error, so the server's refusal is read
        // from isSuccess.
        assertFalse(unknown.isSuccess());
        // a business the catalogue does not hold: the repository's own error, nothing is sent
        assertNotNull(error(repository.generatePhotoStyle("unknown", "grayscale",
                face.getSkin_tone(), face.getGender(), false, face.getImage_id())));
    }

    @Test
    public void emptyOrUndecodableUploadTakesTheErrorPath() throws Exception {
        // The two failures take different shapes. A missing file makes uploadImage emit an error
        // and nothing is sent. The second call passes a base64 string straight to uploadImage,
        // skipping compression, so it does reach the server and comes back as a non-success
        // response.
        PhotoApiRepository repository = unsignedRepository();
        // nothing to upload (a missing file compresses to nothing): the repository's own error
        assertNotNull(error(repository.uploadImage(PathUtils.getCompressedPath("/no/such.jpg"))));
        // base64 that is no picture: the server answers with an error code
        assertFalse(repository.uploadImage("bm90IGFuIGltYWdl").blockingFirst().isSuccess());
    }
}
