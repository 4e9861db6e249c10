/*
 * Shows style previews as a picker that marks the current choice. updateSelection records the
 * selected style and whether it is loading, and adds it to a set of finished styles when loading
 * succeeded. bindItem draws a stroke on the selected style, a loading overlay only while that
 * style loads, and a done mark on every style in the set. Badge rules match ArtiStyleAdapter: a
 * pro lock for users without VIP or credit, otherwise a new or hot flag.
 */
package com.ai.photoart.fx.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.databinding.ItemArtiStyleSelBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.DataBoundListAdapter;
import com.ai.photoart.fx.users.UserManager;
import com.bumptech.glide.Glide;

import java.util.HashSet;
import java.util.Set;

public class ArtiStyleSelAdapter extends DataBoundListAdapter<BaseStyle, ItemArtiStyleSelBinding> {

    /**
     * Shown only together with the selected style.
     */
    private boolean loading = false;
    /**
     * Compared with equals, so a different instance that is equal still counts as selected.
     */
    private BaseStyle selectedStyle;
    /**
     * Styles are only ever added here, so a done mark stays after the selection moves on.
     */
    private Set<BaseStyle> selectedStyles = new HashSet<>();

    private final OnItemClickListener listener;
    private final int itemWidth;
    private final int itemHeight;

    public interface OnItemClickListener {
        void onStyleClick(BaseStyle item);
    }

    /**
     * Cell sizes are cut to whole pixels and forced onto every cell in createBinding.
     */
    public ArtiStyleSelAdapter(float itemWidth, float itemHeight, OnItemClickListener listener) {
        this.itemWidth = (int) itemWidth;
        this.itemHeight = (int) itemHeight;
        this.listener = listener;
    }

    private void onItemClick(ItemArtiStyleSelBinding binding, View v) {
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
    protected void bindItem(ItemArtiStyleSelBinding dataBinding, BaseStyle item) {
        if (null == item) {
            return;
        }
        dataBinding.setItem(item);
        Context context = dataBinding.getRoot().getContext();
        Glide.with(context)
                .load(item.getPreviewPic())
                .placeholder(R.color.color_black_800)
                .into(dataBinding.ivImg);
        // Pro styles show the lock only when the user has no VIP and 0 or fewer credits. With VIP
        // or credit they fall through to the same new, then hot, then no flag order as free
        // styles.
        if (item.isPro()) {
            if (SettingsManager.hasVip(context) || UserManager.getInstance().getCreditNum() > 0) {
                if (item.isNew()) {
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
            } else {
                dataBinding.ivPro.setVisibility(View.VISIBLE);
                dataBinding.ivFlag.setVisibility(View.GONE);
            }
        } else {
            if (item.isNew()) {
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
        // equals and HashSet.contains both rely on BaseStyle's equals and hashCode.
        boolean isSelect = selectedStyle != null && selectedStyle.equals(item);
        boolean isDone = selectedStyles != null && selectedStyles.contains(item);
        // INVISIBLE rather than GONE keeps the overlay's space in the layout, so cells don't
        // change size as loading starts or ends.
        if (loading && isSelect) {
            dataBinding.lyLoading.setVisibility(View.VISIBLE);
        } else {
            dataBinding.lyLoading.setVisibility(View.INVISIBLE);
        }
        dataBinding.ivStroke.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        dataBinding.ivDone.setVisibility(isDone ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    protected ItemArtiStyleSelBinding createBinding(ViewGroup parent) {
        ItemArtiStyleSelBinding binding = ItemArtiStyleSelBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) binding.lyRoot.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        binding.lyRoot.setLayoutParams(layoutParams);
        binding.getRoot().setOnClickListener(v -> onItemClick(binding, v));
        return binding;
    }

    /**
     * Typical sequence: (s, true, false) shows the overlay and stroke on s; (s, false, true)
     * removes the overlay and adds the done mark; then choosing t moves the stroke to t while s
     * keeps its done mark.
     */
    public void updateSelection(BaseStyle style, boolean isLoading, boolean isLoadedSucc) {
        this.loading = isLoading;
        this.selectedStyle = style;
        if (isLoadedSucc) {
            selectedStyles.add(style);
        }
        // A full rebind is used because the old and the new selected cells both have to change.
        notifyDataSetChanged();
    }
}
