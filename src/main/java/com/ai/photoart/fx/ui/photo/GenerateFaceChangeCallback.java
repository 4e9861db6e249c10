/*
 * Receives the outcome of the change-face dialog for the generate screen by writing into the
 * activity's package-visible fields. A confirmed face builds a new ArtiFace and a new origin for
 * the current style, clears the current result and goes through the same VIP, credit and
 * free-attempt gate as the screen's other generation entry points. A cancel opens the photo picker
 * in CHANGE_ARTI_FACE mode, the only navigation type the activity's onNewIntent accepts.
 */
package com.ai.photoart.fx.ui.photo;

import android.view.View;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiFace;
import com.ai.photoart.fx.beans.ArtiStyleParamsOrigin;
import com.ai.photoart.fx.beans.NavigationType;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.dialog.ChangeFaceDialog;
import com.ai.photoart.fx.ui.photo.basic.PhotoSelectActivity;
import com.ai.photoart.fx.users.UserManager;

class GenerateFaceChangeCallback implements ChangeFaceDialog.FaceChangeCallback {

    /**
     * The screen this callback updates; it is held for as long as the dialog keeps the callback.
     */
    final ArtiStyleGenerateActivity outer;

    GenerateFaceChangeCallback(final ArtiStyleGenerateActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onFaceConfirmed(String photoPath, String gender, String skinTone, boolean useAvatar) {
        // Without a current style there is nothing to regenerate, so the chosen face is dropped.
        if (outer.styleParamsOrigin == null || outer.styleParamsOrigin.getBaseStyle() == null) {
            return;
        }
        // The result is cleared after the origin is rebuilt, so the screen shows the style preview
        // until the new request answers.
        outer.artiFace = new ArtiFace(photoPath, gender, skinTone, useAvatar);
        outer.loadFacePreview();
        outer.styleParamsOrigin = new ArtiStyleParamsOrigin(outer.styleParamsOrigin.getBaseStyle(), outer.artiFace);
        outer.styleParamsResult = null;
        outer.refreshStylePreview();
        outer.sessionId = StringDecoder.decode("", "");
        if (!outer.freeAttemptAvailable || SettingsManager.hasVip(outer) || UserManager.getInstance().getCreditNum() > 0) {
            outer.showLoadingState();
            outer.requestGeneration();
            outer.scheduleStartButton();
            outer.binding.lyBottomLoading.setVisibility(View.VISIBLE);
            outer.startProgressTimer();
        } else {
            outer.promptPurchaseOrCredit();
        }
    }

    @Override
    public void onFaceCancelled() {
        // The style and business type are passed on, so the picker can return to this same style.
        PhotoSelectActivity.start(outer, outer.styleParamsOrigin.getBaseStyle().getBusinessType(), outer.styleParamsOrigin.getBaseStyle(), NavigationType.CHANGE_ARTI_FACE);
    }
}
