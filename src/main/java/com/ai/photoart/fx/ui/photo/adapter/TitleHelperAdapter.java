/*
 * Supplies one tip row to a vlayout DelegateAdapter, showing a title text that is hidden when the
 * title is null or empty. The host passes in the LayoutHelper that places the row and sets the
 * text with setTitleName. The row reflects the title only when it is next bound.
 */
package com.ai.photoart.fx.ui.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.fx.widget.CustomTextView;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Title 提示 Adapter
 */
public class TitleHelperAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper helper;
    private Context context;
    /**
     * Null until setTitleName is called, which keeps the tip text hidden.
     */
    private String titleName;

    public TitleHelperAdapter(LayoutHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    /**
     * No notify call is made here, so the new text appears only when the row is next bound.
     */
    public void setTitleName(String title) {
        this.titleName = title;
    }

    @Override
    public int getItemCount() {
        // There is always one row; an empty title hides only the text view, and the row's root
        // layout stays in the list.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof check skips a holder of another type instead of failing on a cast.
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            if (TextUtils.isEmpty(titleName)) {
                viewHolder.tipsText.setVisibility(View.GONE);
            } else {
                viewHolder.tipsText.setVisibility(View.VISIBLE);
                viewHolder.tipsText.setText(titleName);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_tip, parent, false);
        return new TitleViewHolder(view);
    }

    /**
     * Holds the views of item_camera_tip, looked up once per inflated row.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout rootLayout;
        public CustomTextView tipsText;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.root_layout);
            tipsText = itemView.findViewById(R.id.album_tips);
        }
    }

    /**
     * Declares a single callback for a tap on the title row.
     */
    public interface OnTitleClickListener {
        void onTitleClick();
    }
}
