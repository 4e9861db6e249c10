/*
 * Bottom sheet that shows the signed-in user's email and offers close, log out and delete account.
 * Log out goes through a confirmation dialog whose SignOutCallback calls signOutAccount. That
 * method signs out of Facebook when a valid access token exists and out of Google otherwise; both
 * end by logging out of UserManager, dismissing the sheet and notifying the listener. Delete
 * account removes the Firebase user and then runs the same sign-out. firebaseAuth and signInClient
 * are set in onCreateView, which runs before onStart and any click that uses them.
 */
package com.ai.photoart.fx.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.databinding.DialogAccountBinding;
import com.ai.photoart.fx.ui.common.BaseBottomSheetDialogFragment;
import com.ai.photoart.fx.ui.dialog.CommonDialogFragment;
import com.ai.photoart.fx.users.UserManager;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AccountDialogFragment extends BaseBottomSheetDialogFragment {

    private final String fragmentTag = StringDecoder.decode("", "");

    private DialogAccountBinding binding;
    private SignInClient signInClient;
    private FirebaseAuth firebaseAuth;

    /**
     * Set by show and may be null; it is called once sign-out finishes.
     */
    private OnFinishListener finishListener;

    public static void show(FragmentManager fragmentManager, OnFinishListener onFinishListener) {
        // Any exception while creating or showing the sheet is printed and swallowed, so the
        // caller gets neither a dialog nor an error.
        try {
            AccountDialogFragment fragment = new AccountDialogFragment();
            fragment.finishListener = onFinishListener;
            fragment.show(fragmentManager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogAccountBinding.inflate(inflater, container, false);
        binding.btnClose.setOnClickListener(this::onCancelClick);
        binding.btnDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion runs from the confirmation dialog's onCancel callback.
                CommonDialogFragment.showDeleteConfirm(getChildFragmentManager(), R.string.delete_user_ask1, new CommonDialogFragment.CommonDialogCallback(){

                    @Override
                    public void onCancel() {
                        // The sheet cannot be cancelled while the deletion is pending.
                        setCancelable(false);
                        FirebaseUser user = firebaseAuth.getCurrentUser();
                        if(user != null){
                            binding.lyLoading.setVisibility(View.VISIBLE);
                            // Local credit is cleared before the result is known, and stays
                            // cleared if the deletion fails.
                            UserManager.getInstance().removeCreditToLocal();
                            user.delete().addOnCompleteListener(task -> {
                                binding.lyLoading.setVisibility(View.GONE);
                                // On failure the sheet becomes cancellable again and an error is
                                // shown; the user stays signed in.
                                if (!task.isSuccessful()) {
                                    setCancelable(true);
                                    CommonDialogFragment.showErrorDialog(getChildFragmentManager(), R.string.image_generate_retry_dialog_no_ad, null);
                                    return;
                                }
                                UserManager.getInstance().deleteUser();
                                signOutAccount();
                                // Shown through the parent manager, because signOutAccount
                                // dismisses this sheet.
                                CommonDialogFragment.showSimpleDialog(getParentFragmentManager());
                            });
                        }
                    }
                });
            }
        });
        binding.btnLogOut.setOnClickListener(this::onLogoutClick);
        signInClient = Identity.getSignInClient(getActivity());
        firebaseAuth = FirebaseAuth.getInstance();
        binding.tvEmail.setText(UserManager.getInstance().userInfo.email);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes the current Firebase uid to UserManager each time the sheet starts.
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if(null != user){
            UserManager.getInstance().setUser(user.getUid());
        }
    }

    private void onCancelClick(View view) {
        // Allowing state loss keeps the dismiss from throwing after the host's state has been
        // saved.
        dismissAllowingStateLoss();
    }

    private void onLogoutClick(View view) {
        CommonDialogFragment.showLogoutDialog(getChildFragmentManager(), new SignOutCallback(this));
    }

    /**
     * Package-private so that SignOutCallback can call it.
     */
    final void signOutAccount(){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired Facebook token counts as not logged in, so the Google path is taken.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if(isLoggedIn){
            StringDecoder.decode("", "");
            signOutFacebook();
        }else{
            StringDecoder.decode("", "");
            signOutGoogle();
        }
    }

    /**
     * Facebook logout is synchronous, so the listener is called at once.
     */
    private void signOutFacebook(){
        LoginManager.getInstance().logOut();
        UserManager.getInstance().logout();
        dismissAllowingStateLoss();
        if(null != finishListener){
            finishListener.onFinish();
        }
    }

    private void signOutGoogle(){
        // The completion listener is tied to the activity, and the listener is notified only after
        // Google sign-out completes.
        signInClient.signOut().addOnCompleteListener(getActivity(), this::onGoogleSignOutComplete);
    }

    private void onGoogleSignOutComplete(Task<Void> task){
        // The task's result is not checked, so a failed Google sign-out still logs out locally.
        UserManager.getInstance().logout();
        dismissAllowingStateLoss();
        if(null != finishListener){
            finishListener.onFinish();
        }
    }

    public interface OnFinishListener{
        void onFinish();
    }
}
