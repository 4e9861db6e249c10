/*
 * Builds the home feed from featured entries. Each entry is mapped by its style type string to one
 * of five view types: header, simple video, video banner, horizontal style list or single style
 * tile. The constructor turns the screen size into fixed pixel sizes. onCreateViewHolder inflates
 * each type and sets its height, and onBindViewHolder fills it according to its binding class.
 * getSpanSize gives a single tile one column of a two-column grid and every other row both. Row
 * clicks report the entry through onFeaturedClick, while clicks in a nested style list report the
 * style through onStyleClick.
 */
package com.ai.photoart.fx.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiStyleFeatured;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.ItemFeaturedItemStyleBinding;
import com.ai.photoart.fx.databinding.ItemFeaturedListStyleBinding;
import com.ai.photoart.fx.databinding.ItemFeaturedTitleAllBinding;
import com.ai.photoart.fx.databinding.ItemFeaturedVideoBannerBinding;
import com.ai.photoart.fx.databinding.ItemFeaturedVideoSimpleBinding;
import com.ai.photoart.fx.ui.common.DataBoundViewHolder;
import com.ai.photoart.fx.ui.photo.basic.BusinessStyleStore;
import com.ai.photoart.fx.ui.photo.basic.BusinessTextUtils;
import com.ai.photoart.fx.ui.photo.basic.StyleVisibilityPicker;
import com.ai.photoart.fx.widget.ExoPlayerVideoView;
import com.ai.photoart.fx.widget.GradientBackgroundDrawable;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeFeaturedAdapter extends RecyclerView.Adapter<DataBoundViewHolder<ViewDataBinding>> {

    /**
     * Passed to every nested style list and checked by single tiles when they bind.
     */
    private boolean playLottieEnabled = false;

    /**
     * getItemViewType returns these, onCreateViewHolder switches on them, and getSpanSize gives
     * one column only to VIEW_TYPE_ITEM.
     */
    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_VIDEO_SIMPLE = 1;
    public static final int VIEW_TYPE_VIDEO_BANNER = 2;
    public static final int VIEW_TYPE_LIST = 3;
    public static final int VIEW_TYPE_ITEM = 4;

    /**
     * A copy made in setItems. While it is null the adapter reports no rows.
     */
    protected ArrayList<ArtiStyleFeatured> items;
    private final OnItemClickListener listener;

    private final int gridWidth;
    private final int spacing;
    private final int maxItemHeight;
    private final int itemWidth;
    private final int itemHeight;

    public interface OnItemClickListener {
        void onStyleClick(BaseStyle item);

        void onFeaturedClick(ArtiStyleFeatured item);
    }

    /**
     * Example at 1080x2340px with 3px per dp: availableHeight = 2340 - 180 - 210 = 1950, gridWidth
     * = 1032, spacing = 12, maxItemHeight = 1950 / 3.2 - 24 = 585. itemWidth = (1032 - 60) / 2.75
     * = 353. itemHeight comes from the unrounded 353.45 / 0.8 = 441.
     */
    public HomeFeaturedAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        int statusHeight = DeviceUtils.dpToPx(context, 60);
        int bnvHeight = DeviceUtils.dpToPx(context, 70);
        int availableHeight = DeviceUtils.getScreenHeight(context) - statusHeight - bnvHeight;
        gridWidth = DeviceUtils.getScreenWidth(context) - DeviceUtils.dpToPx(context, 16);
        spacing = DeviceUtils.dpToPx(context, 4);
        maxItemHeight = (int) (availableHeight / 3.2f - spacing * 2);

        // Leaves room for five spacings, then fits 2.75 tiles across, so a third tile shows in
        // part.
        float itemW = (gridWidth - spacing * 5) / 2.75f;
        itemWidth = (int) itemW;
        itemHeight = (int) (itemW / (4f / 5));
    }

    private void bindBusinessTitle(@NonNull Context context,
                                   @NonNull ArtiStyleFeatured item,
                                   @NonNull TextView tvTitle) {
        tvTitle.setText(BusinessTextUtils.getBusinessName(context, item.getBusinessType()));
    }

    private void bindTitleAndIntro(@NonNull Context context,
                                   @NonNull ArtiStyleFeatured item,
                                   @NonNull TextView tvTitle,
                                   @NonNull TextView tvIntro) {
        // Both texts are looked up by the entry id together with its multi-language title or
        // intro.
        tvTitle.setText(BusinessTextUtils.resolveLocalizedString(
                context,
                StringDecoder.decode("", ""),
                item.getId(),
                StringDecoder.decode("", ""),
                item.getMultiLangTitle()));
        tvIntro.setText(BusinessTextUtils.resolveLocalizedString(
                context,
                StringDecoder.decode("", ""),
                item.getId(),
                StringDecoder.decode("", ""),
                item.getMultiLangIntro()));
    }

    private void bindVideo(@NonNull Context context,
                           @NonNull ArtiStyleFeatured item,
                           @NonNull ExoPlayerVideoView videoView,
                           @NonNull ImageView videoHolder) {
        try {
            // The proxy cache URL is used both for the Glide thumbnail and for the player source.
            String playUrl = App.getProxyCache().getProxyUrl(item.getPromoteRes());
            Glide.with(context)
                    .load(playUrl)
                    .into(videoHolder);
            // Links the player to the image shown in its place.
            videoView.setHolderViewId(videoHolder.getId());
            videoView.setVideoUri(playUrl);
            videoView.mute();
            videoView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onStyleClicked(BaseStyle item) {
        if (listener != null) {
            listener.onStyleClick(item);
        }
    }

    /**
     * Starts playback only if the tile's animation view is still visible when the delayed call
     * runs.
     */
    private static void stopAnimation(ItemFeaturedItemStyleBinding binding) {
        if (binding.ivLottie.getVisibility() == View.VISIBLE) {
            binding.ivLottie.playAnimation();
        }
    }

    private void onItemClick(DataBoundViewHolder holder, View v) {
        if (items == null || listener == null) {
            return;
        }
        // The position is read at click time. A holder that is no longer in the list gives a
        // negative value, which the range check rejects.
        int pos = holder.getBindingAdapterPosition();
        if (pos < 0 || pos >= items.size()) {
            return;
        }
        listener.onFeaturedClick(items.get(pos));
    }

    private void applyItemHeight(@NonNull View rootView,
                                 int spanSize,
                                 float aspectRatioWidth,
                                 boolean limitToMax) {
        // Span width is half the grid times the span, minus two spacings. With gridWidth 1032 and
        // spacing 12, span 2 gives 1008 and a height of 672 at ratio 1.5. Span 1 gives 492 and a
        // height of 615 at ratio 4/5.
        float spanWidth = (gridWidth / 2f) * spanSize - spacing * 2f;
        int itemH = (int) (spanWidth / aspectRatioWidth);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = limitToMax ? Math.min(itemH, maxItemHeight) : itemH;
        rootView.setLayoutParams(layoutParams);
    }

    public int getSpanSize(int position) {
        try {
            int viewType = getItemViewType(position);
            return viewType == VIEW_TYPE_ITEM ? 1 : 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or out-of-range position throws, and the exception is caught. That case, and
        // a style type that matches none of the decoded constants, both fall back to the header
        // type.
        try {
            ArtiStyleFeatured item = items.get(position);
            String styleType = item.getStyleType();
            if (StringDecoder.decode("", "").equals(styleType)) {
                return VIEW_TYPE_TITLE;
            } else if (StringDecoder.decode("", "").equals(styleType)) {
                return VIEW_TYPE_VIDEO_SIMPLE;
            } else if (StringDecoder.decode("", "").equals(styleType)) {
                return VIEW_TYPE_VIDEO_BANNER;
            } else if (StringDecoder.decode("", "").equals(styleType)) {
                return VIEW_TYPE_LIST;
            } else if (StringDecoder.decode("", "").equals(styleType)) {
                return VIEW_TYPE_ITEM;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return VIEW_TYPE_TITLE;
    }

    @Override
    public void onBindViewHolder(@NonNull DataBoundViewHolder<ViewDataBinding> holder, int position) {
        // Guards against binds that come after the list has shrunk.
        if (items == null || items.size() <= position) {
            return;
        }
        Context context = holder.binding.getRoot().getContext();
        ArtiStyleFeatured item = items.get(position);
        ViewDataBinding dataBinding = holder.binding;
        // Work is chosen by binding class. onCreateViewHolder makes sure each view type has its
        // own binding class.
        if (dataBinding instanceof ItemFeaturedTitleAllBinding) {
            // Do nothing
        } else if (dataBinding instanceof ItemFeaturedVideoSimpleBinding) {
            ItemFeaturedVideoSimpleBinding videoBinding =
                    (ItemFeaturedVideoSimpleBinding) dataBinding;
            bindVideo(context, item, videoBinding.videoView, videoBinding.videoHolder);
        } else if (dataBinding instanceof ItemFeaturedVideoBannerBinding) {
            ItemFeaturedVideoBannerBinding videoBinding =
                    (ItemFeaturedVideoBannerBinding) dataBinding;
            bindVideo(context, item, videoBinding.videoView, videoBinding.videoHolder);
            bindTitleAndIntro(context, item, videoBinding.tvTitle, videoBinding.tvIntro);
        } else if (dataBinding instanceof ItemFeaturedListStyleBinding) {
            // One business has a list of styles
            ItemFeaturedListStyleBinding binding = (ItemFeaturedListStyleBinding) dataBinding;
            bindBusinessTitle(context, item, binding.tvTitle);
            // A new nested adapter is built on every bind. It takes the current Lottie flag and a
            // copy of the store's styles for this entry's business type.
            ArtiStyleAdapter styleAdapter = new ArtiStyleAdapter(
                    itemWidth, itemHeight, style -> onStyleClicked(style));
            styleAdapter.setPlayLottieEnabled(playLottieEnabled);
            styleAdapter.setItemsWithoutDiff(new ArrayList<>(BusinessStyleStore.getInstance()
                    .getStyles(item.getBusinessType())));
            binding.recyclerView.setAdapter(styleAdapter);
        } else if (dataBinding instanceof ItemFeaturedItemStyleBinding) {
            ItemFeaturedItemStyleBinding binding = (ItemFeaturedItemStyleBinding) dataBinding;
            bindBusinessTitle(context, item, binding.tvTitle);
            Glide.with(context)
                    .load(item.getPreviewPic())
                    .placeholder(R.color.color_black_800)
                    .into(binding.ivImg);
            // The recycled tile's earlier animation is stopped before the new entry decides
            // whether to play.
            binding.ivLottie.cancelAnimation();
            if (!TextUtils.isEmpty(item.getAnimZip()) && playLottieEnabled
                    && StyleVisibilityPicker.getInstance().isFeaturedVisible(item)) {
                binding.ivLottie.setFailureListener(Throwable::printStackTrace);
                binding.ivLottie.setAnimationFromUrl(item.getAnimZip());
                binding.ivLottie.setRepeatCount(-1);
                binding.ivLottie.setVisibility(View.VISIBLE);
                binding.ivLottie.setFrame(0);
                binding.ivLottie.postDelayed(() -> stopAnimation(binding),
                        StyleVisibilityPicker.getInstance().randomDelay());
            } else {
                binding.ivLottie.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public DataBoundViewHolder<ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent,
                                                                   int viewType) {
        Context context = parent.getContext();
        ViewDataBinding dataBinding;
        switch (viewType) {
            case VIEW_TYPE_VIDEO_SIMPLE:
                ItemFeaturedVideoSimpleBinding itemVideoSimpleBinding =
                        ItemFeaturedVideoSimpleBinding.inflate(
                                LayoutInflater.from(context), parent, false);
                dataBinding = itemVideoSimpleBinding;
                // Generate gradient background
                int[] gradientColors = {
                        context.getColor(R.color.gradient_position0),
                        context.getColor(R.color.gradient_position60),
                        context.getColor(R.color.gradient_position100),
                };
                float[] positions = {0f, 0.6f, 1f};
                GradientBackgroundDrawable gradientDrawable =
                        new GradientBackgroundDrawable(DeviceUtils.dpToPx(context, 2));
                gradientDrawable.setGradientColors(gradientColors);
                gradientDrawable.setPositions(positions);
                gradientDrawable.setCornerRadius(DeviceUtils.dpToPx(context, 8));
                itemVideoSimpleBinding.btnCreate.setBackground(gradientDrawable);
                // Both the root and the video container get the full-width 1.5 ratio, which is
                // 672px in the example above.
                applyItemHeight(itemVideoSimpleBinding.lyRoot, 2, 1.5f, false);
                applyItemHeight(itemVideoSimpleBinding.lyVideo, 2, 1.5f, false);
                break;
            case VIEW_TYPE_VIDEO_BANNER:
                ItemFeaturedVideoBannerBinding itemVideoBannerBinding =
                        ItemFeaturedVideoBannerBinding.inflate(LayoutInflater.from(context),
                                parent, false);
                dataBinding = itemVideoBannerBinding;
                applyItemHeight(itemVideoBannerBinding.lyRoot, 2, 1.5f, false);
                applyItemHeight(itemVideoBannerBinding.lyVideo, 2, 1.5f, false);
                break;
            case VIEW_TYPE_LIST:
                ItemFeaturedListStyleBinding styleBinding =
                        ItemFeaturedListStyleBinding.inflate(LayoutInflater.from(context),
                                parent, false);
                dataBinding = styleBinding;
                ViewGroup.LayoutParams paramStyle = styleBinding.lyRoot.getLayoutParams();
                // The list row is one style tile high plus 32dp for the title above it.
                paramStyle.height = itemHeight + DeviceUtils.dpToPx(context, 32);
                styleBinding.lyRoot.setLayoutParams(paramStyle);
                break;
            case VIEW_TYPE_ITEM:
                ItemFeaturedItemStyleBinding itemStyleBinding =
                        ItemFeaturedItemStyleBinding.inflate(LayoutInflater.from(context),
                                parent, false);
                dataBinding = itemStyleBinding;
                // A single tile fills one column at 4:5, for example 492 by 615.
                applyItemHeight(itemStyleBinding.lyRoot, 1, 4f / 5f, false);
                break;
            case VIEW_TYPE_TITLE:
            default:
                // Unknown view types get the header layout, matching the fallback in
                // getItemViewType.
                dataBinding = ItemFeaturedTitleAllBinding.inflate(
                        LayoutInflater.from(context), parent, false);
                break;
        }
        DataBoundViewHolder<ViewDataBinding> viewHolder = new DataBoundViewHolder<>(dataBinding);
        // The click handler is attached once per holder and looks up the entry at click time.
        viewHolder.binding.getRoot().setOnClickListener(v -> onItemClick(viewHolder, v));
        return viewHolder;
    }

    public void setItems(List<ArtiStyleFeatured> items) {
        // The list is copied, so later changes to the caller's list don't reach the adapter.
        // Passing null throws.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setPlayLottieEnabled(boolean playLottieEnabled) {
        this.playLottieEnabled = playLottieEnabled;
        if (items == null) {
            return;
        }
        // Only rows whose style type matches one of the two decoded constants are rebound, so the
        // other rows keep their state.
        for (int i = 0; i < items.size(); i++) {
            ArtiStyleFeatured item = items.get(i);
            if (StringDecoder.decode("", "").equals(item.getStyleType())
                    || StringDecoder.decode("", "").equals(item.getStyleType())) {
                notifyItemChanged(i);
            }
        }
    }

    public void notifyBusinessTypeChanged(String businessType) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ArtiStyleFeatured item = items.get(i);
            // Objects.equals means a null business type matches entries whose business type is
            // also null.
            if (Objects.equals(businessType, item.getBusinessType())) {
                // Of the matching entries, only rows of one decoded style type are rebound.
                if (StringDecoder.decode("", "").equals(item.getStyleType())) {
                    notifyItemChanged(i);
                }
            }
        }
    }
}
