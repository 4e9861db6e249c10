/*
 * Drives a flexible in-app update through Play Core for one activity at a time. init registers a
 * result launcher, creates the update manager and requests update info asynchronously. The success
 * callback stores that info, attaches an InstallStateListener when an update is available or
 * already in progress, and then tries to start. startUpdateIfNeeded makes at most one attempt per
 * init and waits while paused, so onResume can start a flow that onPause deferred. reset releases
 * the launcher, activity, manager and info after cancellation, failure or when no update applies.
 */
package com.vellaria.ad.util;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.ai.photoart.effects.StringDecoder;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.vellaria.ad.manager.AdRevenueTracker;

public class AppUpdateHelper {
    private static AppUpdateHelper instance = null;
    private ActivityResultLauncher<IntentSenderRequest> updateLauncher;
    private AppCompatActivity activity;
    AppUpdateManager updateManager;
    private AppUpdateInfo updateInfo;
    private boolean paused;
    /**
     * Set before any branch in startUpdateIfNeeded runs, so each init gets a single attempt; only
     * init clears it.
     */
    private boolean flowStarted = false;

    AppUpdateHelper() {

    }

    public static AppUpdateHelper getInstance() {
        if (instance == null) {
            synchronized (AppUpdateHelper.class) {
                if (instance == null) {
                    instance = new AppUpdateHelper();
                }
            }
        }

        return instance;
    }

    /**
     * RESULT_OK only logs and keeps the references, leaving completion to the install listener.
     * Cancellation logs and resets, and any other code is logged with its value before reset.
     */
    private void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));
            reset();
        } else {
            AdRevenueTracker.logEventWithParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), result.getResultCode() + "");
            reset();
        }
    }

    private void onAppUpdateInfo(AppUpdateInfo result) {
        this.updateInfo = result;
        int updateAvailability = updateInfo.updateAvailability();
        // The listener registered here unregisters itself once the install reaches a terminal
        // status.
        if (updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                || updateAvailability == UpdateAvailability.UPDATE_AVAILABLE) {
            // 正在升级中或者有新版本，添加升级完成监听器，用于完成状态提示
            updateManager.registerListener(new InstallStateListener(AppUpdateHelper.this));
        }
        startUpdateIfNeeded();
    }

    /**
     * Package-private so InstallStateListener can call it; flowStarted and paused keep their
     * values.
     */
    final void reset() {
        if (updateLauncher != null) {
            updateLauncher.unregister();
            updateLauncher = null;
        }
        activity = null;
        updateManager = null;
        updateInfo = null;
    }

    private void startUpdateIfNeeded() {
        // An early call returns before flowStarted is set, so a later info callback or onResume
        // can still start the flow.
        if (flowStarted || paused || updateInfo == null) {
            return;
        }
        flowStarted = true;
        int updateAvailability = updateInfo.updateAvailability();
        if (updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // 已经下载完成，提示重启完成升级
            if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                updateManager.completeUpdate();
            }
            return;
        }

        if (updateAvailability == UpdateAvailability.UPDATE_AVAILABLE) {
            // 有新版本，请求升级
            if (!activity.isFinishing() && !activity.isDestroyed() && updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                if (updateLauncher != null) {
                    try {
                        // Returns whether the flow was launched; the user's answer arrives later
                        // in onActivityResult.
                        boolean succeed = updateManager.startUpdateFlowForResult(updateInfo, updateLauncher, AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build());
                        if (succeed) {
                            AdRevenueTracker.logEventToAll(StringDecoder.decode("", ""));
                        }
                    } catch (Exception e) {
                        updateLauncher.unregister();
                    }
                }
            }
        } else {
            // done
            reset();
        }
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, so call this from
     * onCreate. Each call replaces the stored activity and launcher.
     */
    public void init(AppCompatActivity activity) {
        this.flowStarted = false;
        this.activity = activity;
        updateLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                this::onActivityResult);
        updateManager = AppUpdateManagerFactory.create(activity);
        // Only success is handled, so if the request fails updateInfo stays null and no flow
        // starts.
        this.updateManager.getAppUpdateInfo()
                .addOnSuccessListener(this::onAppUpdateInfo);
    }

    public void onPause() {
        this.paused = true;
    }

    public void onResume() {
        this.paused = false;
        startUpdateIfNeeded();
    }
}
