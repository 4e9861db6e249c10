/*
 * Turns a user's face photo into a styled picture. It shows a style picker grouped by
 * business-type tabs, asks ArtiStyleViewModel to generate for the chosen style, runs a simulated
 * progress bar while waiting, and then shows the result with compare, redraw and save actions.
 * Successful origin/result pairs are cached per style in two maps, so reselecting a style,
 * retrying or dismissing an error can restore an earlier output without a new request. Each new
 * request is gated by VIP, credit count and the freeAttemptAvailable flag, with a limit dialog or
 * a RewardAdViewModel reward ad as the fallback. Credits or rewards are consumed in
 * showResultState only for fresh results, and each fresh result is copied into history on a
 * background thread.
 */
package com.ai.photoart.fx.ui.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.effects.App;
import com.ai.photoart.effects.RemoteKeyProvider;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.effects.FeaturePrefs;
import com.ai.photoart.fx.beans.ArtiFace;
import com.ai.photoart.fx.beans.ArtiHistoryModel;
import com.ai.photoart.fx.beans.ArtiStyle;
import com.ai.photoart.fx.beans.ArtiStyleParamsOrigin;
import com.ai.photoart.fx.beans.ArtiStyleParamsResult;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.beans.ErrorCode;
import com.ai.photoart.fx.beans.FaceBean;
import com.ai.photoart.fx.beans.FacemeStyle;
import com.ai.photoart.fx.beans.NavigationType;
import com.ai.photoart.fx.beans.PhotoToolParamsOrigin;
import com.ai.photoart.fx.beans.PhotoToolParamsResult;
import com.ai.photoart.fx.beans.RedrawConfig;
import com.ai.photoart.fx.common.utils.AdDisplayHelper;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.ai.photoart.fx.common.utils.MediaFiles;
import com.ai.photoart.fx.billing.BillingManager;
import com.ai.photoart.fx.databinding.ActivityArtiStyleGenerateBinding;
import com.ai.photoart.fx.repository.ArtiHistoryRepository;
import com.ai.photoart.fx.repository.RemoteConfigManager;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.RestoreAppActivity;
import com.ai.photoart.fx.ui.dialog.AdLoadingDialogFragment;
import com.ai.photoart.fx.ui.dialog.ChangeFaceDialog;
import com.ai.photoart.fx.ui.dialog.CommonDialogFragment;
import com.ai.photoart.fx.ui.dialog.PhotoToolGenerateDialogFragment;
import com.ai.photoart.fx.ui.dialog.RewardAdViewModel;
import com.ai.photoart.fx.ui.dialog.ToolPreviewDialogFragment;
import com.ai.photoart.fx.ui.home.adapter.ArtiStyleSelAdapter;
import com.ai.photoart.fx.ui.photo.adapter.ArtiStyleSelItemDecoration;
import com.ai.photoart.fx.ui.photo.basic.PhotoSelectActivity;
import com.ai.photoart.fx.ui.photo.basic.PictureZoomActivity;
import com.ai.photoart.fx.ui.photo.basic.VideoZoomActivity;
import com.ai.photoart.fx.ui.photo.basic.ToolResources;
import com.ai.photoart.fx.ui.photo.basic.BusinessStyleStore;
import com.ai.photoart.fx.ui.photo.basic.BusinessTextUtils;
import com.ai.photoart.fx.ui.photo.viewmodel.ArtiStyleViewModel;
import com.ai.photoart.fx.users.UserManager;
import com.ai.photoart.fx.widget.GradientBackgroundDrawable;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.vellaria.ad.manager.AdManager;
import com.quametix.common.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * The screen needs an origin that carries an ArtiFace, either from the launch intent or from saved
 * state; onCreate closes it straight away otherwise.
 */
public class ArtiStyleGenerateActivity extends RestoreAppActivity {

    private static final String TAG = StringDecoder.decode("", "");

    /**
     * The same keys serve as intent extras and as saved-state bundle keys, so a recreated instance
     * reads its origin back under the key it was launched with.
     */
    private static final String EXTRA_PARAMS_ORIGIN = StringDecoder.decode("", "");
    private static final String EXTRA_PARAMS_RESULT = StringDecoder.decode("", "");

    public static final String EXTRA_SOURCE = StringDecoder.decode("", "");
    public static final String EXTRA_NAVIGATION_TYPE = StringDecoder.decode("", "");
    private static final String EXTRA_ARTI_FACE = StringDecoder.decode("", "");

    /**
     * Plain launch with a ready origin parcel; the origin must hold a face, or onCreate finishes
     * the screen.
     */
    public static void start(Context context, ArtiStyleParamsOrigin artiStyleParamsOrigin) {
        Intent intent = new Intent(context, ArtiStyleGenerateActivity.class);
        intent.putExtra(EXTRA_PARAMS_ORIGIN, artiStyleParamsOrigin);
        context.startActivity(intent);
    }

    /**
     * Hands a newly chosen face back to the screen: CLEAR_TOP with SINGLE_TOP brings an existing
     * instance to the front and delivers this intent to onNewIntent rather than building a new
     * one. A fresh instance's onCreate looks only at EXTRA_PARAMS_ORIGIN.
     */
    public static void startFromFace(Context context, ArtiFace artiFace, @NavigationType int navigationType) {
        Intent intent = new Intent(context, ArtiStyleGenerateActivity.class);
        intent.putExtra(EXTRA_ARTI_FACE, artiFace);
        intent.putExtra(EXTRA_NAVIGATION_TYPE, navigationType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    ActivityArtiStyleGenerateBinding binding;

    /**
     * Style of the last successful or restored result; it is the key used to roll back to that
     * result when a retry is cancelled or an error dialog is confirmed.
     */
    private BaseStyle currentStyle;
    /**
     * Every style from every business type, concatenated in tab order, so adapter positions index
     * straight into this list and each business type forms one contiguous run.
     */
    private ArrayList<BaseStyle> styles;
    /**
     * Tab order: tab index i is the tab for businessTypes.get(i), which lets the scroll listener
     * turn a style's business type into a tab index with indexOf.
     */
    private ArrayList<String> businessTypes;
    ArtiStyleParamsOrigin styleParamsOrigin;
    ArtiFace artiFace;
    ArtiStyleParamsResult styleParamsResult;
    private RewardAdViewModel rewardAdViewModel;
    private ArtiStyleViewModel artiStyleViewModel;
    private ArtiStyleSelAdapter styleAdapter;

    private AdLoadingDialogFragment adLoadingDialog;

    private Disposable timerDisposable;
    private Disposable progressDisposable;
    private ValueAnimator progressAnimator;
    String sessionId;
    private int itemSize;

    /**
     * Read by every generation entry point: while it is false a request goes ahead without the
     * paywall. onGenerateFailed and both error-dialog buttons set it to the negation of
     * isEarnedReward, and a granted reward or a reward-funded result sets it back to true.
     */
    boolean freeAttemptAvailable = true;

    /**
     * Per-style cache of the origin and result of the last successful generation, filled in
     * onResultLoaded and on state restore, and read whenever a style is reselected or a failed or
     * cancelled request rolls back.
     */
    private final HashMap<BaseStyle, ArtiStyleParamsOrigin> originByStyle = new HashMap<>();
    private final HashMap<BaseStyle, ArtiStyleParamsResult> resultByStyle = new HashMap<>();
    /**
     * Adapter position last synced to the tabs by the scroll listener. It stays -1 until the first
     * sync, and while it is -1 onTabSelected does not scroll the list.
     */
    private int currentPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityArtiStyleGenerateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try {
            // A fresh launch takes the origin from the intent. A recreation also restores the last
            // result and seeds both caches and currentStyle with it, so later rollbacks find it.
            if (savedInstanceState == null) {
                styleParamsOrigin = getIntent().getParcelableExtra(EXTRA_PARAMS_ORIGIN);
            } else {
                styleParamsOrigin = savedInstanceState.getParcelable(EXTRA_PARAMS_ORIGIN);
                styleParamsResult = savedInstanceState.getParcelable(EXTRA_PARAMS_RESULT);
                if (styleParamsResult != null && styleParamsResult.getBaseStyle() != null) {
                    BaseStyle baseStyle = styleParamsResult.getBaseStyle();
                    originByStyle.put(baseStyle, styleParamsOrigin);
                    resultByStyle.put(baseStyle, styleParamsResult);
                    currentStyle = baseStyle;
                }
            }
            if (styleParamsOrigin != null) {
                artiFace = styleParamsOrigin.getArtiFace();
                loadFacePreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a face there is nothing to generate, so the screen closes before any view or
        // view model is set up.
        if (styleParamsOrigin == null || styleParamsOrigin.getArtiFace() == null) {
            LogUtils.debug(TAG, StringDecoder.decode("", ""));
            finish();
            return;
        }
        // Order matters: initViews creates styleAdapter, which showLoadingState uses through
        // updateStyleState, and bindViewModels creates rewardAdViewModel, which startGeneration
        // and showResultState read.
        initViews();
        bindViewModels();
        startGeneration();
        AdManager.getInstance(getString(R.string.slot_native_home), RemoteKeyProvider.getKeyH(this)).pause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ArtiFace newArtiFace = intent.getParcelableExtra(EXTRA_ARTI_FACE);
        @NavigationType int navigationType = intent.getIntExtra(EXTRA_NAVIGATION_TYPE, 0);
        // Only a face picked for CHANGE_ARTI_FACE is handled; any other intent leaves the current
        // state untouched.
        if (newArtiFace == null || navigationType != NavigationType.CHANGE_ARTI_FACE) {
            return;
        }
        if (styleParamsOrigin == null || styleParamsOrigin.getBaseStyle() == null) {
            return;
        }
        this.artiFace = newArtiFace;
        loadFacePreview();
        // Only the current style gets a new origin with the new face. The cache maps are left as
        // they are, so reselecting another style that has a cached result still shows that earlier
        // result.
        styleParamsOrigin = new ArtiStyleParamsOrigin(styleParamsOrigin.getBaseStyle(), artiFace);
        styleParamsResult = null;
        refreshStylePreview();
        sessionId = StringDecoder.decode("", "");
        // The request starts directly when freeAttemptAvailable is false, the user has VIP, or at
        // least one credit remains; otherwise promptPurchaseOrCredit picks between the limit
        // dialog and a reward ad.
        if (!freeAttemptAvailable || SettingsManager.hasVip(this) || UserManager.getInstance().getCreditNum() > 0) {
            showLoadingState();
            requestGeneration();
            scheduleStartButton();
            binding.lyBottomLoading.setVisibility(View.VISIBLE);
            startProgressTimer();
        } else {
            promptPurchaseOrCredit();
        }
    }

    /**
     * Only the current origin and result are saved. On recreation the caches are rebuilt from
     * these two, and freeAttemptAvailable goes back to its default of true.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putParcelable(EXTRA_PARAMS_ORIGIN, styleParamsOrigin);
            outState.putParcelable(EXTRA_PARAMS_RESULT, styleParamsResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes the progress interval and the cancel-button timer, because both deliver their ticks
     * on the main thread and would otherwise touch views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressAnimation();
        cancelTimer();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the loading panel is visible; otherwise the discard dialog asks
        // before leaving. The default back handling is never called.
        confirmExitIfGenerating();
    }

    /**
     * Sets every panel to the initial preview layout. It then either shows a restored result (no
     * charge, because hasExistCache is true) or starts a new gated request.
     */
    private void startGeneration() {
        binding.lyPreview.setVisibility(View.VISIBLE);
        binding.lyContainer.setVisibility(View.INVISIBLE);
        binding.lyTitle.setVisibility(View.VISIBLE);
        binding.lyResult.setVisibility(View.INVISIBLE);
        binding.lyBottomLoading.setVisibility(View.INVISIBLE);
        binding.lyLoading.setVisibility(View.INVISIBLE);
        binding.btnSave.setVisibility(View.INVISIBLE);
        binding.btnCompare.setVisibility(View.INVISIBLE);
        binding.btnRedraw.setVisibility(View.INVISIBLE);
        binding.lyButton.setVisibility(View.INVISIBLE);
        binding.lyStyleList.setVisibility(View.VISIBLE);
        binding.lyBottomMask.setVisibility(View.VISIBLE);
        binding.btnChangeOrigin.setVisibility(View.INVISIBLE);
        // A restored result is shown directly instead of generating again
        if (styleParamsOrigin != null && styleParamsResult != null) {
            refreshStylePreview();
            refreshResultImages();
            showResultState(true);
            return;
        }
        refreshStylePreview();
        // sessionId is reset before each request because requestGeneration and the result handlers
        // attach it to their analytics events.
        sessionId = StringDecoder.decode("", "");
        if (!freeAttemptAvailable || SettingsManager.hasVip(this) || UserManager.getInstance().getCreditNum() > 0) {
            showLoadingState();
            requestGeneration();
            scheduleStartButton();
            binding.lyBottomLoading.setVisibility(View.VISIBLE);
            startProgressTimer();
        } else {
            promptPurchaseOrCredit();
        }
    }

    private void initViews() {
        // Back from the toolbar always shows the discard dialog, even while loading, unlike the
        // system back key.
        binding.btnBack.setOnClickListener(this::onBackClick);

        binding.btnSave.setOnClickListener(this::onSaveClick);
        // btnCancel starts hidden during loading and appears after ten seconds through
        // scheduleStartButton; onRetryClick rolls the screen back to the last successful result.
        binding.btnCancel.setOnClickListener(this::onRetryClick);

        binding.tvFastChannel.setText(Html.fromHtml(getString(R.string.try_fast_channel)));
        binding.btnBoost.setOnClickListener(this::onPurchaseClick);

        // The credit counter is shown only when the VIP type is 0; onCreditChanged later keys the
        // same visibility off hasVip.
        binding.creditView.setVisibility(SettingsManager.getVipType(this) != 0 ? View.GONE : View.VISIBLE);
        binding.creditView.setOnClickListener(this::onUnlockClick);
        binding.btnRegenerate.setOnClickListener(this::onRestartClick);

        binding.btnChangeOrigin.setOnClickListener(this::onChangeFaceClick);
        binding.btnCompare.setOnTouchListener(this::onPreviewTouch);
        binding.btnRedraw.setOnClickListener(this::onRedrawToggle);
        binding.lyResult.setOnClickListener(this::onZoomClick);

        binding.btnReward.setOnClickListener(this::onSampleClick);
        binding.btnRewardCancel.setOnClickListener(this::onRegenerateClick);

        // Three colours at stops 0, 0.6 and 1.0 give the subscribe button its gradient border (2
        // dp wide, 8 dp corners).
        int[] colors = new int[]{
                getColor(R.color.gradient_position0),
                getColor(R.color.gradient_position60),
                getColor(R.color.gradient_position100),
        };
        GradientBackgroundDrawable drawable = new GradientBackgroundDrawable(DeviceUtils.dpToPx(this, 2.0F));
        drawable.setGradientColors(colors);
        drawable.setPositions(new float[]{0.0F, 0.6f, 1.0f});
        drawable.setCornerRadius(DeviceUtils.dpToPx(this, 8.0F));
        binding.btnSubs.setBackground(drawable);
        binding.btnSubs.setOnClickListener(this::onPurchaseAndRetry);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps the list to the first style of the tapped business type. The jump is
                // skipped when the style at currentPosition already belongs to that type, which is
                // the case when the scroll listener itself selected the tab, so scrolling and tab
                // selection do not feed back into each other.
                if (tab.getTag() instanceof String && !styles.isEmpty()) {
                    String tag = (String) tab.getTag();
                    LogUtils.verbose(StringDecoder.decode("", ""), StringDecoder.decode("", "") + tag);
                    if (currentPosition >= 0 && currentPosition <= styles.size() - 1 && !Objects.equals(tag, styles.get(currentPosition).getBusinessType())) {
                        // When no style carries the tag, position 0 is used.
                        int scrollPosition = 0;
                        for (int i = 0; i < styles.size(); i++) {
                            if (Objects.equals(styles.get(i).getBusinessType(), tag)) {
                                scrollPosition = i;
                                break;
                            }
                        }
                        scrollToStyle(scrollPosition);
                    }
                }

                View view = tab.getCustomView();
                if (view != null) {
                    view.findViewById(R.id.tv_title_normal).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.tv_title_selected).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.findViewById(R.id.tv_title_normal).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_title_selected).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselected tab always scrolls back to the start of its run, even when the list
                // already shows that business type.
                if (tab.getTag() instanceof String) {
                    String tag = (String) tab.getTag();
                    int scrollPosition = 0;
                    for (int i = 0; i < styles.size(); i++) {
                        if (Objects.equals(styles.get(i).getBusinessType(), tag)) {
                            scrollPosition = i;
                            break;
                        }
                    }
                    scrollToStyle(scrollPosition);
                }

                View view = tab.getCustomView();
                if (view != null) {
                    view.findViewById(R.id.tv_title_normal).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.tv_title_selected).setVisibility(View.VISIBLE);
                }
            }
        });
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last state reported by onScrollStateChanged, used to ignore onScrolled callbacks
            // during a user drag or fling.
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            // Picks the adapter position that stands for the visible window. It takes the last
            // child when the list is scrolled to its end, otherwise the second child, or position
            // 0 when the list sits at offset 0. Example: with children at positions 7..11 of 20
            // styles, position 8 is used; with children 0..4 at offset 0, position 0 is used.
            private void syncTabWithScroll() {
                int childCount = binding.recyclerView.getChildCount();
                // With one child or none there is no second child to read, so no sync is done.
                if (childCount <= 1) return;

                View lastChild = binding.recyclerView.getChildAt(childCount - 1);
                int lastAdapterPosition = binding.recyclerView.getChildAdapterPosition(lastChild);
                if (lastAdapterPosition != styles.size() - 1) {
                    lastAdapterPosition = binding.recyclerView.getChildAdapterPosition(binding.recyclerView.getChildAt(1));
                    if (lastAdapterPosition == 1 && binding.recyclerView.computeHorizontalScrollOffset() == 0) {
                        lastAdapterPosition = 0;
                    }
                }

                // 如果位置无效或与当前位置相同，不更新
                if (lastAdapterPosition == RecyclerView.NO_POSITION || lastAdapterPosition == currentPosition) {
                    return;
                }

                // 更新位置并同步Tab
                currentPosition = lastAdapterPosition;
                String businessType = styles.get(lastAdapterPosition).getBusinessType();
                int tabIndex = businessTypes.indexOf(businessType);

                // selectTab fires onTabSelected. Because currentPosition was set first and its
                // style matches the tab's tag, that callback does not scroll the list back.
                if (binding.tabLayout.getSelectedTabPosition() != tabIndex) {
                    LogUtils.verbose(StringDecoder.decode("", ""), StringDecoder.decode("", "") + businessType);
                    binding.tabLayout.selectTab(binding.tabLayout.getTabAt(tabIndex));
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.verbose(StringDecoder.decode("", ""), StringDecoder.decode("", "") + newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    syncTabWithScroll();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolls that happen while idle, such as scrollToPositionWithOffset, sync
                // here. A user drag or fling syncs once, when its state returns to idle.
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                LogUtils.verbose(StringDecoder.decode("", ""), StringDecoder.decode("", "") + dx);
                syncTabWithScroll();
            }
        });
        // Builds the flat style list and one tab per business type in the same order, which the
        // indexing in the listeners above relies on.
        businessTypes = new ArrayList<>(BusinessStyleStore.getInstance().getBusinessTypes());
        styles = new ArrayList<>();
        for (String businessType : businessTypes) {
            ArrayList<BaseStyle> businessStyles = BusinessStyleStore.getInstance().getStyles(businessType);
            styles.addAll(businessStyles);

            TabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setTag(businessType);

            tab.setCustomView(R.layout.tab_title_result);
            View view = tab.getCustomView();
            if (view != null) {
                String businessName = BusinessTextUtils.getBusinessName(this, businessType);
                TextView titleNormal = view.findViewById(R.id.tv_title_normal);
                titleNormal.setText(businessName);
                TextView titleReversal = view.findViewById(R.id.tv_title_selected);
                titleReversal.setText(businessName);
            }

            binding.tabLayout.addTab(tab);
        }

        // The list is 1 / 0.8 times the item size tall: an item of 217 px gives a list height of
        // 271 px.
        float imageSize = calcItemSize();
        float scale = 0.8f;
        int listHeight = (int) (imageSize / scale);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.recyclerView.getLayoutParams();
        params.height = listHeight;
        binding.recyclerView.setLayoutParams(params);

        styleAdapter = new ArtiStyleSelAdapter(imageSize, listHeight, this::onStyleSelected);
        styleAdapter.setItemsWithoutDiff(styles);
        binding.recyclerView.setAdapter(styleAdapter);
        // The decoration asks isBusinessTypeBoundary for each position, so it can treat the last
        // style of each business type differently.
        binding.recyclerView.addItemDecoration(new ArtiStyleSelItemDecoration(this, this::isBusinessTypeBoundary));
        // Posted so that the first scroll runs after layout, when the RecyclerView has its adapter
        // and dimensions.
        binding.recyclerView.post(this::scrollToCurrentStyle);
    }

    /**
     * Fits 4.25 items into the screen width minus 52 dp, with a floor of 64 dp, and caches the
     * value in itemSize (0 means not yet computed). Example: a 1080 px screen at density 3 gives
     * (1080 − 156) / 4.25 = 217 px, which is above the 192 px floor.
     */
    private int calcItemSize() {
        if (itemSize == 0) {
            itemSize = (int) ((DeviceUtils.getScreenWidth(this) - DeviceUtils.dpToPx(this, 52.0F)) / 4.25f);
            int itemMinSize = DeviceUtils.dpToPx(this, 64.0F);
            if (itemSize < itemMinSize) {
                itemSize = itemMinSize;
            }
        }
        return itemSize;
    }

    private void bindViewModels() {
        // Both observers fire on registration if a value is already set, so the credit view and
        // boost button are updated right after binding.
        SettingsManager.getInstance().liveData.getVipTypeData().observe(this, this::onCreditChanged);
        UserManager.getInstance().getCreditLiveData().observe(this, this::onCreditUpdated);

        rewardAdViewModel = new ViewModelProvider(this).get(RewardAdViewModel.class);
        // The entrance value is set before any ad is requested, so later reward-ad calls from this
        // screen carry it.
        rewardAdViewModel.setEntrance(StringDecoder.decode("", ""));

        artiStyleViewModel = new ViewModelProvider(this).get(ArtiStyleViewModel.class);
        // Generation results and errors come back only through these LiveData observers;
        // requestGeneration itself returns nothing.
        artiStyleViewModel.getResultLiveData().observe(this, this::onResultLoaded);
        artiStyleViewModel.getErrorLiveData().observe(this, this::onGenerateError);

        rewardAdViewModel.getCountdownLiveData().observe(this, this::onVideoCountdown);
        rewardAdViewModel.getShowLiveData().observe(this, this::onLoadingChanged);
        rewardAdViewModel.getLoadingLiveData().observe(this, this::onAdLoadingChanged);
        rewardAdViewModel.getCloseLiveData().observe(this, this::onRewardGranted);
        rewardAdViewModel.getDismissLiveData().observe(this, this::onVideoDone);
    }

    /**
     * Runs on VIP changes. When generation is now possible, it closes any ad-loading dialog,
     * resumes a pending request through refreshIdleState and redraws all adapter items.
     */
    private void onCreditChanged(Integer vipType) {
        boolean hasVip = SettingsManager.hasVip(this);
        binding.creditView.setVisibility(hasVip ? View.GONE : View.VISIBLE);
        boolean available = hasVip || UserManager.getInstance().getCreditNum() > 0;
        binding.btnBoost.setVisibility(available ? View.INVISIBLE : View.VISIBLE);
        if (available) {
            dismissLoadingDialog();
            refreshIdleState();
            if (styleAdapter != null) {
                styleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * updateCredit returns how much the count changed. A positive change shows a floating message
     * built from the delta and, like a VIP change, resumes any pending request. A negative change
     * is shown as the number itself, which already carries its minus sign.
     */
    private void onCreditUpdated(Integer creditNum) {
        boolean available = SettingsManager.hasVip(this) || UserManager.getInstance().getCreditNum() > 0;
        binding.btnBoost.setVisibility(available ? View.INVISIBLE : View.VISIBLE);

        int changeDelta = binding.creditView.updateCredit(creditNum);
        if (changeDelta != 0) {
            if (changeDelta > 0) {
                showFloatingMessage(StringDecoder.decode("", "") + changeDelta);
                dismissLoadingDialog();
                refreshIdleState();
                if (styleAdapter != null) {
                    styleAdapter.notifyDataSetChanged();
                }
            } else {
                showFloatingMessage("" + changeDelta);
            }
        }

        // The step panel appears only when both FeaturePrefs checks pass; its four buttons write
        // App.launchCount directly.
        if (FeaturePrefs.isFeatureLocked() && FeaturePrefs.isDebugMode(ArtiStyleGenerateActivity.this)) {
            binding.lyStepTest.setVisibility(View.VISIBLE);
            updateSlotAlpha();
            binding.btnStep1.setOnClickListener(this::onSlot1Click);
            binding.btnStep2.setOnClickListener(this::onSlot2Click);
            binding.btnStep3.setOnClickListener(this::onSlot3Click);
            binding.btnStep4.setOnClickListener(this::onSlot4Click);
        } else {
            binding.lyStepTest.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while no result is displayed. If a reward was earned, VIP is active or credits
     * remain, it starts the request without restarting the progress timer. The loading panel is
     * shown in either case, and the unlock panel is always hidden.
     */
    private void refreshIdleState() {
        if (styleParamsResult == null) {
            if (rewardAdViewModel.isEarnedReward() || SettingsManager.hasVip(ArtiStyleGenerateActivity.this) || UserManager.getInstance().getCreditNum() > 0) {
                requestGeneration();
                scheduleStartButton();
                binding.lyBottomLoading.setVisibility(View.VISIBLE);
            }
            binding.lyLoading.setVisibility(View.VISIBLE);

            binding.lyStyleList.setVisibility(View.VISIBLE);
            binding.lyBottomMask.setVisibility(View.VISIBLE);
        }
        binding.lyUnlock.setVisibility(View.INVISIBLE);
    }

    private void onSlot1Click(View view) {
        // Each step button writes its own number into App.launchCount and re-highlights the panel.
        App.launchCount = 1;
        updateSlotAlpha();
    }

    private void onSlot2Click(View view) {
        App.launchCount = 2;
        updateSlotAlpha();
    }

    private void onSlot3Click(View view) {
        App.launchCount = 3;
        updateSlotAlpha();
    }

    private void onSlot4Click(View view) {
        App.launchCount = 4;
        updateSlotAlpha();
    }

    /**
     * The button whose number equals App.launchCount is fully opaque and the others are drawn at
     * half alpha; a value outside 1..4 dims all four.
     */
    private void updateSlotAlpha() {
        binding.btnStep1.setAlpha(App.launchCount == 1 ? 1f : 0.5f);
        binding.btnStep2.setAlpha(App.launchCount == 2 ? 1f : 0.5f);
        binding.btnStep3.setAlpha(App.launchCount == 3 ? 1f : 0.5f);
        binding.btnStep4.setAlpha(App.launchCount == 4 ? 1f : 0.5f);
    }

    /**
     * A granted reward clears the paywall for the next request path; the flag is consumed again in
     * showResultState or reset on failure.
     */
    private void onRewardGranted(Boolean aBoolean) {
        if (aBoolean == null || !aBoolean) {
            return;
        }
        this.freeAttemptAvailable = true;
    }

    /**
     * Runs when the reward prompt is closed. If it was still counting down (text and cancel button
     * both visible), the pending timer is dropped and btnCancel appears at once. The style list is
     * then unmasked and the current style is marked neither running nor finished.
     */
    private void onVideoDone(Boolean aBoolean) {
        if (aBoolean == null || !aBoolean) {
            return;
        }
        if (binding.tvRewardInters.getVisibility() == View.VISIBLE && binding.btnRewardCancel.getVisibility() == View.VISIBLE) {
            cancelTimer();
            binding.btnCancel.setVisibility(View.VISIBLE);
        }

        dismissLoadingDialog();
        binding.tvRewardInters.setVisibility(View.GONE);
        binding.btnRewardCancel.setVisibility(View.GONE);
        binding.btnReward.setVisibility(View.VISIBLE);

        binding.lyStyleList.setVisibility(View.VISIBLE);
        binding.lyBottomMask.setVisibility(View.INVISIBLE);

        updateStyleState(styleParamsOrigin.getBaseStyle(), false, false);
    }

    private void onSampleClick(View view) {
        rewardAdViewModel.showRewardAd();
    }

    /**
     * Declining the reward is reported to the view model, whose dismiss LiveData leads back to
     * onVideoDone.
     */
    private void onRegenerateClick(View view) {
        rewardAdViewModel.notifyDismissed();
    }

    /**
     * Closes the reward prompt first, then opens billing, so the prompt is not left on screen
     * behind the billing screen.
     */
    private void onPurchaseAndRetry(View view) {
        rewardAdViewModel.notifyDismissed();
        BillingManager.getInstance().openBillingActivity(this, StringDecoder.decode("", ""));
    }

    private void onVideoCountdown(Integer countdown) {
        if (binding == null) {
            return;
        }
        // Shows the seconds left as 5 minus the countdown value the view model reports: a
        // countdown of 2 shows 3.
        binding.tvRewardInters.setText(Html.fromHtml(getString(R.string.video_staring_sth, String.format(Locale.ENGLISH, StringDecoder.decode("", ""), 5 - countdown))));
    }

    /**
     * The show LiveData is true when the ad is going ahead and false when the user must first
     * confirm. True resumes the pending generation; false shows the reward prompt.
     */
    private void onLoadingChanged(Boolean loading) {
        if (loading == null) {
            return;
        }
        if (loading) {
            refreshIdleState();
        } else {
            showVideoStarting();
        }
    }

    /**
     * Package-visible so GenerateFaceChangeCallback can refresh the face thumbnail; Glide is not
     * called on a destroyed or finishing activity.
     */
    final void loadFacePreview() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (artiFace == null) {
            return;
        }

        String photoPath = artiFace.getPhotoPath();
        Glide.with(this).load(photoPath)
                .placeholder(R.color.color_black_900)
                .into(binding.ivChangeOrigin);
    }

    private void onAdLoadingChanged(Boolean loading) {
        if (loading == null) {
            return;
        }
        if (loading) {
            showAdLoading();
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * Any previous dialog is dismissed first, so adLoadingDialog always refers to the one on
     * screen.
     */
    private void showAdLoading() {
        dismissLoadingDialog();
        adLoadingDialog = AdLoadingDialogFragment.showLoadingWithCallback(getSupportFragmentManager(), this::onAdFinished);
    }

    private void onAdFinished() {
        // Runs when the loading dialog reports it has finished.
        rewardAdViewModel.resetSecondary();
    }

    /**
     * dismissAllowingStateLoss lets this run from LiveData callbacks even after the state has been
     * saved.
     */
    private void dismissLoadingDialog() {
        if (adLoadingDialog != null) {
            adLoadingDialog.dismissAllowingStateLoss();
            adLoadingDialog = null;
        }
    }

    /**
     * Swaps the loading panels for the reward prompt, starting at 5 seconds. It also cancels the
     * ten-second timer and hides btnCancel, so the user cannot back out while the prompt is up.
     */
    private void showVideoStarting() {
        binding.lyBottomLoading.setVisibility(View.INVISIBLE);
        binding.lyLoading.setVisibility(View.INVISIBLE);
        binding.lyUnlock.setVisibility(View.VISIBLE);

        binding.tvRewardInters.setText(Html.fromHtml(getString(R.string.video_staring_sth, String.format(Locale.ENGLISH, StringDecoder.decode("", ""), 5))));
        binding.tvRewardInters.setVisibility(View.VISIBLE);
        binding.btnRewardCancel.setVisibility(View.VISIBLE);
        binding.btnReward.setVisibility(View.GONE);

        cancelTimer();
        binding.btnCancel.setVisibility(View.INVISIBLE);
    }

    /**
     * The title is set before the destroyed check, but image and animation loads are skipped on a
     * finishing activity. Only an ArtiStyle with a non-empty animation zip plays a looping Lottie;
     * every other case cancels and clears it, so a previous style's animation does not stay on
     * screen.
     */
    final void refreshStylePreview() {
        binding.tvTitle.setText(BusinessTextUtils.getBusinessName(this, styleParamsOrigin.getBaseStyle().getBusinessType()));
        if (isDestroyed() || isFinishing()) {
            return;
        }

        String previewPic = styleParamsOrigin.getBaseStyle().getPreviewPic();
        Glide.with(this).load(previewPic)
                .placeholder(R.color.color_black_900)
                .into(binding.ivPreviewImg);
        BaseStyle baseStyle = styleParamsOrigin.getBaseStyle();
        if (baseStyle instanceof ArtiStyle) {
            String animZip = ((ArtiStyle) baseStyle).getAnimZip();
            if (!TextUtils.isEmpty(animZip)) {
                binding.ivPreviewLottie.setFailureListener(Throwable::printStackTrace);
                binding.ivPreviewLottie.setAnimationFromUrl(animZip);
                binding.ivPreviewLottie.setRepeatCount(ValueAnimator.INFINITE);
                binding.ivPreviewLottie.playAnimation();
            } else {
                binding.ivPreviewLottie.cancelAnimation();
                binding.ivPreviewLottie.setImageResource(0);
            }
        } else {
            binding.ivPreviewLottie.cancelAnimation();
            binding.ivPreviewLottie.setImageResource(0);
        }
    }

    /**
     * Loads the compare image and the result image. The compare image is the user's face for
     * ArtiStyle and the style's preview picture for other style types.
     */
    private void refreshResultImages() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (styleParamsOrigin == null || styleParamsResult == null) {
            return;
        }

        String originPhotoPath = styleParamsOrigin.getBaseStyle() instanceof ArtiStyle ? styleParamsOrigin.getArtiFace().getPhotoPath() : styleParamsOrigin.getBaseStyle().getPreviewPic();
        Glide.with(this).load(originPhotoPath)
                .placeholder(R.color.color_black_900)
                .into(binding.ivCompareImg);

        String redrawPhotoPath = styleParamsResult.getRedrawPhotoPath();
        // With no redraw yet, the plain result is shown, the redraw call-to-action is offered and
        // redrawOn is forced off, so updateRedrawLabel hides the tip.
        if (TextUtils.isEmpty(redrawPhotoPath)) {
            String photoPath = styleParamsResult.getPhotoPath();
            Glide.with(this).load(photoPath)
                    .placeholder(R.color.color_black_900)
                    .into(binding.ivResultImg);
            binding.ltRedraw.setVisibility(View.VISIBLE);
            binding.ivRedraw.setVisibility(View.GONE);
            styleParamsResult.setRedrawOn(false);

            binding.ivRedraw.setImageResource(R.drawable.ic_beautify);
        } else {
            binding.ltRedraw.setVisibility(View.GONE);
            binding.ivRedraw.setVisibility(View.VISIBLE);
            // With a redraw available, redrawOn picks which of the two images is shown and which
            // toggle icon appears.
            if (styleParamsResult.isRedrawOn()) {
                binding.ivRedraw.setImageResource(R.drawable.ic_beautify_on);
                Glide.with(this).load(redrawPhotoPath)
                        .placeholder(R.color.color_black_900)
                        .into(binding.ivResultImg);
            } else {
                binding.ivRedraw.setImageResource(R.drawable.ic_beautify_off);
                String photoPath = styleParamsResult.getPhotoPath();
                Glide.with(this).load(photoPath)
                        .placeholder(R.color.color_black_900)
                        .into(binding.ivResultImg);
            }
        }

        //更新重绘标
        updateRedrawLabel();
    }

    /**
     * Package-visible for GenerateFaceChangeCallback. It marks the photo state as pending (0) in
     * the reward view model, starts generation for the current origin and logs the start with the
     * current sessionId. The outcome arrives in onResultLoaded or onGenerateError.
     */
    final void requestGeneration() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (styleParamsOrigin == null || styleParamsOrigin.getBaseStyle() == null) {
            showErrorDialog(ErrorCode.UNKNOWN);
            return;
        }
        rewardAdViewModel.setPhotoState(0);
        artiStyleViewModel.generate(styleParamsOrigin);
        AnalyticsReporter.logEventWithLists(
                StringDecoder.decode("", ""),
                Arrays.asList(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")),
                Arrays.asList(styleParamsOrigin.getBaseStyle().getBusinessType(),
                        styleParamsOrigin.getBaseStyle().getStyleId(), sessionId));
    }

    /**
     * Two 800 ms animators run together: one animates a decoded property from -50 to -150, and the
     * other takes alpha through 0, 1 and back to 0. The first hides the label and drops its
     * listener when it ends.
     */
    private void showFloatingMessage(String message) {
        binding.creditAnim.setVisibility(View.VISIBLE);
        binding.creditAnim.clearAnimation();

        binding.creditAnim.setText(message);
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.creditAnim, StringDecoder.decode("", ""), -50, -150);
        animator.setDuration(800);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator.removeAllListeners();
                binding.creditAnim.setVisibility(View.GONE);
            }
        });
        animator.start();

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(binding.creditAnim, StringDecoder.decode("", ""), 0, 1f, 0);
        animatorAlpha.setDuration(800);
        animatorAlpha.start();
    }

    /**
     * Callers reach this only after checking that styleParamsResult is non-null.
     */
    private void updateRedrawLabel() {
        if (styleParamsResult.isRedrawOn()) {
            binding.tvToolTips.setVisibility(View.VISIBLE);
            binding.tvToolTips.setText(StringDecoder.decode("", ""));
        } else {
            binding.tvToolTips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restarts the simulated progress. Any running interval is disposed and the animator's
     * listeners are removed, so an old animation cannot keep writing to the bar. A new 100 ms
     * interval then drives onProgressTick, which fills the bar to about 40 in four seconds before
     * the animator takes over.
     */
    final void startProgressTimer() {
        binding.pbLoading.setEnabled(false);
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
        }
        progressDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProgressTick, this::onProgressError, this::onProgressComplete);
    }

    /**
     * Hides btnCancel and shows it again ten seconds later; cancelTimer at the start keeps only
     * one timer pending.
     */
    final void scheduleStartButton() {
        cancelTimer();
        binding.btnCancel.setVisibility(View.INVISIBLE);
        timerDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerTick, ArtiStyleGenerateActivity::ignoreError);
    }

    private void confirmExitIfGenerating() {
        if (binding != null && binding.lyLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        showExitDialog();
    }

    /**
     * The dialog's cancel callback is the discard choice: it cancels any in-flight request before
     * closing the screen.
     */
    private void showExitDialog() {
        CommonDialogFragment.showDiscardPhotoDialog(getSupportFragmentManager(), new CommonDialogFragment.CommonDialogCallback() {
            @Override
            public void onCancel() {
                artiStyleViewModel.cancelRequest();
                finish();
            }
        });
    }

    /**
     * When the quota check is exceeded, a limit dialog offers billing, and dismissing it clicks
     * btnCancel to roll back through onRetryClick. Otherwise the reward ad is loaded and shown,
     * with the loading layout, cancel timer and progress running meanwhile.
     */
    final void promptPurchaseOrCredit() {
        if (SettingsManager.isQuotaExceeded(this)) {
            CommonDialogFragment.showVipLimitDialog(getSupportFragmentManager(), new CommonDialogFragment.CommonDialogCallback() {
                @Override
                public void onCancel() {
                    BillingManager.getInstance().openBillingActivity(ArtiStyleGenerateActivity.this, StringDecoder.decode("", ""));
                }

                @Override
                public void onDismiss() {
                    try {
                        binding.btnCancel.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            showLoadingState();
            rewardAdViewModel.loadAndShow(this);
            scheduleStartButton();
            startProgressTimer();
        }
    }

    /**
     * Face problems offer a retake. Every other code offers a retry, and its message depends on
     * whether the user has neither VIP nor credits.
     */
    private void showErrorDialog(ErrorCode errorCode) {
        int message;
        int yesText;
        int titleText;
        switch (errorCode) {
            case NO_FACE:
            case CARTOON_FACE:
            case UNCLEAR_FACE:
                message = R.string.no_face_detect;
                yesText = R.string.retake;
                titleText = R.string.error;
                break;
            case MANY_FACE:
                message = R.string.face_oops_tip_more_faces;
                yesText = R.string.retake;
                titleText = R.string.error;
                break;
            case POOR_RESOLUTION:
            case POOR_FILE_SIZE:
                message = R.string.face_oops_tip_small_photo;
                yesText = R.string.retake;
                titleText = R.string.error;
                break;
            default:
                if (!SettingsManager.hasVip(this) && UserManager.getInstance().getCreditNum() <= 0) {
                    message = R.string.image_generate_retry_dialog_no_ad;
                } else {
                    message = R.string.image_generate_retry_dialog;
                }
                yesText = R.string.retry;
                titleText = R.string.please_retry;
                break;
        }
        CommonDialogFragment.showCustomDialog(getSupportFragmentManager(), titleText, message, yesText, new CommonDialogFragment.CommonDialogCallback() {
            @Override
            public void onConfirm() {
                // Confirm rolls back to the last successful result for currentStyle, or closes the
                // screen when no result exists yet.
                freeAttemptAvailable = !rewardAdViewModel.isEarnedReward();
                ArtiStyleParamsOrigin origin = originByStyle.get(currentStyle);
                ArtiStyleParamsResult result = resultByStyle.get(currentStyle);
                if (origin == null || result == null) {
                    finish();
                    return;
                }
                styleParamsOrigin = origin;
                styleParamsResult = result;
                refreshStylePreview();
                refreshResultImages();
                showResultState(true);
                scrollToCurrentStyle();
            }

            @Override
            public void onCancel() {
                // Face errors reopen the photo picker for the same style in SELECT_ARTI_FACE mode.
                // Every other code starts a fresh gated request with a new sessionId.
                freeAttemptAvailable = !rewardAdViewModel.isEarnedReward();
                switch (errorCode) {
                    case NO_FACE:
                    case CARTOON_FACE:
                    case UNCLEAR_FACE:
                    case MANY_FACE:
                    case POOR_RESOLUTION:
                    case POOR_FILE_SIZE:
                        binding.lyBottomLoading.setVisibility(View.INVISIBLE);
                        binding.lyLoading.setVisibility(View.INVISIBLE);

                        binding.lyStyleList.setVisibility(View.VISIBLE);
                        binding.lyBottomMask.setVisibility(View.INVISIBLE);

                        cancelTimer();
                        binding.btnCancel.setVisibility(View.VISIBLE);
                        BaseStyle baseStyle = styleParamsOrigin.getBaseStyle();
                        String businessType = baseStyle.getBusinessType();
                        PhotoSelectActivity.start(ArtiStyleGenerateActivity.this, businessType, baseStyle, NavigationType.SELECT_ARTI_FACE);
                        break;
                    default:
                        sessionId = StringDecoder.decode("", "");
                        if (!freeAttemptAvailable || SettingsManager.hasVip(ArtiStyleGenerateActivity.this) || UserManager.getInstance().getCreditNum() > 0) {
                            showLoadingState();
                            requestGeneration();
                            scheduleStartButton();
                            binding.lyBottomLoading.setVisibility(View.VISIBLE);
                            startProgressTimer();
                        } else {
                            promptPurchaseOrCredit();
                        }
                        break;
                }
            }
        });
    }

    /**
     * A non-null result is cached under result.first's style, together with the current
     * styleParamsOrigin, and becomes the rollback target. It is then shown as a fresh result,
     * which charges a credit or reward.
     */
    private void onResultLoaded(Pair<ArtiStyleParamsOrigin, ArtiStyleParamsResult> result) {
        if (result.second != null) {
            styleParamsResult = result.second;
            AnalyticsReporter.logEventWithLists(
                    StringDecoder.decode("", ""),
                    Arrays.asList(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")),
                    Arrays.asList(result.first.getBaseStyle().getBusinessType(),
                            result.first.getBaseStyle().getStyleId(), sessionId));
            AnalyticsReporter.trackGenPhotoNum(this);
            originByStyle.put(result.first.getBaseStyle(), styleParamsOrigin);
            resultByStyle.put(result.first.getBaseStyle(), styleParamsResult);
            currentStyle = result.first.getBaseStyle();

            refreshResultImages();
            showResultState(false);
        } else {
            // A delivered pair without a result is handled as an UNKNOWN failure, after its own
            // analytics event.
            styleParamsResult = null;
            AnalyticsReporter.logEventWithLists(
                    StringDecoder.decode("", ""),
                    Arrays.asList(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")),
                    Arrays.asList(result.first.getBaseStyle().getBusinessType(),
                            result.first.getBaseStyle().getStyleId(), sessionId));

            onGenerateFailed(ErrorCode.UNKNOWN);
        }
    }

    /**
     * An error clears the current result, so showErrorDialog's rollback has to come from the cache
     * maps.
     */
    private void onGenerateError(Pair<ArtiStyleParamsOrigin, ErrorCode> result) {
        styleParamsResult = null;
        AnalyticsReporter.logEventWithLists(
                StringDecoder.decode("", ""),
                Arrays.asList(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")),
                Arrays.asList(result.first.getBaseStyle().getBusinessType(),
                        result.first.getBaseStyle().getStyleId(), sessionId));
        onGenerateFailed(result.second);
    }

    /**
     * Ordering: the reward view model is told about the failure (state -1, then dismissed) even
     * when binding is gone, and only then does the method return early. The free-attempt flag is
     * restored unless a reward was already earned.
     */
    protected void onGenerateFailed(ErrorCode errorCode) {
        LogUtils.debug(TAG, StringDecoder.decode("", "") + errorCode);
        freeAttemptAvailable = !rewardAdViewModel.isEarnedReward();
        rewardAdViewModel.setPhotoState(-1);
        rewardAdViewModel.notifyDismissed();
        if (binding == null) {
            return;
        }
        binding.btnSave.setVisibility(View.INVISIBLE);
        binding.lyUnlock.setVisibility(View.INVISIBLE);
        stopProgressAnimation();
        showErrorDialog(errorCode);
    }

    /**
     * While lyTitle is visible, meaning the reward path has not switched to the loading layout, it
     * resets reward ad loading; otherwise it cancels the in-flight request. It then rolls back to
     * the last successful result for currentStyle, or finishes when there is none.
     */
    private void onRetryClick(View view) {
        if (binding.lyTitle.getVisibility() == View.VISIBLE) {
            rewardAdViewModel.resetRewardedLoad();
        } else {
            artiStyleViewModel.cancelRequest();
        }
        stopProgressAnimation();
        ArtiStyleParamsOrigin origin = originByStyle.get(currentStyle);
        ArtiStyleParamsResult result = resultByStyle.get(currentStyle);
        if (origin == null || result == null) {
            finish();
            return;
        }
        styleParamsOrigin = origin;
        styleParamsResult = result;
        refreshStylePreview();
        refreshResultImages();
        showResultState(true);
        scrollToCurrentStyle();
    }

    /**
     * Package-visible for GenerateFaceChangeCallback. Switches to the loading layout with the
     * progress at 0 and the first tip, keeps the style list visible but masked, and marks the
     * current style as running in the adapter.
     */
    final void showLoadingState() {
        binding.lyPreview.setVisibility(View.VISIBLE);
        binding.lyContainer.setVisibility(View.VISIBLE);

        binding.lyTitle.setVisibility(View.INVISIBLE);
        binding.tvToolTips.setVisibility(View.INVISIBLE);
        binding.lyResult.setVisibility(View.INVISIBLE);

        binding.lyBottomLoading.setVisibility(View.INVISIBLE);

        binding.lyLoading.setVisibility(View.VISIBLE);
        binding.pbLoading.setProgress(0);
        binding.tvLoading.setText(R.string.photo_loading_tips1);
        binding.lyUnlock.setVisibility(View.INVISIBLE);

        binding.btnSave.setVisibility(View.INVISIBLE);
        binding.btnCompare.setVisibility(View.INVISIBLE);
        binding.btnRedraw.setVisibility(View.INVISIBLE);

        binding.lyButton.setVisibility(View.INVISIBLE);
        binding.lyStyleList.setVisibility(View.VISIBLE);
        binding.lyBottomMask.setVisibility(View.VISIBLE);
        binding.btnChangeOrigin.setVisibility(View.INVISIBLE);

        updateStyleState(styleParamsOrigin.getBaseStyle(), true, false);
    }

    private void onPurchaseClick(View view) {
        BillingManager.getInstance().openBillingActivity(this, StringDecoder.decode("", ""));
    }

    private void onUnlockClick(View view) {
        BillingManager.getInstance().showOneTimePurchaseDialog(getSupportFragmentManager(), StringDecoder.decode("", ""));
    }

    /**
     * Builds a new origin from the current style and the current face, so a result made with an
     * older face can be redone with the new one.
     */
    private void onRestartClick(View view) {
        styleParamsOrigin = new ArtiStyleParamsOrigin(styleParamsOrigin.getBaseStyle(), artiFace);
        styleParamsResult = null;
        refreshStylePreview();
        sessionId = StringDecoder.decode("", "");
        if (!freeAttemptAvailable || SettingsManager.hasVip(this) || UserManager.getInstance().getCreditNum() > 0) {
            showLoadingState();
            requestGeneration();
            scheduleStartButton();
            binding.lyBottomLoading.setVisibility(View.VISIBLE);
            startProgressTimer();
        } else {
            promptPurchaseOrCredit();
        }
    }

    private void onChangeFaceClick(View view) {
        AnalyticsReporter.logEventWithLists(
                StringDecoder.decode("", ""),
                Arrays.asList(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")),
                Arrays.asList(styleParamsOrigin.getBaseStyle().getBusinessType(), styleParamsOrigin.getBaseStyle().getStyleId()));
        // The callback keeps a reference to this activity and writes its package-visible fields
        // directly.
        ChangeFaceDialog.showChangeFaceDialog(getSupportFragmentManager(), artiFace, new GenerateFaceChangeCallback(this));
    }

    /**
     * Press and hold to compare: while the finger is down the original is shown in place of the
     * result. Disallowing intercept stops a scrolling parent from taking the gesture, and
     * returning true keeps the UP event coming here.
     */
    private boolean onPreviewTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showPressHint();
                binding.btnCompare.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                showPreviewOnly();
                binding.btnCompare.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * With a redraw already made, the tap only flips between the redrawn and plain images. Without
     * one, a preview dialog opens, and confirming it leads to openRedrawDialog.
     */
    private void onRedrawToggle(View view) {
        if (styleParamsResult == null) {
            return;
        }
        if (!TextUtils.isEmpty(styleParamsResult.getRedrawPhotoPath())) {
            binding.ltRedraw.setVisibility(View.GONE);
            binding.ivRedraw.setVisibility(View.VISIBLE);
            styleParamsResult.setRedrawOn(!styleParamsResult.isRedrawOn());
            refreshResultImages();
        } else {
            AnalyticsReporter.logEventWithLists(
                    StringDecoder.decode("", ""),
                    Arrays.asList(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")),
                    Arrays.asList(styleParamsResult.getBaseStyle().getBusinessType(),
                            styleParamsResult.getBaseStyle().getStyleId(),
                            StringDecoder.decode("", "")));
            ToolPreviewDialogFragment.show(getSupportFragmentManager(),
                    StringDecoder.decode("", ""),
                    this::openRedrawDialog);
        }
    }

    /**
     * Works out the gender for the redraw tool. It starts from the face's gender. For a
     * FacemeStyle whose gender does not equal one decoded value, a face entry that matches another
     * decoded value overrides it. An empty gender, or one that matches a third decoded value,
     * falls back to a default.
     */
    private void openRedrawDialog() {
        if (styleParamsResult == null) {
            return;
        }
        if (isDestroyed() || isFinishing()) {
            return;
        }
        BaseStyle baseStyle = styleParamsResult.getBaseStyle();
        String gender = artiFace.getGender();
        if (baseStyle instanceof FacemeStyle && !Objects.equals(gender, StringDecoder.decode("", ""))) {
            List<FaceBean> faceList = ((FacemeStyle) baseStyle).getFaceList();
            if (faceList != null && !faceList.isEmpty()) {
                for (FaceBean faceBean : faceList) {
                    if (Objects.equals(faceBean.getGenderStr(), StringDecoder.decode("", ""))) {
                        gender = StringDecoder.decode("", "");
                        break;
                    }
                }
            }
        }
        if (Objects.equals(gender, StringDecoder.decode("", "")) || TextUtils.isEmpty(gender)) {
            gender = StringDecoder.decode("", "");
        }
        RedrawConfig config = new RedrawConfig();
        config.setBusinessType(baseStyle.getBusinessType());
        config.setGender(gender);
        PhotoToolGenerateDialogFragment.showCustomDialog(getSupportFragmentManager(),
                new PhotoToolParamsOrigin(StringDecoder.decode("", ""),
                        styleParamsResult.getPhotoPath(), config),
                this::onRedrawResult);
    }

    /**
     * A finished redraw costs one credit for non-VIP users who still have credits. It is stored on
     * the current result and switched on at once.
     */
    private void onRedrawResult(PhotoToolParamsResult result) {
        if (styleParamsResult == null) {
            return;
        }
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (!SettingsManager.hasVip(this) && UserManager.getInstance().getCreditNum() > 0) {
            UserManager.getInstance().minusCredit(1);
        }
        AnalyticsReporter.logEventWithLists(
                StringDecoder.decode("", ""),
                Arrays.asList(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")),
                Arrays.asList(styleParamsResult.getBaseStyle().getBusinessType(),
                        styleParamsResult.getBaseStyle().getStyleId(),
                        StringDecoder.decode("", "")));

        styleParamsResult.setRedrawPhotoPath(result.getPhotoPath());
        styleParamsResult.setRedrawOn(true);
        refreshResultImages();
    }

    private void onZoomClick(View view) {
        if (styleParamsResult == null) {
            return;
        }
        // Video results always zoom the plain result path; images zoom whichever image the redraw
        // toggle currently shows.
        if (styleParamsResult.isVideo()) {
            VideoZoomActivity.start(this, binding.lyResult, styleParamsResult.getPhotoPath());
        } else {
            String photoPath = styleParamsResult.isRedrawOn() ? styleParamsResult.getRedrawPhotoPath() : styleParamsResult.getPhotoPath();
            PictureZoomActivity.start(this, binding.lyResult, photoPath);
        }
    }

    private void onBackClick(View view) {
        showExitDialog();
    }

    private void showPressHint() {
        binding.ivResultImg.setVisibility(View.INVISIBLE);
        binding.ivCompareImg.setVisibility(View.VISIBLE);
    }

    private void showPreviewOnly() {
        binding.ivResultImg.setVisibility(View.VISIBLE);
        binding.ivCompareImg.setVisibility(View.INVISIBLE);
    }

    /**
     * hasExistCache is true for cached or restored results, which are shown without any charge or
     * history entry. A fresh result, for a non-VIP user, consumes an earned reward (flag cleared,
     * freeAttemptAvailable set true, daily count incremented) or else one credit, and is then
     * saved to history on a background thread. A fresh result with no reward, VIP or credit leaves
     * the layout unchanged, though the style is still marked as done and the timer cancelled.
     */
    private void showResultState(boolean hasExistCache) {
        binding.ivResultImg.setVisibility(View.VISIBLE);
        binding.btnCompare.setVisibility(View.VISIBLE);

        if (hasExistCache || rewardAdViewModel.isEarnedReward() || SettingsManager.hasVip(this)
                || UserManager.getInstance().getCreditNum() > 0) {
            if (!hasExistCache) {
                if (!SettingsManager.hasVip(this)) {
                    if (rewardAdViewModel.isEarnedReward()) {
                        rewardAdViewModel.setEarnReward(false);
                        freeAttemptAvailable = true;
                        SettingsManager.incrementDailyCount(this);
                    } else {
                        UserManager.getInstance().minusCredit(1);
                    }
                }
                ThreadUtils.runOnBackground(this::saveHistory);
            }

            binding.lyPreview.setVisibility(View.INVISIBLE);
            binding.lyContainer.setVisibility(View.INVISIBLE);

            binding.lyTitle.setVisibility(View.VISIBLE);
            binding.lyResult.setVisibility(View.VISIBLE);
            showPreviewOnly();

            binding.lyBottomLoading.setVisibility(View.INVISIBLE);
            binding.lyLoading.setVisibility(View.INVISIBLE);
            binding.lyUnlock.setVisibility(View.INVISIBLE);
            binding.btnCompare.setVisibility(View.VISIBLE);
            // The redraw button appears only when isUnlockRequired is true, that is, when the
            // style's business type is not in the remote tag list.
            binding.btnRedraw.setVisibility(isUnlockRequired() ? View.VISIBLE : View.INVISIBLE);
            binding.lyButton.setVisibility(View.VISIBLE);

            binding.lyStyleList.setVisibility(View.VISIBLE);
            binding.lyBottomMask.setVisibility(View.INVISIBLE);

            binding.btnChangeOrigin.setVisibility(View.VISIBLE);

            binding.btnSave.setVisibility(View.VISIBLE);
            // Regenerate is offered for every ArtiStyle, and for other style types only when this
            // result was made with a face other than the current one.
            binding.btnRegenerate.setVisibility(
                    (styleParamsOrigin.getBaseStyle() instanceof ArtiStyle
                            || !Objects.equals(styleParamsOrigin.getArtiFace(), artiFace))
                            ? View.VISIBLE : View.INVISIBLE);
        }
        updateStyleState(styleParamsOrigin.getBaseStyle(), false, true);
        cancelTimer();
    }

    /**
     * True when the result's business type is missing from the remote config's tag list;
     * styleParamsResult must be non-null.
     */
    private boolean isUnlockRequired() {
        BaseStyle baseStyle = styleParamsResult.getBaseStyle();
        String businessType = baseStyle.getBusinessType();
        return !RemoteConfigManager.getInstance().getTagList().contains(businessType);
    }

    /**
     * The adapter highlights the given style as running, finished or idle; a null style is
     * ignored.
     */
    private void updateStyleState(BaseStyle baseStyle, boolean isRunning, boolean hasResult) {
        if (baseStyle == null) {
            return;
        }
        styleAdapter.updateSelection(baseStyle, isRunning, hasResult);
    }

    /**
     * Runs on a background thread and reads styleParamsResult and artiFace when it executes. A
     * history row is written only when copying the image into the cache returns a path.
     */
    private void saveHistory() {
        String historyImage = MediaFiles.saveCopyToCache(styleParamsResult.getPhotoPath());
        if (!TextUtils.isEmpty(historyImage)) {
            ArtiHistoryModel historyModel = new ArtiHistoryModel(System.currentTimeMillis(),
                    historyImage, styleParamsResult.getBaseStyle().getBusinessType(),
                    styleParamsResult.getBaseStyle().getStyleId(),
                    artiFace.getGender(), artiFace.getSkinTone(), artiFace.isAvatar());
            ArtiHistoryRepository.getInstance().insert(historyModel);
        }
    }

    private void onSaveClick(View view) {
        if (styleParamsOrigin == null || styleParamsResult == null) {
            return;
        }
        AnalyticsReporter.logEventWithLists(
                StringDecoder.decode("", ""),
                Arrays.asList(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")),
                Arrays.asList(styleParamsResult.getBaseStyle().getBusinessType(), styleParamsResult.getBaseStyle().getStyleId()));
        // The save dialog gets the current result and face, and calls refreshRedrawPreview when it
        // needs the result images redrawn.
        ArtiStyleSaveDialog.show(getSupportFragmentManager(), styleParamsResult, artiFace, this::refreshRedrawPreview);
        // The ad is shown through AdDisplayHelper, and only if one is ready, right after the save
        // dialog opens.
        AdDisplayHelper.showAdIfReady(this, StringDecoder.decode("", ""));
    }

    /**
     * Reloads the images only when a redraw path exists; a plain result needs no reload.
     */
    private void refreshRedrawPreview() {
        if (binding == null) {
            return;
        }
        if (styleParamsResult == null || TextUtils.isEmpty(styleParamsResult.getRedrawPhotoPath())) {
            return;
        }
        refreshResultImages();
    }

    /**
     * Replaces the tick interval with an animator that runs over the tool's timeout for the
     * style's business type. It continues from 40 after the normal hand-off, or starts again from
     * 0 when the interval ended or failed.
     */
    private void startProgressAnimation(boolean isError) {
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
        }
        progressAnimator = isError ? ValueAnimator.ofInt(0, 100) : ValueAnimator.ofInt(40, 100);
        progressAnimator.setDuration(ToolResources.getToolTimeoutMillis(styleParamsOrigin.getBaseStyle().getBusinessType()));
        progressAnimator.addUpdateListener(this::onProgressUpdate);
        progressAnimator.start();
    }

    /**
     * Detaches the animator instead of cancelling it, so later animated values no longer reach the
     * bar, then fills the bar to 100 and clears the tip text.
     */
    private void stopProgressAnimation() {
        try {
            if (progressDisposable != null && !progressDisposable.isDisposed()) {
                progressDisposable.dispose();
            }
            if (progressAnimator != null) {
                progressAnimator.removeAllUpdateListeners();
            }
            binding.pbLoading.setProgress(100);
            binding.tvLoading.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Does nothing until the list exists, or when the current style is not in it.
     */
    private void scrollToCurrentStyle() {
        if (styles == null || styleParamsOrigin == null) {
            return;
        }
        int position = styles.indexOf(styleParamsOrigin.getBaseStyle());
        if (position == -1) {
            return;
        }
        scrollToStyle(position);
    }

    /**
     * Scrolls the target item to two-thirds of an item width from the left edge: a 217 px item
     * gives an offset of 144 px, so the previous item stays partly visible.
     */
    private void scrollToStyle(int position) {
        RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, calcItemSize() * 2 / 3);
        } else {
            binding.recyclerView.scrollToPosition(position);
        }
    }

    /**
     * A pro style without VIP or credits opens billing instead. Otherwise a cached result is shown
     * free through hasExistCache, and an uncached style gets a new origin with the current face
     * and a gated request.
     */
    private void onStyleSelected(BaseStyle style) {
        if (style == null) {
            return;
        }
        boolean proLocked = style.isPro() && !SettingsManager.hasVip(ArtiStyleGenerateActivity.this)
                && UserManager.getInstance().getCreditNum() <= 0;
        if (proLocked) {
            BillingManager.getInstance().openBillingActivity(ArtiStyleGenerateActivity.this, StringDecoder.decode("", ""));
            return;
        }
        ArtiStyleParamsResult result = resultByStyle.get(style);
        ArtiStyleParamsOrigin origin = originByStyle.get(style);
        if (origin == null) {
            origin = new ArtiStyleParamsOrigin(style, artiFace);
        }
        styleParamsOrigin = origin;
        styleParamsResult = result;
        if (result == null) {
            refreshStylePreview();
            sessionId = StringDecoder.decode("", "");
            if (!freeAttemptAvailable || SettingsManager.hasVip(this) || UserManager.getInstance().getCreditNum() > 0) {
                showLoadingState();
                requestGeneration();
                scheduleStartButton();
                binding.lyBottomLoading.setVisibility(View.VISIBLE);
                startProgressTimer();
            } else {
                promptPurchaseOrCredit();
            }
        } else {
            refreshStylePreview();
            refreshResultImages();
            showResultState(true);
        }
    }

    /**
     * True only for the last style of a business-type run that is followed by another run. For
     * types A, A, B, positions 0 and 2 give false and position 1 gives true; out-of-range
     * positions give false.
     */
    private boolean isBusinessTypeBoundary(int adapterPosition) {
        if (adapterPosition < 0 || styles == null || styles.size() <= adapterPosition + 1) {
            return false;
        }
        String businessType = styles.get(adapterPosition).getBusinessType();
        String nextBusinessType = styles.get(adapterPosition + 1).getBusinessType();
        return !Objects.equals(businessType, nextBusinessType);
    }

    /**
     * Swallows timer errors, so a failure only leaves btnCancel hidden.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }

    /**
     * Fires once, ten seconds after scheduleStartButton, to let the user cancel.
     */
    private void onTimerTick(Long tick) throws Exception {
        binding.btnCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Ticks 0 to 39 set the bar directly, one unit per 100 ms. Tick 40 hands off to
     * startProgressAnimation, which disposes this interval, so no later tick arrives.
     */
    private void onProgressTick(Long tick) throws Exception {
        if (tick >= 40) {
            startProgressAnimation(false);
            if (tick == 50) {
                binding.tvLoading.setText(R.string.photo_loading_tips2);
            }
            return;
        }
        binding.pbLoading.setProgress(tick.intValue());
    }

    /**
     * Both the error and completion paths restart the animation from 0 instead of from 40.
     */
    private void onProgressError(Throwable throwable) throws Exception {
        startProgressAnimation(true);
    }

    private void onProgressComplete() throws Exception {
        startProgressAnimation(true);
    }

    /**
     * The value is capped at 99 and the animator is cancelled there, so the bar reaches 100 only
     * through stopProgressAnimation. Values 90 to 92 swap in the third loading tip.
     */
    private void onProgressUpdate(ValueAnimator animator) {
        int progress = (int) animator.getAnimatedValue();
        if (progress < 0) {
            return;
        }
        if (progress >= 99) {
            animator.cancel();
            progress = 99;
        }
        binding.pbLoading.setProgress(progress);
        if (progress >= 90 && progress <= 92) {
            binding.tvLoading.setText(R.string.photo_loading_tips3);
        }
    }
}
