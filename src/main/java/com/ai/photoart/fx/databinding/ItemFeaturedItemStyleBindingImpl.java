/*
 * Concrete binding for item_featured_item_style that finds the layout's views once, hands them to
 * the parent constructor and keeps a dirty-flag word guarded by the instance lock. setItem and
 * setVariable only store the ArtiStyle, and executeBindings only clears the flags, so no view is
 * changed from the item here. The constructor calls invalidateAll, which is the only place a
 * rebind is requested.
 */
package com.ai.photoart.fx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiStyle;
import com.ai.photoart.fx.widget.CustomTextView;
import com.airbnb.lottie.LottieAnimationView;

public class ItemFeaturedItemStyleBindingImpl extends ItemFeaturedItemStyleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each child view id to a slot in the bindings array. Slot 0 is kept for the root card,
   * which has no entry here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_img, 1);
    sViewsWithIds.put(R.id.iv_lottie, 2);
    sViewsWithIds.put(R.id.tv_title, 3);
  }

  public ItemFeaturedItemStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has four slots: the root plus the three ids above. For example, iv_lottie lands in
    // bindings[2], which the private constructor casts to LottieAnimationView for ivLottie.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemFeaturedItemStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (LottieAnimationView) bindings[2]
        , (CardView) bindings[0]
        , (CustomTextView) bindings[3]
        );
    // Clears the tag that marked the root in the layout. setRootTag then attaches this binding to
    // the view so it can be looked up from that view later.
    this.lyRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings return true until executeBindings resets the
        // flags.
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
    // Only this variable id is accepted and any other id returns false. A value that is not an
    // ArtiStyle throws ClassCastException at the cast.
    if (1 == variableId) {
      setItem((ArtiStyle) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable ArtiStyle Item) {
    this.mItem = Item;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, since the local field count is 0, so there is never a
    // change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * Starts with every bit set, but the field initializer runs before the constructor body, so
   * invalidateAll replaces this value before the binding is used.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
