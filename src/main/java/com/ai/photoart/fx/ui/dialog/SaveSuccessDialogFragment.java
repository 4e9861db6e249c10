/*
 * Shows a dialog built from DialogSaveSuccessBinding that closes when its root view is tapped.
 * Callers open it through the static show, which makes a new instance on each call.
 */
package com.ai.photoart.fx.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ai.photoart.fx.databinding.DialogSaveSuccessBinding;
import com.ai.photoart.fx.ui.common.BaseDialogFragment;

/**
 * Tells the user the picture was saved to the gallery; a tap closes it
 */
public class SaveSuccessDialogFragment extends BaseDialogFragment {

    private DialogSaveSuccessBinding binding;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogSaveSuccessBinding.inflate(inflater, container, false);
        binding.getRoot().setOnClickListener(this::onCloseClicked);
        return binding.getRoot();
    }

    private void onCloseClicked(View v) {
        // Allowing state loss lets the tap close the dialog even after the host's state was saved,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public static void show(FragmentManager fragmentManager) {
        try {
            SaveSuccessDialogFragment dialogFragment = new SaveSuccessDialogFragment();
            dialogFragment.show(fragmentManager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
