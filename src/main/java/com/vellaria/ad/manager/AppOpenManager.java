/*
 * Keeps one cached app-open ad for the primary ad unit: it loads the ad, shows it in a given
 * activity, and loads a new one after dismissal. When loadAd is called before AdConfig reports
 * initialization, it only sets loadPending; the first AppEvent from RxBus then disposes the
 * subscription and runs that deferred load. The load callback stores the ad and attaches the
 * full-screen callback. Both callbacks update the shared isLoading, isLoaded, appOpenAd and
 * showPlacement fields, log events through AdRevenueTracker and notify registered
 * InterstitialListener objects. showAd records the placement that later callbacks attach to their
 * events.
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
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.vellaria.ad.util.LogUtils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.CopyOnWriteArrayList;

import com.vellaria.ad.event.AppEvent;
import com.quametix.common.utils.RxSchedulers;
import com.quametix.common.utils.RxBus;

/**
 * Singleton with a private constructor; obtain it only through getInstance.
 */
public final class AppOpenManager {
    private static AppOpenManager instance;

    /**
     * Copy-on-write, so callbacks iterate a snapshot even if listeners are added or removed
     * meanwhile; addListener keeps it free of duplicate references.
     */
    private CopyOnWriteArrayList<InterstitialListener> listeners;
    /**
     * Cached ad: set in onAdLoaded and cleared on dismissal, failed show or failed load;
     * isAdAvailable and showAd test it for null.
     */
    private AppOpenAd appOpenAd;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private FullScreenContentCallback fullScreenCallback;
    private Disposable subscription;
    /**
     * isLoading is true while a request is in flight; isLoaded is true from a successful load
     * until the ad is shown or fails. A request is made only when both are false.
     */
    private boolean isLoading;
    private boolean isLoaded;

    /**
     * Set when loadAd runs before AdConfig is initialized; onEvent clears it and performs the
     * deferred load.
     */
    private boolean loadPending;
    private long loadStartTime ;//记录广告开始请求时间

    /**
     * 统计广告展示的位置，用于统计展示回调
     */
    private String showPlacement;


    private AppOpenManager() {
        loadStartTime = 0;
        isLoading = false;
        isLoaded = false;
        loadPending = false;
        showPlacement = null;
        // setup runs in the constructor so loadCallback and fullScreenCallback exist before any
        // load can start.
        setup();
    }

    /**
     * Deferred-load path called from onEvent; it applies the same guards as loadAd but does not
     * log the request-count event.
     */
    private void loadAdIfAllowed() {
        // 已经初始化了才开始加载广告
        if(!AdConfig.isInitialized()) {
            return;
        }

        if (AdConfig.disabled) {
            return;
        }

        LogUtils.verboseWithTag(StringDecoder.decode("", ""),StringDecoder.decode("", "")+ isLoading +StringDecoder.decode("", "")+ isLoaded + StringDecoder.decode("", "")+ AdConfig.primaryAppId);

        if(!TextUtils.isEmpty(AdConfig.primaryAppId) && !isLoading && !isLoaded) {
            try {
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(AdConfig.appContext, AdConfig.primaryAppId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                // Set only after load returns without throwing, so a failed call leaves the guard
                // open for a later retry.
                isLoading = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //region 单例对象
    public static AppOpenManager getInstance() {
        // Double-checked locking, so only the first caller pays for synchronization.
        if (instance == null) {
            synchronized (AppOpenManager.class) {
                if (instance == null) {
                    instance = new AppOpenManager();
                }
            }
        }
        return instance;
    }
    //endregion

    //region 初始化
    private void setup() {
        listeners = new CopyOnWriteArrayList<>();

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            //广告收入回调
            private void handlePaidEvent(AppOpenAd openAd, AdValue adValue) {
                try {
                    // Reads showPlacement when the payment arrives, so revenue is attributed to
                    // the placement passed to the latest showAd; any exception is caught here, so
                    // tracking errors stay inside this method.
                    AdRevenueTracker.logAdPaidEvent(openAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.primaryAppSecret, AdConfig.primaryAppId, showPlacement, adValue);
                    AdRevenueTracker.logAdRevenue(adValue,openAd.getResponseInfo().getMediationAdapterClassName());
                    AdRevenueTracker.trackAdValue(adValue, 0.0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);

                // Flags change before the try block, so the state reflects a cached ad even if the
                // logging below throws.
                isLoading = false;
                isLoaded = true;

                try {
                    //缓存广告处理
                    AppOpenManager.this.appOpenAd = appOpenAd;
                    //日志打印
                    LogUtils.infoWithTag(StringDecoder.decode("", ""),StringDecoder.decode("", "") + appOpenAd.getAdUnitId());
                    long loadTime = System.currentTimeMillis() - loadStartTime;
                    AdRevenueTracker.logAdLoaded(appOpenAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.primaryAppSecret, AdConfig.primaryAppId, loadTime);
                    // Attaching both callbacks here, before any showAd, is what routes display,
                    // click, dismissal and revenue events into this manager.
                    appOpenAd.setFullScreenContentCallback(fullScreenCallback);
                    //PaidEvent 接口设置 广告收入回传
                    appOpenAd.setOnPaidEventListener(adValue -> handlePaidEvent(appOpenAd, adValue));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // A separate try, so listeners are still notified when the logging above throws.
                try {
                    if (listeners != null) {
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
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Clearing all three lets the next loadAd pass its guard and request again.
                isLoading = false;
                isLoaded = false;
                appOpenAd = null;

                LogUtils.verboseWithTag(StringDecoder.decode("", ""),StringDecoder.decode("", "") + loadAdError.getMessage());

                try {
                    // Elapsed time since loadAd stamped loadStartTime; for example, a start at
                    // 1000 ms and a failure at 3500 ms gives 2500.
                    long loadTime = System.currentTimeMillis() - loadStartTime;
                    AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("", ""), AdConfig.primaryAppSecret, AdConfig.primaryAppId, loadAdError.getCode(), loadTime);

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
        };

        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                try {
                    // If appOpenAd is already null, getResponseInfo throws and the catch absorbs
                    // it, so the click goes unlogged.
                    AdRevenueTracker.logAdClicked(appOpenAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.primaryAppSecret, showPlacement, AdConfig.primaryAppId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();

                LogUtils.verboseWithTag(StringDecoder.decode("", ""),StringDecoder.decode("", ""));

                // Guarded because the ad may already have been cleared by another callback.
                if (appOpenAd != null) {
                    AdRevenueTracker.logAdDismissed(appOpenAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.primaryAppSecret, showPlacement, AdConfig.primaryAppId);
                }

                // Clearing the ad before the reload below makes isAdAvailable false and opens
                // loadAd's guard.
                isLoaded = false;
                appOpenAd = null;
                showPlacement = null;

                // Posted 200 ms later on a Handler bound to the current thread's Looper instead of
                // running inline; by then isLoaded is false and appOpenAd is null, so the new
                // request goes through.
                new Handler().postDelayed(AppOpenManager.this::loadAd, 200);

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

                LogUtils.verboseWithTag(StringDecoder.decode("", ""),StringDecoder.decode("", ""));


                try {
                    AdRevenueTracker.logAdShowFailed(StringDecoder.decode("", ""), AdConfig.primaryAppSecret, AdConfig.primaryAppId, showPlacement, adError.getCode());

                    // Clears the placement and the cached ad; nothing is scheduled here, so the
                    // next request waits for an explicit loadAd.
                    showPlacement = null;
                    isLoaded = false;
                    appOpenAd = null;
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();

                // isLoaded drops at display, but appOpenAd stays set until dismissal.
                // isAdAvailable therefore still reports true, and a loadAd call made now can start
                // fetching the next ad.
                isLoaded = false;
                LogUtils.verboseWithTag(StringDecoder.decode("", ""),StringDecoder.decode("", ""));

                try {
                    AdRevenueTracker.logAdDisplayed(appOpenAd.getResponseInfo(), StringDecoder.decode("", ""), AdConfig.primaryAppSecret, showPlacement, AdConfig.primaryAppId);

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

        // Subscribes only when there is no live subscription; events arrive on the schedulers
        // chosen by applySchedulers.
        if (subscription == null || subscription.isDisposed()) {
            subscription = RxBus.getInstance().toObservable(AppEvent.class)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::onEvent);
        }

    }

    /**
     * Runs on any AppEvent. The first one disposes the subscription, so later events are not
     * received, and a load deferred by loadAd runs once, with loadPending cleared first.
     */
    private void onEvent(AppEvent appEvent) throws Exception {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");

        // 收到事件后取消订阅，执行挂起的广告加载
        if(subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        if(loadPending) {
            loadPending = false;
            loadAdIfAllowed();
        }

    }
    //endregion

    public void addListener(InterstitialListener listener) {
        if (listener == null) {
            return;
        }

        // The duplicate check compares references, so a distinct but equal listener is still
        // added; null is ignored.
        for (InterstitialListener temp : listeners) {
            if (temp == listener) {
                return;
            }
        }

        listeners.add(listener);
    }


    /**
     * Does not look at isLoaded, so it reports true while an ad is on screen until dismissal
     * clears it.
     */
    public boolean isAdAvailable() {
        //广告关闭时不可用
        if(AdConfig.disabled){
            return false;
        }
        //广告非空安全处理
        try {
            // True only when an ad is cached and ads are not disabled.
            return appOpenAd != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void loadAd() {
        /**
         * 如果未初始化，则先挂起广告的加载
         */
        if(!AdConfig.isInitialized()) {
            // Records the request instead of dropping it; onEvent replays it once an AppEvent
            // arrives.
            loadPending = true;
            LogUtils.verboseWithTag(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            return;
        }

        //广告展示开关未设置的判断
        if (AdConfig.disabled) return;


        LogUtils.verboseWithTag(StringDecoder.decode("", ""),StringDecoder.decode("", "")+ isLoading +StringDecoder.decode("", "")+ isLoaded + StringDecoder.decode("", "")+ AdConfig.primaryAppId);

        // A second loadAd while a request is in flight sees isLoading true and does nothing; an
        // empty primaryAppId also blocks the request.
        if(!TextUtils.isEmpty(AdConfig.primaryAppId) && !isLoading && !isLoaded) {
            try {
                // Stamped before the request so both load callbacks can compute elapsed time from
                // it.
                loadStartTime = System.currentTimeMillis();
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(AdConfig.appContext, AdConfig.primaryAppId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                isLoading = true;

                //广告发起数量
                AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("", ""), AdConfig.primaryAppSecret, AdConfig.primaryAppId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removal uses equals, whereas addListener checks references.
     */
    public void removeListener(InterstitialListener listener) {
        if(listeners == null) {
            return;
        }
        //删除listener对象值
        listeners.remove(listener);
    }

    /**
     * Depends only on the disabled flag, not on whether an ad is cached.
     */
    public boolean isAllowed() {
        //广告开关的判断
        return !AdConfig.disabled;
    }




    /**
     * 展示广告
     */
    public boolean showAd(Activity activity, String showPlacement) {
        // Returns false without touching state when there is no activity, ads are disabled or
        // nothing is cached.
        if(activity == null) {
            return false;
        }

        if (!isAllowed()) return false;

        if (appOpenAd != null) {
            // Stored before show so the display, click, dismissal and paid callbacks log it; it is
            // cleared again on dismissal or failed show.
            this.showPlacement = showPlacement;
            appOpenAd.show(activity);
            InterstitialAdManager.getInstance().markShown();
            // True means show was called, not that the content appeared; a show failure arrives
            // later through onAdFailedToShowFullScreenContent.
            return true;
        }
        return false;
    }

}
