/*
 * Returns one of several decoded key strings through getKeyA to getKeyK, each a static read that
 * holds no state beyond its decoded constants. Every getter first checks
 * FeaturePrefs.isFeatureLocked, and only then do the preferences matter. The first-run flag
 * selects the active key, or an empty string for G and I. For C to G and K, a notify, sound or
 * vibrate flag that is off yields an empty string. Because isFeatureLocked returns false, each
 * getter as written falls through to its default key.
 */
package com.ai.photoart.effects;

import android.content.Context;

/**
 * Picks one of several decoded keys depending on the feature switch and preferences (keys A-K).
 */
public class RemoteKeyProvider {

    // Key A
    private static final String unusedKeyO = null;
    private static final String unusedKeyV = null;

    /**
     * The constants in each key section are decoded once at class initialization, so the getters
     * only check preferences and return a field.
     */
    private static final String defaultKeyA = StringDecoder.decode(
            "","");

    private static final String activeKeyA = StringDecoder.decode(
            "","");

    private static final String activeKeyF = StringDecoder.decode(
            "","");

    /**
     * Returns the active key only when the feature is locked and this is the first run. A, B, H
     * and J all use this same two-level check with their own constants.
     */
    public static String getKeyA(Context context) {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isFirstRun(context)) {
                return activeKeyA;
            }
        }
        return defaultKeyA;
    }

    // Key B
    private static final String unusedKeyR = StringDecoder.decode(
            "","");

    private static final String defaultKeyB = StringDecoder.decode(
            "","");

    private static final String activeKeyB = StringDecoder.decode(
            "","");

    public static String getKeyB(Context context) {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isFirstRun(context)) {
                return activeKeyB;
            }
        }
        return defaultKeyB;
    }

    // Key C
    private static final String defaultKeyC = StringDecoder.decode(
            "","");

    private static final String activeKeyC = StringDecoder.decode(
            "","");

    /**
     * There are three outcomes when locked. Notify off gives an empty string whatever first-run
     * says. Notify on with first run gives activeKeyC. Notify on after the first run drops out of
     * the if to defaultKeyC; for example, notify true and first-run false returns defaultKeyC.
     */
    public static String getKeyC(Context context) {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isNotify(context)) {
                if (FeaturePrefs.isFirstRun(context)) {
                    return activeKeyC;
                }
            } else {
                return "";
            }
        }
        return defaultKeyC;
    }

    // Key D
    private static final String defaultKeyD = StringDecoder.decode(
            "","");

    private static final String activeKeyD = StringDecoder.decode(
            "","");

    /**
     * Same shape as getKeyC, but the sound flag controls the empty-string case.
     */
    public static String getKeyD(Context context) {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isSound(context)) {
                if (FeaturePrefs.isFirstRun(context)) {
                    return activeKeyD;
                }
            } else {
                return "";
            }
        }
        return defaultKeyD;
    }

    // Key E
    private static final String defaultKeyE = StringDecoder.decode(
            "","");

    private static final String activeKeyE = StringDecoder.decode(
            "","");

    /**
     * Same shape as getKeyC, controlled by the vibrate flag.
     */
    public static String getKeyE(Context context) {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isVibrate(context)) {
                if (FeaturePrefs.isFirstRun(context)) {
                    return activeKeyE;
                }
            } else {
                return "";
            }
        }
        return defaultKeyE;
    }

    // Key F
    private static final String defaultKeyF = StringDecoder.decode(
            "","");

    /**
     * Same notify-controlled shape as getKeyC; on first run it returns activeKeyF, which is
     * declared among the Key A constants.
     */
    public static String getKeyF(Context context) {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isNotify(context)) {
                if (FeaturePrefs.isFirstRun(context)) {
                    return activeKeyF;
                }
            } else {
                return "";
            }
        }
        return defaultKeyF;
    }

    // Key G
    private static final String defaultKeyG = StringDecoder.decode(
            "","");

    /**
     * When locked, sound on with first run returns an empty string, the same result as sound off.
     * Only sound on without first run reaches defaultKeyG.
     */
    public static String getKeyG(Context context) {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isSound(context)) {
                if (FeaturePrefs.isFirstRun(context)) {
                    return "";
                }
            } else {
                return "";
            }
        }
        return defaultKeyG;
    }

    // Key H
    private static final String defaultKeyH = StringDecoder.decode(
            "","");

    private static final String activeKeyH = StringDecoder.decode(
            "","");

    public static String getKeyH(Context context) {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isFirstRun(context)) {
                return activeKeyH;
            }
        }
        return defaultKeyH;
    }

    // Key I
    private static final String defaultKeyI = StringDecoder.decode(
            "","");

    /**
     * When locked, the first run yields an empty string instead of an active key; every other case
     * returns defaultKeyI.
     */
    public static String getKeyI(Context context) {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isFirstRun(context)) {
                return "";
            }
        }
        return defaultKeyI;
    }

    // Key J
    private static final String defaultKeyJ = StringDecoder.decode(
            "","");

    private static final String activeKeyJ = StringDecoder.decode(
            "","");

    public static String getKeyJ(Context context) {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isFirstRun(context)) {
                return activeKeyJ;
            }
        }
        return defaultKeyJ;
    }

    // Key K
    private static final String defaultKeyK = StringDecoder.decode(
            "","");

    /**
     * Same vibrate-controlled shape as getKeyE.
     */
    public static String getKeyK(Context context) {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isVibrate(context)) {
                if (FeaturePrefs.isFirstRun(context)) {
                    return activeKeyE;
                }
            } else {
                return "";
            }
        }
        return defaultKeyK;
    }
}
