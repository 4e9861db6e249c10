/*
 * Decides whether an interstitial ad is loaded or shown, based on the user's status: users with
 * VIP or a credit balance above zero never get an ad loaded or shown. For other users, showing
 * prefers an ad that InterstitialAdManager2 reports ready, then falls back to one already loaded
 * in InterstitialAdManager. When neither has an ad, it asks InterstitialAdManager to load one so a
 * later call can succeed. Each branch reports the tag through AnalyticsReporter before it acts,
 * and showAdIfReady adds a canShowAd check before any of this.
 */
package com.ai.photoart.fx.common.utils;

import android.app.Activity;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.users.UserManager;
import com.vellaria.ad.manager.InterstitialAdManager;
import com.vellaria.ad.manager.InterstitialAdManager2;

public final class AdDisplayHelper {

    /**
     * Loads only for users without VIP and with zero or negative credits, the same condition under
     * which the show methods go on.
     */
    public static void preloadInterstitial(Activity activity) {
        if (!SettingsManager.hasVip(activity) && UserManager.getInstance().getCreditNum() <= 0) {
            InterstitialAdManager.getInstance().loadAdIfAllowed();
        }
    }

    /**
     * Returns true only when a manager's show call returns true; false also covers users who are
     * not eligible and the case where no ad was loaded yet.
     */
    public static boolean showAd(Activity activity, String showAdTag) {
        if (SettingsManager.hasVip(activity) || UserManager.getInstance().getCreditNum() > 0) {
            return false;
        }

        // InterstitialAdManager2 is checked first, so when both managers hold an ad, its ad is the
        // one shown.
        if (InterstitialAdManager2.getInstance().isAdReady()) {
            StringDecoder.decode("", "");
            new StringBuilder().append(showAdTag).append(StringDecoder.decode("", ""));
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), showAdTag, StringDecoder.decode("", ""));
            return InterstitialAdManager2.getInstance().showAd(activity, showAdTag);
        } else if (InterstitialAdManager.getInstance().hasLoadedAd()) {
            StringDecoder.decode("", "");
            new StringBuilder().append(showAdTag).append(StringDecoder.decode("", ""));
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), showAdTag, StringDecoder.decode("", ""));
            return InterstitialAdManager.getInstance().tryShow(activity, showAdTag);
        } else {
            StringDecoder.decode("", "");
            new StringBuilder().append(showAdTag).append(StringDecoder.decode("", ""));
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), showAdTag, StringDecoder.decode("", ""));
            // No ad is available in either manager, so a load is requested and false is returned;
            // the caller goes on without an ad this time.
            InterstitialAdManager.getInstance().loadAdIfAllowed();
        }
        return false;
    }

    /**
     * Differs from showAd only in first asking InterstitialAdManager.canShowAd; when that refuses,
     * the tag is reported and false returned without requesting a load.
     */
    public static boolean showAdIfReady(Activity activity, String showTag) {
        if (SettingsManager.hasVip(activity) || UserManager.getInstance().getCreditNum() > 0) {
            return false;
        }

        // This check runs before the InterstitialAdManager2 branch, so a refusal here blocks the
        // call even when that manager has an ad ready.
        if (!InterstitialAdManager.getInstance().canShowAd()) {
            StringDecoder.decode("", "");
            new StringBuilder().append(showTag).append(StringDecoder.decode("", ""));
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), showTag, StringDecoder.decode("", ""));
            return false;
        }

        if (InterstitialAdManager2.getInstance().isAdReady()) {
            StringDecoder.decode("", "");
            new StringBuilder().append(showTag).append(StringDecoder.decode("", ""));
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), showTag, StringDecoder.decode("", ""));
            return InterstitialAdManager2.getInstance().showAd(activity, showTag);
        } else if (InterstitialAdManager.getInstance().hasLoadedAd()) {
            StringDecoder.decode("", "");
            new StringBuilder().append(showTag).append(StringDecoder.decode("", ""));
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), showTag, StringDecoder.decode("", ""));
            return InterstitialAdManager.getInstance().tryShow(activity, showTag);
        } else {
            StringDecoder.decode("", "");
            new StringBuilder().append(showTag).append(StringDecoder.decode("", ""));
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), showTag, StringDecoder.decode("", ""));
            InterstitialAdManager.getInstance().loadAdIfAllowed();
            return false;
        }
    }
}
