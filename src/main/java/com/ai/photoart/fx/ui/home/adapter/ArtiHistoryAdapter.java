/*
 * Shows saved history images in cells sized so that two fit side by side across the screen. The
 * constructor works out one fixed cell size. createBinding applies that size to every inflated
 * cell and attaches the click handler. bindItem stores the model on the binding and loads its
 * image path with Glide. A click passes the cell's image view and its bound model to the listener.
 */
package com.ai.photoart.fx.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiHistoryModel;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.ItemArtiHistoryBinding;
import com.ai.photoart.fx.ui.common.DataBoundListAdapter;
import com.bumptech.glide.Glide;

public class ArtiHistoryAdapter extends DataBoundListAdapter<ArtiHistoryModel, ItemArtiHistoryBinding> {

    private final OnItemClickListener listener;
    private final int itemWidth;
    private final int itemHeight;

    public interface OnItemClickListener {
        void onHistoryClick(ImageView imageView, ArtiHistoryModel item);
    }

    public ArtiHistoryAdapter(Context context, OnItemClickListener onItemClickListener) {
        // The screen width loses 16dp of outer margin and four 4dp gaps, and the rest is halved.
        // For example, at 1080px with 3px per dp: (1080 - 48 - 48) / 2 = 492.
        float width = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dpToPx(context, 16) -
                DeviceUtils.dpToPx(context, 4) * 4) / 2f;
        itemWidth = (int) width;
        // Dividing by 4/5 makes the height five quarters of the width, so 492 gives 615.
        itemHeight = (int) (width / (4f / 5));
        this.listener = onItemClickListener;
    }

    private void onItemClick(ItemArtiHistoryBinding binding, View v) {
        // With no listener a click does nothing.
        if (listener != null) {
            // The model is read from the binding at click time, so it is whatever bindItem last
            // stored.
            listener.onHistoryClick(binding.imageView, binding.getArtiHistoryModel());
        }
    }

    @Override
    protected boolean itemsMatch(ArtiHistoryModel item1, ArtiHistoryModel item2) {
        // Returns false for every pair, whatever the items hold.
        return false;
    }

    @Override
    protected boolean contentsMatch(ArtiHistoryModel item1, ArtiHistoryModel item2) {
        return false;
    }

    @Override
    protected void bindItem(ItemArtiHistoryBinding dataBinding, ArtiHistoryModel item) {
        // A null item returns before anything is set, so a recycled cell keeps the previous item's
        // image and model.
        if (null == item) {
            return;
        }
        dataBinding.setArtiHistoryModel(item);
        Context context = dataBinding.getRoot().getContext();
        Glide.with(context)
                .load(item.getImagePath())
                .placeholder(R.color.color_black_900)
                .into(dataBinding.imageView);
    }

    @NonNull
    @Override
    protected ItemArtiHistoryBinding createBinding(ViewGroup parent) {
        ItemArtiHistoryBinding binding = ItemArtiHistoryBinding.inflateLayoutAttached(
                LayoutInflater.from(parent.getContext()), parent, false);
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) binding.rootLayout.getLayoutParams();
        // The size is forced here on every cell, so width and height from the layout file are
        // replaced.
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        binding.rootLayout.setLayoutParams(layoutParams);
        binding.getRoot().setOnClickListener(v -> onItemClick(binding, v));
        return binding;
    }
}
