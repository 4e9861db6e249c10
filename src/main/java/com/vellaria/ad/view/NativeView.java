/*
 * Shows a native ad inside a FrameLayout. XML attributes read at construction choose the
 * placement, the layout, and the refresh and display options, and an AdManager obtained for that
 * placement does the loading. Ad state arrives as AdStateEvent posts on RxBus. Events for this
 * view's placement key bind the manager's NativeAd into a NativeAdLayout child, and a shown event
 * is posted back. Attaching to a window subscribes to events, starts the refresh timer and
 * registers with the nearest Lifecycle, whose start and stop toggle the timer; detaching undoes
 * all three.
 */
package com.vellaria.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ai.photoart.effects.StringDecoder;
import com.google.android.gms.ads.nativead.NativeAd;
import com.vellaria.ad.manager.AdConfig;
import com.vellaria.ad.manager.AdManager;
import com.vellaria.ad.util.ExpiringKeyCache;
import com.vellaria.ad.util.SystemUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import com.quametix.common.utils.RxBus;
import com.vellaria.ad.event.AdEvents;
import com.vellaria.ad.event.AdStateEvent;
import com.vellaria.ad.event.PlacementResetEvent;
import res.R;
import com.quametix.common.utils.RxSchedulers;

public class NativeView extends FrameLayout implements DefaultLifecycleObserver {

    private final String tag = StringDecoder.decode("", "");

    private Callback callback;
    /**
     * Events pass this gate unless setPredicate replaces it. A null predicate also lets every
     * event through.
     */
    private Predicate predicate = () -> alwaysTrue();
    private AdManager adManager;
    /**
     * Resource id of the ad layout, or -1 when the attribute is absent. With -1, onAdEvent ignores
     * every event, and load passes false as the manager's second flag.
     */
    @LayoutRes
    private int layoutId;

    private boolean hasRequested = false;
    private boolean loadImmediately = false;
    private boolean autoRefresh = false;
    private boolean useAdChoices = false;
    private boolean skipIfShown = false;
    private String showEntrance = "";

    /**
     * Time of the last load or refresh request. startRefreshTimer uses it to shorten the first
     * timer delay.
     */
    private long lastShowTime;
    /**
     * Interval in milliseconds, or -1 when no attribute was given. In that case init takes the
     * manager's own interval. The value also sets the expiry of the cache in createManager.
     */
    private long refreshInterval;
    private String placement;
    private String placementKey;
    /**
     * Placement key of the ad currently shown. A reset event or a refresh tick sets it back to
     * null, which reopens the skipIfShown gate.
     */
    private String shownKey = null;

    private boolean firstShow = true;
    private boolean fullWidth = false;

    private int closeViewId = -1;
    /**
     * State value of the event that last reached showAd. A value of 2, together with skipIfShown
     * and a non-null shownKey, makes onAdEvent drop further events.
     */
    private int adState = 3;

    /**
     * The ad object last bound. showAd compares against it by identity, so rebinding the same ad
     * neither destroys it nor announces it again.
     */
    private Object currentAd;
    private NativeAdLayout admobView;

    private Disposable eventSubscription;
    private Disposable refreshSubscription;
    private Disposable requestSubscription;

    public NativeView(Context context) {
        this(context, null);
    }

    public NativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before init, because init relies on placement, refreshInterval and
     * loadImmediately.
     */
    public NativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
        init();
    }

    /**
     * Runs once for each new ad object. Because firstShow is only true until the first call,
     * onFirstShow and removal of the close view happen once per view instance. Overrides must call
     * super, or the shown event is never posted and firstShow never clears.
     */
    @CallSuper
    protected void onAdShown(View adView, Object adObj) {
        if (firstShow) {
            if (callback != null) {
                callback.onFirstShow();
            }
            if (closeViewId != -1) {
                removeCloseView();
            }
        }
        RxBus.getDefault().post(AdEvents.shown(placement, shownKey, firstShow));
        firstShow = false;
    }

    public void pause() {
        getManager().pause();
    }

    /**
     * Resumes the manager instead of issuing a new request. Refresh timer ticks end up here.
     */
    public void refreshAd() {
        lastShowTime = System.currentTimeMillis();
        hasRequested = true;
        getManager().resume();
    }

    /**
     * Only stores the values. The event filters read placementKey on each event, so they switch at
     * once, but getManager keeps returning an existing adManager. A new placement therefore
     * reaches the manager only while adManager is still null.
     */
    public void setPlacement(String placement, String placementKey) {
        this.placement = placement;
        this.placementKey = placementKey;
    }

    public NativeAd getAdmobAd() {
        if (getManager() == null) {
            return null;
        }
        return getManager().getNativeAd();
    }

    /**
     * Creates the manager lazily. createManager throws IllegalArgumentException when both
     * placement and placementKey are null.
     */
    protected final AdManager getManager() {
        return adManager != null ? adManager : createManager();
    }

    /**
     * Destroys the ad held by the layout, removes the children and disposes both bus
     * subscriptions.
     */
    public void release() {
        if (admobView != null) {
            admobView.destroyAd();
        }
        removeAllViews();
        disposeSubscriptions();
    }

    public void load() {
        lastShowTime = System.currentTimeMillis();
        hasRequested = true;
        getManager().refreshAd(false, layoutId != -1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeEvents();
        startRefreshTimer();
        registerLifecycle();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        startRefreshTimer();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        stopRefreshTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRefreshTimer();
        disposeSubscriptions();
        unregisterLifecycle();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (getActivity() != null && getActivity().isFinishing()) {
            release();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (getActivity() != null && getActivity().isFinishing()) {
            release();
        }

    }

    public final boolean isAdReady() {
        AdManager manager = getManager();
        if (manager == null) return false;
        return manager.isAdReady();
    }

    private static boolean alwaysTrue() {
        return true;
    }

    private boolean passesPredicate(AdStateEvent event) throws Exception {
        return predicate == null || predicate.test();
    }

    private boolean matchesPlacement(AdStateEvent event) throws Exception {
        return ObjectsCompat.equals(event.placementKey, placementKey);
    }

    private static void onEventError(Throwable throwable) throws Exception {
    }

    /**
     * Events for the view's own placement go one of two ways: state 4 reports a skip to the
     * callback, and any other state is handed to showAd. Exceptions are printed and swallowed, so
     * one bad event does not end the subscription.
     */
    private void onAdEvent(AdStateEvent event) {
        // With skipIfShown set, once an ad shown with state 2 is on screen, events are ignored
        // until a reset or a refresh tick clears shownKey.
        if (skipIfShown && shownKey != null && adState == 2) {
            return;
        }
        try {
            if (ObjectsCompat.equals(event.placementKey, placementKey)) {
                if (layoutId == -1) return;

                if (event.state == 4) {
                    if (callback != null) {
                        callback.onSkipped();
                    }
                } else {
                    showAd(event.state);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isSamePlacement(PlacementResetEvent event) throws Exception {
        return ObjectsCompat.equals(event.placementKey, placementKey);
    }

    private static void onLoadError(Throwable throwable) throws Exception {
    }

    /**
     * Clearing shownKey lets the next event for this placement pass the skipIfShown gate.
     */
    private void onPlacementReset(PlacementResetEvent event) {
        shownKey = null;
        if (callback != null) {
            callback.onReset();
        }
    }

    private boolean passesVisibilityCheck(Long tick) throws Exception {
        return isResumedAndAttached();
    }

    /**
     * Clears shownKey before refreshing, so skipIfShown cannot block the refreshed ad.
     */
    private void onRefreshTick(Long tick) throws Exception {
        shownKey = null;
        refreshAd();
    }

    private static void onRefreshError(Throwable throwable) throws Exception {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setPredicate(Predicate predicate) {
        this.predicate = predicate;
    }

    /**
     * getManager can throw when no placement is set. The exception is caught, but showEntrance is
     * still stored.
     */
    public void setShowEntrance(String showEntrance) {
        try {
            this.showEntrance = showEntrance;
            getManager().setExtraInfo(showEntrance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the placement attribute is set, resolves its key through AdConfig and creates the
     * manager. createManager also stores the manager in adManager. The cache is built before any
     * fallback interval is taken, so with an XML interval of -1 the manager gets a null cache and
     * only the refresh interval comes from the manager.
     */
    private void init() {
        if (placement != null) {
            placementKey = AdConfig.getAdUnit(placement);
            AdManager adManager = createManager();
            adManager.setExtraInfo(showEntrance);
            if (refreshInterval == -1) {
                refreshInterval = adManager.getRefreshInterval();
            }
        }
        subscribeEvents();

        if (loadImmediately) {
            load();
        }
    }

    /**
     * The predicate runs on the posting thread before the switch to the main thread.
     * distinctUntilChanged then drops an event that equals the previous one, and only after that
     * is the placement checked.
     */
    private void subscribeEvents() {
        if (eventSubscription == null || eventSubscription.isDisposed()) {
            eventSubscription = RxBus.getDefault()
                    .observe(AdStateEvent.class)
                    .filter(this::passesPredicate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .distinctUntilChanged()
                    .filter(this::matchesPlacement)
                    .subscribe(this::onAdEvent, NativeView::onEventError);
        }

        if (requestSubscription == null || requestSubscription.isDisposed()) {
            // Reset events are filtered to this view's placement key before they clear the shown
            // state.
            requestSubscription = RxBus.getDefault().observe(PlacementResetEvent.class)
                    .compose(RxSchedulers.applySchedulers())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(this::isSamePlacement)
                    .subscribe(this::onPlacementReset, NativeView::onLoadError);
        }
    }

    /**
     * Does nothing while a timer is running or when auto-refresh is off or the interval is not
     * positive. For example, with a 30000 ms interval and a request made 10000 ms ago, the delay
     * is 31000 - 10000 = 21000 ms, and ticks follow every 30000 ms. If more than 31 s have passed,
     * the first tick fires at once. Ticks are skipped while the view is not resumed and attached.
     */
    private void startRefreshTimer() {
        if (refreshSubscription != null && !refreshSubscription.isDisposed()) return;

        if (autoRefresh && refreshInterval > 0) {
            // First tick waits for the rest of the interval since the last request
            long delay = Math.max((refreshInterval + 1000) - (System.currentTimeMillis() - lastShowTime), 0);
            refreshSubscription = Observable
                    .interval(delay, refreshInterval, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .filter(this::passesVisibilityCheck)
                    .subscribe(this::onRefreshTick, NativeView::onRefreshError);
        }
    }

    private void stopRefreshTimer() {
        if (refreshSubscription != null && !refreshSubscription.isDisposed()) {
            refreshSubscription.dispose();
        }
    }

    private void disposeSubscriptions() {
        if (eventSubscription != null && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }

        if (requestSubscription != null && !requestSubscription.isDisposed()) {
            requestSubscription.dispose();
        }
    }

    /**
     * Looks for a LifecycleOwner in this order: the parent, then the context, then the activity
     * unwrapped from the context. Returns null when none is found.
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

    /**
     * Falls back to the screen being on when no Lifecycle is found. Any exception counts as not
     * visible.
     */
    private boolean isResumedAndAttached() {
        try {
            if (!ViewCompat.isAttachedToWindow(this)) {
                return false;
            }

            if (getContext() == null) {
                return false;
            }

            Lifecycle lifecycle = getLifecycle();
            if (lifecycle != null) {
                return lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
            } else {
                return SystemUtils.isScreenOn(getContext());
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Does nothing while the manager has no ad. Otherwise it clears the children, adds the layout
     * back and binds the ad, even when that ad is the one already bound. Only a different ad
     * object destroys the previous one, records shownKey and triggers onAdShown.
     */
    private void showAd(int state) {
        Object ad = getAdmobAd();
        if (ad != null) {
            removeAllViews();
            NativeAdLayout view = getAdmobView();
            this.adState = state;
            if (view != null) {
                if (fullWidth) {
                    addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                } else {
                    addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                view.bindNativeAd((NativeAd) ad, useAdChoices);
                if (currentAd == ad) {
                    return;
                }

                destroyCurrentAd();
                currentAd = ad;
                shownKey = placementKey;
                onAdShown(view, ad);
            }
        }
    }

    private void destroyCurrentAd() {
        if (currentAd instanceof NativeAd) {
            ((NativeAd) currentAd).destroy();
        }
    }

    /**
     * Builds a new layout when there is none, or when the AdManager context differs from the
     * context the existing layout was built with.
     */
    private NativeAdLayout getAdmobView() {
        if (admobView == null && layoutId != 0 || admobView != null && admobView.getContext() != AdManager.getContext()) {
            admobView = new NativeAdLayout(AdManager.getContext(), layoutId);
        }
        return admobView;
    }

    /**
     * The cache expiry equals refreshInterval when that is non-negative. For example, an XML value
     * of 30 becomes a 30000 ms expiry, while -1 gives no cache.
     */
    private AdManager createManager() {
        ExpiringKeyCache cache = refreshInterval >= 0L ? new ExpiringKeyCache<>(refreshInterval, TimeUnit.MILLISECONDS) : null;
        if (placement == null && placementKey == null) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        }
        adManager = AdManager.getInstance(placement, placementKey, cache);
        return adManager;
    }

    /**
     * The close view is looked up by id among the parent's descendants, not this view's, and is
     * removed from the parent.
     */
    private void removeCloseView() {
        try {
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                View close = parent.findViewById(closeViewId);
                if (close != null) {
                    parent.removeView(close);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The refresh interval attribute is given in seconds and converted to milliseconds. The -1
     * sentinel is left as it is, so 30 becomes 30000. autoRefresh defaults to true; the other
     * flags default to false.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.AdBannerStyleable.NATIVE_VIEW_ATTRS);
        layoutId = array.getResourceId(R.AdBannerStyleable.layoutId, -1);
        refreshInterval = array.getInt(R.AdBannerStyleable.refreshInterval, -1);
        if (refreshInterval != -1) {
            refreshInterval = refreshInterval * 1000;
        }
        loadImmediately = array.getBoolean(R.AdBannerStyleable.loadImmediately, false);
        autoRefresh = array.getBoolean(R.AdBannerStyleable.autoRefresh, true);
        useAdChoices = array.getBoolean(R.AdBannerStyleable.useAdChoices, false);
        fullWidth = array.getBoolean(R.AdBannerStyleable.fullWidth, false);
        placement = array.getString(R.AdBannerStyleable.placement);
        closeViewId = array.getResourceId(R.AdBannerStyleable.closeViewId, -1);
        skipIfShown = array.getBoolean(R.AdBannerStyleable.skipIfShown, false);
        showEntrance = array.getString(R.AdBannerStyleable.showEntrance);
        array.recycle();
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity. Returns null when the
     * chain ends without one.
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
     * Evaluated for every AdStateEvent on the thread that posted it. Returning false drops the
     * event.
     */
    public interface Predicate {
        boolean test();
    }

    public interface Callback {
        void onFirstShow();

        void onSkipped();

        void onReset();
    }

    /**
     * No-op Callback, for callers that need only some of the hooks.
     */
    public static class EmptyCallback implements Callback {
        @Override
        public void onFirstShow() {
        }

        @Override
        public void onSkipped() {
        }

        @Override
        public void onReset() {
        }
    }

}
