package com.ai.photoart.fx.ui.setting;

import androidx.lifecycle.ViewModel;

/**
 * View model of the settings screen; the screen reads its state from SettingsManager and UserManager.
 */
public class SettingViewModel extends ViewModel {
}
