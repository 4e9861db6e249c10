package com.ai.photoart.fx.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ai.art.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The camera screen. CameraX starts and finds no camera device here, so the capture callback is driven with a
 * saved picture: the code after capture (rotate, scale, mirror, detect) opens the framing screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleCameraActivityTest {

    @Test
    public void withThePermissionCameraXStartsAndTellsThereIsNoCamera() throws Exception {
        // the permission's name is hidden (empty): grant that name
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        ShadowToast.reset();
        SimpleCameraActivity camera = Robolectric.buildActivity(SimpleCameraActivity.class).setup().get();
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.ly_permission).getVisibility());
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // CameraX is configured and finds no camera on this machine: the code's own toast (its text is hidden)
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCapturedFaceGoesOnToFraming() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // settings' keys are hidden (all empty): start from empty settings (see PhotoSelectActivityTest)
        app.getSharedPreferences("", android.content.Context.MODE_PRIVATE).edit().clear().commit();
        com.ai.photoart.fx.settings.SettingsManager.getInstance();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleCameraActivity.start(caller, "", null, 902);
        Intent started = shadowOf(caller).getNextStartedActivity();
        SimpleCameraActivity camera = Robolectric.buildActivity(SimpleCameraActivity.class, started).setup().get();
        // without the camera permission the screen asks for it first
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ly_permission).getVisibility());

        Bitmap face = BitmapFactory.decodeStream(app.getResources().openRawResource(R.raw.demo1));
        File shot = new File(app.getFilesDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createScaledBitmap(face, 1600, 1600, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        camera.onPhotoSaved(Uri.fromFile(shot));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ly_loading).getVisibility());
        for (int i = 0; i < 1500 && shadowOf(camera).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AnalysisFaceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(camera.isFinishing());
        // extras' names are hidden: the last one, the face's rectangle in the picture scaled to 1080
        RectF faceRect = next.getParcelableExtra("");
        assertTrue(faceRect.toString(), faceRect.left >= 0 && faceRect.right <= 1080 && faceRect.width() > 400);
    }

    @Test
    public void aCaptureThatCannotBeReadReturnsToTheCamera() throws Exception {
        SimpleCameraActivity camera = Robolectric.buildActivity(SimpleCameraActivity.class).setup().get();
        File shot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        camera.onPhotoSaved(Uri.fromFile(shot));
        View loading = camera.findViewById(R.id.ly_loading);
        for (int i = 0; i < 300 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }
}
