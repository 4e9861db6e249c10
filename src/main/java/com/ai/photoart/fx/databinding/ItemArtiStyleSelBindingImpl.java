/*
 * Connects an inflated item_arti_style_sel view tree to its typed binding. mapBindings fills an
 * eight-slot array from the root and seven id-mapped children. The private constructor casts those
 * slots in the parent's parameter order, clears the root tag and marks the binding dirty.
 * setVariable sends variable id 1 to setItem. executeBindings only resets the dirty bits, so view
 * state such as the loading frame is driven from outside this class.
 */
package com.ai.photoart.fx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.widget.AnimatedShapeImageView;
import com.google.android.material.imageview.ShapeableImageView;

public class ItemArtiStyleSelBindingImpl extends ItemArtiStyleSelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers 1 to 7 fix where each view lands in the bindings array; the constructor's
        // casts depend on them.
        sViewsWithIds.put(R.id.iv_img, 1);
        sViewsWithIds.put(R.id.ly_loading, 2);
        sViewsWithIds.put(R.id.iv_loading, 3);
        sViewsWithIds.put(R.id.iv_stroke, 4);
        sViewsWithIds.put(R.id.iv_done, 5);
        sViewsWithIds.put(R.id.iv_flag, 6);
        sViewsWithIds.put(R.id.iv_pro, 7);
    }

    public ItemArtiStyleSelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 8 is the root at index 0 plus seven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemArtiStyleSelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order: done 5, flag 6, image 1, loading view
        // 3, pro 7, stroke 4, loading frame 2, root 0. For example, the loading frame is slot 2
        // but the seventh argument.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ShapeableImageView) bindings[1]
            , (AnimatedShapeImageView) bindings[3]
            , (ImageView) bindings[7]
            , (ShapeableImageView) bindings[4]
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[0]
            );
        // The root's plain tag is cleared once mapBindings has read it.
        this.lyRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-invalidation bit; it replaces the all-ones start value, so a
                // rebind is pending until executeBindings clears it.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only id 1 maps to a variable here; any other id returns false without change.
        if (1 == variableId) {
            setItem((BaseStyle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable BaseStyle Item) {
        // Stores the item only; mDirtyFlags is unchanged, so no rebind is scheduled by this call.
        this.mItem = Item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags under the same lock used by hasPendingBindings and invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
