// Part of the stand-in for Google Mobile Ads: the common body of the full-screen ads (app open,
// interstitial, rewarded, rewarded interstitial). Showing runs the callbacks in the SDK's order on the
// main looper: shown, impression, paid (a blank ad earns 0), reward (rewarded kinds), dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenStandIn {
    public static final int ERROR_CODE_AD_REUSED = 1;
    public static final int ERROR_CODE_APP_NOT_FOREGROUND = 3;

    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(getClass().getName());
    }

    /** Answers a load on the main looper: the blank ad, or the error for a request that cannot be served. */
    protected static <T> void answer(Context context, String adUnitId, AdRequest request, AdLoadCallback<T> callback, T ad) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        LoadAdError error = StandIn.checkRequest(adUnitId, request);
        StandIn.post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    protected void showWithReward(Activity activity, OnUserEarnedRewardListener rewardListener, RewardItem reward) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown || activity == null || activity.isFinishing()) {
            AdError error = shown
                    ? new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", MobileAds.ERROR_DOMAIN)
                    : new AdError(ERROR_CODE_APP_NOT_FOREGROUND, "The app is not in the foreground.", MobileAds.ERROR_DOMAIN);
            StandIn.post(() -> {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(error);
                }
            });
            return;
        }
        shown = true;
        StandIn.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(StandIn.blankValue());
            }
            if (rewardListener != null) {
                // The reward is granted at once with the fixed defaultReward item, without
                // anything being watched.
                rewardListener.onUserEarnedReward(reward);
            }
            // Dismissal follows right away in the same message here, while in the real SDK it
            // comes only when the user closes the ad.
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** The reward a rewarded stand-in grants: one unit of the default type. */
    protected static RewardItem defaultReward() {
        return new RewardItem() {
            @Override
            public int getAmount() {
                // Fixed at one here, while the real reward's amount and type come from the ad
                // unit's settings.
                return 1;
            }

            @Override
            public String getType() {
                return "";
            }
        };
    }
}
