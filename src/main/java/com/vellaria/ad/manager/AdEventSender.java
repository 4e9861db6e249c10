/*
 * Forwards analytics event maps to AppsFlyer through one shared sender that is created on first
 * use. logEvent sends the map under the eventCategory name, using the application context held by
 * AdConfig. The success and error callbacks only build strings and return nothing to the caller.
 */
package com.vellaria.ad.manager;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.ai.photoart.effects.StringDecoder;

import java.util.Map;

public final class AdEventSender {
    private static AdEventSender instance = null;
    private static final String eventName = StringDecoder.decode("", "");
    private static final String eventCategory = StringDecoder.decode("", "");

    private AdEventSender() {

    }

    /**
     * Double-checked locking: after the first call the outer null test skips the lock, and the
     * inner test keeps two threads that both saw null from each creating a sender.
     */
    public static AdEventSender getInstance() {
        if (instance == null) {
            synchronized (AdEventSender.class) {
                if (instance == null) {
                    instance = new AdEventSender();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception thrown while starting the AppsFlyer call is printed and swallowed, so logEvent
     * never throws to its caller.
     */
    public void logEvent(Map<String, Object> map) {
        try {
            AppsFlyerLib.getInstance().logEvent(AdConfig.appContext, eventCategory, map, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                }

                @Override
                public void onError(int errorCode, @NonNull String errorMessage) {
                    StringDecoder.decode("", "");
                    new StringBuilder()
                            .append(StringDecoder.decode("", "")).append(errorCode)
                            .append(StringDecoder.decode("", ""))
                            .append(errorMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
