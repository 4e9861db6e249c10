/*
 * Drives the app screen by screen without a device. run starts the image server, reads the launch
 * intent and hands a copy to follow for each of two rounds, stopping at the first round that
 * fails. follow builds each activity with Robolectric, then settle advances the main looper until
 * the app starts another activity, whose intent becomes the next screen. When nothing starts,
 * forwardButton finds a tap target and settle is tried again. Every look at a screen goes through
 * show and draw, which print its visible texts and write a numbered PNG; shot and lastDialog carry
 * over between screens and both rounds.
 */
package com.ai.photoart.effects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start (README): runs the app in Robolectric, its host, the way Android would. The launcher
 * activity comes from the manifest's MAIN/LAUNCHER filter, the App from the manifest too; then it follows the
 * activities that the app itself starts, printing each screen's name and texts and writing a screenshot to
 * target/screens. Where a screen waits for the user (language choice, intro pages) it taps the screen's own
 * forward button, as a user would. The app is launched twice: the first launch goes through the language and
 * intro screens, the second goes straight to the main screen. Not a test: surefire runs it only when asked
 * (-Dtest=AppRunner).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    /**
     * Read from the system property "screens", default 12. It caps the screens per round, so
     * activities that keep starting one another still end.
     */
    private static final int MAX_SCREENS = Integer.getInteger("screens", 12);
    /** The buttons a user taps to go on from a screen that waits for them. */
    private static final String[] FORWARD_BUTTONS = {"btn_ok", "btn_next"};
    /**
     * Relative to the working directory, so the shots land under the project the runner is started
     * from.
     */
    private final File out = new File("target/screens");
    /**
     * Incremented before use, so the first file is numbered 01. It is never reset, so the second
     * round's files keep counting rather than overwriting the first round's.
     */
    private int shot;
    /**
     * ShadowDialog.getLatestDialog keeps returning the same dialog on later calls; remembering it
     * keeps that dialog from being drawn again on every show.
     */
    private Dialog lastDialog;

    @Test
    public void run() throws Exception {
        // Must come before any draw writes a file there. The boolean result is ignored; if the
        // folder cannot be made, the FileOutputStream in draw fails instead.
        out.mkdirs();
        startImageServer();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int round = 1; round <= 2; round++) {
            System.out.println("launch " + round + ": " + launch.getComponent().getClassName());
            // A failed first round returns here, so the second launch is never tried.
            if (!follow(app, new Intent(launch))) {
                return;
            }
        }
    }

    /** Starts the stand-in for the app's image server (stubs/imageserver) on loopback. */
    private static void startImageServer() throws Exception {
        imageserver.ImageServer.start();
        System.out.println("image server: " + network.HttpConfig.getBaseUrl());
    }

    /** Runs the screens from the given intent on; false when one could not be run. */
    private boolean follow(Application app, Intent intent) throws Exception {
        // Ends when a screen started nothing (intent null) or after MAX_SCREENS screens.
        for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // Only a missing class is caught. asSubclass throws ClassCastException for a
                // non-Activity class, and that propagates out of run.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("stop: " + name + " is not compiled yet (left out in pom.xml)");
                return false;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Activity activity;
            try {
                // setup runs create, start, postCreate, resume and makes the activity visible.
                // Catching Throwable also stops on errors thrown during that start, not only on
                // exceptions.
                activity = controller.setup().get();
            } catch (Throwable t) {
                System.out.println("stop: " + name + " failed to start: " + t);
                t.printStackTrace(System.out);
                try {
                    // controller.get returns the activity as far as creation got. Drawing a
                    // half-built window can throw too, so that is swallowed to keep the original
                    // failure as the reason printed.
                    show(name + " (as far as it got)", controller.get());
                } catch (Throwable ignored) {
                    // nothing drawable
                }
                return false;
            }
            // Settle before any tap, so a screen that moves on by itself (for example on a timer)
            // is followed without tapping anything.
            intent = settle(app);
            show(name, activity);
            // At most five taps per screen. The loop stops early once a tap starts another
            // activity, or when no visible, enabled forward button is left.
            for (int tap = 0; intent == null && tap < 5; tap++) {
                View button = forwardButton(activity);
                if (button == null) {
                    break;
                }
                // Prints the id's entry name, for example btn_next, rather than its number.
                System.out.println("tap: " + activity.getResources().getResourceEntryName(button.getId()));
                button.performClick();
                intent = settle(app);
                // Drawn again after each tap, so every page of a screen that pages in place gets
                // its own shot.
                show(name, activity);
            }
            if (intent == null) {
                System.out.println("end: " + name + " started no other screen");
            }
            // The activity is taken through its remaining lifecycle before the next one is built,
            // so only one runs at a time.
            controller.pause().stop().destroy();
        }
        return true;
    }

    private static View forwardButton(Activity activity) {
        for (String idName : FORWARD_BUTTONS) {
            // getIdentifier returns 0 when the package has no id of that name; such names are
            // skipped instead of being looked up.
            int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            // isShown also requires every ancestor to be visible, so a button on a hidden page is
            // not tapped; disabled buttons are passed over too.
            if (view != null && view.isShown() && view.isEnabled()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Lets the main looper run (timers, animations, callbacks) and background work (Rx timers run on real
     * threads) until the app starts another screen; gives up after about half a minute of app time.
     */
    private Intent settle(Application app) throws InterruptedException {
        // 120 rounds of 250 ms give 30 s of looper time. The real sleeps add up to at most 40 × 50
        // ms + 80 × 250 ms = 22 s of wall time.
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // getNextStartedActivity removes the intent it returns. One with no component is
            // dropped, and the wait goes on for an activity this runner can build.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            // Real sleeps give threads outside the looper time to post their results back. They
            // are short for the first 40 rounds and longer after that.
            Thread.sleep(i < 40 ? 50 : 250);
        }
        return null;
    }

    private void show(String name, Activity activity) throws Exception {
        // The activity is always drawn. A dialog is drawn only when it is showing and has not been
        // drawn before.
        draw(name, activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != lastDialog) {
            lastDialog = dialog;
            draw(name + " / dialog", dialog.getWindow().getDecorView());
        }
    }

    private void draw(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen: " + name);
        for (String t : texts) {
            System.out.println("  text: " + t);
        }
        // A fixed 1080×1920 size with EXACTLY specs makes every shot the same size, whatever
        // display Robolectric reports.
        int w = 1080;
        int h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // White first, so areas the views leave transparent come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // Keeps the part after the last dot and turns each run of other characters into one
        // underscore. For example, "x.SplashActivity (as far as it got)" becomes
        // "SplashActivity_as_far_as_it_got_", and "x.MainActivity / dialog" becomes
        // "MainActivity_dialog".
        String simple = name.substring(name.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]+", "_");
        // %02d pads to two digits, so the third shot is 03-…; from 100 on, numbers get three
        // digits.
        File file = new File(out, String.format("%02d-%s.png", ++shot, simple));
        try (FileOutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  screenshot: " + file.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE (INVISIBLE or GONE) is skipped together with its whole
        // subtree. Texts come out depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so blank labels do not show up as "text:" lines.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
