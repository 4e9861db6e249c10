/*
 * Picks one ad to show by walking a fixed fallback chain across four ad managers, and reports the
 * outcome as an int LoadResult through a LiveData. loadAd records the start time, returns PREMIUM
 * at once for VIP users, stores the chosen AdLogic and enters the chain at either the interstitial
 * step or the rewarded step. Each try method first checks whether its manager already holds an ad;
 * otherwise it starts a load or passes to the next step, as adLoadLogic decides. Each started load
 * arms a 30-second RxJava timer, and both the listener callback and the timer land in the same
 * handler, which cancels the timer, detaches the listener and moves on. postResult is the single
 * exit: it publishes the result and logs how long the chain took.
 */
package com.ai.photoart.fx.ui.dialog;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.settings.SettingsManager;
import com.google.android.gms.ads.LoadAdError;
import com.vellaria.ad.manager.InterstitialAdManager;
import com.vellaria.ad.manager.RewardedAdManager2;
import com.vellaria.ad.manager.InterstitialAdManager2;
import com.vellaria.ad.manager.InterstitialListenerAdapter;
import com.quametix.common.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AdLoadViewModel extends ViewModel {

    private static final String TAG = StringDecoder.decode("", "");

    /**
     * Disposables of the pending timeout timers, one per load path; each stays null until its path
     * first schedules a timer.
     */
    private Disposable interstitialTimer;
    private Disposable rewardedTimer;
    private Disposable appOpenTimer;

    /**
     * Holds the latest LoadResult and is written only through postValue in postResult, so
     * observers receive it on the main thread; a value posted before the previous one is delivered
     * replaces it.
     */
    private final MutableLiveData<Integer> loadResult = new MutableLiveData<>();

    /**
     * 超时时间，单位：秒
     */
    public static final int INTERSTITIAL_TIMEOUT_SECONDS = 30;
    /**
     * The rewarded and app-open timeouts are 30 seconds as well; the interstitial constant above
     * also sets the cutoff for duration reporting in postResult.
     */
    public static final int REWARDED_TIMEOUT_SECONDS = 30;
    public static final int APP_OPEN_TIMEOUT_SECONDS = 30;

    /**
     * Strategy of the current chain, stored by loadAd after the VIP check; every try method and
     * failure handler switches on it to choose the next step.
     */
    private @AdLoadViewModel.AdLogic int adLoadLogic;

    /**
     * Plain annotation types used only as groups of int constants; without an IntDef, nothing
     * checks that a passed int is one of them.
     */
    public @interface LoadResult {
        int PREMIUM = 0;
        int INTERSTITIAL = 1;
        int APP_OPEN = 2;
        int REWARDED = 3;
        int NATIVE = 4;
        int FAILED = -1;
    }

    /**
     * 广告加载策略
     */
    public @interface AdLogic {
        /**
         * DEFAULT chain: interstitial ready or loaded gives INTERSTITIAL, else an
         * InterstitialAdManager ad gives APP_OPEN, else rewarded ready or loaded gives REWARDED,
         * else a RewardedAdManager ad gives NATIVE, else FAILED.
         */
        int DEFAULT = 0;
        /**
         * PRIMARY chain: rewarded ready or loaded gives REWARDED, else RewardedAdManager ready or
         * loaded gives NATIVE, else a ready interstitial (no load) gives INTERSTITIAL, else an
         * InterstitialAdManager ad gives APP_OPEN, else FAILED.
         */
        int PRIMARY = 1;
        /**
         * SECONDARY chain: interstitial ready or loaded gives INTERSTITIAL, else an
         * InterstitialAdManager ad gives APP_OPEN, else FAILED.
         */
        int SECONDARY = 3;
        /**
         * TERTIARY chain: rewarded ready or loaded gives REWARDED, else RewardedAdManager ready or
         * loaded gives NATIVE, else FAILED.
         */
        int TERTIARY = 4;
    }

    /**
     * Wall-clock millis set at the start of loadAd; if stopLoading runs before any loadAd it is
     * still 0, so the elapsed time is far above the cutoff and the fixed label is logged.
     */
    private long startTime;

    /**
     * Added to InterstitialAdManager2 only while an interstitial load runs; both callbacks pass
     * through with timeout set to false.
     */
    private final InterstitialListenerAdapter interstitialListener = new InterstitialListenerAdapter() {
        @Override
        public void onAdLoadFailed() {
            onInterstitialLoadFailed(false);
        }

        @Override
        public void onInterstitialAdLoaded() {
            onInterstitialLoaded();
        }
    };

    /**
     * Handed to RewardedAdManager2.loadAd by startRewardedLoad; a load error takes the same path
     * as a timeout, apart from the event that is logged.
     */
    private final RewardedAdManager2.RewardedLoadListener rewardedListener = new RewardedAdManager2.RewardedLoadListener() {
        @Override
        public void onLoadFailed(LoadAdError adError) {
            onRewardedLoadFailed(false);
        }

        @Override
        public void onRewardedAdLoaded() {
            onRewardedLoaded();
        }
    };

    /**
     * Load callback given to RewardedAdManager, the variant without the 2, by startAppOpenLoad;
     * its success path posts NATIVE.
     */
    private final com.vellaria.ad.manager.RewardedAdManager.RewardLoadCallback appOpenListener = new com.vellaria.ad.manager.RewardedAdManager.RewardLoadCallback() {
        @Override
        public void onLoadFailed(LoadAdError adError) {
            onAppOpenLoadFailed(false);
        }

        @Override
        public void onRewardedAdLoaded() {
            onAppOpenAdLoaded();
        }
    };

    /**
     * Shared end of a rewarded load, reached from the listener with timeout false or from the
     * timer with timeout true; the flag only changes which event is logged.
     */
    private void onRewardedLoadFailed(boolean timeout) {
        if (timeout) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        } else {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        }
        // Cancelling the timer keeps it from re-entering this method after a listener failure; the
        // load listener is cleared before the chain moves on.
        cancelRewardedTimeout();
        RewardedAdManager2.getInstance().setLoadListener(null);
        // DEFAULT, PRIMARY and TERTIARY move on to tryAppOpen; SECONDARY ends with FAILED.
        switch (adLoadLogic) {
            case AdLogic.DEFAULT: {
                tryAppOpen();
                break;
            }
            case AdLogic.PRIMARY: {
                tryAppOpen();
                break;
            }
            case AdLogic.SECONDARY: {
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                postResult(LoadResult.FAILED);
                break;
            }
            case AdLogic.TERTIARY: {
                tryAppOpen();
                break;
            }
        }
    }


    /**
     * Rewarded success does the same cleanup as the failure path, then ends the chain with
     * REWARDED.
     */
    private void onRewardedLoaded() {
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        cancelRewardedTimeout();
        RewardedAdManager2.getInstance().setLoadListener(null);
        postResult(LoadResult.REWARDED);
    }

    /**
     * Timer subscriber: it ignores the emitted Long, which Observable.timer always sends as 0, and
     * treats the load as failed by timeout.
     */
    private void onInterstitialTimeout(Long time) throws Exception {
        onInterstitialLoadFailed(true);
    }

    /**
     * Error consumer for the interstitial timer; it only logs, so the chain does not advance if
     * the timer errors.
     */
    private static void onInterstitialTimeoutError(Throwable error) throws Exception {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
    }

    private void onRewardedTimeout(Long time) throws Exception {
        onRewardedLoadFailed(true);
    }

    private static void onRewardedTimeoutError(Throwable error) throws Exception {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
    }

    /**
     * The app-open timer feeds the same handler as a RewardedAdManager load failure, with timeout
     * set to true.
     */
    private void onAppOpenTimeout(Long time) throws Exception {
        onAppOpenLoadFailed(true);
    }

    private static void onAppOpenTimeoutError(Throwable error) throws Exception {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
    }

    /**
     * The timer is armed before the listener is added and preload is called, so a load that
     * reports right away still finds a timer to cancel.
     */
    private void startInterstitialLoad() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        // 插页广告加载计时
        scheduleInterstitialTimeout();
        InterstitialAdManager2.getInstance().addListener(interstitialListener);
        InterstitialAdManager2.getInstance().preload();
    }

    /**
     * Timer first, then loadAd with the listener, for the same reason as in startInterstitialLoad.
     */
    private void startRewardedLoad() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        // 激励插页广告加载计时
        scheduleRewardedTimeout();
        RewardedAdManager2.getInstance().loadAd(rewardedListener);
    }

    /**
     * Loads through RewardedAdManager, not RewardedAdManager2, using appOpenListener under the
     * app-open timer.
     */
    private void startAppOpenLoad() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        scheduleAppOpenTimeout();
        com.vellaria.ad.manager.RewardedAdManager.getInstance().load(appOpenListener);
    }

    /**
     * Static helper for callers that logs one event per known result along with the caller's
     * entrance value; a result outside LoadResult logs nothing, and any exception from reporting
     * is caught and printed instead of thrown.
     */
    public static void trackAdLoadResult(String entrance, @LoadResult int loadResult) {
        try {
            switch (loadResult) {
                case LoadResult.INTERSTITIAL:
                    AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), entrance,
                            StringDecoder.decode("", ""));
                    break;
                case LoadResult.REWARDED:
                    AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), entrance,
                            StringDecoder.decode("", ""));
                    break;
                case LoadResult.APP_OPEN:
                    AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), entrance,
                            StringDecoder.decode("", ""));
                    break;
                case LoadResult.NATIVE:
                    AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), entrance,
                            StringDecoder.decode("", ""));
                    break;
                case LoadResult.FAILED:
                    AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), entrance,
                            StringDecoder.decode("", ""));
                    break;
                case LoadResult.PREMIUM:
                    AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), entrance,
                            StringDecoder.decode("", ""));
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 广告加载失败时的处理
     *
     * @param timeout 是否超时导致的失败
     */
    private void onAppOpenLoadFailed(boolean timeout) {
        if (timeout) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        } else {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        }
        // Clears the RewardedAdManager timer and load callback before the next step is chosen.
        cancelAppOpenTimeout();
        com.vellaria.ad.manager.RewardedAdManager.getInstance().setLoadCallback(null);
        // DEFAULT, SECONDARY and TERTIARY end with FAILED; PRIMARY falls back to tryInterstitial,
        // which for PRIMARY starts no interstitial load.
        switch (adLoadLogic) {
            case AdLogic.DEFAULT:
                postResult(LoadResult.FAILED);
                break;
            case AdLogic.PRIMARY: {
                tryInterstitial();
                break;
            }
            case AdLogic.SECONDARY: {
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                postResult(LoadResult.FAILED);
                break;
            }
            case AdLogic.TERTIARY: {
                postResult(LoadResult.FAILED);
                break;
            }
        }
    }

    /**
     * A successful RewardedAdManager load reports NATIVE, the same result tryAppOpen gives when
     * that manager already holds an ad.
     */
    private void onAppOpenAdLoaded() {
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        cancelAppOpenTimeout();
        com.vellaria.ad.manager.RewardedAdManager.getInstance().setLoadCallback(null);
        postResult(LoadResult.NATIVE);
    }

    /**
     * 使用 RxJava 进行插页广告的超时计算
     */
    private void scheduleInterstitialTimeout() {
        // Any earlier interstitial timer is disposed first, so at most one is pending.
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        cancelInterstitialTimeout();
        // Observable.timer emits once after 30 s; subscribeOn(io) keeps the wait off the main
        // thread and observeOn(mainThread) runs the timeout handler on the main thread.
        interstitialTimer = Observable.timer(INTERSTITIAL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onInterstitialTimeout,
                        AdLoadViewModel::onInterstitialTimeoutError
                );
    }

    /**
     * 使用 Rxjava 进行激励视频广告的超时计算
     */
    private void scheduleRewardedTimeout() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        // Same pattern as the interstitial timer: dispose the old timer, then arm a single
        // 30-second rewarded timeout.
        cancelRewardedTimeout();
        rewardedTimer = Observable.timer(REWARDED_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onRewardedTimeout,
                        AdLoadViewModel::onRewardedTimeoutError
                );
    }

    private void scheduleAppOpenTimeout() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        // Same pattern again for the RewardedAdManager load.
        cancelAppOpenTimeout();
        appOpenTimer = Observable.timer(APP_OPEN_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onAppOpenTimeout,
                        AdLoadViewModel::onAppOpenTimeoutError
                );
    }

    /**
     * 提交获取下载广告的返回结果
     */
    private void postResult(@LoadResult int result) {
        // postValue lets the result be published from whichever thread got here.
        loadResult.postValue(result);
        // The elapsed time covers the whole chain since loadAd, not just the last step.
        long loadTime = System.currentTimeMillis() - startTime;
        String costTime;
        // Cutoff is INTERSTITIAL_TIMEOUT_SECONDS, 30 000 ms. For example, 12 345 ms logs 12 after
        // integer division, while 61 000 ms, such as a DEFAULT chain whose two loads both time
        // out, gets the fixed label.
        if (loadTime <= INTERSTITIAL_TIMEOUT_SECONDS * 1000L) {
            costTime = String.format(Locale.ENGLISH, StringDecoder.decode("", ""), loadTime / 1000);
        } else {
            costTime = StringDecoder.decode("", "");
        }
        String param;
        // All ad results share one parameter, PREMIUM and FAILED each have their own, and any
        // other int takes the default.
        switch (result) {
            case LoadResult.PREMIUM:
                param = StringDecoder.decode("", "");
                break;
            case LoadResult.INTERSTITIAL:
            case LoadResult.REWARDED:
            case LoadResult.APP_OPEN:
            case LoadResult.NATIVE:
                param = StringDecoder.decode("", "");
                break;
            case LoadResult.FAILED:
                param = StringDecoder.decode("", "");
                break;
            default:
                param = StringDecoder.decode("", "");
                break;
        }
        // Two analytics events: one with a fixed parameter and the cost, one keyed by the result
        // group.
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                costTime);
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), param, costTime);
        LogUtils.info(TAG, StringDecoder.decode("", "") + costTime);
    }

    /**
     * Does nothing when no timer was ever armed or it is already disposed, so it can be called on
     * every exit path.
     */
    private void cancelInterstitialTimeout() {
        if (null != interstitialTimer && !interstitialTimer.isDisposed()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            interstitialTimer.dispose();
        }
    }

    private void cancelRewardedTimeout() {
        if (null != rewardedTimer && !rewardedTimer.isDisposed()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            rewardedTimer.dispose();
        }
    }

    private void cancelAppOpenTimeout() {
        if (null != appOpenTimer && !appOpenTimer.isDisposed()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            appOpenTimer.dispose();
        }
    }

    /**
     * Checks InterstitialAdManager2; an ad it already holds ends the chain at once with
     * INTERSTITIAL.
     */
    private void tryInterstitial() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        if (InterstitialAdManager2.getInstance().isAdReady()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            postResult(LoadResult.INTERSTITIAL);
            return;
        }
        // With no ad held, DEFAULT and SECONDARY start a timed load, PRIMARY skips the load and
        // goes to tryNativeAd, and TERTIARY ends with FAILED.
        switch (adLoadLogic) {
            case AdLogic.DEFAULT:
            case AdLogic.SECONDARY: {
                startInterstitialLoad();
                break;
            }
            case AdLogic.PRIMARY: {
                tryNativeAd();
                break;
            }
            case AdLogic.TERTIARY: {
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                postResult(LoadResult.FAILED);
                break;
            }
        }
    }

    /**
     * Checks RewardedAdManager2; a ready ad ends the chain with REWARDED.
     */
    private void tryRewarded() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        if (RewardedAdManager2.getInstance().isReady()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            postResult(LoadResult.REWARDED);
            return;
        }
        // When nothing is ready, DEFAULT, PRIMARY and TERTIARY start a timed load, and SECONDARY
        // ends with FAILED.
        switch (adLoadLogic) {
            case AdLogic.DEFAULT:
            case AdLogic.PRIMARY: {
                startRewardedLoad();
                break;
            }
            case AdLogic.SECONDARY: {
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                postResult(LoadResult.FAILED);
                break;
            }
            case AdLogic.TERTIARY: {
                startRewardedLoad();
                break;
            }
        }
    }

    /**
     * Checks InterstitialAdManager, the variant without the 2, and reports an ad it holds as
     * APP_OPEN; this step never starts a load.
     */
    private void tryNativeAd() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        if (InterstitialAdManager.getInstance().hasLoadedAd()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            postResult(LoadResult.APP_OPEN);
            return;
        }
        // Only DEFAULT continues, to the rewarded step; the other strategies end with FAILED.
        switch (adLoadLogic) {
            case AdLogic.DEFAULT: {
                tryRewarded();
                break;
            }
            case AdLogic.PRIMARY: {
                postResult(LoadResult.FAILED);
                break;
            }
            case AdLogic.SECONDARY: {
                postResult(LoadResult.FAILED);
                break;
            }
            case AdLogic.TERTIARY: {
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                postResult(LoadResult.FAILED);
                break;
            }
        }
    }

    /**
     * Checks RewardedAdManager; an ad it holds ends the chain as NATIVE.
     */
    private void tryAppOpen() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        if (com.vellaria.ad.manager.RewardedAdManager.getInstance().isAdLoaded()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            postResult(LoadResult.NATIVE);
            return;
        }
        // When it holds no ad, PRIMARY and TERTIARY start a timed load, and DEFAULT and SECONDARY
        // end with FAILED.
        switch (adLoadLogic) {
            case AdLogic.DEFAULT: {
                postResult(LoadResult.FAILED);
                break;
            }
            case AdLogic.PRIMARY: {
                startAppOpenLoad();
                break;
            }
            case AdLogic.SECONDARY: {
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                postResult(LoadResult.FAILED);
                break;
            }
            case AdLogic.TERTIARY: {
                startAppOpenLoad();
                break;
            }
        }
    }

    /**
     * Detaches the interstitial listener and nulls the reward and load listeners on both rewarded
     * managers; it touches neither the timers nor loadResult.
     */
    private void releaseAds() {
        InterstitialAdManager2.getInstance().removeListener(interstitialListener);
        RewardedAdManager2.getInstance().setRewardListener(null);
        RewardedAdManager2.getInstance().setLoadListener(null);
        com.vellaria.ad.manager.RewardedAdManager.getInstance().setRewardListener(null);
        com.vellaria.ad.manager.RewardedAdManager.getInstance().setLoadCallback(null);
    }

    /**
     * Maps an AdLogic value to a label for the start log in loadAd; any unknown value gets the
     * default label.
     */
    public static String getLogicName(@AdLogic int logic) {
        String logicName;
        switch (logic) {
            case AdLogic.DEFAULT:
                logicName = StringDecoder.decode("", "");
                break;
            case AdLogic.PRIMARY:
                logicName = StringDecoder.decode("", "");
                break;
            case AdLogic.SECONDARY:
                logicName = StringDecoder.decode("", "");
                break;
            case AdLogic.TERTIARY:
                logicName = StringDecoder.decode("", "");
                break;
            default:
                logicName = StringDecoder.decode("", "");
                break;
        }
        return logicName;
    }

    /**
     * 当插页广告加载失败时的处理
     *
     * @param timeout 是否超时导致的失败
     */
    private void onInterstitialLoadFailed(boolean timeout) {
        if (timeout) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        } else {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        }

        //取消计时任务
        cancelInterstitialTimeout();
        // 移除广告监听
        InterstitialAdManager2.getInstance().removeListener(interstitialListener);
        // DEFAULT, PRIMARY and SECONDARY fall back to tryNativeAd; TERTIARY ends with FAILED.
        switch (adLoadLogic) {
            case AdLogic.DEFAULT:
            case AdLogic.PRIMARY:
            case AdLogic.SECONDARY:
                tryNativeAd();
                break;
            case AdLogic.TERTIARY: {
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                postResult(LoadResult.FAILED);
            }
        }
    }

    /**
     * 当插页广告加载成功时
     */
    private void onInterstitialLoaded() {
        // Interstitial success: log, cancel the timer, detach the listener, then post
        // INTERSTITIAL.
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        cancelInterstitialTimeout();
        //移除插页广告加载监听对象
        InterstitialAdManager2.getInstance().removeListener(interstitialListener);
        postResult(LoadResult.INTERSTITIAL);
    }

    public void loadAd(Context context, @AdLogic int loadLogic) {
        // startTime is set before the VIP check, so PREMIUM also reports a duration.
        startTime = System.currentTimeMillis();
        LogUtils.info(TAG, StringDecoder.decode("", "") + getLogicName(loadLogic) + StringDecoder.decode("", ""));

        // VIP users get PREMIUM at once; adLoadLogic keeps its previous value and no load starts.
        if (SettingsManager.hasVip(context)) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            postResult(LoadResult.PREMIUM);
            return;
        }

        adLoadLogic = loadLogic;
        // DEFAULT and SECONDARY enter at the interstitial step, PRIMARY and TERTIARY at the
        // rewarded step; any other value starts nothing and posts no result.
        switch (loadLogic) {
            case AdLogic.DEFAULT:
                tryInterstitial();
                break;
            case AdLogic.PRIMARY:
                tryRewarded();
                break;
            case AdLogic.SECONDARY:
                tryInterstitial();
                break;
            case AdLogic.TERTIARY:
                tryRewarded();
                break;
        }
    }

    /**
     * 准备显示激励插页
     */
    public void preloadRewardedAd(Context context) {
        // Warms RewardedAdManager2 with no listener and no timer, so nothing is posted to
        // loadResult when that load ends.
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        if (SettingsManager.hasVip(context)) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            return;
        }
        if (RewardedAdManager2.getInstance().isReady()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        } else {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            RewardedAdManager2.getInstance().loadAd(null);
        }
    }

    public void preloadAppOpenAd(Context context) {
        // Same as preloadRewardedAd, but for RewardedAdManager.
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        if (SettingsManager.hasVip(context)) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            return;
        }
        if (com.vellaria.ad.manager.RewardedAdManager.getInstance().isAdLoaded()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        } else {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            com.vellaria.ad.manager.RewardedAdManager.getInstance().load(null);
        }
    }

    /**
     * Preloads at most one manager per call: RewardedAdManager2 first, and RewardedAdManager only
     * once RewardedAdManager2 is ready, so two calls are needed to warm both.
     */
    public void preloadAds(Context context) {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        if (SettingsManager.hasVip(context)) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            return;
        }
        if (!RewardedAdManager2.getInstance().isReady()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            RewardedAdManager2.getInstance().loadAd(null);
        } else {
            // RewardedAdManager2 已 ready
            if (!com.vellaria.ad.manager.RewardedAdManager.getInstance().isAdLoaded()) {
                LogUtils.info(TAG, StringDecoder.decode("", ""));
                com.vellaria.ad.manager.RewardedAdManager.getInstance().load(null);
            } else {
                LogUtils.info(TAG, StringDecoder.decode("", ""));
            }
        }


    }

    /**
     * Detaches the listeners and cancels all three timers before posting FAILED, so no pending
     * timeout can post another result afterwards.
     */
    public void stopLoading() {
        releaseAds();
        cancelInterstitialTimeout();
        cancelRewardedTimeout();
        cancelAppOpenTimeout();
        postResult(LoadResult.FAILED);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        releaseAds();
        cancelInterstitialTimeout();
        cancelRewardedTimeout();
        cancelAppOpenTimeout();
    }

    /**
     * Returns the MutableLiveData itself, so callers can observe it and can also set it.
     */
    public MutableLiveData<Integer> getLoadResult() {
        return loadResult;
    }

}
