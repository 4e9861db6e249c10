/*
 * Binds the dialog_five_rate_tip layout, rooted in a FrameLayout, to eleven typed children: a
 * close image, a next text button, a star row with five star images, a ConstraintLayout and two
 * text views. Both inflate overloads produce the tree and pass it to bind. bind resolves the
 * children one by one in a fixed order and constructs the holder only when all eleven exist;
 * otherwise it throws with the first missing id's name.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;

/**
 * Only bind calls the private constructor, so each instance has every view field filled.
 */
public final class DialogFiveRateTipBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final CustomTextView btnNext;

    @NonNull
    public final LinearLayout lyStars;

    /**
     * lyUnlock is the only ConstraintLayout here; the layout must declare that id on a view of
     * that class, or the typed assignment fails.
     */
    @NonNull
    public final ConstraintLayout lyUnlock;

    /**
     * The five star images are separate numbered fields rather than an array, so code that updates
     * them as a row has to reference rateDialogStar1 through rateDialogStar5 individually.
     */
    @NonNull
    public final ImageView rateDialogStar1;

    @NonNull
    public final ImageView rateDialogStar2;

    @NonNull
    public final ImageView rateDialogStar3;

    @NonNull
    public final ImageView rateDialogStar4;

    @NonNull
    public final ImageView rateDialogStar5;

    @NonNull
    public final CustomTextView tvDesc;

    @NonNull
    public final CustomTextView tvTitle;

    /**
     * Copies the checked references into final fields with no further validation.
     */
    private DialogFiveRateTipBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
            @NonNull CustomTextView btnNext, @NonNull LinearLayout lyStars,
            @NonNull ConstraintLayout lyUnlock, @NonNull ImageView rateDialogStar1,
            @NonNull ImageView rateDialogStar2, @NonNull ImageView rateDialogStar3,
            @NonNull ImageView rateDialogStar4, @NonNull ImageView rateDialogStar5,
            @NonNull CustomTextView tvDesc, @NonNull CustomTextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnNext = btnNext;
        this.lyStars = lyStars;
        this.lyUnlock = lyUnlock;
        this.rateDialogStar1 = rateDialogStar1;
        this.rateDialogStar2 = rateDialogStar2;
        this.rateDialogStar3 = rateDialogStar3;
        this.rateDialogStar4 = rateDialogStar4;
        this.rateDialogStar5 = rateDialogStar5;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFiveRateTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFiveRateTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout root, not the parent, comes back; the parent
        // only contributes layout params.
        View root = inflater.inflate(R.layout.dialog_five_rate_tip, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFiveRateTipBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view so the error can name it.
        int id;
        missingId: {
            // Lookups run in this order and search below rootView: a layout that lacks both
            // ly_unlock and tv_title reports ly_unlock, because it is checked first.
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_next;
            CustomTextView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.ly_stars;
            LinearLayout lyStars = ViewBindings.findChildViewById(rootView, id);
            if (lyStars == null) {
                break missingId;
            }

            id = R.id.ly_unlock;
            ConstraintLayout lyUnlock = ViewBindings.findChildViewById(rootView, id);
            if (lyUnlock == null) {
                break missingId;
            }

            // The five stars are checked in ascending order, so if rate_dialog_star_3 is absent,
            // stars 4 and 5 are never looked up and id remains R.id.rate_dialog_star_3.
            id = R.id.rate_dialog_star_1;
            ImageView rateDialogStar1 = ViewBindings.findChildViewById(rootView, id);
            if (rateDialogStar1 == null) {
                break missingId;
            }

            id = R.id.rate_dialog_star_2;
            ImageView rateDialogStar2 = ViewBindings.findChildViewById(rootView, id);
            if (rateDialogStar2 == null) {
                break missingId;
            }

            id = R.id.rate_dialog_star_3;
            ImageView rateDialogStar3 = ViewBindings.findChildViewById(rootView, id);
            if (rateDialogStar3 == null) {
                break missingId;
            }

            id = R.id.rate_dialog_star_4;
            ImageView rateDialogStar4 = ViewBindings.findChildViewById(rootView, id);
            if (rateDialogStar4 == null) {
                break missingId;
            }

            id = R.id.rate_dialog_star_5;
            ImageView rateDialogStar5 = ViewBindings.findChildViewById(rootView, id);
            if (rateDialogStar5 == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Built only after all eleven children are found; the FrameLayout cast on the root is
            // the last check made.
            return new DialogFiveRateTipBinding((FrameLayout) rootView, btnClose, btnNext, lyStars,
                    lyUnlock, rateDialogStar1, rateDialogStar2, rateDialogStar3, rateDialogStar4,
                    rateDialogStar5, tvDesc, tvTitle);
        }
        // Resolves the id of the failed lookup to a name of the form package:id/entry; an id with
        // no name raises Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message is the StringDecoder.decode result followed by that name.
        throw new NullPointerException(StringDecoder.decode("", "")
                .concat(missingId));
    }
}
