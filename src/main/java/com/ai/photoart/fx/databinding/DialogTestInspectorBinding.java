/*
 * Binds the test inspector dialog layout: a close control plus seven Switch toggles, all held as
 * final public fields. inflate creates the layout detached, optionally adds it to a parent, then
 * defers to bind. bind resolves eight ids in a fixed order and constructs the binding only after
 * every lookup succeeds. If any lookup fails, it throws a NullPointerException carrying that id's
 * resource name instead of returning a partial binding.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;

public final class DialogTestInspectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a TextView, so the layout may use any TextView subclass for this id, but not
   * another view type.
   */
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final Switch switchIntersAd;

  @NonNull
  public final Switch switchRewardAd;

  @NonNull
  public final Switch switchRewardIntersAd;

  @NonNull
  public final Switch switchStepApi;

  @NonNull
  public final Switch switchTestAd;

  @NonNull
  public final Switch switchTestApi;

  @NonNull
  public final Switch switchTestConfig;

  /**
   * Private; the argument order here must match the order bind passes the found views in, since
   * several parameters share the Switch type and a swap would still compile.
   */
  private DialogTestInspectorBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClose,
      @NonNull Switch switchIntersAd, @NonNull Switch switchRewardAd,
      @NonNull Switch switchRewardIntersAd, @NonNull Switch switchStepApi,
      @NonNull Switch switchTestAd, @NonNull Switch switchTestApi, @NonNull Switch switchTestConfig) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.switchIntersAd = switchIntersAd;
    this.switchRewardAd = switchRewardAd;
    this.switchRewardIntersAd = switchRewardIntersAd;
    this.switchStepApi = switchStepApi;
    this.switchTestAd = switchTestAd;
    this.switchTestApi = switchTestApi;
    this.switchTestConfig = switchTestConfig;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestInspectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent, so the root's layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTestInspectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; attachment happens only through the addView call
    // below, and attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_test_inspector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTestInspectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Each following lookup runs only if the previous one succeeded. For example, if
      // switch_reward_ad is absent, id holds R.id.switch_reward_ad when the block is left, so the
      // error names it even if later switches are absent too.
      id = R.id.switch_inters_ad;
      Switch switchIntersAd = ViewBindings.findChildViewById(rootView, id);
      if (switchIntersAd == null) {
        break missingId;
      }

      id = R.id.switch_reward_ad;
      Switch switchRewardAd = ViewBindings.findChildViewById(rootView, id);
      if (switchRewardAd == null) {
        break missingId;
      }

      id = R.id.switch_reward_inters_ad;
      Switch switchRewardIntersAd = ViewBindings.findChildViewById(rootView, id);
      if (switchRewardIntersAd == null) {
        break missingId;
      }

      id = R.id.switch_step_api;
      Switch switchStepApi = ViewBindings.findChildViewById(rootView, id);
      if (switchStepApi == null) {
        break missingId;
      }

      id = R.id.switch_test_ad;
      Switch switchTestAd = ViewBindings.findChildViewById(rootView, id);
      if (switchTestAd == null) {
        break missingId;
      }

      id = R.id.switch_test_api;
      Switch switchTestApi = ViewBindings.findChildViewById(rootView, id);
      if (switchTestApi == null) {
        break missingId;
      }

      id = R.id.switch_test_config;
      Switch switchTestConfig = ViewBindings.findChildViewById(rootView, id);
      if (switchTestConfig == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout, and throws ClassCastException
      // otherwise.
      return new DialogTestInspectorBinding((FrameLayout) rootView, btnClose, switchIntersAd,
          switchRewardAd, switchRewardIntersAd, switchStepApi, switchTestAd, switchTestApi,
          switchTestConfig);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error text is the decoder's result with the full resource name appended.
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
