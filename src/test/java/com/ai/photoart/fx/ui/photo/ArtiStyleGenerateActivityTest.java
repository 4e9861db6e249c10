/*
 * Runs ArtiStyleGenerateActivity end to end under Robolectric with native graphics. setUp puts a
 * plain Retrofit client in place of PhotoApiRepository's private apiService, registers one
 * business and one style in BusinessStyleStore, and writes a solid red face JPEG. launch starts
 * the activity through its own start helper from a host activity and sets the signed-in credits on
 * UserManager. It keeps the controller so tearDown can destroy the activity and restore the
 * swapped singletons. Tests then poll with waitFor until views change, and check result pixels,
 * files in the album folder and dialogs found in fragment managers.
 */
package com.ai.photoart.fx.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.fx.api.ImageApi;
import com.ai.photoart.fx.beans.ArtiFace;
import com.ai.photoart.fx.beans.ArtiStyle;
import com.ai.photoart.fx.beans.ArtiStyleBusiness;
import com.ai.photoart.fx.beans.ArtiStyleParamsOrigin;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.common.utils.MediaFiles;
import com.ai.photoart.fx.repository.PhotoApiRepository;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.dialog.ChangeFaceDialog;
import com.ai.photoart.fx.ui.dialog.UnlockAdDialogFragment;
import com.ai.photoart.fx.ui.photo.basic.BusinessStyleStore;
import com.ai.photoart.fx.ui.photo.basic.PictureZoomActivity;
import com.ai.photoart.fx.users.UserManager;
import com.github.chrisbanes.photoview.PhotoView;
import com.vellaria.ad.manager.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import imageserver.ImageServer;
import network.HttpConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The generate screen from its own start: the face goes to the image-server stand-in, the styled result comes back
 * and is shown, saved (watermarked unless unlocked), zoomed; unlock by credits or a rewarded ad, and the no-ad limit path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TypedPrefsShadow.class)
public class ArtiStyleGenerateActivityTest {

    /**
     * Serves as both the business type and the style's business type; setUp and tearDown key
     * BusinessStyleStore's style list by it.
     */
    private static final String TYPE = "portrait";

    private Application app;
    private ArtiStyle style;
    private ArtiFace face;
    private ActivityController<ArtiStyleGenerateActivity> controller;
    // app-wide singletons this test changes, restored afterwards
    private Object savedApi;
    /**
     * These three and savedApi are captured in setUp before anything is changed and written back
     * in tearDown. Later tests therefore see the original API client, businesses and face history.
     */
    private ArrayList<ArtiStyleBusiness> savedBusinesses;
    private ArrayList<ArtiFace> savedFaces;

    /**
     * Started once for the whole class, before any setUp builds a client against
     * HttpConfig.getBaseUrl().
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ImageServer.start();
    }

    /** A 48x48 JPEG of one colour. */
    static String picture(int color) throws Exception {
        // Each call makes a new temp file, so every face has its own path. The solid 48x48 colour
        // keeps the centre-pixel checks on results simple.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("face", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Polls up to 3600 times with 25 ms sleeps (about 90 s) and idles the main looper each round
     * so posted callbacks run. One last idle before the assert lets a condition that has just
     * become true settle, and the message names what was awaited.
     */
    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 3600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's own client signs requests with a hidden (empty) key and refuses to send them: the image
        // API goes through an unsigned client to the same stand-in server.
        Field api = PhotoApiRepository.class.getDeclaredField("apiService");
        api.setAccessible(true);
        // The current service is read before it is replaced, so tearDown can put it back.
        savedApi = api.get(PhotoApiRepository.getInstance());
        savedBusinesses = BusinessStyleStore.getInstance().getBusinessesLiveData().getValue();
        savedFaces = SettingsManager.getInstance().liveData.getFaceHistory().getValue();
        // The replacement uses the same base URL, an RxJava2 call adapter, a Gson converter and a
        // default OkHttpClient.
        api.set(PhotoApiRepository.getInstance(), new Retrofit.Builder().baseUrl(HttpConfig.getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient()).build().create(ImageApi.class));

        ArtiStyleBusiness business = new ArtiStyleBusiness();
        business.setBusinessType(TYPE);
        business.setUrlPath("v1/api/ai_img/" + TYPE);
        ArrayList<ArtiStyleBusiness> businesses = new ArrayList<>();
        businesses.add(business);
        BusinessStyleStore.getInstance().setBusinesses(businesses);
        style = new ArtiStyle();
        style.setBusinessType(TYPE);
        // The tests expect a red face to give a result whose centre has low red and high blue, and
        // a blue face the reverse.
        style.setStyleId("invert");
        ArrayList<BaseStyle> styles = new ArrayList<>();
        styles.add(style);
        BusinessStyleStore.getInstance().setStyles(TYPE, styles);

        // Red face used by every generation unless a test changes faces.
        face = new ArtiFace(picture(Color.RED), "female", "white", false);
    }

    @After
    public void tearDown() throws Exception {
        Field api = PhotoApiRepository.class.getDeclaredField("apiService");
        api.setAccessible(true);
        api.set(PhotoApiRepository.getInstance(), savedApi);
        BusinessStyleStore.getInstance().setBusinesses(savedBusinesses);
        BusinessStyleStore.getInstance().setStyles(TYPE, new ArrayList<>());
        SettingsManager.getInstance().liveData.getFaceHistory().setValue(savedFaces);
        // The controller is null when a test never called launch. Otherwise the activity is
        // paused, stopped and destroyed so it does not run into the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Clears the login flag and credits that launch set, so a 0-credit test does not inherit a
        // signed-in account.
        UserManager.getInstance().isLogin = false;
        UserManager.getInstance().clearLocalCreditNum();
    }

    private ArtiStyleGenerateActivity launch(int credits) {
        // The bare host exists only so ArtiStyleGenerateActivity.start can be called as the app
        // does. Its recorded intent is then used to build the real activity.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArtiStyleGenerateActivity.start(host, new ArtiStyleParamsOrigin(style, face));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ArtiStyleGenerateActivity.class.getName(), intent.getComponent().getClassName());
        // credits of a signed-in account (held by the account, not in the preferences)
        UserManager.getInstance().isLogin = credits > 0;
        // Zero credits means signed out, which sends the tests into the ad unlock paths. Both
        // values are set before setup() because the tests expect generation to proceed with no
        // further clicks.
        UserManager.getInstance().userInfo.credit = credits;
        controller = Robolectric.buildActivity(ArtiStyleGenerateActivity.class, intent).setup();
        return controller.get();
    }

    private ArtiStyleGenerateActivity generated(int credits) throws Exception {
        ArtiStyleGenerateActivity activity = launch(credits);
        // lyResult turning VISIBLE is the signal that the server's result has come back and been
        // shown.
        waitFor("result shown", () -> activity.binding.lyResult.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static int centre(String path) {
        // Decodes the file and returns its middle pixel, for example (24,24) for a 48x48 picture.
        // A failed decode fails the assertion, with the path as the message.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertNotNull(path, bitmap);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Returns the first attached fragment of that type, or null. Callers idle the looper first so
     * the dialog's transaction has committed.
     */
    static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void creditPaysForTheStyledResultFromTheServerWhichIsShown() throws Exception {
        ArtiStyleGenerateActivity activity = generated(2);

        // For the red face, the centre must have red under 80 and blue over 170; the hex value is
        // the failure message.
        int pixel = centre(activity.styleParamsResult.getPhotoPath());
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 80 && Color.blue(pixel) > 170);
        waitFor("result drawn", () -> activity.binding.ivResultImg.getDrawable() != null);
        // Two credits cover the generation, so the result arrives with no unlock step and the save
        // button is offered.
        assertEquals(View.VISIBLE, activity.binding.btnSave.getVisibility());

    }

    @Test
    public void resultOpensInTheZoomScreen() throws Exception {
        ArtiStyleGenerateActivity activity = generated(1);
        // Clicking the result records a start of PictureZoomActivity. Building that intent then
        // checks that the zoom screen loads the picture into its PhotoView.
        activity.binding.lyResult.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureZoomActivity.class.getName(), intent.getComponent().getClassName());
        PictureZoomActivity zoom = Robolectric.buildActivity(PictureZoomActivity.class, intent).setup().get();
        PhotoView photo = zoom.findViewById(R.id.result_image);
        waitFor("zoomed picture", () -> photo.getDrawable() != null);
    }

    /** The pictures in the app's album folder other than the result. */
    private static List<File> copies(String result) {
        List<File> files = new ArrayList<>();
        // Compares absolute paths, so the result file itself is excluded whatever else is in the
        // folder.
        for (File f : MediaFiles.getAlbumDir().listFiles()) {
            if (!f.getAbsolutePath().equals(result)) {
                files.add(f);
            }
        }
        return files;
    }

    /**
     * Counts pixels in [x0,x1)×[y0,y1) whose summed absolute RGB difference is over 90. For
     * example, (10,10,10) against (60,60,60) sums to 150 and counts, while JPEG noise of a few
     * levels per channel stays under the threshold. Both bitmaps must be at least x1 by y1.
     */
    private static int changed(Bitmap a, Bitmap b, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q)) > 90) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void saveWithoutUnlockWatermarksThePicture() throws Exception {
        ArtiStyleGenerateActivity activity = generated(1);
        String result = activity.styleParamsResult.getPhotoPath();
        // the history keeps its own copy first (the folder names are hidden, so it lands in the same folder)
        waitFor("history copy", () -> copies(result).size() == 1);
        // A short pause lets the history copy finish, so it lands in "before" and is not mistaken
        // for the file the save adds.
        Thread.sleep(300);
        List<File> before = copies(result);
        activity.binding.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArtiStyleSaveDialog dialog = shown(activity.getSupportFragmentManager(), ArtiStyleSaveDialog.class);
        assertNotNull(dialog);
        dialog.requireView().findViewById(R.id.btn_save).performClick();
        waitFor("watermarked copy", () -> copies(result).size() > before.size());
        List<File> added = copies(result);
        added.removeAll(before);
        // After "before" is removed, the only new file is the one the save wrote.
        File copy = added.get(0);
        long size;
        // Waits until the file is non-empty and its length stays the same across 300 ms, so it is
        // not decoded while still being written.
        do {
            size = copy.length();
            Thread.sleep(300);
        } while (size == 0 || size != copy.length());
        Bitmap original = BitmapFactory.decodeFile(result);
        Bitmap marked = BitmapFactory.decodeFile(copy.getAbsolutePath());
        assertEquals(original.getWidth(), marked.getWidth());
        int w = original.getWidth(), h = original.getHeight();
        // The top-left quarter must match within the threshold and the bottom-right quarter must
        // differ somewhere, which places the mark in that corner.
        assertEquals("top left untouched", 0, changed(original, marked, 0, 0, w / 2, h / 2));
        assertTrue("watermark in the bottom right corner", changed(original, marked, w / 2, h / 2, w, h) > 0);
    }

    @Test
    public void rewardedAdUnlocksTheGenerationForAFreeUser() throws Exception {
        // Ad serving is enabled with reward units configured. The free user (0 credits) is
        // expected to see the unlock panel first and the result after it.
        AdConfig.newBuilder(app).setFourthIds("unit-reward", "reward")
                .setAlternateIds("unit-reward-inters", "rinters").setPlacementIds("unit-reward-inters-2", "rinters2")
                .setDisabled(false).start();
        ArtiStyleGenerateActivity activity = launch(0);
        waitFor("ad countdown", () -> activity.binding.lyUnlock.getVisibility() == View.VISIBLE);
        waitFor("result after the ad", () -> activity.binding.lyResult.getVisibility() == View.VISIBLE);
        int pixel = centre(activity.styleParamsResult.getPhotoPath());
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 80);
    }

    @Test
    public void withoutVipCreditsOrAdsOnlyTheFourthFailedAdGivesTheResult() throws Exception {
        // With only these ids configured, the test expects each rewarded-ad request to fail.
        AdConfig.newBuilder(app).setPlacementIds("", "none").setFourthIds("", "none").setDisabled(false).start();
        ArtiStyleGenerateActivity activity = launch(0);
        waitFor("watch-ad offer", () -> activity.binding.btnReward.getVisibility() == View.VISIBLE);
        // The toast record is reset each round, so getTextOfLatestToast stays null until this
        // click's toast appears. Each of the first three clicks must end in ad_load_failure with
        // the result still INVISIBLE.
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            activity.binding.btnReward.performClick();
            waitFor("ad failure told", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.ad_load_failure), ShadowToast.getTextOfLatestToast());
            assertEquals(View.INVISIBLE, activity.binding.lyResult.getVisibility());
        }
        // The fourth click is expected to give the result even though the ad still fails.
        activity.binding.btnReward.performClick();
        waitFor("result after the fourth try", () -> activity.binding.lyResult.getVisibility() == View.VISIBLE);
    }

    /**
     * Idles the looper after the click so the dialog fragment's transaction commits before the
     * lookup.
     */
    private ArtiStyleSaveDialog openSave(ArtiStyleGenerateActivity activity) {
        activity.binding.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArtiStyleSaveDialog dialog = shown(activity.getSupportFragmentManager(), ArtiStyleSaveDialog.class);
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void saveDialogShowsTheResultAndTheSixShareTargets() throws Exception {
        ArtiStyleSaveDialog dialog = openSave(generated(1));
        View root = dialog.requireDialog().getWindow().getDecorView();
        ImageView result = root.findViewById(R.id.iv_result_img);
        waitFor("result drawn", () -> result.getDrawable() instanceof BitmapDrawable);
        // The dialog window is measured and laid out at 1080x1920 by hand, so the RecyclerView
        // lays out its children and they can be counted.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView share = root.findViewById(R.id.share_recyclerview);
        assertEquals(6, share.getChildCount());
        // The sixth child ending to the right of the first shows that the share targets run along
        // a row rather than being stacked.
        assertTrue(share.getChildAt(5).getRight() > share.getChildAt(0).getRight());
        assertEquals(View.GONE, root.findViewById(R.id.result_video).getVisibility());
        assertTrue(result.isShown() && result.getHeight() > 0);
    }

    @Test
    public void rewardedAdRemovesTheWatermarkBeforeSaving() throws Exception {
        // Both interstitial and reward units are configured here, unlike in the other ad tests.
        AdConfig.newBuilder(app).setConfigIds("unit-inters", "inters").setBackupIds("unit-inters-2", "inters2")
                .setFourthIds("unit-reward", "reward").setAlternateIds("unit-reward-inters", "rinters")
                .setPlacementIds("unit-reward-inters-2", "rinters2").setDisabled(false).start();
        ArtiStyleGenerateActivity activity = generated(1);
        String result = activity.styleParamsResult.getPhotoPath();
        waitFor("history copy", () -> copies(result).size() == 1);
        ArtiStyleSaveDialog dialog = openSave(activity);
        View watermark = dialog.requireView().findViewById(R.id.btn_watermark);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        // The tap opens UnlockAdDialogFragment in the save dialog's child fragment manager.
        // Watching the video is expected to set the watermark button to GONE.
        watermark.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UnlockAdDialogFragment unlock = shown(dialog.getChildFragmentManager(), UnlockAdDialogFragment.class);
        assertNotNull(unlock);
        unlock.requireView().findViewById(R.id.btn_watch_video).performClick();
        waitFor("watermark unlocked", () -> watermark.getVisibility() == View.GONE);

        dialog.requireView().findViewById(R.id.btn_save).performClick();
        // There is no file to wait for, so the test sleeps 1.5 s and idles. The folder still
        // holding only the history copy shows that no watermarked copy was written.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no watermarked copy", 1, copies(result).size());
    }

    @Test
    public void changeFaceGeneratesAgainWithTheChosenFace() throws Exception {
        String otherPath = picture(Color.BLUE);
        // A blue face is recorded first so the change-face dialog has a second face to offer. The
        // wait that follows lets the record land in the face history.
        SettingsManager.getInstance().recordFace(app, new ArtiFace(otherPath, "male", "white", false));
        waitFor("face kept", () -> SettingsManager.getFaceHistory(app).size() == 1);
        ArtiStyleGenerateActivity activity = generated(2);
        String first = activity.styleParamsResult.getPhotoPath();
        // Generating with the red face adds it to the history, which brings the count to two.
        waitFor("both faces kept", () -> SettingsManager.getFaceHistory(app).size() == 2);

        activity.binding.btnChangeOrigin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChangeFaceDialog dialog = shown(activity.getSupportFragmentManager(), ChangeFaceDialog.class);
        assertNotNull(dialog);
        // iv_face1 is expected to be the blue face, which the later check on artiFace's path
        // confirms.
        dialog.requireView().findViewById(R.id.iv_face1).performClick();
        dialog.requireView().findViewById(R.id.btn_ok).performClick();

        // The second result is recognised by a new photo path together with the result panel being
        // shown again.
        waitFor("second result", () -> activity.styleParamsResult != null
                && !first.equals(activity.styleParamsResult.getPhotoPath())
                && activity.binding.lyResult.getVisibility() == View.VISIBLE);
        assertEquals(otherPath, activity.artiFace.getPhotoPath());
        int pixel = centre(activity.styleParamsResult.getPhotoPath());
        // For the blue face, the centre must have high red and low blue, the reverse of the
        // red-face check.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 170 && Color.blue(pixel) < 80);
    }
}
