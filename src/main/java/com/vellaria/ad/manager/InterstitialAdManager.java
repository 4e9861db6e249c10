/*
 * Manages a single interstitial ad through the Google Mobile Ads SDK. It loads one ad at a time,
 * hands it to an Activity for display, and reloads after the ad is dismissed. The isLoading and
 * isReady flags and the interstitialAd field are shared state that the SDK callbacks set and
 * clear, and a new load is skipped while either flag is true. If AdConfig is not yet initialized,
 * loadAdIfAllowed records a pending load that runs on the first AppEvent from RxBus. Display is
 * gated by AdConfig.disabled and by a record in AdConfig.secondaryCache under cacheKey, which is
 * written after each display.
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

public final class InterstitialAdManager {

    /**
     * Key under which display records are written to and checked against AdConfig.secondaryCache.
     * While that record has not expired, canShowAd and isAdAvailable refuse.
     */
    private static final String cacheKey = StringDecoder.decode("", "");
    private static InterstitialAdManager instance = null;
    private InterstitialAdLoadCallback loadCallback;
    private FullScreenContentCallback fullScreenCallback;
    private InterstitialAd interstitialAd;
    /**
     * isLoading is true from a load request until either load callback fires. isReady is true from
     * onAdLoaded until the ad is shown, fails to show or is dismissed. Together they stop a second
     * request while one is in flight or an ad is waiting.
     */
    private boolean isLoading = false;
    private boolean isReady = false;
    private CopyOnWriteArrayList<InterstitialListener> listeners;

    private Disposable eventSubscription;

    /**
     * Set when a load is asked for before AdConfig is initialized, then cleared and acted on in
     * onResumeEvent.
     */
    private boolean pendingLoad = false;

    /**
     * Scene passed to tryShow or show. It is attached to the click, display, dismiss and
     * paid-event logs, and reset to null once the ad is dismissed or fails to show.
     */
    private String currentScene = null;

    /**
     * Time of the last load request in milliseconds, subtracted in the load callbacks. For
     * example, a request at 1000 and a callback at 2500 logs a load time of 1500.
     */
    private long loadStartTime = 0;

    private InterstitialAdManager() {

        initCallbacks();
    }

    /**
     * Lazily creates the one instance. The second null check inside the lock means two threads
     * that both pass the first check still create only one.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }

        return instance;
    }

    /**
     * Builds the listener list and both SDK callbacks before any load can run. Loads pass
     * loadCallback to the SDK, and onAdLoaded attaches fullScreenCallback to each new ad.
     */
    private void initCallbacks() {

        listeners = new CopyOnWriteArrayList<>();

        loadCallback = new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull final InterstitialAd ad) {
                super.onAdLoaded(ad);
                // The flags are updated before the try block, so a failure in logging or callback
                // setup still leaves the ad marked ready and blocks a new load.
                isLoading = false;
                isReady = true;

                try {
                    interstitialAd = ad;
                    LogUtils.infoWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + interstitialAd.getAdUnitId());

                    long loadTime = System.currentTimeMillis() - loadStartTime;
                    AdRevenueTracker.logAdLoaded(interstitialAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.configSecret, AdConfig.configId, loadTime);
                    // The full-screen callback and paid listener must be attached to each new ad
                    // object. Without them, dismissal would never clear state or trigger the
                    // reload.
                    interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                    interstitialAd.setOnPaidEventListener(adValue -> handlePaidEvent(adValue));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (listeners != null) {
                        // The catch wraps the whole loop, so a listener that throws stops the
                        // listeners after it from being notified.
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) {
                                listener.onInterstitialAdLoaded();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // Clearing both flags lets the next loadAdIfAllowed call start a fresh request; no
                // retry is scheduled here.
                isLoading = false;
                isReady = false;
                interstitialAd = null;

                LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + loadAdError.getMessage());

                try {

                    long loadTime = System.currentTimeMillis() - loadStartTime;
                    AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("", ""), AdConfig.configSecret, AdConfig.configId, loadAdError.getCode(), loadTime);

                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) {
                                listener.onAdLoadFailed();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reports the paid value to three AdRevenueTracker calls, passing currentScene and the
            // mediation adapter class of the held ad. Any exception is printed and swallowed.
            private void handlePaidEvent(@NonNull AdValue adValue) {
                try {
                    AdRevenueTracker.logAdPaidEvent(interstitialAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.configSecret, AdConfig.configId, currentScene, adValue);

                    AdRevenueTracker.logAdRevenue(adValue, interstitialAd.getResponseInfo().getMediationAdapterClassName());

                    AdRevenueTracker.trackAdValue(adValue, 0.0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        fullScreenCallback = new FullScreenContentCallback() {

            // Runs from a 200 ms delayed post, so the new load starts after the dismissal state
            // below has been cleared.
            private void reloadAfterDismiss() {
                loadAdIfAllowed();
            }

            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                super.onAdClicked();

                try {
                    AdRevenueTracker.logAdClicked(interstitialAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.configSecret, AdConfig.configId, currentScene);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                super.onAdDismissedFullScreenContent();

                LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                if (interstitialAd != null) {
                    AdRevenueTracker.logAdDismissed(interstitialAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.configSecret, AdConfig.configId, currentScene);
                }

                // Clearing isReady and the ad reference is what lets the delayed reload below pass
                // its !isReady check.
                isReady = false;

                interstitialAd = null;

                currentScene = null;

                // The no-argument Handler posts to the Looper of the thread running this callback.
                new Handler().postDelayed(() -> reloadAfterDismiss(), 200);

                try {
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) {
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

                LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Unlike dismissal, a failure to show neither schedules a reload nor notifies
                // listeners. The next load waits for an explicit loadAdIfAllowed call.
                isReady = false;
                interstitialAd = null;
                currentScene = null;
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                super.onAdShowedFullScreenContent();

                // isReady drops here while interstitialAd is kept, so the display, click and
                // dismiss logs can still read its response info until dismissal.
                isReady = false;

                LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                try {
                    AdRevenueTracker.logAdDisplayed(interstitialAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.configSecret, AdConfig.configId, currentScene);

                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) {
                                listener.onAdShown();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Subscribes to AppEvent on the RxBus, using the RxSchedulers schedulers. The check avoids
        // opening a second live subscription.
        if (eventSubscription == null || eventSubscription.isDisposed()) {
            eventSubscription = RxBus.getInstance()
                    .toObservable(AppEvent.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(event -> onResumeEvent(event));
        }
    }

    /**
     * Handles only the first AppEvent it receives: it disposes the subscription, so later events
     * are ignored, then runs the load deferred by loadAdIfAllowed if one is pending.
     */
    private void onResumeEvent(AppEvent event) throws Exception {
        StringDecoder.decode("", "");

        StringDecoder.decode("", "");

        if (eventSubscription != null && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }

        // Run the load that was deferred while the SDK was not yet initialized
        if (pendingLoad) {
            pendingLoad = false;

            loadAd();
        }
    }


    /**
     * Uses the same gating and request as loadAdIfAllowed, but an uninitialized config returns
     * silently instead of marking a pending load.
     */
    private void loadAd() {
        if (!AdConfig.isInitialized()) return;

        if (AdConfig.disabled) {
            return;
        }

        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isLoading + StringDecoder.decode("", "") + isReady + StringDecoder.decode("", "") + AdConfig.configId);

        // A request is made only with a non-empty ad unit id and with no load in flight and no ad
        // waiting. For example, isLoading false with isReady true skips the request.
        if (!TextUtils.isEmpty(AdConfig.configId) && !isLoading && !isReady) {
            try {
                loadStartTime = System.currentTimeMillis();

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(AdConfig.appContext, AdConfig.configId, adRequest, loadCallback);


                // isLoading is set only after InterstitialAd.load returns. If load throws, the
                // flag stays false and a later call may try again.
                isLoading = true;

                AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("", ""), AdConfig.configSecret,AdConfig.configId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Ignores null, and adds a listener only once, comparing by reference rather than equals.
     */
    public void addListener(InterstitialListener listener) {
        if (listener == null) {
            return;
        }

        for (InterstitialListener l : listeners) {
            if (l == listener) {
                return;
            }
        }


        listeners.add(listener);
    }

    /**
     * Returns true only when ads are enabled, there is no unexpired record under cacheKey (or no
     * cache at all), and an ad is held.
     */
    public boolean isAdAvailable(){
        if (AdConfig.disabled) {
            return false;
        }

        if (AdConfig.secondaryCache != null && !AdConfig.secondaryCache.isExpired(cacheKey)) {

            return false;
        }

        try {
            return interstitialAd != null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Like isAdAvailable, but ignores the display record in secondaryCache.
     */
    public boolean hasLoadedAd() {
        if (AdConfig.disabled) {
            return false;
        }

        try {
            return interstitialAd!= null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Records a display under cacheKey, so canShowAd and isAdAvailable return false until the
     * record expires.
     */
    public void markShown() {
        if (AdConfig.secondaryCache != null) {
            AdConfig.secondaryCache.record(cacheKey);
        }
    }

    public void removeListener(InterstitialListener listener) {
        if (listeners == null) {
            return;
        }

        listeners.remove(listener);
    }

    /**
     * Public entry point for loading. Before AdConfig is initialized it only sets pendingLoad,
     * which onResumeEvent later consumes.
     */
    public void loadAdIfAllowed() {
        if (!AdConfig.isInitialized()) {
            pendingLoad = true;

            LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            return;
        }


        if (AdConfig.disabled) {
            return;
        }

        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isLoading + StringDecoder.decode("", "") + isReady + StringDecoder.decode("", "") + AdConfig.configId);

        if (!TextUtils.isEmpty(AdConfig.configId) && !isLoading && !isReady) {
            try {
                loadStartTime = System.currentTimeMillis();

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(AdConfig.appContext, AdConfig.configId, adRequest, loadCallback);


                isLoading = true;


                AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("", ""), AdConfig.configSecret,AdConfig.configId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onActivityCreated(final Activity activity) {

    }

    /**
     * Checks only enablement and the display record; it does not check whether an ad is loaded.
     */
    public boolean canShowAd() {
        if (AdConfig.disabled) {
            return false;
        }

        if (AdConfig.secondaryCache != null && !AdConfig.secondaryCache.isExpired(cacheKey)) {

            return false;
        }
        return  true;
    }

    public boolean isEnabled() {
        return !AdConfig.disabled;
    }

    /**
     * Unlike show, this skips the secondaryCache check and returns whether show was called on a
     * held ad. True does not mean the ad appeared; a display failure arrives later in
     * onAdFailedToShowFullScreenContent.
     */
    public boolean tryShow(final Activity activity, final String scene) {
        if (activity == null) {
            return false;
        }

        if (!isEnabled()) {
            return false;
        }

        AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + scene + StringDecoder.decode("", ""));

        if (interstitialAd != null) {

            // currentScene is set before show, so the display callback can log it.
            currentScene = scene;

            interstitialAd.show(activity);
            // The display record is written right after display is requested, before any SDK
            // callback confirms it.
            markShown();

            AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));
            LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + scene + StringDecoder.decode("", ""));

            return true;

        } else {

            AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));

            return false;
        }
    }

    /**
     * Applies canShowAd first, so an unexpired display record in secondaryCache silently blocks
     * it. Otherwise it behaves like tryShow without a return value.
     */
    public void show(final Activity activity, final String scene) {
        if (activity == null) {
            return;
        }

        if (!canShowAd()) {
            return;
        }

        AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + scene + StringDecoder.decode("", ""));

        if (interstitialAd != null) {

            currentScene = scene;

            interstitialAd.show(activity);

            if (AdConfig.secondaryCache != null) {
                AdConfig.secondaryCache.record(cacheKey);
            }

            AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));
            LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + scene + StringDecoder.decode("", ""));

        } else {

            // No ad is held, so only the miss is logged and no load is started here.
            AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));
        }
    }
}
