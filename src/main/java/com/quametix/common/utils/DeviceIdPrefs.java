/*
 * Reads and writes three identifier strings in the preferences returned by PreferenceUtils, one
 * key per identifier; each getter returns an empty string when nothing is stored under its key.
 */
package com.quametix.common.utils;

import android.content.Context;

/**
 * Keeps the device's identifiers (advertising id, generated unique id, device id) in the app's preferences.
 */
public class DeviceIdPrefs {
    /**
     * These key strings are what is stored on the device; changing one makes values saved earlier
     * unreadable under the new key.
     */
    private static final String KEY_ADVERTISING_ID = "advertising_id";
    private static final String KEY_UNIQUE_ID = "unique_id";
    private static final String KEY_DEVICE_ID = "device_id";

    public static String getAdvertisingId(Context context) {
        return PreferenceUtils.getPreferences(context).getString(KEY_ADVERTISING_ID, "");
    }

    public static void saveAdvertisingId(Context context, String id) {
        // apply writes to memory at once and to disk in the background, so a getter called right
        // after sees the new value.
        PreferenceUtils.getEditor(context).putString(KEY_ADVERTISING_ID, id).apply();
    }

    public static String getUniqueId(Context context) {
        return PreferenceUtils.getPreferences(context).getString(KEY_UNIQUE_ID, "");
    }

    public static void saveUniqueId(Context context, String id) {
        PreferenceUtils.getEditor(context).putString(KEY_UNIQUE_ID, id).apply();
    }

    public static String getDeviceId(Context context) {
        return PreferenceUtils.getPreferences(context).getString(KEY_DEVICE_ID, "");
    }

    public static void saveDeviceId(Context context, String id) {
        PreferenceUtils.getEditor(context).putString(KEY_DEVICE_ID, id).apply();
    }
}
