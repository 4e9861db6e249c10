/*
 * Thin wrappers that look up strings, optionally formatted, and colors from app resources.
 */
package com.quametix.common.utils;

import android.content.Context;

import androidx.annotation.StringRes;

import com.ai.photoart.effects.App;

public class ResourceUtils {

    public static String getString(Context context, int resId, Object... args) {
        return context.getResources().getString(resId, args);
    }

    /**
     * A single argument binds to this overload rather than the varargs one, because Java prefers a
     * fixed-arity match.
     */
    public static String getString(Context context, @StringRes int resId, Object formatArg) {
        return context.getResources().getString(resId, formatArg);
    }

    public static String getString(Context context, @StringRes int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Uses App.context() instead of a caller's context, and the single-argument
     * Resources.getColor, which applies no theme.
     */
    public static int getColor(int id) {
        return App.context().getResources().getColor(id);
    }
}
