package com.ai.photoart.fx.utils;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtils {

    /** Sets View.VISIBLE, INVISIBLE or GONE on a view that may be null. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
