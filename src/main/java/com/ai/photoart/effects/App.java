/*
 * Application subclass that keeps a static handle to itself, builds one shared video proxy cache
 * on demand and tracks the most recently created or resumed activity. onCreate must run before any
 * static accessor is used: it sets the instance, gives the analytics reporter its context and
 * registers this object for activity lifecycle callbacks.
 */
package com.ai.photoart.effects;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.danikula.videocache.HttpProxyCacheServer;

import java.lang.ref.WeakReference;

public class App extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate; context() and getProxyCache() dereference it and work only after that has
     * run.
     */
    private static App instance;
    private static HttpProxyCacheServer proxyCache;
    public static int launchCount;
    /**
     * A weak reference, so holding the current activity never keeps a finished activity in memory;
     * get() may return null.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static App getInstance() {
        return instance;
    }

    public static Context context() {
        return instance.getApplicationContext();
    }

    /**
     * Built on the first call from the application context and returned on every later call.
     */
    public static HttpProxyCacheServer getProxyCache() {
        if (proxyCache == null) {
            proxyCache = new HttpProxyCacheServer(instance);
        }
        return proxyCache;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsReporter.setContext(this);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the one still held, so a newer activity
        // recorded by create or resume is kept.
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }
}
