/*
 * Turns ad revenue callbacks into analytics events and keeps running totals in one shared
 * preferences store between launches. Paid amounts enter through trackAdValue or logAdRevenue. The
 * latter passes each amount to a daily five-tier total, a small-amount estimate total, per-event
 * amount thresholds and two time-windowed tier lists, each kept under its own preference key. The
 * tier array and config lists are public static fields that must be assigned from outside, and the
 * time windows are measured from the time stored by recordFirstSeen. The remaining methods each
 * build a parameter Bundle for one ad lifecycle moment and send it to Firebase Analytics,
 * swallowing any exception; three generic helpers also send to Flurry.
 */
package com.vellaria.ad.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.ai.photoart.effects.StringDecoder;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vellaria.ad.model.AdrConfigBean;
import com.vellaria.ad.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every member except isWithinHours is static, so all totals and configs are process-wide and
 * shared by every caller.
 */
public class AdRevenueTracker {
    /**
     * One hour in milliseconds (60 * 60 * 1000), multiplied by hour counts from configs to form
     * time windows; for example, a limit of 24 gives 86,400,000 ms.
     */
    private static final long oneHourMillis = 3600000L;
    /**
     * Cached on first use by getPreferences and reused for the life of the process; every
     * persisted counter in this class lives in this one store.
     */
    private static SharedPreferences prefs;
    /**
     * Tag for the verbose log lines written by the lifecycle event methods.
     */
    private static final String tag = StringDecoder.decode("", "");
    /**
     * Float running total for the five fixed tiers, reset when isNewDay reports a new date.
     */
    private static final String accumulatedRevenueKey = StringDecoder.decode("", "");
    /**
     * Amount not yet reported on trackAdValue's path; set back to zero each time it is flushed.
     */
    private static final String pendingRevenueKey = StringDecoder.decode("", "");
    /**
     * Formatted date last stored by isNewDay.
     */
    private static final String lastDateKey = StringDecoder.decode("", "");
    /**
     * Holds -1 while no tier has been reached since the last daily reset.
     */
    private static final String lastTierIndexKey = StringDecoder.decode("", ""); // 上次达成的档位索引
    /**
     * Amount not yet reported on logAdRevenue's estimate path.
     */
    private static final String pendingEstimateKey = StringDecoder.decode("", "");
    /**
     * Epoch milliseconds written once by recordFirstSeen; 0 means it was never recorded.
     */
    private static final String firstSeenKey = StringDecoder.decode("", "");
    /**
     * When true, recordFirstSeen backdates the stored first-seen time by one hour.
     */
    private static boolean debugEnabled = false;

    public static class ValueKeys {
        public static final String keyOne = StringDecoder.decode("", "");
        public static final String keyTwo = StringDecoder.decode("", "");
        public static final String keyThree = StringDecoder.decode("", "");
        public static final String keyFour = StringDecoder.decode("", "");
        public static final String keyFive = StringDecoder.decode("", "");
        public static final String keySix = StringDecoder.decode("", "");
    }

    public static class EventNames {
        public static final String keyOne = StringDecoder.decode("", "");
        public static final String keyTwo = StringDecoder.decode("", "");
        public static final String keyThree = StringDecoder.decode("", "");
        public static final String keyFour = StringDecoder.decode("", "");
        public static final String keyFive = StringDecoder.decode("", "");
        public static final String keySix = StringDecoder.decode("", "");
        public static final String keySeven = StringDecoder.decode("", "");
        public static final String keyEight = StringDecoder.decode("", "");
        public static final String keyNine = StringDecoder.decode("", "");
        public static final String keyTen = StringDecoder.decode("", "");
        public static final String keyEleven = StringDecoder.decode("", "");
        public static final String keyTwelve = StringDecoder.decode("", "");
        public static final String keyThirteen = StringDecoder.decode("", "");
        public static final String keyFourteen = StringDecoder.decode("", "");
        public static final String keyFifteen = StringDecoder.decode("", "");
        public static final String keySixteen = StringDecoder.decode("", "");
    }

    public static class ParamNames {
        public static final String keyOne = StringDecoder.decode("", "");
        public static final String keyTwo = StringDecoder.decode("", "");
        public static final String keyThree = StringDecoder.decode("", "");
        public static final String keyFour = StringDecoder.decode("", "");
        public static final String keyFive = StringDecoder.decode("", "");
        public static final String keySix = StringDecoder.decode("", "");
        public static final String keySeven = StringDecoder.decode("", "");
        public static final String keyEight = StringDecoder.decode("", "");
        public static final String keyNine = StringDecoder.decode("", "");
        public static final String keyTen = StringDecoder.decode("", "");
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Sends the event with no parameters to Firebase and then to Flurry; the sends sit in separate
     * try blocks, so a failure in one still lets the other run.
     */
    public static void logEventToAll(String eventName) {
        try {
            Bundle params = new Bundle();
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FlurryAgent.logEvent(eventName);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same two-sink pattern with one string parameter, copied into a Bundle for Firebase and a Map
     * for Flurry.
     */
    public static void logEventWithParam(String eventName, String key, String value) {
        try {
            Bundle params = new Bundle();
            params.putString(key, value);
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Map<String, String> flurryParams = new HashMap<>();
            flurryParams.put(key, value);
            FlurryAgent.logEvent(eventName, flurryParams);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Two-parameter variant; if key1 equals key2, the second put overwrites the first in both
     * containers.
     */
    public static void logEventWithParams(String eventName, String key1, String val1, String key2, String val2) {
        try {
            Bundle params = new Bundle();
            params.putString(key1, val1);
            params.putString(key2, val2);
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Map<String, String> flurryParams = new HashMap<>();
            flurryParams.put(key1, val1);
            flurryParams.put(key2, val2);
            FlurryAgent.logEvent(eventName, flurryParams);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Writes only when nothing is stored yet, so any nonzero stored value turns later calls into
     * no-ops. In debug mode the stored time is one hour earlier, so time-window checks act as if
     * the app had already been running for an hour.
     */
    public static void recordFirstSeen(Context context) {
        if (getFirstSeenTime(context) == 0) {
            if (debugEnabled) {
                getPreferences(context).edit().putLong(firstSeenKey, System.currentTimeMillis() - oneHourMillis).apply();
            } else {
                getPreferences(context).edit().putLong(firstSeenKey, System.currentTimeMillis()).apply();
            }
        }
    }

    /**
     * Returns 0 until recordFirstSeen has run. With 0, isWithinHours returns false outright, and
     * in processRevenueConfigs the difference becomes the whole current epoch time.
     */
    public static long getFirstSeenTime(Context context) {
        return getPreferences(context).getLong(firstSeenKey, 0);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Five thresholds read by accumulateTierRevenue. While every entry is 0.0, no tier can fire,
     * because the old total is never below 0 for nonnegative amounts.
     */
    public static double[] tierThresholds = new double[5];
    /**
     * Each entry whose isSingleEvent is false keeps its own running total, stored under its event
     * name.
     */
    public static ArrayList<AdrConfigBean> thresholdConfigs = null; // 金额阈值配置列表
    /**
     * Ordered tier list that shares one running total; the first entry's time limit sets the
     * window for the whole list.
     */
    public static ArrayList<AdrConfigBean> primaryTimedConfigs = null; // 时间阈值配置列表 - 第一组
    /**
     * Checked against its own window independently of the first group, so both lists can count the
     * same amount.
     */
    public static ArrayList<AdrConfigBean> secondaryTimedConfigs = null; // 时间阈值配置列表 - 第二组

    /**
     * Reports a flushed total from the pending accumulator; the float is widened to double in the
     * Bundle.
     */
    private static void logPaidRevenue(float value) {
        try {
            Bundle params = new Bundle();
            params.putDouble(StringDecoder.decode("", ""), value);
            params.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same event shape as logPaidRevenue, but fed by the estimate accumulator.
     */
    private static void logEstimatedRevenue(float value) {
        try {
            Bundle params = new Bundle();
            params.putDouble(StringDecoder.decode("", ""), value);
            params.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Skipped when the event name is null or empty. Otherwise it carries the value, the
     * single-event flag, a fixed 1.0 float and the config's time limit.
     */
    private static void logValueEvent(double value, String eventName, boolean isSingleEvent, int timeLimit) {
        try {
            if (!TextUtils.isEmpty(eventName)) {
                Bundle params = new Bundle();
                params.putDouble(StringDecoder.decode("", ""), value);
                params.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                params.putBoolean(StringDecoder.decode("", ""), isSingleEvent);
                params.putFloat(StringDecoder.decode("", ""), 1.0f);
                params.putInt(StringDecoder.decode("", ""), timeLimit);
                FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(eventName, params);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * A null context falls back to AdConfig.appContext. Only the first call's context is used, and
     * later calls return the cached instance whatever context they pass. Mode 0 is
     * Context.MODE_PRIVATE.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            context = AdConfig.appContext;
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder.decode("", ""), 0);
        }
        return prefs;
    }

    // 首次记录时间在给定小时数之内
    private boolean isWithinHours(Context context, int hours) {
        // oneHourMillis is a long, so hours * oneHourMillis is computed in long; 48 hours gives
        // 172,800,000 without int overflow.
        long firstSeen = getFirstSeenTime(context);
        return firstSeen > 0L && System.currentTimeMillis() - firstSeen < hours * oneHourMillis;
    }

    /**
     * Answers true when the stored date differs from today or none is stored, and stores today's
     * date in that case. It therefore returns true at most once per date, and the call itself
     * consumes the change. Any exception also returns true, so callers reset their daily state.
     */
    private static boolean isNewDay(Context context) {
        try {
            SharedPreferences prefs = getPreferences(context);
            String lastDate = prefs.getString(lastDateKey, "");
            // Formatted with the device's default locale and time zone, so a change in either can
            // alter the string and count as a new day.
            String currentDate = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault()).format(new Date());
            boolean isDifferentDay;
            // A stored date compares case-insensitively with today's; an empty stored value always
            // counts as a different day.
            if (!TextUtils.isEmpty(lastDate) && (lastDate == null || lastDate.equalsIgnoreCase(currentDate))) {
                isDifferentDay = false;
            } else {
                isDifferentDay = true;
            }
            if (isDifferentDay) {
                prefs.edit().putString(lastDateKey, currentDate).apply();
            }
            return isDifferentDay;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Accepts either an AdValue or a plain amount; when an AdValue is given, its micros replace
     * the passed amount. Example: 12,500 micros becomes 0.0125, which then goes to
     * accumulatePendingRevenue.
     */
    public static void trackAdValue(AdValue value, double valueWithPrecision) {
        // With a null AdValue, a zero or negative amount is dropped here.
        if (value != null || valueWithPrecision > 0.0d) {
            try {
                if (value != null) {
                    valueWithPrecision = value.getValueMicros() / 1000000.0d;
                }
                LogUtils.verbose(StringDecoder.decode("", "") + valueWithPrecision + StringDecoder.decode("", "") + (value != null));
                accumulatePendingRevenue(AdConfig.appContext, valueWithPrecision);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs one Firebase event per paid impression, then passes the same amount to three
     * accumulators in order: daily tiers, the estimate total and the configured thresholds. An
     * exception while logging skips all three.
     */
    public static void logAdRevenue(AdValue value, String adapterClassName) {
        if (value != null) {
            try {
                Bundle params = new Bundle();
                // Micros are millionths of the currency unit, so 250,000 micros is 0.25; the
                // currency code is not read here.
                double revenueInUSD = value.getValueMicros() / 1000000.0d;
                params.putDouble(StringDecoder.decode("", ""), revenueInUSD);
                params.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // The precision type is sent as its integer rendered as text.
                params.putString(StringDecoder.decode("", ""), String.valueOf(value.getPrecisionType()));
                params.putString(StringDecoder.decode("", ""), adapterClassName);
                FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
                LogUtils.verbose(StringDecoder.decode("", "") + revenueInUSD + StringDecoder.decode("", "") + "true");
                // 累加收入到档位
                accumulateTierRevenue(AdConfig.appContext, revenueInUSD);
                // 累计预估收入
                accumulateEstimatedRevenue(AdConfig.appContext, revenueInUSD);
                // Process revenue configuration events
                processRevenueConfigs(AdConfig.appContext, revenueInUSD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a mediation adapter class name to a short network label by substring match. The first
     * matching branch wins, so order matters when one pattern contains another. Unmatched names
     * are returned whole, and a null ResponseInfo or empty adapter name keeps the initial label.
     */
    public static String getAdNetworkName(ResponseInfo responseInfo) {
        String adNetwork = StringDecoder.decode("", "");
        if (responseInfo != null) {
            String adapterClass = responseInfo.getMediationAdapterClassName();
            if (!TextUtils.isEmpty(adapterClass)) {
                if (adapterClass.contains(StringDecoder.decode("", ""))) {
                    adNetwork = StringDecoder.decode("", "");
                } else if (adapterClass.contains(StringDecoder.decode("", ""))) {
                    adNetwork = StringDecoder.decode("", "");
                } else if (adapterClass.contains(StringDecoder.decode("", ""))) {
                    adNetwork = StringDecoder.decode("", "");
                } else if (adapterClass.contains(StringDecoder.decode("", ""))) {
                    adNetwork = StringDecoder.decode("", "");
                } else if (adapterClass.contains(StringDecoder.decode("", ""))) {
                    adNetwork = StringDecoder.decode("", "");
                } else if (adapterClass.contains(StringDecoder.decode("", ""))) {
                    adNetwork = StringDecoder.decode("", "");
                } else if (adapterClass.contains(StringDecoder.decode("", ""))) {
                    adNetwork = StringDecoder.decode("", "");
                } else if (adapterClass.contains(StringDecoder.decode("", ""))) {
                    adNetwork = StringDecoder.decode("", "");
                } else {
                    adNetwork = adapterClass;
                }
            }
        }
        return adNetwork;
    }

    /**
     * Clicked, dismissed and displayed events share one layout: network label, unit id, type,
     * placement and trace id. A null trace id is replaced so the Bundle never holds null there.
     */
    public static void logAdClicked(ResponseInfo responseInfo, String adUnitId, String adType, String adPlacement, String traceId) {
        try {
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode("", ""), getAdNetworkName(responseInfo));
            params.putString(StringDecoder.decode("", ""), adUnitId);
            params.putString(StringDecoder.decode("", ""), adType);
            params.putString(StringDecoder.decode("", ""), adPlacement);
            params.putString(StringDecoder.decode("", ""), traceId != null ? traceId : "");
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
            LogUtils.verboseWithTag(tag, StringDecoder.decode("", "") + params.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same parameter layout as logAdClicked under a different event name.
     */
    public static void logAdDismissed(ResponseInfo responseInfo, String adUnitId, String adType, String adPlacement, String traceId) {
        try {
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode("", ""), getAdNetworkName(responseInfo));
            params.putString(StringDecoder.decode("", ""), adUnitId);
            params.putString(StringDecoder.decode("", ""), adType);
            params.putString(StringDecoder.decode("", ""), adPlacement);
            params.putString(StringDecoder.decode("", ""), traceId != null ? traceId : "");
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
            LogUtils.verboseWithTag(tag, StringDecoder.decode("", "") + params.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same parameter layout as logAdClicked under a different event name.
     */
    public static void logAdDisplayed(ResponseInfo responseInfo, String adUnitId, String adType, String adPlacement, String traceId) {
        try {
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode("", ""), getAdNetworkName(responseInfo));
            params.putString(StringDecoder.decode("", ""), adUnitId);
            params.putString(StringDecoder.decode("", ""), adType);
            params.putString(StringDecoder.decode("", ""), adPlacement);
            params.putString(StringDecoder.decode("", ""), traceId != null ? traceId : "");
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
            LogUtils.verboseWithTag(tag, StringDecoder.decode("", "") + params.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reports one paid impression three ways: a Firebase event with amount and currency, a call to
     * AdRevenueTracker2 with the raw AdValue, and a map handed to AdEventSender.
     */
    public static void logAdPaidEvent(ResponseInfo responseInfo, String adUnitId, String adType, String adPlacement, String traceId, AdValue adValue) {
        try {
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode("", ""), getAdNetworkName(responseInfo));
            params.putString(StringDecoder.decode("", ""), adUnitId);
            params.putString(StringDecoder.decode("", ""), adType);
            params.putString(StringDecoder.decode("", ""), adPlacement);
            params.putString(StringDecoder.decode("", ""), traceId != null ? traceId : "");
            // A null adValue throws here, before the Firebase send, and is caught, so none of the
            // three reports runs.
            params.putDouble(StringDecoder.decode("", ""), adValue.getValueMicros() / 1000000.0d);
            params.putString(StringDecoder.decode("", ""), adValue.getCurrencyCode());
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
            AdRevenueTracker2.getInstance().logPaidEvent(adValue);
            // The map repeats the Bundle's fields except the trace id, with the amount boxed as a
            // Double.
            Map<String, Object> revenueData = new HashMap<>();
            revenueData.put(StringDecoder.decode("", ""), getAdNetworkName(responseInfo));
            revenueData.put(StringDecoder.decode("", ""), adPlacement);
            revenueData.put(StringDecoder.decode("", ""), adUnitId);
            revenueData.put(StringDecoder.decode("", ""), adType);
            revenueData.put(StringDecoder.decode("", ""), adValue.getCurrencyCode());
            revenueData.put(StringDecoder.decode("", ""), adValue.getValueMicros() / 1000000.0d);
            AdEventSender.getInstance().logEvent(revenueData);
            LogUtils.verboseWithTag(tag, StringDecoder.decode("", "") + params.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reward event; a null rewardItem throws at the amount read and is caught before anything is
     * sent.
     */
    public static void logAdRewardEvent(ResponseInfo responseInfo, String adUnitId, String adType, String adPlacement, String traceId, RewardItem rewardItem) {
        try {
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode("", ""), getAdNetworkName(responseInfo));
            params.putString(StringDecoder.decode("", ""), adUnitId);
            params.putString(StringDecoder.decode("", ""), adType);
            params.putString(StringDecoder.decode("", ""), adPlacement);
            params.putString(StringDecoder.decode("", ""), traceId != null ? traceId : "");
            // RewardItem.getAmount returns an int, which is widened to double here.
            params.putDouble(StringDecoder.decode("", ""), rewardItem.getAmount());
            params.putString(StringDecoder.decode("", ""), rewardItem.getType());
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
            LogUtils.verboseWithTag(tag, StringDecoder.decode("", "") + params.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Load-success event carrying a fixed int and the elapsed load time in milliseconds.
     */
    public static void logAdLoaded(ResponseInfo responseInfo, String adUnitId, String adType, String adPlacement, long loadTimeMs) {
        try {
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode("", ""), getAdNetworkName(responseInfo));
            params.putString(StringDecoder.decode("", ""), adUnitId);
            params.putString(StringDecoder.decode("", ""), adType);
            params.putString(StringDecoder.decode("", ""), adPlacement);
            params.putInt(StringDecoder.decode("", ""), -10000);
            params.putLong(StringDecoder.decode("", ""), loadTimeMs);
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
            LogUtils.verboseWithTag(tag, StringDecoder.decode("", "") + params.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Takes no ResponseInfo, so the network field is written blank instead of coming from
     * getAdNetworkName.
     */
    public static void logAdShowFailed(String adUnitId, String adType, String adPlacement, String traceId, int errorCode) {
        try {
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode("", ""), "");
            params.putString(StringDecoder.decode("", ""), adUnitId);
            params.putString(StringDecoder.decode("", ""), adType);
            params.putString(StringDecoder.decode("", ""), adPlacement);
            params.putString(StringDecoder.decode("", ""), traceId != null ? traceId : "");
            params.putInt(StringDecoder.decode("", ""), errorCode);
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
            LogUtils.verboseWithTag(tag, StringDecoder.decode("", "") + params.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Three-string event with no network or trace fields.
     */
    public static void logAdDetailEvent(String adUnitId, String adPlacement, String loadStatus) {
        try {
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode("", ""), adUnitId);
            params.putString(StringDecoder.decode("", ""), adPlacement);
            params.putString(StringDecoder.decode("", ""), loadStatus);
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
            LogUtils.verboseWithTag(tag, StringDecoder.decode("", "") + params.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Load-failure event: blank network field, plus the error code and elapsed load time.
     */
    public static void logAdLoadFailed(String adUnitId, String adType, String adPlacement, int errorCode, long loadTimeMs) {
        try {
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode("", ""), "");
            params.putString(StringDecoder.decode("", ""), adUnitId);
            params.putString(StringDecoder.decode("", ""), adType);
            params.putString(StringDecoder.decode("", ""), adPlacement);
            params.putInt(StringDecoder.decode("", ""), errorCode);
            params.putLong(StringDecoder.decode("", ""), loadTimeMs);
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(StringDecoder.decode("", ""), params);
            LogUtils.verboseWithTag(tag, StringDecoder.decode("", "") + params.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Runs two independent stages: per-config amount thresholds, then the two timed tier lists.
     * The first stage has its own try block, so a failing config there still lets the timed stages
     * run.
     */
    private static void processRevenueConfigs(Context context, double val) {
        if (context != null) {
            try {
                SharedPreferences prefs = getPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                // 金额阈值处理
                try {
                    if (thresholdConfigs != null && !thresholdConfigs.isEmpty()) {
                        for (int i = 0; i < thresholdConfigs.size(); i++) {
                            AdrConfigBean config = thresholdConfigs.get(i);
                            // Each config's total is stored under its event name, so two configs
                            // with the same name share one total.
                            float accumulated = (float) (prefs.getFloat(config.getEventName(), 0.0f) + val);
                            // Configs flagged single-event are skipped entirely here; they neither
                            // accumulate nor fire.
                            if (!config.isSingleEvent()) {
                                // Example: threshold 0.5, stored 0.45 and val 0.1 give 0.55, so
                                // the event fires with 0.55 and the total restarts at 0; the
                                // overshoot is not carried over.
                                if (accumulated >= config.getValueThreshold()) {
                                    logValueEvent(accumulated, config.getEventName(), config.isSingleEvent(), config.getTimeLimit());
                                    LogUtils.verbose(StringDecoder.decode("", "") + accumulated + StringDecoder.decode("", "") + val + StringDecoder.decode("", "") + config.getEventName());
                                    editor.putFloat(config.getEventName(), 0.0f);
                                } else {
                                    editor.putFloat(config.getEventName(), accumulated);
                                }
                                // The same editor is reused across the loop, so each apply also
                                // commits earlier puts from this loop.
                                editor.apply();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                long firstSeen = getFirstSeenTime(context);
                long now = System.currentTimeMillis();

                // 第一组按时间过期逻辑
                if (primaryTimedConfigs != null && !primaryTimedConfigs.isEmpty()) {
                    // Only the first entry's time limit is read. Example: limit 24, first seen 10
                    // hours ago gives 36,000,000 ms, which is below 86,400,000, so the list
                    // accumulates.
                    int timeLimit1 = primaryTimedConfigs.get(0).getTimeLimit();
                    long diff1 = now - firstSeen;
                    // A device clock set before the first-seen time makes the difference
                    // non-positive, and the list is skipped.
                    if (diff1 > 0 && diff1 < ((long) timeLimit1) * oneHourMillis) {
                        LogUtils.verbose(StringDecoder.decode("", ""));
                        accumulateAndFireTiers(context, val, primaryTimedConfigs);
                    }
                }

                // 第二组按时间过期逻辑
                if (secondaryTimedConfigs != null && !secondaryTimedConfigs.isEmpty()) {
                    int timeLimit2 = secondaryTimedConfigs.get(0).getTimeLimit();
                    long diff2 = now - firstSeen;
                    if (diff2 > 0 && diff2 < ((long) timeLimit2) * oneHourMillis) {
                        LogUtils.verbose(StringDecoder.decode("", ""));
                        accumulateAndFireTiers(context, val, secondaryTimedConfigs);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 累计预估收入并达成阈值时打点
    private static void accumulateEstimatedRevenue(Context context, double val) {
        if (context != null) {
            try {
                SharedPreferences prefs = getPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                // The sum is computed in double and then narrowed to float for storage, so
                // precision beyond about seven significant digits is lost.
                float accumulated = (float) (prefs.getFloat(pendingEstimateKey, 0.0f) + val);
                // Example: 0.004 then 0.007 gives 0.011, which is logged and reset to 0; a single
                // amount at or above 0.01 is logged at once.
                if (accumulated >= 0.01) {
                    logEstimatedRevenue(accumulated);
                    editor.putFloat(pendingEstimateKey, 0.0f);
                } else {
                    editor.putFloat(pendingEstimateKey, accumulated);
                }
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 累计待上报收入并达成阈值时打点
    private static void accumulatePendingRevenue(Context context, double val) {
        // Same flush rule as accumulateEstimatedRevenue, but on its own key and event, and fed
        // only by trackAdValue.
        if (context != null) {
            try {
                SharedPreferences prefs = getPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                float accumulated = (float) (prefs.getFloat(pendingRevenueKey, 0.0f) + val);
                if (accumulated >= 0.01) {
                    LogUtils.verbose(StringDecoder.decode("", "") + accumulated);
                    logPaidRevenue(accumulated);
                    editor.putFloat(pendingRevenueKey, 0.0f);
                } else {
                    editor.putFloat(pendingRevenueKey, accumulated);
                }
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 累计收入并达成阈值时打点
    public static void accumulateTierRevenue(Context context, double val) {
        if (context != null) {
            try {
                // Requires at least five thresholds; the switch below names events for indexes 0
                // to 3 and gives any higher index the default name.
                if (tierThresholds != null && tierThresholds.length >= 5) {
                    SharedPreferences prefs = getPreferences(context);
                    SharedPreferences.Editor editor = prefs.edit();
                    float accumulated = prefs.getFloat(accumulatedRevenueKey, 0.0f);
                    int lastIndex = prefs.getInt(lastTierIndexKey, -1); // 上次达成的档位索引

                    // The reset must come before the crossing loop, which compares against the old
                    // total. After a reset the old total is 0, so the day's first amount can cross
                    // the low tiers.
                    if (isNewDay(context)) {
                        accumulated = 0.0f;
                        lastIndex = -1;
                        // Committed by the apply below together with the new total.
                        editor.putInt(lastTierIndexKey, -1);
                    }

                    LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + lastIndex + StringDecoder.decode("", "") + val);

                    // The total keeps growing even after the top tier is reached; only event
                    // firing stops.
                    float newAccumulated = (float) (accumulated + val);
                    editor.putFloat(accumulatedRevenueKey, newAccumulated);
                    editor.apply();

                    // Index 4 is the last of five tiers, so nothing more can fire until the next
                    // daily reset.
                    if (lastIndex >= 4) {
                        return;
                    }

                    int reachedIndex = -1;
                    for (int i = 0; i < tierThresholds.length; i++) {
                        // A tier fires only if the old total was below it and the new total
                        // reaches it. Example with tiers 0.1, 0.2, 0.5, 1, 2: old 0.15 and new 0.6
                        // fire indexes 1 and 2 in order, and 2 is stored.
                        if (lastIndex < i && accumulated < tierThresholds[i] && newAccumulated >= tierThresholds[i]) {
                            // 达成当前档位阈值
                            Bundle params = new Bundle();
                            // The event value is the threshold itself, not the accumulated total.
                            params.putDouble(StringDecoder.decode("", ""), tierThresholds[i]); // 使用档位阈值作为值
                            params.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                            String subKey;
                            switch (i) {
                                case 0:
                                    subKey = StringDecoder.decode("", "");
                                    break;
                                case 1:
                                    subKey = StringDecoder.decode("", "");
                                    break;
                                case 2:
                                    subKey = StringDecoder.decode("", "");
                                    break;
                                case 3:
                                    subKey = StringDecoder.decode("", "");
                                    break;
                                default:
                                    subKey = StringDecoder.decode("", "");
                                    break;
                            }
                            LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + subKey + StringDecoder.decode("", "") + newAccumulated);
                            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(subKey, params);
                            reachedIndex = i;
                        }
                    }

                    // 更新已达成档位索引
                    if (reachedIndex > -1) {
                        // Only the highest crossed index is stored; the next check requires i
                        // above it, so lower tiers cannot fire again that day.
                        editor.putInt(lastTierIndexKey, reachedIndex).apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 累加收入，对本次新跨过的每个档位打点，并持久化已达成的档位索引。
     */
    private static void accumulateAndFireTiers(Context context, double val, ArrayList<AdrConfigBean> configs) {
        try {
            if (context != null && configs != null && !configs.isEmpty()) {
                SharedPreferences prefs = getPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                // The whole list shares one total, stored under the first entry's event name, and
                // one reached index, stored under that name with a decoded prefix. The first
                // entry's name is also used as its own event name.
                String accumulatedKey = configs.get(0).getEventName();
                String lastIndexKeyLocal = StringDecoder.decode("", "") + accumulatedKey;
                int lastIndex = prefs.getInt(lastIndexKeyLocal, -1);
                float accumulated = prefs.getFloat(accumulatedKey, 0.0f);
                float newAccumulated = (float) (accumulated + val);
                LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + lastIndex + StringDecoder.decode("", "") + val + StringDecoder.decode("", "") + accumulated);
                editor.putFloat(accumulatedKey, newAccumulated);
                editor.apply();
                // Unlike accumulateTierRevenue, there is no daily reset here, so once the top
                // index is stored the list never fires again.
                if (lastIndex >= configs.size() - 1) {
                    return; // Already reached highest tier
                }
                int reachedIndex = -1;
                for (int i = 0; i < configs.size(); i++) {
                    if (lastIndex < i) {
                        AdrConfigBean cfg = configs.get(i);
                        double threshold = cfg.getValueThreshold();
                        // Example: thresholds 1, 3 and 5, old 2.5 and new 5.2 fire indexes 1 and
                        // 2, each with value 5.2, and 2 is stored.
                        if (accumulated < threshold && newAccumulated >= threshold) {
                            String subKey = cfg.getEventName();
                            LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + subKey + StringDecoder.decode("", "") + newAccumulated);
                            // Unlike accumulateTierRevenue, the event carries the new total rather
                            // than the threshold.
                            logValueEvent(newAccumulated, subKey, cfg.isSingleEvent(), cfg.getTimeLimit());
                            reachedIndex = i;
                        }
                    }
                }
                if (reachedIndex > -1) {
                    editor.putInt(lastIndexKeyLocal, reachedIndex).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
