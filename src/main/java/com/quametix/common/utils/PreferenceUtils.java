/*
 * Gives access to one private SharedPreferences file named after the app package, using
 * App.context() when the caller passes null.
 */
package com.quametix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ai.photoart.effects.App;

public class PreferenceUtils {

    public static SharedPreferences.Editor getEditor(Context context) {
        if (context == null) {
            context = App.context();
        }
        return getPreferences(context).edit();
    }

    public static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            context = App.context();
        }
        // The file name always comes from App.context(), so every context reaches the same file.
        return context.getSharedPreferences(App.context().getPackageName(), Context.MODE_PRIVATE);
    }
}
