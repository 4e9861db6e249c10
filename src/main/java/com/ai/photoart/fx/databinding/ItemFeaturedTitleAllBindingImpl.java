/*
 * Concrete binding for item_featured_title_all that locates the title once and passes it, with the
 * root, to the parent constructor. A dirty-flag word, touched only under the instance lock, tracks
 * pending work. setItem just keeps the ArtiStyleFeatured and executeBindings just zeroes the
 * flags, so neither view is changed from the item here.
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
import com.ai.photoart.fx.beans.ArtiStyleFeatured;
import com.ai.photoart.fx.widget.CustomTextView;

public class ItemFeaturedTitleAllBindingImpl extends ItemFeaturedTitleAllBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps tv_title to slot 1. Slot 0 is the root FrameLayout, which needs no entry.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_title, 1);
  }

  public ItemFeaturedTitleAllBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has two slots, the root plus the one id. The private constructor casts bindings[0]
    // to FrameLayout for lyRoot and bindings[1] to CustomTextView for tvTitle.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemFeaturedTitleAllBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[0]
        , (CustomTextView) bindings[1]
        );
    // Clears the layout's marker tag on the root, then setRootTag attaches this binding to that
    // view for later lookup.
    this.lyRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero value keeps hasPendingBindings true until executeBindings runs.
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
    // Accepts this single variable id and returns false for any other. A value of the wrong type
    // fails the cast with ClassCastException.
    if (1 == variableId) {
      setItem((ArtiStyleFeatured) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable ArtiStyleFeatured Item) {
    this.mItem = Item;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, since the local field count is 0, so this never reports a
    // change.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * Initialized with all bits set, then overwritten by invalidateAll in the constructor body.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
