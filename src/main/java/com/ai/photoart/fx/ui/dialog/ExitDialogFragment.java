/*
 * Shows an exit confirmation with two buttons. For users without VIP and with zero or fewer
 * credits, it also shows an ad from a fixed layout in adContainer. Both buttons dismiss first and
 * then report to the optional callback: onCancel for stay and onExit for exit. onDestroyView
 * clears the ad views before the base teardown.
 */
package com.ai.photoart.fx.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.databinding.DialogExitBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseDialogFragment;
import com.ai.photoart.fx.users.UserManager;
import com.vellaria.ad.view.NativeView;

public class ExitDialogFragment extends BaseDialogFragment {


    private NativeView adView;
    private ExitDialogCallback callback;
    private DialogExitBinding binding;

    public ExitDialogFragment() {
    }

    /**
     * Dismisses before calling back, so the callback runs after dismissal has been requested;
     * onExitClicked keeps the same order.
     */
    private void onStayClicked(View view) {
        dismissAllowingStateLoss();
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void onExitClicked(View view) {
        dismissAllowingStateLoss();
        if (callback != null) {
            callback.onExit();
        }
    }

    /**
     * Exceptions from show are caught and printed; in that case no dialog appears and the callback
     * is never called.
     */
    public static void showExitDialog(FragmentManager fragmentManager, ExitDialogCallback callback) {
        try {
            ExitDialogFragment fragment = new ExitDialogFragment();
            fragment.callback = callback;
            fragment.show(fragmentManager, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogExitBinding.inflate(inflater, container, false);

        if (!SettingsManager.hasVip(getContext()) && UserManager.getInstance().getCreditNum() <= 0) {
            int layoutId = R.layout.ad_layout_dialog_exit;
            // attachToRoot true makes inflate return adContainer itself, so the loop keeps its
            // first NativeView child for cleanup.
            ViewGroup adViewContainer = (ViewGroup) inflater.inflate(layoutId, binding.adContainer, true);

            for (int i = 0; i < adViewContainer.getChildCount(); i++) {
                if (adViewContainer.getChildAt(i) instanceof NativeView) {
                    adView = (NativeView) adViewContainer.getChildAt(i);
                    break;
                }
            }
        }

        binding.btnCancel.setOnClickListener(this::onStayClicked);
        binding.btnExit.setOnClickListener(this::onExitClicked);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            binding.adContainer.removeAllViews();
        }
        if (adView != null) {
            adView.removeAllViews();
        }
        super.onDestroyView();
    }

    public interface ExitDialogCallback {
        void onExit();

        void onCancel();
    }
}
