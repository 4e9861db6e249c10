/*
 * Supplies one transformer under three names that subscribes the upstream on the io scheduler and
 * delivers its items on the Android main thread; apply it with compose.
 */
package com.quametix.common.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Subscribes on the io scheduler and observes on the main thread.
 */
public final class RxSchedulers {
    private RxSchedulers() {
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return applySchedulers();
    }
}
