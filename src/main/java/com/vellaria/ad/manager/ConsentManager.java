/*
 * Collects ad consent through Google's User Messaging Platform and tells the ad code when it may
 * load ads, by posting an AdPlacement event on RxBus. A lazily created singleton holds one
 * ConsentInformation object, shared by the request, privacy-option and reset methods, plus a weak
 * Activity reference. requestConsentUpdate refreshes consent info, logs how long that took as an
 * analytics event, then shows the form if one is required. When the form closes without error, a
 * boolean flag is written to private SharedPreferences. isInEeaRegion and hasStoredConsent answer
 * region and stored-consent questions without touching the form flow.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.photoart.effects.StringDecoder;
import com.quametix.common.utils.RxBus;
import com.vellaria.ad.event.AdPlacement;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.vellaria.ad.util.DeviceUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class ConsentManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ConsentManager instance;
    private final String ownPrefKey = StringDecoder.decode("", "");
    private final String tagKey = StringDecoder.decode("", "");
    private final String consentSavedKey = StringDecoder.decode("", "");
    /**
     * Static, so the preferences handle is opened once and shared; getPreferences fills it lazily
     * from AdConfig.appContext.
     */
    private static SharedPreferences preferences;

    /**
     * Opens the private preferences file on first use and caches it. If opening throws, for
     * example because AdConfig.appContext is still null, the trace is printed and null is
     * returned. isConsentSaved and saveConsent use the result directly, so they would then throw a
     * NullPointerException.
     */
    private SharedPreferences getPreferences() {
        try {
            if (preferences == null) {
                preferences = AdConfig.appContext.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return preferences;
    }
    
    /**
     * Double-checked creation: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both passed the outer check from each building an instance.
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            synchronized (ConsentManager.class) {
                if (instance == null) {
                    instance = new ConsentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the callback only when it is non-null, so requestConsent accepts a null
     * adRequestCallback.
     */
    private static void runSafely(Runnable runnable) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * The failure path of requestConsent drops the error, so the ad callback never runs when the
     * update fails.
     */
    private static void ignoreFormError(FormError e) {
        // Ignore load failures.
    }

    /**
     * Listener for the privacy-options form; a null error means the form closed normally, and then
     * nothing happens.
     */
    private static void logFormError(FormError e) {
        if (e != null) {
            StringDecoder.decode("", "");
            new StringBuilder()
                    .append(StringDecoder.decode("", ""))
                    .append(e.getMessage());
        }
    }

    // 持有Activity的弱引用，避免内存泄漏
    private WeakReference<Activity> activityRef;
    /**
     * Created lazily by getConsentInformation, requestConsentUpdate or requestConsent with
     * whichever context comes first, then reused by all of them.
     */
    private ConsentInformation consentInformation;
    
    /**
     * Region codes scanned case-insensitively by isInEeaRegion.
     */
    private final String[] countryCodes = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    /**
     * 显示UMP同意表单（如需要），关闭后通知广告加载
     * Show consent form if required, then notify ad loading once dismissed
     * @param activity
     */
    private void showConsentFormIfRequired(Activity activity) {
        // UMP同意表单
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                new ConsentForm. OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError formError) {
                    // A null formError means the form was dismissed, or no form was needed; only
                    // then is the local consent flag saved.
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    if (formError != null) {
                        StringDecoder.decode("", "");
                        String.format(StringDecoder.decode("", ""), formError.getErrorCode(), formError.getMessage());
                    } else {
                        // Consent has been gathered.
                        saveConsent();
                    }
                    // Posted on both branches, so ad loading goes ahead even after a form error.
                    RxBus.getInstance().post(AdPlacement.create());
                }
            }
        );
    }

    /**
     * True when the default shared preferences hold a non-empty string under the key, or when the
     * private saved flag is set. A missing key yields null, which TextUtils.isEmpty treats as
     * empty.
     */
    public boolean hasStoredConsent(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(StringDecoder.decode("", ""), null);
        StringDecoder.decode("", "");
        new StringBuilder()
                .append(StringDecoder.decode("", ""))
                .append(value);
        return !TextUtils.isEmpty(value) || isConsentSaved();
    }

    public ConsentInformation getConsentInformation(Context context){
        if(consentInformation == null){
            consentInformation = UserMessagingPlatform.getConsentInformation(context);
        }
        return consentInformation;
    }
    
    /**
     * Defaults to false until saveConsent has run once.
     */
    public boolean isConsentSaved() {
        return getPreferences().getBoolean(consentSavedKey, false);
    }

    /**
     * Logs the raw country code as an analytics event before checking it. A null or empty code
     * returns false without scanning the list.
     */
    public boolean isInEeaRegion(Context context) {
        String countryCode = DeviceUtils.getSimOrNetworkCountry(context);
        StringDecoder.decode("", "");
        new StringBuilder().append(StringDecoder.decode("", "")).append(countryCode);

        AdRevenueTracker.logEventWithParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), countryCode);

        if (!TextUtils.isEmpty(countryCode)) {
            // 检查国家代码是否包含在 GDPR 国家代码列表中
            for (String code : countryCodes) {
                // Both sides are lowercased with Locale.ENGLISH, so the device locale cannot
                // change letter mapping. For example, "DE" and "de" compare equal.
                if (code.toLowerCase(Locale.ENGLISH).equalsIgnoreCase(countryCode.toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
            }
        }
        return false;
    }

    // 检查是否需要提供隐私选项入口
    public boolean isPrivacyOptionsRequired(Context context){
        ConsentInformation consentInformation = getConsentInformation(context);
        // UMP reports this status only after a consent info update has completed. Before that it
        // is not REQUIRED, so this returns false.
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }


    // 保存广告同意状态到 SharedPreferences
    public void saveConsent() {
        // apply writes in the background. Nothing here clears the flag, and resetConsent resets
        // only the UMP state.
        getPreferences().edit().putBoolean(consentSavedKey, true).apply();
    }

    /*
     * 请求同意信息
     */
    public void requestConsentUpdate(Activity activity){
        // The stored reference is replaced only when it is absent or already cleared, so a
        // still-live earlier Activity is kept. The request below always uses the activity
        // argument.
        if (activityRef == null || activityRef.get() == null) {
            activityRef = new WeakReference<>(activity);
        }
        if (activityRef.get() == null) {
            return;
        }
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA) // 模拟 EEA 地区
                .addTestDeviceHashedId(StringDecoder.decode("", "")) // 添加测试设备 ID
                .build();

        // Marks the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // 创建一个 ConsentInformation 对象
        if (consentInformation == null) {
            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        }
        // 请求最新同意信息
        final long startTime = System.currentTimeMillis();
        // The update is asynchronous. The canRequestAds check below runs at once on state kept
        // from an earlier session, so AdPlacement can be posted both there and again from a
        // listener.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                // 成功加载数据
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // Elapsed whole seconds, truncated by integer division.
                        long loadTime = (System.currentTimeMillis() - startTime) / 1000;
                        // 超过15秒时按5秒区间归类
                        String tag = String.valueOf(loadTime);
                        // Times above 15 s are grouped into 5-second bands. For example, 23 s
                        // gives 23 / 5 * 5 = 20, so the tag becomes "20", a separator, then "25".
                        // At 15 s or less the tag is the plain number, such as "7".
                        if (loadTime > 15){
                            loadTime = loadTime / 5 * 5;
                            tag = loadTime + StringDecoder.decode("", "") + (loadTime + 5);
                        }
                        AdRevenueTracker.logEventWithParams(StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), tag);
                        StringDecoder.decode("", "");
                        new StringBuilder()
                                .append(StringDecoder.decode("", "")).append(tag);
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");

                        // 成功获取使用者同意信息
                        showConsentFormIfRequired(activity);
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                        // Same timing and banding as the success listener, logged under the
                        // failure event.
                        long loadTime = (System.currentTimeMillis() - startTime) / 1000;
                        // 超过15秒时按5秒区间归类
                        String tag = String.valueOf(loadTime);
                        if (loadTime > 15){
                            loadTime = loadTime / 5 * 5;
                            tag = loadTime + StringDecoder.decode("", "") + (loadTime + 5);
                        }
                        AdRevenueTracker.logEventWithParams(StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), tag);
                        StringDecoder.decode("", "");
                        new StringBuilder()
                                .append(StringDecoder.decode("", "")).append(tag);
                        // 获取使用者同意信息失败; 自动初始化广告
                        RxBus.getInstance().post(AdPlacement.create());
                        StringDecoder.decode("", "");
                        new StringBuilder()
                                .append(StringDecoder.decode("", "")).append(formError.getMessage());
                    }
                }
        );
        // 检测是否可以请求广告
        if (consentInformation.canRequestAds()) {
            RxBus.getInstance().post(AdPlacement.create());
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        } else {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        }
    }

    
    /**
     * Lighter variant: it refreshes consent info with debug settings that force EEA geography for
     * the listed test device. On success it runs the callback. It never shows a form, saves the
     * flag or posts AdPlacement.
     */
    public void requestConsent(Activity activity, Runnable adRequestCallback) {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA) // 模拟 EEA 地区
                .addTestDeviceHashedId(StringDecoder.decode("", "")) // 添加测试设备 ID
                .build();

        // Unlike requestConsentUpdate, these parameters carry the debug settings.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        if (consentInformation == null) {
            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        }

        // 请求最新同意信息
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> runSafely(adRequestCallback),
                formError -> ignoreFormError(formError)
        );
    }

    
    /**
     * Clears only the consent stored by UMP. The local saved flag stays set, so hasStoredConsent
     * can still return true afterwards.
     */
    public void resetConsent(Context context){
        getConsentInformation(context).reset();
    }
    

    /**
     * Reopens the consent form so the user can change their choice. Any error on closing goes to
     * logFormError.
     */
    public void showPrivacyOptions(Activity activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(
                activity,
                ConsentManager::logFormError
        );
    }
}
