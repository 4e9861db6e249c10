/*
 * Reports ad revenue to the Facebook app-events logger as a purchase. A lazily created singleton
 * holds the logger, which can only be built once the Facebook SDK is initialized. Each call to
 * logPaidEvent retries building it if it is still missing, so events logged before SDK start-up
 * are dropped rather than queued.
 */
package com.vellaria.ad.manager;

import com.ai.photoart.effects.StringDecoder;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdValue;
import com.vellaria.ad.util.LogUtils;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Revenue tracker utils
 */
public final class AdRevenueTracker2 {
    private static final String TAG = StringDecoder.decode("", "");

    private static AdRevenueTracker2 instance = null;

    /**
     * Double-checked locking creates the single instance on first use; later calls return it
     * without locking.
     */
    public static AdRevenueTracker2 getInstance() {
        if (instance == null) {
            synchronized (AdRevenueTracker2.class) {
                if (instance == null) {
                    instance = new AdRevenueTracker2();
                }
            }
        }

        return instance;
    }

    /**
     * Stays null until the Facebook SDK is initialized; logPaidEvent retries creation on each
     * call.
     */
    private AppEventsLogger logger;

    private AdRevenueTracker2() {
        initLogger();
    }

    private void initLogger() {
        // Returning early leaves logger null, so the next logPaidEvent can try again.
        if (!FacebookSdk.isInitialized()) {
            return;
        }
        logger = AppEventsLogger.newLogger(AdConfig.appContext);
    }

    public void logPaidEvent(AdValue adValue) {
        try {
            if (!FacebookSdk.isInitialized()) {
                return;
            }

            // A second null check after retrying covers the case where the SDK is still not ready.
            if (logger == null) {
                initLogger();
                if (logger == null) {
                    return;
                }
            }
            //  AdMob: is in micro-currency, so we divide it by 1,000,000.
            BigDecimal revenue = BigDecimal.valueOf(adValue.getValueMicros() / 1000000.0);
            // An unknown currency code throws here; the catch below drops the event.
            Currency currency = Currency.getInstance(adValue.getCurrencyCode());
            // For example, 2,500,000 micros is logged as a purchase of 2.5 in the ad's currency.
            logger.logPurchase(revenue ,currency);
            LogUtils.verboseWithTag(TAG, StringDecoder.decode("", "")+adValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
