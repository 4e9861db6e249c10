/*
 * Hosts the app's home screen: a view pager of style tabs, a credit/VIP indicator in the header,
 * and the exit, upgrade and ad prompts. The onCreate method wires billing, remote config, deeplink
 * watching and the upgrade check, then builds the tabs before registering LiveData observers.
 * Those observers then drive the UI: VIP and credit changes redraw the header, and the business
 * list from HomeViewModel rebuilds the pager through the nested adapter. Deeplinks arrive either
 * through the watcher callback or a delayed check on resume, and both paths funnel into
 * openDeeplinkOnce.
 */
package com.ai.photoart.effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiStyleBusiness;
import com.ai.photoart.fx.common.BackPressHandler;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.common.utils.AdDisplayHelper;
import com.ai.photoart.fx.common.utils.PrefsChangeWatcher;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.ai.photoart.fx.billing.BillingManager;
import com.ai.photoart.fx.databinding.ActivityMainBinding;
import com.ai.photoart.fx.repository.RemoteConfigManager;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.users.UserManager;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.ai.photoart.fx.ui.dialog.AppUpgradeDialogFragment;
import com.ai.photoart.fx.ui.dialog.ExitDialogFragment;
import com.ai.photoart.fx.ui.home.ArtiHistoryActivity;
import com.ai.photoart.fx.ui.home.ArtiStyleFeaturedFragment;
import com.ai.photoart.fx.ui.home.ArtiStyleListFragment;
import com.ai.photoart.fx.ui.home.HomeViewModel;
import com.ai.photoart.fx.ui.photo.basic.BusinessTextUtils;
import com.ai.photoart.fx.widget.CompactTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.vellaria.ad.manager.AdManager;
import com.vellaria.ad.manager.RewardedAdManager2;
import com.vellaria.ad.util.AppUpdateHelper;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the static start helpers, which write them, and onCreate or
     * onNewIntent, which read them.
     */
    private static final String EXTRA_FROM_SPLASH = StringDecoder.decode("", "");
    private static final String EXTRA_SHOW_AD = StringDecoder.decode("", "");
    private static final String EXTRA_SOURCE_ACTIVITY = StringDecoder.decode("", "");
    private ActivityMainBinding binding;
    private TabPagerAdapter pagerAdapter;
    private HomeViewModel homeViewModel;
    /**
     * Set while the exit dialog is showing, so a second back press during that time skips the
     * dialog and finishes directly.
     */
    private boolean exitPrompted = false;
    
    
    private void onVipStateChanged(Integer i) {
        refreshCreditView();
    }
    
    
    private void onCreditChanged(Integer i) {
        refreshCreditView();
    }
    
    
    /**
     * Builds a tab order with the featured entry (null) in the middle: even-indexed home types are
     * prepended and odd-indexed ones appended. With home types A,B,C,D the list grows [null] →
     * [A,null] → [A,null,B] → [C,A,null,B] → [C,A,null,B,D], so null sits at index 2, which equals
     * 5/2, the page setBusinessTypes selects. A null list is ignored and leaves the current tabs
     * unchanged.
     */
    private void onBusinessListChanged(ArrayList<ArtiStyleBusiness> list) {
        if (list != null) {
            ArrayList<String> businessTypes = new ArrayList<>();
            ArrayList<String> tabBusinessTypes = new ArrayList();
            for (ArtiStyleBusiness b : list) {
                if (b.isHome()) {
                    businessTypes.add(b.getBusinessType());
                }
            }
            // Seeds the list with the null marker that getItem and onTabAdded treat as the
            // featured tab.
            tabBusinessTypes.add(0, null);
            for (int i = 0; i < businessTypes.size(); i++) {
                if (i % 2 == 0) {
                    tabBusinessTypes.add(0, businessTypes.get(i));
                } else {
                    tabBusinessTypes.add(businessTypes.get(i));
                }
            }
            pagerAdapter.setBusinessTypes(tabBusinessTypes);
        }
    }
    
    
    private void onHistoryClick(View v) {
        ArtiHistoryActivity.start(this);
    }
    
    
    private void onVipClick(View v) {
        BillingManager.getInstance().openBillingActivity(this, StringDecoder.decode("", ""));
    }
    
    
    private void onCreditsClick(View v) {
        BillingManager.getInstance().openBillingActivity(this, StringDecoder.decode("", ""));
    }
    
    
    private void handleDeeplink(String deeplink) {
        openDeeplinkOnce(deeplink);
    }
    
    
    /**
     * Reads the deeplink value cached by the preferences watcher. This covers a link stored while
     * the listener was not registered.
     */
    private void checkPendingDeeplink() {
        String deeplink = PrefsChangeWatcher.getInstance().syncCachedValue(this);
        if (!TextUtils.isEmpty(deeplink)) {
            // 执行 deeplink
            openDeeplinkOnce(deeplink);
        }
    }
    
    
    /**
     * Preloads a rewarded ad and pauses the native-wall ad manager obtained for this slot.
     */
    private void loadNativeAd() {
        RewardedAdManager2.getInstance()
                .preload();
        AdManager.getInstance(getString(R.string.slot_native_wall), RemoteKeyProvider.getKeyJ(this))
                .pause();
    }
    
    
    /**
     * Runs two 500 ms animators on the title view at once: one between -50 and -100, the other
     * fading alpha 0 → 1 → 0. Only the first one hides the view when it ends. The call to
     * clearAnimation and the VISIBLE setting let the toast restart cleanly when credits change
     * again before the previous one has finished.
     */
    private void showCreditToast(String text) {
        binding.tvTitle.setVisibility(View.VISIBLE);
        binding.tvTitle.clearAnimation();
        binding.tvTitle.setText(text);
        
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(binding.tvTitle, StringDecoder.decode("", ""), -50, -100).
                setDuration(500);
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Drops the listener so the animator holds no reference to the activity's binding
                // once it ends.
                moveAnimator.removeAllListeners();
                binding.tvTitle.setVisibility(View.GONE);
            }
        });
        moveAnimator.start();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.tvTitle, StringDecoder.decode("", ""), 0.0f, 1.0f, 0.0f).
                setDuration(500);
        alphaAnimator.start();
    }
    
    
    /**
     * NEW_TASK plus CLEAR_TASK replaces any existing task, so this screen becomes the root and
     * back cannot return to the splash screen. The same flags are used by start and startWithAd.
     */
    public static void startFromSplash(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_FROM_SPLASH, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    
    
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    
    
    public static void startWithAd(Context context, boolean isShowAd) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_SHOW_AD, isShowAd);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    
    
    /**
     * A nonzero VIP type hides both the gift button and the credit view. Otherwise a positive
     * balance shows the credit view, and zero or a negative balance shows the gift (VIP) entry
     * instead. The value returned by updateCredit is the change, shown as a toast. For example, a
     * delta of -3 shows "-3", while a positive delta gets a prefix string first.
     */
    private void refreshCreditView() {
        if (SettingsManager.getVipType(this) != 0) {
            binding.btnGift.setVisibility(View.GONE);
            binding.creditView.setVisibility(View.GONE);
        } else {
            int credit = UserManager.getInstance().getCreditNum();
            if (credit > 0) {
                binding.btnGift.setVisibility(View.GONE);
                binding.creditView.setVisibility(View.VISIBLE);
                int delta = binding.creditView.updateCredit(credit);
                if (delta != 0) {
                    if (delta > 0) {
                        showCreditToast(StringDecoder.decode("", "") + delta);
                    } else {
                        showCreditToast(delta + "");
                    }
                }
            } else {
                // Vip入口
                binding.btnGift.setVisibility(View.VISIBLE);
                binding.creditView.setVisibility(View.GONE);
            }
        }
    }
    
    
    /**
     * The adapter must already exist, because onBusinessListChanged calls
     * pagerAdapter.setBusinessTypes, so onCreate calls setupTabs first. The loadStyles call comes
     * after observe so its result reaches onBusinessListChanged.
     */
    private void setupObservers() {
        SettingsManager.getInstance().liveData.getVipTypeData()
                .observe(this, this::onVipStateChanged);
        UserManager.getInstance()
                .getCreditLiveData()
                .observe(this, this::onCreditChanged);
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeViewModel.getBusinessStyles()
                .observe(this, this::onBusinessListChanged);
        homeViewModel.loadStyles();
    }
    
    
    /**
     * A forced update always shows the dialog. An optional update shows it at most once per 24
     * hours (86,400,000 ms since the saved time). The time is saved before showing, so a dismissed
     * dialog still waits the full interval.
     */
    private void checkAppUpgrade() {
        //是否有强制更新
        if (RemoteConfigManager.getInstance().isForceUpdateRequired()) {
            AppUpgradeDialogFragment.showUpgrade(getSupportFragmentManager(), true);
        } else {
            //是否有可选更新
            if (RemoteConfigManager.getInstance().isUpdateAvailable()) {
                long lastTime = SettingsManager.getLastTime(this);
                if (System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {
                    //24小时提示一次
                    SettingsManager.saveLastTime(this);
                    AppUpgradeDialogFragment.showUpgrade(getSupportFragmentManager(), false);
                }
            }
        }
    }
    
    
    /**
     * Unlike the other start helpers this sets no task flags. It records the caller's simple class
     * name so onNewIntent can read it.
     */
    public static void startFromActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(EXTRA_SOURCE_ACTIVITY, activity.getClass()
                .getSimpleName());
        activity.startActivity(intent);
    }
    
    
    /**
     * The pending flag is persisted in settings, so once a deeplink has been handled, any later
     * link is ignored until something clears that flag. An empty link returns without marking
     * anything. The flag is set before logging, so a second call arriving from the watcher
     * callback or the delayed resume check is dropped.
     */
    private void openDeeplinkOnce(String deeplink) {
        if (TextUtils.isEmpty(deeplink) || SettingsManager.isActionPending(this)) {
            return;
        }
        // 标记打开过
        SettingsManager.markActionPending(this);
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), deeplink);
    }
    
    
    /**
     * Attaches the header click handlers and creates the pager adapter. The adapter starts empty
     * until the business list arrives.
     */
    private void setupTabs() {
        binding.btnProfile.setOnClickListener(this::onHistoryClick);
        binding.btnGift.setOnClickListener(this::onVipClick);
        binding.creditView.setOnClickListener(this::onCreditsClick);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.bindViews(binding.viewPager, binding.tabLayout);
    }
    
    /**
     * A visible fragment implementing BackPressHandler gets the press first, and returning true
     * consumes it. Otherwise the first press opens the exit dialog. Both of its callbacks reset
     * exitPrompted so the next press prompts again.
     */
    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && (fragment instanceof BackPressHandler)) {
                BackPressHandler backPressHandler = (BackPressHandler) fragment;
                if (backPressHandler.onBackPressed()) {
                    return;
                }
            }
        }
        try {
            if (!exitPrompted) {
                exitPrompted = true;
                ExitDialogFragment.showExitDialog(getSupportFragmentManager(), new ExitDialogFragment.ExitDialogCallback() {
                    @Override
                    public void onExit() {
                        exitPrompted = false;
                        MainActivity.this.finish();
                    }
                    
                    @Override
                    public void onCancel() {
                        exitPrompted = false;
                    }
                });
            } else {
                // Reached only while exitPrompted is still true, meaning the dialog is already up.
                // Here the activity closes without waiting for a choice.
                super.onBackPressed();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //初始化billing
        BillingManager.getInstance().initBillingClient(this);
        // 配置参数初始化
        RemoteConfigManager.getInstance()
                .fetchConfig();
        //监听Deeplink
        PrefsChangeWatcher.getInstance().startListening(this, this::handleDeeplink);
        //更新检查
        checkAppUpgrade();
        AppUpdateHelper.getInstance()
                .init(this);
        //展示全屏广告
        boolean isAd = true;
        try {
            isAd = getIntent().getBooleanExtra(EXTRA_SHOW_AD, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getIntent().getBooleanExtra(EXTRA_FROM_SPLASH, false)) {
            if (isAd) {
                AdDisplayHelper.showAdIfReady(this, StringDecoder.decode("", ""));
            }
        } else {
            if (isAd) {
                AdDisplayHelper.showAd(this, StringDecoder.decode("", ""));
            }
        }
        // Tabs come before observers so the adapter exists when the first business list is
        // delivered.
        setupTabs();
        setupObservers();
        loadNativeAd();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            PrefsChangeWatcher.getInstance().unregisterListener();
            // Clears the ad manager's activity only if it still points at this instance. This
            // avoids clearing a newer activity that registered itself in its own onResume.
            if (AdManager.getContext() == this) {
                AdManager.setActivity(null);
            }
            BillingManager.getInstance().releaseBillingClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        intent.getStringExtra(EXTRA_SOURCE_ACTIVITY);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        AppUpdateHelper.getInstance()
                .onPause();
    }
    
    /**
     * Re-registers the ad activity and the preference listener on every resume. The pending
     * deeplink check is delayed by 500 ms through ThreadUtils.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppUpdateHelper.getInstance()
                .onResume();
        AdManager.setActivity(this);
        AdDisplayHelper.preloadInterstitial(this);
        AdDisplayHelper.showAdIfReady(this, StringDecoder.decode("", ""));
        //检查Deeplink
        PrefsChangeWatcher.getInstance().registerListener();
        ThreadUtils.postDelayed(this::checkPendingDeeplink, 500);
    }
    
    /**
     * Adapter for both the pager and the tab strip. Each entry in businessTypes is one page: null
     * means the featured page, and any other value means a style list for that business type. It
     * must be bound with bindViews before setBusinessTypes is called, because that method uses
     * viewPager and tabLayout.
     */
    private static class TabPagerAdapter extends FragmentStatePagerAdapter implements
            CompactTabLayout.TabCallback,
            ViewPager.OnPageChangeListener {
        
        private ViewPager viewPager;
        private CompactTabLayout tabLayout;
        private ArrayList<String> businessTypes;
        
        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }
        
        /**
         * Inflates the shared tab layout. The title is written into both the selected and the
         * normal text views, and onTabSelectionChanged switches which one is visible. Only the
         * featured tab shows the sparkles icon.
         */
        @Override
        public void onTabAdded(@NonNull TabLayout.Tab tab, int position, boolean selected) {
            tab.setCustomView(R.layout.tab_title);
            View viewTab = tab.getCustomView();
            if (viewTab != null) {
                Context context = viewPager.getContext();
                String businessType = businessTypes.get(position);
                String title;
                if (businessType == null) {
                    title = context.getString(R.string.featured);
                    ImageView ivSparkles = viewTab.findViewById(R.id.iv_sparkles);
                    ivSparkles.setVisibility(View.VISIBLE);
                } else {
                    title = BusinessTextUtils.getBusinessName(context, businessType);
                    ImageView ivSparkles = viewTab.findViewById(R.id.iv_sparkles);
                    ivSparkles.setVisibility(View.GONE);
                }
                TextView tvTitleSelected = viewTab.findViewById(R.id.tv_title_selected);
                tvTitleSelected.setText(title);
                TextView tvTitleNormal = viewTab.findViewById(R.id.tv_title_normal);
                tvTitleNormal.setText(title);
            }
        }
        
        
        /**
         * Uses INVISIBLE rather than GONE, so both title views keep their space and the tab width
         * does not jump when selection changes. Unselected sparkles are dimmed to 40% alpha.
         */
        @Override
        public void onTabSelectionChanged(@Nullable TabLayout.Tab tab, boolean selected) {
            if (tab != null) {
                if (tab.getCustomView() != null) {
                    View view = tab.getCustomView();
                    ImageView ivSparkles = view.findViewById(R.id.iv_sparkles);
                    ivSparkles.setAlpha(selected ? 1f : 0.4f);
                    TextView tvTitle = view.findViewById(R.id.tv_title_selected);
                    tvTitle.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                    TextView tvTitleNormal = view.findViewById(R.id.tv_title_normal);
                    tvTitleNormal.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }
        
        /**
         * Copies the list so later edits by the caller do not change the adapter's data. After the
         * change it jumps to the middle page without animation. For example, with 5 entries it
         * selects index 2. The centering call is posted so the tab strip scrolls after it has laid
         * out the new tabs.
         */
        public void setBusinessTypes(ArrayList<String> businessTypes) {
            this.businessTypes = new ArrayList<>(businessTypes);
            notifyDataSetChanged();
            if (getCount() > 0) {
                viewPager.setCurrentItem(getCount() / 2, false);
                tabLayout.post(this::centerTab);
            }
        }
        
        /**
         * Sets the adapter last, after the tab layout has been linked to the pager and the page
         * listener added.
         */
        public void bindViews(ViewPager viewPager, CompactTabLayout tabLayout) {
            this.viewPager = viewPager;
            this.tabLayout = tabLayout;
            this.tabLayout.setScrollable(true);
            this.tabLayout.setTabCallback(this);
            this.tabLayout.setupWithViewPager(this.viewPager);
            this.viewPager.addOnPageChangeListener(this);
            this.viewPager.setAdapter(this);
        }
        
        /**
         * Returns 0 until setBusinessTypes has been called, so the pager stays empty before the
         * first business list arrives.
         */
        @Override
        public int getCount() {
            return businessTypes == null ? 0 : businessTypes.size();
        }
        
        /**
         * Creates a new fragment per position. The featured fragment takes no arguments, and list
         * fragments receive their business type.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            String businessType = businessTypes.get(position);
            if (businessType == null) {
                return ArtiStyleFeaturedFragment.newInstance();
            }
            return ArtiStyleListFragment.newInstance(businessType, false);
        }
        
        /**
         * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
         * Without it, a reordered list could keep showing fragments for the old types.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
        
        /**
         * Scrolls the tab strip to the middle tab, matching the page chosen in setBusinessTypes,
         * and also updates the selected tab.
         */
        private void centerTab() {
            int position = getCount() / 2;
            tabLayout.setScrollPosition(position, 0f, true);
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
        }
        
        @Override
        public void onPageSelected(int position) {
        
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
        
        }
    }
}
