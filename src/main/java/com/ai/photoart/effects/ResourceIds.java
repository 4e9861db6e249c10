/*
 * Gives the app's custom widgets short, stable names for their styleable attribute arrays, each
 * field aliasing the matching R.styleable array.
 */
package com.ai.photoart.effects;

import com.ai.art.face.R;

/**
 * Attribute arrays of the app's own widgets (com.ai.photoart.fx.widget), pointing at R.styleable.
 */
public final class ResourceIds {

    /**
     * No instances; the class only holds constants.
     */
    private ResourceIds() {
    }

    public static final class Styleables {
        /** Index 0: the font style (CustomTextView.FontStyle). */
        public static final int[] CustomTextView = R.styleable.CustomTextView;
        /** Index 0: the font style (CustomEditView.FontStyle). */
        public static final int[] CustomEditView = R.styleable.CustomEditView;
        /** Index 0: background colour, 1: progress colour, 2: stroke width. */
        public static final int[] CircleProgressView = R.styleable.CircleProgressView;

        /**
         * Holds only static arrays, so it is never instantiated.
         */
        private Styleables() {
        }
    }
}
