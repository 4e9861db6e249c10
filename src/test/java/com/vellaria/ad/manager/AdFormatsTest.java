/*
 * Exercises each ad manager of the package on Robolectric. setUp configures AdConfig with unit ids
 * and requires it to report initialized; each test then loads an ad, idles the main looper so load
 * and show callbacks run, and checks the event strings collected in order. The shared listener
 * appends one word per callback, so assertions compare whole sequences such as loaded, shown,
 * dismissed. The managers are reached through getInstance, and several tests remove their listener
 * at the end or call reset() before loading.
 */
package com.vellaria.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Each ad format loads through its manager, is shown through the GMA stand-in and reports back. */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /**
     * One listener is shared by several managers, so different formats report into the same list.
     */
    private final InterstitialListener listener = new InterstitialListener() {
        @Override public void onInterstitialAdLoaded() { events.add("loaded"); }
        @Override public void onAdLoadFailed() { events.add("failed"); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
    };

    @Before
    public void setUp() {
        // start() is called only at the end, after every id pair and the enabled flag have been
        // set on the builder.
        AdConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setIdPair("unit-app-open", "open")
                .setConfigIds("unit-inters", "inters")
                .setBackupIds("unit-inters-2", "inters2")
                .setFourthIds("unit-reward", "reward")
                .setAlternateIds("unit-reward-inters", "rinters")
                .setPlacementIds("unit-reward-inters-2", "rinters2")
                .setDisabled(false)
                .start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Idling before the assertion lets anything that start() posted to the main looper run
        // first.
        idle();
        assertTrue(AdConfig.isInitialized());
    }

    private static void idle() {
        // Runs the tasks currently due on the main looper, which is where these tests receive the
        // ad callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appOpenAdLoadsAndShows() {
        AppOpenManager manager = AppOpenManager.getInstance();
        manager.addListener(listener);
        manager.loadAd();
        idle();
        assertTrue(manager.isAdAvailable());
        assertTrue(manager.showAd(activity, "splash"));
        idle();
        // The exact list shows the show reached dismissal within one idle, with no failure or
        // click in between.
        assertEquals(List.of("loaded", "shown", "dismissed"), events);
        // A second show is expected to be refused, because the ad was used and no new load was
        // requested.
        assertFalse(manager.showAd(activity, "splash"));
        manager.removeListener(listener);
    }

    @Test
    public void interstitialLoadsShowsAndReloads() {
        InterstitialAdManager2 manager = InterstitialAdManager2.getInstance();
        manager.addListener(listener);
        manager.preload();
        idle();
        assertTrue(manager.isAdReady());
        assertTrue(manager.showAd(activity, "home"));
        idle();
        // Only the first three events are compared, so events that follow dismissal, such as those
        // of a further load, cannot fail the test.
        assertEquals(List.of("loaded", "shown", "dismissed"), events.subList(0, 3));
        // the interstitial cool-down starts with the show
        assertFalse(InterstitialAdManager.getInstance().canShowAd());
        manager.removeListener(listener);
    }

    @Test
    public void rewardedAdGrantsTheReward() {
        RewardedAdManager2 manager = RewardedAdManager2.getInstance();
        manager.loadAd(new RewardedAdManager2.RewardedLoadListener() {
            @Override public void onRewardedAdLoaded() { events.add("loaded"); }
            @Override public void onLoadFailed(LoadAdError error) { events.add("failed"); }
        });
        idle();
        assertTrue(manager.isReady());
        manager.showAd(activity, "unlock", new RewardedAdManager2.RewardListener() {
            @Override public void onAdShown() { events.add("shown"); }
            // The amount is appended to the text, so the expected "reward 1" checks that the
            // reward item carried an amount of 1.
            @Override public void onUserEarnedReward(@NonNull RewardItem rewardItem) { events.add("reward " + rewardItem.getAmount()); }
            @Override public void onAdDismissed() { events.add("dismissed"); }
            @Override public void onAdFailedToShow(AdError error) { events.add("show failed"); }
        });
        idle();
        assertEquals(List.of("loaded", "shown", "reward 1", "dismissed"), events);
        // Once shown, the rewarded ad must no longer count as ready.
        assertFalse(manager.isReady());
    }

    @Test
    public void rewardedInterstitialCompletesForTheCaller() {
        TimeFormatter manager = TimeFormatter.getInstance();
        manager.loadAd(listener);
        idle();
        assertTrue(manager.isReady());
        // The completion listener is set before showAd, so the completion has somewhere to go when
        // the show finishes.
        manager.setRewardListener(() -> events.add("complete"));
        manager.showAd(activity, "generate");
        idle();
        // contains is used rather than an exact list because the shared listener may add other
        // events; only the first is pinned to "loaded".
        assertTrue(events.toString(), events.contains("complete"));
        assertEquals("loaded", events.get(0));
    }

    @Test
    public void anAdThatFailsToShowIsDropped() {
        AdConfig.newBuilder(RuntimeEnvironment.getApplication()).setThirdIds("unit-reward-2", "reward2")
                // a fresh interstitial cool-down, so that InterstitialAdManager may show (first: each show starts it)
                .setCacheTtl(60, TimeUnit.SECONDS);
        TimeFormatter manager = TimeFormatter.getInstance();
        manager.loadAd(listener);
        InterstitialAdManager2.getInstance().preload();
        InterstitialAdManager.getInstance().loadAdIfAllowed();
        RewardedAdManager2.getInstance().loadAd(null);
        RewardedAdManager.getInstance().load(null);
        idle();
        // All five managers must hold an ad before the shows, so each later false is a dropped ad
        // rather than one that never loaded.
        assertEquals(List.of(true, true, true, true, true), heldAds());
        // the user left the screen before the ad could show
        activity.finish();
        // Every show is made on a finishing activity, so none of them can display its ad.
        InterstitialAdManager.getInstance().show(activity, "home");
        manager.showAd(activity, "generate");
        InterstitialAdManager2.getInstance().showAd(activity, "home");
        RewardedAdManager2.getInstance().showAd(activity, "unlock", null);
        RewardedAdManager.getInstance().show(activity, "unlock", null);
        idle();
        // All five must be false after idling: after a failed show, no manager keeps its ad.
        assertEquals(List.of(false, false, false, false, false), heldAds());
    }

    /** Whether each full-screen manager of anAdThatFailsToShowIsDropped holds an ad, in the order it shows them. */
    private static List<Boolean> heldAds() {
        return List.of(InterstitialAdManager.getInstance().hasLoadedAd(), TimeFormatter.getInstance().isReady(),
                InterstitialAdManager2.getInstance().isAdReady(), RewardedAdManager2.getInstance().isReady(),
                RewardedAdManager.getInstance().isAdLoaded());
    }

    @Test
    public void aNativeAdWithoutSceneIsKeptAfterItsUnitIsSwitched() {
        AdManager manager = AdManager.getInstance("", "unit-native-a");
        // The unit id is switched after getInstance, and the ad must still load and be held.
        manager.setUnitId("unit-native-b");
        // refresh() asks for the network first, and the connectivity service's name is hidden: load directly
        manager.loadAd(false);
        idle();
        assertTrue(manager.isAdReady());
        manager.destroy();
        // After destroy, looking up the switched unit id gives a different instance, so the
        // destroyed manager is not returned again under its new unit.
        assertNotSame(manager, AdManager.getInstance("", "unit-native-b"));
    }

    @Test
    public void bannerLoadsWhenShownAndReportsItsImpression() {
        // The banner unit is configured before the view is created.
        AdConfig.newBuilder(RuntimeEnvironment.getApplication()).setKeyPair("unit-banner", "banner");
        AdBannerView banner = new AdBannerView(activity);
        banner.setCallback(new AdBannerView.Callback() {
            @Override public void onImpression() { events.add("impression"); }
            @Override public void onClick() { events.add("click"); }
            @Override public void onLoadFailed() { events.add("failed"); }
        });
        activity.setContentView(banner);
        // Robolectric's window stays GONE, so the framework never reports the banner visible by itself
        banner.onVisibilityAggregated(true);
        idle();
        // One child means the banner added its ad view once, and the single "impression" event
        // means no click or failure was reported.
        assertEquals(1, banner.getChildCount());
        assertEquals(List.of("impression"), events);
    }

    @Test
    public void rewardedInterstitialWithoutAdUnitFailsToTheCaller() throws InterruptedException {
        // The placement pair is set with an empty unit id before the load.
        AdConfig.newBuilder(RuntimeEnvironment.getApplication()).setPlacementIds("", "rinters2");
        TimeFormatter manager = TimeFormatter.getInstance();
        // reset() runs before the load, so the manager does not start from an ad loaded by an
        // earlier call.
        manager.reset();
        manager.loadAd(listener);
        // The failure arrives asynchronously, so the loop idles and sleeps in 20 ms steps for up
        // to 5 seconds and stops at the first event; a timeout leaves the list empty and fails the
        // assertion below.
        long end = System.currentTimeMillis() + 5000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(List.of("failed"), events);
        assertFalse(manager.isReady());
    }

    @Test
    public void disabledAdsNeitherLoadNorShow() {
        // setDisabled is static and applies to every manager, so the finally block turns ads back
        // on for later tests even if an assertion fails.
        AdConfig.setDisabled(true);
        try {
            InterstitialAdManager2.getInstance().preload();
            AppOpenManager.getInstance().loadAd();
            idle();
            assertFalse(InterstitialAdManager2.getInstance().isAdReady());
            assertFalse(InterstitialAdManager2.getInstance().showAd(activity, "home"));
            // The show is refused even though no load was awaited, so the false cannot come only
            // from a missing ad.
            assertFalse(AppOpenManager.getInstance().showAd(activity, "splash"));
        } finally {
            AdConfig.setDisabled(false);
        }
    }
}
