/*
 * Shows a banner ad that tries a primary ad unit first and falls back to a secondary unit, inside
 * a FrameLayout configured by XML attributes or setters. The constructor reads the attributes and,
 * when auto-load is on, starts the primary load. A primary failure destroys the primary view and
 * loads the secondary. A secondary success starts one fresh primary attempt, and a later primary
 * success destroys the secondary. Both AdView fields and the loaded flag are static, so all
 * instances share them, and the attach methods move an existing view into whichever instance
 * becomes visible; each load, failure, impression, click and paid event is reported to
 * AdRevenueTracker.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.photoart.effects.StringDecoder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.vellaria.ad.util.LogUtils;
import v1.AdResources.AdBannerStyleable;

/**
 * 主备双枢纽
 */
public class AdBannerMultiModeView extends FrameLayout {

    /**
     * Hook for the hosting screen: onAdLoaded fires when either unit loads, and onAdFailed fires
     * only when the secondary fails, because a primary failure goes on to try the secondary
     * instead.
     */
    public interface AdCallback {
        void onAdLoaded();
        void onAdClosed();
        void onAdFailed();
    }

    /**
     * Placement labels are only passed to revenue logging; readAttributes overwrites them when the
     * XML sets them.
     */
    private String primaryPlacement = StringDecoder.decode("", "");
    private String secondaryPlacement = StringDecoder.decode("", "");
    /**
     * Used as is when fullWidth is false; when fullWidth is true it is replaced by an adaptive
     * size each time a new AdView is created.
     */
    private AdSize adSize = AdSize.BANNER;
    /**
     * An empty or null ID makes the matching load method return at once; destroyAdView also
     * compares these IDs to decide which static field to null.
     */
    private String primaryAdId;
    private String secondaryAdId;
    /**
     * Static: set to the entrance of whichever instance last added an ad view, so impression,
     * click and paid events are credited to that host rather than to the listener's own instance.
     */
    public static String lastEntrance = StringDecoder.decode("", "");
    private String entrance = StringDecoder.decode("", "");
    private boolean fullWidth = true;//自适应大小
    private boolean autoLoad = true;
    // 控制是否应该显示AD
    private boolean canShowAd = true;
    /**
     * Static and shared across instances, so a banner loaded for one screen is moved into another
     * instance instead of being requested again; null means the next load builds a new view.
     */
    public static AdView primaryAdView;
    public static AdView secondaryAdView;
    /**
     * Time of the last request or callback for each unit; load durations are measured from it.
     */
    private long primaryLoadStart = 0;
    private long secondaryLoadStart = 0;
    /**
     * Every primary callback resets this to false; a secondary success sets it to true when it
     * starts a primary retry, so each secondary load causes at most one retry until the primary
     * answers.
     */
    private boolean secondaryPending = false;// 备配加载成功后是否已重新加载主配
    private AdCallback callback;
    /**
     * Static, so isAdShowing on any instance reflects the most recent load result of any instance.
     */
    private static boolean adLoaded = false;
    // 上一级广告容器
    private RelativeLayout adContainer;

    public AdBannerMultiModeView(Context context) {
        this(context, null);
    }

    public AdBannerMultiModeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before setupAds, because autoLoad, the ad IDs and canShowAd decide
     * whether and what gets loaded.
     */
    public AdBannerMultiModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        setupAds();
    }

    /**
     * Goes through loadPrimary, so an existing primary view is only reattached; a new request is
     * made only after the primary view was destroyed or cleared.
     */
    public void refresh() {
        loadPrimary();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if(isVisible) {
            attachPrimary();
            attachSecondary();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private AdListener primaryAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            LogUtils.verbose(StringDecoder.decode("", "") + primaryAdId);
            // The disabled and canShowAd checks are repeated in the callback because either can
            // change while a request is in flight.
            if(AdConfig.isDisabled()) {
                clearAds();
                return;
            }
            if (!canShowAd) {
                hideAds();
                return;
            }
            adLoaded = true;
            secondaryPending = false;
            if (primaryAdView != null) {
                // The minimum height keeps the slot from collapsing when the view is later moved
                // to another instance.
                setMinimumHeight(Math.max(0, primaryAdView.getHeight()));
                primaryAdView.setVisibility(View.VISIBLE);
                // Once the primary has loaded, the fallback is removed and destroyed, which also
                // nulls the static secondary field.
                destroyAdView(secondaryAdView);
            }
            if(adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
            if(callback != null) {
                callback.onAdLoaded();
            }
            //-------revenue-------
            try {
                // For example, a start of 1000 ms and a callback at 1450 ms log 450 ms; resetting
                // the start makes a later refresh of the same view measure from this callback.
                long loadDuration = System.currentTimeMillis() - primaryLoadStart;
                AdRevenueTracker.logAdLoaded(primaryAdView.getResponseInfo(),  StringDecoder.decode("", ""), primaryPlacement, primaryAdId, loadDuration);
                primaryLoadStart = System.currentTimeMillis();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            LogUtils.verbose(StringDecoder.decode("", "") + primaryAdId);
            // The flag stays false until the secondary reports back. Destroying the primary nulls
            // its static field when the view is attached, so the next loadPrimary builds a fresh
            // view.
            adLoaded = false;
            secondaryPending = false;
            if (primaryAdView != null) {
                destroyAdView(primaryAdView);
            }
            // If a secondary view already exists, this only reattaches it and makes no new
            // request.
            loadSecondary();
            //-------revenue-------
            try {
                long loadDuration = System.currentTimeMillis() - primaryLoadStart;
                AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("", ""), primaryPlacement, primaryAdId, adError.getCode(), loadDuration);
                primaryLoadStart = System.currentTimeMillis();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        @Override
        public void onAdImpression() {
            //-------revenue-------
            try {
                ResponseInfo responseInfo = primaryAdView.getResponseInfo();
                AdRevenueTracker.logAdDisplayed(responseInfo,  StringDecoder.decode("", ""), primaryPlacement, primaryAdId, lastEntrance);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        @Override
        public void onAdClosed() {}
        @Override
        public void onAdOpened() {}
        @Override
        public void onAdClicked() {
            //-------revenue-------
            try {
                ResponseInfo responseInfo = primaryAdView.getResponseInfo();
                AdRevenueTracker.logAdClicked(responseInfo,  StringDecoder.decode("", ""), primaryPlacement, primaryAdId, lastEntrance);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    };

    /**
     * Mirrors the primary listener, except that a secondary success also starts a primary retry,
     * and a secondary failure is the final failure reported to the host.
     */
    private AdListener secondaryAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            LogUtils.verbose(StringDecoder.decode("", "") + secondaryAdId);
            if(AdConfig.isDisabled()) {
                clearAds();
                return;
            }
            if (!canShowAd) {
                hideAds();
                return;
            }
            adLoaded = true;
            if (secondaryAdView != null) {
                // The secondary stays shown until a primary load succeeds and destroys it.
                setMinimumHeight(Math.max(0, secondaryAdView.getHeight()));
                secondaryAdView.setVisibility(View.VISIBLE);
            }
            if(adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
            if(callback != null) {
                callback.onAdLoaded();
            }
            //-------revenue-------
            try {
                long loadDuration = System.currentTimeMillis() - secondaryLoadStart;
                AdRevenueTracker.logAdLoaded(secondaryAdView.getResponseInfo(),  StringDecoder.decode("", ""), secondaryPlacement,secondaryAdId, loadDuration);
                secondaryLoadStart = System.currentTimeMillis();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // Trace: the secondary loads, the flag turns true, and loadPrimary builds and requests
            // a new primary. If that fails, the flag returns to false and loadSecondary only
            // reattaches the live secondary. A later secondary load then retries the primary
            // again.
            if (!secondaryPending) {
                secondaryPending = true;
                // 备配显示后重新加载主配
                loadPrimary();
            }
        }
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            LogUtils.verbose(StringDecoder.decode("", "") + secondaryAdId);
            adLoaded = false;
            // Reached after the primary has already failed, so the outer container is hidden and
            // the host is told that loading failed.
            if(adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
            if(callback != null) {
                callback.onAdFailed();
            }
            //-------revenue-------
            try {
                long loadDuration = System.currentTimeMillis() - secondaryLoadStart;
                AdRevenueTracker.logAdLoadFailed(StringDecoder.decode("", ""), secondaryPlacement, secondaryAdId, adError.getCode(), loadDuration);
                secondaryLoadStart = System.currentTimeMillis();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        @Override
        public void onAdImpression() {
            //-------revenue-------
            try {
                ResponseInfo responseInfo = secondaryAdView.getResponseInfo();
                AdRevenueTracker.logAdDisplayed(responseInfo,  StringDecoder.decode("", ""), secondaryPlacement, secondaryAdId, lastEntrance);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        @Override
        public void onAdClosed() {}
        @Override
        public void onAdOpened() {}
        @Override
        public void onAdClicked() {
            //-------revenue-------
            try {
                ResponseInfo responseInfo = secondaryAdView.getResponseInfo();
                AdRevenueTracker.logAdClicked(responseInfo,  StringDecoder.decode("", ""), secondaryPlacement, secondaryAdId, lastEntrance);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    };

    /**
     * The platform is the mediation adapter class name from the response info, or a decoded
     * fallback label when there is none; trackAdValue receives 0.0 as its second argument.
     */
    private OnPaidEventListener primaryPaidListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            //-------revenue-------
            try{
                AdRevenueTracker.logAdPaidEvent(primaryAdView.getResponseInfo(),  StringDecoder.decode("", ""), primaryPlacement, primaryAdId, lastEntrance, adValue);
                String platform = primaryAdView != null && primaryAdView.getResponseInfo() != null? primaryAdView.getResponseInfo().getMediationAdapterClassName() :  StringDecoder.decode("", "");
                AdRevenueTracker.logAdRevenue(adValue, platform);
                AdRevenueTracker.trackAdValue(adValue, 0.0);

            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    };
    /**
     * Same reporting as the primary paid listener, using the secondary view, placement and ID.
     */
    private OnPaidEventListener secondaryPaidListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            //-------revenue-------
            try{
                AdRevenueTracker.logAdPaidEvent(secondaryAdView.getResponseInfo(),  StringDecoder.decode("", ""), secondaryPlacement, secondaryAdId, lastEntrance, adValue);
                String platform = secondaryAdView != null && secondaryAdView.getResponseInfo() != null? secondaryAdView.getResponseInfo().getMediationAdapterClassName() :  StringDecoder.decode("", "");
                AdRevenueTracker.logAdRevenue(adValue, platform);
                AdRevenueTracker.trackAdValue(adValue, 0.0);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    };

    /**
     * Reserves height from whichever shared view exists. A view just created here still has height
     * 0, while a view carried over from another instance keeps its measured height.
     */
    private void setupAds() {
        if(autoLoad) {
            loadPrimary();
        }
        if(!AdConfig.isDisabled()) {
            if (primaryAdView != null) {
                setMinimumHeight(Math.max(0, primaryAdView.getHeight()));
            } else if (secondaryAdView != null) {
                setMinimumHeight(Math.max(0, secondaryAdView.getHeight()));
            }
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // Each string field keeps its initializer unless the attribute is present; the TypedArray
        // must be recycled once read.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AdBannerStyleable.ATTRS);
        if (ta.hasValue(AdBannerStyleable.ENTRANCE)) {
            entrance = ta.getString(AdBannerStyleable.ENTRANCE);
        }
        if (ta.hasValue(AdBannerStyleable.PRIMARY_AD_ID)) {
            primaryAdId = ta.getString(AdBannerStyleable.PRIMARY_AD_ID);
        }
        if (ta.hasValue(AdBannerStyleable.PRIMARY_PLACEMENT)) {
            primaryPlacement = ta.getString(AdBannerStyleable.PRIMARY_PLACEMENT);
        }
        if (ta.hasValue(AdBannerStyleable.SECONDARY_AD_ID)) {
            secondaryAdId = ta.getString(AdBannerStyleable.SECONDARY_AD_ID);
        }
        if (ta.hasValue(AdBannerStyleable.SECONDARY_PLACEMENT)) {
            secondaryPlacement = ta.getString(AdBannerStyleable.SECONDARY_PLACEMENT);
        }
        // These flags default to true when the attribute is absent.
        fullWidth = ta.getBoolean(AdBannerStyleable.FULL_WIDTH, true);
        autoLoad = ta.getBoolean(AdBannerStyleable.AUTO_LOAD, true);
        canShowAd = ta.getBoolean(AdBannerStyleable.CAN_SHOW_AD, true);
        ta.recycle();
    }

    /**
     * Does nothing when there is no primary view or it is already a child of this instance.
     * Otherwise it detaches the view from its old parent, leaving that parent its height as a
     * minimum, and rebinds this instance's listeners so callbacks update this instance's fields.
     */
    private void attachPrimary() {
        if(AdConfig.isDisabled()) {
            clearAds();
            return;
        }
        if (!canShowAd) {
            hideAds();
            return;
        }
        try {
            if (primaryAdView != null && primaryAdView.getParent() != this) {
                LogUtils.verbose(StringDecoder.decode("", "") + primaryAdId);
                if (primaryAdView.getParent() != null) {
                    ViewGroup adViewParent = (ViewGroup) primaryAdView.getParent();
                    adViewParent.setMinimumHeight(Math.max(0, primaryAdView.getHeight()));
                    adViewParent.removeView(primaryAdView);
                }
                primaryAdView.setAdListener(primaryAdListener);
                primaryAdView.setOnPaidEventListener(primaryPaidListener);
                // Keeps the ad's content from taking focus from the host screen.
                primaryAdView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
                addView(primaryAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Every attach makes this instance the one credited in revenue events.
                lastEntrance = entrance;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Same move-and-rebind steps as attachPrimary, for the shared secondary view.
     */
    private void attachSecondary() {
        if(AdConfig.isDisabled()) {
            clearAds();
            return;
        }
        if (!canShowAd) {
            hideAds();
            return;
        }
        try {
            if (secondaryAdView != null && secondaryAdView.getParent() != this) {
                LogUtils.verbose(StringDecoder.decode("", "") + secondaryAdId);
                if (secondaryAdView.getParent() != null) {
                    ViewGroup adViewParent = (ViewGroup) secondaryAdView.getParent();
                    adViewParent.setMinimumHeight(Math.max(0, secondaryAdView.getHeight()));
                    adViewParent.removeView(secondaryAdView);
                }
                secondaryAdView.setAdListener(secondaryAdListener);
                secondaryAdView.setOnPaidEventListener(secondaryPaidListener);
                secondaryAdView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
                addView(secondaryAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                lastEntrance = entrance;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Used when ads are disabled. It removes each attached view and nulls the static references,
     * so every instance loses them and the next load creates new views.
     */
    private void clearAds() {
        if(adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        if(primaryAdView != null && primaryAdView.getParent() != null) {
            setMinimumHeight(0);
            removeView(primaryAdView);
            primaryAdView = null;
        }
        if(secondaryAdView != null && secondaryAdView.getParent() != null) {
            setMinimumHeight(0);
            removeView(secondaryAdView);
            secondaryAdView = null;
        }
    }

    /**
     * Used when canShowAd is false. The static references are kept, so a later attach or load can
     * reuse the same views without a new request.
     */
    private void hideAds() {
        if(adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        if (primaryAdView != null && primaryAdView.getParent() != null) {
            setMinimumHeight(0);
            removeView(primaryAdView);
        }
        if (secondaryAdView != null && secondaryAdView.getParent() != null) {
            setMinimumHeight(0);
            removeView(secondaryAdView);
        }
    }

    private void hideView(AdView adView) {
        if(adView != null && adView.getParent() != null) {
            removeView(adView);
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on a view that has a parent. The static field to clear is chosen by comparing the
     * view's ad unit ID case-insensitively, with the primary ID checked first, so when both IDs
     * match the primary field is cleared.
     */
    private void destroyAdView(AdView adView) {
        if(adView != null && adView.getParent() != null) {
            String targetId = adView.getAdUnitId();
            removeView(adView);
            adView.destroy();
            if(targetId.equalsIgnoreCase(primaryAdId)) {
                primaryAdView = null;
            } else if(targetId.equalsIgnoreCase(secondaryAdId)) {
                secondaryAdView = null;
            }

        }
    }

    /**
     * Guard order matters: an empty ID returns before the disabled and canShowAd checks, so
     * clearAds or hideAds are not run for an unconfigured unit. Exceptions are printed and
     * swallowed.
     */
    private void loadPrimary() {
        try {
            if(TextUtils.isEmpty(primaryAdId)) {
                return;
            }
            if(AdConfig.isDisabled()) {
                clearAds();
                return;
            }
            if (!canShowAd) {
                hideAds();
                return;
            }
            if (primaryAdView == null) {
                LogUtils.verbose(StringDecoder.decode("", "") + primaryAdId);
                primaryAdView = new AdView(getContext());
                // The adaptive size is recomputed for each new view, so it follows the current
                // screen width and orientation.
                if (fullWidth) {
                    adSize = createAdSize(getContext());
                }
                primaryAdView.setAdSize(adSize);
                primaryAdView.setAdUnitId(primaryAdId);
                primaryAdView.setAdListener(primaryAdListener);
                primaryAdView.setOnPaidEventListener(primaryPaidListener);
                primaryAdView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
                // The view is added before loadAd, so it is already in the layout when the success
                // callback sets its height and visibility.
                addView(primaryAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                lastEntrance = entrance;
                // The timer starts right before the request, so the reported load time covers only
                // the network load.
                primaryLoadStart = System.currentTimeMillis();
                AdRequest adRequest = new AdRequest.Builder().build();
                primaryAdView.loadAd(adRequest);
                AdRevenueTracker.logAdDetailEvent( StringDecoder.decode("", ""), primaryPlacement, primaryAdId);
            } else {
                attachPrimary();
            }
        } catch(Exception ignored) {
            ignored.printStackTrace();
        }
    }


    /**
     * Mirrors loadPrimary for the fallback unit; it is called from the primary failure callback.
     */
    private void loadSecondary() {
        try {
            if(TextUtils.isEmpty(secondaryAdId)) {
                return;
            }
            if(AdConfig.isDisabled()) {
                clearAds();
                return;
            }
            if (!canShowAd) {
                hideAds();
                return;
            }
            if (secondaryAdView == null) {
                LogUtils.verbose(StringDecoder.decode("", "") + secondaryAdId);
                secondaryAdView = new AdView(getContext());
                if (fullWidth) {
                    adSize = createAdSize(getContext());
                }
                secondaryAdView.setAdSize(adSize);
                secondaryAdView.setAdUnitId(secondaryAdId);
                secondaryAdView.setAdListener(secondaryAdListener);
                secondaryAdView.setOnPaidEventListener(secondaryPaidListener);
                secondaryAdView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
                addView(secondaryAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                lastEntrance = entrance;
                secondaryLoadStart = System.currentTimeMillis();
                AdRequest adRequest = new AdRequest.Builder().build();
                secondaryAdView.loadAd(adRequest);
                // 上报日志
                AdRevenueTracker.logAdDetailEvent( StringDecoder.decode("", ""), secondaryPlacement, secondaryAdId);
            } else {
                // 附着备配
                attachSecondary();
            }
        } catch(Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void loadAll() {
        loadPrimary();
        loadSecondary();
    }

    // 按屏幕宽度计算自适应横幅尺寸
    private static AdSize createAdSize(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp. For example, 1080 px at density 2.75 gives 392.7, and the int
        // cast truncates it to 392, so the banner never exceeds the screen width.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Sets the size right away; loads also recompute it while fullWidth stays true.
     */
    public void setFullWidthAd(Activity activity) {
        this.fullWidth = true;
        this.adSize = createAdSize(activity);
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setPrimaryAdId(String adId) {
        this.primaryAdId = adId;
    }

    public void setSecondaryAdId(String adId) {
        this.secondaryAdId = adId;
    }

    /**
     * Only checked on later loads, attaches and callbacks; changing it does not remove a view
     * already shown.
     */
    public void setCanShowAd(boolean canShowAd) {
        this.canShowAd = canShowAd;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * This view's old parent is emptied and hidden before it is added to the new container,
     * because a view can have only one parent. addView throws if the parent is still set.
     */
    public void setAdContainer(RelativeLayout adContainer) {
        this.adContainer = adContainer;
        // 添加AdmobView
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeAllViews();
            ((ViewGroup) getParent()).setVisibility(View.GONE);
        }
        // The container is shown at once only if a shared ad is already loaded; otherwise a load
        // callback shows it later.
        if(isAdShowing()) {
            adContainer.setVisibility(View.VISIBLE);
        }
        adContainer.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * True while either shared view exists and the last load reported by any instance succeeded.
     */
    public boolean isAdShowing() {
        return (primaryAdView != null && adLoaded) || (secondaryAdView != null && adLoaded);
    }

}
