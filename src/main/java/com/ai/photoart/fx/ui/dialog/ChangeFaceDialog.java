/*
 * Edits a face choice in a bottom sheet. The static factory seeds the working fields photoPath,
 * gender, skinTone and avatar from a given face. onCreateView inflates the binding and calls
 * bindListeners, which draws up to three history faces and wires the buttons. Tapping a history
 * face copies all four values, while the gender and skin tone items change one value each; every
 * change goes through updateGenderUi or updateSkinToneUi, which both end in updateConfirmButton.
 * OK stays disabled until the working values differ from the seed face, and confirming may rewrite
 * the face history before reporting to the callback and dismissing.
 */
package com.ai.photoart.fx.ui.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiFace;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.DialogChangeFaceBinding;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.common.BaseBottomSheetDialogFragment;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class ChangeFaceDialog extends BaseBottomSheetDialogFragment {

    /**
     * Baseline the working fields are compared with to enable OK; null means there is no baseline,
     * so OK is always enabled.
     */
    private ArtiFace face;
    /**
     * Working selection, changed by the face, gender and skin tone taps and passed to
     * onFaceConfirmed.
     */
    private String photoPath;
    private String gender;
    private String skinTone;
    private Boolean avatar;
    /**
     * Set in onCreateView; every UI method reads it, so none may run before the view is created.
     */
    private DialogChangeFaceBinding binding;
    private FaceChangeCallback callback;

    /**
     * Marks the gender items selected and tints both icons from the current gender, then refreshes
     * the OK button because gender takes part in the change check.
     */
    private void updateGenderUi() {
        binding.itemGenderFemale.setSelected(Objects.equals(gender, StringDecoder.decode("", "")));
        binding.itemGenderMale.setSelected(Objects.equals(gender, StringDecoder.decode("", "")));
        int selectedColor = getResources().getColor(R.color.white);
        int normalColor = getResources().getColor(R.color.transparent_20p);
        Drawable femaleIcon = getResources().getDrawable(R.drawable.ic_gender_female);
        Drawable maleIcon = getResources().getDrawable(R.drawable.ic_gender_male);

        // Two-way branch: any gender that does not equal this constant, null included, tints the
        // male icon as the selected one.
        if (Objects.equals(gender, StringDecoder.decode("", ""))) {
            DrawableCompat.setTint(femaleIcon, selectedColor);
            DrawableCompat.setTint(maleIcon, normalColor);
        } else {
            DrawableCompat.setTint(femaleIcon, normalColor);
            DrawableCompat.setTint(maleIcon, selectedColor);
        }
        binding.ivGenderFemale.setImageDrawable(femaleIcon);
        binding.ivGenderMale.setImageDrawable(maleIcon);

        updateConfirmButton();
    }

    /**
     * Compares the working values with the seed face; avatar is not part of the check. Example:
     * seed path A, the user taps history face B and then A again with equal gender and skin tone,
     * so all three match and OK returns to alpha 0.4 and disabled.
     */
    private void updateConfirmButton() {
        boolean dataChanged;
        if (face != null) {
            dataChanged = !Objects.equals(photoPath, face.getPhotoPath())
                    || !Objects.equals(gender, face.getGender())
                    || !Objects.equals(skinTone, face.getSkinTone());
        } else {
            dataChanged = true;
        }
        binding.btnOk.setAlpha(dataChanged ? 1.0f : 0.4f);
        binding.btnOk.setEnabled(dataChanged);
    }

    /**
     * Marks whichever skin tone item equals the current value, then refreshes OK for the same
     * reason as the gender update.
     */
    private void updateSkinToneUi() {
        binding.itemSkinToneWhite.setSelected(Objects.equals(skinTone, StringDecoder.decode("", "")));
        binding.itemSkinToneYellow.setSelected(Objects.equals(skinTone, StringDecoder.decode("", "")));
        binding.itemSkinToneOlive.setSelected(Objects.equals(skinTone, StringDecoder.decode("", "")));
        binding.itemSkinToneBlack.setSelected(Objects.equals(skinTone, StringDecoder.decode("", "")));

        updateConfirmButton();
    }

    /**
     * Fills at most three face slots from the history and gives a 2dp stroke to the slot whose
     * path matches photoPath.
     */
    private void showFaceList(ArrayList<ArtiFace> faces) {
        // Stays true when the current path is not found among the first three entries, the only
        // ones that get a slot.
        boolean isSelectedExist = true;
        for (int i = 0; i < Math.min(faces.size(), 3); i++) {
            ArtiFace cur = faces.get(i);
            if (Objects.equals(cur.getPhotoPath(), photoPath)) {
                isSelectedExist = false;
                break;
            }
        }
        // Prepends the working face so it is always shown: history [A, B, C, D] with photoPath X
        // becomes [X, A, B, C, D], and the slots show X, A, B with X stroked. With photoPath B
        // nothing is added, and B is stroked among A, B, C. The copy leaves the list from
        // SettingsManager untouched.
        if (isSelectedExist) {
            ArrayList<ArtiFace> processedFaces = new ArrayList<>(faces);
            processedFaces.add(0, new ArtiFace(photoPath, gender, skinTone, avatar));
            faces = processedFaces;
        }
        int size = faces.size();
        for (int i = 0; i < size; i++) {
            final ArtiFace artiFace = faces.get(i);
            // Indices from 3 on fall through the switch and are ignored.
            switch (i) {
                case 0:
                    binding.ivFace0.setStrokeWidth(DeviceUtils.dpToPx(getContext(), Objects.equals(photoPath, artiFace.getPhotoPath()) ? 2f : 0f));
                    Glide.with(this)
                            .load(artiFace.getPhotoPath())
                            .placeholder(R.color.color_black_800)
                            .into(binding.ivFace0);
                    // Each listener captures its own entry, so a tap selects the face that was
                    // drawn in that slot.
                    binding.ivFace0.setOnClickListener(v -> selectFirstFace(artiFace, v));
                    break;
                case 1:
                    binding.ivFace1.setStrokeWidth(DeviceUtils.dpToPx(getContext(), Objects.equals(photoPath, artiFace.getPhotoPath()) ? 2f : 0f));
                    Glide.with(this)
                            .load(artiFace.getPhotoPath())
                            .placeholder(R.color.color_black_800)
                            .into(binding.ivFace1);
                    binding.ivFace1.setOnClickListener(v -> selectSecondFace(artiFace, v));
                    break;
                case 2:
                    binding.ivFace2.setStrokeWidth(DeviceUtils.dpToPx(getContext(), Objects.equals(photoPath, artiFace.getPhotoPath()) ? 2f : 0f));
                    Glide.with(this)
                            .load(artiFace.getPhotoPath())
                            .placeholder(R.color.color_black_800)
                            .into(binding.ivFace2);
                    binding.ivFace2.setOnClickListener(v -> selectThirdFace(artiFace, v));
                    break;
            }
        }
        // Slots beyond the list size are hidden; an empty history still shows one slot, holding
        // the prepended current face.
        binding.ivFace0.setVisibility(size >= 1 ? View.VISIBLE : View.GONE);
        binding.ivFace1.setVisibility(size >= 2 ? View.VISIBLE : View.GONE);
        binding.ivFace2.setVisibility(size >= 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from onCreateView once the binding exists; the closing updates sync the selection
     * marks and the OK state with the seeded values.
     */
    private void bindListeners() {
        binding.btnCancel.setOnClickListener(this::onDismissClicked);
        binding.btnOk.setOnClickListener(this::onSaveClicked);
        showFaceList(SettingsManager.getFaceHistory(getContext()));
        // The add-face button reports onFaceCancelled to the caller, whereas btnCancel only
        // dismisses without any callback.
        binding.btnAddFace.setOnClickListener(this::onCancelClicked);

        binding.itemGenderFemale.setOnClickListener(this::selectFemale);
        binding.itemGenderMale.setOnClickListener(this::selectMale);
        binding.itemSkinToneWhite.setOnClickListener(this::selectSkinToneFirst);
        binding.itemSkinToneYellow.setOnClickListener(this::selectSkinToneSecond);
        binding.itemSkinToneOlive.setOnClickListener(this::selectSkinToneThird);
        binding.itemSkinToneBlack.setOnClickListener(this::selectSkinToneFourth);

        updateGenderUi();
        updateSkinToneUi();
    }

    /**
     * Adopts every attribute of the tapped face and moves the highlight to slot 0; the second and
     * third variants differ only in which slot gets the 2dp stroke.
     */
    private void selectFirstFace(ArtiFace artiFace, View v) {
        photoPath = artiFace.getPhotoPath();
        gender = artiFace.getGender();
        skinTone = artiFace.getSkinTone();
        avatar = artiFace.isAvatar();
        binding.ivFace0.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 2f));
        binding.ivFace1.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 0f));
        binding.ivFace2.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 0f));

        updateGenderUi();
        updateSkinToneUi();
    }

    private void onDismissClicked(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Rereads the history and, only when the chosen path is among its first three entries, records
     * that face with the current gender, skin tone and avatar. The callback then gets the values
     * and the dialog closes. The state-loss dismiss does not throw when the host's state is
     * already saved.
     */
    private void onSaveClicked(View view) {
        ArrayList<ArtiFace> faces = SettingsManager.getFaceHistory(getContext());
        for (int i = 0; i < Math.min(faces.size(), 3); i++) {
            ArtiFace cur = faces.get(i);
            if (Objects.equals(cur.getPhotoPath(), photoPath)) {
                SettingsManager.getInstance().recordFace(getContext(), new ArtiFace(photoPath, gender, skinTone, avatar));
                break;
            }
        }
        if (callback != null) {
            callback.onFaceConfirmed(photoPath, gender, skinTone, avatar);
        }
        dismissAllowingStateLoss();
    }

    private void onCancelClicked(View view) {
        if (callback != null) {
            callback.onFaceCancelled();
        }
        dismissAllowingStateLoss();
    }

    private void selectSecondFace(ArtiFace artiFace, View v) {
        photoPath = artiFace.getPhotoPath();
        gender = artiFace.getGender();
        skinTone = artiFace.getSkinTone();
        avatar = artiFace.isAvatar();
        binding.ivFace0.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 0f));
        binding.ivFace1.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 2f));
        binding.ivFace2.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 0f));

        updateGenderUi();
        updateSkinToneUi();
    }

    private void selectThirdFace(ArtiFace artiFace, View v) {
        photoPath = artiFace.getPhotoPath();
        gender = artiFace.getGender();
        skinTone = artiFace.getSkinTone();
        avatar = artiFace.isAvatar();
        binding.ivFace0.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 0f));
        binding.ivFace1.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 0f));
        binding.ivFace2.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 2f));

        updateGenderUi();
        updateSkinToneUi();
    }

    /**
     * The guard skips the refresh when the gender already matches; the other gender and skin tone
     * selectors follow the same pattern.
     */
    private void selectFemale(View view) {
        if (!Objects.equals(gender, StringDecoder.decode("", ""))) {
            gender = StringDecoder.decode("", "");
            updateGenderUi();
        }
    }

    private void selectMale(View view) {
        if (!Objects.equals(gender, StringDecoder.decode("", ""))) {
            gender = StringDecoder.decode("", "");
            updateGenderUi();
        }
    }

    private void selectSkinToneFirst(View view) {
        if (!Objects.equals(skinTone, StringDecoder.decode("", ""))) {
            skinTone = StringDecoder.decode("", "");
            updateSkinToneUi();
        }
    }

    private void selectSkinToneSecond(View view) {
        if (!Objects.equals(skinTone, StringDecoder.decode("", ""))) {
            skinTone = StringDecoder.decode("", "");
            updateSkinToneUi();
        }
    }

    private void selectSkinToneThird(View view) {
        if (!Objects.equals(skinTone, StringDecoder.decode("", ""))) {
            skinTone = StringDecoder.decode("", "");
            updateSkinToneUi();
        }
    }

    private void selectSkinToneFourth(View view) {
        if (!Objects.equals(skinTone, StringDecoder.decode("", ""))) {
            skinTone = StringDecoder.decode("", "");
            updateSkinToneUi();
        }
    }

    private void initView() {

    }

    /**
     * Fields are set directly before show, so onCreateView sees them. A null face makes the first
     * getter throw; that exception, like one from show, is caught and only printed, so no dialog
     * appears.
     */
    public static void showChangeFaceDialog(FragmentManager fragmentManager, ArtiFace face, FaceChangeCallback callback) {
        try {
            ChangeFaceDialog changeFaceDialog = new ChangeFaceDialog();
            changeFaceDialog.face = face;
            changeFaceDialog.photoPath = face.getPhotoPath();
            changeFaceDialog.gender = face.getGender();
            changeFaceDialog.skinTone = face.getSkinTone();
            changeFaceDialog.avatar = face.isAvatar();
            changeFaceDialog.callback = callback;
            changeFaceDialog.show(fragmentManager, "");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogChangeFaceBinding.inflate(inflater, container, false);
        // Back presses and outside taps do not close the sheet; only the buttons do.
        setCancelable(false);
        initView();
        bindListeners();
        return binding.getRoot();
    }

    /**
     * Receives the outcome: onFaceConfirmed with the final selection from OK, onFaceCancelled from
     * the add-face button.
     */
    public interface FaceChangeCallback {

        void onFaceConfirmed(String photoPath, String gender, String skinTone, boolean avatar);

        void onFaceCancelled();
    }
}
