/*
 * Shows a screen asking for album access and reports back through OnCloseListener. Tapping allow
 * requests the permission set that matches the device's API level. The request is tagged with one
 * of two codes, depending on whether a rationale could be shown beforehand.
 * onRequestPermissionsResult closes the screen once everything is granted, or sends the user to
 * the app's details screen when a refusal came with no rationale available before or after the
 * request. The back button closes without requesting anything, and the listener must come through
 * newInstance because it is kept only in a field.
 */
package com.ai.photoart.fx.ui.photo.basic;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.common.utils.PermissionUtils;
import com.ai.photoart.fx.databinding.FragmentAlbumPermissionBinding;
import com.ai.photoart.fx.ui.common.BaseFragment;

/**
 * Fragment for handling gallery/storage permissions request.
 */
public class AlbumPermissionFragment extends BaseFragment {

    private static final String TAG = StringDecoder.decode("", "");

    /**
     * Used when no rationale could be shown before the request; only a refusal under this code can
     * lead to the app details screen.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    /**
     * Used when a rationale could be shown before the request; a refusal under this code leaves
     * the user on this screen.
     */
    private static final int REQUEST_CODE_MEDIA_PERMISSION = 200;

    private FragmentAlbumPermissionBinding binding;
    private OnCloseListener callback;

    /**
     * Requested below TIRAMISU (API 33); its single entry is a decoded permission name.
     */
    private final String[] legacyPermissions = {
            StringDecoder.decode("", "")
    };

    /**
     * Requested on TIRAMISU and above; holds two decoded permission names.
     */
    private final String[] apiPermissions = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
    };


    /**
     * Does nothing when no listener was set, for example on an instance not made through
     * newInstance.
     */
    private void notifyClose() {
        if (callback != null) {
            callback.onClose();
        }
    }

    private void setupListeners() {
        // Back button - close fragment
        binding.titleBack.setOnClickListener(this::onSkipClick);
        
        // Allow button - request permissions
        binding.btnAllow.setOnClickListener(this::onAllowClick);
    }

    private void onSkipClick(View view) {
        notifyClose();
    }

    private void onAllowClick(View v) {
        requestPermissions();
    }

    public static AlbumPermissionFragment newInstance(OnCloseListener callback) {
        AlbumPermissionFragment fragment = new AlbumPermissionFragment();
        fragment.callback = callback;
        return fragment;
    }

    /**
     * Rationale state is read before the request is made, so the request code records it as it was
     * at that moment; the result handler compares it with the state afterwards.
     */
    private void requestPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.requestFragmentPermissions(this,
                    PermissionUtils.shouldShowRationale(getActivity(), apiPermissions) ? REQUEST_CODE_MEDIA_PERMISSION : REQUEST_CODE_PERMISSION, apiPermissions);
        } else {
            PermissionUtils.requestFragmentPermissions(this,
                    PermissionUtils.shouldShowRationale(getActivity(), legacyPermissions) ? REQUEST_CODE_MEDIA_PERMISSION: REQUEST_CODE_PERMISSION, legacyPermissions);
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_album_permission, container, false);
        setupListeners();
        return binding.getRoot();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results from any other request the fragment may make.
        if (requestCode != REQUEST_CODE_PERMISSION && requestCode != REQUEST_CODE_MEDIA_PERMISSION) {
            return;
        }

        // An empty grantResults array leaves isGranted true, so it counts as granted and closes
        // the screen.
        boolean isGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                isGranted = false;
                break;
            }
        }
        if (isGranted) {
            notifyClose();
        } else {
            // Example: with code 100 and the rationale still unavailable after the refusal, app
            // details open; with code 200, or code 100 with a rationale now available, nothing
            // happens and the screen stays open.
            if (requestCode == REQUEST_CODE_PERMISSION
                    && !PermissionUtils.shouldShowRationale(getActivity(),
                     Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? apiPermissions : legacyPermissions)) {
                DeviceUtils.openAppDetails(getActivity());
            }
        }
    }

    /**
     * Callback interface for permission fragment lifecycle events.
     */
    public interface OnCloseListener {
        /**
         * Called when the fragment should be closed after permissions are handled.
         */
        void onClose();
    }
}
