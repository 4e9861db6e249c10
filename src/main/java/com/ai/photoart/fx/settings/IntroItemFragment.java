/*
 * Shows one intro page: a looping preview video with a placeholder image, a title and a
 * description, all chosen by the business type given to newInstance. The type is kept in a field
 * and in the saved-state bundle. onViewCreated restores it before binding the content, so a
 * recreated page shows the same item. The bottom layout's margin follows the system's bottom
 * inset.
 */
package com.ai.photoart.fx.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.art.face.R;
import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.databinding.FragmentIntroItemBinding;
import com.ai.photoart.fx.ui.common.BaseFragment;

public class IntroItemFragment extends BaseFragment {
    /**
     * Bundle key under which the business type is saved and restored.
     */
    public static final String KEY_BUSINESS_TYPE = StringDecoder.decode(
            "", "");

    private FragmentIntroItemBinding binding;
    private String businessType;

    public static IntroItemFragment newInstance(String businessType) {
        IntroItemFragment fragment = new IntroItemFragment();
        // The type is kept only in this field, not in fragment arguments, so a fragment the system
        // recreates gets it back only from the saved-state bundle.
        fragment.businessType = businessType;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentIntroItemBinding.inflate(inflater, container, false);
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
        // A restored bundle replaces the field, which is null on a fragment rebuilt through the
        // default constructor.
        if (savedInstanceState != null) {
            businessType = savedInstanceState.getString(KEY_BUSINESS_TYPE);
        }
        setupInsets();
        // Runs after the restore above, so it reads the type that is current.
        bindContent();
    }

    private void setupInsets() {
        // The listener is set on lyTop but changes lyBottom's margin.
        binding.lyTop.setOnApplyWindowInsetsListener((v, insets) -> applyBottomMargin(v, insets));
    }

    private void bindContent() {
        String videoUrl;
        int titleRes;
        int descRes;
        int imageResId;
        // Calling equals on the constant means a null type cannot throw; a null or unknown type
        // falls through to the last branch, which uses page 0's image and texts with its own video
        // string.
        if (StringDecoder.decode("", "").equals(businessType)) {
            videoUrl = StringDecoder.decode(
                    "", "");
            imageResId = R.drawable.img_video_holder_intro_0;
            titleRes = R.string.intro_title_0;
            descRes = R.string.intro_desc_0;
        } else if (StringDecoder.decode("", "").equals(businessType)) {
            videoUrl = StringDecoder.decode(
                    "", "");
            imageResId = R.drawable.img_video_holder_intro_1;
            titleRes = R.string.intro_title_1;
            descRes = R.string.intro_desc_1;
        } else if (StringDecoder.decode("", "").equals(businessType)) {
            videoUrl = StringDecoder.decode(
                    "", "");
            imageResId = R.drawable.img_video_holder_intro_2;
            titleRes = R.string.intro_title_2;
            descRes = R.string.intro_desc_2;
        } else {
            videoUrl = StringDecoder.decode(
                    "", "");
            imageResId = R.drawable.img_video_holder_intro_0;
            titleRes = R.string.intro_title_0;
            descRes = R.string.intro_desc_0;
        }

        binding.holderView.setImageResource(imageResId);
        // Tells the video view which view is its placeholder image.
        binding.videoView.setHolderViewId(binding.holderView.getId());
        // The video is played through the proxy URL that App's proxy cache returns, not through
        // the original URL.
        binding.videoView.setVideoUri(App.getProxyCache().getProxyUrl(videoUrl));
        binding.videoView.resume();

        binding.tvTitle.setText(titleRes);
        binding.tvDesc.setText(descRes);
    }

    private WindowInsets applyBottomMargin(View view, WindowInsets insets) {
        // The cast needs lyBottom's parent to give it MarginLayoutParams; any other kind throws
        // ClassCastException here.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) binding.lyBottom.getLayoutParams();
        // For example, a 48px bottom inset gives a 48px bottom margin.
        margin.bottomMargin = insets.getSystemWindowInsetBottom();
        binding.lyBottom.setLayoutParams(margin);
        return insets;
    }

}
