/*
 * Collects device facts (OS version, brand, model, country, language, market name) and derives
 * identifiers for the device. getDeviceUniqueId tries these sources in order: a cached unique id,
 * the advertising id, the value from getOaid, and then getDeviceId. It stores the first non-empty
 * result in lowercase. getDeviceId digests a string joined from the IMEI, Android id, serial and a
 * build-derived UUID, falls back to a random UUID, and caches the result. Cached values live in
 * DeviceIdPrefs, so later calls return the stored value instead of recomputing it.
 */
package com.quametix.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ai.photoart.effects.StringDecoder;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;


public class DeviceUtils {

    private DeviceUtils() {
        throw  new UnsupportedOperationException(StringDecoder.decode("", ""));
    }

    /**
     * Any failure reading the secure setting yields an empty string. Settings.Secure.getString
     * itself returns null for an absent key. getDeviceId checks for both cases and skips this
     * part.
     */
    private static String getAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }
        return androidId;
    }

    /**
     * Masking with 0xFF removes sign extension, so byte -1 becomes 255 and "ff" instead of a
     * negative value. A one-digit result, such as 0x0A giving "a", first gets the StringDecoder
     * string appended before it.
     */
    private static String toHexString(byte[] value) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            String hex = Integer.toHexString(value[i] & 0xFF);
            if (hex.length() == 1) {
                hexString.append(StringDecoder.decode("", ""));
            }
            hexString.append(hex);
        }
        return hexString.toString().toUpperCase(Locale.CHINA );
    }

    /**
     * Always returns an empty string, so the IMEI never contributes to getDeviceId.
     */
    @SuppressLint("HardwareIds")
    private static String getImei(Context context) {
        return "";
    }

    /**
     * Digests the text with the algorithm and charset named by StringDecoder. Any failure, such as
     * an unknown algorithm or charset, yields an empty array instead of throwing.
     */
    private static byte[] md5(String text) {
        byte[] md5;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance(StringDecoder.decode("", ""));
            msgDigest.reset();
            msgDigest.update(text.getBytes(StringDecoder.decode("", "")));
            md5 = msgDigest.digest();
        } catch (Exception e) {
            md5 = "".getBytes();
        }
        return md5;
    }

    // Builds a pseudo id from the lengths of build properties and the serial.
    private static String getHardwareId() {
        // Each property contributes one digit, its length mod 10; for example, a 12-character
        // model contributes 2. The joined string's hashCode becomes the UUID's high 64 bits and
        // the serial's hashCode the low bits. Any exception gives an empty string.
        try {
            String serial = Build.SERIAL;
            String databaseId = StringDecoder.decode("", "") +
                    (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.DEVICE.length() % 10) + (Build.HARDWARE.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MODEL.length() % 10) +
                    (Build.PRODUCT.length() % 10) + (serial.length() % 10);
            UUID uuid = new UUID(databaseId.hashCode(),
                    serial.hashCode());
            databaseId = uuid.toString();
            return databaseId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getSerial() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null below Android Q (API 29), so callers must handle null as well as empty.
     */
    public static String getOaid(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode("", ""));
        }
        return null;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    // Reads the mobile country code reflectively and maps it to a country code.
    private static String getCountryByMcc() {
        // Only the first three characters of the property are parsed. A shorter value or
        // non-digits throws, which, like an unlisted code, leads to null. Codes 310, 311, 312 and
        // 316 share one result.
        String getterName = StringDecoder.decode("", "");
        String mccPropertyKey = StringDecoder.decode("", "");

        try {
            @SuppressLint("PrivateApi")
            Class systemPropertiesClass = Class.forName(StringDecoder.decode("", ""));
            Method get = systemPropertiesClass.getMethod(getterName, String.class);
            String mcc = (String) get.invoke(systemPropertiesClass, mccPropertyKey);
            int mccInt = Integer.parseInt(mcc.substring(0, 3));
            switch (mccInt) {
                case 204:
                    return StringDecoder.decode("", "");
                case 232:
                    return StringDecoder.decode("", "");
                case 247:
                    return StringDecoder.decode("", "");
                case 255:
                    return StringDecoder.decode("", "");
                case 262:
                    return StringDecoder.decode("", "");
                case 283:
                    return StringDecoder.decode("", "");
                case 310:
                case 311:
                case 312:
                case 316:
                    return StringDecoder.decode("", "");
                case 330:
                    return StringDecoder.decode("", "");
                case 414:
                    return StringDecoder.decode("", "");
                case 434:
                    return StringDecoder.decode("", "");
                case 450:
                    return StringDecoder.decode("", "");
                case 455:
                    return StringDecoder.decode("", "");
                case 460:
                    return StringDecoder.decode("", "");
                case 619:
                    return StringDecoder.decode("", "");
                case 634:
                    return StringDecoder.decode("", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries three sources in order: the SIM country, then the network country (or the MCC lookup
     * on CDMA phones), then the first configured locale. Each is accepted only if it is exactly
     * two characters long; otherwise the StringDecoder default is returned.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode("", ""));
        if (telephonyManager != null) {
            String countryCode = telephonyManager.getSimCountryIso();
            if (countryCode != null && countryCode.length() == 2) {
                return countryCode;
            }

            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                countryCode = getCountryByMcc();
            } else {
                countryCode = telephonyManager.getNetworkCountryIso();
            }

            if (countryCode != null && countryCode.length() == 2) {
                return countryCode;
            }
        }

        // A language-only locale has an empty country, which fails the length check and falls
        // through to the default.
        String localCountryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        if (localCountryCode != null && localCountryCode.length() == 2) {
            return localCountryCode;
        }

        return StringDecoder.decode("", "");
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * StringUtils.normalize is skipped when clean leaves an empty string. Any exception returns an
     * empty string rather than null.
     */
    public static String getDeviceName(Context context) {
        try {
            String marketName = Settings.Global.getString(context.getContentResolver(), StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(marketName)) {
                marketName = Build.DEVICE;
            }
            if (!TextUtils.isEmpty(marketName)) {
                marketName = StringUtils.clean(marketName);
                if (!TextUtils.isEmpty(marketName)) {
                    marketName = StringUtils.normalize(marketName);
                }
            }
            return marketName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Returns the cached id; otherwise starts an asynchronous lookup and returns the initial value.
    public static String getAdvertisingId(Context context) {
        String advertisingId = DeviceIdPrefs.getAdvertisingId(context);
        if (!TextUtils.isEmpty(advertisingId)) {
            return advertisingId;
        }
        // The one-element array lets the background task write its result. The value returned here
        // is read right after scheduling, without waiting for the task, so a fetched id reaches
        // callers through DeviceIdPrefs on a later call.
        final String[] result = {StringDecoder.decode("", "")};
        Schedulers.io().scheduleDirect(() -> fetchAdvertisingId(context, result));
        return result[0];
    }

    public static String getDeviceUniqueId(Context context) {
        String deviceId = DeviceIdPrefs.getUniqueId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = getAdvertisingId(context);

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getOaid(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getDeviceId(context);
            }
        }
        // Only a non-empty id is lowercased and stored, so an empty result is recomputed on every
        // call.
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = deviceId.toLowerCase();
            DeviceIdPrefs.saveUniqueId(context, deviceId);
        }

        return deviceId;
    }

    public static String getDeviceId(Context context) {
        String deviceId = DeviceIdPrefs.getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // Each non-empty part except the hardware id is followed by a StringDecoder separator. For
        // example, with only Android id "abc" and serial "s1", the text is "abc", separator, "s1",
        // separator, then the hardware id.
        StringBuilder builder = new StringBuilder();
        String imei = getImei(context);
        String androidId = getAndroidId(context);
        String serial = getSerial();
        String hardWare = getHardwareId();
        // Removes every occurrence of the StringDecoder string from the UUID text before it is
        // joined.
        hardWare = hardWare.replace(StringDecoder.decode("", ""), "");

        if (imei != null && imei.length() > 0) {
            builder.append(imei).append(StringDecoder.decode("", ""));
        }
        if (androidId != null && androidId.length() > 0) {
            builder.append(androidId).append(StringDecoder.decode("", ""));
        }
        if (serial != null && serial.length() > 0) {
            builder.append(serial).append(StringDecoder.decode("", ""));
        }
        if (hardWare != null && hardWare.length() > 0) {
            builder.append(hardWare);
        }
        deviceId = builder.toString();
        // If the digest fails, md5 returns an empty array and toHexString gives an empty string,
        // so the raw joined text is kept as the id.
        if (builder.length() > 0) {
            try {
                byte[] md5 = md5(builder.toString());
                String md5Code = toHexString(md5);
                if (md5Code != null && md5Code.length() > 0) {
                    deviceId = md5Code;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A random UUID is used only when every source was empty. The id is saved unconditionally,
        // so later calls return this same value.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace(StringDecoder.decode("", ""), "");
        }
        DeviceIdPrefs.saveDeviceId(context, deviceId);
        return deviceId;
    }

    /**
     * Runs on an io scheduler thread because getAdvertisingIdInfo blocks. Every failure is logged
     * and leaves adInfo null, which gives an empty id.
     */
    private static void fetchAdvertisingId(Context context, final String[] result) {
        AdvertisingIdClient.Info adInfo = null;
        String gaid = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            LogUtils.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } catch (GooglePlayServicesNotAvailableException e) {
            LogUtils.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.toString());
        }

        String id = adInfo != null ? adInfo.getId() : "";
        // gaid is set when the id is empty or differs from the StringDecoder value. A matching
        // value is treated as no id, and gaid stays null.
        if (TextUtils.isEmpty(id) || !StringDecoder.decode("", "").equals(id)) {
            gaid = id;
        }
        // Only a non-empty id is cached, but result[0] is written even when it is null.
        if (!TextUtils.isEmpty(gaid)) {
            DeviceIdPrefs.saveAdvertisingId(context, gaid);
        }
        result[0] = gaid;
    }
}
