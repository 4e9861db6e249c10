package com.ai.photoart.effects;

/**
 * Build configuration constants.
 */
public final class AppBuildConfig {

    // App package name
    public static final String packageName = "com.ai.art" + ".face";

    // Store name
    public static final String storeName = "google";

    // Build type
    public static final String buildFlavor = "release";

    // Version code (integer)
    public static final int versionCode = 15;

    // Version name
    public static final String versionName = "1.1.5";

    public static final boolean loggingEnabled = true;

    public static final boolean testMode = false;

    public static final boolean debugEnabled = false;

    // Store app package name
    public static final String billingPackage = "com.android.vending";
}
