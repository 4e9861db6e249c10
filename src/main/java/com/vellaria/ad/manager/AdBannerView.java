/*
 * Hosts one banner AdView sized to the screen's anchored adaptive width. It creates and loads the
 * ad lazily each time the container becomes visible, and reports load, failure, impression, click
 * and paid events to AdRevenueTracker under AdConfig.secondaryKey and AdConfig.primaryKey. The
 * constructor reads the entrance tag and the adaptiveHeight flag from XML, and
 * onVisibilityAggregated(true) calls attachAdView, which loads when no ad exists and moves the ad
 * view into this container. Attaching to a window registers the view as an observer of the nearest
 * Lifecycle, so a pause or destroy while the Activity is finishing detaches the ad. Listener
 * callbacks reach the Callback of the AdBannerView that currently parents the ad view.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ai.photoart.effects.StringDecoder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.vellaria.ad.util.LogUtils;

import v1.R;

/**
 * 横向 {@link AdView} 容器
 */
public class AdBannerView extends FrameLayout implements DefaultLifecycleObserver {
    /**
     * The ad view this container owns; it stays null until loadAd runs with a non-empty
     * primaryKey, and only releaseAd(true) sets it back to null.
     */
    public AdView adView = null;
    /**
     * Every loadAd sets this to true and the first impression clears it, so Callback.onImpression
     * fires at most once per load even if more impressions are reported.
     */
    public boolean awaitingImpression = false;
    /**
     * Tag sent with click, impression and paid events. attachAdView overwrites it from
     * defaultEntrance on every call, so a value assigned here directly lasts only until the next
     * attach.
     */
    public String entrance = StringDecoder.decode("","");
    /**
     * Comes from the XML entrance attribute or from setEntrance, and is copied into entrance on
     * the next attachAdView.
     */
    private String defaultEntrance = StringDecoder.decode("","");
    /**
     * Millisecond timestamp set just before a request and again after each load result, so each
     * reported duration runs from the previous request or result to the current one.
     */
    private long loadStartTime = 0;

    /**
     * 是否自适应高度
     */
    private boolean adaptiveHeight = false;
    private Callback callback;

    /**
     * One listener shared by every ad view this container creates. All tracker calls sit in try
     * blocks, so a tracking error cannot stop the Callback forwarding that follows them.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {

            try {
                AdRevenueTracker.logAdClicked(adView.getResponseInfo(), StringDecoder.decode("",""), AdConfig.secondaryKey, AdConfig.primaryKey, entrance);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Forwarding goes through the ad view's parent rather than this instance, so the
            // Callback is reached only while the ad view sits inside an AdBannerView.
            if (adView != null && adView.getParent() instanceof AdBannerView) {
                final AdBannerView container = (AdBannerView) adView.getParent();
                if (null != container.callback) {
                    container.callback.onClick();
                }
            }
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            LogUtils.verbose(StringDecoder.decode("",""));

            try {
                // Example: a request made at 10000 ms that fails at 12500 ms reports 2500 ms.
                long duration = System.currentTimeMillis() - loadStartTime;
                AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("",""), AdConfig.secondaryKey, AdConfig.primaryKey, adError.getCode(), duration);
                // Restarting the clock here makes any later result from the same ad view measure
                // from this failure.
                loadStartTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (adView != null && adView.getParent() instanceof AdBannerView) {
                final AdBannerView container = (AdBannerView) adView.getParent();
                if (null != container.callback) {
                    container.callback.onLoadFailed();
                }
            }
        }

        @Override
        public void onAdImpression() {

            try {
                AdRevenueTracker.logAdDisplayed(adView.getResponseInfo(), StringDecoder.decode("",""), AdConfig.secondaryKey, AdConfig.primaryKey, entrance);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (adView != null && adView.getParent() instanceof AdBannerView) {
                final AdBannerView container = (AdBannerView) adView.getParent();
                // Only the first impression after a load reaches the Callback; later impressions
                // are still logged above.
                if (awaitingImpression) {
                    awaitingImpression = false;
                    if (null != container.callback) {
                        container.callback.onImpression();
                    }
                }
            }
        }

        @Override
        public void onAdLoaded() {
            LogUtils.verbose(StringDecoder.decode("",""));

            try {
                // Same duration rule as for a failure: the time elapsed since the request or
                // previous result is reported, then the clock restarts.
                long duration = System.currentTimeMillis() - loadStartTime;
                AdRevenueTracker.logAdLoaded(adView.getResponseInfo(), StringDecoder.decode("",""), AdConfig.secondaryKey, AdConfig.primaryKey, duration);
                loadStartTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdOpened() {
            //当广告点击后覆盖了 APP 的界面触发
        }
    };

    /**
     * Reports each paid event three ways: the raw paid event with the entrance tag, the revenue
     * with the mediation adapter class name, and the value through trackAdValue.
     */
    private final OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {

            try {
                AdRevenueTracker.logAdPaidEvent(adView.getResponseInfo(), StringDecoder.decode("",""), AdConfig.secondaryKey, AdConfig.primaryKey, entrance, adValue);

                // Stays at the decoded default when the ad view or its response info is absent.
                String responseMediationAdapterClassName = StringDecoder.decode("","");
                if (adView != null && adView.getResponseInfo() != null) {
                    responseMediationAdapterClassName = adView.getResponseInfo().getMediationAdapterClassName();
                }
                AdRevenueTracker.logAdRevenue(adValue, responseMediationAdapterClassName);

                AdRevenueTracker.trackAdValue(adValue, 0.0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so XML attributes are read once, at construction; later
     * entrance changes go through setEntrance.
     */
    public AdBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Runs each time the view becomes visible and repeats cheaply. It creates an ad only when none
     * exists, and re-adds the ad view only when this container is not already its parent.
     */
    private void attachAdView() {
        // When ads are disabled, the ad is destroyed and the minimum height drops to 0, so the
        // container reserves no blank space.
        if (AdConfig.isDisabled()) {
            releaseAd(true);
            setMinimumHeight(0);
            return;
        }
        // loadAd leaves adView null when primaryKey is empty, which is why the steps below test
        // for null.
        if (adView == null) {
            loadAd(getContext());
        }

        entrance = defaultEntrance;

        // Reserving the pixel height before the ad arrives keeps the surrounding layout from
        // shifting when it loads; the ad view is then given exactly that height.
        if (adaptiveHeight) {
            int adHeight = getAdHeight(getContext());

            setMinimumHeight(adHeight);

            // A view can have only one parent, so the ad view is removed from any previous
            // container first; otherwise addView throws IllegalStateException.
            if (null != adView && adView.getParent() != this) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                try {
                    addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without adaptiveHeight the ad view wraps its own content, and the minimum height is
            // left as it was.
            if (null != adView && adView.getParent() != this) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                try {
                    addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Converts the screen width from pixels to dp, truncating, then asks for the anchored adaptive
     * banner size at that width for the current orientation. For example, 1080 px at density 2.75
     * gives 392 dp (392.7 truncated).
     */
    private static AdSize getAdSize(@NonNull Context context) {
        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                context, adWidth);
    }

    /**
     * Turns the adaptive size's dp height back into pixels, truncating; a 50 dp height at density
     * 2.75 yields 137 px (137.5 truncated).
     */
    public static int getAdHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        AdSize adSize = getAdSize(context);

        return (int) (adSize.getHeight() * density);
    }

    /**
     * Builds and starts one ad request. When primaryKey is empty, it returns without creating an
     * ad view.
     */
    private void loadAd(Context context) {
        if (TextUtils.isEmpty(AdConfig.primaryKey)) {
            return;
        }

        // When AdConfig holds a context, that context replaces the view context for the ad view.
        if (hasContextOverride()) {
            context = AdConfig.getContext();
        }

        adView = new AdView(context);
        adView.setAdSize(getAdSize(context));
        adView.setAdUnitId(AdConfig.primaryKey);

        // Listeners are attached before loadAd, so no early callback is missed.
        adView.setAdListener(adListener);
        adView.setOnPaidEventListener(paidEventListener);
        // Keeps the ad's inner views from taking keyboard focus away from the host screen.
        adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The clock and the impression flag are reset right before the request they measure.
        loadStartTime = System.currentTimeMillis();
        awaitingImpression = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //记录广告单元id和广告位id
        AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("",""), AdConfig.secondaryKey, AdConfig.primaryKey);
    }

    /**
     * Walks the ContextWrapper chain through base contexts until it finds an Activity. Returns
     * null when the chain reaches a non-wrapper first.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Tries the parent, then the view context, then the unwrapped Activity. When none is a
     * LifecycleOwner, it returns null and no lifecycle callbacks ever arrive.
     */
    private Lifecycle getLifecycle() {
        if (getParent() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getParent()).getLifecycle();
        } else if (getContext() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getContext()).getLifecycle();
        } else if (getActivity() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getActivity()).getLifecycle();
        }
        return null;
    }

    private void readAttributes(AttributeSet attrs) {
        // attrs is null for the single-argument constructor, in which case every attribute falls
        // back to its default.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.AdBannerView);

        if (attributes.hasValue(R.styleable.AdBannerView_entrance)) {
            defaultEntrance = attributes.getString(R.styleable.AdBannerView_entrance);
        }

        adaptiveHeight = attributes.getBoolean(R.styleable.AdBannerView_adaptiveHeight, false);

        // The TypedArray must be recycled once it has been read.
        attributes.recycle();
    }

    private boolean hasContextOverride() {
        return AdConfig.getContext() != null;
    }

    /**
     * Called on every attach. Errors from the lifecycle lookup are printed and ignored, so
     * attachment still completes.
     */
    private void registerLifecycle() {
        try {
            Lifecycle lifecycle = getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With destroyRequired false, the ad view is only taken out of its parent and kept, so the
     * next attachAdView re-adds it without a new request. With true, it is destroyed and nulled,
     * so the next attach loads a fresh ad.
     */
    private void releaseAd(boolean destroyRequired) {

        try {
            if (null != adView) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                    adView.setAdListener(null);
                    adView.setOnPaidEventListener(null);
                }
                if (destroyRequired) {
                    adView.destroy();
                    adView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void unregisterLifecycle() {
        try {
            Lifecycle lifecycle = getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregisterLifecycle in onDetachedFromWindow.
        registerLifecycle();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // The ad view is detached only when the Activity is finishing, and it is kept rather than
        // destroyed.
        if (getActivity() != null && getActivity().isFinishing()) {
            releaseAd(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterLifecycle();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // An ordinary pause keeps the ad in place; only a pause of a finishing Activity detaches
        // it.
        if (getActivity() != null && getActivity().isFinishing()) {
            releaseAd(false);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            attachAdView();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Stored only as the default; the entrance used for events changes at the next attachAdView.
     */
    public void setEntrance(String entrance) {
        this.defaultEntrance = entrance;
    }

    public interface Callback {
        void onImpression();

        void onClick();

        void onLoadFailed();
    }
}
