/*
 * Debug dialog that shows seven switches, each bound to one boolean in FeaturePrefs; note that
 * several switch view names don't match the preference they control. Each switch is given its
 * stored value before its listener is attached, so filling in the dialog doesn't write anything
 * back, and each toggle after that writes the new value at once. setupDialog makes the window
 * full-width with a transparent background and applies the DialogFragment style itself. The dialog
 * is not cancelable and closes only through its close button.
 */
package com.ai.photoart.effects;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ai.photoart.fx.databinding.DialogTestInspectorBinding;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class TestInspectorDialog extends DialogFragment {

    /**
     * Exceptions from show(), such as a state-loss IllegalStateException, are caught and printed,
     * so a failed show does nothing.
     */
    public static void showInspector(FragmentManager fragmentManager) {
        try {
            new TestInspectorDialog().show(fragmentManager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogTestInspectorBinding binding = DialogTestInspectorBinding.inflate(inflater, container, false);

        // Back presses and outside touches won't dismiss the dialog; only btnClose does.
        setCancelable(false);

        binding.btnClose.setOnClickListener(this::onCloseClicked);

        // Each switch's checked state is set before its listener is attached, so the initial value
        // isn't written straight back to FeaturePrefs.
        binding.switchTestConfig.setChecked(FeaturePrefs.isAutoSave(getContext()));
        binding.switchTestConfig.setOnCheckedChangeListener(this::onAutoSaveToggled);

        binding.switchTestApi.setChecked(FeaturePrefs.isShowHint(getContext()));
        binding.switchTestApi.setOnCheckedChangeListener(this::onShowHintToggled);

        binding.switchStepApi.setChecked(FeaturePrefs.isDebugMode(getContext()));
        binding.switchStepApi.setOnCheckedChangeListener(this::onDebugModeToggled);

        binding.switchTestAd.setChecked(FeaturePrefs.isFirstRun(getContext()));
        binding.switchTestAd.setOnCheckedChangeListener(this::onFirstRunToggled);

        binding.switchIntersAd.setChecked(FeaturePrefs.isNotify(getContext()));
        binding.switchIntersAd.setOnCheckedChangeListener(this::onNotifyToggled);

        binding.switchRewardAd.setChecked(FeaturePrefs.isSound(getContext()));
        binding.switchRewardAd.setOnCheckedChangeListener(this::onSoundToggled);

        binding.switchRewardIntersAd.setChecked(FeaturePrefs.isVibrate(getContext()));
        binding.switchRewardIntersAd.setOnCheckedChangeListener(this::onVibrateToggled);

        return binding.getRoot();
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        try {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.getDecorView().setPadding(0, 0, 0, 0);

                WindowManager.LayoutParams params = window.getAttributes();
                // Full screen width and content height; the decor padding is set to zero so the
                // layout reaches the window edges.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Window setup failures are also sent to Crashlytics; the style handling below still
            // runs.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // All three styles request a window with no title; STYLE_NO_INPUT also makes the window
        // neither focusable nor touchable. STYLE_NORMAL changes nothing.
        switch (style) {
            case STYLE_NO_TITLE:
            case STYLE_NO_FRAME:
            case STYLE_NO_INPUT:
                if (style == STYLE_NO_INPUT) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }

                if (dialog instanceof AppCompatDialog) {
                    ((AppCompatDialog) dialog).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                } else {
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }
                break;
        }
    }

    private void onCloseClicked(View v) {
        // Dismisses without a state-loss exception even if the host's state has already been
        // saved.
        dismissAllowingStateLoss();
    }

    private void onAutoSaveToggled(CompoundButton buttonView, boolean isChecked) {
        FeaturePrefs.setAutoSave(getContext(), isChecked);
    }

    private void onShowHintToggled(CompoundButton buttonView, boolean isChecked) {
        FeaturePrefs.setShowHint(getContext(), isChecked);
    }

    private void onDebugModeToggled(CompoundButton buttonView, boolean isChecked) {
        FeaturePrefs.setDebugMode(getContext(), isChecked);
    }

    private void onFirstRunToggled(CompoundButton buttonView, boolean isChecked) {
        FeaturePrefs.setFirstRun(getContext(), isChecked);
    }

    private void onNotifyToggled(CompoundButton buttonView, boolean isChecked) {
        FeaturePrefs.setNotify(getContext(), isChecked);
    }

    private void onSoundToggled(CompoundButton buttonView, boolean isChecked) {
        FeaturePrefs.setSound(getContext(), isChecked);
    }

    private void onVibrateToggled(CompoundButton buttonView, boolean isChecked) {
        FeaturePrefs.setVibrate(getContext(), isChecked);
    }
}
