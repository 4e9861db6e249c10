/*
 * Connects an inflated item_camera_history_list view tree to its typed binding. mapBindings
 * collects the root and five id-mapped views into a six-slot array. The constructor passes five
 * slots to the parent, keeps the root in a private field and marks the binding dirty. With no
 * variables, setVariable stores nothing. executeBindings only clears the dirty flag.
 */
package com.ai.photoart.fx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.widget.CustomTextView;
import com.google.android.material.imageview.ShapeableImageView;

public class ItemCameraHistoryListBindingImpl extends ItemCameraHistoryListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 fix where each child lands in the bindings array; the constructor casts by
        // these numbers.
        sViewsWithIds.put(R.id.siv_image, 1);
        sViewsWithIds.put(R.id.tv_demo, 2);
        sViewsWithIds.put(R.id.cy_default, 3);
        sViewsWithIds.put(R.id.cy_default_icon, 4);
        sViewsWithIds.put(R.id.tv_default_desc, 5);
    }
    /**
     * The parent exposes no root field, so the root constraint layout is held here privately.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemCameraHistoryListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 is the root at index 0 plus five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemCameraHistoryListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order: default block 3, icon 4, image 1,
        // description 5, demo text 2.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[3]
            , (ImageView) bindings[4]
            , (ShapeableImageView) bindings[1]
            , (CustomTextView) bindings[5]
            , (CustomTextView) bindings[2]
            );
        // Slot 0 is always the root, here cast to ConstraintLayout; the cast fails if the layout's
        // root is another type.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, 0x1 is the only flag bit; it overwrites the all-ones start
                // value until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id while storing nothing, since this class holds no variable to
        // set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is the only work here; no view is written during a rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
