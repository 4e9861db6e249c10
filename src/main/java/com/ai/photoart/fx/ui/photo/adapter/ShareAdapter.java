/*
 * Binds share targets to rows of icon and title that are enabled or disabled together. setEnable
 * sets one flag, which bindItem copies onto each row's views and onShareClicked checks, so taps
 * report the item only while sharing is enabled. Every change of the flag rebinds all rows.
 */
package com.ai.photoart.fx.ui.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ai.photoart.fx.beans.ShareItemModel;
import com.ai.photoart.fx.databinding.ItemShareBinding;
import com.ai.photoart.fx.ui.common.DataBoundListAdapter;

public class ShareAdapter extends DataBoundListAdapter<ShareItemModel, ItemShareBinding> {

    private OnShareClickListener clickListener;
    private Context context;
    /**
     * Starts false, so rows render disabled and ignore taps until setEnable(true) is called.
     */
    private boolean enabled = false;

    @Override
    protected boolean contentsMatch(ShareItemModel oldItem, ShareItemModel newItem) {
        return false;
    }

    @Override
    protected boolean itemsMatch(ShareItemModel oldItem, ShareItemModel newItem) {
        return false;
    }

    @Override
    protected void bindItem(@NonNull ItemShareBinding binding, ShareItemModel item) {
        binding.itemTxt.setText(item.getItemTitle());
        // The icon and the title both take the flag, so their enabled state always matches the
        // adapter's.
        binding.itemTxt.setEnabled(enabled);
        binding.itemIcon.setImageResource(item.getIconRes());
        binding.itemIcon.setEnabled(enabled);

        // The click listener is set on every bind, so a recycled row reports the item it now
        // shows.
        binding.getRoot().setOnClickListener((v) -> onShareClicked(item, v));
    }

    @NonNull
    @Override
    protected ItemShareBinding createBinding(ViewGroup parent) {
        // The context is taken again from the parent on each inflation.
        context = parent.getContext();
        return ItemShareBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    private void onShareClicked(ShareItemModel item, View view) {
        // Taps are dropped when no listener is set or while disabled, even though the row still
        // receives the click.
        if (null != clickListener && enabled) {
            clickListener.onShareItemClick(item);
        }
    }

    /**
     * Rebinds all rows so the new state shows on rows already on screen.
     */
    public void setEnable(boolean enable) {
        enabled = enable;
        notifyDataSetChanged();
    }

    /**
     * Item 点击事件 设置
     */
    public void setOnShareClickListener(OnShareClickListener onItemClickCallBack) {
        this.clickListener = onItemClickCallBack;
    }

    public interface OnShareClickListener {
        void onShareItemClick(ShareItemModel item);
    }
}
