/*
 * Reacts to Play Core install-state updates on behalf of AppUpdateHelper. A finished download
 * triggers completeUpdate. A canceled, failed or installed status logs that status, unregisters
 * this listener and resets the helper.
 */
package com.vellaria.ad.util;

import androidx.annotation.NonNull;

import com.ai.photoart.effects.StringDecoder;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.vellaria.ad.manager.AdRevenueTracker;

/**
 * 升级状态更新监听器
 *
 */
class InstallStateListener implements InstallStateUpdatedListener {
    /**
     * The helper's package-private updateManager field is read through this reference, so both
     * classes must stay in one package.
     */
    final AppUpdateHelper appUpdateHelper;

    InstallStateListener(AppUpdateHelper appUpdateHelper) {
        this.appUpdateHelper = appUpdateHelper;
    }

    @Override
    public void onStateUpdate(@NonNull InstallState state) {
        int status = state.installStatus();
        if (status == InstallStatus.DOWNLOADED) {
            // 下载完成，重启升级
            appUpdateHelper.updateManager.completeUpdate();
        }
        if (status == InstallStatus.CANCELED || status == InstallStatus.FAILED || status == InstallStatus.INSTALLED) {
            // 升级完成，取消监听，reset所有引用，用于垃圾回收，释放内存
            AdRevenueTracker.logEventWithParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), status + "");
            // Unregistering comes before reset, because reset nulls the updateManager this call
            // uses.
            appUpdateHelper.updateManager.unregisterListener(this);
            appUpdateHelper.reset();
        }
    }
}
