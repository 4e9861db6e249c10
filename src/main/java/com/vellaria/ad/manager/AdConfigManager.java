/*
 * Loads ad-revenue settings from Firebase Remote Config and copies them into static fields on
 * AdRevenueTracker. fetchConfig starts fetchAndActivate. On success, onFetchComplete first
 * replaces three config lists from one JSON group value, each list sorted by ascending value
 * threshold. It then overwrites five tier thresholds from one delimited string. Each of the two
 * steps catches its own exceptions, so invalid group JSON does not stop the thresholds from
 * updating.
 */
package com.vellaria.ad.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ai.photoart.effects.StringDecoder;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.vellaria.ad.model.AdrConfigBean;
import com.vellaria.ad.model.AdrConfigGroup;
import com.vellaria.ad.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

public class AdConfigManager {

    /**
     * Created lazily by getInstance, but the constructor is public, so callers can also build
     * separate instances that share the same FirebaseRemoteConfig.
     */
    private static AdConfigManager instance;

    private FirebaseRemoteConfig remoteConfig;

    private static final String thresholdKey = StringDecoder.decode("", "");

    private static final String groupKey = StringDecoder.decode("", "");


    public AdConfigManager() {

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // 设置配置更新策略
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L) // 每小时拉取一次配置
                .build();
        // The settings are applied asynchronously and nothing waits for them. With a 3600-second
        // minimum interval, fetches made within an hour of the last one are served from the cached
        // values.
        remoteConfig.setConfigSettingsAsync(configSettings);
    }

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * 拉取远程配置信息
     */
    public void fetchConfig() {

        // The listener runs on completion whether the fetch succeeded or failed; onFetchComplete
        // decides what to apply.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> onFetchComplete(task));
    }

    /**
     * 配置拉取回调
     */
    private void onFetchComplete(Task<Boolean> task) {

        LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));

        // On failure neither step runs, so AdRevenueTracker keeps whatever lists and thresholds it
        // already had.
        if (task.isSuccessful()) {

            applyGroupConfig();

            try {
                String value = remoteConfig.getString(thresholdKey);
                if (!TextUtils.isEmpty(value) && value.contains(StringDecoder.decode("", ""))) {
                    String[] valueArr = value.split(StringDecoder.decode("", ""));
                    // With fewer than five parts no threshold changes, and any parts past the
                    // fifth are ignored; for example, six parts update tiers 0 to 4 and drop the
                    // last one.
                    if (valueArr.length >= 5) {
                        for (int i = 0; i < 5; i++) {
                            // Values are written one by one, so a number that fails to parse at
                            // index 3 leaves tiers 0 to 2 already updated and tiers 3 and 4
                            // unchanged.
                            AdRevenueTracker.tierThresholds[i] = Float.parseFloat(valueArr[i]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static int compareThreshold(AdrConfigBean first, AdrConfigBean second) {
        // Only the sign of the difference is used; for example, thresholds 2.5 and 1.0 give 1.5,
        // so this returns 1 and the first bean sorts after the second.
        double val = first.getValueThreshold() - second.getValueThreshold();
        if (val == 0) {
            return 0;
        } else if (val > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * 将配置按金额的阈值从小到大排序
     */
    private void sortInto(ArrayList<AdrConfigBean> configs, @NonNull ArrayList<AdrConfigBean> target) {
        // A missing or empty source list leaves target exactly as passed in, which here is the
        // fresh empty list created by applyGroupConfig.
        if (null == configs || configs.isEmpty()) {
            return;
        }

        // sort configs, ascending
        Collections.sort(configs, (first, second) -> compareThreshold(first, second));

        // target
        target.clear();
        target.addAll(configs);
    }

    /**
     * 应用远程组配置
     */
    private void applyGroupConfig() {

        try {
            String value = remoteConfig.getString(groupKey);
            if (TextUtils.isEmpty(value)) {
                return;
            }

            // parse json
            AdrConfigGroup group = new Gson().fromJson(value, AdrConfigGroup.class);
            if (null == group) {
                LogUtils.verboseWithTag(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                return;
            }

            ArrayList<AdrConfigBean> configs30 = group.getAc30_AdrConfigs();
            ArrayList<AdrConfigBean> monitorConfigs24 = group.getAc25_24hAdrConfigs();
            ArrayList<AdrConfigBean> timedConfigs48 = group.getAc25_48hAdrConfigs();

            // Fresh lists are assigned before sorting, so a list absent from the JSON ends up
            // empty instead of keeping its old contents. An empty value or a null parse result
            // returns earlier and keeps all three old lists.
            AdRevenueTracker.thresholdConfigs = new ArrayList<>();
            AdRevenueTracker.primaryTimedConfigs = new ArrayList<>();
            AdRevenueTracker.secondaryTimedConfigs = new ArrayList<>();

            sortInto(configs30, AdRevenueTracker.thresholdConfigs);
            sortInto(monitorConfigs24, AdRevenueTracker.primaryTimedConfigs);
            sortInto(timedConfigs48, AdRevenueTracker.secondaryTimedConfigs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
