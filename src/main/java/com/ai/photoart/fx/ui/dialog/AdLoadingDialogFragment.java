/*
 * Shows a loading dialog while an ad loads. A close button appears only when a cancel callback is
 * given, and tapping it calls that callback. showLoadingWithCallback assigns the callback right
 * after show(). show() only commits a transaction, so onCreateView runs later and sees the
 * callback. An exception from show() is printed, and the fragment is still returned.
 */
package com.ai.photoart.fx.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.databinding.DialogAdLoadingBinding;
import com.ai.photoart.fx.ui.common.BaseDialogFragment;

public class AdLoadingDialogFragment extends BaseDialogFragment {

    private DialogAdLoadingBinding binding;

    private CancelCallback cancelCallback;

    public interface CancelCallback {
        void onCancel();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogAdLoadingBinding.inflate(inflater, container, false);
        // The callback must already be set here. Otherwise the button is hidden and
        // onCancelClicked is never attached.
        if (cancelCallback != null) {
            binding.btnClose.setVisibility(View.VISIBLE);
            binding.btnClose.setOnClickListener(this::onCancelClicked);
        } else {
            binding.btnClose.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }

    private void onCancelClicked(View v) {
        cancelCallback.onCancel();
    }

    public static AdLoadingDialogFragment showLoading(FragmentManager fragmentManager) {
        return showLoadingWithCallback(fragmentManager, null);
    }

    public static AdLoadingDialogFragment showLoadingWithCallback(FragmentManager fragmentManager, CancelCallback cancelCallback) {
        AdLoadingDialogFragment dialogFragment = new AdLoadingDialogFragment();
        try {
            dialogFragment.show(fragmentManager, StringDecoder.decode("", ""));
            dialogFragment.cancelCallback = cancelCallback;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialogFragment;
    }
}
