/*
 * Drives the dialog-side ad flow that gates a reward behind an ad, and publishes its progress to
 * the UI through five LiveData streams: show, loading, countdown, dismiss and close. loadAndShow
 * must run first, because it stores the Activity that every later show call uses; showRewardAd
 * then tries a fixed order of ad sources. When the main TimeFormatter ad has to be fetched, a
 * 30-second load timer runs next to it. When the RewardedAdManager ad has to be fetched, a
 * 30-second show timer runs next to it. Failures fall back to interstitials and, after repeated
 * failed loads, grant the reward without an ad.
 */
package com.ai.photoart.fx.ui.dialog;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.settings.SettingsManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.vellaria.ad.manager.InterstitialAdManager;
import com.vellaria.ad.manager.InterstitialAdManager2;
import com.vellaria.ad.manager.InterstitialListenerAdapter;
import com.vellaria.ad.manager.RewardListener;
import com.vellaria.ad.manager.RewardedAdManager;
import com.vellaria.ad.manager.RewardedAdManager2;
import com.vellaria.ad.manager.TimeFormatter;
import com.vellaria.ad.manager.RewardedInterstitialManager;
import com.quametix.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.quametix.common.utils.RxSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Listener fields are anonymous inner classes that capture this instance, so every manager they
 * are handed to must be cleared in releaseAll.
 */
public class RewardAdViewModel extends ViewModel {

    /**
     * Log tag for most of this class's own debug calls; the listener callbacks pass a separately
     * decoded tag.
     */
    private final static String TAG = StringDecoder.decode("", "");

    /**
     * Length of the timer started by startLoadTimeout; when it fires, the main TimeFormatter load
     * is treated as failed through mainAdListener.onAdLoadFailed.
     */
    public static final int LOAD_TIMEOUT_SECONDS = 30;

    /**
     * Length of the timer started by startShowTimeout; when it fires,
     * rewardedManagerLoadCallback.onLoadFailed(null) runs, so the fallback chain starts as if the
     * RewardedAdManager load had failed.
     */
    public static final int SHOW_TIMEOUT_SECONDS = 30;

    /**
     * Live data ob whether ad is closed
     */
    private MutableLiveData<Boolean> closeLiveData = new MutableLiveData<>();

    /**
     * Live data ob countdown
     */
    private MutableLiveData<Integer> countdownLiveData = new MutableLiveData<>();

    /**
     * Live data on ad dismissed
     */
    private MutableLiveData<Boolean> dismissLiveData = new MutableLiveData<>();

    /**
     * Live data to show ad dialog
     */
    private MutableLiveData<Boolean> showLiveData = new MutableLiveData<>();

    /**
     * Live data to show loading
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * Subscription of the running countdown; cancelCountdown disposes it and sets it back to null,
     * so non-null means a countdown may still be ticking.
     */
    private Disposable intervalDisposable;

    /**
     * Result the caller reads through isEarnedReward; loadAndShow and showRewardAd reset it to
     * false, and every path that grants the reward sets it to true.
     */
    private boolean earnedReward = false;

    /**
     * Set only in loadAndShow and used by every show call and Toast here, so showRewardAd relies
     * on loadAndShow having run first.
     */
    private Activity activity;

    /**
     * Single-shot load timer; it is disposed but never set back to null, so the cancel checks rely
     * on isDisposed.
     */
    private Disposable loadTimeoutDisposable;

    /**
     * Retry when load ad failed
     */
    private int retryCount = 0;

    /**
     * Max time for retrying when load failed
     */
    private final int maxRetryCount = 3;

    /**
     * Single-shot show timer for the RewardedAdManager load; it is handled like
     * loadTimeoutDisposable.
     */
    private Disposable showTimeoutDisposable;

    /**
     * Photo state; -1 means no countdown is shown
     */
    private int photoState = 0;

    private boolean adClosed = false;

    /**
     * Suffix appended to analytics event names and to the placement string of every show call; it
     * stays empty until setEntrance is called.
     */
    private String entrance = "";

    /**
     * Listener for primary ads
     */
    private InterstitialListenerAdapter mainAdListener = new InterstitialListenerAdapter() {
        // Reached both from a real load failure and from the 30-second load timeout; it clears
        // timers and UI state first, then gives the reward through a loaded InterstitialAdManager
        // ad, or else starts loading RewardedAdManager2 for a later showRewardAd.
        @Override
        public void onAdLoadFailed() {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            cancelLoadTimeout();
            hideAd();
            adClosed = true;
            hideLoading();
            // notifyDismissed also cancels any countdown, so no tick can later try to show the ad
            // that failed.
            notifyDismissed();

            // release all listeners
            TimeFormatter.getInstance().setListener(null);
            RewardedInterstitialManager.getInstance().setListener(null);

            // With a loaded interstitial, the reward is granted as soon as that ad is shown,
            // without waiting for the user to finish it.
            if (InterstitialAdManager.getInstance().hasLoadedAd()) {
                LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                earnedReward = true;
                AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
                // Removing before adding keeps the same dismiss listener from being registered
                // twice when this path runs again.
                InterstitialAdManager.getInstance().removeListener(interstitialManagerDismissListener);
                InterstitialAdManager.getInstance().addListener(interstitialManagerDismissListener);
                InterstitialAdManager.getInstance().show(activity, StringDecoder.decode("", "") + entrance);
                // hideAd set showLiveData to false a few lines above; onRewardGranted sets it back
                // to true and resets retryCount.
                onRewardGranted();

                InterstitialAdManager2.getInstance().preload();
            } else {
                // RewardedAdManager2 is not shown here; showRewardAd picks it up later when its
                // isReady check passes.
                RewardedAdManager2.getInstance().loadAd(null);
            }
        }

        // The main ad is ready; the load timer is cancelled, and the countdown decides when to
        // show it unless photoState is -1.
        @Override
        public void onInterstitialAdLoaded() {
            // main ad loaded
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            cancelLoadTimeout();

            hideAd();
            adClosed = false;

            if (photoState != -1) {
                // With 6, ticks 0 to 5 arrive one second apart, and the ad is shown on tick 5
                // (countSeconds - 1).
                startCountdown(6);
            } else {
                hideLoading();
                cancelCountdown();
            }

            // Asks for a rewarded interstitial now, so onCountdownTick or showRewardAd can prefer
            // it over the main ad.
            RewardedInterstitialManager.getInstance().requestAd(null);

        }

        // postValue hands the value to the main thread later, so isClosed can still return false
        // right after this call.
        @Override
        public void onAdDismissed() {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            notifyDismissed();
            closeLiveData.postValue(true);
            TimeFormatter.getInstance().setListener(null);
            RewardedInterstitialManager.getInstance().setListener(null);
        }
    };

    /**
     * Listener for main reward ad
     */
    private RewardListener mainRewardListener = new RewardListener() {
        // Reward callback for the main TimeFormatter ad; it is attached in onCountdownTick and in
        // showRewardAd.
        @Override
        public void onComplete() {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            earnedReward = true;
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
            onRewardGranted();
        }
    };

    /**
     * Attached only just before RewardedInterstitialManager.showAd, so its load callbacks are left
     * empty; dismissal is the only event it handles.
     */
    private InterstitialListenerAdapter interstitialListener = new InterstitialListenerAdapter() {

        @Override
        public void onInterstitialAdLoaded() {
        }

        @Override
        public void onAdLoadFailed() {

        }

        // Same clean-up as the main listener's dismissal: it stops the countdown, marks the dialog
        // closed and detaches both show listeners.
        @Override
        public void onAdDismissed() {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            notifyDismissed();
            closeLiveData.postValue(true);

            TimeFormatter.getInstance().setListener(null);
            RewardedInterstitialManager.getInstance().setListener(null);
        }
    };

    /**
     * The reward for the rewarded interstitial is granted only when this callback fires, not when
     * the ad is shown.
     */
    private RewardListener interstitialRewardListener = new RewardListener() {
        @Override
        public void onComplete() {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            earnedReward = true;
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
            onRewardGranted();
        }
    };

    /**
     * Dismiss listener for the backup interstitial
     */
    private InterstitialListenerAdapter interstitialManager2DismissListener = new InterstitialListenerAdapter() {
        // setValue, unlike postValue, must be called on the main thread, so this callback is
        // expected to arrive there.
        @Override
        public void onAdDismissed() {
            super.onAdDismissed();
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            closeLiveData.setValue(true);
        }
    };

    /**
     * Dismiss listener for the backup interstitial
     */
    private InterstitialListenerAdapter interstitialManagerDismissListener = new InterstitialListenerAdapter() {
        // Shared by every path that shows the InterstitialAdManager ad; the reward was already
        // granted when the show call was made.
        @Override
        public void onAdDismissed() {
            super.onAdDismissed();
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            closeLiveData.setValue(true);
        }
    };

    /**
     * Listener for auxiliary user reward loading
     */
    private RewardedAdManager2.RewardedLoadListener rewardedManager2LoadListener = new RewardedAdManager2.RewardedLoadListener() {
        @Override
        public void onRewardedAdLoaded() {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }

        @Override
        public void onLoadFailed(LoadAdError loadAdError) {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    };

    /**
     * Listener for auxiliary user reward showing
     */
    private RewardedAdManager2.RewardListener rewardedManager2ShowListener = new RewardedAdManager2.RewardListener() {
        @Override
        public void onAdShown() {

        }

        @Override
        public void onAdFailedToShow(AdError adError) {

        }

        // Dismissal of the RewardedAdManager2 ad, which showRewardAd shows with this listener.
        @Override
        public void onAdDismissed() {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            closeLiveData.setValue(true);
        }

        // The reward for RewardedAdManager2 is granted only on this callback; closing early leaves
        // earnedReward false.
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            earnedReward = true;
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
            onRewardGranted();
        }
    };

    /**
     * Listener for auxiliary user reward loading
     */
    private RewardedAdManager.RewardLoadCallback rewardedManagerLoadCallback = new RewardedAdManager.RewardLoadCallback() {
        // The fetched ad is shown at once, which is why the show timer is cancelled first; if it
        // still fired later, the fallback chain would also run.
        @Override
        public void onRewardedAdLoaded() {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            cancelShowTimeout();
            hideLoading();
            RewardedAdManager.getInstance().show(activity, StringDecoder.decode("", "") + entrance, rewardedManagerShowCallback);

            // Prefetches RewardedAdManager2 so the next showRewardAd can use it without loading.
            RewardedAdManager2.getInstance().loadAd(null);
        }

        // Also called with a null error by onShowTimeout; the error is never read. The fallback
        // order is InterstitialAdManager2, then InterstitialAdManager, then retry counting.
        @Override
        public void onLoadFailed(LoadAdError loadAdError) {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            cancelShowTimeout();
            hideLoading();
            // The flow is marked not closed; closeLiveData is set to true again only on dismissal
            // or when the retry limit grants the reward.
            closeLiveData.setValue(false);

            // show backup interstitial
            if (InterstitialAdManager2.getInstance().isAdReady()) {
                LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                earnedReward = true;
                AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
                InterstitialAdManager2.getInstance().removeListener(interstitialManager2DismissListener);
                InterstitialAdManager2.getInstance().addListener(interstitialManager2DismissListener);
                InterstitialAdManager2.getInstance().showAd(activity, StringDecoder.decode("", "") + entrance);
                onRewardGranted();
            } else if (InterstitialAdManager.getInstance().hasLoadedAd()) {
                LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                earnedReward = true;
                AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
                InterstitialAdManager.getInstance().removeListener(interstitialManagerDismissListener);
                InterstitialAdManager.getInstance().addListener(interstitialManagerDismissListener);
                InterstitialAdManager.getInstance().show(activity, StringDecoder.decode("", "") + entrance);
                onRewardGranted();
            } else {
                // Asks for an interstitial load so that a later attempt can use the
                // InterstitialAdManager branch above.
                InterstitialAdManager.getInstance().loadAdIfAllowed();

                // Example: failures one to three find retryCount at 0, 1 and 2, show the Toast,
                // and raise it to 3; the fourth failure finds 3 and grants the reward with no ad.
                // Any granted reward resets the count to 0.
                if (retryCount >= maxRetryCount) {
                    LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    // more than max time retrying, reward the user
                    earnedReward = true;
                    closeLiveData.setValue(true);
                    AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
                    onRewardGranted();
                } else {
                    LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    earnedReward = false;
                    AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
                    retryCount++;
                    Toast.makeText(activity, R.string.ad_load_failure, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Listener for auxiliary user reward showing
     */
    private RewardedAdManager.RewardShowCallback rewardedManagerShowCallback = new RewardedAdManager.RewardShowCallback() {
        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdFailedToShow(AdError adError) {
        }

        // Closing the RewardedAdManager ad ends the flow whether or not onUserEarnedReward fired
        // first.
        @Override
        public void onAdClosed() {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            closeLiveData.setValue(true);
        }

        // Reward for the RewardedAdManager ad; it is shown from onRewardedAdLoaded and from the
        // isAdLoaded branch of showRewardAd.
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            LogUtils.debug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            earnedReward = true;
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
            onRewardGranted();
        }
    };

    public RewardAdViewModel() {

    }

    /**
     * Disposes without setting the field to null; cancelling twice is harmless because of the
     * isDisposed check.
     */
    private void cancelShowTimeout() {
        // cancel timeout count down
        if (showTimeoutDisposable != null && !showTimeoutDisposable.isDisposed()) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            showTimeoutDisposable.dispose();
        }
    }

    /**
     * Clears every listener and callback this class may have handed to the managers, and stops all
     * three timers, so no callback can reach this ViewModel or its stored Activity after
     * onCleared.
     */
    private void releaseAll() {
        TimeFormatter.getInstance().setListener(null);
        TimeFormatter.getInstance().setRewardListener(null);
        RewardedInterstitialManager.getInstance().setListener(null);
        RewardedInterstitialManager.getInstance().setRewardListener(null);
        RewardedAdManager2.getInstance().setLoadListener(null);
        RewardedAdManager2.getInstance().setRewardListener(null);
        RewardedAdManager.getInstance().setLoadCallback(null);
        RewardedAdManager.getInstance().setRewardListener(null);
        InterstitialAdManager2.getInstance().removeListener(interstitialManager2DismissListener);
        InterstitialAdManager.getInstance().removeListener(interstitialManagerDismissListener);

        cancelCountdown();
        cancelLoadTimeout();
        cancelShowTimeout();
    }

    /**
     * Runs when the owning scope ends the ViewModel; this is the only place releaseAll is called.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        releaseAll();
    }

    /**
     * Every path that grants a reward calls this; it also runs at the start of loadAndShow to
     * reset the retry count and show the dialog.
     */
    private void onRewardGranted() {
        retryCount = 0;
        adClosed = false;
        showLiveData.setValue(true);
    }

    private void hideLoading() {
        loadingLiveData.setValue(false);
    }

    /**
     * aLong is the zero-based tick index from intervalRange, published as the countdown value;
     * Math.toIntExact cannot overflow for the small counts used here. On the last tick the
     * rewarded interstitial is preferred, and the TimeFormatter ad is shown otherwise.
     */
    private void onCountdownTick(int countSeconds, Long aLong) throws Exception {
        LogUtils.verbose(StringDecoder.decode("", "") + aLong);
        countdownLiveData.setValue(Math.toIntExact(aLong));
        if (aLong == countSeconds - 1) {
            if (RewardedInterstitialManager.getInstance().isAdAvailable()) {
                LogUtils.debug(TAG, StringDecoder.decode("", ""));
                RewardedInterstitialManager.getInstance().setListener(interstitialListener);
                RewardedInterstitialManager.getInstance().setRewardListener(interstitialRewardListener);
                RewardedInterstitialManager.getInstance().showAd(activity, StringDecoder.decode("", "") + entrance);
            } else {
                LogUtils.debug(TAG, StringDecoder.decode("", ""));
                TimeFormatter.getInstance().setListener(mainAdListener);
                TimeFormatter.getInstance().setRewardListener(mainRewardListener);
                TimeFormatter.getInstance().showAd(activity, StringDecoder.decode("", "") + entrance);
            }
        }
    }

    /**
     * intervalRange completes right after the last tick, so this only clears intervalDisposable.
     */
    private void onCountdownComplete() throws Exception {
        LogUtils.verbose(StringDecoder.decode("", ""));
        cancelCountdown();
    }

    /**
     * The 30-second show timer ran out before the RewardedAdManager load reported back.
     */
    private void onShowTimeout(Long aLong) throws Exception {
        LogUtils.debug(TAG, StringDecoder.decode("", ""));
        rewardedManagerLoadCallback.onLoadFailed(null);
    }

    /**
     * Only logs; the timer has no other failure handling.
     */
    private static void onShowTimeoutError(Throwable throwable) throws Exception {
        LogUtils.debug(TAG, StringDecoder.decode("", ""));
    }

    private void hideAd() {
        showLiveData.setValue(false);
    }

    private void showLoading() {
        loadingLiveData.setValue(true);
    }

    /**
     * intervalRange(0, countSeconds, 0, 1 s) emits 0 at once and then one value each second,
     * countSeconds values in all. onCountdownTick calls setValue, so the ticks must arrive on the
     * main thread.
     */
    private void startCountdown(int countSeconds) {
        LogUtils.verbose(StringDecoder.decode("", ""));

        hideLoading();

        // cancel if countdown is still on going
        cancelCountdown();

        // Cancelling the previous countdown first keeps two countdowns from both reaching their
        // last tick and showing the ad twice.
        intervalDisposable = Observable.intervalRange(0, countSeconds, 0, 1, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMain()).subscribe(aLong -> RewardAdViewModel.this.onCountdownTick(countSeconds, aLong), Throwable::printStackTrace, RewardAdViewModel.this::onCountdownComplete);
    }

    /**
     * Starts the 30-second timer that runs alongside TimeFormatter.loadAd; onInterstitialAdLoaded
     * and onAdLoadFailed both cancel it, so it fires only if neither arrives in time.
     */
    private void startLoadTimeout() {
        LogUtils.debug(TAG, StringDecoder.decode("", ""));

        // cancel if timeout is still on going
        cancelLoadTimeout();

        loadTimeoutDisposable = Observable.timer(LOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> RewardAdViewModel.this.onLoadTimeout(aLong), RewardAdViewModel::onLoadTimeoutError);
    }

    /**
     * The load timed out; the same clean-up and fallback run as for a real load failure.
     */
    private void onLoadTimeout(Long aLong) throws Exception {
        LogUtils.debug(TAG, StringDecoder.decode("", ""));
        mainAdListener.onAdLoadFailed();
    }

    private static void onLoadTimeoutError(Throwable throwable) throws Exception {
        LogUtils.debug(TAG, StringDecoder.decode("", ""));
    }


    /**
     * Load the main ad and start timeout to show
     */
    private void startLoadFlow() {
        // reset the main ad listener and load timeout
        resetRewardedLoad();

        // start load timeout for main ad
        startLoadTimeout();

        // mainAdListener receives the load result, so success leads to the countdown and failure
        // leads to the interstitial or RewardedAdManager2 fallback.
        TimeFormatter.getInstance().loadAd(mainAdListener);
    }

    /**
     * Load the back ad and start timeout to show
     */
    private void startShowFlow() {
        // Clears any earlier show timer and loading state before a new attempt, so an old timer
        // cannot fire during this one.
        resetSecondary();

        // start show timeout for back ad
        showLoading();
        // The timer starts before load is called, so a load that never reports back still reaches
        // onLoadFailed through onShowTimeout.
        startShowTimeout();
        RewardedAdManager.getInstance().load(rewardedManagerLoadCallback);
    }

    private void startShowTimeout() {
        LogUtils.debug(TAG, StringDecoder.decode("", ""));

        // cancel if timeout is still on going
        cancelShowTimeout();

        showTimeoutDisposable = Observable.timer(SHOW_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> RewardAdViewModel.this.onShowTimeout(aLong), RewardAdViewModel::onShowTimeoutError);
    }

    /**
     * Sets the field to null after disposing, so a later startCountdown begins clean.
     */
    private void cancelCountdown() {
        // cancel countdown
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            intervalDisposable.dispose();
            intervalDisposable = null;
        }
    }

    private void cancelLoadTimeout() {
        // cancel timeout count down
        if (loadTimeoutDisposable != null && !loadTimeoutDisposable.isDisposed()) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            loadTimeoutDisposable.dispose();
        }
    }

    /**
     * Detaches the main listener and stops the load timer; startLoadFlow calls this before
     * attaching the listener again.
     */
    public void resetRewardedLoad() {
        TimeFormatter.getInstance().setListener(null);
        cancelLoadTimeout();
    }

    /**
     * Also hides the loading indicator, so the UI does not stay in the loading state after an
     * attempt is dropped.
     */
    public void resetSecondary() {
        RewardedAdManager.getInstance().setRewardListener(null);
        cancelShowTimeout();
        hideLoading();
    }

    /**
     * Sets dismissLiveData to true and stops the load timer, the loading indicator and the
     * countdown; both dismissal listeners and the main load failure call it.
     */
    public void notifyDismissed() {
        LogUtils.debug(TAG, StringDecoder.decode("", ""));
        cancelLoadTimeout();
        hideLoading();
        dismissLiveData.setValue(true);

        // release the countdown
        cancelCountdown();
    }

    /**
     * The value is true once the flow is finished and false while an attempt is running;
     * showRewardAd and the RewardedAdManager load failure set it to false.
     */
    public LiveData<Boolean> getCloseLiveData() {
        return closeLiveData;
    }

    public LiveData<Integer> getCountdownLiveData() {
        return countdownLiveData;
    }

    public LiveData<Boolean> getDismissLiveData() {
        return dismissLiveData;
    }

    public LiveData<Boolean> getShowLiveData() {
        return showLiveData;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * An unset value (null) counts as not closed.
     */
    public boolean isClosed() {
        return Boolean.TRUE.equals(closeLiveData.getValue());
    }

    public boolean isEarnedReward() {
        return earnedReward;
    }

    /**
     * Lets the caller overwrite the result, for example to clear it after using it.
     */
    public void setEarnReward(boolean earnReward) {
        this.earnedReward = earnReward;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    /**
     * Must be set before loadAndShow, which reads it to choose between the 6-second countdown and
     * no countdown.
     */
    public void setPhotoState(int photoState) {
        this.photoState = photoState;
    }

    /**
     * Stores the Activity, then picks a start: show InterstitialAdManager2 at once, or count down
     * toward an ad that is already available, or start loading the main ad under the 30-second
     * timer.
     */
    public void loadAndShow(Activity activity) {
        LogUtils.debug(TAG, StringDecoder.decode("", ""));
        this.activity = activity;

        // Called before the VIP check, so a VIP user returns with showLiveData true and no ad.
        onRewardGranted();

        if (SettingsManager.hasVip(activity)) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            return;
        }

        AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance);
        // A non-VIP start is not rewarded until one of the paths below grants it.
        earnedReward = false;

        // A ready InterstitialAdManager2 ad is shown and rewarded at once, without a countdown.
        if (InterstitialAdManager2.getInstance().isAdReady()) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            earnedReward = true;
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
            InterstitialAdManager2.getInstance().removeListener(interstitialManager2DismissListener);
            InterstitialAdManager2.getInstance().addListener(interstitialManager2DismissListener);
            InterstitialAdManager2.getInstance().showAd(activity, StringDecoder.decode("", "") + entrance);
            onRewardGranted();

            // Prefetches a rewarded interstitial for later calls, since InterstitialAdManager2 has
            // just used its ad.
            RewardedInterstitialManager.getInstance().requestAd(null);
        } else if (RewardedInterstitialManager.getInstance().isAdAvailable()
                || TimeFormatter.getInstance().isReady()) {
            // try to reload interstitial
            if (RewardedInterstitialManager.getInstance().isAdAvailable()) {
                // Whichever source is already available is left alone, and the other one is
                // fetched, so the next attempt has a second choice.
                InterstitialAdManager2.getInstance().preload();
            } else {
                RewardedInterstitialManager.getInstance().requestAd(null);
            }

            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            hideAd();
            // At photoState -1 no countdown runs, so nothing is shown here, and showRewardAd has
            // to be called to show the ad.
            if (photoState != -1) {
                startCountdown(6);
            } else {
                hideLoading();
                cancelCountdown();
            }
        } else {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));

            // Nothing is ready, so the main ad is loaded, and mainAdListener then starts the
            // countdown or the fallback.
            startLoadFlow();
        }
    }

    /**
     * Tries sources in a fixed order: InterstitialAdManager2, the rewarded interstitial,
     * RewardedAdManager2, the TimeFormatter ad, InterstitialAdManager, and a loaded
     * RewardedAdManager ad. The first ready one is shown, and if none is ready a RewardedAdManager
     * load starts under the show timer.
     */
    public void showRewardAd() {
        LogUtils.debug(TAG, StringDecoder.decode("", ""));
        // The flow is marked not closed until the chosen ad's dismissal, or the retry limit, sets
        // it back to true.
        closeLiveData.setValue(false);

        earnedReward = false;
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance);

        // Interstitial branches grant the reward when the show call is made, while rewarded
        // branches wait for the network's reward callback.
        if (InterstitialAdManager2.getInstance().isAdReady()) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            earnedReward = true;
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
            InterstitialAdManager2.getInstance().removeListener(interstitialManager2DismissListener);
            InterstitialAdManager2.getInstance().addListener(interstitialManager2DismissListener);
            InterstitialAdManager2.getInstance().showAd(activity, StringDecoder.decode("", "") + entrance);
            onRewardGranted();

            RewardedInterstitialManager.getInstance().requestAd(null);
        } else if (RewardedInterstitialManager.getInstance().isAdAvailable()) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            RewardedInterstitialManager.getInstance().setListener(interstitialListener);
            RewardedInterstitialManager.getInstance().setRewardListener(interstitialRewardListener);
            RewardedInterstitialManager.getInstance().showAd(activity, StringDecoder.decode("", "") + entrance);

            // try to reload interstitial
            InterstitialAdManager2.getInstance().preload();
        } else if (RewardedAdManager2.getInstance().isReady()) {
            // try to show reward ad
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            // Uses the ad prefetched after an earlier RewardedAdManager success or main load
            // failure.
            RewardedAdManager2.getInstance().showAd(activity, StringDecoder.decode("", "") + entrance, rewardedManager2ShowListener);

            RewardedInterstitialManager.getInstance().requestAd(null);
        } else if (TimeFormatter.getInstance().isReady()) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            TimeFormatter.getInstance().setListener(mainAdListener);
            TimeFormatter.getInstance().setRewardListener(mainRewardListener);
            TimeFormatter.getInstance().showAd(activity, StringDecoder.decode("", "") + entrance);

            RewardedInterstitialManager.getInstance().requestAd(null);
        } else if (InterstitialAdManager.getInstance().hasLoadedAd()) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            earnedReward = true;
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
            InterstitialAdManager.getInstance().removeListener(interstitialManagerDismissListener);
            InterstitialAdManager.getInstance().addListener(interstitialManagerDismissListener);
            InterstitialAdManager.getInstance().show(activity, StringDecoder.decode("", "") + entrance);
            onRewardGranted();

            // try to load another interstitial
            InterstitialAdManager2.getInstance().preload();
        } else if (RewardedAdManager.getInstance().isAdLoaded()) {
            // A RewardedAdManager ad already loaded is shown directly, with no show timer because
            // no load is pending.
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            RewardedAdManager.getInstance().show(activity, StringDecoder.decode("", "") + entrance, rewardedManagerShowCallback);

            RewardedAdManager2.getInstance().loadAd(null);
        } else {
            // load the backup rewarded ad
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            // The last resort; its failures go to rewardedManagerLoadCallback.onLoadFailed, which
            // counts retries toward the automatic reward.
            startShowFlow();
        }
    }
}
