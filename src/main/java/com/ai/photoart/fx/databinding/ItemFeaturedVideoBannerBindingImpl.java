/*
 * Concrete binding for item_featured_video_banner that finds six child views by id, plus the root,
 * in one pass and hands them to the parent constructor in its parameter order. A dirty-flag word
 * read and written under the instance lock tracks pending work. setItem only records the
 * ArtiStyleFeatured and executeBindings only clears the flags, so no view, the video player
 * included, is set from the item here.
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
import com.ai.photoart.fx.beans.ArtiStyleFeatured;
import com.ai.photoart.fx.widget.CustomTextView;
import com.ai.photoart.fx.widget.ExoPlayerVideoView;

public class ItemFeaturedVideoBannerBindingImpl extends ItemFeaturedVideoBannerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers follow the layout order of the ids. Slot 0 is reserved for the root FrameLayout.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ly_video, 1);
    sViewsWithIds.put(R.id.video_view, 2);
    sViewsWithIds.put(R.id.video_holder, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.tv_intro, 5);
    sViewsWithIds.put(R.id.btn_create, 6);
  }

  public ItemFeaturedVideoBannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has seven slots: the root plus six ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ItemFeaturedVideoBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The array order differs from the parameter order. For example, btn_create is slot 6 in the
    // table above, but bindings[6] is the first view argument here, becoming btnCreate, while
    // bindings[2] becomes videoView last.
    super(bindingComponent, root, 0
        , (CustomTextView) bindings[6]
        , (FrameLayout) bindings[0]
        , (FrameLayout) bindings[1]
        , (CustomTextView) bindings[5]
        , (CustomTextView) bindings[4]
        , (ImageView) bindings[3]
        , (ExoPlayerVideoView) bindings[2]
        );
    // Clears the marker tag on the root, then setRootTag lets this binding be found from the root
    // view.
    this.lyRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero value makes hasPendingBindings report true until executeBindings zeroes it.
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
    // Only this variable id is handled and any other returns false. A non-ArtiStyleFeatured value
    // throws ClassCastException at the cast.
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
    // The local field count is 0, so no observable field is watched and nothing triggers a rebind
    // from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * Every bit is set at first, but the invalidateAll call in the constructor body replaces that
   * value before the binding is used.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
