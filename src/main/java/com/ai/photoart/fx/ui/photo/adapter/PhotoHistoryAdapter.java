/*
 * Lists history entries as tiles in one block of a vlayout DelegateAdapter, and each entry's type
 * chooses what its tile shows. Type 1 shows a camera tile, type 3 an image Glide loads from the
 * entry's path, and type 4 a bundled demo picture chosen by matching the path against decoded
 * keys. setHistory replaces the list and rebinds everything, and each bound tile reports its entry
 * to the OnHistoryClickListener when tapped. Every position uses one view type and the
 * item_camera_history_list layout.
 */
package com.ai.photoart.fx.ui.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.TbHistory;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.widget.CustomTextView;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoHistoryAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper helper;
    private Context context;
    /**
     * setHistory copies elements into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<TbHistory> historyList = new ArrayList<>();
    private OnHistoryClickListener clickListener;

    public PhotoHistoryAdapter(LayoutHelper helper, Context context) {
        this.helper = helper;
        this.context = context;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    /**
     * Null or empty input clears the list, so getItemCount returns zero and the block shows no
     * tiles.
     */
    public void setHistory(List<TbHistory> data) {
        historyList.clear();
        if (data != null && data.size() > 0) {
            historyList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnHistoryClickListener(OnHistoryClickListener onItemClickCallBack) {
        this.clickListener = onItemClickCallBack;
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    private void onHistoryClicked(TbHistory item, View view) {
        if (clickListener != null) {
            clickListener.onHistoryClick(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions are ignored, so historyList.get is never called with a bad index.
        if (position < 0 || position >= historyList.size()) {
            return;
        }

        if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            TbHistory item = historyList.get(position);
            // A null entry keeps whatever the recycled holder last showed, and the return skips
            // setting a new click listener.
            if (item == null) {
                return;
            }

            // Each handled type sets all three visibilities, because the holder may be recycled
            // from an entry of another type. Types other than 1, 3 and 4 change nothing and keep
            // what the last bind left.
            switch (item.getType()) {
                case 1:
                    // 显示 Camera按钮
                    viewHolder.historyImage.setVisibility(View.GONE);
                    viewHolder.demoText.setVisibility(View.GONE);
                    viewHolder.defaultLayout.setVisibility(View.VISIBLE);
                    viewHolder.defaultIcon.setImageResource(R.drawable.ic_sys_camera);
                    viewHolder.defaultDescText.setText(context.getResources().getString(R.string.camera));
                    break;
                case 3:
                    // 显示图片
                    viewHolder.historyImage.setVisibility(View.VISIBLE);
                    viewHolder.demoText.setVisibility(View.GONE);
                    viewHolder.defaultLayout.setVisibility(View.GONE);

                    // The placeholder colour fills the tile until Glide finishes loading the path.
                    Glide.with(context)
                            .load(item.getImagePath())
                            .placeholder(R.color.color_black_800)
                            .into(viewHolder.historyImage);
                    break;
                case 4:
                    // 显示Demo
                    viewHolder.historyImage.setVisibility(View.VISIBLE);
                    viewHolder.demoText.setVisibility(View.GONE);
                    viewHolder.defaultLayout.setVisibility(View.GONE);

                    // Each decoded key is compared with the stored path ignoring case and picks
                    // one of four raw demo images, which ImageUtils.loadRawBitmap returns directly
                    // on the binding thread at each bind. A path matching no key leaves the image
                    // as it was.
                    if (StringDecoder.decode("", "").equalsIgnoreCase(item.getImagePath())) {
                        viewHolder.historyImage.setImageBitmap(ImageUtils.loadRawBitmap(context, R.raw.demo1));
                    } else if (StringDecoder.decode("", "").equalsIgnoreCase(item.getImagePath())) {
                        viewHolder.historyImage.setImageBitmap(ImageUtils.loadRawBitmap(context, R.raw.demo2));
                    } else if (StringDecoder.decode("", "").equalsIgnoreCase(item.getImagePath())) {
                        viewHolder.historyImage.setImageBitmap(ImageUtils.loadRawBitmap(context, R.raw.demo3));
                    } else if (StringDecoder.decode("", "").equalsIgnoreCase(item.getImagePath())) {
                        viewHolder.historyImage.setImageBitmap(ImageUtils.loadRawBitmap(context, R.raw.demo4));
                    }
                    break;
            }

            // 点击
            viewHolder.itemView.setOnClickListener((view) -> onHistoryClicked(item, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every history entry uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_history_list, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Uses the same view ids as CameraRollAlbumAdapter's camera tile holder.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        public ShapeableImageView historyImage;
        public ConstraintLayout defaultLayout;
        public CustomTextView demoText;
        public ImageView defaultIcon;
        public CustomTextView defaultDescText;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            historyImage = (ShapeableImageView) itemView.findViewById(R.id.siv_image);
            defaultLayout = itemView.findViewById(R.id.cy_default);
            demoText = itemView.findViewById(R.id.tv_demo);
            defaultIcon = itemView.findViewById(R.id.cy_default_icon);
            defaultDescText = itemView.findViewById(R.id.tv_default_desc);
        }
    }

    /**
     * The host implements this to receive the tapped history entry.
     */
    public interface OnHistoryClickListener {
        void onHistoryClick(TbHistory item);
    }
}
