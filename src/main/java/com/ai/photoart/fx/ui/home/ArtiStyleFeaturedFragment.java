/*
 * Home tab that shows featured styles in a two-column grid, fed by a HomeViewModel shared with the
 * host activity. When the featured list arrives, each entry of one particular style type causes a
 * single subscription to its business type's style list, and later changes to that list refresh
 * that type's cells. Clicks log an analytics event, then either open the full style list for a
 * business type or resolve a style in BusinessStyleStore and start photo selection. Lottie
 * playback follows the fragment's user-visible hint, and a change to a non-zero VIP type redraws
 * the grid.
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
import androidx.recyclerview.widget.GridLayoutManager;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiStyleFeatured;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.beans.NavigationType;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.databinding.FragmentItemHomeFeaturedBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseFragment;
import com.ai.photoart.fx.ui.home.adapter.HomeFeaturedAdapter;
import com.ai.photoart.fx.ui.photo.basic.BusinessStyleStore;
import com.ai.photoart.fx.ui.photo.basic.PhotoSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class ArtiStyleFeaturedFragment extends BaseFragment {

    private static final String tag = StringDecoder.decode("", "");
    /**
     * Business types that already have a style-list observer. When the featured list is emitted
     * again, this stops a second observer being attached for the same type.
     */
    private final ArrayList<String> businessTypes = new ArrayList<>();
    private HomeFeaturedAdapter adapter;
    /**
     * Keeps the latest visibility hint, because setUserVisibleHint can arrive before onCreateView
     * has built the adapter. The stored value is applied when the adapter is created.
     */
    private boolean userVisible;
    private HomeViewModel viewModel;
    private FragmentItemHomeFeaturedBinding binding;

    public static ArtiStyleFeaturedFragment newInstance() {
        return new ArtiStyleFeaturedFragment();
    }

    private void setupRecyclerView() {
        adapter = new HomeFeaturedAdapter(getContext(), new HomeFeaturedAdapter.OnItemClickListener() {
            @Override
            public void onStyleClick(BaseStyle item) {
                // Logs the business type and style id as two named parameters, then opens that
                // style directly.
                AnalyticsReporter.logEventWithLists(
                        StringDecoder.decode("", ""),
                        Arrays.asList(
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "")
                        ),
                        Arrays.asList(item.getBusinessType(), item.getStyleId())
                );
                openStyle(item.getBusinessType(), item.getStyleId());
            }

            @Override
            public void onFeaturedClick(ArtiStyleFeatured item) {
                // A null entry, or one with an empty style type, is ignored and nothing is logged.
                if (item == null || TextUtils.isEmpty(item.getStyleType())) {
                    return;
                }
                // For this style type, the click opens the list of every style in the business
                // type. The logged second value is a decoded constant instead of a style id.
                if (StringDecoder.decode("", "").equals(item.getStyleType())) {
                    AnalyticsReporter.logEventWithLists(
                            StringDecoder.decode("", ""),
                            Arrays.asList(
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "")
                            ),
                            Arrays.asList(item.getBusinessType(), StringDecoder.decode("", ""))
                    );

                    // open style list
                    ArtiStyleListActivity.start(getContext(), item.getBusinessType());
                } else {
                    // Any other non-empty style type is treated as a single style and goes through
                    // openStyle, which falls back to the type's first style if the id does not
                    // match.
                    AnalyticsReporter.logEventWithLists(
                            StringDecoder.decode("", ""),
                            Arrays.asList(
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "")
                            ),
                            Arrays.asList(item.getBusinessType(), item.getStyleId())
                    );
                    // open
                    openStyle(item.getBusinessType(), item.getStyleId());
                }
            }
        });
        // Applies any visibility hint that arrived before the adapter existed.
        adapter.setPlayLottieEnabled(userVisible);

        GridLayoutManager lm = new GridLayoutManager(getContext(), 2);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        // Span sizes come from the adapter, so a cell reporting 2 fills the full row of this
        // two-column grid and a cell reporting 1 takes half. Before the adapter exists, every cell
        // spans 1.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    return adapter.getSpanSize(position);
                }
                return 1;
            }
        });

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(lm);
        // With no item animator, the frequent notifyDataSetChanged and per-type refreshes redraw
        // cells without change animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
    }

    private void observeViewModel() {
        // vip status
        SettingsManager.getInstance().liveData.getVipTypeData().observe(this, this::onVipStatusChanged);

        // Scoping the provider to the activity means this fragment gets the same HomeViewModel
        // instance as anything else in that activity.
        viewModel = new ViewModelProvider(getActivity()).get(HomeViewModel.class);
        viewModel.getFeaturedStyles().observe(this, this::onFeaturedLoaded);
    }

    private void onVipStatusChanged(Integer vipType) {
        // Only a non-zero VIP type triggers a redraw. An emission of 0 leaves the grid as it is.
        if (vipType != 0) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onFeaturedLoaded(ArrayList<ArtiStyleFeatured> featuredList) {
        // Only entries whose style type equals the decoded constant get a style-list observer. The
        // lambda captures each entry's businessType, so every callback knows which type changed.
        for (ArtiStyleFeatured item : featuredList) {
            String businessType = item.getBusinessType();
            if (!StringDecoder.decode("", "").equals(item.getStyleType())) {
                continue;
            }
            if (!businessTypes.contains(businessType)) {
                viewModel.getStylesByType(businessType).observe(this, list -> onStyleListChanged(businessType, list));
                businessTypes.add(businessType);
            }
        }
        // submit
        adapter.setItems(featuredList);
    }

    private void onStyleListChanged(String businessType, ArrayList<BaseStyle> list) {
        // The emitted list is unused: the adapter is only told which business type to redraw.
        adapter.notifyBusinessTypeChanged(businessType);
    }

    /**
     * Returns early on an empty or null business type, or a null style id. Otherwise it takes the
     * type's styles from BusinessStyleStore and prefers an id match, falling back to the first
     * style. For example, with styles [s1, s2, s3], id s2 opens s2, while id x opens s1. With no
     * styles at all, nothing opens.
     */
    private void openStyle(String businessType, String styleId) {
        if (TextUtils.isEmpty(businessType) || styleId == null) {
            return;
        }

        ArrayList<BaseStyle> styles = BusinessStyleStore.getInstance().getStyles(businessType);
        BaseStyle style = null;
        if (styles != null && !styles.isEmpty()) {
            style = styles.get(0);
            for (BaseStyle item : styles) {
                if (styleId.equals(item.getStyleId())) {
                    style = item;
                    break;
                }
            }
        }

        if (style == null) {
            return;
        }
        PhotoSelectActivity.start(getContext(), businessType, style, NavigationType.SELECT_ARTI_FACE);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentItemHomeFeaturedBinding.inflate(inflater, container, false);

        setupRecyclerView();
        // Observing comes after setupRecyclerView because every observer callback writes to the
        // adapter.
        observeViewModel();

        return binding.getRoot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The adapter is null until onCreateView runs, so early hints are only stored in
        // userVisible.
        if (adapter != null) {
            adapter.setPlayLottieEnabled(isVisibleToUser);
        }
    }
}
