package com.vellaria.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the ad views that inflate an ad layout into themselves.
 */
public class AdViewBase extends FrameLayout {
    protected int layoutId;

    public AdViewBase(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }
}
