/*
 * Wraps one private SharedPreferences file with boolean getters and setters for notify, sound,
 * vibrate, debug-mode, first-run, show-hint and auto-save flags. Each getter supplies its own
 * default when the key is absent, and each setter commits through apply. The class also parses a
 * string list from remote config. It exposes the feature-lock switch that the key providers check
 * first, and it forwards to the test inspector dialog.
 */
package com.ai.photoart.effects;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import com.ai.photoart.fx.repository.RemoteConfigManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Preferences utility for common settings.
 */
public class FeaturePrefs {
    private static final String listKey = StringDecoder.decode(
            "", "");

    private static final String notify = StringDecoder.decode(
            "", "");
    private static final String sound = StringDecoder.decode(
            "", "");
    private static final String vibrate = StringDecoder.decode(
            "", "");
    private static final String debugMode = StringDecoder.decode(
            "", "");
    private static final String firstRun = StringDecoder.decode(
            "", "");
    private static final String showHint = StringDecoder.decode(
            "", "");
    private static final String autoSave = StringDecoder.decode(
            "", "");

    /**
     * Returns a fresh editor on each call, so each setter stages and applies exactly one value.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * The file name is decoded on every call; MODE_PRIVATE keeps the file private to this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(
                "", ""), Context.MODE_PRIVATE);
    }

    /**
     * Reads the JSON array stored under listKey in remote config. If Gson returns null or any
     * exception is thrown, an empty list is returned instead, so the result is never null.
     */
    private static ArrayList<String> loadStringList() {
        try {
            String json = RemoteConfigManager.getInstance().getConfigString(listKey);
            ArrayList<String> items = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
            return items != null ? items : new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Always returns false, so every key-provider branch guarded by it is skipped and the default
     * keys are returned.
     */
    public static boolean isFeatureLocked() {
        return false;
    }

    /**
     * Defaults to true when the key has never been written; sound, vibrate and first-run share
     * this default, while debug mode, show-hint and auto-save default to false.
     */
    public static boolean isNotify(Context context) {
        return getPreferences(context).getBoolean(notify, true);
    }

    public static void setNotify(Context context, boolean enable) {
        // apply writes to disk asynchronously, but a read made right afterwards sees the new value
        // because the in-memory map updates at once.
        getEditor(context).putBoolean(notify, enable).apply();
    }

    public static boolean isSound(Context context) {
        return getPreferences(context).getBoolean(sound, true);
    }

    public static void setSound(Context context, boolean enable) {
        getEditor(context).putBoolean(sound, enable).apply();
    }

    public static boolean isVibrate(Context context) {
        return getPreferences(context).getBoolean(vibrate, true);
    }

    public static void setVibrate(Context context, boolean enable) {
        getEditor(context).putBoolean(vibrate, enable).apply();
    }

    public static boolean isDebugMode(Context context) {
        return getPreferences(context).getBoolean(debugMode, false);
    }

    public static void setDebugMode(Context context, boolean enable) {
        getEditor(context).putBoolean(debugMode, enable).apply();
    }

    public static boolean isFirstRun(Context context) {
        return getPreferences(context).getBoolean(firstRun, true);
    }

    public static boolean isShowHint(Context context) {
        return getPreferences(context).getBoolean(showHint, false);
    }

    public static boolean isAutoSave(Context context) {
        return getPreferences(context).getBoolean(autoSave, false);
    }

    public static void setFirstRun(Context context, boolean enable) {
        getEditor(context).putBoolean(firstRun, enable).apply();
    }

    public static void setShowHint(Context context, boolean enable) {
        getEditor(context).putBoolean(showHint, enable).apply();
    }

    public static void setAutoSave(Context context, boolean enable) {
        getEditor(context).putBoolean(autoSave, enable).apply();
    }

    public static void showTestInspector(FragmentManager fragmentManager) {
        TestInspectorDialog.showInspector(fragmentManager);
    }
}
