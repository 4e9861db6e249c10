package com.ai.photoart.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ai.art.face.R;
import com.ai.photoart.fx.settings.IntroActivity;
import com.ai.photoart.fx.settings.LanguageSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app's start: SplashActivity, on the first launch through language and intro, then straight to main. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /** Runs the main looper and the app's background timers until the app starts a screen. */
    private static Intent nextScreen(Application app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void firstLaunchGoesThroughLanguageAndIntroSecondLaunchStraightToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        Robolectric.buildActivity(SplashActivity.class).setup();
        LanguageSettingActivity language = open(nextScreen(app), LanguageSettingActivity.class);
        language.findViewById(R.id.btn_ok).performClick();
        IntroActivity intro = open(nextScreen(app), IntroActivity.class);
        for (int page = 0; page < 3; page++) {   // three intro pages, the last one's button goes on
            intro.findViewById(R.id.btn_next).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        open(nextScreen(app), MainActivity.class);

        Robolectric.buildActivity(SplashActivity.class).setup();
        open(nextScreen(app), MainActivity.class);
    }
}
