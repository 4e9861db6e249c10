/*
 * Runs the photo tool dialog with a convert-and-compress configuration that turns a 40x30 blue PNG
 * into a JPEG at quality 60, then checks the file handed to the result callback. The user is
 * marked as signed in with one credit so that no rewarded ad is needed. tearDown resets both
 * values on the shared UserManager so other tests start signed out with no credits. The test waits
 * for the callback by polling, then confirms the dialog has removed itself from the host.
 */
package com.ai.photoart.fx.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.ai.photoart.fx.beans.ConvertCompressConfig;
import com.ai.photoart.fx.beans.ImageMimeType;
import com.ai.photoart.fx.beans.PhotoToolParamsOrigin;
import com.ai.photoart.fx.beans.PhotoToolParamsResult;
import com.ai.photoart.fx.ui.photo.TypedPrefsShadow;
import com.ai.photoart.fx.users.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The photo tool dialog runs its tool on the picture and hands the transformed picture back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TypedPrefsShadow.class)
public class PhotoToolGenerateDialogFragmentTest {

    @After
    public void tearDown() {
        // UserManager is a singleton shared by every test in the process, so values set here would
        // otherwise carry into the next test.
        UserManager.getInstance().isLogin = false;
        UserManager.getInstance().userInfo.credit = 0;
    }

    @Test
    public void convertToolHandsBackTheRecodedPicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A single flat colour survives lossy JPEG encoding closely, which leaves a wide margin
        // for the blue check at the end.
        bitmap.eraseColor(Color.BLUE);
        File png = File.createTempFile("tool", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConvertCompressConfig config = new ConvertCompressConfig();
        config.setOriginPhotoUri(Uri.fromFile(png));
        // The origin type matches the PNG written above, and the target type is the format the
        // output file is checked for.
        config.setOriginMimeType(ImageMimeType.PNG);
        config.setTargetMimeType(ImageMimeType.JPEG);
        config.setCompressQuality(60);
        // a signed-in account with credits: no rewarded ad is asked for
        UserManager.getInstance().isLogin = true;
        UserManager.getInstance().userInfo.credit = 1;

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<PhotoToolParamsResult> result = new AtomicReference<>();
        // The callback stores the parameters handed back, and the loop below waits until they are
        // set.
        PhotoToolGenerateDialogFragment.showCustomDialog(host.getSupportFragmentManager(),
                new PhotoToolParamsOrigin("", png.getAbsolutePath(), config), result::set);
        // Up to 400 rounds of looper work plus 25 ms of real sleep, about 10 s in all, stopping
        // once the result arrives.
        for (int i = 0; i < 400 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("tool result", result.get());
        File out = new File(result.get().getPhotoPath());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(out)) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, and PNG files begin with 0x89 instead, so
        // these two bytes prove the picture was recoded.
        assertEquals("JPEG data", (byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        Bitmap decoded = BitmapFactory.decodeFile(out.getAbsolutePath());
        // Width 40 shows the size was kept, and centre pixel (20,15) must still be strongly blue
        // after quality-60 compression.
        assertEquals(40, decoded.getWidth());
        assertTrue(Color.blue(decoded.getPixel(20, 15)) > 200);
        // After the result is handed back the dialog dismisses itself, so once queued work runs
        // the host holds no fragments.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().getFragments().isEmpty());
    }
}
