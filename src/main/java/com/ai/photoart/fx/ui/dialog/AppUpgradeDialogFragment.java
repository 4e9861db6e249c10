/*
 * Shows an app upgrade prompt whose is_force argument chooses between forced and optional wording
 * and buttons. In forced mode only the quit button shows, and it finishes the host activity. The
 * upgrade button opens the market but leaves the dialog open. In optional mode, the close button
 * and the upgrade button both dismiss the dialog. showUpgrade builds the argument bundle and
 * prints and swallows any exception from show().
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
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.DialogAppUpgradeBinding;
import com.ai.photoart.fx.ui.common.BaseDialogFragment;

public class AppUpgradeDialogFragment extends BaseDialogFragment {

    private DialogAppUpgradeBinding binding;

    private static final String ARG_FORCE = "is_force";

    private boolean isForce;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogAppUpgradeBinding.inflate(inflater, container, false);
        // requireArguments throws if the fragment was created without the bundle that showUpgrade
        // supplies.
        isForce = requireArguments().getBoolean(ARG_FORCE);
        binding.tvTitle.setText(isForce ? R.string.app_force_upgrade_dialog_title : R.string.app_upgrade_dialog_title);
        binding.tvDesc.setText(isForce ? R.string.app_force_upgrade_dialog_content : R.string.app_upgrade_dialog_content);
        binding.btnUpgrade.setOnClickListener(this::onConfirmClicked);
        binding.btnQuit.setVisibility(isForce ? View.VISIBLE : View.GONE);
        // Both listeners are attached in either mode. Visibility decides which button can actually
        // be tapped.
        binding.btnQuit.setOnClickListener(this::onForceExitClicked);
        binding.btnClose.setVisibility(isForce ? View.GONE : View.VISIBLE);
        binding.btnClose.setOnClickListener(this::onLaterClicked);
        return binding.getRoot();
    }

    private void onConfirmClicked(View view) {
        DeviceUtils.openMarket(getContext(), StringDecoder.decode("", ""));
        // In forced mode the dialog stays open after the market opens, so the only other way out
        // is quit.
        if (!isForce) {
            dismissAllowingStateLoss();
        }
    }

    private void onForceExitClicked(View view) {
        // Only the forced mode ends the activity; in either mode the dialog is then dismissed.
        if (isForce) {
            getActivity().finish();
        }
        dismissAllowingStateLoss();
    }

    private void onLaterClicked(View view) {
        dismissAllowingStateLoss();
    }

    public static void showUpgrade(FragmentManager manager, boolean isForce) {
        try {
            AppUpgradeDialogFragment fragment = new AppUpgradeDialogFragment();
            Bundle args = new Bundle();
            args.putBoolean(ARG_FORCE, isForce);
            fragment.setArguments(args);
            fragment.show(manager, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
