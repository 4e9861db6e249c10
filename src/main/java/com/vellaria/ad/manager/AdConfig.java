/*
 * Holds the ad SDK setup as static state, which a chained builder fills in and which then starts
 * Google Mobile Ads. newBuilder records the application context, and each builder setter writes
 * straight into the static fields. start() runs the init sequence, which uses the GDPR and consent
 * flags to decide whether MobileAds starts at once or only after a bus event. The ad classes in
 * this package read these fields directly, such as the ad unit id and slot, the disabled flag and
 * the unit map. So newBuilder must run before start(), and both must run before any ad is loaded.
 */
package com.vellaria.ad.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ai.photoart.effects.StringDecoder;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.vellaria.ad.model.AdConfigItem;
import com.vellaria.ad.model.AdConfigModel;
import com.vellaria.ad.model.AdKey;
import com.vellaria.ad.util.ExpiringKeyCache;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.vellaria.ad.event.AdPlacement;
import com.vellaria.ad.event.AppEvent;
import com.quametix.common.utils.RxBus;
import com.quametix.common.utils.RxSchedulers;

/**
 * 统一的Admob 广告配置工具
 */
public final class AdConfig {

    public static Context getContext() {
        return appContext;
    }


    /**
     * Looks the slot up in the map built by putAdUnit or applyConfig. It returns null both when no
     * unit was ever registered, because the map is still null, and when this slot is missing.
     */
    public static String getAdUnit(String slot) {
        if (adUnitMap == null) {
            return null;
        }

        return adUnitMap.get(slot);
    }


    static void init() {
        startInit();
    }

    /**
     * Chooses when MobileAds starts. With enabled false it starts immediately. With enabled true,
     * hasConsent() decides: if that is false it starts at once. If it is true and consent is
     * already stored, it also starts at once. If it is true but nothing is stored, startup waits
     * for the first AdPlacement posted on RxBus.
     */
    private static void startInit() {


        try {
            if (!enabled) {
                initMobileAds();
            } else {
                if (hasConsent()) {
                    if (ConsentManager.getInstance().hasStoredConsent(appContext)) {
                        initMobileAds();
                    } else {
                        // The subscription is kept in a static field so onConsentEvent can dispose
                        // it after the first event. The event's contents are never read.
                        subscription = RxBus.getInstance().toObservable(AdPlacement.class)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(placement -> onConsentEvent(placement));
                    }
                } else {
                    initMobileAds();
                }
            }


            // The remote config fetch and the delayed first-seen record run in every branch,
            // whether or not MobileAds has started yet.
            AdConfigManager.getInstance().fetchConfig();

            // Handler() binds to the calling thread's Looper, so init must run on a thread that
            // has one, such as the main thread. After 2000 ms the first-seen record is written,
            // but only if a context has been set.
            new Handler().postDelayed(() -> onDelayElapsed(), 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onDelayElapsed() {
        if (appContext != null) {
            AdRevenueTracker.recordFirstSeen(appContext);
        }
    }

    /**
     * Runs on the first AdPlacement after subscribing. Disposing here stops further events from
     * calling initMobileAds again.
     */
    private static void onConsentEvent(AdPlacement placement) throws Exception {
        initMobileAds();

        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Holds the pending consent-wait subscription. It stays null unless startInit takes the
     * waiting branch.
     */
    private static Disposable subscription;

    /**
     * A 60-second cache that primaryCache and secondaryCache both point to until a builder TTL
     * setter gives one of them its own cache.
     */
    private static final ExpiringKeyCache<String> defaultCache = new ExpiringKeyCache<>(60, TimeUnit.SECONDS);
    static String primaryAppId = null;
    static String primaryAppSecret = null;
    static String configId = null;
    static String configSecret = null;
    static String backupId = null;
    static String backupSecret = null;
    static String thirdId = null;
    static String thirdSecret = null;
    static String fourthId = null;
    static String fourthSecret = null;


    static String adUnitId = null;
    static String adSlot = null;

    static String alternateId = null;



    static String alternateSecret = null;


    static String primaryKey = null;
    static String secondaryKey = null;
    static String altPrimary = null;
    static String altSecondary = null;

    /**
     * Maps slot to unit id. It stays null until putAdUnit or applyConfig creates it, which is why
     * getAdUnit checks for null.
     */
    static Map<String, String> adUnitMap = null;

    static ExpiringKeyCache<String> primaryCache = defaultCache;
    static ExpiringKeyCache<String> secondaryCache = defaultCache;

    /**
     * disabled is read by ad readiness checks to suppress ads. enabled selects the consent branch
     * in startInit. initialized becomes true only in the MobileAds completion callback.
     */
    static boolean disabled = false;
    static boolean initialized = false;
    static boolean enabled = false;

    //是否需要判断是否是 Eea地区
    static boolean consentRequired = false;

    /**
     * Starts as null and is created by addBlockedId on first use. Repeated ids are skipped.
     */
    static List<String> blockedIds = null;

    /**
     * Starts as null and is created by addTestDeviceId on first use. Repeated ids are skipped.
     */
    static List<String> testDeviceIds = null;

    public static Context appContext;

    public static void setDisabled(boolean disabled) {
        AdConfig.disabled = disabled;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    /**
     * Returns true whenever region checking is off. Otherwise it returns ConsentManager's
     * EEA-region result, so true means startInit takes the consent path.
     */
    public static boolean hasConsent() {
        if (!consentRequired) {
            return true;
        }

        return ConsentManager.getInstance().isInEeaRegion(appContext);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isEnabled() {
        return enabled;
    }


    /**
     * The initialized guard takes effect only after an earlier initialization has completed,
     * because the flag is set inside the completion callback. On completion an AppEvent is posted
     * on RxBus for code waiting on the SDK.
     */
    private static void initMobileAds() {
        if (initialized) {
            return;
        }

        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");


        MobileAds.initialize(appContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");

                initialized = true;
                RxBus.getInstance().post(AppEvent.create(StringDecoder.decode("", "")));
            }
        });
    }


    /**
     * 获取默认的广告参数Builder
     *
     * @param context Context上下文
     * @return Builder
     */
    public static ConfigBuilder newBuilder(Context context) {
        // Stores the application context rather than the passed one, so the static field does not
        // hold an Activity. startInit, initMobileAds and the ad loaders all read it.
        appContext = context.getApplicationContext();
        return new ConfigBuilder();
    }

    /**
     * 广告参数构造器，使用链式的构建方式
     */
    public static class ConfigBuilder {

        /**
         * The constructor is package-private, so outside code gets a builder only through
         * newBuilder, which sets appContext first.
         */
        ConfigBuilder() {}

        /**
         * @param in 广告配置信息
         * @return Builder 构造器
         * @deprecated 给构建设置从配置系统中获取到的广告数据
         */
        @Deprecated
        public ConfigBuilder applyConfig(AdConfigModel in) {
            // A null model changes nothing. A blank configId or backupId in the model leaves the
            // existing value in place.
            if (in == null) {
                return this;
            }

            AdConfigItem config = in.configItem;

            if (config != null) {
                if (!TextUtils.isEmpty(config.configId)) {
                    configId = config.configId;
                }

                if (!TextUtils.isEmpty(config.backupId)) {
                    backupId = config.backupId;
                }
            }

            List<AdKey> keys = in.adKeys;

            // A non-null key list replaces the whole map, so units added earlier by putAdUnit are
            // dropped. Entries with a blank placementId or source name are skipped, and a later
            // entry with the same placementId overwrites an earlier one. Each kept entry is also
            // pushed to that placement's AdManager.
            if (keys != null) {
                if (adUnitMap == null) {
                    adUnitMap = new HashMap<>();
                } else {
                    adUnitMap.clear();
                }

                for (AdKey key : keys) {
                    if (!TextUtils.isEmpty(key.placementId) && !TextUtils.isEmpty(key.source.name)) {
                        adUnitMap.put(key.placementId, key.source.name);

                        AdManager.getInstance(key.placementId, key.source.name).setUnitId(key.source.name);
                    }
                }
            }

            return this;
        }

        /**
         * 添加需要屏蔽的Id
         *
         * @param id 指定屏蔽的Id
         * @return Builder 构造器
         */
        public ConfigBuilder addBlockedId(String id) {
            if (blockedIds == null) {
                blockedIds = new ArrayList<>();
            }

            // The contains check makes a repeated id a no-op. It scans the list linearly.
            if (!blockedIds.contains(id)) {
                blockedIds.add(id);
            }

            return this;
        }

        /**
         * 只在主key对未设置时设置主key对，否则只在备选key对未设置时设置备选key对
         *
         * @param key       主key
         * @param backupKey 备用key
         * @deprecated
         */
        @Deprecated
        public ConfigBuilder setLegacyKeys(String key, String backupKey) {
            // For example, a first call with (a, b) fills primaryKey and secondaryKey. A second
            // call with (c, d) fills altPrimary and altSecondary. A third call changes nothing,
            // because both pairs are complete. A pair with one null member counts as unset and is
            // overwritten as a whole.
            if (AdConfig.primaryKey == null || AdConfig.secondaryKey == null) {
                AdConfig.primaryKey = key;
                AdConfig.secondaryKey = backupKey;
            } else {
                if (altPrimary == null || altSecondary == null) {
                    altPrimary = key;
                    altSecondary = backupKey;
                }
            }

            return this;
        }

        /**
         * 添加测试设备
         *
         * @param deviceId 需要添加的设别码
         * @return Builder 构造器
         */
        public ConfigBuilder addTestDeviceId(String deviceId) {
            if (testDeviceIds == null) {
                testDeviceIds = new ArrayList<>();
            }

            if (!testDeviceIds.contains(deviceId)) {
                testDeviceIds.add(deviceId);
            }

            return this;
        }

        /**
         * 为指定的广告位置设置对应的UnitId
         *
         * @param unitId 对应Admob给到的UnitId
         * @param slot   指定的广告位名称
         * @return Builder 构造器
         */
        public ConfigBuilder putAdUnit(String unitId, String slot) {
            if (adUnitMap == null) {
                adUnitMap = new HashMap<>();
            }

            // A second call for the same slot replaces its unit id. Note the argument order: unit
            // id first, slot second.
            adUnitMap.put(slot, unitId);

            return this;
        }

        /**
         * 配置 Admob 广告的主Id
         *
         * @param id     主id
         * @param secret 主秘钥
         */
        public ConfigBuilder setIdPair(String id, String secret) {
            primaryAppId = id;
            primaryAppSecret = secret;

            return this;
        }

        /**
         * 配置秘钥对
         *
         * @param key       主KEY
         * @param backupKey 备用KEY
         */
        public ConfigBuilder setKeyPair(String key, String backupKey) {
            primaryKey = key;
            secondaryKey = backupKey;

            return this;
        }

        /**
         * 设置是否需要判断GDPR的同意
         * 默认是不需要判断
         *
         * @param required
         */
        public ConfigBuilder setConsentRequired(boolean required) {
            AdConfig.consentRequired = required;
            return this;
        }

        /**
         * 配置备用 Admob 广告的Id
         *
         * @param id     备用id
         * @param secret 备用秘钥
         */
        public ConfigBuilder setBackupIds(String id, String secret) {
            backupId = id;
            backupSecret = secret;

            return this;
        }

        public ConfigBuilder setFourthIds(String id, String secret) {
            fourthId = id;
            fourthSecret = secret;

            return this;
        }

        public ConfigBuilder setAlternateIds(String id, String secret) {
            alternateId = id;
            alternateSecret = secret;

            return this;
        }

        /**
         * Runs startInit with whatever the setters have written so far. Setters called after start
         * still change the static fields, but initialization does not run again.
         */
        public void start() {
            init();
        }


        /**
         * 配置第二缓存的过期时间策略
         *
         * @param time 过期时间
         * @param unit 时间定义的维度
         * @return Builder构造器
         */
        public ConfigBuilder setCacheTtl(long time, TimeUnit unit) {
            // Replaces secondaryCache with a new, empty cache and leaves primaryCache as it was.
            secondaryCache = new ExpiringKeyCache<>(time, unit);

            return this;
        }

        /**
         * 配置Google admob广告是否启用
         *
         * @param disabled True ，则禁用所有广告；否则启用广告
         * @return Builder构造器
         */
        public ConfigBuilder setDisabled(boolean disabled) {
            // Writes the same static flag as AdConfig.setDisabled, so the last call from either
            // one wins.
            AdConfig.disabled = disabled;

            return this;
        }

        /**
         * 配置第一缓存的过期时间策略
         *
         * @param time 过期时间
         * @param unit 时间定义的维度
         * @return Builder构造器
         */
        public ConfigBuilder setSecondaryCacheTtl(long time, TimeUnit unit) {
            // Replaces primaryCache, not secondaryCache, with a new, empty cache.
            primaryCache = new ExpiringKeyCache<>(time, unit);
            return this;
        }

        /**
         * 配置 Admob 的配置id
         *
         * @param id     配置Id
         * @param secret 配置密钥
         * @return Builder构造器
         */
        public ConfigBuilder setConfigIds(String id, String secret) {
            configId = id;
            configSecret = secret;

            return this;
        }

        /**
         * 配置第三 Admob 的 Id
         *
         * @param id     第三id
         * @param secret 第三密钥
         * @return Builder构造器
         */
        public ConfigBuilder setThirdIds(String id, String secret) {
            thirdId = id;
            thirdSecret = secret;
            return this;
        }

        /**
         * @param enabled 是否开启GDPR
         * @return Builder构造器
         */
        public ConfigBuilder setGdprEnabled(boolean enabled) {
            // Sets the flag startInit reads to choose between starting at once and the consent
            // path. consentRequired, set by setConsentRequired, separately controls whether
            // hasConsent checks the region.
            AdConfig.enabled = enabled;
            return this;
        }


        /**
         * 设置其他可备选的秘钥对
         *
         * @param key    替换的key1
         * @param backup 替换的Key2
         */
        public ConfigBuilder setAltKeys(String key, String backup) {
            // Unlike setLegacyKeys, this always overwrites the alternate pair.
            altPrimary = key;
            altSecondary = backup;

            return this;
        }

        /**
         * 设置当前激励视频的广告Id
         * @param unitId 广告Id
         * @param slot 当前广告的位置
         */
        public ConfigBuilder setPlacementIds(String unitId, String slot) {
            // Sets the unit id and slot that TimeFormatter loads with and reports. An empty unit
            // id makes its loadAd report a failure instead of sending a request.
            adUnitId = unitId;
            adSlot = slot;
            return this;
        }
    }
}
