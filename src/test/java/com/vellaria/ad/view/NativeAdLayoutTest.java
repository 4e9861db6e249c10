/*
 * Checks the native ad views. One test loads a native ad through the ads library's AdLoader and
 * binds it into NativeAdLayout, then checks that the asset views are registered with the
 * NativeAdView and that exactly one impression is counted. The other measures the media frame of
 * an inflated layout at its default ratio, then checks that changing the ratio asks for a new
 * layout.
 */
package com.vellaria.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.ai.art.face.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLayoutTest {

    @Test
    public void loadedNativeAdBindsIntoTheAdLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<NativeAd> ads = new ArrayList<>();
        // A one-element array lets the anonymous listener increment a count that the test reads
        // afterwards; an anonymous class cannot assign to a local int.
        int[] impressions = {0};
        new AdLoader.Builder(activity, "unit-native")
                .forNativeAd(ads::add)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdImpression() {
                        impressions[0]++;
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
        // Idling delivers the loaded ad to ads::add before the size check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ads.size());

        NativeAdLayout layout = new NativeAdLayout(activity, R.layout.ad_admob_wall_small);
        activity.setContentView(layout);
        layout.bindNativeAd(ads.get(0), false);
        shadowOf(Looper.getMainLooper()).idle();

        // The NativeAdView is expected as the layout's first child, wrapping the inflated asset
        // views.
        NativeAdView adView = (NativeAdView) layout.getChildAt(0);
        assertSame(ads.get(0), adView.getNativeAd());
        assertSame(layout.findViewById(R.id.ad_headline), adView.getHeadlineView());
        assertSame(layout.findViewById(R.id.ad_call_to_action), adView.getCallToActionView());
        MediaView media = layout.findViewById(R.id.ad_media);
        assertNotNull(media.getMediaContent());
        // Exactly one impression after binding and idling: the bind records the impression once,
        // not per idle or per view.
        assertEquals(1, impressions[0]);
    }

    @Test
    public void mediaFrameIsMeasuredAtTheDefaultOneNinetyOneAndAgainWhenItsRatioChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View layout = LayoutInflater.from(activity).inflate(R.layout.ad_admob_wall_lang, null);
        View media = layout.findViewById(R.id.media_size);
        // With an exact width of 382 and an unspecified height, only the ratio decides the height:
        // 382 / 1.91 = 200, the value checked below.
        media.measure(View.MeasureSpec.makeMeasureSpec(382, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(200, media.getMeasuredHeight());
        // a new ratio on a frame already laid out asks for a new layout, which measures the new height
        media.layout(0, 0, 382, 200);
        ((RatioAdImageView) media).setAspectRatio(1f);
        // layout() clears the pending-layout flag, so true here can only come from setAspectRatio.
        assertTrue(media.isLayoutRequested());
    }
}
