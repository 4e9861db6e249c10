/*
 * Loads and shows one Google rewarded interstitial at a time, using the unit id and slot from
 * AdConfig, and reports each lifecycle step to AdRevenueTracker. loadAd sends a request, guarded
 * by the loading and adLoaded flags. The load callback stores the ad and notifies the
 * InterstitialListener. showAd attaches the full-screen callback and shows the ad, with this
 * object receiving the reward. The listener, reward listener and placement are single shared
 * fields, so each loadAd, setListener or showAd call replaces what the previous caller set.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ai.photoart.effects.StringDecoder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import com.quametix.common.utils.RxSchedulers;

/**
 * Implements the reward and paid-event listeners itself, so showAd and onAdLoaded pass this
 * instance straight to the SDK.
 */
public class TimeFormatter implements OnUserEarnedRewardListener, OnPaidEventListener {

    private static final String TAG = StringDecoder.decode("", "");
    private static TimeFormatter instance = null;

    private RewardedInterstitialAd rewardedAd;


    /**
     * adLoaded is true from a successful load until the ad is shown, rewarded, dismissed or fails.
     * It keeps loadAd from requesting a second ad while one is waiting.
     */
    private boolean adLoaded = false;


    private String placement = null;

    private InterstitialListener listener;

    private RewardListener rewardListener;

    /**
     * Holds the wall-clock start of the latest request. The load callbacks subtract it to report
     * duration: a start at 10000 ms answered at 10850 ms logs 850.
     */
    private long loadStartTime = 0;
    /**
     * True only while a request is in flight, so loadAd makes no overlapping requests.
     */
    private boolean loading = false;


    /**
     * Creates the shared instance on first use, under the class lock.
     */
    public static TimeFormatter getInstance() {
        if (instance == null) {
            synchronized (TimeFormatter.class) {
                if (instance == null) {
                    instance = new TimeFormatter();
                }
            }
        }

        return instance;
    }

    public TimeFormatter() {
        init();
    }

    private void init() {

    }

    /**
     * Readiness depends on the ad reference, not on adLoaded. The reference stays set after the ad
     * is shown, until dismissal or a show failure clears it.
     */
    public boolean isReady() {
        if (AdConfig.disabled) {
            return false;
        }

        return rewardedAd != null;
    }

    /**
     * Loads with a null listener, which also clears any listener set earlier.
     */
    public void preload() {
        loadAd(null);
    }

    /**
     * Drops only the ad reference and leaves the loading and adLoaded flags unchanged.
     */
    public void reset() {
        rewardedAd = null;
    }

    public void loadAd(InterstitialListener listener) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(AdConfig.adUnitId);

        // The listener is replaced before any early return. A call that stops because an ad is
        // already loaded or loading still sends later callbacks to this listener.
        this.listener = listener;

        // Without a unit id no request is made. The failure goes out 300 ms later on the composed
        // schedulers, to whichever listener is set at that moment.
        if (TextUtils.isEmpty(AdConfig.adUnitId)) {
            Observable.just("")
                    .delay(300, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(s -> notifyLoadFailed(s));
            return;
        }

        if (adLoaded) {
            return;
        }

        if (loading) {

            return;
        }

        loading = true;


        try {
            // Timing starts just before the request, so logged durations cover the SDK round trip.
            loadStartTime = System.currentTimeMillis();
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(AdConfig.appContext, AdConfig.adUnitId,
                    adRequest, loadCallback);

            AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("", ""), AdConfig.adSlot, AdConfig.adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void notifyLoadFailed(String s) throws Exception {
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Attached to the ad in showAd, so these callbacks log the placement that showAd stored.
     */
    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();

            StringDecoder.decode("", "");
            StringDecoder.decode("", "");

            try {
                AdRevenueTracker.logAdClicked(rewardedAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.adSlot, AdConfig.adUnitId, placement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both state fields are cleared before the new load is scheduled; otherwise loadAd's
        // adLoaded guard would skip it. onAdDismissed below reaches the caller's listener first.
        // The reload runs 200 ms later and passes null, which replaces that listener.
        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            // Set the ad reference to null so you don't show the ad a second time.
            super.onAdDismissedFullScreenContent();

            StringDecoder.decode("", "");
            StringDecoder.decode("", "");

            if (rewardedAd != null) {
                AdRevenueTracker.logAdDismissed(rewardedAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.adSlot, AdConfig.adUnitId, placement);
            }

            adLoaded = false;
            rewardedAd = null;

            // markShown is called here as well as in showAd, so each shown ad triggers it twice.
            InterstitialAdManager.getInstance().markShown();

            new Handler().postDelayed(()->{
                reload();
            }, 200);


            if (listener != null) {
                listener.onAdDismissed();
            }
        }

        private void reload() {
            loadAd(null);
        }

        // Clears the ad so isReady returns false. No reload is scheduled and the listener is not
        // notified.
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // Called when fullscreen content failed to show.

            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(adError.getMessage());
            adLoaded = false;
            rewardedAd = null;
        }

        // adLoaded goes false as soon as the ad appears. rewardedAd stays set for the click,
        // reward, paid and dismissal logging that follows.
        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Called when fullscreen content is shown.
            StringDecoder.decode("", "");

            StringDecoder.decode("", "");

            adLoaded = false;


            if (listener != null) {
                listener.onAdShown();
            }

            try{
                AdRevenueTracker.logAdDisplayed(rewardedAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.adSlot, AdConfig.adUnitId, placement);

            }catch (Exception e){
                e.printStackTrace();
            }



        }
    };

    /**
     * Registers this object for paid events before notifying the listener, so revenue from this ad
     * reaches onPaidEvent.
     */
    private RewardedInterstitialAdLoadCallback loadCallback = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
            loading = false;

            adLoaded = true;
            rewardedAd = ad;
            rewardedAd.setOnPaidEventListener(TimeFormatter.this);

            StringDecoder.decode("", "");
            StringDecoder.decode("", "");

            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }

            try{
                long duration = System.currentTimeMillis() - loadStartTime;

                AdRevenueTracker.logAdLoaded(rewardedAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.adSlot, AdConfig.adUnitId, duration);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Resets both flags so the next loadAd can retry. The error code and elapsed time are
        // logged.
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            loading = false;

            adLoaded = false;
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(loadAdError.getMessage());
            rewardedAd = null;

            if (listener != null) {
                listener.onAdLoadFailed();
            }

            try{
                long duration = System.currentTimeMillis() - loadStartTime;

                AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("", ""), AdConfig.adSlot, AdConfig.adUnitId, loadAdError.getCode(), duration);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    /**
     * Does nothing when no ad is held or ads are disabled. The placement is stored before showing
     * so every later callback logs it. Exceptions from show are caught and printed.
     */
    public void showAd(Activity context, String placement) {

        try{
            if (isReady()) {
                this.placement = placement;
                rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                rewardedAd.show(context, this);

                InterstitialAdManager.getInstance().markShown();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Notifies the reward listener before logging, so the reward is delivered even if the logging
     * throws.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        StringDecoder.decode("", "");

        adLoaded = false;

        if (rewardListener != null) {
            rewardListener.onComplete();
        }

        try{
            AdRevenueTracker.logAdRewardEvent(rewardedAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.adSlot, AdConfig.adUnitId, placement, rewardItem);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Logs the paid event, then reports revenue with the mediation adapter class name, then passes
     * the value to trackAdValue. Any exception, including one from a cleared ad reference, is
     * printed and skips the remaining steps.
     */
    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {


        try {
            StringDecoder.decode("", "");


            AdRevenueTracker.logAdPaidEvent(rewardedAd.getResponseInfo(),
                    StringDecoder.decode("", ""),
                    AdConfig.adSlot,
                    AdConfig.adUnitId,
                    placement,
                    adValue);


            AdRevenueTracker.logAdRevenue(adValue, rewardedAd.getResponseInfo().getMediationAdapterClassName());
            AdRevenueTracker.trackAdValue(adValue, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
