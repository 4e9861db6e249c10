/*
 * Sends images, videos and text to other apps through Android share intents, and copies text to
 * the clipboard. Media Uris are turned into file paths and then into FileProvider content Uris
 * under the one authority held in fileProviderAuthority. Each media intent picks its MIME type by
 * checking whether the Uri string contains a fixed marker. The per-app methods all go through
 * shareWithCallback, which checks that the target package is installed, then after a short delay
 * calls shareToPackage and reports the outcome through ShareCallback. shareFile and shareText open
 * the system chooser instead.
 */
package com.ai.photoart.fx.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.quametix.common.utils.ToastUtils;

import java.io.File;

public class ShareUtils {

    /**
     * String.valueOf turns a null text into the word "null", so null is copied as that text rather
     * than clearing the clipboard.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode("", ""));
        ClipData clip = ClipData.newPlainText(StringDecoder.decode("", ""), String.valueOf(text));
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Flags 0 asks only for basic package info; a missing package raises NameNotFoundException,
     * which is printed and mapped to false.
     */
    public static boolean isPackageInstalled(final Context context, String packagename) {
        if (packagename == null) return false;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Any exception while building or starting the intent is printed and turns into false.
     * Examples are a null uri reaching getPath(), a file outside the provider's paths, or no
     * matching activity in that package. True only means startActivity returned.
     */
    public static boolean shareToPackage(Activity activity, String packageName, String title, String caption, Uri uri) {
        try {
            Intent share = new Intent(StringDecoder.decode("", ""));
            boolean isVideo = uri != null && uri.toString().contains(StringDecoder.decode("", ""));
            if (isVideo) {
                share.setType(StringDecoder.decode("", ""));
            } else {
                share.setType(StringDecoder.decode("", ""));
            }
            // The Uri's path is treated as a local file path, so the Uri must point at a file in a
            // folder the FileProvider exposes; getUriForFile throws otherwise.
            Uri uriForShare = FileProvider.getUriForFile(activity, fileProviderAuthority, new File(uri.getPath()));
            share.putExtra(StringDecoder.decode("", ""), uriForShare);
            share.putExtra(StringDecoder.decode("", ""), title);
            share.putExtra(StringDecoder.decode("", ""), caption);
            // setPackage limits resolution to the one target app, so no chooser appears.
            share.setPackage(packageName);
            activity.startActivity(share);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The callback gets (false, false) when the package is missing, (true, false) when
     * shareToPackage fails, and (true, true) when it succeeds. The Handler is bound to the calling
     * thread's Looper, so that thread must have one.
     */
    protected static void shareWithCallback(final Activity activity, final Uri imageUri, final String packageName, final String title, final String caption, final String failedTip, final String notInstalledTip, final ShareCallback callback) {
        if (!isPackageInstalled(activity, packageName)) {
            ToastUtils.show(activity, notInstalledTip, Toast.LENGTH_SHORT);
            if (null != callback) {
                callback.onResult(false, false);
            }
            return;
        }
        // The share runs 200 ms later, so on the installed path the callback never fires before
        // this method returns. The Runnable holds the activity until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!shareToPackage(activity, packageName, title, caption, imageUri)) {
                    ToastUtils.show(activity, failedTip, Toast.LENGTH_SHORT);
                    if (null != callback) {
                        callback.onResult(true, false);
                    }
                    return;
                }
                if (null != callback) {
                    callback.onResult(true, true);
                }
            }
        }, 200);
    }

    /**
     * Opens the system chooser for the item. Unlike shareToPackage, this method catches no
     * exceptions and takes no callback.
     */
    public static void shareFile(Context context, Uri uri) {
        Intent intent = new Intent(StringDecoder.decode("", ""));
        // 设置分享列表的标题，并且每次都显示分享列表
        intent.putExtra(StringDecoder.decode("", ""), R.string.action_share);
        final int SDK_INT = Build.VERSION.SDK_INT;
        Uri uriForShare = FileProvider.getUriForFile(context, fileProviderAuthority, new File(uri.getPath()));
        intent.putExtra(StringDecoder.decode("", ""), uriForShare);//传输图片或者文件

        boolean isVideo = uri != null && uri.toString().contains(StringDecoder.decode("", ""));
        if (isVideo) {
            intent.setType(StringDecoder.decode("", ""));
        } else {
            intent.setType(StringDecoder.decode("", ""));
        }

        // On API 29 and above the intent also carries the content Uri as its data, with read
        // permission granted, so the receiving app can open it. setDataAndType replaces the type
        // set just above with the matching one.
        if (SDK_INT > 28) {
            if (isVideo) {
                intent.setDataAndType(uriForShare, StringDecoder.decode("", ""));
            } else {
                intent.setDataAndType(uriForShare, StringDecoder.decode("", ""));
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        if (null != context) {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.action_share)));
        }
    }

    /**
     * The title computed here only serves as the default caption. The package, title and toast
     * texts passed on are fixed decoded strings.
     */
    public static void shareToApp(final Activity activity, final Uri imageUri, String caption, final ShareCallback callback) {
        String title = activity.getString(R.string.action_share);
        if (null == caption) caption = title;
        shareWithCallback(activity, imageUri, StringDecoder.decode("", ""), StringDecoder.decode("", ""), caption, StringDecoder.decode("", ""), StringDecoder.decode("", ""), callback);
    }

    /**
     * Same as shareToApp but returns quietly on a null Uri, so the callback is not called in that
     * case.
     */
    public static void shareToAppIfUri(final Activity activity, final Uri imageUri, String caption, final ShareCallback callback) {
        String title = activity.getString(R.string.action_share);
        if (null == caption) caption = title;
        if (imageUri == null) return;
        shareWithCallback(activity, imageUri, StringDecoder.decode("", ""), StringDecoder.decode("", ""), caption, StringDecoder.decode("", ""), StringDecoder.decode("", ""), callback);
    }

    /**
     * These wrappers differ from one another only in the fixed strings they pass to
     * shareWithCallback and, for the IfUri ones, the early null return.
     */
    public static void shareToAppAlt(final Activity activity, final Uri imageUri, String caption, final ShareCallback callback) {
        String title = activity.getString(R.string.action_share);
        if (null == caption) caption = title;
        shareWithCallback(activity, imageUri, StringDecoder.decode("", ""), StringDecoder.decode("", ""), caption, StringDecoder.decode("", ""), StringDecoder.decode("", ""), callback);
    }

    public static void shareToAppAltIfUri(final Activity activity, final Uri imageUri, String caption, final ShareCallback callback) {
        String title = activity.getString(R.string.action_share);
        if (null == caption) caption = title;
        if (imageUri == null) return;
        shareWithCallback(activity, imageUri, StringDecoder.decode("", ""), StringDecoder.decode("", ""), caption, StringDecoder.decode("", ""), StringDecoder.decode("", ""), callback);
    }

    public static void shareToAppOther(final Activity activity, final Uri imageUri, String caption, final ShareCallback callback) {
        String title = activity.getString(R.string.action_share);
        if (null == caption) caption = title;
        shareWithCallback(activity, imageUri, StringDecoder.decode("", ""), StringDecoder.decode("", ""), caption, StringDecoder.decode("", ""), StringDecoder.decode("", ""), callback);
    }

    public static void shareToAppOtherAlt(final Activity activity, final Uri imageUri, String caption, final ShareCallback callback) {
        String title = activity.getString(R.string.action_share);
        if (null == caption) caption = title;
        shareWithCallback(activity, imageUri, StringDecoder.decode("", ""), StringDecoder.decode("", ""), caption, StringDecoder.decode("", ""), StringDecoder.decode("", ""), callback);
    }

    /**
     * Shares plain text through the system chooser, with the message carried as an intent extra.
     */
    public static void shareText(Context context, String message) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""), R.string.action_share);
        intent.putExtra(StringDecoder.decode("", ""), message);
        intent.setType(StringDecoder.decode("", ""));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.action_share)));
    }

    /**
     * Used by shareToPackage and shareFile when asking FileProvider for content Uris. It must
     * match a FileProvider registered for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static final String fileProviderAuthority = StringDecoder.decode("", "");

    /**
     * canShare is true once the target package is found installed; success is true only when the
     * intent was started without an exception.
     */
    public interface ShareCallback {
        void onResult(boolean canShare, boolean success);
    }
}
