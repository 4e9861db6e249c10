/*
 * Connects an inflated item layout, a frame root holding one shapeable image, to its binding
 * object and tracks whether a rebind is pending. The constructor collects the views by id into an
 * array and hands them to the parent class. It then tags the root and marks everything dirty.
 * setVariable routes variable id 1 to setArtiHistoryModel, and executeBindings only clears the
 * dirty bits without updating any view.
 */
package com.ai.photoart.fx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiHistoryModel;
import com.google.android.material.imageview.ShapeableImageView;

public class ItemArtiHistoryBindingImpl extends ItemArtiHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The value is the slot in the bindings array where mapBindings puts the view with this
        // id; slot 0 is taken by the root.
        sViewsWithIds.put(R.id.iv_img, 1);
    }

    public ItemArtiHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 2 covers the root at index 0 and the single id-mapped image at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemArtiHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ShapeableImageView) bindings[1]
            , (FrameLayout) bindings[0]
            );
        // The root's plain tag is cleared once mapBindings has used it to locate this view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writing 0x2 replaces whatever was there, including the all-ones start value, so
                // hasPendingBindings stays true until executeBindings zeroes it.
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
        // Only variable id 1 is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (1 == variableId) {
            setArtiHistoryModel((ArtiHistoryModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArtiHistoryModel(@Nullable ArtiHistoryModel ArtiHistoryModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested by this call.
        this.artiHistoryModel = ArtiHistoryModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
