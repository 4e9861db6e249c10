/*
 * Implements the item_featured_video_simple binding: it maps the inflated views into slots, hands
 * them to the abstract class and keeps a dirty flag. The layout has no variables and no observed
 * fields, so a rebind only clears the flag and never sets view values.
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
import com.ai.photoart.fx.widget.CustomTextView;
import com.ai.photoart.fx.widget.ExoPlayerVideoView;

public class ItemFeaturedVideoSimpleBindingImpl extends ItemFeaturedVideoSimpleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 0 is the root FrameLayout (ly_root). The four ids below take slots 1 to 4.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ly_video, 1);
    sViewsWithIds.put(R.id.video_view, 2);
    sViewsWithIds.put(R.id.video_holder, 3);
    sViewsWithIds.put(R.id.btn_create, 4);
  }

  public ItemFeaturedVideoSimpleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 is one root slot plus the four id slots in sViewsWithIds; it must grow when an
    // id is added there.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemFeaturedVideoSimpleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are matched by id, not by position: btnCreate takes slot 4, lyRoot 0, lyVideo 1,
    // videoHolder 3 and videoView 2.
    super(bindingComponent, root, 0
        , (CustomTextView) bindings[4]
        , (FrameLayout) bindings[0]
        , (FrameLayout) bindings[1]
        , (ImageView) bindings[3]
        , (ExoPlayerVideoView) bindings[2]
        );
    // Clears the tag the root carried from the layout; setRootTag then records this binding on the
    // root view.
    this.lyRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough when there are no variables. requestRebind schedules executeBindings,
        // which sets the flags back to 0.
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
      mDirtyFlags = 0;
    }
  }

  /**
   * This all-ones initializer runs before the constructor body, so the invalidateAll call there
   * leaves the value at 0x1 until the first executeBindings.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
