/*
 * Keeps one rewarded ad at a time, loads it and shows it, and reports each stage to
 * AdRevenueTracker. loadAd starts a request, and the loading and adLoaded flags stop a second
 * request while one is pending or held. rewardedLoadCallback stores the ad, and showAd shows it
 * only when isReady holds, attaching fullScreenCallback and this object as the reward listener.
 * When the ad is dismissed, it is cleared and a reload is scheduled. The shared fields rewardedAd,
 * placement and the two listeners link these callbacks, so a show must follow a successful load.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import com.quametix.common.utils.RxSchedulers;

public class RewardedAdManager2 implements OnUserEarnedRewardListener, OnPaidEventListener {
    private static final String TAG = StringDecoder.decode("", "");

    private static RewardedAdManager2 instance = null;

    /**
     * Non-null from a successful load until dismissal, a failed show, a load failure or clearAd;
     * isReady is based on this field alone.
     */
    private RewardedAd rewardedAd;
    /**
     * Set true on load and cleared on show, reward, dismissal and failures; while true, loadAd
     * sends no new request.
     */
    private boolean adLoaded = false;
    private RewardListener rewardListener;
    private RewardedLoadListener loadListener;
    /**
     * Set by showAd and passed into every analytics event logged for that show.
     */
    private String placement = null;
    private long loadStartTime = 0;
    /**
     * Blocks overlapping requests; both load callbacks reset it.
     */
    private boolean loading = false;

    public static RewardedAdManager2 getInstance() {
        if (instance == null) {
            synchronized (RewardedAdManager2.class) {
                if (instance == null) {
                    instance = new RewardedAdManager2();
                }
            }
        }

        return instance;
    }

    public RewardedAdManager2() {
        init();
    }

    private void init() {
    }

    /**
     * Readiness is based on the ad object, not on adLoaded, which is already cleared once the ad
     * is shown.
     */
    public boolean isReady() {
        return rewardedAd != null;
    }

    public void loadAd(RewardedLoadListener loadListener) {
        // With no ad unit id, the listener is not stored and only receives a synthetic failure
        // about 500 ms later.
        if (TextUtils.isEmpty(AdConfig.fourthId)) {
            // No ad unit id configured: report a load failure after a short delay
            Observable.just("")
                    .delay(500, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(s -> notifyLoadFailed(loadListener, s));
            return;
        }

        // The listener is stored before the guards, so it replaces any earlier one; if an ad is
        // already held, it returns without calling the listener.
        this.loadListener = loadListener;

        if (adLoaded) {
            return;
        }

        if (loading) {
            return;
        }

        loading = true;

        try {
            loadStartTime = System.currentTimeMillis();
            AdRequest adRequest = new AdRequest.Builder().build();
            // The result arrives asynchronously in rewardedLoadCallback.
            RewardedAd.load(AdConfig.appContext, AdConfig.fourthId, adRequest, rewardedLoadCallback);
            AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("", ""), AdConfig.fourthSecret, AdConfig.fourthId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null also clears any stored load listener, whenever an ad unit id is configured.
     */
    public void preload() {
        loadAd(null);
    }

    /**
     * OnPaidEventListener callback
     */
    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        // Exceptions are caught so that a tracking failure does not reach the ad SDK's callback.
        try {
            StringDecoder.decode("", "");
            AdRevenueTracker.logAdPaidEvent(rewardedAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.fourthSecret, AdConfig.fourthId, placement, adValue);

            // Revenue is attributed to the mediation adapter class that served the ad.
            AdRevenueTracker.logAdRevenue(adValue, rewardedAd.getResponseInfo().getMediationAdapterClassName());
            AdRevenueTracker.trackAdValue(adValue, 0.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OnUserEarnedRewardListener callback
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        StringDecoder.decode("", "");
        // The ad is treated as spent once the reward is granted; the listener is told before the
        // reward is logged.
        adLoaded = false;
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(rewardItem);
        }

        try {
            AdRevenueTracker.logAdRewardEvent(rewardedAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.fourthSecret, AdConfig.fourthId, placement, rewardItem);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by every load request, and reads the current loadListener when the result arrives.
     */
    private RewardedAdLoadCallback rewardedLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd ad) {
            loading = false;
            adLoaded = true;
            rewardedAd = ad;
            // Registering this object makes the SDK route paid events to onPaidEvent for this ad.
            rewardedAd.setOnPaidEventListener(RewardedAdManager2.this);
            StringDecoder.decode("", "");

            StringDecoder.decode("", "");

            // The listener is called before the latency is logged.
            if (loadListener != null) {
                loadListener.onRewardedAdLoaded();
            }

            try {
                // For example, a start of 1,000 ms and a result at 1,850 ms give a latency of 850.
                long latency = System.currentTimeMillis() - loadStartTime;
                AdRevenueTracker.logAdLoaded(ad.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.fourthSecret,
                        AdConfig.fourthId, latency);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            loading = false;
            adLoaded = false;
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(loadAdError.getMessage());
            // Any ad from an earlier load is dropped, so isReady becomes false.
            rewardedAd = null;
            if (loadListener != null) {
                loadListener.onLoadFailed(loadAdError);
            }

            try {
                long latency = System.currentTimeMillis() - loadStartTime;
                AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("", ""), AdConfig.fourthSecret,
                        AdConfig.fourthId, loadAdError.getCode(), latency);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Clears only the ad object; the adLoaded and loading flags keep their values.
     */
    public void clearAd() {
        rewardedAd = null;
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void setLoadListener(RewardedLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * When no ad is ready, nothing happens and the given listener is never called.
     */
    public void showAd(Activity activity, String placement, RewardListener listener) {
        try {
            if (isReady()) {
                this.placement = placement;
                this.rewardListener = listener;
                // The callback is attached before show so that the shown, clicked and dismissed
                // events reach it.
                rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                // Passing this object routes the reward to onUserEarnedReward.
                rewardedAd.show(activity, this);
                // The interstitial manager is told about the show here and again on dismissal.
                InterstitialAdManager.getInstance().markShown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            try {
                AdRevenueTracker.logAdClicked(rewardedAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.fourthSecret, AdConfig.fourthId, placement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");

            // Guards against an ad that was already cleared, for example by clearAd.
            if (rewardedAd != null) {
                AdRevenueTracker.logAdDismissed(rewardedAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.fourthSecret, AdConfig.fourthId, placement);
            }

            adLoaded = false;
            // The ad is cleared before the reload is scheduled, so the reload can send a new
            // request.
            rewardedAd = null;
            InterstitialAdManager.getInstance().markShown();

            // The Handler uses the current thread's looper; the 200 ms reload passes a null
            // listener and so clears loadListener.
            new Handler().postDelayed(() -> reloadAd(), 200);
            if (rewardListener != null) {
                rewardListener.onAdDismissed();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            StringDecoder.decode("", "");

            new StringBuilder().append(StringDecoder.decode("", "")).append(adError.getMessage());
            // Unlike dismissal, a failed show does not schedule a reload.
            adLoaded = false;
            rewardedAd = null;

            if (rewardListener != null) {
                rewardListener.onAdFailedToShow(adError);
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();

            StringDecoder.decode("", "");
            StringDecoder.decode("", "");

            // adLoaded is cleared on show, while rewardedAd stays set until dismissal.
            adLoaded = false;
            if (rewardListener != null) {
                rewardListener.onAdShown();
            }
            try {
                AdRevenueTracker.logAdDisplayed(rewardedAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.fourthSecret, AdConfig.fourthId, placement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Declared inside the callback so the delayed lambda can reach loadAd.
        private void reloadAd() {
            loadAd(null);
        }
    };

    /**
     * Interface definition for a callback to be invoked when a rewarded ad is loaded.
     */
    public interface RewardedLoadListener {

        /**
         * Called when an ad is successfully loaded.
         */
        void onRewardedAdLoaded();

        /**
         * Called when an ad request failed.
         */
        void onLoadFailed(LoadAdError error);
    }

    /**
     * Interface definition for a callback to be invoked when a rewarded ad is shown.
     */
    public interface RewardListener {

        /**
         * Called when an ad is successfully displayed.
         */
        void onAdShown();

        /**
         * Called when user earned the reward.
         */
        void onUserEarnedReward(@NonNull RewardItem rewardItem);

        /**
         * Called when user dismissed.
         */
        void onAdDismissed();

        /**
         * Called when an ad failed to be displayed.
         */
        void onAdFailedToShow(AdError error);
    }

    /**
     * Builds a failure with code -1 and no response info; a null listener is ignored.
     */
    private static void notifyLoadFailed(RewardedLoadListener loadListener, String errorMsg) throws Exception {
        if (loadListener != null) {
            loadListener.onLoadFailed(new LoadAdError(-1, StringDecoder.decode("", ""), StringDecoder.decode("", ""), new AdError(-1, StringDecoder.decode("", ""), StringDecoder.decode("", "")), null));
        }
    }
}
