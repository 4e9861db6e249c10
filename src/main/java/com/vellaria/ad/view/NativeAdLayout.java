/*
 * Wraps an inflated NativeAdView layout and fills its asset views from a NativeAd. The constructor
 * inflates the layout into this view and schedules a height fix for the media view. bindNativeAd
 * registers each asset view with the NativeAdView, fills text and images with fallbacks, and
 * finally hands the ad to the NativeAdView. The asset views are found lazily by id and cached in
 * the fields. destroyAd releases the NativeAdView, and a static helper uses reflection to walk
 * object fields down to an ImageView and its parent chain.
 */
package com.vellaria.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.photoart.effects.StringDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeAdLayout extends AdViewBase {
    /**
     * Root of the inflated layout. Every asset view below is looked up inside it and registered on
     * it, and it holds the bound ad.
     */
    private NativeAdView adView;
    /**
     * Asset views cached by the lazy getters. Each stays null until its getter finds a view with
     * the matching id, and stays null if the layout has no such id.
     */
    private ImageView iconView;
    private ImageView mainImageView;
    private TextView headlineView;
    private TextView bodyView;
    private TextView callActionView;
    private TextView priceView;
    private TextView storeView;
    private TextView advertiserView;
    private MediaView mediaView;

    public NativeAdLayout(Context context, int layoutId) {
        super(context, layoutId);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the inflated root itself is returned and can be cast to
        // NativeAdView. It is then added explicitly, while this view still supplies its layout
        // params.
        adView = (NativeAdView) inflater.inflate(layoutId, this, false);
        this.addView(adView);
        // This must follow addView, because the media view is found through this view's children.
        // Before attaching, getMediaView would return null and no listener would be set.
        applyMediaAspectRatio();
    }

    // Reflectively walks the object's fields down to an inner image view and its parent chain.
    public static void logViewHierarchy(Object object, ImageView imageView)
            throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        StringDecoder.decode("", "");
        new StringBuilder().append(StringDecoder.decode("", "")).append(object.getClass().getName());
        // Collects the declared fields of the runtime class first, then those of each superclass
        // up to Object.
        List<Field> fields = new ArrayList<>();
        Class<?> currentClass = object.getClass();
        while (currentClass != null) {
            fields.addAll(Arrays.asList(currentClass.getDeclaredFields()));
            currentClass = currentClass.getSuperclass();
        }

        // Stops at the first field whose name matches the decoded name, ignoring case. The return
        // below ends the method after that one field, whether or not the chain succeeds. If no
        // field matches, nothing happens.
        for (int i = 0; i < fields.size(); i++) {
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(fields.get(i).getName())
                    .append(StringDecoder.decode("", "")).append(fields.get(i).getGenericType().toString());
            String fieldName = fields.get(i).getName();

            if (fieldName.equalsIgnoreCase(StringDecoder.decode("", ""))) {
                try {
                    // The field is fetched again from the runtime class only, so a match that was
                    // declared on a superclass raises NoSuchFieldException, which is rethrown as a
                    // RuntimeException.
                    Field field = object.getClass().getDeclaredField(fieldName);
                    field.setAccessible(true);
                    Object fieldValue = field.get(object);
                    if (fieldValue != null) {
                        StringDecoder.decode("", "");
                        new StringBuilder().append(StringDecoder.decode("", "")).append(fieldName)
                                .append(StringDecoder.decode("", "")).append(fieldValue.getClass().getName());
                        // Three reflective hops follow: a field declared on the value's direct
                        // superclass, then one on the inner value's class, then one on the nested
                        // value's class. Each setAccessible call lets private fields be read.
                        Field innerField = fieldValue.getClass().getSuperclass().getDeclaredField(StringDecoder.decode("", ""));
                        innerField.setAccessible(true);
                        Object innerValue = innerField.get(fieldValue);
                        StringDecoder.decode("", "");
                        new StringBuilder().append(StringDecoder.decode("", "")).append(innerValue.getClass().getName());
                        Field nestedField = innerValue.getClass().getDeclaredField(StringDecoder.decode("", ""));
                        nestedField.setAccessible(true);
                        Object nestedValue = nestedField.get(innerValue);
                        StringDecoder.decode("", "");
                        new StringBuilder().append(StringDecoder.decode("", "")).append(nestedValue.getClass().getName());
                        Class<?> clazz = nestedValue.getClass();
                        // The outer field list is reused for the nested object's field hierarchy.
                        // The outer loop never reads it again, because it returns right after this
                        // branch.
                        fields.clear();
                        while (clazz != null) {
                            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
                            clazz = clazz.getSuperclass();
                        }
                        for (int j = 0; j < fields.size(); j++) {
                            StringDecoder.decode("", "");
                            new StringBuilder().append(StringDecoder.decode("", ""))
                                    .append(fields.get(j).getName()).append(StringDecoder.decode("", ""))
                                    .append(fields.get(j).getGenericType().toString());
                        }

                        Field imageField = nestedValue.getClass().getDeclaredField(StringDecoder.decode("", ""));
                        imageField.setAccessible(true);
                        Object imageValue = imageField.get(nestedValue);
                        if (imageValue != null) {
                            StringDecoder.decode("", "");
                            new StringBuilder().append(StringDecoder.decode("", "")).append(imageValue.getClass().getName())
                                    .append(StringDecoder.decode("", "")).append(imageValue.hashCode())
                                    .append(StringDecoder.decode("", "")).append(imageValue.toString());
                            // The cast throws ClassCastException if the field holds something
                            // other than an ImageView, and that exception is not caught here.
                            View view = (ImageView) imageValue;
                            StringDecoder.decode("", "");
                            new StringBuilder().append(StringDecoder.decode("", "")).append(view.getMeasuredWidth())
                                    .append(StringDecoder.decode("", "")).append(view.getMeasuredHeight())
                                    .append(StringDecoder.decode("", "")).append(view.getParent())
                                    .append(StringDecoder.decode("", "")).append(view.getContext().getClass().getName());
                            ViewGroup viewGroup = (ViewGroup) view.getParent();
                            if (viewGroup != null) {
                                StringDecoder.decode("", "");
                                new StringBuilder().append(StringDecoder.decode("", "")).append(viewGroup.getClass().getName());
                            }
                            // Climbs from the image's parent toward the root. It stops when a
                            // parent is not a ViewGroup, such as the ViewRootImpl at the top of an
                            // attached hierarchy, or null when the view is detached.
                            while (viewGroup != null) {
                                StringDecoder.decode("", "");
                                new StringBuilder().append(StringDecoder.decode("", ""))
                                        .append(viewGroup.getClass().getName()).append(StringDecoder.decode("", "")).append(viewGroup.getMeasuredWidth()).append(StringDecoder.decode("", "")).append(viewGroup.getMeasuredHeight())
                                        .append(StringDecoder.decode("", "")).append(viewGroup.getContext());
                                viewGroup = viewGroup.getParent() instanceof ViewGroup ? (ViewGroup) viewGroup.getParent() : null;
                            }
                        } else {
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                        }
                    }
                } catch (NoSuchFieldException e) {
                    throw new RuntimeException(e);
                }
                return;
            }

        }

    }

    /**
     * Lazy lookup by id within this view. A missing id yields null, which is not cached, so the
     * search repeats on each call. The getters below follow the same pattern.
     */
    private TextView getAdvertiserView() {
        if (advertiserView == null) {
            advertiserView = findViewById(v1.R.id.ad_advertiser);
        }
        return advertiserView;
    }

    private TextView getBodyView() {
        if (bodyView == null) {
            bodyView = findViewById(v1.R.id.ad_body);
        }
        return bodyView;
    }

    private TextView getCallActionView() {
        if (callActionView == null) {
            callActionView = findViewById(v1.R.id.ad_call_to_action);
        }
        return callActionView;
    }

    private TextView getHeadlineView() {
        if (headlineView == null) {
            headlineView = findViewById(v1.R.id.ad_headline);
        }
        return headlineView;
    }

    private ImageView getImgIcon() {
        if (iconView == null) {
            iconView = findViewById(v1.R.id.ad_icon);
        }
        return iconView;
    }

    private ImageView getMainImageView() {
        if (mainImageView == null) {
            mainImageView = findViewById(v1.R.id.ad_main_image);
        }
        return mainImageView;
    }

    /**
     * Used both during binding and by the layout listener in applyMediaAspectRatio, so both work
     * on the same cached view.
     */
    private MediaView getMediaView() {
        if (mediaView == null) {
            mediaView = findViewById(v1.R.id.ad_media);
        }
        return mediaView;
    }

    private TextView getPriceView() {
        if (priceView == null) {
            priceView = findViewById(v1.R.id.ad_price);
        }
        return priceView;
    }

    private TextView getStoreView() {
        if (storeView == null) {
            storeView = findViewById(v1.R.id.ad_store);
        }
        return storeView;
    }

    /**
     * Releases the ad held by the NativeAdView. Failures are only printed, so teardown can
     * continue.
     */
    public void destroyAd() {
        if (adView != null) {
            try {
                adView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing for a null ad. enableAnim adds noTransformation and the animation pool to the
     * Glide requests that load the icon slot.
     */
    public void bindNativeAd(final NativeAd ad, boolean enableAnim) {
        if (ad == null) {
            return;
        }
        try {
            // The media view is optional in the layout. When it is present, it is registered and
            // given the ad's media content.
            if (getMediaView() != null) {
                adView.setMediaView(getMediaView());
                getMediaView().setMediaContent(ad.getMediaContent());
            }

            // Views are registered even when null. The checks below read them back from the
            // NativeAdView, so a layout without an asset view simply skips that asset.
            adView.setHeadlineView(getHeadlineView());
            adView.setBodyView(getBodyView());
            adView.setCallToActionView(getCallActionView());
            adView.setIconView(getImgIcon());
            adView.setPriceView(getPriceView());
            adView.setStoreView(getStoreView());
            adView.setAdvertiserView(getAdvertiserView());

            if (adView.getHeadlineView() != null) {
                // Headline and body fall back to each other. An ad with an empty headline and body
                // "X" shows "X" in both views.
                if (TextUtils.isEmpty(ad.getHeadline())) {
                    ((TextView) adView.getHeadlineView()).setText(ad.getBody());
                } else {
                    ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                }
            }

            if (adView.getBodyView() != null) {
                if (TextUtils.isEmpty(ad.getBody())) {
                    ((TextView) adView.getBodyView()).setText(ad.getHeadline());
                } else {
                    ((TextView) adView.getBodyView()).setText(ad.getBody());
                }
            }

            if (adView.getCallToActionView() != null) {
                ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
            }

            // This inner catch keeps a failure in images or optional fields from skipping
            // setNativeAd below.
            try {
                if (adView.getIconView() != null) {
                    NativeAd.Image icon = ad.getIcon();
                    if (icon != null) {
                        getImgIcon().setVisibility(View.VISIBLE);
                        // Prefers the icon's already loaded drawable and falls back to its URI.
                        // Glide is bound to this view's lifecycle.
                        RequestBuilder<Drawable> iconReq = Glide.with(NativeAdLayout.this).load(icon.getDrawable() != null ? icon.getDrawable() : icon.getUri());
                        if (enableAnim) {
                            iconReq.apply(RequestOptions.noTransformation().useAnimationPool(true)).into((ImageView) adView.getIconView());
                        } else {
                            iconReq.into((ImageView) adView.getIconView());
                        }

                    } else {

                        // Without an icon, the first main image fills the icon slot, loaded from
                        // its drawable only. With neither, the slot is hidden with GONE so it
                        // frees its space.
                        List<NativeAd.Image> imgList = ad.getImages();
                        if (imgList != null && !imgList.isEmpty()) {
                            adView.getIconView().setVisibility(View.VISIBLE);
                            RequestBuilder<Drawable> imgReq = Glide.with(NativeAdLayout.this).load(imgList.get(0).getDrawable());
                            if (enableAnim) {
                                imgReq.apply(RequestOptions.noTransformation().useAnimationPool(true)).into((ImageView) adView.getIconView());
                            } else {
                                imgReq.into((ImageView) adView.getIconView());
                            }
                        } else {
                            adView.getIconView().setVisibility(View.GONE);
                        }

                    }
                }
                if (adView.getPriceView() != null) {
                    if (ad.getPrice() != null) {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(ad.getPrice());
                    } else {
                        // Price, store and advertiser use INVISIBLE rather than GONE when absent,
                        // so they keep their space and the surrounding layout does not shift.
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    }
                }

                if (adView.getStoreView() != null) {
                    if (ad.getStore() != null) {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(ad.getStore());
                    } else {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    }
                }

                if (adView.getAdvertiserView() != null) {
                    if (ad.getAdvertiser() != null) {
                        ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    } else {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Runs after every asset view is registered and filled, so the NativeAdView ties the
            // ad to the complete set of views.
            adView.setNativeAd(ad);


        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError during binding is swallowed after requesting garbage collection.
            // If it happens before setNativeAd, the ad stays unbound.
            System.gc();
        }
    }

    protected void applyMediaAspectRatio() {
        if (getMediaView() == null) {
            return;
        }
        // Once laid out, size the media view to a 1.91:1 aspect ratio.
        getMediaView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        View mediaView = getMediaView();
                        // Width is zero until the first layout pass, so the listener stays
                        // registered until a positive width is seen. It then sets height to width
                        // / 1.91; for example, 382 px wide gives 200 px high.
                        if (mediaView != null && mediaView.getWidth() > 0) {
                            ViewGroup.LayoutParams params = mediaView.getLayoutParams();
                            params.height = (int) (mediaView.getWidth() / 1.91f);
                            mediaView.setLayoutParams(params);
                            // Removes itself once the height is set, so the layout pass triggered
                            // by setLayoutParams does not resize the view again.
                            getMediaView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }
}
