/*
 * Runs the launch screen: it sets up the ad configuration, plays a startup video and animates a
 * 0–1000 progress bar while it waits up to 20 seconds for an interstitial or app-open ad, then
 * opens either the first-launch language screen or the main screen. Loading starts at once unless
 * ads are enabled with no stored consent; in that case the first AdPlacement event on the RxBus
 * starts it. Interstitial callbacks come to the activity itself and app-open callbacks come to
 * adListener, and both set the shared flags adFinished and adShown. Those flags are read by the
 * countdown ticks, proceedToNext and navigateNext. It also counts launches, logs the install
 * referrer, syncs the signed-in user and trims old history.
 */
package com.ai.photoart.effects;

import android.animation.ValueAnimator;
import android.os.Bundle;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiHistoryModel;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.common.utils.MediaFiles;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.ai.photoart.fx.databinding.ActivitySplashBinding;
import com.ai.photoart.fx.repository.ArtiHistoryRepository;
import com.ai.photoart.fx.settings.LanguageSettingActivity;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.ai.photoart.fx.users.UserManager;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.vellaria.ad.manager.AdConfig;
import com.vellaria.ad.manager.AdManager;
import com.vellaria.ad.manager.AppOpenManager;
import com.vellaria.ad.manager.ConsentManager;
import com.vellaria.ad.manager.InterstitialAdManager2;
import com.vellaria.ad.manager.InterstitialListener;
import com.vellaria.ad.manager.InterstitialListenerAdapter;
import com.vellaria.ad.util.LogUtils;
import com.quametix.common.utils.DateUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.vellaria.ad.event.AdPlacement;
import com.quametix.common.utils.RxSchedulers;
import com.quametix.common.utils.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements InterstitialListener {
    private ActivitySplashBinding binding;
    private Disposable countdownDisposable;
    private Disposable eventDisposable;
    private Disposable loadDisposable;
    /**
     * Number of steps in the progress bar; the loading text shows progress * 100 / maxProgress, so
     * 500 shows 50.
     */
    private final int maxProgress = 1000;
    /**
     * Only used to set the cutoff in onAdLoadFailed: after 20000 - 5000 = 15000 ms of waiting, no
     * app-open load is tried.
     */
    private long minDisplayMs = 5000;
    /**
     * Length of the first progress animation and of the countdown, which has 20000 / 500 = 40
     * ticks.
     */
    private long adTimeoutMs = 20_000;
    /**
     * The skip-ad path waits this long before going on; the countdown also ignores its first 2000
     * / 500 = 4 ticks.
     */
    private long delayMs = 2000;
    private ValueAnimator progressAnimator;
    /**
     * -1 until startLoading begins waiting for an ad; navigateNext reads -1 as "no ad wait
     * happened".
     */
    private long startTime = -1;
    /**
     * -1 until the first interstitial load result (success or failure) after startTime is set;
     * later results don't overwrite it.
     */
    private long adLoadedTime = -1;
    /**
     * True when the recorded result was an interstitial load, false when it was a failure; chooses
     * the source label in navigateNext.
     */
    private boolean fromInterstitial = false;
    /**
     * Set once waiting can stop; the countdown moves on at its next tick after the first two
     * seconds, and navigateNext clears it.
     */
    private boolean adFinished = false;
    /**
     * True once an app-open ad is being shown or requested here; MainActivity.startWithAd receives
     * its negation.
     */
    private boolean adShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The ad configuration has to be built before the consent check below reads
        // AdConfig.isEnabled().
        configureAds();

        binding.videoView.setRawResId(R.raw.logo_startup);
        // Raw startup clip played once (repeat mode 0); resume() starts playback.
        binding.videoView.setRepeatMode(0);
        binding.videoView.resume();

        try {
            int entranceNum = SettingsManager.IntervalTracker.getCount(this);
            String time = DateUtils.getCurrentTime();

            // The first-launch time is recorded only when both the count and the stored time are
            // still zero, so it is set a single time.
            if (entranceNum == 0 && SettingsManager.IntervalTracker.getFirstTime(this) == 0) {
                SettingsManager.IntervalTracker.recordFirstTime(this);
            }

            // The logged entrance number is 1-based because the count is only incremented on the
            // next line.
            AnalyticsReporter.logEntranceEvent(StringDecoder.decode("", ""), entranceNum + 1, time);

            SettingsManager.IntervalTracker.incrementCount(this);

            // Loading is held back until consent is resolved: the RxBus subscription calls
            // startLoading once an AdPlacement event arrives after requestConsentUpdate.
            if (AdConfig.isEnabled() && !ConsentManager.getInstance().hasStoredConsent(this)) {
                binding.tvLoading.setText(String.format(Locale.getDefault(), StringDecoder.decode("", ""), getString(R.string.image_upload_loading)));
                eventDisposable = RxBus.getDefault().toObservable(AdPlacement.class)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(this::onEventReceived);
                ConsentManager.getInstance().requestConsentUpdate(this);
            } else {
                startLoading();
            }

            if (SettingsManager.IntervalTracker.isWithinHours(this, 72)) {
                fetchInstallReferrer();
            }

            // While the intro is still pending, the native ad instance for the language screen is
            // created with this activity and paused.
            if (SettingsManager.isIntroPending(this)) {
                AdManager.setActivity(SplashActivity.this);
                AdManager.getInstance(getString(R.string.slot_native_language),
                        RemoteKeyProvider.getKeyI(this))
                        .pause();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Deleting orphan cache files is deferred to idle time so it doesn't hold up the first
        // frame.
        ThreadUtils.runWhenIdle(SplashActivity::runBackgroundInit);

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + (currentUser == null ? StringDecoder.decode("", "") : currentUser.getUid()));

        if (currentUser != null) {
            UserManager.getInstance().setUser(currentUser.getUid());
        } else {
            UserManager.getInstance().clear();
        }

        // History is read and trimmed fully on the io scheduler; the Disposable is kept so
        // onDestroy can stop it.
        loadDisposable = ArtiHistoryRepository.getInstance().getAllHistory().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(SplashActivity::trimHistory);
    }

    /**
     * Maps each remotely supplied key to its ad-unit string resource; VIP users get the ad system
     * disabled, and both ad caches expire after one minute.
     */
    private void configureAds() {
        AdConfig.newBuilder(App.getInstance())
                .setIdPair(RemoteKeyProvider.getKeyA(this), this.getString(R.string.slot_app_open))
                .setConfigIds(RemoteKeyProvider.getKeyC(this), this.getString(R.string.slot_low_inters))
                .setBackupIds(RemoteKeyProvider.getKeyF(this), this.getString(R.string.slot_high_inters))
                .setThirdIds(RemoteKeyProvider.getKeyD(this), this.getString(R.string.slot_low_reward))
                .setFourthIds(RemoteKeyProvider.getKeyG(this), this.getString(R.string.slot_high_reward))
                .setPlacementIds(RemoteKeyProvider.getKeyE(this), this.getString(R.string.slot_reward_inters))
                .setAlternateIds(RemoteKeyProvider.getKeyK(this), this.getString(R.string.slot_high_reward_inters))
                .setKeyPair(RemoteKeyProvider.getKeyB(this), this.getString(R.string.slot_banner))
                .putAdUnit(RemoteKeyProvider.getKeyJ(this), this.getString(R.string.slot_native_wall))
                .putAdUnit(RemoteKeyProvider.getKeyH(this), this.getString(R.string.slot_native_home))
                .putAdUnit(RemoteKeyProvider.getKeyI(this), this.getString(R.string.slot_native_language))
                .setSecondaryCacheTtl(1, TimeUnit.MINUTES)
                .setCacheTtl(1, TimeUnit.MINUTES)
                .setDisabled(SettingsManager.hasVip(this))
                .setGdprEnabled(true)
                .start();
    }

    /**
     * Starts the progress animation, then either skips the ad wait or preloads an interstitial and
     * starts a 500 ms countdown that ends the wait after about 20 seconds.
     */
    private void startLoading() {

        try {
            String oldAdName = StringDecoder.decode("", "");
            String newAdName = StringDecoder.decode("", "");

            binding.progressBar.setMax(maxProgress);
            binding.progressBar.setEnabled(false);

            // The null check keeps a single animator and listener if this method runs more than
            // once.
            if (progressAnimator == null) {
                progressAnimator = ValueAnimator.ofInt(0, maxProgress);
                progressAnimator.setDuration(adTimeoutMs);
                progressAnimator.addUpdateListener(this::onAnimatorTick);
            }

            progressAnimator.start();
            // VIP, positive credits or an interstitial that is already loaded all skip waiting:
            // proceedToNext runs after 2000 ms and startTime stays -1.
            if (SettingsManager.hasVip(this) || UserManager.getInstance().getCreditNum() > 0
                    || InterstitialAdManager2.getInstance().isAdReady()) {
                ThreadUtils.postDelayed(this::proceedToNext, delayMs);
                return;
            }

            InterstitialAdManager2.getInstance().addListener(this);

            InterstitialAdManager2.getInstance().preload();

            startTime = System.currentTimeMillis();

            // intervalRange emits ticks 0 to 39 every 500 ms with no initial delay; doOnComplete
            // calls proceedToNext once the last tick has passed, as a timeout.
            countdownDisposable = Observable.intervalRange(0, adTimeoutMs / 500, 0, 500, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.ioToMain())
                    .doOnComplete(this::proceedToNext)
                    .subscribe(this::onCountdownTick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks 0 to 3 (the first two seconds) never proceed, which keeps the splash on screen at
     * least that long even when adFinished is set early.
     */
    private void onCountdownTick(Long tick) throws Exception {

        if (tick < delayMs / 500) {
            return;
        }

        if (adFinished) {
            proceedToNext();
        }
    }

    /**
     * Update listener for the first animation; the null checks stop it once onDestroy has cleared
     * the animator.
     */
    private void onAnimatorTick(ValueAnimator animation) {
        if (binding == null || progressAnimator == null) {
            return;
        }

        int progress = (int) progressAnimator.getAnimatedValue();

        binding.progressBar.setProgress(progress);

        binding.tvLoading.setText(String.format(Locale.getDefault(), StringDecoder.decode("", ""), getString(R.string.image_upload_loading),
                progress * 100 / maxProgress));
    }

    /**
     * Stops the countdown and ad listeners, then finishes the bar quickly from its current value
     * and calls navigateNext through a timer of the same length.
     */
    private void proceedToNext() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }

        AppOpenManager.getInstance().removeListener(adListener);
        InterstitialAdManager2.getInstance().removeListener(this);

        // Without a binding or animator the activity only finishes, with no navigation.
        if (binding == null || progressAnimator == null) {
            finish();
            return;
        }

        int progress = (int) progressAnimator.getAnimatedValue();

        progressAnimator.removeAllListeners();
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.cancel();

        progressAnimator = ValueAnimator.ofInt(progress, maxProgress);
        progressAnimator.addUpdateListener(this::updateProgressBar);
        // The final run is shorter the further the bar has got: at 200 it takes 500 - 20 = 480 ms,
        // and at 1000 it takes 400 ms.
        progressAnimator.setDuration(500 - progress / 10);
        progressAnimator.start();

        // The timer has the same duration as the animator, so navigation happens as the bar
        // reaches maxProgress; it replaces the disposed countdown so onDestroy can cancel it.
        countdownDisposable = Observable.timer(progressAnimator.getDuration(), TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe(this::onDelayElapsed);
    }

    private void onDelayElapsed(Long ignored) throws Exception {
        navigateNext();
    }

    private void updateProgressBar(ValueAnimator animation) {
        if (binding == null || progressAnimator == null) {
            return;
        }

        int progress = (int) progressAnimator.getAnimatedValue();

        binding.progressBar.setProgress(progress);

        binding.tvLoading.setText(String.format(Locale.getDefault(), StringDecoder.decode("", ""), getString(R.string.image_upload_loading),
                progress * 100 / maxProgress));
    }

    @Override
    public void onAdLoadFailed() {
        // A failure still counts as the first result, with fromInterstitial false, so navigateNext
        // reports the time it took.
        if (startTime != -1 && adLoadedTime == -1) {
            fromInterstitial = false;
            adLoadedTime = System.currentTimeMillis();
        }
        // The app-open listener has to be registered before showAd or loadAd so that the dismiss,
        // click and load callbacks reach adListener.
        AppOpenManager.getInstance().addListener(adListener);
        if (AppOpenManager.getInstance().isAdAvailable()) {
            adFinished = true;
            adShown = true;
            // Disposing the countdown removes the timeout, so navigation then depends on
            // adListener getting a dismiss or click.
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
            AppOpenManager.getInstance().showAd(SplashActivity.this, StringDecoder.decode("", ""));
            return;
        }
        long interval = adLoadedTime - startTime;
        // The cutoff is 20000 - 5000 = 15000 ms; for example, a failure after 16000 ms sets
        // adFinished, while one after 3000 ms starts an app-open load.
        if (interval > (adTimeoutMs - minDisplayMs)) {
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
            adFinished = true;
        } else {
            AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
            AppOpenManager.getInstance().loadAd();
        }
    }

    /**
     * Receives app-open ad callbacks; only dismiss and click call proceedToNext directly, and a
     * failure leaves that to the countdown.
     */
    InterstitialListener adListener = new InterstitialListenerAdapter() {
        @Override
        public void onAdLoadFailed() {
            super.onAdLoadFailed();

            adFinished = true;
            // No app-open ad was shown, so navigateNext passes true to MainActivity.startWithAd.
            adShown = false;
        }

        @Override
        public void onAdDismissed() {
            super.onAdDismissed();
            adFinished = true;

            proceedToNext();
        }

        @Override
        public void onAdShown() {
            super.onAdShown();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();

            adFinished = true;
            proceedToNext();
        }

        @Override
        public void onInterstitialAdLoaded() {
            super.onInterstitialAdLoaded();
            adShown = true;
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }

            AppOpenManager.getInstance().showAd(SplashActivity.this, StringDecoder.decode("", ""));
        }
    };

    @Override
    public void onAdDismissed() {}

    @Override
    public void onAdShown() {}

    @Override
    public void onAdClicked() {}

    @Override
    public void onInterstitialAdLoaded() {
        if (startTime != -1 && adLoadedTime == -1) {
            fromInterstitial = true;
            adLoadedTime = System.currentTimeMillis();
            adFinished = true;
        }
    }

    /**
     * Runs once: loading starts and the event subscription is then disposed, so later events are
     * ignored.
     */
    private void onEventReceived(AdPlacement e) throws Exception {
        startLoading();
        if (eventDisposable != null && !eventDisposable.isDisposed()) {
            eventDisposable.dispose();
        }
    }

    private static boolean runBackgroundInit() {
        MediaFiles.deleteOrphanCacheFiles();
        return false;
    }
    /**
     * Keeps the first 100 entries in the order the repository returns them. For example, with 130
     * entries, indexes 100 to 129 have their image files deleted where they exist, and all 30
     * records are removed in one delete call even if a file couldn't be deleted.
     */
    private static void trimHistory(List<ArtiHistoryModel> all) throws Exception {
        if (all.size() > 100) {
            List<ArtiHistoryModel> toDelete = new ArrayList<>();

            for (int i = 100; i < all.size(); i++) {
                ArtiHistoryModel model = all.get(i);
                File file = new File(model.getImagePath());
                if (file.exists() && file.delete()) {
                    LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + file.getAbsolutePath());
                }
                toDelete.add(model);
            }

            ArtiHistoryRepository.getInstance().delete(toDelete.toArray(new ArtiHistoryModel[0]));
        }
    }

    /**
     * Logs one of three outcomes (no ad wait, no ad result, or a result with its source and time),
     * then opens the next screen and finishes.
     */
    private void navigateNext() {
        if (startTime == -1) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        } else if (adLoadedTime == -1) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        } else {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    (fromInterstitial ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
            StringDecoder.decode("", "");
            StringBuilder adSourceText = new StringBuilder(StringDecoder.decode("", ""));
            adSourceText.append(fromInterstitial ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
            // Rounded up to whole seconds: 2300 ms gives 3. Values over 30 are logged with a
            // separate label in place of the number.
            int loadingSeconds = (int) Math.ceil((adLoadedTime - startTime) / 1000f);

            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    (fromInterstitial ? StringDecoder.decode("", "") : StringDecoder.decode("", "")) + (loadingSeconds > 30 ? StringDecoder.decode("", "") : String.valueOf(loadingSeconds)));
            StringDecoder.decode("", "");
            StringBuilder loadTimeText = new StringBuilder(StringDecoder.decode("", ""));
            loadTimeText.append(fromInterstitial ? StringDecoder.decode("", "") : StringDecoder.decode("", "")).append(loadingSeconds);
        }

        // The intro-pending flag chooses the first-launch language screen over the main screen.
        if (SettingsManager.isIntroPending(this)) {
            LanguageSettingActivity.startFirstLaunch(this);
        } else {
            MainActivity.startWithAd(this, !adShown);
        }
        finish();
        // Cleared after finish() so that a late countdown tick doesn't navigate a second time.
        adFinished = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }

            if (eventDisposable != null && !eventDisposable.isDisposed()) {
                eventDisposable.dispose();
            }

            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }

            // Setting the animator to null makes the update listeners' null checks stop any
            // callbacks that arrive after destruction.
            if (progressAnimator != null) {
                progressAnimator.removeAllListeners();
                progressAnimator.removeAllUpdateListeners();
                progressAnimator.cancel();
                progressAnimator = null;
            }

            AppOpenManager.getInstance().removeListener(adListener);
            InterstitialAdManager2.getInstance().removeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {}

    /**
     * Reads the install referrer through the install referrer library and logs it. Only an OK
     * response is logged, but the connection is ended for every response code.
     */
    private void fetchInstallReferrer() {
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(App.context()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                try {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK: {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrer = response.getInstallReferrer();
                            LogUtils.verbose(StringDecoder.decode("", "") + referrer);
                            AnalyticsReporter.logInstallRef(referrer);
                            break;
                        }
                    }
                    referrerClient.endConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
