/*
 * Shows the styles of one business type in a two-column grid, and sends each tap either to the
 * billing screen or to photo selection. The type comes from newInstance, or from the saved bundle
 * when the system rebuilds the fragment. onViewCreated builds the adapter before it subscribes,
 * because showStyles writes to the adapter without a null check. Styles come from the
 * activity-scoped HomeViewModel, and any non-zero VIP-type change redraws the grid. The visibility
 * hint switches Lottie playback on the adapter, and a field keeps the value until the adapter
 * exists.
 */
package com.ai.photoart.fx.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.beans.NavigationType;
import com.ai.photoart.fx.billing.BillingManager;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.FragmentArtiStyleListBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseFragment;
import com.ai.photoart.fx.ui.home.adapter.ArtiStyleAdapter;
import com.ai.photoart.fx.ui.photo.basic.BusinessStyleStore;
import com.ai.photoart.fx.ui.photo.basic.PhotoSelectActivity;
import com.ai.photoart.fx.users.UserManager;

import java.util.ArrayList;

public class ArtiStyleListFragment extends BaseFragment {
    private static final String TAG = StringDecoder.decode("", "");
    public static final String KEY_BUSINESS_TYPE = StringDecoder.decode("", "");
    private FragmentArtiStyleListBinding binding;
    private HomeViewModel viewModel;
    private ArtiStyleAdapter adapter;
    private String businessType;
    private boolean visibleToUser;

    /**
     * Sets fields directly instead of arguments, and onSaveInstanceState writes back only
     * businessType, so needPlayLottie is lost when the system recreates the fragment.
     */
    public static ArtiStyleListFragment newInstance(String businessType, boolean needPlayLottie) {
        ArtiStyleListFragment fragment = new ArtiStyleListFragment();
        fragment.visibleToUser = needPlayLottie;
        fragment.businessType = businessType;
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentArtiStyleListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putString(KEY_BUSINESS_TYPE, businessType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment rebuilt by the system has no field values, so the type is read from the
        // bundle only while it is still empty.
        if (TextUtils.isEmpty(businessType) && savedInstanceState != null) {
            businessType = savedInstanceState.getString(KEY_BUSINESS_TYPE);
        }
        setupAdapter();
        observeData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (adapter != null) {
            adapter.setPlayLottieEnabled(isVisibleToUser);
        }
    }

    private void observeData() {
        SettingsManager.getInstance().liveData.getVipTypeData().observe(this, this::onRefreshChanged);
        // The provider is scoped to the activity, so every list fragment in the same host shares
        // one HomeViewModel.
        viewModel = new ViewModelProvider(getActivity()).get(HomeViewModel.class);
        // getStylesByType seeds four placeholder items when the type has no value yet, so those
        // cells show until real styles arrive.
        viewModel.getStylesByType(businessType).observe(this, this::showStyles);
    }

    private void setupAdapter() {
        // Two columns share the screen width after 16dp of outer padding and four 4dp gaps. For
        // example, 1080px at density 3 gives (1080 - 48 - 48) / 2 = 492px.
        float itemWidth = (DeviceUtils.getScreenWidth(getContext())
                - DeviceUtils.dpToPx(getContext(), 16.0F)
                - DeviceUtils.dpToPx(getContext(), 4.0F) * 4) / 2f;
        // Height is width / 0.8, so a 492px-wide cell is 615px tall.
        adapter = new ArtiStyleAdapter(itemWidth, itemWidth / 0.8f, this::onStyleClicked);
        adapter.setPlayLottieEnabled(visibleToUser);
        binding.recyclerView.setAdapter(adapter);
    }

    private void onRefreshChanged(Integer refresh) {
        // Zero is ignored, and any other VIP value rebinds every visible item.
        if (refresh != 0) {
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showStyles(ArrayList<BaseStyle> styles) {
        adapter.setItemsWithoutDiff(styles);
    }

    private void onStyleClicked(BaseStyle style) {
        // Billing opens only when all three conditions hold: the style is pro, the user has no
        // VIP, and no credits are left. VIP or a single credit lets a pro style through.
        if (style.isPro() && !SettingsManager.hasVip(getContext()) && UserManager.getInstance().getCreditNum() <= 0) {
            // Open VIP Page
            BillingManager.getInstance().openBillingActivity(getContext(), StringDecoder.decode("", ""));
        } else {
            openPhotoSelect(style.getBusinessType(), style.getStyleId());
        }
    }

    private void openPhotoSelect(String businessType, @Nullable String styleId) {
        if (TextUtils.isEmpty(businessType) || styleId == null) {
            return;
        }
        // Falls back to the first style when no style matches the id
        BaseStyle resultStyle = null;
        // The style is looked up again in BusinessStyleStore rather than taken from the tapped
        // item. An unknown id gives the first style of the type, and a null or empty list stops
        // here.
        ArrayList<BaseStyle> styles = BusinessStyleStore.getInstance().getStyles(businessType);
        if (styles != null && !styles.isEmpty()) {
            resultStyle = styles.get(0);
            for (BaseStyle style : styles) {
                if (styleId.equals(style.getStyleId())) {
                    resultStyle = style;
                    break;
                }
            }
        }
        if (resultStyle == null) {
            return;
        }

        PhotoSelectActivity.start(getContext(), businessType, resultStyle,
                NavigationType.SELECT_ARTI_FACE);
    }
}
