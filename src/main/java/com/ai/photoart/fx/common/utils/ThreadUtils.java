/*
 * Schedules Runnables on Android threads. Main-thread and background work go through RxJava
 * schedulers, and delayed posts go through a Handler. Idle callbacks first hop to the main thread
 * so they join the main looper's queue.
 */
package com.ai.photoart.fx.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ThreadUtils {
    public static void postDelayed(Runnable runnable, long delayMillis) {
        try {
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one; the exception is printed and the runnable never runs.
            new Handler().postDelayed(runnable, delayMillis);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void addIdleHandler(MessageQueue.IdleHandler idleHandler) {
        // Looper.myQueue returns the current thread's queue, which is why runWhenIdle calls this
        // from the main thread.
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    public static void runOnMainThread(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        Schedulers.io().scheduleDirect(runnable);
    }

    public static void runWhenIdle(final MessageQueue.IdleHandler idleHandler) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> addIdleHandler(idleHandler));
    }

    public static void runSafely(Runnable runnable) {
        if (null != runnable) {
            try {
                // Any Exception from the runnable is printed instead of propagating; Errors still
                // propagate.
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
