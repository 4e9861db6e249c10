/*
 * Shows short toasts on the UI thread and drops an identical message repeated within one second.
 * The static lastToastTime and lastMessage are shared by all callers. isRecentToast both tests and
 * updates the timestamp. The message is recorded only after its toast is shown, which happens
 * inside the posted Runnable when the call comes from a background thread.
 */
package com.luck.picture.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.thread.PictureThreadUtils;

/**
 * @describe：防止重复弹窗
 */
public class ToastUtils {
    /**
     * This holds the time of the last isRecentToast call that was not a repeat. It starts at zero,
     * so the first call is never recent.
     */
    private static long lastToastTime;
    private static String lastMessage;
    private static final long DELAY_MS = 1000L; // 在1000毫秒内认为是短时间内的重复调用


    /**
     * The posted Runnable calls this to record the message after its toast is shown.
     */
    static String setLastMessage(String message) {
        lastMessage = message;
        return lastMessage;
    }

    /**
     * 判断是否是短时间内的重复Toast
     */
    public static boolean isRecentToast() {
        long currentTime = System.currentTimeMillis();
        // A call 1500 ms after the stored time resets the stored time. A call 400 ms after it
        // leaves the time unchanged, so calls spaced under a second apart stay recent relative to
        // the first one.
        if (currentTime - lastToastTime < DELAY_MS) {
            //短时间内的重复调用
            return true;
        }
        lastToastTime = currentTime;
        return false;
    }

    /**
     * 弹窗提示优化，防止重复弹窗
     */
    public static void showToast(Context context, String message) {
        // isRecentToast runs first and may reset lastToastTime even when the message differs. The
        // toast is skipped only when the call is recent and the text equals the last shown one.
        if (isRecentToast() && TextUtils.equals(message, lastMessage)) {
            //短时间内的相同toast重复调用，不调用
            return;
        }
        // 优先使用全局持有的Context
        Context dialogContext = PictureAppMaster.getInstance().getAppContext();
        if (dialogContext == null) {
            // 获取应用程序的Context
            dialogContext = context.getApplicationContext();
        }
        // 判断是否在主线程
        if (PictureThreadUtils.isInUiThread()) {
            Toast.makeText(dialogContext, message, Toast.LENGTH_SHORT).show();
            lastMessage = message;
        } else {
            PictureThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The context is resolved again when the Runnable runs, using the captured
                    // caller context as the fallback.
                    Context dialogContext = PictureAppMaster.getInstance().getAppContext();
                    if (dialogContext == null) {
                        // 获取应用程序的Context
                        dialogContext = context.getApplicationContext();
                    }
                    Toast.makeText(dialogContext, message, Toast.LENGTH_SHORT).show();
                    setLastMessage(message);
                }
            });

        }
    }
}
