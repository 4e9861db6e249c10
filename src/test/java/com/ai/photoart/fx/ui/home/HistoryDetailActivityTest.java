/*
 * Drives HistoryDetailActivity under Robolectric in two cases: a saved record that points at a
 * real file, and an intent with no record. The delete test writes a three-byte file and launches
 * the activity with the record as EXTRA_HISTORY. It then clicks delete, cancel, delete and ensure
 * in that order, checking the tips panel's visibility and whether the file exists between steps.
 * The file is removed only after the activity has started finishing, so the test polls for it
 * while draining the main looper.
 */
package com.ai.photoart.fx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A saved result's detail screen. Its record lives in the history database, whose name and SQL are hidden
 * (empty), so only the picture side of the delete can be seen here.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryDetailActivityTest {

    @Test
    public void deleteAsksFirstThenRemovesTheSavedPictureAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "result.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Of the record's arguments, only the picture path is checked afterwards, through whether
        // its file disappears.
        ArtiHistoryModel saved = new ArtiHistoryModel(1L, picture.getPath(), "b0", "b0-s0", "", "", false);
        Intent intent = new Intent(app, HistoryDetailActivity.class)
                .putExtra(HistoryDetailActivity.EXTRA_HISTORY, saved);
        HistoryDetailActivity activity = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        View tips = activity.findViewById(R.id.ly_delete_tips);

        // The first delete click only reveals the confirmation panel. Cancel sets the panel to
        // INVISIBLE, not GONE, and must leave the file in place.
        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals(View.VISIBLE, tips.getVisibility());
        activity.findViewById(R.id.btn_delete_cancel).performClick();
        assertEquals(View.INVISIBLE, tips.getVisibility());
        assertTrue(picture.exists());

        activity.findViewById(R.id.btn_delete).performClick();
        activity.findViewById(R.id.btn_delete_ensure).performClick();
        assertTrue(activity.isFinishing());
        // Polls up to 100 times, 20 ms apart (about 2 s), and drains queued main-looper tasks each
        // round before the final check.
        for (int i = 0; i < 100 && picture.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(picture.exists());
    }

    @Test
    public void withoutASavedResultItCloses() {
        // With no EXTRA_HISTORY extra, the activity is expected to finish during setup, so no
        // views are looked up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class);
        HistoryDetailActivity activity = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
