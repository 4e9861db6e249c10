/*
 * Shows a camera shooting tips dialog whose OK button dismisses it. showTips creates and shows it,
 * and prints and swallows any exception that show() throws.
 */
package com.ai.photoart.fx.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ai.photoart.fx.databinding.DialogCamTipsBinding;
import com.ai.photoart.fx.ui.common.BaseDialogFragment;

/**
 * 相机拍摄提示弹窗
 */
public class CamTipsDialogFragment extends BaseDialogFragment {

    private DialogCamTipsBinding binding;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogCamTipsBinding.inflate(inflater, container, false);
        binding.btnOk.setOnClickListener(this::onCloseClicked);
        return binding.getRoot();
    }

    private void onCloseClicked(View v) {
        // dismissAllowingStateLoss still dismisses after the host has saved its state, where plain
        // dismiss would throw.
        dismissAllowingStateLoss();
    }

    public static void showTips(FragmentManager fragmentManager) {
        try {
            CamTipsDialogFragment dialogFragment = new CamTipsDialogFragment();
            dialogFragment.show(fragmentManager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
