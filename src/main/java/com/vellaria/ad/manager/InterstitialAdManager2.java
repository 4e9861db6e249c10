/*
 * Keeps at most one preloaded interstitial for the unit in AdConfig.backupId, shows it on request,
 * and reports load, display, click, dismissal and paid events to AdRevenueTracker and to
 * registered listeners. preload and loadInterstitial start a request only when neither loading nor
 * loaded is set. onAdLoaded stores the ad and attaches this manager's full-screen and paid-event
 * callbacks. showAd records the placement and shows the stored ad, and dismissal clears the ad and
 * schedules another preload 200 ms later. If preload runs before AdConfig is initialized,
 * pendingLoad is set, and the first AppEvent from RxBus triggers the deferred load. The flags, ad
 * reference and placement are shared between SDK callbacks and public methods without locking.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.vellaria.ad.util.LogUtils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.CopyOnWriteArrayList;

import com.vellaria.ad.event.AppEvent;
import com.quametix.common.utils.RxSchedulers;
import com.quametix.common.utils.RxBus;

/**
 * 插屏广告管理器
 * 提供预加载功能
 */
public final class InterstitialAdManager2 {

    private static InterstitialAdManager2 instance;

    // instance
    private InterstitialAdLoadCallback loadCallback;
    /**
     * One callback object is reused for every ad loaded, so it reads the current interstitialAd
     * and placement fields rather than capturing a specific ad.
     */
    private FullScreenContentCallback fullScreenCallback;
    /**
     * A copy-on-write list lets callbacks iterate while addListener or removeListener change it.
     */
    private CopyOnWriteArrayList<InterstitialListener> listeners;

    // interstitialAd
    private InterstitialAd interstitialAd;

    /**
     * Subscription to AppEvent on RxBus; onRemoteConfigEvent disposes it after the first event.
     */
    private Disposable eventSubscription;

    /**
     * Set just after a load request is issued and cleared in both load callbacks, so overlapping
     * requests are not started.
     */
    private boolean loading = false;

    /**
     * Millisecond timestamp used for load timing; a start at 1000 and a callback at 1850 report
     * 850 ms.
     */
    private long loadStartTime = 0;

    /**
     * True from onAdLoaded until the ad is displayed, dismissed or fails to show.
     */
    private boolean loaded = false;

    /**
     * Records that preload was called before AdConfig was initialized.
     */
    private boolean pendingLoad = false;

    /**
     * Set by showAd and cleared on dismissal or show failure; click, display, dismissal and paid
     * reports include it.
     */
    private String placement = null;


    private InterstitialAdManager2() {
        // Listeners and callbacks must exist before any load, because InterstitialAd.load receives
        // loadCallback.
        initCallbacks();
    }

    public static InterstitialAdManager2 getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager2.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager2();
                }
            }
        }

        return instance;
    }

    private void initCallbacks() {
        listeners = new CopyOnWriteArrayList<>();
        loadCallback = new InterstitialAdLoadCallback() {
            /**
             *
             * 为显示广告付费时调用。提供关于转化的元数据数据。
             *
             * @param adValue 广告付费事件的值。
             */
            private void handlePaidEvent(final AdValue adValue) {
                try {
                    // The same paid value is reported three ways; any exception from reporting is
                    // caught so the SDK listener never throws.
                    AdRevenueTracker.logAdPaidEvent(interstitialAd.getResponseInfo(),
                            StringDecoder.decode("", ""),
                            AdConfig.backupSecret,
                            AdConfig.backupId,
                            placement,
                            adValue);

                    AdRevenueTracker.logAdRevenue(adValue, interstitialAd.getResponseInfo().getMediationAdapterClassName());
                    AdRevenueTracker.trackAdValue(adValue, 0.0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);

                // Flags are updated before the try block, so a failure in logging or callback
                // setup still marks the load as finished.
                loading = false;
                loaded = true;

                try {
                    interstitialAd = ad;
                    LogUtils.infoWithTag(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                                    + interstitialAd.getAdUnitId());

                    // Measured from the loadStartTime set when the request was issued.
                    long elapsed = System.currentTimeMillis() - loadStartTime;

                    AdRevenueTracker.logAdLoaded(interstitialAd.getResponseInfo(),
                            StringDecoder.decode("", ""),
                            AdConfig.backupSecret,
                            AdConfig.backupId,
                            elapsed);

                    // Each newly loaded ad gets the shared full-screen callback and a paid
                    // listener; without this, show, click, dismissal and revenue events would not
                    // reach this manager.
                    interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                    interstitialAd.setOnPaidEventListener(adValue ->
                            handlePaidEvent(adValue));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // callback
                try {
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (null != listener) {
                                listener.onInterstitialAdLoaded();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // Clearing all three lets a later preload retry; nothing here schedules a retry
                // automatically.
                loading = false;
                loaded = false;
                interstitialAd = null;

                LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                                + loadAdError.getMessage());

                try {
                    long elapsed = System.currentTimeMillis() - loadStartTime;
                    AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("", ""),
                            AdConfig.backupSecret,
                            AdConfig.backupId,
                            loadAdError.getCode(),
                            elapsed);

                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (null != listener) {
                                listener.onAdLoadFailed();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        fullScreenCallback = new FullScreenContentCallback() {
            private void preloadAfterDismiss() {
                preload();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                try {
                    AdRevenueTracker.logAdClicked(interstitialAd.getResponseInfo(),
                            StringDecoder.decode("", ""),
                            AdConfig.backupSecret,
                            AdConfig.backupId,
                            placement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                // The dismissal is logged before the ad reference is cleared, because logging
                // reads the ad's response info.
                if (interstitialAd != null) {
                    AdRevenueTracker.logAdDismissed(interstitialAd.getResponseInfo(),
                            StringDecoder.decode("", ""),
                            AdConfig.backupSecret,
                            AdConfig.backupId,
                            placement);
                }
                loaded = false;

                // Set the ad reference to null when the ad is dismissed
                interstitialAd = null;

                placement = null;
                // Preload the next ad after a short delay
                new Handler().postDelayed(() -> {
                    preloadAfterDismiss();
                }, 200L);

                try {
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (null != listener) {
                                listener.onAdDismissed();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                // Unlike dismissal, a failed show clears the ad without scheduling a preload; a
                // new ad loads only when preload is called again.
                loaded = false;
                interstitialAd = null;
                placement = null;
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();

                // Only the loaded flag is cleared at display; interstitialAd stays set until
                // dismissal, so isAdReady still returns true while the ad is on screen.
                loaded = false;
                LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));

                try {
                    AdRevenueTracker.logAdDisplayed(interstitialAd.getResponseInfo(),
                            StringDecoder.decode("", ""),
                            AdConfig.backupSecret,
                            AdConfig.backupId,
                            placement);
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (null != listener) {
                                listener.onAdShown();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // remote config callback
        if (null == eventSubscription || eventSubscription.isDisposed()) {
            eventSubscription =
                    RxBus.getDefault()
                            .toObservable(AppEvent.class)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(e -> {
                                onRemoteConfigEvent(e);
                            });
        }
    }

    /**
     * Any AppEvent ends the wait: the subscription is disposed on the first event, so later events
     * never reach this method.
     */
    private void onRemoteConfigEvent(AppEvent event) throws Exception {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");

        if (null != eventSubscription && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }

        if (pendingLoad) {
            pendingLoad = false;

            // loadInterstitial checks initialization again; if AdConfig is still not ready, it
            // returns without setting pendingLoad again.
            loadInterstitial();
        }
    }


    /**
     * Applies the same checks and request as preload but never sets pendingLoad, so a call before
     * initialization is simply dropped.
     */
    private void loadInterstitial() {

        if (!AdConfig.isInitialized()) {
            return;
        }

        if (AdConfig.disabled) {
            return;
        }

        LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + loading
                        + StringDecoder.decode("", "") + loaded
                        + StringDecoder.decode("", "") + AdConfig.backupId);

        // A request starts only with a non-empty unit id and neither a load in flight nor an
        // unshown ad already loaded.
        if (!TextUtils.isEmpty(AdConfig.backupId)
                && !loading
                && !loaded) {

            try {
                // remember the loading start time
                loadStartTime = System.currentTimeMillis();

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(
                        AdConfig.appContext,
                        AdConfig.backupId,
                        adRequest,
                        loadCallback);

                // Set after load returns, so if load throws, loading stays false and a later call
                // can try again.
                loading = true;

                AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("", ""),
                        AdConfig.backupSecret,
                        AdConfig.backupId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 预加载广告
     * 由于需要接收远程配置, 如果还没初始化完, 等待初始化完成
     */
    public void preload() {

        // not ready
        if (!AdConfig.isInitialized()) {
            // The request is deferred rather than dropped; onRemoteConfigEvent performs it once an
            // AppEvent arrives.
            pendingLoad = true;

            LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return;
        }

        if (AdConfig.disabled) {
            return;
        }

        LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + loading
                        + StringDecoder.decode("", "") + loaded
                        + StringDecoder.decode("", "") + AdConfig.backupId);

        // 如果正在显示, 或者已经加载好, 直接返回
        if (!TextUtils.isEmpty(AdConfig.backupId)
                && !loading
                && !loaded) {

            // start to load the ad
            try {
                // remember the loading start time
                loadStartTime = System.currentTimeMillis();

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(
                        AdConfig.appContext,
                        AdConfig.backupId,
                        adRequest,
                        loadCallback);

                loading = true;

                AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("", ""),
                        AdConfig.backupSecret,
                        AdConfig.backupId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAdEnabled() {
        return (!AdConfig.disabled);
    }


    /**
     * Readiness depends only on holding an ad object, not on the loaded flag.
     */
    public boolean isAdReady() {

        if (AdConfig.disabled) {
            return false;
        }

        try {
            return (null != interstitialAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns true once show is requested; the actual display, or a show failure, is reported
     * later through fullScreenCallback.
     */
    public boolean showAd(Activity activity, String placement) {

        if (null == activity) {
            return false;
        }

        if (!isAdEnabled()) {
            return false;
        }

        AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));
        LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + placement + StringDecoder.decode("", ""));

        // A local copy keeps the null check and show on the same reference even if a callback
        // clears the field in between.
        InterstitialAd ad = interstitialAd;
        if (null != ad) {
            // 保存广告位
            this.placement = placement;

            ad.show(activity);
            // Also informs InterstitialAdManager through markShown, using only the ad shown here.
            InterstitialAdManager.getInstance().markShown();

            AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));
            LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + placement + StringDecoder.decode("", ""));
            return true;
        } else {
            AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));
            return false;
        }
    }

    /**
     * Null listeners are ignored, and a listener already present by identity is not added twice.
     */
    public void addListener(InterstitialListener listener) {
        if (null == listener) {
            return;
        }

        for (InterstitialListener iterator : listeners) {
            if (iterator == listener) {
                return;
            }
        }

        // insert this new one
        listeners.add(listener);
    }

    /**
     * Removal goes through the list's own remove, so removing a listener that is not registered
     * changes nothing.
     */
    public void removeListener(InterstitialListener listener) {
        if (null == listeners) {
            return;
        }

        listeners.remove(listener);
    }
}
