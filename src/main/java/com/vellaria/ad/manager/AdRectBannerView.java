/*
 * Hosts one fixed-size AdView whose dp size is taken from this container's own laid-out pixel
 * size. It loads the ad lazily and reports load, failure, impression, click and paid events to
 * AdRevenueTracker under AdConfig.altSecondary and AdConfig.altPrimary. A load needs a non-zero
 * width and height, so both onSizeChanged (while VISIBLE) and onVisibilityAggregated(true) call
 * attachAdView, and the first such call after layout creates the ad. The ad view keeps the size it
 * was created with, because attachAdView does not reload an existing ad. Attaching to a window
 * registers the view on the nearest Lifecycle, and a pause of a finishing Activity destroys the
 * ad.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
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
 * 方形 {@link AdView} 容器
 */
public class AdRectBannerView extends FrameLayout implements DefaultLifecycleObserver {
    /**
     * Null until loadAd runs after layout; releaseAd(true) sets it back to null.
     */
    public AdView adView = null;
    /**
     * Every loadAd sets this and the first impression clears it, so Callback.onImpression fires
     * once per load.
     */
    public boolean awaitingImpression = false;
    /**
     * Tag sent with click, impression and paid events. readAttributes sets it together with
     * defaultEntrance, and attachAdView copies defaultEntrance into it on each call.
     */
    public String entrance = StringDecoder.decode("","");
    private String defaultEntrance = StringDecoder.decode("","");
    /**
     * Millisecond timestamp of the last request or load result, used to compute reported
     * durations.
     */
    private long loadStartTime = 0;

    private Callback callback;

    /**
     * One listener for every ad view this container creates. Tracker calls are wrapped, so a
     * tracking error does not block the Callback forwarding.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {

            try {
                AdRevenueTracker.logAdClicked(adView.getResponseInfo(), StringDecoder.decode("",""), AdConfig.altSecondary, AdConfig.altPrimary, entrance);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The Callback is reached through the ad view's parent, so only while the ad view sits
            // inside an AdRectBannerView.
            if (adView != null && adView.getParent() instanceof AdRectBannerView) {
                final AdRectBannerView container = (AdRectBannerView) adView.getParent();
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
                // Example: a request at 4000 ms that fails at 4800 ms reports 800 ms; the clock
                // then restarts for the next result.
                long duration = System.currentTimeMillis() - loadStartTime;
                AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("",""), AdConfig.altSecondary, AdConfig.altPrimary, adError.getCode(), duration);

                loadStartTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (adView != null && adView.getParent() instanceof AdRectBannerView) {
                final AdRectBannerView container = (AdRectBannerView) adView.getParent();
                if (null != container.callback) {
                    container.callback.onLoadFailed();
                }
            }
        }

        @Override
        public void onAdImpression() {

            try {
                AdRevenueTracker.logAdDisplayed(adView.getResponseInfo(), StringDecoder.decode("",""), AdConfig.altSecondary, AdConfig.altPrimary, entrance);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (adView != null && adView.getParent() instanceof AdRectBannerView) {
                final AdRectBannerView container = (AdRectBannerView) adView.getParent();
                // Later impressions are logged but do not reach the Callback again until a new
                // load.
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
                long duration = System.currentTimeMillis() - loadStartTime;
                AdRevenueTracker.logAdLoaded(adView.getResponseInfo(), StringDecoder.decode("",""), AdConfig.altSecondary, AdConfig.altPrimary, duration);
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
     * Logs the paid event with the entrance tag, then the revenue with the mediation adapter class
     * name, then the value through trackAdValue.
     */
    private final OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {

            try {
                AdRevenueTracker.logAdPaidEvent(adView.getResponseInfo(), StringDecoder.decode("",""), AdConfig.altSecondary, AdConfig.altPrimary, entrance, adValue);

                // Stays at the decoded default when response info is missing.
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


    public AdRectBannerView(Context context) {
        this(context, null);
    }

    public AdRectBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; only the entrance attribute is read.
     */
    public AdRectBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Repeats cheaply: it loads only when no ad exists, and moves the ad view only when this
     * container is not yet its parent.
     */
    private void attachAdView() {
        // When ads are disabled, the ad is destroyed and the minimum height drops to 0.
        if (AdConfig.isDisabled()) {
            releaseAd(true);
            setMinimumHeight(0);
            return;
        }
        // Before layout, loadAd returns early and leaves adView null until a later size or
        // visibility change calls this again.
        if (adView == null) {
            loadAd();
        }

        entrance = defaultEntrance;
        // The ad view is detached from any previous parent first, since addView throws
        // IllegalStateException for a view that already has one. It then fills the container in
        // both directions.
        if (null != adView && adView.getParent() != this) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            try {
                addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the container's pixel size to dp, truncating. A 900 by 750 px view at density 3.0
     * becomes a 300 by 250 dp ad size, and 1000 px at density 3.0 becomes 333 dp.
     */
    private static AdSize getAdSize(@NonNull Context context, int w, int h) {
        // Convert the view's pixel size to dp for the ad size.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;

        int adWidth = (int) (w / density);
        int adHeight = (int) (h / density);

        return new AdSize(adWidth, adHeight);
    }

    /**
     * Example: a 1080 px wide screen at density 3.0 is 360 dp wide, giving a 180 by 180 dp size.
     * Odd widths truncate, so 361 dp also gives 180.
     */
    private static AdSize getDefaultAdSize(@NonNull Context context) {
        // Square of half the screen width, in dp.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        int adSize = (int) ((widthPixels / density) / 2);

        return new AdSize(adSize, adSize);
    }


    /**
     * Requests one ad sized to the current layout. Before the first layout, width or height is 0
     * and nothing is created.
     */
    private void loadAd() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // When AdConfig holds a context, it takes precedence over the view's own context.
        Context context = hasContextOverride() ? AdConfig.getContext() : getContext();
        adView = new AdView(context);
        adView.setAdSize(getAdSize(context, getWidth(), getHeight()));
        adView.setAdUnitId(AdConfig.altPrimary);

        // Listeners go on before loadAd so no early callback is lost. Descendant focus is blocked
        // so the ad's inner views do not take focus.
        adView.setAdListener(adListener);
        adView.setOnPaidEventListener(paidEventListener);
        adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The impression flag and the clock are both reset immediately before the request they
        // describe.
        awaitingImpression = true;
        loadStartTime = System.currentTimeMillis();
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //记录广告单元id和广告位id
        AdRevenueTracker.logAdDetailEvent(StringDecoder.decode("",""), AdConfig.altSecondary, AdConfig.altPrimary);
    }

    /**
     * Unwraps base contexts until an Activity appears; returns null if a non-wrapper context is
     * reached first.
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
     * Lookup order is parent, then view context, then unwrapped Activity. If no LifecycleOwner is
     * found, the view gets no lifecycle callbacks.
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
        // attrs is null for the single-argument constructor; the attribute is then absent and both
        // entrance fields keep their defaults.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.AdRectBannerView);

        if (attributes.hasValue(R.styleable.AdRectBannerView_entrance)) {
            entrance = defaultEntrance = attributes.getString(R.styleable.AdRectBannerView_entrance);
        }

        // Recycled once the value has been read.
        attributes.recycle();
    }

    private boolean hasContextOverride() {
        return AdConfig.getContext() != null;
    }

    /**
     * Runs on each attach; lifecycle lookup errors are printed and swallowed.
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
     * Removes the ad view from its parent and drops both listeners. With destroyRequired true, it
     * also destroys the ad view and nulls the field, so the next attach creates a new ad.
     */
    private void releaseAd(boolean destroyRequired) {
        try {
            if (null != adView) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView.setAdListener(null);
                adView.setOnPaidEventListener(null);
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
        registerLifecycle();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made in onAttachedToWindow.
        unregisterLifecycle();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Only a pause of a finishing Activity destroys the ad; an ordinary pause leaves it
        // loaded.
        if (getActivity() != null && getActivity().isFinishing()) {
            releaseAd(true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (getVisibility() == VISIBLE) {
            attachAdView();
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // Each change of effective visibility to true re-runs attachAdView.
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
     * Applied to entrance only at the next attachAdView.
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
