/*
 * Checks the consent flow. requestConsentUpdate saves consent, posts AdPlacement signals on RxBus
 * and leaves no privacy-options form required. With GDPR enabled, AdConfig.start holds
 * initialisation back until that consent signal arrives, then initialises with the application
 * context. Both tests depend on static state in ConsentManager and AdConfig, which the
 * before-method and the second test reset by hand.
 */
package com.vellaria.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quametix.common.utils.RxBus;
import com.vellaria.ad.event.AdPlacement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    @Before
    public void forgetConsentOfEarlierTests() throws Exception {
        // ConsentManager keeps the preferences of the first application it saw
        Field prefs = ConsentManager.class.getDeclaredField("preferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        AdConfig.newBuilder(RuntimeEnvironment.getApplication());
    }

    @Test
    public void consentUpdateSavesConsentAndSignalsTheAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentManager consent = ConsentManager.getInstance();
        assertFalse(consent.isConsentSaved());

        List<AdPlacement> signals = new ArrayList<>();
        // Subscribes before the request so signals posted during it are caught; disposing after
        // the idle keeps later signals out of this list.
        Disposable d = RxBus.getInstance().toObservable(AdPlacement.class).subscribe(signals::add);
        consent.requestConsentUpdate(activity);
        shadowOf(Looper.getMainLooper()).idle();
        d.dispose();

        assertTrue(consent.isConsentSaved());
        assertTrue(consent.hasStoredConsent(activity));
        assertFalse(signals.isEmpty());
        assertFalse(consent.isPrivacyOptionsRequired(activity));
    }

    @Test
    public void adsStartOnlyAfterTheConsentSignal() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the static flag an earlier start may have set, so isInitialized reflects only the
        // start below.
        AdConfig.initialized = false;
        AdConfig.newBuilder(RuntimeEnvironment.getApplication()).setGdprEnabled(true).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdConfig.isInitialized());

        // the subscription to the consent signal is made on the io scheduler
        Thread.sleep(200);
        ConsentManager.getInstance().requestConsentUpdate(activity);
        long end = System.currentTimeMillis() + 5000;
        // Initialisation happens on another scheduler after the signal, so the loop polls for up
        // to five seconds, idling the main looper between 20 ms sleeps.
        while (!AdConfig.isInitialized() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(AdConfig.isInitialized());
        assertEquals(activity.getApplicationContext(), AdConfig.getContext());
    }
}
