/*
 * Shows a bottom-sheet preview of a photo tool before it starts. The title, description and
 * default image come from ToolResources for the given business type, and certain business types
 * swap in a looping video or the user's own photo. show and showWithPhoto write the type, photo
 * path and listener straight into a new instance before showing it, and onCreateView reads them
 * when it builds the view. Tapping the start button notifies the listener and then dismisses. When
 * the user is neither VIP nor holding credits, a rewarded ad is preloaded while the preview is
 * open.
 */
package com.ai.photoart.fx.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.databinding.DialogToolPreviewBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseBottomSheetDialogFragment;
import com.ai.photoart.fx.ui.photo.basic.ToolResources;
import com.bumptech.glide.Glide;
import com.vellaria.ad.manager.RewardedAdManager;

import java.util.Locale;

public class ToolPreviewDialogFragment extends BaseBottomSheetDialogFragment {

    private OnPreviewClosedListener callback;
    private String businessType;
    private String originPhotoPath;
    private DialogToolPreviewBinding binding;

    /**
     * Entry point for when there is no user photo: passing null keeps the generic tool image,
     * because the photo branch in onCreateView only runs for a non-empty path.
     */
    public static void show(FragmentManager fragmentManager, String businessType, OnPreviewClosedListener callback) {
        showWithPhoto(fragmentManager, businessType, null, callback);
    }

    public static void showWithPhoto(FragmentManager fragmentManager, String businessType, String originPhotoPath, OnPreviewClosedListener callback) {
        try {
            ToolPreviewDialogFragment dialog = new ToolPreviewDialogFragment();
            dialog.businessType = businessType;
            dialog.originPhotoPath = originPhotoPath;
            dialog.callback = callback;
            // Any exception from showing, such as the fragment manager having already saved its
            // state, is caught and printed so the caller carries on without a dialog.
            dialog.show(fragmentManager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework attaches the returned root view
        // itself.
        binding = DialogToolPreviewBinding.inflate(inflater, container, false);

        // 是否显示广告
        boolean showAd = !SettingsManager.hasVip(getContext()) &&
                com.ai.photoart.fx.users.UserManager.getInstance().getCreditNum() <= 0;
        if (showAd) {
            // 对于不是会员，又使用不到信用点的用户，进行广告预加载
            RewardedAdManager.getInstance().preload();
        }

        binding.btnStart.setOnClickListener(this::onCloseClick);

        binding.tvTitle.setText(ToolResources.getToolTitle(getContext(), businessType));
        binding.tvDesc.setText(ToolResources.getToolIntro(getContext(), businessType));
        // The static icon is only the default preview: the branches below may hide it for a video,
        // or Glide may replace it with the user's photo.
        binding.ivPreviewImg.setImageResource(ToolResources.getToolIconRes(businessType));
        // 是否显示信用点
        if (SettingsManager.getVipType(getContext()) == 0 &&
                com.ai.photoart.fx.users.UserManager.getInstance().getCreditNum() > 0) {
            // The cost label is shown only for vipType 0 with a positive credit balance, which are
            // the users who will spend a credit. The advert check above uses hasVip instead.
            binding.tvCost.setVisibility(View.VISIBLE);
            // The cost is always the literal 1, formatted into editor_photo_cost with the default
            // locale.
            binding.tvCost.setText(String.format(Locale.getDefault(), getString(R.string.editor_photo_cost), 1));
        } else {
            binding.tvCost.setVisibility(View.GONE);
        }
        // equals is called on the decoded constant, so a null businessType just fails every match
        // instead of throwing.
        if (StringDecoder.decode("", "").equals(businessType)) {
            binding.ivUpscaleIcon.setVisibility(View.VISIBLE);
        } else if (StringDecoder.decode("", "").equals(businessType)) {
            // 只显示视频预览，隐藏静态图
            binding.ivPreviewImg.setVisibility(View.INVISIBLE);
            // The card is revealed while the still image is set INVISIBLE, not GONE, so the image
            // keeps its space in the layout.
            binding.cvPreview.setVisibility(View.VISIBLE);
            binding.videoPreview.setRawResId(R.raw.beautify);
            // setRawResId only selects the beautify clip, and resume starts it playing.
            binding.videoPreview.resume();
        }
        // 如果用户已有照片，显示用户照片
        if (!TextUtils.isEmpty(originPhotoPath)) {
            // 设置用户照片
            Glide.with(binding.ivPreviewImg)
                    .load(originPhotoPath)
                    .placeholder(R.color.color_black_900)
                    .into(binding.ivPreviewImg);
            // For this type, the original-image view is also made visible and loaded with the same
            // photo path.
            if (StringDecoder.decode("", "").equals(businessType)) {
                binding.ivOriginImg.setVisibility(View.VISIBLE);
                // 同时加载原始照片
                Glide.with(binding.ivOriginImg)
                        .load(originPhotoPath)
                        .placeholder(R.color.color_black_900)
                        .into(binding.ivOriginImg);
            }
            // The remove-background badge needs both a matching type and a user photo, because it
            // sits inside the non-empty path check.
            if (StringDecoder.decode("", "").equals(businessType)) {
                binding.ivRemoveBgIcon.setVisibility(View.VISIBLE);
            }
        }

        return binding.getRoot();
    }

    /**
     * The listener runs before dismissal. dismissAllowingStateLoss does not throw if the tap lands
     * after the host has saved its state.
     */
    private void onCloseClick(View view) {
        if (callback != null) {
            callback.onClosed();
        }

        dismissAllowingStateLoss();
    }

    public interface OnPreviewClosedListener {
        void onClosed();
    }
}
