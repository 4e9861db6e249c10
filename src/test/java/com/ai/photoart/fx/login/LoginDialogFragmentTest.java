/*
 * Drives LoginDialogFragment's two sign-in paths under Robolectric. For Google, the test reaches
 * the fragment's private signInLauncher by reflection and launches it with an empty PendingIntent,
 * only to get a request code. It then answers that request with a result intent built by
 * googleSignInResult, and expects the user to be logged in through FirebaseAuth and UserManager
 * and to have a database record under the new uid. For Facebook, a tap on the button must start
 * FacebookActivity. Both tests set up FacebookInitProvider first and show the dialog with show2.
 */
package com.ai.photoart.fx.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ai.art.face.R;
import com.ai.photoart.fx.users.UserManager;
import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogFragmentTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the Google sign-in screen hands back: a success status and the credential with its ID token. */
    private static Intent googleSignInResult(String sub, String email) throws Exception {
        // URL-safe Base64 without padding or line breaks, the encoding used for ID token segments.
        // The token is header.payload.signature, with an "alg" of none and a literal last part.
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        String idToken = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(("{\"sub\":\"" + sub + "\",\"email\":\"" + email + "\"}")
                .getBytes(StandardCharsets.UTF_8), flags) + ".sig";
        // Takes the first declared constructor and passes nine arguments in that constructor's
        // order: the email first as the id, the ID token seventh and the rest null.
        Constructor<?> ctor = SignInCredential.class.getDeclaredConstructors()[0];
        ctor.setAccessible(true);
        SignInCredential credential = (SignInCredential) ctor.newInstance(
                email, null, null, null, (Uri) null, null, idToken, null, null);
        Intent data = new Intent();
        // The result is built as Play services would return it: a Status under "status" and the
        // credential under "sign_in_credential", both as safe-parcelable extras.
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, data, "status");
        SafeParcelableSerializer.serializeToIntentExtra(credential, data, "sign_in_credential");
        return data;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void googleSignInResultSignsTheUserInAndCreatesTheAccount() throws Exception {
        // Android creates the manifest's providers before the app starts; Robolectric only on first use.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // Starts signed out, so the true result and isLogin below can only come from this sign-in.
        UserManager.getInstance().logout();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An array, so the callback lambda can write the result.
        boolean[] result = new boolean[1];
        LoginDialogFragment.show2(activity.getSupportFragmentManager(), isLogin -> result[0] = isLogin);
        idle();
        // get(0) relies on the dialog being the only fragment in this bare activity.
        Fragment dialog = activity.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(dialog.getView().findViewById(R.id.btn_sign_google));

        // The sign-in screen belongs to Play services, which is not here: open it as the service's intent would.
        Field launcherField = LoginDialogFragment.class.getDeclaredField("signInLauncher");
        launcherField.setAccessible(true);
        // An empty intent is enough, since only the request code matters. FLAG_IMMUTABLE is
        // required for PendingIntents on newer Android versions.
        PendingIntent screen = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        ((ActivityResultLauncher<IntentSenderRequest>) launcherField.get(dialog))
                .launch(new IntentSenderRequest.Builder(screen).build());
        // The result must come back with the request code Robolectric recorded for the launch, or
        // the launcher's callback is never reached.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, googleSignInResult("2002", "u@x.y"));
        idle();

        // getCurrentUser is null, and this line throws, unless the result signed the user in.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertTrue(result[0]);
        assertTrue(UserManager.getInstance().isLogin);
        assertEquals(uid, UserManager.getInstance().Uid);
        // getResult is read straight after idle, so the database read must already have completed
        // on the main looper.
        assertNotNull(FirebaseDatabase.getInstance(UserManager.FIREBASE_DATABASE).getReference().child(uid).get().getResult().getValue());
    }

    @Test
    public void facebookTapOpensTheFacebookSignInScreen() {
        // Set up again here, since each test gets a fresh Robolectric environment.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoginDialogFragment.show2(activity.getSupportFragmentManager(), isLogin -> { });
        idle();
        Fragment dialog = activity.getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.btn_sign_fb).performClick();
        // The click goes through the Facebook SDK, which starts FacebookActivity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
    }
}
