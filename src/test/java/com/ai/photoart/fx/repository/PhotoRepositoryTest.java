/*
 * Drives the photo tools of PhotoRepository against a local image server that the @BeforeClass
 * hook starts once, before any test runs, and checks both the pictures that come back and the
 * error paths. Each test builds small JPEG inputs with picture(), calls a repository method that
 * returns an RxJava Observable, and blocks on its first item. result() then requires a response
 * code of 0 and decodes the Base64 image into a Bitmap. unsignedRepository() swaps the
 * repository's private api field for a Retrofit client on a plain OkHttpClient, while
 * appClientRefusesWithHiddenKey uses the repository exactly as constructed.
 */
package com.ai.photoart.fx.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ai.photoart.fx.api.PhotoToolApi;
import com.ai.photoart.fx.beans.PhotoToolResponse;
import com.ai.photoart.fx.beans.RedrawConfig;
import com.ai.photoart.fx.beans.RemoveObjectConfig;
import com.ai.photoart.fx.beans.SmartBeautyConfig;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.quametix.common.http.beans.BaseResponse;

import imageserver.ImageServer;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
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
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The photo tools of PhotoRepository against the image-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoRepositoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ImageServer.start();
    }

    /** A 64x64 picture of one colour with a square of another in the middle (from..63-from), saved as JPEG. */
    private static String picture(String name, int background, int square, int from) throws Exception {
        // A fixed 64x64 size keeps the sampled coordinates meaningful: (4,4) always falls in the
        // background and (32,32) in the square for the values of from used here.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(square);
        // drawRect's right and bottom edges are exclusive, so from = 24 fills pixels 24 through 39
        // (16x16) and from = 18 fills 18 through 45 (28x28); both cover the centre pixel (32,32).
        canvas.drawRect(from, from, 64 - from, 64 - from, paint);
        // createTempFile adds a unique suffix, so two calls with the same prefix, such as the
        // "tool" pictures, never overwrite each other.
        File file = File.createTempFile(name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * The repository with its API built on a client without the signing interceptor: with the hidden
     * (empty) JWT key the app's own client refuses every request (see appClientRefusesWithHiddenKey).
     */
    private static PhotoRepository unsignedRepository() throws Exception {
        PhotoRepository repository = new PhotoRepository();
        // Reflection replaces the private field after construction, so every tool call on this
        // repository goes through the Retrofit instance built below; renaming the field in
        // PhotoRepository makes getDeclaredField throw NoSuchFieldException.
        Field api = PhotoRepository.class.getDeclaredField("api");
        api.setAccessible(true);
        // The base URL is HttpConfig's, the same one the app uses, and the plain OkHttpClient
        // carries no interceptors; the RxJava2 adapter lets PhotoToolApi return Observables, and
        // Gson parses the bodies into BaseResponse.
        api.set(repository, new Retrofit.Builder().baseUrl(HttpConfig.getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient()).build().create(PhotoToolApi.class));
        return repository;
    }

    private static Bitmap result(Observable<BaseResponse<PhotoToolResponse>> call) {
        // blockingFirst rethrows an error emitted by the stream, so a transport failure fails the
        // test here rather than at the assertions.
        BaseResponse<PhotoToolResponse> response = call.blockingFirst();
        // The server's message becomes the failure text, so a non-zero code reports its reason.
        assertEquals(response.getMsg(), 0, response.getCode());
        Bitmap bitmap = ImageUtils.base64ToBitmap(response.getData().getImage());
        assertNotNull(bitmap);
        return bitmap;
    }

    private static int luma(int c) {
        // Brightness with per-mille weights 299/587/114, which sum to 1000 and keep the result in
        // 0..255: grey rgb(100,100,100) gives 100, and pure red gives 255*299/1000 = 76.
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    @Test
    public void appClientRefusesWithHiddenKey() throws Exception {
        String path = picture("tool", Color.GRAY, Color.RED, 24);
        // materialize turns an error into a Notification, so blockingFirst returns it instead of
        // throwing; getError is null if the call succeeded.
        Throwable error = new PhotoRepository().processSmartBeauty(path, new SmartBeautyConfig())
                .materialize().blockingFirst().getError();
        assertTrue(String.valueOf(error), error instanceof IllegalArgumentException);
        // a result report that the client refuses is dropped, not handed to the app's error hook
        List<Throwable> hooked = new ArrayList<>();
        // Collecting undeliverable errors in a list replaces RxJava's default of passing them to
        // the thread's uncaught-exception handler, so the test can assert that none arrived.
        RxJavaPlugins.setErrorHandler(hooked::add);
        // The trampoline scheduler runs anything scheduled on Schedulers.io() on this thread, so
        // reportResult's work finishes before the hooks are reset.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            new PhotoRepository().reportResult(true, false);
        } finally {
            // Resetting in finally restores the default hooks and schedulers for later tests, even
            // if reportResult throws.
            RxJavaPlugins.reset();
        }
        assertEquals(List.of(), hooked);
    }

    @Test
    public void smartBeautyWhitensAndRemoveObjectFillsTheMaskedArea() throws Exception {
        PhotoRepository repository = unsignedRepository();
        // The background grey of 100 has a luma of 100, so the luma above 150 checked at (4,4)
        // after whitening shows the server brightened it; (4,4) lies outside the square at 24..39.
        String path = picture("tool", Color.rgb(100, 100, 100), Color.RED, 24);

        SmartBeautyConfig beauty = new SmartBeautyConfig();
        beauty.setWhitening(100);
        Bitmap whitened = result(repository.processSmartBeauty(path, beauty));
        assertTrue(luma(whitened.getPixel(4, 4)) > 150);

        // The mask's white square, 18..45, is larger than the red square, 24..39, so it covers all
        // the red with a margin for JPEG blur at the edges.
        String mask = picture("mask", Color.BLACK, Color.WHITE, 18);
        RemoveObjectConfig removeObject = new RemoveObjectConfig();
        removeObject.setMaskPath(mask);
        Bitmap removed = result(repository.processRemoveObject(path, removeObject));
        int centre = removed.getPixel(32, 32);
        // Red was far above blue at the centre, so a red-blue gap below 30 means the masked area
        // was filled with something other than red; the hex colour becomes the failure message.
        assertTrue(Integer.toHexString(centre), Math.abs(Color.red(centre) - Color.blue(centre)) < 30);

        RedrawConfig redraw = new RedrawConfig();
        redraw.setGender("female");
        Bitmap redrawn = result(repository.processRedraw(path, redraw));
        assertEquals(64, redrawn.getWidth());
        // The input is decoded again from its file, so the centre's red channel is compared
        // against the same JPEG that was uploaded.
        assertTrue(Color.red(redrawn.getPixel(32, 32)) != Color.red(ImageUtils.decodeFileSafe(path).getPixel(32, 32)));
    }

    @Test
    public void invalidInputsTakeTheErrorPath() throws Exception {
        PhotoRepository repository = unsignedRepository();
        // no such file: nothing to upload
        assertNotNull(repository.processRedraw("/no/such.jpg", new RedrawConfig())
                .materialize().blockingFirst().getError());
        // the restore tools are chosen by hidden business types: none matches
        String path = picture("tool", Color.GRAY, Color.RED, 24);
        assertNotNull(repository.processRestore("enhance", path).materialize().blockingFirst().getError());
        // a mask that is no picture: the server answers with an error code
        File notImage = File.createTempFile("mask", ".jpg");
        // createTempFile leaves the file empty, so the mask upload carries zero bytes.
        RemoveObjectConfig config = new RemoveObjectConfig();
        config.setMaskPath(notImage.getAbsolutePath());
        // Unlike the two cases above, the stream itself must succeed: an error emission would make
        // blockingFirst throw, and only the response code shows the failure.
        assertTrue(repository.processRemoveObject(path, config).blockingFirst().getCode() != 0);
    }
}
