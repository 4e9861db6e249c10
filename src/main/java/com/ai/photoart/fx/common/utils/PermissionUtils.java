/*
 * Wraps runtime permission checks and requests for activities and fragments.
 * requestPermissionsIfNeeded checks every permission through isPermissionGranted and, when any is
 * missing, asks the system for only those. The answer arrives later in the caller's
 * permission-result callback, where onPermissionResult either runs the supplied action or shows a
 * toast. Checks go through the application context.
 */
package com.ai.photoart.fx.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ai.photoart.effects.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    static String TAG = StringDecoder.decode("", "");

    /**
     * Request the given permissions.
     *
     * @param requestCode The request code to use.
     * @param permissions The permissions to request.
     * @return Returns true if the permissions have already been granted.
     */
    public static boolean requestPermissionsIfNeeded(final Activity activity,
                                                     final int requestCode,
                                                     final String... permissions) {
        // hasPermissions is true for an empty array, so a call with no permissions returns true
        // and sends no request.
        if (hasPermissions(activity, permissions)) {
            return true;
        } else if (getDeniedPermissions(activity, permissions).length > 0) { //只请求未授权的权限
            requestPermissions(activity, requestCode, getDeniedPermissions(activity, permissions));
        }
        return false;
    }

    /**
     * 获取所有未被授权的权限
     */
    private static String[] getDeniedPermissions(final Activity activity, final String... permissions) {
        // Keeps the input order and any duplicates.
        final List<String> list = new ArrayList<String>();
        for (final String permission : permissions) {
            if (!isPermissionGranted(permission, activity)) list.add(permission);
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Returns true as soon as any one permission needs a rationale; an empty array gives false.
     */
    public static boolean shouldShowRationale(final Activity activity, final String... permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermissions(final Activity activity,
                                         final String... permissions) {
        for (final String permission : permissions) {
            if (!isPermissionGranted(permission, activity)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPermissionGranted(final String permission, final Activity activity) {
        int permissionState = ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only grantedResults is inspected. An empty array counts as all granted and runs the action,
     * so runnable must be non-null whenever that can happen.
     */
    public static void onPermissionResult(Context context,
                                          String[] permissions,
                                          int[] grantedResults,
                                          Runnable runnable) {
        boolean allGranted = true;
        for (int grant : grantedResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            runnable.run();
        } else {
            Toast.makeText(context, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }
    }

    public static void requestPermissions(final Activity activity,
                                          final int requestCode,
                                          final String... permissions) {
        // The outcome is delivered to the activity's permission-result callback with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestFragmentPermissions(final Fragment fragment, int requestCode, final String... permissions) {
        // Requesting through the fragment delivers the result to the fragment's own callback
        // rather than to its activity's.
        fragment.requestPermissions(permissions, requestCode);
    }

    public static class PermissionConfig {
    }

}
