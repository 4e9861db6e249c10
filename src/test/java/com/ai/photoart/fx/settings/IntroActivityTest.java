/*
 * Walks the intro screen from launch to exit. IntroActivity.start builds the intent on a plain
 * host activity, and the screen is then run with that intent. The pager holds three pages. The
 * first two presses of the screen's Next only move the pager, and the back key is ignored in
 * between. The third press starts MainActivity and clears the pending-intro flag held by
 * SettingsManager.
 */
package com.ai.photoart.fx.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ai.art.face.R;
import com.ai.photoart.effects.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The intro pages: Next pages through the three pages, then clears the intro flag and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void nextPagesThroughToTheMainScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntroActivity.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class, started).setup();
        IntroActivity intro = controller.get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The first child of the pager is the first page's view, whose title must be the first
        // intro title.
        TextView title = pager.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(intro.getString(R.string.intro_title_0), title.getText().toString());
        assertTrue(SettingsManager.isIntroPending(intro));
        // the screen's own Next below the pager (each page carries a btn_next of its own too)
        View next = ((ViewGroup) pager.getParent()).getChildAt(1).findViewById(R.id.btn_next);

        for (int page = 1; page <= 2; page++) {
            next.performClick();
            // Queued main-thread work is run before the current page is read, so a page change
            // made through the looper is already visible.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            // No activity starts while pages remain.
            assertNull(shadowOf(intro).getNextStartedActivity());
        }
        // onBackPressed is called directly, and the screen must stay open, so Next is the only way
        // out of the intro.
        intro.onBackPressed();
        assertFalse(intro.isFinishing());

        next.performClick();
        // The third press, made on the last page, is the one that leaves. The intent it starts is
        // read from the intro activity itself.
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(SettingsManager.isIntroPending(intro));
        // The activity is taken through pause, stop and destroy so that it does not outlive the
        // test.
        controller.pause().stop().destroy();
    }
}
