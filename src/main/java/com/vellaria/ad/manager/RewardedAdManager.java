/*
 * Holds at most one loaded rewarded ad and drives its life cycle through the Google Mobile Ads
 * SDK. load starts a request, and adLoadCallback stores the result and marks the ad ready; show
 * attaches fullScreenCallback and hands the ad to the SDK, and the class itself receives the
 * reward and paid events. Each step reports to AdRevenueTracker and to the caller's load or show
 * callback. After a dismissal, a new load is scheduled so a fresh ad is prepared for the next
 * show.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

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
import com.ai.photoart.effects.StringDecoder;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import com.quametix.common.utils.RxSchedulers;

/**
 * Singleton manager for rewarded ads.
 */
public class RewardedAdManager implements OnUserEarnedRewardListener, OnPaidEventListener {

    private static final String TAG = StringDecoder.decode("", "");


    public interface RewardLoadCallback {
        void onLoadFailed(LoadAdError loadAdError);

        void onRewardedAdLoaded();
    }

    public interface RewardShowCallback {
        void onAdClosed();
        void onAdShown();
        void onAdFailedToShow(AdError adError);
        void onUserEarnedReward(@NonNull RewardItem item);
    }

    /**
     * getInstance creates this lazily, under a class lock with a second null check, so concurrent
     * first calls there produce one instance.
     */
    private static RewardedAdManager instance = null;

    /**
     * rewardedAd and adReady differ: adReady drops to false as soon as the ad is shown or a reward
     * is earned, while rewardedAd stays set until dismissal, a show failure or clearAd. isAdLoaded
     * looks only at rewardedAd.
     */
    private RewardedAd rewardedAd;
    private boolean adReady = false;
    
    private String adPlacement = null;

    // Load timing
    private long loadStartTime = 0L;

    private void init() {
    }

    private RewardShowCallback rewardListener;
    private RewardLoadCallback loadCallback;

    public RewardedAdManager() {
        init();
    }

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardedAdManager.class) {
                if (instance == null) {
                    instance = new RewardedAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * These events arrive only after show registers this object on the current ad.
     */
    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(adError.getMessage());
            // A show failure discards the ad, but unlike dismissal no reload is scheduled here, so
            // the next load must come from a caller.
            adReady = false;
            rewardedAd = null;

            if(rewardListener != null) {
                rewardListener.onAdFailedToShow(adError);
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");

            // Mark ad as consumed immediately upon showing
            adReady = false;

            if(rewardListener != null) {
                rewardListener.onAdShown();
            }

            // Any exception thrown while reporting is printed and kept inside this SDK callback.
            try {
                AdRevenueTracker.logAdDisplayed(rewardedAd.getResponseInfo(), 
                    StringDecoder.decode("", ""), AdConfig.thirdSecret, AdConfig.thirdId, adPlacement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();

            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            // The ad is reported before it is cleared below; the null check skips reporting when
            // the ad is already gone.
            if (rewardedAd != null) {
                AdRevenueTracker.logAdDismissed(rewardedAd.getResponseInfo(), 
                    StringDecoder.decode("", ""), AdConfig.thirdSecret, AdConfig.thirdId, adPlacement);
            }

            adReady = false;
            rewardedAd = null;

            InterstitialAdManager.getInstance().markShown();
            // RewardedAd must be created and loaded again when the previous ad is closed
            Handler handler = new Handler();
            // The no-argument Handler uses the looper of the thread running this callback. After
            // 200 ms, reloadAd calls load(null), which replaces loadCallback with null, so a
            // listener from an earlier load hears nothing about this reload.
            handler.postDelayed(this::reloadAd, 200L);

            if(rewardListener != null) {
                rewardListener.onAdClosed();
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            try {
                AdRevenueTracker.logAdClicked(rewardedAd.getResponseInfo(), 
                    StringDecoder.decode("", ""), AdConfig.thirdSecret, AdConfig.thirdId, adPlacement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This is declared inside the anonymous callback so it can serve as a method reference; it
        // calls the outer load.
        private void reloadAd() {
            load(null);
        }

    };

    private boolean loading = false;

    /**
     * 通知加载回调广告加载失败。
     */
    private static void notifyLoadFailed(RewardLoadCallback callback, String value) throws Exception {
        // With a null callback, nothing is reported. Otherwise the callback receives a LoadAdError
        // with code -1 that wraps an AdError with code -1, and the value emitted by the Rx chain
        // is ignored.
        if (callback != null) {
            callback.onLoadFailed(new LoadAdError(-1, StringDecoder.decode("", ""), StringDecoder.decode("", ""), new AdError(-1, StringDecoder.decode("", ""), StringDecoder.decode("", "")), null));
        }
    }

    public boolean isAdLoaded() {
        return rewardedAd != null;
    }

    public void load(RewardLoadCallback loadListener) {
        // Check for empty ad unit ID; report the failure after a short delay
        if(TextUtils.isEmpty(AdConfig.thirdId)) {
            Observable.just("").delay(500L, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers()).subscribe(value -> notifyLoadFailed(loadListener, value));
            return;
        }
        // The listener is stored before the checks, so the latest caller's listener replaces the
        // earlier one even when no request is made. When adReady is already true, load returns
        // without calling onRewardedAdLoaded.
        this.loadCallback = loadListener;
        if (adReady) {
            return;
        }

        // Prevent duplicate requests
        if (loading) {
            return;
        }

        loading = true;
        try {
            // The start time feeds the load duration reported in adLoadCallback; for example, a
            // start at 1000 ms and a result at 3500 ms gives 2500 ms.
            loadStartTime = System.currentTimeMillis();
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(AdConfig.appContext, AdConfig.thirdId, adRequest, adLoadCallback);
            AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("", ""), AdConfig.thirdSecret, AdConfig.thirdId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This loads with no listener, and a later load with a listener replaces the null one before
     * the result arrives.
     */
    public void preload() {
        load(null);
    }


    private RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd ad) {
            // loading is cleared before the listener runs, so a listener may call load again. The
            // paid-event listener is attached here so revenue is reported for this particular ad.
            loading=false;
            adReady = true;
            rewardedAd = ad;
            rewardedAd.setOnPaidEventListener(RewardedAdManager.this);

            StringDecoder.decode("", "");
            StringDecoder.decode("", "");

            if (loadCallback != null) {
                loadCallback.onRewardedAdLoaded();
            }
            
            // Log ad load success
            try {
                long loadDuration = System.currentTimeMillis() - loadStartTime;
                // Load success event
                AdRevenueTracker.logAdLoaded(ad.getResponseInfo(), 
                    StringDecoder.decode("", ""), AdConfig.thirdSecret, AdConfig.thirdId, loadDuration);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Both flags are reset and the ad is dropped before the listener is told, so a
            // listener that retries through load starts a new request.
            loading=false;
            adReady = false;

            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(loadAdError.getMessage());

            rewardedAd = null;
            if (loadCallback != null) {
                loadCallback.onLoadFailed(loadAdError);
            }
            
            // Log ad load failure
            try {
                long loadDuration = System.currentTimeMillis() - loadStartTime;
                AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("", ""), 
                    AdConfig.thirdSecret, AdConfig.thirdId, loadAdError.getCode(), loadDuration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        // A paid event is reported three ways: as a detail event with the placement, as revenue
        // tagged with the mediation adapter class name, and through trackAdValue with 0 as its
        // second argument. Exceptions are printed and not rethrown.
        try {
            StringDecoder.decode("", "");
            AdRevenueTracker.logAdPaidEvent(rewardedAd.getResponseInfo(), 
                StringDecoder.decode("", ""), AdConfig.thirdSecret, AdConfig.thirdId, adPlacement, adValue);
            AdRevenueTracker.logAdRevenue(adValue, rewardedAd.getResponseInfo().getMediationAdapterClassName());
            AdRevenueTracker.trackAdValue(adValue, 0d);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        StringDecoder.decode("", "");

        // A reward also clears adReady. The listener field is read once into a local, so the null
        // check and the call use the same object.
        adReady = false;

        RewardShowCallback rewardListener = this.rewardListener;
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(rewardItem);
        }

        try {
            // User earned reward event
            AdRevenueTracker.logAdRewardEvent(rewardedAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.thirdSecret, AdConfig.thirdId, adPlacement, rewardItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This drops the ad but leaves adReady unchanged.
     */
    public void clearAd() {
        rewardedAd = null;
    }

    public void setRewardListener(RewardShowCallback rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void setLoadCallback(RewardLoadCallback loadListener) {
        this.loadCallback = loadListener;
    }
    public void show(Activity activity, String placement, RewardShowCallback callback) {
        // When no ad is held, nothing happens and the caller's callback gets no event. Placement
        // and callback are saved first so that the show, click, reward and dismissal reports carry
        // this placement and reach this caller.
        try {
            if (isAdLoaded()) {
                // 保存广告位置和回调
                this.adPlacement = placement;
                this.rewardListener = callback;

                // The content callback must be set before show so the SDK's shown, clicked,
                // dismissed and failure events reach fullScreenCallback. Passing this as the
                // reward listener routes the earned reward to onUserEarnedReward.
                rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                rewardedAd.show(activity, this);

                InterstitialAdManager.getInstance().markShown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
