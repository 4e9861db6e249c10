/*
 * Dialog that lets the user remove the watermark by watching a video, open a subscription screen,
 * or close. show fixes the title, stores the listener, shows the dialog and returns the instance
 * whether or not showing succeeded. Only the watch-video button calls the listener, and it then
 * dismisses. The subscribe button opens billing and leaves the dialog open. Close dismisses
 * without any callback.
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
import com.ai.photoart.fx.billing.BillingManager;
import com.ai.photoart.fx.databinding.DialogUnlockAdBinding;
import com.ai.photoart.fx.ui.common.BaseDialogFragment;

public class UnlockAdDialogFragment extends BaseDialogFragment {

    private OnUnlockConfirmedListener callback;
    private int titleResId;
    private DialogUnlockAdBinding binding;


    public static UnlockAdDialogFragment show(FragmentManager fragmentManager, OnUnlockConfirmedListener callback) {
        UnlockAdDialogFragment dialog = new UnlockAdDialogFragment();
        // The title is always remove_watermark_by from this entry point. onCreateView keeps the
        // layout's own text only when titleResId is 0.
        dialog.titleResId = R.string.remove_watermark_by;
        dialog.callback = callback;
        try {
            dialog.show(fragmentManager, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The instance is returned even when show threw, so callers may hold a dialog that never
        // appeared.
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogUnlockAdBinding.inflate(inflater, container, false);

        if (titleResId != 0) {
            binding.tvTitle.setText(titleResId);
        }

        binding.btnWatchVideo.setOnClickListener(this::onConfirmClick);
        binding.btnClose.setOnClickListener(this::onCloseClick);
        binding.btnSubs.setOnClickListener(this::onPurchaseClick);

        return binding.getRoot();
    }

    private void onConfirmClick(View view) {
        if (callback != null) {
            callback.onConfirmed();
        }
        dismissAllowingStateLoss();
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * The dialog is not dismissed here, so it is still showing when the user comes back from the
     * billing screen.
     */
    private void onPurchaseClick(View view) {
        BillingManager.getInstance().openBillingActivity(getContext(), StringDecoder.decode("", ""));
    }

    public interface OnUnlockConfirmedListener {
        void onConfirmed();
    }
}
