/*
 * Shows style previews in fixed-size cells, each with an optional looping Lottie animation and one
 * badge. The caller passes the cell size, and createBinding applies it to every cell. bindItem
 * loads the preview, resets the animation view and starts it again only when allowed, then picks
 * the badge. setPlayLottieEnabled changes the shared flag that bindItem reads and rebinds all
 * rows, so the change reaches cells already on screen.
 */
package com.ai.photoart.fx.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiStyle;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.databinding.ItemArtiStyleBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.DataBoundListAdapter;
import com.ai.photoart.fx.ui.photo.basic.StyleVisibilityPicker;
import com.ai.photoart.fx.users.UserManager;
import com.bumptech.glide.Glide;

public class ArtiStyleAdapter extends DataBoundListAdapter<BaseStyle, ItemArtiStyleBinding> {

    /**
     * Read on every bind. Change it only through setPlayLottieEnabled, which also triggers the
     * rebind.
     */
    private boolean playLottieEnabled = false;

    private final OnItemClickListener listener;
    private final int itemWidth;
    private final int itemHeight;

    public interface OnItemClickListener {
        void onStyleClick(BaseStyle item);
    }

    /**
     * Float sizes are cut toward zero, so 353.9 becomes 353.
     */
    public ArtiStyleAdapter(float itemWidth, float itemHeight, OnItemClickListener listener) {
        this.itemWidth = (int) itemWidth;
        this.itemHeight = (int) itemHeight;
        this.listener = listener;
    }

    /**
     * Starts playback, but only if the animation view is still visible when the delayed call runs.
     * A rebind for an item without animation hides the view first, so a pending call then does
     * nothing.
     */
    private static void stopAnimation(ItemArtiStyleBinding binding) {
        if (binding.ivLottie.getVisibility() == View.VISIBLE) {
            binding.ivLottie.playAnimation();
        }
    }

    private void onItemClick(ItemArtiStyleBinding binding, View v) {
        if (listener != null) {
            listener.onStyleClick(binding.getItem());
        }
    }

    @Override
    protected boolean itemsMatch(BaseStyle item1, BaseStyle item2) {
        return false;
    }

    @Override
    protected boolean contentsMatch(BaseStyle item1, BaseStyle item2) {
        return false;
    }

    @Override
    protected void bindItem(ItemArtiStyleBinding dataBinding, BaseStyle item) {
        if (null == item) {
            return;
        }
        dataBinding.setItem(item);
        Context context = dataBinding.getRoot().getContext();
        Glide.with(context)
                .load(item.getPreviewPic())
                .placeholder(R.color.color_black_800)
                .into(dataBinding.ivImg);
        // Cells are recycled, so an animation from the previously bound item is stopped and hidden
        // before the new item is checked.
        dataBinding.ivLottie.cancelAnimation();
        dataBinding.ivLottie.setVisibility(View.GONE);
        if (item instanceof ArtiStyle) {
            ArtiStyle aToon = (ArtiStyle) item;
            String animUrl = aToon.getAnimZip();
            // All three must hold: a non-empty animation URL, the adapter flag, and the visibility
            // picker's approval for this style.
            if (!TextUtils.isEmpty(animUrl) && playLottieEnabled
                    && StyleVisibilityPicker.getInstance().isStyleVisible(aToon)) {
                dataBinding.ivLottie.setVisibility(View.VISIBLE);
                dataBinding.ivLottie.setFailureListener(Throwable::printStackTrace);
                dataBinding.ivLottie.setAnimationFromUrl(animUrl);
                // A repeat count of -1 makes Lottie loop without end.
                dataBinding.ivLottie.setRepeatCount(-1);
                // Frame 0 stays on screen until the delayed playback starts.
                dataBinding.ivLottie.setFrame(0);
                // Each cell waits its own randomDelay before starting.
                dataBinding.ivLottie.postDelayed(() -> stopAnimation(dataBinding),
                        StyleVisibilityPicker.getInstance().randomDelay());
            }
        }
        // Order of badges: the pro badge only for a pro style when the user has no VIP and credits
        // are 0 or less; otherwise "new" wins over "hot". For example, a pro style that is also
        // new, seen by a VIP user, gets the new flag.
        if (item.isPro() && !SettingsManager.hasVip(context)
                && UserManager.getInstance().getCreditNum() <= 0) {
            dataBinding.ivPro.setVisibility(View.VISIBLE);
            dataBinding.ivFlag.setVisibility(View.GONE);
        } else if (item.isNew()) {
            dataBinding.ivPro.setVisibility(View.GONE);
            dataBinding.ivFlag.setImageResource(R.drawable.ic_flag_new_w);
            dataBinding.ivFlag.setVisibility(View.VISIBLE);
        } else if (item.isHot()) {
            dataBinding.ivPro.setVisibility(View.GONE);
            dataBinding.ivFlag.setImageResource(R.drawable.ic_flag_hot_w);
            dataBinding.ivFlag.setVisibility(View.VISIBLE);
        } else {
            dataBinding.ivPro.setVisibility(View.GONE);
            dataBinding.ivFlag.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected ItemArtiStyleBinding createBinding(ViewGroup parent) {
        ItemArtiStyleBinding binding = ItemArtiStyleBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) binding.lyRoot.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        binding.lyRoot.setLayoutParams(layoutParams);
        binding.getRoot().setOnClickListener(v -> onItemClick(binding, v));
        return binding;
    }

    public void setPlayLottieEnabled(boolean playLottieEnabled) {
        this.playLottieEnabled = playLottieEnabled;
        // Rebinds every row so that each cell checks the flag again.
        notifyDataSetChanged();
    }
}
