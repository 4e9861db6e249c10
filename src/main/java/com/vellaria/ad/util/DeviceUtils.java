/*
 * Static device queries cover SDK and OS release, brand, model, language, a Settings.Secure value
 * and a two-letter country code. The country lookup first tries the SIM's ISO code. It then tries
 * either a reflective mobile-country-code lookup on CDMA phones or the network's ISO code, and
 * finally the first configured locale. It returns an empty string when no source yields two
 * characters, and the two public wrappers swap that empty result for a decoded default.
 */
package com.vellaria.ad.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ai.photoart.effects.StringDecoder;

import java.util.Locale;

public class DeviceUtils {

    /**
     * Throwing here blocks instantiation, even through reflection.
     */
    private DeviceUtils() {
        throw new UnsupportedOperationException(StringDecoder.decode("", ""));
    }

    /**
     * Any exception prints its trace and yields an empty string, while a setting that does not
     * exist comes back as null from the platform.
     */
    private static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("PrivateApi")
    private static String getCountryFromMcc() {
        String mcc;
        try {
            // The class, method and argument are decoded at runtime and resolved reflectively, so
            // any lookup failure lands in the catch below.
            Class<?> clazz = Class.forName(StringDecoder.decode("", ""));
            mcc = (String) clazz
                    .getMethod(StringDecoder.decode("", ""), String.class)
                    .invoke(clazz, StringDecoder.decode("", ""));
            // Only the first three characters are parsed, so a value starting 3101 gives 310. A
            // shorter value or non-digits throw, and the method returns null.
            int mccInt = Integer.parseInt(mcc.substring(0, 3));
            switch (mccInt) {
                case 262:
                    return StringDecoder.decode("", "");
                case 232:
                    return StringDecoder.decode("", "");
                case 204:
                    return StringDecoder.decode("", "");
                case 255:
                    return StringDecoder.decode("", "");
                case 283:
                    return StringDecoder.decode("", "");
                case 434:
                    return StringDecoder.decode("", "");
                // These four codes share one result; a code not listed leaves the switch and
                // returns null.
                case 310:
                case 311:
                case 312:
                case 316:
                    return StringDecoder.decode("", "");
                case 330:
                    return StringDecoder.decode("", "");
                case 455:
                    return StringDecoder.decode("", "");
                case 414:
                    return StringDecoder.decode("", "");
                case 634:
                    return StringDecoder.decode("", "");
                case 619:
                    return StringDecoder.decode("", "");
                case 247:
                    return StringDecoder.decode("", "");
                case 450:
                    return StringDecoder.decode("", "");
                case 460:
                    return StringDecoder.decode("", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * An empty lookup is replaced by a decoded fallback; getCountryCodeOrDefault follows the same
     * steps with its own decoded default.
     */
    public static String getCountryOrFallback(Context context) {
        String country = getSimOrNetworkCountry(context);
        if (TextUtils.isEmpty(country)) {
            country = StringDecoder.decode("", "");
        }
        return country;
    }

    public static String getCountryCodeOrDefault(Context context) {
        String country = getSimOrNetworkCountry(context);
        if (TextUtils.isEmpty(country)) {
            country = StringDecoder.decode("", "");
        }
        return country;
    }

    public static String getSimOrNetworkCountry(Context context) {
        String country;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode("", ""));
        String iso;
        if (manager != null) {
            iso = manager.getSimCountryIso();
            // Each source is accepted only at exactly two characters, so null, empty or longer
            // values fall through to the next source.
            if (iso != null && iso.length() == 2) {
                return iso;
            }
            // CDMA phones use the MCC lookup in place of the network ISO code.
            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                String cdmaCountry = getCountryFromMcc();
                if (cdmaCountry != null && cdmaCountry.length() == 2) {
                    return cdmaCountry;
                }
            } else {
                iso = manager.getNetworkCountryIso();
                if (iso != null && iso.length() == 2) {
                    return iso;
                }
            }
        }

        Locale locale;
        // This is the user's first-priority locale; if its country is not two characters, the
        // method returns an empty string.
        locale = context.getResources().getConfiguration().getLocales().get(0);
        country = locale.getCountry();
        if (country != null && country.length() == 2) {
            return country;
        }
        return "";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        Locale current = context.getResources().getConfiguration().locale;
        return current.getLanguage();
    }

}
