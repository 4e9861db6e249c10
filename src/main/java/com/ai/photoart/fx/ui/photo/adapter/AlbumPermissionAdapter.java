/*
 * Supplies one fixed row to a vlayout DelegateAdapter that shows or hides an album permission
 * prompt and forwards taps on its allow button to a listener. The host passes in the LayoutHelper
 * that places the row, turns the prompt on or off through setNeedRequestPermission, which rebinds
 * the row, and registers an OnAllowClickListener to react when the button is pressed.
 */
package com.ai.photoart.fx.ui.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.fx.widget.CustomTextView;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Album Permission Adapter
 */
public class AlbumPermissionAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned unchanged by onCreateLayoutHelper, so the delegate layout places this row with the
     * helper the caller built.
     */
    private LayoutHelper helper;
    private Context context;
    private OnAllowClickListener clickCallback;
    /**
     * Starts false, so the prompt stays hidden until the host asks for it.
     */
    private boolean needRequestPermission = false;

    public AlbumPermissionAdapter(LayoutHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    /**
     * notifyDataSetChanged makes the single row rebind, so onBindViewHolder applies the new
     * visibility to a row already on screen.
     */
    public void setNeedRequestPermission(boolean show) {
        this.needRequestPermission = show;
        notifyDataSetChanged();
    }

    public void setOnAllowClickListener(OnAllowClickListener onItemClickCallBack) {
        this.clickCallback = onItemClickCallBack;
    }

    /**
     * The row count stays at one whether or not the prompt shows; hiding only sets the inner
     * layout to GONE, and the root row stays in the list.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * The view argument goes unused; the signature matches View.OnClickListener so the method can
     * be passed as a method reference. Taps are dropped while no listener is set.
     */
    private void notifyAllowClicked(View view) {
        if (clickCallback != null) {
            clickCallback.onAllowClick();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PermissionViewHolder.
        PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
        if (needRequestPermission) {
            viewHolder.permissionLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.permissionLayout.setVisibility(View.GONE);
        }
        // Allow button 点击事件
        viewHolder.allowButton.setOnClickListener(this::notifyAllowClicked);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_permission, parent, false);
        return new PermissionViewHolder(view);
    }

    /**
     * Looks up the views of item_album_permission once per inflated row.
     */
    private class PermissionViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout rootLayout;
        public LinearLayout permissionLayout;
        public CustomTextView allowButton;

        public PermissionViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.root_layout);
            permissionLayout = itemView.findViewById(R.id.album_permission_layout);
            allowButton = itemView.findViewById(R.id.btn_allow);
        }
    }

    /**
     * The host implements this to act when the allow button is pressed.
     */
    public interface OnAllowClickListener {
        void onAllowClick();
    }
}
