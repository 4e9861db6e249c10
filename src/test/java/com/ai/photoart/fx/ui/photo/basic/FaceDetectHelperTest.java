/*
 * Runs FaceDetectHelper.detectContour on decoded bitmaps under native graphics and records its
 * callback in a Result. detect starts detection, then idles the main looper for up to 10 seconds
 * until onFaceRect or onError has fired. Demo pictures are drawn onto canvases to build cases with
 * two faces, a small face and a middle-sized face. Each case checks either the error string
 * resource or the big flag.
 */
package com.ai.photoart.fx.ui.photo.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;

import com.ai.art.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** FaceDetectHelper.detectContour on real pixels, through the ML Kit stand-in, and its checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceDetectHelperTest {

    /**
     * The boxed fields stay null until a callback fires, which lets detect tell "no answer yet"
     * apart from an answer of false or zero.
     */
    private static final class Result implements FaceDetectHelper.FaceDetectCallback {
        RectF rect;
        Boolean big;
        Integer error;

        @Override
        public void onFaceRect(RectF rectF, boolean big) {
            this.rect = rectF;
            this.big = big;
        }

        @Override
        public void onError(int code) {
            this.error = code;
        }
    }

    static Bitmap demo(int resId) {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getResources().openRawResource(resId));
    }

    /** The picture drawn at the given size on a canvas of its own background colour. */
    static Bitmap onCanvas(Bitmap picture, int canvasW, int canvasH, Rect... places) {
        Bitmap out = Bitmap.createBitmap(canvasW, canvasH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The background is the picture's top-left pixel, so the area around each placed copy
        // matches its edge.
        canvas.drawColor(picture.getPixel(0, 0));
        for (Rect place : places) {
            // A null source rectangle draws the whole picture scaled into each place.
            canvas.drawBitmap(picture, null, place, null);
        }
        return out;
    }

    static Result detect(Bitmap bitmap) throws InterruptedException {
        Result result = new Result();
        FaceDetectHelper.getInstance().detectContour(bitmap, result);
        // The deadline is 10 s. On timeout both fields stay null, and the caller's asserts fail.
        long end = System.currentTimeMillis() + 10_000;
        while (result.rect == null && result.error == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void findsTheFaceInEachDemoPicture() throws Exception {
        for (int resId : new int[]{R.raw.demo1, R.raw.demo2, R.raw.demo3, R.raw.demo4}) {
            Bitmap picture = demo(resId);
            Result result = detect(picture);
            assertNull("error for demo " + resId, result.error);
            assertNotNull(result.rect);
            // the face oval of the placeholder faces: about 58..200 x 45..227 of 256
            assertTrue(result.rect.toString(), result.rect.left > 40 && result.rect.left < 75);
            assertTrue(result.rect.toString(), result.rect.right > 185 && result.rect.right < 215);
            assertTrue(result.rect.toString(), result.rect.top > 30 && result.rect.bottom < 245);
            assertTrue("a face filling the picture counts as big", result.big);
        }
    }

    @Test
    public void aPictureWithoutAFaceTakesTheNoFacePath() throws Exception {
        Bitmap plain = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.rgb(226, 182, 150)); // skin coloured, yet no face
        assertEquals(Integer.valueOf(R.string.face_oops_tip_no_face), detect(plain).error);
    }

    @Test
    public void checksOneFaceAndItsSizeAgainstTheRemoteRatios() throws Exception {
        Bitmap face = demo(R.raw.demo2);
        // Two full copies side by side on a 512x256 canvas should give the more-faces error.
        Result two = detect(onCanvas(face, 512, 256, new Rect(0, 0, 256, 256), new Rect(256, 0, 512, 256)));
        assertEquals(Integer.valueOf(R.string.face_oops_tip_more_faces), two.error);

        // face area below the low ratio (0.04 of the picture)
        Result tiny = detect(onCanvas(face, 256, 256, new Rect(96, 96, 160, 160)));
        // At 64x64 in 256x256, a face oval of about 142x182 out of 256 scales to about 36x46, near
        // 0.025 of the canvas.
        assertEquals(Integer.valueOf(R.string.face_oops_tip_small_face), tiny.error);

        // between the low and the high ratio (0.32): accepted, not big
        Result middle = detect(onCanvas(face, 256, 256, new Rect(64, 64, 192, 192)));
        assertNull(middle.error);
        assertEquals(Boolean.FALSE, middle.big);
    }
}
