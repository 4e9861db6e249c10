/*
 * Tests the language screen in both launch modes, each opened as the app does it, through a static
 * starter called on a host activity. When opened from settings, the list shows 24 entries, a
 * tapped row becomes selected, and OK stores that choice in SettingsManager, starts MainActivity
 * and finishes. On first launch, the back button is gone, the back key is ignored, and OK leads to
 * IntroActivity. A third test stores a language code directly and checks that a newly built screen
 * applies it. Applying a language changes the default Locale process-wide, so the default is
 * restored after every test.
 */
package com.ai.photoart.fx.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.effects.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/** The language screen: the list, a choice kept and applied, and where OK leads from settings and from the splash. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test can change it, so tearDown can
     * restore it.
     */
    private final Locale defaultLocale = Locale.getDefault();
    private ActivityController<LanguageSettingActivity> controller;

    @After
    public void tearDown() {
        // Only tests that went through open have a controller. The third test destroys its own
        // screen.
        if (controller != null) controller.pause().stop().destroy();
        Locale.setDefault(defaultLocale);
    }

    private LanguageSettingActivity open(boolean firstLaunch) {
        // started from an activity, as the splash and settings screens do
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (firstLaunch) LanguageSettingActivity.startFirstLaunch(host); else LanguageSettingActivity.startNormal(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        // Confirms the starter targets the language screen before its intent is used to build the
        // activity.
        assertEquals(LanguageSettingActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(LanguageSettingActivity.class, started).setup();
        // Runs the screen's pending main-thread work so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void listsTheLanguagesAndKeepsTheChoiceThenOpensTheMainScreen() {
        LanguageSettingActivity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand at 1080x1920 so that row views exist. Without
        // a layout pass the list has no children for getChildAt to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        LanguageSettingFragment.LanguageAdapter adapter = (LanguageSettingFragment.LanguageAdapter) list.getAdapter();
        assertEquals(24, adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_back).getVisibility());

        // Row 3 is the fourth entry, and the tap shows up as that row's selected state.
        list.getChildAt(3).performClick();
        assertTrue(list.getChildAt(3).isSelected());
        activity.findViewById(R.id.btn_ok).performClick();
        // the hidden codes are all empty, so the kept choice is the empty code (the phone's language)
        assertEquals(adapter.getSelectedLanguage(), SettingsManager.LanguageSettings.getLanguage(activity));
        // The started intent is read from the application's record of started activities.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchHidesBackIgnoresTheBackKeyAndGoesOnToTheIntro() {
        LanguageSettingActivity activity = open(true);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_back).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_ok).performClick();
        // On first launch, OK hands on to the intro instead of the main screen.
        assertEquals(IntroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aKeptLanguageIsAppliedToTheScreens() {
        // a real code, as the list would keep one (the hidden codes are empty); the next screen takes it up
        SettingsManager.LanguageSettings.setLanguage(app, "fr");
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        assertEquals("fr", intro.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The default Locale changes too, which is why tearDown puts it back.
        assertEquals("fr", Locale.getDefault().getLanguage());
        intro.pause().stop().destroy();
    }
}
