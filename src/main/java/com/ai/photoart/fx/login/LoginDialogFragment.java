/*
 * Shows a non-cancelable bottom-sheet login dialog that signs the user into Firebase
 * Authentication with either a Google ID token or a Facebook access token, then registers that
 * user through UserManager and reports the outcome to a LoginCallback. The Google path runs from
 * startGoogleSignIn through launchSignInIntent and signInLauncher to handleGoogleSignInResult and
 * signInWithGoogle. The Facebook path starts with startFacebookLogin, gets its result through
 * onActivityResult into callbackManager, and goes on to signInWithFacebook. Both paths end in
 * onUserAuthenticated. onCreateView must run before any of these, because it creates auth,
 * signInClient and callbackManager.
 */
package com.ai.photoart.fx.login;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.databinding.DialogLoginBinding;
import com.ai.photoart.fx.ui.common.BaseBottomSheetDialogFragment;
import com.ai.photoart.fx.users.UserManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Arrays;

public class LoginDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Assigned in onCreateView; onStart and both sign-in methods dereference it, so it is only
     * usable after the view exists.
     */
    private FirebaseAuth auth;
    private final String tag = StringDecoder.decode("", "");
    /**
     * Created in registerFacebookCallback and nulled in onDestroy, which is why onActivityResult
     * checks it for null before forwarding.
     */
    private CallbackManager callbackManager;

    // Receives the result of the Google sign-in intent
    private final ActivityResultLauncher<IntentSenderRequest> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> {
                // registerForActivityResult must be called before the fragment reaches CREATED,
                // hence this field initializer; the returned intent goes to
                // handleGoogleSignInResult.
                handleGoogleSignInResult(result.getData());
            });
    private SignInClient signInClient;
    /**
     * A non-null user is cached and sent to signUpWithEmail, and the dialog only closes when that
     * call's BlockListener fires. A null user resets the cached state and hides the spinner,
     * leaving the dialog open for another attempt.
     */
    private void onUserAuthenticated(FirebaseUser user, String loginType) {
        if (user != null) {
            new StringBuilder().append(StringDecoder.decode("", "")).append(user.getUid())
                    .append(StringDecoder.decode("", "")).append(user.getEmail())
                    .append(StringDecoder.decode("", "")).append(user.getDisplayName())
                    .append(StringDecoder.decode("", "")).append(user.getProviderId());

            // The uid and user info are stored before signUpWithEmail is called, so UserManager
            // already holds them when the sign-up request starts.
            UserManager.getInstance().Uid = user.getUid();
            UserManager.getInstance().userInfo.setUserInfo(user.getUid(),user.getEmail(),user.getDisplayName(),loginType);

            UserManager.getInstance().signUpWithEmail(user.getUid(),user.getEmail(),loginType,new UserManager.BlockListener() {
                @Override
                public void block(String reason) {
                    StringDecoder.decode("", "");
                    new StringBuilder().append(StringDecoder.decode("", "")).append(reason);
                    hideLoading();
                    // Allowing state loss avoids an IllegalStateException if the listener fires
                    // after the host saved its state; the callback then receives true whatever
                    // reason carries.
                    dismissAllowingStateLoss();
                    if(callback!=null){
                        callback.onResult(true);
                    }
                }
            });
        } else {
            // Signed out: reset the cached user state
            UserManager.getInstance().Uid = null;
            // Zeroes the credit in both the cached user info and local storage, so no stale
            // balance outlives the signed-out user.
            UserManager.getInstance().userInfo.uid = null;
            UserManager.getInstance().userInfo.credit = 0;
            UserManager.getInstance().clearLocalCreditNum();
            hideLoading();
        }

    }

    /**
     * Only the ID token is needed to build the Firebase credential, so the access token argument
     * is null.
     */
    private void signInWithGoogle(String idToken) {
        showLoading();
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        auth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            FirebaseUser user = auth.getCurrentUser();
                            onUserAuthenticated(user, StringDecoder.decode("", ""));
                        } else {
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            task.getException();
                            // On failure the snackbar is anchored to mainLayout, UserManager state
                            // is cleared and the spinner hidden, which leaves both buttons usable
                            // for a retry.
                            Snackbar.make(binding.mainLayout,
                                    StringDecoder.decode("", ""),
                                    Snackbar.LENGTH_SHORT).show();
                            UserManager.getInstance().clear();
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * Same flow as signInWithGoogle, but the credential comes from the Facebook access token
     * string and failure is shown as a Toast.
     */
    private void signInWithFacebook(AccessToken token) {
        new StringBuilder().append(StringDecoder.decode("", ""))
                .append(token.getToken()).append(StringDecoder.decode("", "")).append(token.getUserId());
        showLoading();
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        auth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            FirebaseUser user = auth.getCurrentUser();
                            onUserAuthenticated(user,StringDecoder.decode("", ""));
                        } else {
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            task.getException();
                            Toast.makeText(getContext(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                            UserManager.getInstance().clear();
                            hideLoading();
                        }
                    }
                });
    }

    private DialogLoginBinding binding;
    /**
     * showLoading has not run yet on this path, so an ApiException only clears UserManager and
     * needs no hideLoading.
     */
    private void handleGoogleSignInResult(Intent data) {
        try {
            // The ID token exists only because startGoogleSignIn set a server client id on the
            // request.
            SignInCredential credential = signInClient.getSignInCredentialFromIntent(data);
            String idToken = credential.getGoogleIdToken();
            String email = credential.getId();
            new StringBuilder().append(StringDecoder.decode("", "")).append(email);
            signInWithGoogle(idToken);
        } catch (ApiException e) {
            StringDecoder.decode("", "");
            UserManager.getInstance().clear();
        }
    }



    private void hideLoading() {
        binding.lyLoading.setVisibility(View.GONE);
    }

    /**
     * Cancel and error only clear user state; the spinner is still hidden at that point because
     * showLoading runs only inside signInWithFacebook.
     */
    private void registerFacebookCallback() {
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        signInWithFacebook(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        UserManager.getInstance().clear();
                    }

                    @Override
                    public void onError(@NonNull FacebookException exception) {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        UserManager.getInstance().clear();
                    }
                });
    }

    /**
     * Receives true after sign-up finishes and false when the user presses close.
     */
    public interface LoginCallback{
        void onResult(boolean isLogin);
    }
    private LoginCallback callback;

    /**
     * setCancelable(false) blocks back-press and outside taps, so this is the only way to leave
     * without signing in.
     */
    private void onCloseClicked(View view){
        dismissAllowingStateLoss();
        if(callback!=null){
            callback.onResult(false);
        }

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the close button and successful sign-up the only ways out, so each exit path can
        // report to callback.
        setCancelable(false);
        binding=DialogLoginBinding.inflate(inflater,container,false);
        binding.btnClose.setOnClickListener(this::onCloseClicked);

        binding.btnSignGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleSignIn();
            }
        });

        binding.btnSignFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFacebookLogin();
            }
        });

        // Registered here, before either button can be tapped, so a Facebook result always finds a
        // callbackManager.
        registerFacebookCallback();
        signInClient= Identity.getSignInClient(getActivity());
        auth = FirebaseAuth.getInstance();
        return binding.getRoot();
    }
    private void startFacebookLogin() {
        // Passing this fragment makes the SDK deliver its result to this fragment's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList(new String[]{StringDecoder.decode("", "")}));
    }

    private void startGoogleSignIn() {
        // The web client id from resources lets the returned credential carry an ID token that
        // Firebase accepts.
        GetSignInIntentRequest intentRequest = GetSignInIntentRequest.builder()
                .setServerClientId(getString(R.string.default_web_client_id))
                .build();
        signInClient
                .getSignInIntent(intentRequest)
                .addOnSuccessListener(new OnSuccessListener<PendingIntent>() {
                    @Override
                    public void onSuccess(PendingIntent pendingIntent) {
                        launchSignInIntent(pendingIntent);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                    }
                });

    }

    /**
     * The callback lives only in a field and is not put in the arguments, so a fragment the system
     * recreates has none; the null checks before each onResult handle that case. Exceptions from
     * show are printed and swallowed.
     */
    public static void show2(FragmentManager fragmentManager,LoginCallback callback) {
        try {
            LoginDialogFragment fragment=new LoginDialogFragment();
            fragment.callback=callback;
            fragment.show(fragmentManager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps the PendingIntent for signInLauncher; any exception while building or launching it is
     * caught and ends the attempt without changing user state.
     */
    private void launchSignInIntent(PendingIntent pendingIntent) {
        try {
            IntentSenderRequest intentSenderRequest =
                    new IntentSenderRequest.Builder(pendingIntent).build();
            signInLauncher.launch(intentSenderRequest);
        } catch (Exception e) {
            new StringBuilder().append(StringDecoder.decode("", ""))
                    .append(e.getLocalizedMessage());
        }
    }
    private void showLoading(){
        binding.lyLoading.setVisibility(View.VISIBLE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // LoginManager is a singleton, so unregistering stops it from holding a callback tied to
        // this destroyed fragment.
        if(callbackManager!=null){
            LoginManager.getInstance().unregisterCallback(callbackManager);
            callbackManager=null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // auth is set in onCreateView, which runs before onStart, so it is non-null here; an
        // already signed-in Firebase user is pushed into UserManager.
        FirebaseUser user=auth.getCurrentUser();
        if(user!=null){
            UserManager.getInstance().setUser(user.getUid());
        }
    }

    // Forwards results to the Facebook SDK
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(callbackManager!=null){
            callbackManager.onActivityResult(requestCode, resultCode,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
