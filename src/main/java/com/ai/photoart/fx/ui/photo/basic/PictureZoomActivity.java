/*
 * Shows one image full screen with a shared-element transition from the view that was tapped.
 * start tags that view with a name from a string resource, opens this activity with
 * scene-transition options and suppresses the default window animation. onCreate loads the path
 * with Glide, and a tap on the background or the image closes the screen by reversing the
 * transition. A missing or empty path closes it immediately.
 */
package com.ai.photoart.fx.ui.photo.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.databinding.ActivityBasicPictureZoomBinding;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.bumptech.glide.Glide;

public class PictureZoomActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_PATH = StringDecoder.decode("", "");

    private ActivityBasicPictureZoomBinding binding;
    
    private void onBackClick(View view) {
        finishAfterTransition();
    }

    private void onCloseClick(View view) {
        finishAfterTransition();
    }
    private void loadImage(String path) {
        // Glide loads asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(path).into(binding.resultImage);
    }
    
    public static void start(Activity activity, View transitionView, String imagePath) {
        Intent intent = new Intent(activity,PictureZoomActivity.class);
        // The transition pairs the two views only when the target view in this activity's layout
        // carries the same transition name.
        transitionView.setTransitionName(activity.getString(R.string.share_pic_str));
        ActivityOptionsCompat view_opt = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                transitionView,activity.getString(R.string.share_pic_str));
        Bundle bundle = view_opt.toBundle();
        
        intent.putExtra(EXTRA_IMAGE_PATH,imagePath);
        activity.startActivity(intent,bundle);
        // Zero resources turn off the default enter and exit animation, so only the shared-element
        // transition shows.
        activity.overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBasicPictureZoomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        binding.rootLayout.setOnClickListener(this::onBackClick);
        binding.resultImage.setOnClickListener(this::onCloseClick);

        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if(TextUtils.isEmpty(imagePath)) {
            finishAfterTransition();
            return;
        }
        loadImage(imagePath);
        
    }
    
    
}
