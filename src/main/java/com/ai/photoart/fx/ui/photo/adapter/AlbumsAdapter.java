/*
 * Binds a list of media folders to album rows, each showing the folder's first image cropped to
 * fill, its name, a formatted item count and a check mark on the folder whose bucket id equals the
 * selected one. createBinding inflates each row and wires its click handler once, and bindItem
 * fills the row for the folder at that position. setBucketId moves the check mark by rebinding
 * every row, and a click reports whatever folder the tapped binding currently holds.
 */
package com.ai.photoart.fx.ui.photo.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.databinding.ItemAlbumBinding;
import com.ai.photoart.fx.ui.common.DataBoundListAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.Locale;

public class AlbumsAdapter extends DataBoundListAdapter<LocalMediaFolder, ItemAlbumBinding> {

    private OnAlbumClickListener clickListener;
    /**
     * A single CenterCrop instance is shared by every Glide request this adapter makes.
     */
    private final Transformation<Bitmap> transformation = new CenterCrop();
    /**
     * Defaults to 0, so before setBucketId is called the mark shows only on a folder whose bucket
     * id is 0.
     */
    private long bucketId;

    @Override
    protected boolean contentsMatch(LocalMediaFolder oldItem, LocalMediaFolder newItem) {
        return false;
    }

    @Override
    protected boolean itemsMatch(LocalMediaFolder oldItem, LocalMediaFolder newItem) {
        return false;
    }

    @Override
    protected void bindItem(@NonNull ItemAlbumBinding binding, LocalMediaFolder item) {
        // A null item leaves the row showing whatever it was last bound to.
        if (item == null) return;
        binding.setLocalMediaFolder(item);
        Glide.with(binding.getRoot().getContext())
                .load(item.getFirstImagePath())
                .placeholder(R.color.color_black_900)
                .transform(transformation)
                .into(binding.imageView);
        binding.titleText.setText(item.getFolderName());
        // Locale.US keeps the count's digit format the same whatever the device locale is.
        binding.countText.setText(String.format(Locale.US, StringDecoder.decode("", ""), item.getFolderTotalNum()));

        // INVISIBLE rather than GONE keeps the mark's space, so rows do not change size when the
        // selection moves.
        binding.confirmView.setVisibility(item.getBucketId() == bucketId ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    protected ItemAlbumBinding createBinding(ViewGroup parent) {
        ItemAlbumBinding binding = ItemAlbumBinding.inflateLayoutAttached(LayoutInflater.from(parent.getContext()),
                parent,
                false);
        // The folder is read from the binding at click time, so a recycled binding reports the
        // folder it holds now rather than the one it was created for.
        binding.getRoot().setOnClickListener((v) -> onAlbumClicked(binding, v));
        return binding;
    }

    private void onAlbumClicked(ItemAlbumBinding binding, View view) {
        if (clickListener != null) {
            clickListener.onAlbumClick(binding.getLocalMediaFolder());
        }
    }

    public void setOnAlbumClickListener(OnAlbumClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    public void setBucketId(long id) {
        this.bucketId = id;
        notifyDataSetChanged();
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(LocalMediaFolder albumItem);
    }
}
