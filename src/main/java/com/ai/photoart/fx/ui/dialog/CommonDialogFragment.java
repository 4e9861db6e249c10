/*
 * Builds a reusable dialog whose content comes from resource IDs that static factories set before
 * show; onCreateView shows each image, text and button only when its ID is nonzero. An ad layout
 * is inflated into adContainer only when the factory gave one, the user has no VIP and the credit
 * count is zero or below. onDestroyView clears the ad again. Button handlers report to an optional
 * callback whose methods all default to no-ops and then dismiss, and onDismiss reports every
 * dismissal, the close button included.
 */
package com.ai.photoart.fx.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.databinding.DialogCommonBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseDialogFragment;
import com.ai.photoart.fx.users.UserManager;
import com.vellaria.ad.view.NativeView;

public class CommonDialogFragment extends BaseDialogFragment {

    /**
     * Shows the close button; only the VIP limit dialog sets it.
     */
    private boolean showBadge;
    /**
     * The resource ID fields use 0 to mean "hide this view"; the factories must set them before
     * show, since onCreateView reads them once.
     */
    private int iconRes;
    private int titleRes;
    private int messageRes;
    private int okTextRes;
    private int cancelTextRes;
    /**
     * Layout holding the ad; 0 means no ad, even for users without VIP.
     */
    private int adLayoutRes;
    private DialogCommonBinding binding;
    /**
     * First NativeView found in the ad layout, kept so onDestroyView can clear it; it stays null
     * when no ad is inflated.
     */
    private NativeView adView;
    private CommonDialogCallback callback;

    public CommonDialogFragment() {
    }

    /**
     * Dismisses without calling onConfirm or onCancel; the callback still gets onDismiss.
     */
    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void onCancelClicked(View view) {
        if (callback != null) {
            callback.onCancel();
        }
        dismissAllowingStateLoss();
    }

    /**
     * The callback runs before dismissAllowingStateLoss is called, so onConfirm comes before
     * onDismiss; the cancel handler keeps the same order.
     */
    private void onOkClicked(View view) {
        if (callback != null) {
            callback.onConfirm();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Has only a message and OK text, with no icon, title, cancel button or callback, so a tap
     * just dismisses.
     */
    public static void showSimpleDialog(FragmentManager fragmentManager) {
        try {
            CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
            commonDialogFragment.showBadge = false;
            commonDialogFragment.iconRes = 0;
            commonDialogFragment.titleRes = 0;
            commonDialogFragment.messageRes = R.string.delete_user_deleted;
            commonDialogFragment.okTextRes = R.string.ok;
            commonDialogFragment.cancelTextRes = 0;
            commonDialogFragment.adLayoutRes = 0;
            // Any exception from show, such as one raised after the host's state is saved, is
            // caught and printed here and in every other factory, and no dialog appears.
            commonDialogFragment.show(fragmentManager, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * errorTips is taken as a string resource ID for the message; passing 0 hides the message.
     */
    public static void showDeleteConfirm(FragmentManager fragmentManager, int errorTips, CommonDialogCallback callback) {
        try {
            CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
            commonDialogFragment.showBadge = false;
            commonDialogFragment.iconRes = R.drawable.ic_dialog_emoji_bad;
            commonDialogFragment.titleRes = R.string.delete_user_title;
            commonDialogFragment.messageRes = errorTips;
            commonDialogFragment.okTextRes = R.string.delete;
            commonDialogFragment.cancelTextRes = R.string.cancel;
            commonDialogFragment.adLayoutRes = 0;
            commonDialogFragment.callback = callback;
            commonDialogFragment.show(fragmentManager, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showErrorDialog(FragmentManager fragmentManager, int errorTips, CommonDialogCallback callback) {
        try {
            CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
            commonDialogFragment.showBadge = false;
            commonDialogFragment.iconRes = R.drawable.ic_dialog_emoji_bad;
            commonDialogFragment.titleRes = R.string.error;
            commonDialogFragment.messageRes = errorTips;
            commonDialogFragment.okTextRes = R.string.ok;
            commonDialogFragment.cancelTextRes = 0;
            commonDialogFragment.adLayoutRes = 0;
            commonDialogFragment.callback = callback;
            commonDialogFragment.show(fragmentManager, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This factory and the close-image dialog are the only ones with an ad layout, so only they
     * can show an ad.
     */
    public static void showDiscardPhotoDialog(FragmentManager fragmentManager, CommonDialogCallback callback) {
        try {
            CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
            commonDialogFragment.showBadge = false;
            commonDialogFragment.iconRes = R.drawable.ic_dialog_emoji_bad;
            commonDialogFragment.titleRes = R.string.discard_photo;
            commonDialogFragment.messageRes = R.string.discard_photo_desc;
            commonDialogFragment.okTextRes = R.string.discard;
            commonDialogFragment.cancelTextRes = R.string.cancel;
            commonDialogFragment.adLayoutRes = R.layout.ad_layout_dialog_discard;
            commonDialogFragment.callback = callback;
            commonDialogFragment.show(fragmentManager, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller supplies the title, message and OK text IDs; the icon and cancel text are fixed.
     */
    public static void showCustomDialog(FragmentManager fragmentManager, int title, int desc, int okText, CommonDialogCallback callback) {
        try {
            CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
            commonDialogFragment.showBadge = false;
            commonDialogFragment.iconRes = R.drawable.ic_dialog_emoji_bad;
            commonDialogFragment.titleRes = title;
            commonDialogFragment.messageRes = desc;
            commonDialogFragment.okTextRes = okText;
            commonDialogFragment.cancelTextRes = R.string.cancel;
            commonDialogFragment.adLayoutRes = 0;
            commonDialogFragment.callback = callback;
            commonDialogFragment.show(fragmentManager, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLogoutDialog(FragmentManager fragmentManager, CommonDialogCallback callback) {
        try {
            CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
            commonDialogFragment.showBadge = false;
            commonDialogFragment.iconRes = R.drawable.ic_dialog_emoji_bad;
            commonDialogFragment.titleRes = R.string.logout_title;
            commonDialogFragment.messageRes = R.string.logout_desc;
            commonDialogFragment.okTextRes = R.string.logout_confirm;
            commonDialogFragment.cancelTextRes = R.string.cancel;
            commonDialogFragment.adLayoutRes = 0;
            commonDialogFragment.callback = callback;
            commonDialogFragment.show(fragmentManager, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only dialog with the close button shown; it has no icon and no cancel button, so the
     * close button sits beside a single action button.
     */
    public static void showVipLimitDialog(FragmentManager fragmentManager, CommonDialogCallback callback) {
        try {
            CommonDialogFragment commonDialogFragment = new CommonDialogFragment();

            commonDialogFragment.showBadge = true;
            commonDialogFragment.iconRes = 0;
            commonDialogFragment.titleRes = R.string.daily_limit_reached;
            commonDialogFragment.messageRes = R.string.daily_limit_reached_tips;
            commonDialogFragment.okTextRes = R.string.unlock_vip;
            commonDialogFragment.cancelTextRes = 0;
            commonDialogFragment.adLayoutRes = 0;
            commonDialogFragment.callback = callback;
            commonDialogFragment.show(fragmentManager, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCloseImageDialog(FragmentManager fragmentManager, CommonDialogCallback callback) {
        try {
            CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
            commonDialogFragment.showBadge = false;
            commonDialogFragment.iconRes = R.drawable.ic_dialog_emoji_bad;
            commonDialogFragment.titleRes = R.string.image_close_dialog_title;
            commonDialogFragment.messageRes = R.string.image_close_dialog_tip;
            commonDialogFragment.okTextRes = R.string.discard;
            commonDialogFragment.cancelTextRes = R.string.cancel;
            commonDialogFragment.adLayoutRes = R.layout.ad_layout_dialog_discard;
            commonDialogFragment.callback = callback;
            commonDialogFragment.show(fragmentManager, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogCommonBinding.inflate(inflater, container, false);
        // Each block below either fills a view or hides it with GONE, so a 0 ID leaves no empty
        // gap.
        binding.btnClose.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        if (iconRes != 0) {
            binding.ivTop.setImageResource(iconRes);
        } else {
            binding.ivTop.setVisibility(View.GONE);
        }
        if (titleRes != 0) {
            binding.tvTitle.setText(titleRes);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }
        if (messageRes != 0) {
            binding.tvDesc.setText(messageRes);
        } else {
            binding.tvDesc.setVisibility(View.GONE);
        }
        if (okTextRes != 0) {
            binding.btnOk.setText(okTextRes);
        } else {
            binding.btnOk.setVisibility(View.GONE);
        }
        if (cancelTextRes != 0) {
            binding.btnCancel.setText(cancelTextRes);
        } else {
            binding.btnCancel.setVisibility(View.GONE);
        }

        // Ad rule: a layout ID is set, there is no VIP and there are zero or fewer credits. For
        // example, a user with 3 credits sees no ad.
        if (adLayoutRes != 0 && !SettingsManager.hasVip(getContext()) && UserManager.getInstance().getCreditNum() <= 0) {
            // With attachToRoot true, inflate returns the root passed in, so the loop scans
            // adContainer's children for the first NativeView.
            ViewGroup adViewContainer = (ViewGroup) inflater.inflate(adLayoutRes, binding.adContainer, true);
            for (int i = 0; i < adViewContainer.getChildCount(); i++) {
                if (adViewContainer.getChildAt(i) instanceof NativeView) {
                    adView = (NativeView) adViewContainer.getChildAt(i);
                    break;
                }
            }
        }
        // Close does not call onConfirm or onCancel.
        binding.btnClose.setOnClickListener(this::onCloseClicked);
        binding.btnOk.setOnClickListener(this::onCancelClicked);
        binding.btnCancel.setOnClickListener(this::onOkClicked);
        return binding.getRoot();
    }

    /**
     * Clears the ad views before the view hierarchy is torn down, so neither the container nor the
     * NativeView keeps the inflated ad children.
     */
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

    /**
     * Runs on every dismissal, after the base class has handled it, and forwards it to the
     * callback when one is set.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * Every method has an empty default, so callers implement only the events they need.
     */
    public interface CommonDialogCallback {

        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onDismiss() {
        }
    }
}
