// Stand-in for Google Mobile Ads' InterstitialAd: loads a blank ad; show runs the full-screen callbacks.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandIn;

public class InterstitialAd extends FullScreenStandIn {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answer(context, adUnitId, request, callback, new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        showWithReward(activity, null, null);
    }
}
