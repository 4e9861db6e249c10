/*
 * Changes an activity's status bar: its icon contrast through the light-status-bar flag, and its
 * background from a color resource or a raw color. Each method prints and swallows any exception,
 * leaving the bar as it was.
 */
package com.ai.photoart.fx.common.utils;

import android.app.Activity;
import android.view.View;

import androidx.annotation.ColorRes;

public class StatusBarUtils {

    /**
     * Only the light-status-bar bit is set or cleared, and other system UI flags on the decor view
     * are kept. A null activity fails inside the try and is only printed.
     */
    public static void setLightStatusBar(Activity activity, boolean isLight) {
        try {
            View decor = activity.getWindow().getDecorView();
            if (isLight) {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarColorRes(Activity activity, @ColorRes int res) {
        if (activity == null) {
            return;
        }
        try {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(res));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        try {
            activity.getWindow().setStatusBarColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
