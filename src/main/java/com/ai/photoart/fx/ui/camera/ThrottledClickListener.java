/*
 * Subclasses implement onDebouncedClick, which onClick forwards only when
 * ViewUtils.isFastClickWithin reports no fast click within intervalMillis, which is 300 ms unless
 * the constructor sets another value.
 */
package com.ai.photoart.fx.ui.camera;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private long intervalMillis = 300L;

    public ThrottledClickListener() {
    }


    /**
     * @param intervalMillis e.g: 300 milliseconds
     */
    public ThrottledClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        if (!ViewUtils.isFastClickWithin(intervalMillis)) {
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
