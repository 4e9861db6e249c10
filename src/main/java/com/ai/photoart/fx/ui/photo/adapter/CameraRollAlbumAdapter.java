/*
 * Shows a camera tile followed by the loaded media thumbnails as one block of a vlayout
 * DelegateAdapter. Position 0 always holds the camera tile, and every later position maps to
 * mediaList[position - 1], so the row count is the list size plus one and the view type depends on
 * position alone. setMedia replaces the list and appendMedia adds to it, and both rebind every
 * row. Taps on the camera tile and on thumbnails go to a single OnCameraRollClickListener.
 */
package com.ai.photoart.fx.ui.photo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.photoart.fx.utils.PathUtils;

import com.ai.art.face.R;
import com.ai.photoart.fx.widget.CustomTextView;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CameraRollAlbumAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper helper;
    private Context context;
    private OnCameraRollClickListener clickListener;
    /**
     * setMedia and appendMedia copy elements into this list, so later changes to the caller's list
     * do not reach the adapter.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();

    public CameraRollAlbumAdapter(LayoutHelper helper, Context context) {
        this.helper = helper;
        this.context = context;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    /**
     * For example, three media items give four rows: the camera tile plus three thumbnails. An
     * empty list still shows the camera tile.
     */
    @Override
    public int getItemCount() {
        return mediaList.size() + 1;
    }

    /**
     * Type 1 selects the camera tile layout and type 2 the photo layout in onCreateViewHolder, so
     * the two methods must use the same numbers.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * The list is cleared first, so null or empty input leaves only the camera tile.
     */
    public void setMedia(List<LocalMedia> data) {
        mediaList.clear();
        if (data != null && data.size() > 0) {
            mediaList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnCameraRollClickListener onItemClickCallBack) {
        this.clickListener = onItemClickCallBack;
    }

    private void onCameraClicked(View view) {
        if (clickListener != null) {
            clickListener.onCameraClick();
        }
    }

    private void onMediaClicked(LocalMedia media, View view) {
        if (clickListener != null) {
            clickListener.onMediaClick(media);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks skip a holder of the wrong type instead of failing on a cast.
        if (position == 0) {
            //显示 Camera按钮
            if (holder instanceof CameraHistoryViewHolder) {
                // The camera tile reuses the history tile layout, hiding its cover image and demo
                // label and showing the default icon and text.
                CameraHistoryViewHolder viewHolder = (CameraHistoryViewHolder) holder;
                // Cover Image 不显示
                viewHolder.coverImage.setVisibility(View.GONE);
                // Demo 标志不显示
                viewHolder.demoText.setVisibility(View.GONE);
                // Default Layout 显示
                viewHolder.defaultLayout.setVisibility(View.VISIBLE);
                // Default Image
                viewHolder.defaultIcon.setImageResource(R.drawable.ic_sys_camera);
                // Default Desc
                viewHolder.defaultDescText.setText(context.getResources().getString(R.string.camera));
                // 点击事件
                viewHolder.itemView.setOnClickListener(this::onCameraClicked);
            }
        } else {
            // 显示图片
            int index = position - 1;
            // Position 1 maps to index 0; a position past the list end is left unbound and gets no
            // click listener.
            if (index < 0 || index >= mediaList.size()) {
                // 大小超出数据，不显示
                return;
            }

            if (holder instanceof PhotoViewHolder) {
                PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
                // A null entry loads no image, but the click listener is still set and reports
                // null to the listener.
                LocalMedia media = mediaList.get(index);
                if (media != null) {
                    String path = media.getPath();
                    // content paths are loaded as Uri, others as plain path
                    Glide.with(context)
                            .load(PathUtils.isContentUri(path) ? Uri.parse(path) : path)
                            .centerCrop()
                            .placeholder(R.drawable.ps_image_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(viewHolder.mediaImage);
                }

                // 点击
                viewHolder.itemView.setOnClickListener((view) -> onMediaClicked(media, view));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 comes only from position 0 in getItemViewType; every other type gets a photo
        // thumbnail.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_history_list, parent, false);
            return new CameraHistoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_list, parent, false);
            return new PhotoViewHolder(view);
        }
    }

    /**
     * Unlike setMedia, this keeps the existing items and adds the new ones after them, so earlier
     * positions do not move; every row is still rebound.
     */
    public void appendMedia(List<LocalMedia> data) {
        if (data != null && data.size() > 0) {
            mediaList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the views of item_camera_history_list, the same layout and ids that
     * PhotoHistoryAdapter's holder uses.
     */
    private class CameraHistoryViewHolder extends RecyclerView.ViewHolder {

        public ShapeableImageView coverImage;
        public ConstraintLayout defaultLayout;
        public CustomTextView demoText;
        public ImageView defaultIcon;
        public CustomTextView defaultDescText;

        public CameraHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ShapeableImageView) itemView.findViewById(R.id.siv_image);
            defaultLayout = itemView.findViewById(R.id.cy_default);
            demoText = itemView.findViewById(R.id.tv_demo);
            defaultIcon = itemView.findViewById(R.id.cy_default_icon);
            defaultDescText = itemView.findViewById(R.id.tv_default_desc);
        }
    }

    /**
     * Holds only the thumbnail image of item_photo_list.
     */
    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ShapeableImageView mediaImage;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            mediaImage = (ShapeableImageView) itemView.findViewById(R.id.siv_image);
        }
    }

    /**
     * A single listener receives both thumbnail taps and camera taps.
     */
    public interface OnCameraRollClickListener {
        /**
         * @param media photo click
         */
        void onMediaClick(LocalMedia media);

        /**
         * Camera click
         */
        void onCameraClick();
    }
}
