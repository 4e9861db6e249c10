/*
 * Reads app settings from Firebase Remote Config through one shared instance. That instance has a
 * 60-second minimum fetch interval and in-app defaults from an XML resource. fetchConfig fetches
 * and activates values. On success, handleFetchResult parses a JSON list of GenPhotoNumEventBean
 * and stores it in AnalyticsReporter.eventBeans. Each typed getter returns its own hard-coded
 * default when a key's value has the static source, that is, neither a fetched nor an in-app
 * default value. Otherwise it returns the active value. The update checks compare remote version
 * numbers with the build's version code.
 */
package com.ai.photoart.fx.repository;

import android.util.Pair;

import com.ai.art.face.R;
import com.ai.photoart.effects.AppBuildConfig;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.GenPhotoNumEventBean;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.Gson;
import com.vellaria.ad.util.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Firebase remote config manager
 */
public class RemoteConfigManager {

    private static final String enabledKey = StringDecoder.decode("", "");

    private static final String minPhotoSizeKbKey = StringDecoder.decode("", "");

    private static final String lowRatioKey = StringDecoder.decode("", "");

    private static final String highRatioKey = StringDecoder.decode("", "");

    private static final String forceUpdateVersionKey = StringDecoder.decode("", "");

    private static final String latestVersionKey = StringDecoder.decode("", "");

    private static final String intervalKey=StringDecoder.decode("", "");

    private static final String timeoutKey=StringDecoder.decode("", "");

    /**
     * The public keys can be passed in from outside to getStringWithDefault, getRawString or
     * getConfigString.
     */
    public static final String promoKey=StringDecoder.decode("", "");

    public static final String promoTextKey=StringDecoder.decode("", "");

    public static final String userInfoKey=StringDecoder.decode("", "");

    public static final String genPhotoNumKey= StringDecoder.decode("", "");

    private static final String tagsKey=StringDecoder.decode("", "");

    private final FirebaseRemoteConfig remoteConfig;

    private static RemoteConfigManager instance = null;

    /**
     * Package-private, so code in this package can supply its own config instance; getInstance is
     * the usual route.
     */
    RemoteConfigManager(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /**
     * Returns defaultValue when the key has static source. Otherwise Firebase converts the active
     * string, and asBoolean throws IllegalArgumentException if it cannot.
     */
    private boolean getBooleanValue(String key, boolean defaultValue) {
        FirebaseRemoteConfigValue configValue = remoteConfig.getValue(key);
        if (configValue.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return defaultValue;
        }

        return configValue.asBoolean();
    }

    private double getDoubleValue(String key, double defaultValue) {
        FirebaseRemoteConfigValue configValue = remoteConfig.getValue(key);
        if (configValue.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return defaultValue;
        }

        return configValue.asDouble();
    }

    public static RemoteConfigManager getInstance() {
        if (null == instance) {
            synchronized (RemoteConfigManager.class) {
                if (null == instance) {
                    FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(60L)
                            .build();
                    // Settings and defaults are applied asynchronously. Reads made right after
                    // construction may still see static source and fall back to the hard-coded
                    // defaults.
                    firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                    firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

                    instance = new RemoteConfigManager(firebaseRemoteConfig);
                }
            }
        }
        return instance;
    }

    private long getLongValue(String key, long defaultValue) {
        FirebaseRemoteConfigValue configValue = remoteConfig.getValue(key);
        if (configValue.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return defaultValue;
        }

        return configValue.asLong();
    }

    /**
     * On success, the parsed list replaces AnalyticsReporter.eventBeans, and an empty config
     * string makes Gson return null, which is stored too. A failed task only logs a message. A
     * parse exception is caught and printed, and eventBeans keeps its old value.
     */
    private void handleFetchResult(Task<Boolean> task) {
        try {
            if (task.isSuccessful()) {
                LogUtils.debug(StringDecoder.decode("", ""));
                String noPhotoEventConfig = getStringWithDefault(genPhotoNumKey, "");
                Type type = new GenPhotoNumListType().getType();
                ArrayList<GenPhotoNumEventBean> configList= new Gson().fromJson(noPhotoEventConfig,type);
                AnalyticsReporter.eventBeans = configList;
            } else {
                LogUtils.debug(StringDecoder.decode("", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchConfig() {
        // The complete listener runs for both success and failure, so handleFetchResult sees every
        // finished fetch.
        remoteConfig.fetchAndActivate()
                .addOnFailureListener(Throwable::printStackTrace)
                .addOnCompleteListener(task -> handleFetchResult(task));
    }

    /**
     * Expects a JSON object holding two string fields. The empty default, text that is not JSON,
     * or a missing field all throw JSONException, and the method then returns a pair of two empty
     * strings.
     */
    public Pair<String, String> getUserInfoPair() {
        try {
            String rawStr = getStringWithDefault(userInfoKey, "");
            JSONObject jsonObject = new JSONObject(rawStr);
            String key = jsonObject.getString(StringDecoder.decode("", ""));
            String value = jsonObject.getString(StringDecoder.decode("", ""));
            return new Pair<>(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  new Pair<>("","");
    }

    /**
     * Filled on the first getTagList call and never refreshed, so later fetches do not change the
     * tags.
     */
    private List<String> cachedTags;

    public List<String> getTagList(){
        if(cachedTags == null){
            // Arrays.asList gives a fixed-size list backed by the split array, so callers cannot
            // add or remove tags.
            cachedTags = Arrays.asList(getStringWithDefault(tagsKey, StringDecoder.decode("", "")).split(StringDecoder.decode("", "")));
        }
        return cachedTags;
    }


    /**
     * The ratios are read as doubles and narrowed to float.
     */
    public float getHighRatio() {
        return (float) getDoubleValue(highRatioKey, 0.32);
    }


    public float getLowRatio() {
        return (float) getDoubleValue(lowRatioKey, 0.04);
    }

    /**
     * The defaults 2, 20 and 30 are used only when these keys have static source. No unit is fixed
     * here.
     */
    public long getRetryInterval() {
        return getLongValue(intervalKey,2);
    }
    
    public long getMinPhotoSizeKb(){
        return getLongValue(minPhotoSizeKbKey,20);
    }

    /**
     * Same result as getConfigString: the active string, or an empty string when the key has
     * static source.
     */
    public String getRawString(String key){
        return getStringWithDefault(key,"");
    }
    
    public long getTimeout(){
        return getLongValue(timeoutKey,30);
    }

    public String getConfigString(String key){
        return getStringWithDefault(key,"");
    }

    public String getStringWithDefault(String key, String defaultValue) {
        FirebaseRemoteConfigValue configValue = remoteConfig.getValue(key);
        if (configValue.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return defaultValue;
        }

        return configValue.asString();
    }

    /**
     * True only when the remote latest version is strictly greater than this build's versionCode.
     * For example, latest 42 with build 41 gives true, and 41 with 41 gives false. The default 0
     * gives false for any positive version code.
     */
    public boolean isUpdateAvailable() {
        long latestVersion = getLongValue(latestVersionKey, 0);
        return latestVersion > AppBuildConfig.versionCode;
    }

    /**
     * Uses the same strict comparison, with a separate key for the lowest version that must
     * update.
     */
    public boolean isForceUpdateRequired() {
        long forceUpdateVersion = getLongValue(forceUpdateVersionKey, 0);
        return forceUpdateVersion > AppBuildConfig.versionCode;
    }


    /**
     * Off unless the key has a fetched value or an in-app default value.
     */
    public boolean isFeatureEnabled() {
        return getBooleanValue(enabledKey, false);
    }

}
