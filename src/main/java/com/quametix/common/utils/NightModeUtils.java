/*
 * Reports night mode from the activity's current configuration: uiMode masked to its night bits
 * must equal the yes value, so an undefined mode counts as day.
 */
package com.quametix.common.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class NightModeUtils {
    public static boolean isNightMode(Activity activity) {
        int mode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
