/*
 * Concrete binding for item_featured_list_style that looks up the title, btnSeeAll and
 * RecyclerView once and passes them, with the root, to the parent constructor. State is a single
 * dirty-flag word read and written under the instance lock. setItem only stores the
 * ArtiStyleFeatured and executeBindings only clears the flags, so no view is updated from the item
 * here.
 */
package com.ai.photoart.fx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiStyleFeatured;
import com.ai.photoart.fx.widget.CustomTextView;

public class ItemFeaturedListStyleBindingImpl extends ItemFeaturedListStyleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Assigns each child view id a slot in the bindings array. The root LinearLayout takes slot 0
   * and has no entry here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.btn_see_all, 2);
    sViewsWithIds.put(R.id.recycler_view, 3);
  }

  public ItemFeaturedListStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has four slots, one for the root and one for each id above. For example,
    // btn_see_all sits in bindings[2], which becomes btnSeeAll, the first view argument of the
    // parent constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemFeaturedListStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CustomTextView) bindings[2]
        , (LinearLayout) bindings[0]
        , (RecyclerView) bindings[3]
        , (CustomTextView) bindings[1]
        );
    // Removes the tag that marked the root in the layout, then setRootTag links this binding to
    // the root view so it can be found from there.
    this.lyRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value keeps hasPendingBindings returning true until executeBindings sets the
        // flags to zero.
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
    // Only this variable id is accepted and other ids yield false. A value of another type throws
    // ClassCastException at the cast.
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
    // The local field count is 0, so nothing is observed and every change notification is ignored.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * The field initializer sets every bit, but the invalidateAll call in the constructor body
   * replaces that before any use.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
