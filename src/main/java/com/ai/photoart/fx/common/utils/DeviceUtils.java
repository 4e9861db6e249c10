/*
 * Groups stateless device and app helpers. These cover conversions between dp, sp and pixels using
 * the display metrics, package and version lookups through PackageManager, and soft keyboard
 * control. Others launch intents that open a store page, a URL, a document picker or the app's
 * details screen. The only stored state is two constant strings used to build the service query in
 * isServiceAvailable. Most helpers catch exceptions and return a fallback value rather than
 * letting the exception reach the caller.
 */
package com.ai.photoart.fx.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.RequiresApi;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {

    /**
     * Action and target package of the intent whose matching services isServiceAvailable looks up.
     */
    private static final String serviceAction = StringDecoder.decode("", "");
    private static final String servicePackage = StringDecoder.decode("", "");

    /**
     * Uses the application context from App, so no caller context is needed; any failure, such as
     * a missing vibrator service, is printed and swallowed, and the vibration lasts 20 ms.
     */
    public static void vibrateShort() {
        try {
            Vibrator vibrator = (Vibrator) App.context().getSystemService(StringDecoder.decode("", ""));
            vibrator.vibrate(20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest integer: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int dpToPx(Context c, float dp) {
        float scale = c.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Intent createOpenDocumentIntent() {
        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns the default locale's language code, except that for one language the country picks
     * one of three replacement codes; countries other than those three fall through to the plain
     * language code.
     */
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if(StringDecoder.decode("", "").equalsIgnoreCase(language)) {
            String country = locale.getCountry();
            if(StringDecoder.decode("", "").equalsIgnoreCase(country)) {
                return StringDecoder.decode("", "");
            } else if(StringDecoder.decode("", "").equalsIgnoreCase(country)) {
                return StringDecoder.decode("", "");
            } else if(StringDecoder.decode("", "").equalsIgnoreCase(country)) {
                return StringDecoder.decode("", "");
            }
        }
        return language;
    }

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(StringDecoder.decode("", ""));
    }

    public static float getDensity(Context c) {
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return metrics.density;
    }

    public static String getVersionName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        }catch (Exception e) {
            e.printStackTrace();
            return StringDecoder.decode("", "");
        }
    }

    /**
     * On failure this returns Integer.MAX_VALUE rather than 0, so any check of the form
     * versionCode >= n passes when the lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }catch (Exception e) {
            e.printStackTrace();
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Unlike getVersionName, only NameNotFoundException is caught, and the fallback is the literal
     * empty string.
     */
    public static String getVersionNameOrEmpty(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns quietly on a null context or view; hiding goes through the view's window token.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        getInputMethodManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when at least one service matches the action within servicePackage; a null or empty
     * result list counts as unavailable.
     */
    public static boolean isServiceAvailable(Context context) {
        Intent serviceIntent = new Intent(serviceAction);
        serviceIntent.setPackage(servicePackage);
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    /**
     * Opening the asset is the existence test: any IOException from open means the asset is
     * treated as absent.
     */
    public static boolean isAssetExists(Context context, String fileName) {
        AssetManager assets = context.getResources().getAssets();
        boolean bAssetOk = false;
        try {
            assets.open(fileName);
            bAssetOk = true;
        } catch (IOException e) {
        }
        return bAssetOk;
    }

    /**
     * A NameNotFoundException leaves info null, so the method returns false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    /**
     * If the power service cannot be obtained or queried, the screen is assumed to be on.
     */
    public static boolean isScreenOn(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(StringDecoder.decode("", ""));
            return pm.isScreenOn();
        } catch (Exception ex) {
            return true;
        }
    }

    public static boolean isApiLevelAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * The argument is parsed directly as the intent's data URI, so callers must pass a full URI,
     * not a bare package id. True is returned even when the launch fails, because
     * startActivitySafely swallows that exception; false arises only from errors while building
     * the intent.
     */
    public static boolean openMarketPackage(Context context, String packageName) {
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setPackage(StringDecoder.decode("", ""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(packageName));
            startActivitySafely(context, intent);
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * Here startActivity is called directly, so a failed launch, such as no app able to handle the
     * URL, is caught and returns false.
     */
    public static boolean openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * Same rounding as dpToPx but dividing by density: 100 px at density 3 gives 33.33 + 0.5,
     * which becomes 33.
     */
    public static int pxToDp(Context context, float pixel) {
        return (int)((pixel / context.getResources().getDisplayMetrics().density) + 0.5F);
    }

    /**
     * scaledDensity includes the user's font scale, so the result changes with the system text
     * size setting.
     */
    public static int pxToSp(Context context, float pixel) {
        return (int)((pixel / context.getResources().getDisplayMetrics().scaledDensity) + 0.5F);
    }

    /**
     * As in openMarketPackage, pkgName must already be a URI; unlike it, a failed launch here
     * returns false. The flags start the target as a separate document task that keeps no history
     * entry.
     */
    public static boolean openMarket(Context context, String pkgName) {
        try {
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(pkgName);
            Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(pkgName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.setPackage(StringDecoder.decode("", ""));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Converts the pixel height back through pxToDp, so the same round-to-nearest applies.
     */
    public static int getScreenHeightDp(Context context) {
        int pixel = context.getResources().getDisplayMetrics().heightPixels;
        return pxToDp(context, pixel);
    }

    /**
     * A null context gives 0 here, whereas getScreenHeight would throw on null.
     */
    public static int getScreenWidth(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : 0;
    }

    /**
     * The view is made focusable in touch mode and given focus first, because showSoftInput acts
     * on the view that has focus.
     */
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        getInputMethodManager(context).showSoftInput(view, 0);
    }

    public static int spToPx(Context context, float sp) {
        return (int)((sp * context.getResources().getDisplayMetrics().scaledDensity) + 0.5F);
    }

    /**
     * Any exception from the launch is printed and never rethrown, so callers cannot tell whether
     * the launch failed.
     */
    private static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The data URI is a decoded prefix followed by this app's package name. NEW_TASK allows
     * starting from a context that is not an activity, and NO_HISTORY with EXCLUDE_FROM_RECENTS
     * keeps the screen out of the back stack and the recents list.
     */
    public static void openAppDetails(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode("", ""));
            intent.addCategory(StringDecoder.decode("", ""));
            intent.setData(Uri.parse(StringDecoder.decode("", "")
                    + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
