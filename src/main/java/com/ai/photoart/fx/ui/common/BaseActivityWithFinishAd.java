/*
 * finish() closes the activity and then calls onFinishAd, while finishWithoutAd closes it without
 * that call.
 */
package com.ai.photoart.fx.ui.common;

public abstract class BaseActivityWithFinishAd extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
        onFinishAd();
    }

    public void finishWithoutAd() {
        super.finish();
    }

    public abstract void onFinishAd();
}
