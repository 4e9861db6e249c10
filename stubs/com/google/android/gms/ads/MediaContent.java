// Stand-in for Google Mobile Ads' MediaContent: a blank ad's media has no video and no image.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    float getAspectRatio();

    boolean hasVideoContent();

    Drawable getMainImage();
}
