/*
 * Static helpers for display-unit conversion, screen size, connection-type names, presence of one
 * decoded package, connectivity and screen state. Failures in the system-service checks are caught
 * and mapped to fixed results rather than thrown.
 */
package com.vellaria.ad.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.ai.photoart.effects.StringDecoder;

public class SystemUtils {

    public static float dpToPx(Resources resources, float dp) {
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adds 0.5 after scaling but keeps the float, so 10 dp at density 2.0 returns 20.5. A
        // caller casting to int gets round-half-up for positive values.
        return dp * metrics.density + 0.5f;
    }

    public static float pxToDp(Resources resources, float px) {
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Applies the same half-unit offset, so 30 px at density 2.0 returns 15.5.
        return px / metrics.density + 0.5f;
    }

    public static float spToPx(Resources resources, float sp) {
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Uses scaledDensity, which includes the user's font scale, and adds no rounding offset.
        return sp * metrics.scaledDensity;
    }

    public static String getNetworkTypeName(int type) {
        switch (type) {
            case 0:
                return StringDecoder.decode("", "");
            case 1:
                return StringDecoder.decode("", "");
            case 2:
                return StringDecoder.decode("", "");
            case 3:
                return StringDecoder.decode("", "");
            default:
                // Types outside 0 to 3 come back as their decimal digits, so 7 becomes "7".
                return type + "";
        }
    }

    public static float getScreenHeight(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static float getScreenWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static boolean isPackageInstalled(Context context) {
        try {
            // A lookup that succeeds means installed, and NameNotFoundException means not
            // installed.
            context.getPackageManager().getApplicationInfo(
                    StringDecoder.decode("", ""), 8192);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            // A null context reports the network as available, while any failure in the lookup
            // reports it as unavailable.
            return true;
        }
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(StringDecoder.decode("", ""));
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A connection that is still connecting counts as available, as does one that is
            // connected.
            return info != null && info.isConnectedOrConnecting();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    public static boolean isScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode("", ""));
            return powerManager.isInteractive();
        } catch (Exception e) {
            e.printStackTrace();
            // If the power service lookup or call fails, the screen is assumed to be on.
            return true;
        }
    }

}
