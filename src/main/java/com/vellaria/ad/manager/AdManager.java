/*
 * Manages one AdMob native ad per placement, with a static registry that keeps one manager per
 * key: the scene, or a hash of the unit id when the scene is empty. loadAd builds an AdLoader
 * whose listeners store the loaded ad, clear the loading and pendingReload flags, and report load,
 * impression, click and paid events to AdRevenueTracker. They also stamp the unit in an
 * ExpiringKeyCache that decides when a held ad is stale. State events go to the RxBus after a 100
 * ms main-thread delay, and only while refreshEnabled is set. When AdConfig is not yet
 * initialized, the constructor subscribes to AppEvent so a pending load can be retried on the
 * first event.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.ai.photoart.effects.StringDecoder;
import com.vellaria.ad.util.ExpiringKeyCache;
import com.vellaria.ad.util.LogUtils;
import com.vellaria.ad.util.SystemUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import com.quametix.common.utils.RxBus;
import com.vellaria.ad.event.AdStateEvent;
import com.vellaria.ad.event.PlacementResetEvent;
import com.vellaria.ad.event.AppEvent;
import com.quametix.common.utils.RxSchedulers;

public final class AdManager {

    private AdLoader adLoader = null;
    private AdListener adListener;
    private NativeAd nativeAd = null;
    // request flags
    private boolean loading = false;
    /**
     * Gates only dispatchEvent; loads still run while it is false.
     */
    private boolean refreshEnabled = true;

    private String scene;
    private String unitId;
    private String extraInfo;

    private NativeAd.OnNativeAdLoadedListener nativeLoadedListener;
    /**
     * Per-manager expiry cache keyed by unit id; loadAd, refreshAd and isAdReady reuse a held ad
     * only while isExpired(unitId) is false.
     */
    @NonNull
    private ExpiringKeyCache<String> config;

    private Disposable subscription;

    private long loadStartTime = 0L;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all managers and keyed by buildKey; getInstance fills it, destroy and setUnitId
     * remove entries, and the load listener discards ads whose key has no entry here.
     */
    private static Map<String, AdManager> instances = new HashMap<>();
    private static Activity currentActivity;


    private AdManager(String scene, String unitId, @NonNull ExpiringKeyCache<String> config) {
        this.scene = scene;
        this.unitId = unitId;
        this.config = config;
        initListeners();
        // wait for the config to become ready before loading
        if (!AdConfig.isInitialized()) {
            if (subscription == null || subscription.isDisposed()) {
                subscription = RxBus.getInstance()
                        .toObservable(AppEvent.class)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(this::onEvent);
            }
        }
    }

    private void initListeners() {


        nativeLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                try {
                    String key = buildKey(scene, unitId);
                    AdManager registered = instances.get(key);
                    // buildKey never returns an empty string, so the ad is destroyed exactly when
                    // no manager is registered under the key, for example after destroy; any
                    // registered manager passes, and on this path loading stays true.
                    if (!TextUtils.isEmpty(key) && registered == null) {
                        nativeAd.destroy();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both flags also clear in onAdFailedToLoad, so a finished request, whether it
                // succeeded or failed, no longer counts as in flight or pending.
                loading = false;
                pendingReload = false;
                AdManager.this.nativeAd = nativeAd;

                try {
                    // Measured from loadStartTime set in loadAd; a request started at 10 000 ms
                    // and loaded at 12 500 ms gives 2 500.
                    long loadTime = System.currentTimeMillis() - loadStartTime;
                    AdRevenueTracker.logAdLoaded(AdManager.this.nativeAd.getResponseInfo(), StringDecoder.decode("", ""), scene, unitId, loadTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each paid event is reported three ways: the detailed paid event, revenue tagged
                // with the mediation adapter class name (a fixed label when the response info is
                // null), and trackAdValue with a second argument of 0.0.
                AdManager.this.nativeAd.setOnPaidEventListener(adValue -> {
                    try {
                        AdRevenueTracker.logAdPaidEvent(AdManager.this.nativeAd.getResponseInfo(), StringDecoder.decode("", ""), scene, unitId, extraInfo, adValue);
                        if (nativeAd.getResponseInfo() == null) {
                            AdRevenueTracker.logAdRevenue(adValue, StringDecoder.decode("", ""));
                        } else {
                            AdRevenueTracker.logAdRevenue(adValue, nativeAd.getResponseInfo().getMediationAdapterClassName());
                        }
                        AdRevenueTracker.trackAdValue(adValue, 0.0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                // record the load so the cache can tell when it expires
                config.record(unitId);
                // State 2 follows a successful load; 4 follows a failure and 1 a reuse of a
                // still-valid ad.
                dispatchEvent(AdStateEvent.create(scene, unitId, 2));
            }
        };

        adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + scene);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                loading = false;
                pendingReload = false;
                LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + scene + StringDecoder.decode("", "") + loadAdError.getMessage());
                dispatchEvent(AdStateEvent.create(scene, unitId, 4));

                try {
                    long loadTime = System.currentTimeMillis() - loadStartTime;
                    AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("", ""), scene, unitId, loadAdError.getCode(), loadTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onAdImpression() {
                LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + scene);


                try {
                    // nativeAd is the manager's field here; if it has already been cleared, the
                    // null access is caught and the impression is not logged.
                    AdRevenueTracker.logAdDisplayed(nativeAd.getResponseInfo(), StringDecoder.decode("", ""), scene, unitId, extraInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onAdOpened() {
                LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                try {
                    AdRevenueTracker.logAdClicked(nativeAd.getResponseInfo(), StringDecoder.decode("", ""), scene, unitId, extraInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After a click the reference is dropped without destroy and refresh is re-enabled
                // so events flow again. Listeners are told the placement reset, and a forced load
                // replaces the ad even if a request is in flight.
                nativeAd = null;
                refreshEnabled = true;
                dispatchEvent(PlacementResetEvent.create(unitId));
                loadAd(true);
            }

            @Override
            public void onAdClosed() {
                // nothing
            }

            @Override
            public void onAdClicked() {
                LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        };
    }

    // set when a load was requested; retried once the config is ready
    private boolean pendingReload = false;

    /**
     * Runs on the first AppEvent of any type, and disposing the subscription makes the wait
     * one-shot. pendingReload is cleared before reloadIfPending because loadAd sets it again on
     * entry.
     */
    private void onEvent(AppEvent event) throws Exception {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");

        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        if (pendingReload) {
            pendingReload = false;
            reloadIfPending();
        }
    }

    private static void postEvent(Object event) {
        RxBus.getInstance().post(event);
    }

    /**
     * Held statically for all managers; getContext prefers it over the application context when
     * building loaders.
     */
    public static void setActivity(Activity activity) {
        if (currentActivity == activity) {
            return;
        }
        currentActivity = activity;
    }

    private boolean canLoad() {
        if (AdConfig.isDisabled()) {
            return false;
        }
        if (!SystemUtils.isNetworkAvailable(AdConfig.appContext)) {
            return false;
        }
        return true;
    }

    /**
     * Unlike canLoad, this does not check the network; it requires only that the config is
     * initialized and not disabled before a non-forced load.
     */
    private void reloadIfPending() {
        if (!AdConfig.isInitialized()) {
            return;
        }
        if (AdConfig.disabled) {
            return;
        }
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + scene + StringDecoder.decode("", "") + unitId);
        loadAd(false);
    }

    /**
     * A non-empty scene is the key on its own, so different unit ids under one scene share a
     * manager: ("home", "a") and ("home", "b") both map to "home".
     */
    private static String buildKey(String scene, String unitId) {
        return TextUtils.isEmpty(scene) ? String.valueOf(ObjectsCompat.hash(unitId)) : scene;
    }

    public static Context getContext() {
        return currentActivity == null ? AdConfig.appContext : currentActivity;
    }

    public static AdManager getInstance(String scene, String unitId) {
        return getInstance(scene, unitId, null);
    }

    public static AdManager getInstance(String scene, String unitId, ExpiringKeyCache<String> config) {
        String key = buildKey(scene, unitId);
        AdManager instance = instances.get(key);
        if (instance == null) {
            synchronized (AdManager.class) {
                instance = instances.get(key);
                if (instance == null) {
                    // Without a supplied cache, a new manager gets a clone of
                    // AdConfig.primaryCache, so each manager keeps its own expiry records.
                    if (config == null) {
                        config = AdConfig.primaryCache.clone();
                    }
                    instance = new AdManager(scene, unitId, config);
                    instances.put(key, instance);
                    return instance;
                }
            }
        }
        // For an existing manager, a supplied cache is merged through copyFrom, or adopted when
        // the manager has none; a null argument leaves the current cache unchanged.
        AdManager existing = instances.get(key);

        if (existing.config != null && config != null) {
            existing.config = existing.config.copyFrom(config);
        } else if (existing.config == null) {
            existing.config = config;
        }
        return existing;
    }

    // send event
    public void dispatchEvent(Object event) {
        // Checked when dispatching, not when the post runs 100 ms later, so an event queued just
        // before pause is still posted.
        if (refreshEnabled) {
            // posted with a short delay
            handler.postDelayed(() -> postEvent(event), 100L);
        }
    }

    /**
     * Stops state events but still forces a fresh load when ads are enabled and the network is up,
     * so a replacement ad arrives without being announced.
     */
    public void pause() {
        // set the refresh stop flag
        refreshEnabled = false;
        if (!canLoad()) {
            return;
        }
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        loadAd(true);
    }

    protected void loadAd(boolean force) {
        // Set before any guard, so a call that returns early, for example before the config is
        // initialized, is remembered for onEvent.
        pendingReload = true;
        LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + scene + StringDecoder.decode("", "") + unitId + StringDecoder.decode("", "") + loading);
        try {
            if (!AdConfig.isInitialized()) {
                return;
            }
            if (AdConfig.isDisabled()) {
                return;
            }
            if (TextUtils.isEmpty(unitId)) {
                return;
            }
            // force skips both the in-flight check and the freshness check, so a forced call can
            // start a second request while one is still running.
            if (!force && loading) {
                return;
            }
            // Example: force false, nothing loading, an ad held and not expired; state 1 is posted
            // and no request is made.
            if (!force && !config.isExpired(unitId) && nativeAd != null) {
                dispatchEvent(new AdStateEvent(scene, unitId, 1));
                return;
            }
            loadStartTime = System.currentTimeMillis();
            adLoader = new AdLoader.Builder(getContext(), this.unitId)
                    .forNativeAd(nativeLoadedListener)
                    .withAdListener(adListener)
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                            .build())
                    .build();
            AdRequest.Builder request = new AdRequest.Builder();
            adLoader.loadAd(request.build());
            // flag it as loading
            this.loading = true;
            AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("", ""), scene, unitId);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or sending the request leaves the manager not loading, so
            // the next call can try again.
            this.loading = false;
        }
    }

    public void resume() {
        // When loading is not possible this returns before refreshEnabled is set, so a paused
        // manager stays silent.
        if (!canLoad()) {
            return;
        }
        refreshEnabled = true;
        loadAd(true);
    }

    public void setConfig(ExpiringKeyCache<String> config) {
        this.config = config;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    // switches to another ad unit and drops the current ad
    public void setUnitId(String newUnitId) {
        if (newUnitId != null && !ObjectsCompat.equals(unitId, newUnitId)) {
            // without a scene the instance is registered under its unit id: move it to the new key
            boolean registered = instances.remove(buildKey(scene, unitId), this);
            this.unitId = newUnitId;
            if (registered) {
                instances.put(buildKey(scene, newUnitId), this);
            }
            // The held ad belongs to the old unit, so it is destroyed, and any request in flight
            // stops counting as loading.
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            loading = false;
            initListeners();

        }
    }

    /**
     * Acts only on the exact ad currently held and ignores any other object; the unit's load
     * record is dropped from the cache before the ad is destroyed.
     */
    public void releaseAd(Object ad) {
        try {
            if (ad instanceof NativeAd && ad == nativeAd) {
                config.forget(unitId);
                ((NativeAd) ad).destroy();
                nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // releases the ad and unregisters this instance
    public void destroy() {
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            if (subscription != null) {
                if (!subscription.isDisposed()) {
                    subscription.dispose();
                }
                subscription = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The entry under this key is removed even if it maps to a different manager.
            String key = buildKey(scene, unitId);
            if (instances != null && key != null) {
                instances.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
        refreshAd(true, true);
    }

    /**
     * With useConfig false, only refreshEnabled changes. With true, a held unexpired ad is reused
     * through state 1; otherwise a non-forced load runs, which still yields to a request in
     * flight.
     */
    public void refreshAd(boolean immediate, boolean useConfig) {

        // immediate parameter is no longer in use
        refreshEnabled = true;
        if (!canLoad()) {
            return;
        }
        if (useConfig) {
            if (!TextUtils.isEmpty(unitId) && nativeAd != null && !config.isExpired(unitId)) {
                dispatchEvent(new AdStateEvent(scene, unitId, 1));
                return;
            }
            loadAd(false);

        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public long getRefreshInterval() {
        return config.getExpireMillis();
    }

    /**
     * Uses the same freshness test as loadAd and refreshAd, but without the empty unit id check.
     */
    public boolean isAdReady() {
        return nativeAd != null && !config.isExpired(unitId);
    }
}
