// Stand-in for Google Mobile Ads' AdLoader: each requested native ad is answered on the main looper
// with a blank NativeAd (no network).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private int pending;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        LoadAdError error = StandIn.checkRequest(adUnitId, request);
        int count = Math.max(1, maxNumberOfAds);
        pending += count;
        for (int i = 0; i < count; i++) {
            StandIn.post(() -> {
                pending--;
                if (error != null) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                } else if (nativeListener != null) {
                    // Each answer is a blank NativeAd that shares the loader's AdListener, instead
                    // of an ad built from a server response.
                    nativeListener.onNativeAdLoaded(new NativeAd(adListener));
                }
            });
        }
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null");
            }
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // The options are ignored here, while the real builder applies them to the native ads
            // it loads.
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
