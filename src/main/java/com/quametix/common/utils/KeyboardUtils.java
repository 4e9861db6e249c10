/*
 * Shows, toggles or hides the soft keyboard through the InputMethodManager service obtained from
 * the given context.
 */
package com.quametix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ai.photoart.effects.StringDecoder;

public class KeyboardUtils {

    private KeyboardUtils() {
        throw  new UnsupportedOperationException(StringDecoder.decode("", ""));
    }

    public static void showKeyboard(EditText editText, Context context) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(StringDecoder.decode("", ""));
        // Flag 2 is SHOW_FORCED. The toggle then passes SHOW_FORCED as the show flag and
        // HIDE_IMPLICIT_ONLY (1) as the hide flag.
        manager.showSoftInput(editText, 2);
        manager.toggleSoftInput(2, 1);
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(StringDecoder.decode("", ""));
        // No show flags, and hide flag 2 is HIDE_NOT_ALWAYS.
        manager.toggleSoftInput(0, 2);
    }

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(StringDecoder.decode("", ""));
        // The EditText supplies only the window token, so it must be attached to a window for the
        // hide to reach it.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
