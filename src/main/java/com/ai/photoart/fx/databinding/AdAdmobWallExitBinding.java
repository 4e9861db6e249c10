/*
 * Gives callers typed references to the views of the ad_admob_wall_exit native ad layout: app
 * icon, headline, body and call-to-action text, a Google Mobile Ads MediaView and a
 * RatioAdImageView, all under a NativeAdView root. Callers can hand these views to the
 * NativeAdView as its asset views. inflate inflates the layout and passes it to bind, which
 * resolves each child by id and throws a NullPointerException with the resource name of the first
 * missing one. The root is reachable both through getRoot and through nativeAdContainer.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.vellaria.ad.view.RatioAdImageView;

public final class AdAdmobWallExitBinding implements ViewBinding {
  /**
   * The NativeAdView at the top of the layout; getRoot and nativeAdContainer both return this
   * object.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final CustomTextView adBody;

  @NonNull
  public final CustomTextView adCallToAction;

  @NonNull
  public final CustomTextView adHeadline;

  /**
   * Google Mobile Ads view for the ad's main image or video, filled once it is registered with the
   * NativeAdView.
   */
  @NonNull
  public final MediaView adMedia;

  /**
   * Required as well: a layout that has ad_media but lacks media_size still fails to bind.
   */
  @NonNull
  public final RatioAdImageView mediaSize;

  /**
   * Not found by id: bind assigns the cast root here, so this is the same object as rootView.
   */
  @NonNull
  public final NativeAdView nativeAdContainer;

  /**
   * Private; only bind calls it, after each child view has been found non-null.
   */
  private AdAdmobWallExitBinding(@NonNull NativeAdView rootView, @NonNull ImageView adAppIcon,
      @NonNull CustomTextView adBody, @NonNull CustomTextView adCallToAction,
      @NonNull CustomTextView adHeadline, @NonNull MediaView adMedia,
      @NonNull RatioAdImageView mediaSize, @NonNull NativeAdView nativeAdContainer) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.mediaSize = mediaSize;
    this.nativeAdContainer = nativeAdContainer;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdAdmobWallExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdAdmobWallExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params;
    // attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.ad_admob_wall_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdAdmobWallExitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Example: if ad_headline is missing, the icon, body and call-to-action lookups succeed, id is
    // R.id.ad_headline when the block exits, and the media lookups never run.
    missingId: {
      id = R.id.ad_app_icon;
      // findChildViewById searches below rootView and returns null when no descendant has the id;
      // a view of another class under this id fails with ClassCastException instead.
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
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

      id = R.id.media_size;
      RatioAdImageView mediaSize = ViewBindings.findChildViewById(rootView, id);
      if (mediaSize == null) {
        break missingId;
      }

      // The cast runs only after all six children are found, so a root that is not a NativeAdView
      // throws ClassCastException rather than the missing-view exception.
      NativeAdView nativeAdContainer = (NativeAdView) rootView;

      return new AdAdmobWallExitBinding((NativeAdView) rootView, adAppIcon, adBody,
          adCallToAction, adHeadline, adMedia, mediaSize, nativeAdContainer);
    }
    // Reached only by a break; the resource name of the failing id follows the decoded prefix in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
