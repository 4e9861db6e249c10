/*
 * Shows one saved history image full screen, with a shared-element entry animation and save and
 * delete actions. start() passes the ArtiHistoryModel as a parcelable extra and tags the source
 * view for the transition. onCreate reads the record from saved state first, then from the intent,
 * and finishes at once if there is no record or no image path. The enter animation waits until
 * Glide delivers the image or fails. Deleting takes two steps: one button toggles a confirm
 * layout, whose buttons toggle it back or remove the file and the repository record on a
 * background thread.
 */
package com.ai.photoart.fx.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiFace;
import com.ai.photoart.fx.beans.ArtiHistoryModel;
import com.ai.photoart.fx.beans.ArtiStyle;
import com.ai.photoart.fx.beans.ArtiStyleParamsResult;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.ai.photoart.fx.databinding.ActivityHistoryDetailBinding;
import com.ai.photoart.fx.repository.ArtiHistoryRepository;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.ai.photoart.fx.ui.photo.ArtiStyleSaveDialog;
import com.ai.photoart.fx.ui.camera.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class HistoryDetailActivity extends BaseActivity {
    private static final String TAG = StringDecoder.decode("", "");
    public static final String EXTRA_HISTORY = StringDecoder.decode("", "");
    private ActivityHistoryDetailBinding binding;
    private ArtiHistoryModel history;

    public static void start(Activity activity, View view, ArtiHistoryModel history) {
        Intent intent = new Intent(activity, HistoryDetailActivity.class);
        // Android pairs shared elements by transition name, so the source view gets the same
        // string that is passed to the animation options.
        view.setTransitionName(activity.getString(R.string.share_pic_str));
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                view,
                activity.getString(R.string.share_pic_str));
        Bundle options = optionsCompat.toBundle();
        intent.putExtra(EXTRA_HISTORY, history);
        activity.startActivity(intent, options);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHistoryDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // After recreation the saved copy is used in place of the intent extra.
        if (savedInstanceState != null) {
            history = savedInstanceState.getParcelable(EXTRA_HISTORY);
        } else {
            history = getIntent().getParcelableExtra(EXTRA_HISTORY);
        }
        // Returning here, before any listener is set, means the click handlers can use history
        // without a null check.
        if (history == null || TextUtils.isEmpty(history.getImagePath())) {
            finishAfterTransition();
            return;
        }
        binding.btnBack.setOnClickListener(this::onBackClicked);
        binding.btnSave.setOnClickListener(this::showSaveDialog);
        binding.btnDelete.setOnClickListener(this::showOriginalImage);
        binding.btnDeleteCancel.setOnClickListener(this::hideOriginalImage);
        binding.btnDeleteEnsure.setOnClickListener(this::onDeleteClicked);
        loadImage(history.getImagePath());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_HISTORY, history);
    }

    private void loadImage(String path) {
        // Delay the shared element transition until the image is loaded
        supportPostponeEnterTransition();
        // Loading into a custom ImageViewTarget lets both success and failure resume the postponed
        // transition. If it resumed only on success, a failed load would leave the enter animation
        // waiting.
        Glide.with(this)
                .load(path)
                .placeholder(R.color.color_black_900)
                .into(new ImageViewTarget<Drawable>(binding.resultImage) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        binding.resultImage.setImageDrawable(resource);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        supportStartPostponedEnterTransition();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        supportStartPostponedEnterTransition();
                    }
                });
    }

    private void onBackClicked(View view) {
        finishAfterTransition();
    }

    private void showSaveDialog(View view) {
        // The dialog gets a bare ArtiStyle that carries only the record's style id and business
        // type. The gender, skin tone and avatar flag below are also copied from the record.
        ArtiStyle style = new ArtiStyle();
        style.setStyleId(history.getStyleId());
        style.setBusinessType(history.getBusinessType());
        ArtiStyleParamsResult result = new ArtiStyleParamsResult(style, history.getImagePath(), 0.8f, false);
        ArtiFace humanBody = new ArtiFace("", history.getGender(), history.getSkinTone(), history.isAvatar());
        ArtiStyleSaveDialog.show(getSupportFragmentManager(), result, humanBody, HistoryDetailActivity::onSaveDialogDismissed);
    }

    private static void onSaveDialogDismissed() {
    }

    private void showOriginalImage(View view) {
        // btnDelete only toggles the confirm layout through ViewUtils.setInvisible; nothing is
        // removed until btnDeleteEnsure is pressed.
        ViewUtils.setInvisible(binding.lyDeleteTips, true);
    }

    private void hideOriginalImage(View view) {
        ViewUtils.setInvisible(binding.lyDeleteTips, false);
    }

    private void onDeleteClicked(View view) {
        // Deletion is queued on a background thread, and the activity finishes at once without
        // waiting for it. The lambda still holds history, so the work can run after finish.
        ThreadUtils.runOnBackground(this::deleteImageAndRecord);
        finish();
    }

    private void deleteImageAndRecord() {
        File file = new File(history.getImagePath());
        if (file.exists() && file.delete()) {
            new StringBuilder().append(StringDecoder.decode("", ""))
                    .append(file.getAbsolutePath());
        }
        // The repository record is deleted even when the file is already gone or File.delete
        // fails, because this call sits outside the file check.
        ArtiHistoryRepository.getInstance().delete(history);
    }
}
