// Stand-in for Google Mobile Ads' MobileAds: initialisation completes on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // The status map is always empty here, whereas the real one lists the adapters.
        InitializationStatus status = Collections::emptyMap;
        if (listener != null) {
            StandIn.post(() -> listener.onInitializationComplete(status));
        }
    }
}
