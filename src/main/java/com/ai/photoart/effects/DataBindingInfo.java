package com.ai.photoart.effects;

import androidx.databinding.BindingBuildInfo;

/**
 * Data binding metadata for app module.
 */
@BindingBuildInfo
public class DataBindingInfo {
}
