// Part of the stand-in for Google Mobile Ads (com.google.android.gms.ads, not served in a usable version):
// answers loads and shows on the main looper, without network, with blank ads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The error a load answers with, or null when the request can be served. */
    public static LoadAdError checkRequest(String adUnitId, AdRequest request) {
        // Only an empty ad unit ID or a null request fails here; no-fill, network and internal
        // errors never occur.
        if (TextUtils.isEmpty(adUnitId) || request == null) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: missing ad unit id",
                    MobileAds.ERROR_DOMAIN, null, null);
        }
        return null;
    }

    /** A served blank ad earns nothing. */
    public static AdValue blankValue() {
        return new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L);
    }
}
