/*
 * Chooses between two decoded keys: resolveKey returns altKey only when FeaturePrefs reports the
 * feature locked and the show-hint preference is set, otherwise defaultKey.
 */
package com.ai.photoart.effects;

/**
 * Alternate key resolver.
 */
public class AltKeyProvider {

    private static final String defaultKey = StringDecoder.decode(
            "","");

    private static final String altKey = StringDecoder.decode(
            "","");

    public static String resolveKey() {
        if (FeaturePrefs.isFeatureLocked()) {
            if (FeaturePrefs.isShowHint(App.context())) {
                return altKey;
            }
        }
        return defaultKey;
    }
}
