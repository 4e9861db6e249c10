/*
 * Builds one-line log messages for ad events. A set of label constants is computed once when the
 * class loads, and the two static builders join a label with ad details and an optional extra note
 * through a StringBuilder. Neither builder keeps state, so they can be called in any order.
 */
package com.vellaria.ad.manager;

import android.text.TextUtils;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ai.photoart.effects.StringDecoder;

/**
 * 广告日志标签与消息构建工具类。
 */
public class AdLogUtils {


    /**
     * Each label constant is computed by StringDecoder once, during class initialization, and
     * never changes afterwards. Callers pass one of these constants as the label parameter of the
     * builders below.
     */
    public static final String labelShow = StringDecoder.decode("", "");

    public static final String labelShown = StringDecoder.decode("", "");

    public static final String labelClosed = StringDecoder.decode("", "");

    public static final String labelLoadSkipped = StringDecoder.decode("", "");

    public static final String labelLoadStart = StringDecoder.decode("", "");

    public static final String labelLoaded = StringDecoder.decode("", "");

    public static final String labelLoadFailed = StringDecoder.decode("", "");

    public static final String labelImpression = StringDecoder.decode("", "");

    public static final String labelPaid = StringDecoder.decode("", "");

    public static final String labelExpired = StringDecoder.decode("", "");

    public static final String labelTimeout = StringDecoder.decode("", "");

    public static final String labelRequest = StringDecoder.decode("", "");

    public static final String labelRewarded = StringDecoder.decode("", "");

    public static final String labelCached = StringDecoder.decode("", "");

    public static final String labelClicked = StringDecoder.decode("", "");

    public static final String labelDestroyed = StringDecoder.decode("", "");

    public static final String labelShowFailed = StringDecoder.decode("", "");

    /**
     * 构造日志消息，extra 为空时不追加
     */
    public static String buildLogMessage(String adMsg, String label, String zoneId, String extra) {
        // The result holds label, then adMsg, then zoneId, and each part is preceded by its own
        // decoded separator.
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("", "")).append(label);
        builder.append(StringDecoder.decode("", "")).append(adMsg);
        builder.append(StringDecoder.decode("", "")).append(zoneId);
        // TextUtils.isEmpty is true for both null and a zero-length string, so either value ends
        // the message after the zone ID with no trailing separator.
        if (!TextUtils.isEmpty(extra)) {
            builder.append(StringDecoder.decode("", "")).append(extra);
        }
        return builder.toString();
    }


    /**
     * 构造激励广告的日志消息（含广告网络与广告单元 ID）
     */
    public static String buildAdLogMessage(String label, RewardedAd ad, String extra) {
        // The network name comes from the ad's response info via AdRevenueTracker and is written
        // before the label. For a null ad, both the network name and the unit ID become empty
        // strings, so the message still builds.
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("", "")).append(ad == null ? "" : String.valueOf(AdRevenueTracker.getAdNetworkName(ad.getResponseInfo())));
        builder.append(StringDecoder.decode("", "")).append(label);
        builder.append(StringDecoder.decode("", "")).append(ad == null ? "" : String.valueOf(ad.getAdUnitId()));
        // As in buildLogMessage, a null or empty extra adds nothing, not even its separator.
        if (!TextUtils.isEmpty(extra)) {
            builder.append(StringDecoder.decode("", "")).append(extra);
        }
        return builder.toString();
    }

}
