/*
 * Watches one SharedPreferences file for a change to a single key and copies that key's string
 * into SettingsManager as the deep link, clearing the pending-action flag each time. The class is
 * a lazily created singleton. startListening must run before registerListener, since it opens the
 * preferences and builds the listener. unregisterListener drops the listener, so startListening is
 * needed again before another registration. syncCachedValue reads the same value on demand without
 * a listener.
 */
package com.ai.photoart.fx.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.settings.SettingsManager;
import com.quametix.common.utils.DateUtils;

import java.util.function.Consumer;

public class PrefsChangeWatcher {

    /**
     * Created on first use in getInstance, which checks for null both outside and inside a lock on
     * the class.
     */
    private static PrefsChangeWatcher instance;

    private final String primaryKey = StringDecoder.decode("", "");
    private final String prefsName = StringDecoder.decode("", "");
    private final String cachedValueKey = StringDecoder.decode("", "");
    private final String lastTimestampKey = StringDecoder.decode("", "");

    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    public static PrefsChangeWatcher getInstance() {
        if (instance == null) {
            synchronized (PrefsChangeWatcher.class) {
                if (instance == null) {
                    instance = new PrefsChangeWatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Changes to any other key are ignored. The value, even a null one, is saved and the pending
     * flag cleared before the consumer runs; the consumer is notified only for a non-empty value.
     */
    private void onPreferenceChanged(Activity activity, Consumer<String> consumer,
                                     SharedPreferences prefs, String key) {

        if (cachedValueKey.equals(key)) {
            String deepLink = prefs.getString(key, null);
            SettingsManager.saveDeepLink(activity, deepLink);
            SettingsManager.clearActionPending(activity);
            if (!TextUtils.isEmpty(deepLink) && consumer != null) {
                consumer.accept(deepLink);
            }
            // The timestamp is stored as a long holding raw double bits, which longBitsToDouble
            // turns back into a double; it is treated as seconds and multiplied by 1000 for
            // milliseconds. A missing key gives bits 0, which is 0.0.
            Double timestamp = Double.longBitsToDouble(prefs.getLong(lastTimestampKey, 0L));
            new StringBuilder().append(StringDecoder.decode("", "")).append(deepLink)
                    .append(StringDecoder.decode("", "")).append(timestamp)
                    .append(StringDecoder.decode("", "")).append(DateUtils.formatTime((long) (timestamp * 1000)));
        }
    }

    /**
     * Opens the preferences on first use if startListening has not already done so.
     * SettingsManager is written only when a cached value exists and differs, ignoring case, from
     * the saved deep link; the cached value is returned either way, or null when absent.
     */
    public String syncCachedValue(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        String cachedValue = preferences.getString(cachedValueKey, null);
        String deepLink = SettingsManager.getDeepLink(context);
        if (cachedValue != null && !cachedValue.equalsIgnoreCase(deepLink)) {
            SettingsManager.saveDeepLink(context, cachedValue);
            SettingsManager.clearActionPending(context);
        }
        return cachedValue;
    }

    public void startListening(Activity activity, Consumer<String> consumer) {
        preferences = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The lambda captures the activity and consumer, so both stay reachable for as long as
        // this listener is held.
        preferenceListener = (prefs, key) -> onPreferenceChanged(activity, consumer, prefs, key);
    }

    /**
     * Requires startListening to have run first; it registers whichever listener startListening
     * built most recently.
     */
    public void registerListener() {
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void unregisterListener() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        preferenceListener = null;
    }
}
