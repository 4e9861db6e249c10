/*
 * Keeps a first-in, first-out queue of loaded native ads for later use. loadAds must run first: it
 * builds an AdLoader whose listener queues each loaded ad and then calls the given LoadCallback.
 * requestAds then starts loading through that loader. Consumers pull ads with takeAd, which
 * returns null when the queue is empty.
 */
package com.vellaria.ad.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ai.photoart.effects.StringDecoder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.concurrent.LinkedBlockingQueue;

public class NativeAdsPool {
    private static final String adUnitId = StringDecoder.decode("","");

    private LinkedBlockingQueue<NativeAd> adQueue = null;
    private AdLoader adLoader;

    private final Context context;

    public NativeAdsPool(Context context) {
        this.context = context;

        // The queue is unbounded, and its add and poll are thread-safe, so loader callbacks and
        // consumers can share it.
        adQueue = new LinkedBlockingQueue<>();
    }

    public void loadAds(LoadCallback callback) {
        // Only configures the loader; no request is sent until requestAds.
        AdLoader.Builder builder = new AdLoader.Builder(this.context, adUnitId);
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .setCustomControlsRequested(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY)
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {

                // The ad is queued before the callback runs, so onAdReady can already take it.
                addAd(ad);
                callback.onAdReady();
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                StringDecoder.decode("","");
                adError.toString();
            }
        });

        adLoader = builder.build();
    }

    public NativeAd takeAd() {
        return adQueue.poll();
    }

    public void addAd(NativeAd ad) {
        adQueue.add(ad);
    }

    /**
     * @param loadSize 一次性加载到缓存 ad 的数量
     */
    public void requestAds(int loadSize) {
        // Requires a prior loadAds. Each ad that loads triggers its own onAdReady, so a loadSize
        // of 3 can produce up to three callbacks.
        adLoader.loadAds(new AdRequest.Builder().build(), loadSize);
    }

    public interface LoadCallback {
        void onAdReady();
    }
}
