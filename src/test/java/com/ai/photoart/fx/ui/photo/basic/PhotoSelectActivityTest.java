/*
 * Builds PhotoSelectActivity under Robolectric on a content provider registered for the media
 * authority and backed by an in-memory SQLite files table. addPicture writes a JPEG, inserts its
 * row and registers an input stream for its images URI. Both the paged loader's queries and the
 * thumbnail reads therefore resolve to real files. Tests start the picker through
 * PhotoSelectActivity.start and wait for the list adapter's item count to pass the seven fixed
 * items. They then click tiles, album rows or the permission prompt. setUp clears the preferences
 * and resyncs the SettingsManager face history between tests.
 */
package com.ai.photoart.fx.ui.photo.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.fx.ui.camera.AnalysisFaceActivity;
import com.ai.photoart.fx.ui.dialog.CommonDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The photo picker from PhotoSelectActivity's own start: demo faces, the device's pictures through
 * PictureSelector's paged loader, the album switcher, the permission prompt, picking a picture.
 * The read permission's name is hidden (empty), so the tests grant or deny that empty name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectActivityTest {

    /** The device's media store for these tests: MediaStore's file columns the loader reads, and the files. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that addPicture can insert rows directly. onCreate replaces it each time setUp
         * sets up the provider, so every test starts with an empty table.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database. The columns match the names the loader
            // projects, filters and sorts on.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, media_type INTEGER,"
                    + " width INTEGER, height INTEGER, duration INTEGER, _size INTEGER, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, _display_name TEXT, date_added INTEGER, date_modified INTEGER,"
                    + " orientation INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // Only URIs whose path ends in /file are served; any other URI gets null.
            if (!uri.getPath().endsWith("/file")) {
                return null; // no thumbnails
            }
            return db.query(false, "files", projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                    args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null,
                    args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER),
                    args.getString("android:query-arg-sql-limit"));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (!uri.getPath().endsWith("/file")) {
                return null; // no thumbnails
            }
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Resolves the URI's trailing id to the stored _data path and opens that file
            // read-only. An unknown id throws FileNotFoundException.
            try (Cursor c = db.query("files", new String[]{"_data"}, "_id=?",
                    new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
                if (!c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            // Every entry is reported as a JPEG, since only JPEGs are inserted.
            return "image/jpeg";
        }

        /**
         * Writes through the resolver are ignored; rows are added only by addPicture.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    /**
     * JUnit makes a new instance for each test, so ids restart at 1 along with the freshly created
     * table.
     */
    private long nextId = 1;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The settings' file and keys are hidden (all empty): a number stored under the empty key (by the
        // analytics counters) makes SettingsManager's first read of the face history (a string) throw.
        app.getSharedPreferences("", android.content.Context.MODE_PRIVATE).edit().clear().commit();
        // The settings singleton outlives each test: its face history must start empty like the prefs.
        com.ai.photoart.fx.settings.SettingsManager.getInstance().liveData.getFaceHistory()
                .setValue(com.ai.photoart.fx.settings.SettingsManager.getFaceHistory(app));
    }

    /** Saves the picture as a JPEG file and lists it in the media store, newest first by date. */
    private long addPicture(Bitmap picture, long bucketId, String bucket, long date) throws Exception {
        // The file name carries the bucket and the id, so pictures in different albums never share
        // a file.
        long id = nextId++;
        File file = new File(app.getFilesDir(), "DCIM" + bucketId + "_" + id + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("_data", file.getPath());
        v.put("mime_type", "image/jpeg");
        // 1 is MediaStore's image media type.
        v.put("media_type", 1);
        v.put("width", picture.getWidth());
        v.put("height", picture.getHeight());
        v.put("duration", 0);
        v.put("_size", file.length());
        v.put("bucket_id", bucketId);
        v.put("bucket_display_name", bucket);
        v.put("_display_name", file.getName());
        // These dates drive the newest-first order. In the paging test, the 70 Camera pictures get
        // 1000 to 1069 and the single Screenshots picture gets 10, so it sorts last.
        v.put("date_added", date);
        v.put("date_modified", date);
        v.put("orientation", 0);
        MediaStoreProvider.db.insert("files", null, v);
        // what a thumbnail loader reads through the content resolver
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/" + id), () -> {
                    try {
                        return new java.io.FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });
        return id;
    }

    /** A picture of one colour. */
    private static Bitmap plain(int color) {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return grained(bitmap);
    }

    /** The picture with a little grain, so that its JPEG file is not "too small" (20 KB, the remote default). */
    private static Bitmap grained(Bitmap picture) {
        // Random seeded with 7 gives the same grain on every run. Each pixel shifts all three
        // channels by the same amount from -4 to 4, so a channel of 20 becomes 16 to 24.
        Bitmap bitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
        java.util.Random grain = new java.util.Random(7);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                int d = grain.nextInt(9) - 4;
                bitmap.setPixel(x, y, Color.rgb(Color.red(c) + d, Color.green(c) + d, Color.blue(c) + d));
            }
        }
        return bitmap;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Runs up to 1500 rounds, each sleeping 10 ms and advancing the main looper by 50 ms so
        // delayed posts fire. That is about 15 s of real time.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** PhotoSelectActivity as the app starts it. */
    private FragmentActivity startPicker() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoSelectActivity.start(caller, "", null, 902);
        // The intent recorded on the caller is what builds the picker, so its extras are exactly
        // what start put there.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoSelectActivity.class, started).setup().get();
    }

    private static PhotoSelectFragment fragment(FragmentActivity activity) {
        // The picker's content is expected to be PhotoSelectFragment in R.id.container; the cast
        // fails if another fragment is there.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return (PhotoSelectFragment) fragment;
    }

    /** demo title + 3 demo faces + recent-faces title + camera-roll title + camera tile. */
    private static final int FIXED_ITEMS = 7;

    @Test
    public void showsDemoFacesAndTheDevicePicturesPagedWithTheAlbumSwitcher() throws Exception {
        // Granting before the picker starts sends it straight to loading albums instead of showing
        // the prompt.
        shadowOf(app).grantPermissions("");
        // 70 Camera pictures plus 1 Screenshots picture is more than one page, so paging can be
        // observed; 60 are expected on the first page.
        for (int i = 0; i < 70; i++) {
            addPicture(plain(Color.rgb(20 + i, 90, 160)), 1, "Camera", 1000 + i);
        }
        addPicture(plain(Color.rgb(40, 200, 40)), 2, "Screenshots", 10);
        FragmentActivity activity = startPicker();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        RecyclerView albums = activity.findViewById(R.id.album_recycle_view);

        // first page of the first album: 60 of the 71 pictures
        waitFor("first page", () -> list.getAdapter().getItemCount() == FIXED_ITEMS + 60);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_warning).getVisibility());
        // At least the two buckets must be listed.
        assertTrue(albums.getAdapter().getItemCount() >= 2);

        // scrolled to the end, the next page follows
        list.smoothScrollBy(0, 100_000);
        // Scrolling far past the end is expected to load the next page, bringing the list to all
        // 71 pictures.
        waitFor("second page", () -> list.getAdapter().getItemCount() == FIXED_ITEMS + 71);

        // the album switcher opens the album list; choosing the last album shows its picture only
        View albumList = activity.findViewById(R.id.album_container);
        activity.findViewById(R.id.btn_album).performClick();
        assertEquals(View.VISIBLE, albumList.getVisibility());
        // The album list is measured and laid out by hand, with its height capped at 2000, so its
        // last row has a view holder to click.
        albums.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        albums.layout(0, 0, 480, albums.getMeasuredHeight());
        // The last row is expected to be the one-picture album, which the count of FIXED_ITEMS + 1
        // then confirms.
        int last = albums.getAdapter().getItemCount() - 1;
        albums.findViewHolderForAdapterPosition(last).itemView.performClick();
        waitFor("album chosen", () -> list.getAdapter().getItemCount() == FIXED_ITEMS + 1);
    }

    @Test
    public void withoutTheReadPermissionThePromptShowsAndGrantingLoadsTheAlbum() throws Exception {
        addPicture(plain(Color.rgb(40, 40, 200)), 1, "Camera", 5);
        FragmentActivity activity = startPicker();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // No permission is granted in this test, so the picker is expected to show the prompt item
        // instead of loading pictures.
        shadowOf(Looper.getMainLooper()).idle();
        // the prompt item follows the (empty) camera roll
        assertEquals(FIXED_ITEMS + 1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_warning).getVisibility());
        // The prompt is the last item. Scrolling to it binds its view holder, so btn_allow can be
        // found.
        int prompt = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(prompt);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(list.findViewHolderForAdapterPosition(prompt).itemView.findViewById(R.id.btn_allow));

        // The system grants the (hidden) permissions and answers the fragment's request (code 100).
        // With the names hidden, the "allow" button's own request is refused by androidx (empty names).
        String[] asked = {"", ""};
        shadowOf(app).grantPermissions(asked);
        // A new int[] holds zeros, which is PERMISSION_GRANTED, for every entry.
        fragment(activity).onRequestPermissionsResult(100, asked, new int[asked.length]); // all granted
        // After the grant, the count must reach FIXED_ITEMS + 2 and the warning bar must become
        // visible.
        waitFor("album loaded", () -> list.getAdapter().getItemCount() == FIXED_ITEMS + 1 + 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_warning).getVisibility());
    }

    /**
     * Waits for any picture past the fixed items and scrolls to the index so its holder exists,
     * then returns the tile view. Index 0 is the newest picture.
     */
    private View pictureTile(FragmentActivity activity, int index) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        waitFor("pictures", () -> list.getAdapter().getItemCount() > FIXED_ITEMS);
        int position = FIXED_ITEMS + index;
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPictureWithoutAFaceTakesTheNoFacePath() throws Exception {
        shadowOf(app).grantPermissions("");
        // A plain skin-toned picture, so detection is expected to report no face and the fragment
        // shows a CommonDialogFragment instead of moving on.
        addPicture(plain(Color.rgb(226, 182, 150)), 1, "Camera", 5);
        FragmentActivity activity = startPicker();
        pictureTile(activity, 0).performClick();
        PhotoSelectFragment fragment = fragment(activity);
        waitFor("error dialog", () -> fragment.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CommonDialogFragment));
        // The loading overlay being hidden and no activity being started confirm that the flow
        // stopped there.
        assertEquals(View.GONE, activity.findViewById(R.id.ly_loading).getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPictureWithAFaceGoesOnToFraming() throws Exception {
        shadowOf(app).grantPermissions("");
        InputStream demo = app.getResources().openRawResource(R.raw.demo3);
        Bitmap face = android.graphics.BitmapFactory.decodeStream(demo);
        // The demo face is scaled to 512x512 and grained to pass the size check. Detection should
        // then find it and start AnalysisFaceActivity.
        addPicture(grained(Bitmap.createScaledBitmap(face, 512, 512, true)), 1, "Camera", 5);
        FragmentActivity activity = startPicker();
        pictureTile(activity, 0).performClick();
        // peek leaves the intent in place for the getNextStartedActivity call that follows.
        waitFor("framing screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnalysisFaceActivity.class.getName(), next.getComponent().getClassName());
        // The extras' names are hidden (all empty), so the last one, the face's rectangle, is what arrives.
        android.graphics.RectF faceRect = next.getParcelableExtra("");
        assertNotNull(faceRect);
        assertTrue(faceRect.toString(), faceRect.width() > 150 && faceRect.height() > 200); // of a 512 picture
    }
}
