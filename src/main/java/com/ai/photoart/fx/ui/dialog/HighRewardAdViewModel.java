/*
 * Gets an ad ready from two ad managers, trying RewardedAdManager2 first and falling back to
 * RewardedAdManager, then reports the outcome through LiveData. checkRewardedAd posts SUCCESS
 * right away if the first manager is ready. Otherwise it loads that manager under a 30-second
 * timer, and a failure or timeout moves to the second manager, which is either already loaded
 * (SUCCESS) or loaded under its own 30-second timer ending in SUCCESS or FAILED. showRewardedAd
 * shows whichever ad is ready, and its callbacks set rewardEarned and push to the earned and
 * dismissed LiveData. resetState and onCleared unregister listeners and dispose both timers.
 */
package com.ai.photoart.fx.ui.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.vellaria.ad.manager.InterstitialListenerAdapter;
import com.vellaria.ad.manager.RewardListener;
import com.vellaria.ad.manager.RewardedAdManager;
import com.vellaria.ad.manager.RewardedAdManager2;
import com.quametix.common.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class HighRewardAdViewModel extends ViewModel {

    private static final String TAG = StringDecoder.decode("", "");

    public static final int REWARD_LOAD_TIMEOUT_SECONDS = 30;

    /**
     * Used as the load timeout for both the first and the second manager.
     */
    public static final int REWARDED_TIMEOUT_SECONDS = 30;

    /**
     * Both are written with setValue, which LiveData allows only on the main thread, while
     * rewardStateLiveData uses postValue and can be written from any thread.
     */
    private final MutableLiveData<Boolean> rewardEarnedLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> adDismissedLiveData = new MutableLiveData<>();

    /**
     * Carries RewardStatus values: SUCCESS when either manager has an ad ready, FAILED only after
     * the second manager's load fails or times out, and RESET from resetState.
     */
    private final MutableLiveData<Integer> rewardStateLiveData = new MutableLiveData<>();

    /**
     * Cleared at the start of each showRewardedAd and set by any reward callback, so after a
     * dismissal it tells whether that showing paid out.
     */
    private boolean rewardEarned = false;
    /**
     * Appended to the placement string passed to show and to the reward analytics event names.
     */
    private String entrance = "";

    public @interface RewardStatus {
        int FAILED = -1;
        int RESET = 0;
        int SUCCESS = 1;
    }

    /**
     * Each holds at most one pending timeout; the start methods cancel the previous one before
     * replacing it.
     */
    private Disposable rewardedTimeoutDisposable;
    private Disposable interstitialTimeoutDisposable;

    public void setEarnReward(boolean earnReward){
        rewardEarned = earnReward;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    /**
     * Does not show anything; it only ends in a SUCCESS or FAILED post to rewardStateLiveData,
     * possibly after both load stages.
     */
    public void checkRewardedAd() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        if (RewardedAdManager2.getInstance().isReady()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            rewardStateLiveData.postValue(RewardStatus.SUCCESS);
        } else {
            loadRewardedAd();
        }
    }

    /**
     * The first manager takes priority. If neither has an ad ready, nothing is shown and no earned
     * or dismissed event follows.
     */
    public void showRewardedAd(Activity activity) {
        rewardEarned = false;
        if (RewardedAdManager2.getInstance().isReady()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            RewardedAdManager2.getInstance().showAd(activity, StringDecoder.decode("", "") + entrance, rewardedRewardListener);
        } else if (RewardedAdManager.getInstance().isAdLoaded()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            RewardedAdManager.getInstance().show(activity, StringDecoder.decode("", "") + entrance, interstitialShowListener);
        }
    }

    public boolean isAdReady() {
        return RewardedAdManager2.getInstance().isReady() || RewardedAdManager.getInstance().isAdLoaded();
    }

    /**
     * The timer starts before the load, so a load that never calls back still ends through
     * onRewardedTimeout.
     */
    private void loadRewardedAd() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        startRewardedTimeout();
        RewardedAdManager2.getInstance().loadAd(rewardedLoadListener);
    }

    private final RewardedAdManager2.RewardedLoadListener rewardedLoadListener = new RewardedAdManager2.RewardedLoadListener() {
        @Override
        public void onRewardedAdLoaded() {
            onRewardedLoaded();
        }

        @Override
        public void onLoadFailed(LoadAdError loadAdError) {
            finishRewardedLoad(false);
        }
    };

    /**
     * Shared by load failure and timeout. Cancelling the timer and clearing the listener keeps the
     * other path from starting a second fallback: for example, a failure at 5 s would otherwise be
     * followed by the timer at 30 s running showOrLoadInterstitial again.
     */
    private void finishRewardedLoad(boolean isTimeOut) {
        if (isTimeOut) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        } else {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("",""));
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        }
        cancelRewardedTimer();
        RewardedAdManager2.getInstance().setLoadListener(null);
        // fall back to the secondary ad manager
        showOrLoadInterstitial();
    }

    /**
     * Mirrors finishRewardedLoad's cleanup, so the pending timeout cannot later move on to the
     * second manager after this success.
     */
    private void onRewardedLoaded() {
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        cancelRewardedTimer();
        RewardedAdManager2.getInstance().setLoadListener(null);
        rewardStateLiveData.postValue(RewardStatus.SUCCESS);
    }

    /**
     * Observable.timer emits once after 30 seconds, and observeOn delivers it on the main thread,
     * where onRewardedTimeout runs.
     */
    private void startRewardedTimeout() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        cancelRewardedTimer();
        rewardedTimeoutDisposable = Observable.timer(REWARDED_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRewardedTimeout, HighRewardAdViewModel::onRewardedTimerError);
    }

    private void onRewardedTimeout(Long timeout) throws Exception {
        finishRewardedLoad(true);
    }

    /**
     * Reward and dismissal callbacks for the first manager's ad. Show and show-failure events are
     * ignored, so a failed show produces no dismissed event here.
     */
    private final RewardedAdManager2.RewardListener rewardedRewardListener = new RewardedAdManager2.RewardListener() {
        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdFailedToShow(AdError adError) {
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("",""));
            notifyRewardEarned();
        }

        @Override
        public void onAdDismissed() {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            notifyAdDismissed();
        }
    };

    /**
     * If the second manager already has an ad, SUCCESS is posted without starting a load or a
     * timer.
     */
    private void showOrLoadInterstitial() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        if (RewardedAdManager.getInstance().isAdLoaded()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            rewardStateLiveData.postValue(RewardStatus.SUCCESS);
        } else {
            loadInterstitialAd();
        }
    }

    private final RewardedAdManager.RewardLoadCallback interstitialLoadListener = new RewardedAdManager.RewardLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            onInterstitialLoaded();
        }

        @Override
        public void onLoadFailed(LoadAdError loadAdError) {
            finishInterstitialLoad(false);
        }
    };

    private void loadInterstitialAd() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        startInterstitialTimeout();
        RewardedAdManager.getInstance().load(interstitialLoadListener);
    }

    /**
     * Final stage for both failure and timeout: it cancels the timer, clears the callback so a
     * late load cannot post SUCCESS after FAILED, and posts FAILED.
     */
    private void finishInterstitialLoad(boolean isTimeOut) {
        if (isTimeOut) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        } else {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            LogUtils.info(TAG, StringDecoder.decode("", ""));
        }
        cancelInterstitialTimer();
        RewardedAdManager.getInstance().setLoadCallback(null);
        rewardStateLiveData.postValue(RewardStatus.FAILED);
    }

    /**
     * Cancels the pending timeout so it cannot post FAILED after this SUCCESS.
     */
    private void onInterstitialLoaded() {
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        cancelInterstitialTimer();
        RewardedAdManager.getInstance().setLoadCallback(null);
        rewardStateLiveData.postValue(RewardStatus.SUCCESS);
    }

    /**
     * Same scheme as the first manager's timer but stored separately, so the two stages can be
     * cancelled independently.
     */
    private void startInterstitialTimeout() {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
        cancelInterstitialTimer();
        interstitialTimeoutDisposable = Observable.timer(REWARDED_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInterstitialTimeout, HighRewardAdViewModel::onInterstitialTimerError);
    }

    private void onInterstitialTimeout(Long timeout) throws Exception {
        finishInterstitialLoad(true);
    }

    /**
     * Treats onComplete as an earned reward, the same way as the show callbacks.
     */
    private final RewardListener interstitialRewardListener = new RewardListener() {
        @Override
        public void onComplete() {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
            notifyRewardEarned();
        }
    };

    private final InterstitialListenerAdapter rewardedAdListener = new InterstitialListenerAdapter() {
        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdDismissed() {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            notifyAdDismissed();
        }

        @Override
        public void onInterstitialAdLoaded() {
        }
    };

    /**
     * Callbacks for the second manager's show. onAdClosed plays the role of the first manager's
     * onAdDismissed.
     */
    private final RewardedAdManager.RewardShowCallback interstitialShowListener = new RewardedAdManager.RewardShowCallback() {
        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdFailedToShow(AdError adError) {
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + entrance + StringDecoder.decode("", ""));
            notifyRewardEarned();
        }

        @Override
        public void onAdClosed() {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            notifyAdDismissed();
        }
    };

    private final InterstitialListenerAdapter interstitialAdListener = new InterstitialListenerAdapter() {
        @Override
        public void onAdDismissed() {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            notifyAdDismissed();
        }
    };

    /**
     * Observers use this to close the ad flow, then read isRewardEarned to decide whether to grant
     * the reward.
     */
    private void notifyAdDismissed() {
        adDismissedLiveData.setValue(true);
    }

    /**
     * The flag is set before the LiveData so an observer reading isRewardEarned from the event
     * already sees true.
     */
    private void notifyRewardEarned() {
        rewardEarned = true;
        rewardEarnedLiveData.setValue(true);
    }

    /**
     * The null check covers a timer that was never started, and isDisposed skips one already
     * cancelled or finished.
     */
    private void cancelRewardedTimer() {
        if (rewardedTimeoutDisposable != null && !rewardedTimeoutDisposable.isDisposed()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            rewardedTimeoutDisposable.dispose();
        }
    }

    private void cancelInterstitialTimer() {
        if (interstitialTimeoutDisposable != null && !interstitialTimeoutDisposable.isDisposed()) {
            LogUtils.info(TAG, StringDecoder.decode("", ""));
            interstitialTimeoutDisposable.dispose();
        }
    }

    /**
     * Clears every listener registered on both managers so ad events arriving later no longer call
     * into this ViewModel.
     */
    private void releaseAdCallbacks() {
        RewardedAdManager2.getInstance().setRewardListener(null);
        RewardedAdManager2.getInstance().setLoadListener(null);
        RewardedAdManager.getInstance().setRewardListener(null);
        RewardedAdManager.getInstance().setLoadCallback(null);
    }

    /**
     * Timer errors are only logged, and in that case the stage has no timeout and waits for the
     * manager's own callback.
     */
    private static void onRewardedTimerError(Throwable throwable) throws Exception {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
    }

    private static void onInterstitialTimerError(Throwable throwable) throws Exception {
        LogUtils.info(TAG, StringDecoder.decode("", ""));
    }

    public LiveData<Boolean> getAdDismissedLiveData() {
        return adDismissedLiveData;
    }

    public LiveData<Boolean> getRewardEarnedLiveData() {
        return rewardEarnedLiveData;
    }

    /**
     * Returned as the mutable type, so callers can also write to it.
     */
    public MutableLiveData<Integer> getRewardStateLiveData() {
        return rewardStateLiveData;
    }

    public boolean isRewardEarned() {
        return rewardEarned;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        releaseAdCallbacks();
        cancelRewardedTimer();
        cancelInterstitialTimer();
    }

    /**
     * Same cleanup as onCleared, plus a RESET post that arrives asynchronously because it goes
     * through postValue.
     */
    public void resetState() {
        releaseAdCallbacks();
        cancelRewardedTimer();
        cancelInterstitialTimer();
        rewardStateLiveData.postValue(RewardStatus.RESET);
    }
}
