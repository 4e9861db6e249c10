/*
 * Gives callers typed references to the views of the ad_admob_wall_small native ad layout:
 * headline, body and call-to-action text plus a MediaView, under a NativeAdView root. inflate
 * inflates the layout and hands it to bind, which looks up the four children by id. A missing
 * child ends binding with a NullPointerException naming its resource. Unlike the larger ad
 * bindings, this one has no app icon field and no separate field for the root.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdAdmobWallSmallBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; no public field duplicates it.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final CustomTextView adBody;

  @NonNull
  public final CustomTextView adCallToAction;

  @NonNull
  public final CustomTextView adHeadline;

  /**
   * Google Mobile Ads view for the ad's main image or video once registered with the NativeAdView.
   */
  @NonNull
  public final MediaView adMedia;

  /**
   * Private; only bind calls it, with views already checked for null.
   */
  private AdAdmobWallSmallBinding(@NonNull NativeAdView rootView, @NonNull CustomTextView adBody,
      @NonNull CustomTextView adCallToAction, @NonNull CustomTextView adHeadline,
      @NonNull MediaView adMedia) {
    this.rootView = rootView;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdAdmobWallSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdAdmobWallSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout params without attaching it; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.ad_admob_wall_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdAdmobWallSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Example: if ad_call_to_action is absent, ad_body is found, id becomes
    // R.id.ad_call_to_action, and the headline and media lookups are skipped.
    missingId: {
      id = R.id.ad_body;
      // Returns null when no descendant has the id, and fails with ClassCastException if the view
      // found is not a CustomTextView.
      CustomTextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      CustomTextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      CustomTextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      // The root is cast to NativeAdView only here, after all four lookups, so a root of another
      // type throws ClassCastException at this point.
      return new AdAdmobWallSmallBinding((NativeAdView) rootView, adBody, adCallToAction,
          adHeadline, adMedia);
    }
    // Turns the failing id into its resource name, which is added after the decoded prefix in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
