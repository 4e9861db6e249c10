/*
 * Loads, holds and shows one rewarded interstitial ad through the Google Mobile Ads SDK, using the
 * ad unit in AdConfig.alternateId, and reports each lifecycle step to AdRevenueTracker. requestAd
 * starts a load, loadCallback stores the loaded ad and sets adReady, and showAd attaches
 * fullScreenCallback and passes this object as the reward listener. On dismissal the held ad is
 * cleared and a new load is posted 200 ms later, so the manager keeps an ad queued. The adReady,
 * loading, rewardedInterstitialAd and placement fields are shared by all these callbacks, and
 * InterstitialListener and RewardListener receive the events.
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

public class RewardedInterstitialManager implements OnUserEarnedRewardListener, OnPaidEventListener {
    private static final String TAG = StringDecoder.decode("", "");

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static RewardedInterstitialManager instance = null;

    private RewardedInterstitialAd rewardedInterstitialAd;

    private InterstitialListener listener;

    private RewardListener rewardListener;

    /**
     * True from a successful load until the ad is shown, dismissed, fails to show or grants a
     * reward; while true, requestAd returns without loading.
     */
    private boolean adReady = false;
    /**
     * Set by showAd and attached to the click, display, dismiss, paid and reward logs until the
     * next showAd.
     */
    private String placement = null;

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both passed the first check from each constructing one. The constructor is
     * public, so only callers going through here share the instance.
     */
    public static RewardedInterstitialManager getInstance() {
        if (instance == null) {
            synchronized (RewardedInterstitialManager.class) {
                if (instance == null) {
                    instance = new RewardedInterstitialManager();
                }
            }
        }
        return instance;
    }

    public RewardedInterstitialManager() {
        initialize();
    }

    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            try {
                // The try keeps any logging failure, including a null held ad, from escaping the
                // SDK callback.
                AdRevenueTracker.logAdClicked(rewardedInterstitialAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.alternateSecret, AdConfig.alternateId, placement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");

            if (rewardedInterstitialAd != null) {
                AdRevenueTracker.logAdDismissed(rewardedInterstitialAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.alternateSecret, AdConfig.alternateId, placement);
            }
            // State is cleared before the delayed reload so requestAd's adReady guard does not
            // return early. new Handler() posts to the current thread's looper. The listener call
            // below runs first, because the reload that replaces the listener with null comes 200
            // ms later.
            adReady = false;
            rewardedInterstitialAd = null;
            InterstitialAdManager.getInstance().markShown();
            new Handler().postDelayed(this::reloadAd, 200);
            if (listener != null) {
                listener.onAdDismissed();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(adError.getMessage());
            // Only clears the ad and adReady; no reload is scheduled here, so the next ad needs an
            // explicit loadAd or requestAd call.
            adReady = false;
            rewardedInterstitialAd = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            // The ad reference is kept until dismissal, so isAdAvailable still returns true while
            // the ad is on screen.
            adReady = false;
            if (listener != null) {
                listener.onAdShown();
            }

            try {
                AdRevenueTracker.logAdDisplayed(rewardedInterstitialAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.alternateSecret, AdConfig.alternateId, placement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Passes a null listener, so after a dismissal the earlier InterstitialListener no longer
        // hears load results unless setListener is called again.
        void reloadAd() {
            requestAd(null);
        }
    };

    private void initialize() {

    }


    /**
     * err is not used; the throws clause lets this be called from the RxJava consumer below.
     */
    private void notifyLoadFailed(String err) throws Exception {
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    /**
     * Set before RewardedInterstitialAd.load and cleared by either load callback, so overlapping
     * requestAd calls start only one load.
     */
    private boolean loading = false;

    private RewardedInterstitialAdLoadCallback loadCallback = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            loading = false;
            adReady = true;
            // Qualified with the outer this because the callback parameter shadows the field.
            RewardedInterstitialManager.this.rewardedInterstitialAd = rewardedInterstitialAd;

            // Routes revenue events for this ad to onPaidEvent.
            rewardedInterstitialAd.setOnPaidEventListener(RewardedInterstitialManager.this);
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }

            try {
                // If loadStartTime was 10,000 ms and this runs at 12,350 ms, loadingCost is 2,350
                // ms.
                long loadingCost = System.currentTimeMillis() - loadStartTime;
                AdRevenueTracker.logAdLoaded(RewardedInterstitialManager.this.rewardedInterstitialAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.alternateSecret, AdConfig.alternateId, loadingCost);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            loading = false;
            adReady = false;
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(loadAdError.getMessage());
            rewardedInterstitialAd = null;
            if (listener != null) {
                listener.onAdLoadFailed();
            }
            try {
                long loadingCost = System.currentTimeMillis() - loadStartTime;
                AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("", ""), AdConfig.alternateSecret, AdConfig.alternateId, loadAdError.getCode(), loadingCost);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * AdConfig.disabled overrides everything; otherwise any held ad counts, whatever adReady says.
     */
    public boolean isAdAvailable() {
        if (AdConfig.disabled) {
            return false;
        }
        return rewardedInterstitialAd != null;
    }

    public void loadAd() {
        requestAd(null);
    }


    /**
     * Leaves adReady unchanged, so requestAd keeps returning early until a callback clears it.
     */
    public void releaseAd() {
        rewardedInterstitialAd = null;
    }

    private long loadStartTime = 0;

    public void requestAd(InterstitialListener listener) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(AdConfig.alternateId);
        // The listener is replaced even when the call then returns early. In that case no load
        // callback fires, so the new listener gets no onInterstitialAdLoaded for an ad that is
        // already ready.
        this.listener = listener;
        if (TextUtils.isEmpty(AdConfig.alternateId)) {
            // No ad unit configured: report a load failure after a short delay
            Observable.just("").delay(300, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioToMainTransformer()).subscribe(err -> {
                notifyLoadFailed(err);
            });
        } else {
            if (adReady) {
                return;
            }
            if (loading) {
                return;
            }
            loading = true;
            try {
                // Taken just before the load so loadingCost covers the whole request.
                loadStartTime = System.currentTimeMillis();
                AdRequest adRequest = (new AdRequest.Builder()).build();
                RewardedInterstitialAd.load(AdConfig.appContext, AdConfig.alternateId, adRequest, this.loadCallback);
                AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("", ""), AdConfig.alternateSecret, AdConfig.alternateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * If no ad is available, nothing is shown and no callback reaches the caller. placement is
     * stored before show so the display callbacks can log it.
     */
    public void showAd(Activity activity, String placement) {
        try {
            if (isAdAvailable()) {
                this.placement = placement;
                rewardedInterstitialAd.setFullScreenContentCallback(fullScreenCallback);
                rewardedInterstitialAd.show(activity, this);
                // markShown is also called again on dismissal, so one display reaches it twice.
                InterstitialAdManager.getInstance().markShown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each paid event is logged with the placement, passed to logAdRevenue with the mediation
     * adapter name, and passed to trackAdValue with 0.0.
     */
    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        try {
            StringDecoder.decode("", "");
            AdRevenueTracker.logAdPaidEvent(rewardedInterstitialAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.alternateSecret, AdConfig.alternateId, placement, adValue);
            AdRevenueTracker.logAdRevenue(adValue, rewardedInterstitialAd.getResponseInfo().getMediationAdapterClassName());
            AdRevenueTracker.trackAdValue(adValue, 0.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        StringDecoder.decode("", "");
        // The reward is delivered before logging, so a logging failure cannot block
        // rewardListener.onComplete.
        adReady = false;
        if (rewardListener != null) {
            rewardListener.onComplete();
        }

        try {
            AdRevenueTracker.logAdRewardEvent(rewardedInterstitialAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.alternateSecret, AdConfig.alternateId, placement, rewardItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
