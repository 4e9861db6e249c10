// Stand-in for Google Mobile Ads' MediaView (also inflated from layouts): holds the ad's media content
// and shows its main image, if any.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private MediaContent mediaContent;
    private ImageView imageView;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
        // Only the main image is shown here and video is never played, unlike in the real
        // MediaView.
        if (mediaContent != null && mediaContent.getMainImage() != null) {
            if (imageView == null) {
                imageView = new ImageView(getContext());
                addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            imageView.setImageDrawable(mediaContent.getMainImage());
        } else if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
