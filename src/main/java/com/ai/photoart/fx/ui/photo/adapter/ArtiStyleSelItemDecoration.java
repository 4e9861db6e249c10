package com.ai.photoart.fx.ui.photo.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.photoart.fx.common.utils.DeviceUtils;

/**
 * Spacing of the horizontal style list: a small gap between styles and a wider one where the business type changes.
 */
public class ArtiStyleSelItemDecoration extends RecyclerView.ItemDecoration {

    private final int itemSpace;
    private final int groupSpace;
    private final BoundaryCallback callback;

    public ArtiStyleSelItemDecoration(Context context, BoundaryCallback callback) {
        this.itemSpace = DeviceUtils.dpToPx(context, 4.0F);
        this.groupSpace = DeviceUtils.dpToPx(context, 16.0F);
        this.callback = callback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean boundary = callback != null && callback.isBoundary(position);
        outRect.set(0, 0, boundary ? groupSpace : itemSpace, 0);
    }

    /**
     * Whether the business type changes after the item at this adapter position
     */
    public interface BoundaryCallback {
        boolean isBoundary(int adapterPosition);
    }
}
