/*
 * Switches the camera flashlight through CameraManager.setTorchMode and records the expected state
 * in the static torchOn flag, which isTorchOn reports without querying hardware. Each public
 * method first checks the package manager for a flash feature and returns early without one.
 * Exceptions are caught and printed. The CameraManager is fetched once and then reused by all
 * calls.
 */
package com.ai.photoart.fx.common.utils;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;

import com.ai.photoart.effects.StringDecoder;

public class TorchUtils {
    private static Camera camera;
    private static CameraManager cameraManager;
    private static boolean torchOn;
    private static boolean torchPending;

    /**
     * Fetched through the application context, so the cached manager does not hold on to the
     * caller's context.
     */
    private static CameraManager getCameraManager(Context context) {
        if (cameraManager == null) {
            cameraManager = (CameraManager) context.getApplicationContext().getSystemService(StringDecoder.decode("", ""));
        }
        return cameraManager;
    }

    public static boolean isTorchOn(final Context context) {
        boolean value = false;
        try {
            if (!hasFlash(context)) {
                return false;
            }

            // Reflects only this class's last completed on or off call; a torch state changed by
            // anything else is not seen.
            value = torchOn;

        } catch (Exception e) {
            camera = null;
            e.printStackTrace();
        }
        return value;
    }

    private static boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(StringDecoder.decode("", ""));
    }

    public static boolean turnOnTorch(Context context) {
        boolean value = false;
        try {
            //check torch is available
            if (!hasFlash(context)) {
                return false;
            }

            CameraManager cameraManager = getCameraManager(context);
            cameraManager.setTorchMode(StringDecoder.decode("", ""), true);
            // Set only after setTorchMode returns. If it throws, torchOn keeps its previous value
            // and the method returns false.
            torchOn = true;

            value = true;

        } catch (Exception e) {
            camera = null;
            e.printStackTrace();
        }
        return value;
    }

    public static boolean turnOffTorch(Context context) {
        boolean value = false;
        try {
            //check torch is available
            if (!hasFlash(context)) {
                return false;
            }

            CameraManager cameraManager = getCameraManager(context);
            cameraManager.setTorchMode(StringDecoder.decode("", ""), false);
            // As in turnOnTorch, the flag changes only when setTorchMode does not throw.
            torchOn = false;

            value = true;

        } catch (Exception e) {
            camera = null;
            e.printStackTrace();
        }
        return value;
    }

    public static void releaseTorch(Context context) {
        // Unlike turnOffTorch, this clears torchPending first, even when there is no flash, and
        // returns nothing.
        torchPending = false;
        try {
            //check torch is available
            if (!hasFlash(context)) {
                return;
            }

            CameraManager cameraManager = getCameraManager(context);
            cameraManager.setTorchMode(StringDecoder.decode("", ""), false);
            torchOn = false;

        } catch (Exception e) {
            camera = null;
            e.printStackTrace();
        }
    }
}
