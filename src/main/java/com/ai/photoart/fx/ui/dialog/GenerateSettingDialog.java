/*
 * A bottom sheet that cannot be cancelled and lets the user pick one gender and one skin tone,
 * then returns both choices through a listener. showGenerateSettings builds the dialog, fills the
 * two string fields (using defaults when the caller passes null or empty) and attaches the
 * callback before showing it. Each option click overwrites the matching field and redraws that
 * group, and the done button reports the current pair and closes the sheet. The choices live only
 * in instance fields, and nothing here writes them to saved state.
 */
package com.ai.photoart.fx.ui.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.databinding.DialogGenerateSettingBinding;
import com.ai.photoart.fx.ui.common.BaseBottomSheetDialogFragment;

import java.util.Objects;

public class GenerateSettingDialog extends BaseBottomSheetDialogFragment {

    /**
     * Assigned in onCreateView, and both update methods dereference it, so they can only run after
     * the view is inflated.
     */
    private DialogGenerateSettingBinding binding;

    /**
     * Initial values used when the dialog is built directly; showGenerateSettings replaces both
     * before the view exists.
     */
    private String gender = StringDecoder.decode("", "");
    private String skinTone = StringDecoder.decode("", "");

    /**
     * May stay null, and in that case the done button only dismisses.
     */
    private OnSettingsConfirmedListener confirmListener;

    /**
     * Called once per confirm with the two values as they stand at that moment, in the order
     * gender then skin tone.
     */
    public interface OnSettingsConfirmedListener {
        void onSettingsConfirmed(String gender, String skinTone);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogGenerateSettingBinding.inflate(inflater, container, false);
        // Back presses and taps outside the sheet do not close it; in this class only the done
        // button dismisses it.
        setCancelable(false);
        setupPlaceholder();
        // Runs after the binding is assigned because it wires views and draws the initial
        // selection from the binding.
        bindClickListeners();
        return binding.getRoot();
    }

    private void setupPlaceholder() {
    }

    private void bindClickListeners() {
        binding.btnDone.setOnClickListener(this::onConfirmClick);
        binding.itemGenderFemale.setOnClickListener(this::onGenderOneClick);
        binding.itemGenderMale.setOnClickListener(this::onGenderTwoClick);
        binding.itemSkinToneWhite.setOnClickListener(this::onSkinToneOneClick);
        binding.itemSkinToneYellow.setOnClickListener(this::onSkinToneTwoClick);
        binding.itemSkinToneOlive.setOnClickListener(this::onSkinToneThreeClick);
        binding.itemSkinToneBlack.setOnClickListener(this::onSkinToneFourClick);

        // Draws the selection seeded by showGenerateSettings, so the sheet opens showing the
        // caller's current choice.
        updateGenderSelection();
        updateSkinToneSelection();
    }

    /**
     * Reports the values before dismissing; dismissAllowingStateLoss avoids the
     * IllegalStateException a plain dismiss throws once the host's state is saved.
     */
    private void onConfirmClick(View view){
        if (confirmListener != null) {
            confirmListener.onSettingsConfirmed(gender, skinTone);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Clicking the option that is already chosen changes nothing and skips the redraw; each gender
     * handler stores its own fixed value.
     */
    private void onGenderOneClick(View view){
        if (!Objects.equals(gender, StringDecoder.decode("", ""))) {
            gender = StringDecoder.decode("", "");
            updateGenderSelection();
        }
    }

    private void onGenderTwoClick(View view){
        if (!Objects.equals(gender, StringDecoder.decode("", ""))) {
            gender = StringDecoder.decode("", "");
            updateGenderSelection();
        }
    }

    /**
     * The four skin tone handlers follow the same pattern, and each writes one fixed value and
     * refreshes only the skin tone rows.
     */
    private void onSkinToneOneClick(View view){
        if (!Objects.equals(skinTone, StringDecoder.decode("", ""))) {
            skinTone = StringDecoder.decode("", "");
            updateSkinToneSelection();
        }
    }

    private void onSkinToneTwoClick(View view){
        if (!Objects.equals(skinTone, StringDecoder.decode("", ""))) {
            skinTone = StringDecoder.decode("", "");
            updateSkinToneSelection();
        }
    }

    private void onSkinToneThreeClick(View view){
        if (!Objects.equals(skinTone, StringDecoder.decode("", ""))) {
            skinTone = StringDecoder.decode("", "");
            updateSkinToneSelection();
        }
    }

    private void onSkinToneFourClick(View view){
        if (!Objects.equals(skinTone, StringDecoder.decode("", ""))) {
            skinTone = StringDecoder.decode("", "");
            updateSkinToneSelection();
        }
    }

    /**
     * Null or empty inputs are replaced by defaults, so a caller passing gender=null still opens
     * with one option selected. Any exception, such as show failing on a manager whose state is
     * saved, is printed and swallowed, so the caller gets no signal and the callback never fires.
     */
    public static void showGenerateSettings(FragmentManager fragmentManager, String gender, String skinTone, OnSettingsConfirmedListener callback) {
        try {
            GenerateSettingDialog dialog = new GenerateSettingDialog();
            dialog.confirmListener = callback;
            dialog.gender = TextUtils.isEmpty(gender) ? StringDecoder.decode("", "") : gender;
            dialog.skinTone = TextUtils.isEmpty(skinTone) ? StringDecoder.decode("", "") : skinTone;
            dialog.show(fragmentManager, "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each row's selected flag is set by comparing gender with that row's value. The icons are
     * tinted white for the chosen option and semi-transparent for the other, and any gender that
     * does not match the first branch's value tints the male icon white.
     */
    private void updateGenderSelection() {
        binding.itemGenderFemale.setSelected(Objects.equals(gender, StringDecoder.decode("", "")));
        binding.itemGenderMale.setSelected(Objects.equals(gender, StringDecoder.decode("", "")));

        // Colours and drawables are fetched again on every call, so each redraw starts from the
        // resource drawables before the tints are applied.
        int selectedColor = getResources().getColor(R.color.white);
        int unselectedColor = getResources().getColor(R.color.transparent_20p);

        Drawable femaleIcon = getResources().getDrawable(R.drawable.ic_gender_female);
        Drawable maleIcon = getResources().getDrawable(R.drawable.ic_gender_male);

        if(Objects.equals(gender, StringDecoder.decode("", ""))){
            DrawableCompat.setTint(femaleIcon, selectedColor);
            DrawableCompat.setTint(maleIcon, unselectedColor);
        }else{
            DrawableCompat.setTint(femaleIcon, unselectedColor);
            DrawableCompat.setTint(maleIcon, selectedColor);
        }
        binding.ivGenderFemale.setImageDrawable(femaleIcon);
        binding.ivGenderMale.setImageDrawable(maleIcon);
    }

    /**
     * Each of the four rows is selected only when skinTone equals its value, so a value matching
     * none leaves all four unselected. Unlike gender, no icon tint is applied here.
     */
    private void updateSkinToneSelection() {
        binding.itemSkinToneWhite.setSelected(Objects.equals(skinTone, StringDecoder.decode("", "")));
        binding.itemSkinToneYellow.setSelected(Objects.equals(skinTone, StringDecoder.decode("", "")));
        binding.itemSkinToneOlive.setSelected(Objects.equals(skinTone, StringDecoder.decode("", "")));
        binding.itemSkinToneBlack.setSelected(Objects.equals(skinTone, StringDecoder.decode("", "")));
    }
}
