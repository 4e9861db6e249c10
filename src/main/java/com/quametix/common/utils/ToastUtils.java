/*
 * Shows a toast through the application context, doing nothing when the context or message is null
 * or the message is empty.
 */
package com.quametix.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String message, int duration) {
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
