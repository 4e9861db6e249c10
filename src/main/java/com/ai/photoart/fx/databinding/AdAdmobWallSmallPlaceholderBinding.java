/*
 * Wraps the ad_admob_wall_small_placeholder layout, whose root is a NativeAdView, and exposes no
 * child views. inflate inflates it, and bind only checks for null and casts the root.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdAdmobWallSmallPlaceholderBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  private AdAdmobWallSmallPlaceholderBinding(@NonNull NativeAdView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdAdmobWallSmallPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdAdmobWallSmallPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params without attaching it; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.ad_admob_wall_small_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdAdmobWallSmallPlaceholderBinding bind(@NonNull View rootView) {
    // bind's only check: with no children to look up, a null root is the one case that throws, and
    // its message is the decoded text with no resource name.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode("", ""));
    }

    // A root that is not a NativeAdView fails here with ClassCastException.
    return new AdAdmobWallSmallPlaceholderBinding((NativeAdView) rootView);
  }
}
