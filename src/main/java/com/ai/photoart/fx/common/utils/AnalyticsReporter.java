/*
 * Sends analytics events to Flurry and Firebase Analytics, plus one path to AppsFlyer, and wraps
 * each SDK call so that exceptions are caught and printed or dropped rather than thrown to the
 * caller. Most methods get their Firebase instance from the static weak context reference, so
 * setContext must run first; otherwise the null dereference is swallowed by the catch and the
 * event is lost. trackGenPhotoNum feeds updateEventProgress, which keeps a per-event counter in
 * SharedPreferences and fires milestone events through logPhotoNumEvent. Install referrers longer
 * than 100 characters are split into chunks and sent as one event with indexed keys.
 */
package com.ai.photoart.fx.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ai.photoart.fx.beans.GenPhotoNumEventBean;
import com.ai.photoart.effects.StringDecoder;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vellaria.ad.manager.AdConfig;
import com.vellaria.ad.manager.AdRevenueTracker;
import com.vellaria.ad.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsReporter {
    private static final String logPrefix = StringDecoder.decode("", "");
    /**
     * Held weakly so this static field does not keep a context alive, which means get() can return
     * null once the context is collected.
     */
    private static WeakReference<Context> contextRef;
    /**
     * Set from outside. The first bean supplies both the time window and the counter key, and the
     * list order defines the indexes stored as logged progress.
     */
    public static ArrayList<GenPhotoNumEventBean> eventBeans = null;
    /**
     * Filled lazily by getPrefs, so the context seen on the first call decides which preferences
     * are used from then on.
     */
    private static SharedPreferences prefs = null;

    /**
     * Milestone events go to Firebase only. They use AdConfig.appContext instead of contextRef, so
     * they do not depend on setContext.
     */
    private static void logPhotoNumEvent(int photoNumber, String photoNumEventName,
            int timeLimit) {
        try {
            if (TextUtils.isEmpty(photoNumEventName)) {
                return;
            }

            String param = StringDecoder.decode("", "");
            Bundle bundle = new Bundle();
            bundle.putInt(param, photoNumber);
            bundle.putInt(StringDecoder.decode("", ""), timeLimit);
            FirebaseAnalytics.getInstance(AdConfig.appContext).logEvent(photoNumEventName,
                    bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes a Flurry timed event started under the same name by logFlurryFlagEvent or
     * logTimedFlurryEvent; Firebase is not told.
     */
    public static void endFlurryTimedEvent(String eventName) {
        FlurryAgent.endTimedEvent(eventName);
    }

    /**
     * Flurry ends its timed event with one parameter, while Firebase receives an ordinary event
     * with the same name and parameter.
     */
    public static void endTimedEventWithParam(String eventName, String paramName, Object value) {
        try {
            Map<String, String> paramsMap = new HashMap<>();
            // String.valueOf turns a null value into the text "null", so a null value does not
            // throw here.
            paramsMap.put(paramName, String.valueOf(value));
            FlurryAgent.endTimedEvent(eventName, paramsMap);

            Bundle bundle = new Bundle();
            bundle.putString(paramName, String.valueOf(value));
            Context context = contextRef.get();
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives logEventSimple a bundle with one fixed string pair, so that its Firebase event carries
     * a parameter.
     */
    private static Bundle createDefaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return bundle;
    }

    /**
     * A null context falls back to AdConfig.appContext. After the first call the cached instance
     * is returned and any later context is ignored.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (context == null) {
            context = AdConfig.appContext;
        }

        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder.decode("", ""), 0);
        }
        return prefs;

    }

    /**
     * Multiplied by a bean's hour count in trackGenPhotoNum. The int times long product is
     * computed as a long, so 24 gives 86,400,000 ms with no overflow.
     */
    private static final long ONE_HOUR_MS = 60 * 60 * 1000;

    /**
     * Cuts the string into 100-character pieces; for example, 250 characters yield pieces of 100,
     * 100 and 50. After 100 full pieces the loop stops and the rest becomes one final piece,
     * however long, so the result has at most 101 entries.
     */
    private static ArrayList<String> splitIntoChunks(String installReferrer) {
        ArrayList<String> chunks = new ArrayList();
        try {
            int splitCount = 100;

            int index = 0;
            int chunkLength = 100;
            // The strict comparison keeps a string of exactly 100 characters as a single chunk
            // with no empty tail.
            while (installReferrer.length() > chunkLength) {
                if (index >= splitCount) {
                    break;
                }
                String chunk = installReferrer.substring(0, chunkLength);
                chunks.add(chunk);
                installReferrer = installReferrer.substring(chunkLength);

                index++;
            }

            // The remainder can only be empty when the input was empty, in which case the list
            // stays empty.
            if (!TextUtils.isEmpty(installReferrer)) {
                chunks.add(installReferrer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chunks;
    }

    /**
     * Must run before any method that reads contextRef.
     */
    public static void setContext(@NonNull Context context){
        contextRef = new WeakReference<>(context);
    }

    /**
     * Sends the event to AppsFlyer. Success or failure arrives only in the listener, which
     * assembles text locally and reports nothing back to the caller.
     */
    public static void logAppsFlyerEvent(String eventName, Map<String, Object> eventValues) {
        try {
            AppsFlyerLib.getInstance().logEvent(contextRef.get(), eventName, eventValues,
                    new AppsFlyerRequestListener() {
                        @Override
                        public void onSuccess() {
                            StringDecoder.decode("", "");
                            StringBuilder sb = new StringBuilder();
                            sb.append(eventName)
                                    .append(StringDecoder.decode("", ""));
                        }

                        @Override
                        public void onError(int errorCode, @NonNull String errorDesc) {
                            StringDecoder.decode("", "");
                            StringBuilder sb = new StringBuilder();
                            sb.append(StringDecoder.decode("", ""))
                                    .append(errorCode)
                                    .append(StringDecoder.decode("", ""))
                                    .append(errorDesc);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Firebase gets the count as an int, but the Flurry map holds only strings, so the same count
     * is concatenated into text for Flurry.
     */
    public static void logEntranceEvent(String entrance, int times, String localTime) {
        try {
            Bundle bundle = new Bundle();

            bundle.putString(StringDecoder.decode("", ""), entrance);
            bundle.putInt(StringDecoder.decode("", ""), times);
            bundle.putString(StringDecoder.decode("", ""), localTime);
            FirebaseAnalytics.getInstance(contextRef.get()).logEvent(StringDecoder.decode("", ""), bundle);

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put(StringDecoder.decode("", ""), entrance);
            paramsMap.put(StringDecoder.decode("", ""), ""+times);
            paramsMap.put(StringDecoder.decode("", ""), localTime);
            FlurryAgent.logEvent(StringDecoder.decode("", ""), paramsMap);
        } catch (Exception e) {
        }
    }

    /**
     * Flurry gets the bare event name, while Firebase gets the default one-pair bundle.
     */
    public static void logEventSimple(String eventName) {
        try {
            FlurryAgent.logEvent(eventName);
            FirebaseAnalytics.getInstance(contextRef.get()).logEvent(eventName, createDefaultBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logSingleParam(String eventName, String paramName, Object value) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(paramName, String.valueOf(value));
            FlurryAgent.logEvent(eventName, map);

            Bundle bundle = new Bundle();
            bundle.putString(paramName, String.valueOf(value));
            FirebaseAnalytics.getInstance(contextRef.get()).logEvent(eventName, bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * Pairs keys and values by index, bounded by valueList. A shorter keys list throws before
     * anything is sent, and the exception is silently dropped. When keys repeat, the later value
     * overwrites the earlier one in both the map and the bundle.
     */
    public static void logEventWithLists(String eventName, List<String> keys, List<String> valueList) {
        try {
            Bundle bundle = new Bundle();
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < valueList.size(); i++) {
                String param = keys.get(i);
                String value = valueList.get(i);

                map.put(param, String.valueOf(value));
                bundle.putString(param, String.valueOf(value));
            }

            FlurryAgent.logEvent(eventName, map);
            FirebaseAnalytics.getInstance(contextRef.get()).logEvent(eventName, bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * The caller's map goes to Flurry as it is, and its entries are copied into a bundle for
     * Firebase.
     */
    public static void logEventWithMap(String eventName, Map<String, String> paramsMap) {
        try {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            FlurryAgent.logEvent(eventName, paramsMap);
            FirebaseAnalytics.getInstance(contextRef.get()).logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Counts a generated photo while still inside the time window of the first event bean.
    public static void trackGenPhotoNum(Context context) {
        // The window starts at the time AdRevenueTracker first saw the app.
        long startTime = AdRevenueTracker.getFirstSeenTime(context);
        long currentTime = System.currentTimeMillis();
        if (eventBeans != null && !eventBeans.isEmpty()) {
            int theHour = eventBeans.get(0).getTimeLimit();
            long duration = currentTime - startTime;
            // Counts only when the elapsed time is positive and under the first bean's hour limit.
            // With a limit of 24, a photo made 23 h after first seen counts and one made 25 h
            // after does not.
            if (duration > 0L && duration < theHour * ONE_HOUR_MS) {
                LogUtils.verbose(StringDecoder.decode("", "") + theHour + StringDecoder.decode("", ""));
                updateEventProgress(context, eventBeans);
            }
        }
    }

    /**
     * installReferrer must be non-null, because length() is called outside any catch. The first
     * chunk gets a fixed key and each later chunk gets a base key with its index appended (1, 2,
     * ...).
     */
    public static void logInstallRef(String installReferrer) {
        if (installReferrer.length() > 100) {
            ArrayList<String> referrerList = splitIntoChunks(installReferrer);
            ArrayList<String> keys = new ArrayList();
            for (int index = 0; index < referrerList.size(); index++) {
                if (index == 0) {
                    keys.add(StringDecoder.decode("", ""));
                } else {
                    keys.add(StringDecoder.decode("", "") + index);
                }
            }

            logEventWithLists(StringDecoder.decode("", ""), keys, referrerList);
        } else {
            logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), installReferrer);
        }
    }

    /**
     * Keeps two preference values: a photo counter stored under the first bean's event name, and
     * the highest bean index already logged, stored under a prefixed key that defaults to -1. The
     * counter is always incremented. Any bean past the logged index whose threshold lies in the
     * range (old, new] fires. Example: thresholds 1, 3, 5 with logged index 0 and counter 2 → 3;
     * bean 1 fires and index 1 is stored.
     */
    private static void updateEventProgress(Context context, ArrayList<GenPhotoNumEventBean> eventBeans) {
        try {
            if (context == null || eventBeans == null || eventBeans.isEmpty()) {
                return;
            }
            SharedPreferences prefs = getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();

            String eventName = eventBeans.get(0).getEventName();
            String logEventKey = StringDecoder.decode("", "") + eventName;
            int logEventProgress = prefs.getInt(logEventKey, -1);
            int theEventProgress = prefs.getInt(eventName, 0);
            int newEventProgress = theEventProgress + 1;
            LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + logEventProgress + StringDecoder.decode("", "") + 1 + StringDecoder.decode("", "") + theEventProgress);
            editor.putInt(eventName, newEventProgress);
            editor.apply();
            // Once the last bean's index has been stored, every milestone is done and only the
            // counter keeps growing.
            if (logEventProgress < eventBeans.size() - 1) {
                int toLogMaxIdx = -1;
                for (int i = 0; i < eventBeans.size(); i++) {
                    if (logEventProgress < i) {
                        GenPhotoNumEventBean theBean = eventBeans.get(i);
                        // The counter moves by one, so normally one bean crosses per call. Beans
                        // with equal thresholds all fire together, and the highest index among
                        // them is kept.
                        if (theEventProgress < theBean.getGenPhotoNum() && newEventProgress >= theBean.getGenPhotoNum()) {
                            String photoNumEventName = theBean.getEventName();
                            LogUtils.verboseWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", "") + photoNumEventName + StringDecoder.decode("", "") + newEventProgress);
                            logPhotoNumEvent(newEventProgress, photoNumEventName, theBean.getTimeLimit());
                            toLogMaxIdx = i;
                        }
                    }
                }

                if (toLogMaxIdx > -1) {
                    // Stores the highest fired index, so earlier beans are skipped on later calls
                    // even if the counter were reset.
                    editor.putInt(logEventKey, toLogMaxIdx).apply();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The true flag starts a Flurry timed event, which endFlurryTimedEvent closes; Firebase gets
     * nothing.
     */
    public static void logFlurryFlagEvent(String flagEventName) {
        try {
            FlurryAgent.logEvent(flagEventName, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts a Flurry timed event carrying one parameter, closed later by endFlurryTimedEvent or
     * endTimedEventWithParam.
     */
    public static void logTimedFlurryEvent(String eventName, String paramsName, Object value) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put(paramsName, String.valueOf(value));
            FlurryAgent.logEvent(eventName, params, true);
        } catch (Exception ignored) {
        }
    }
}
