/*
 * Checks how UserManager keeps credits across a sign-in. While signed out, additions and spending
 * go to LocalCreditStore and are mirrored by getCreditNum and the credit LiveData. After a Google
 * credential signs in to Firebase Auth and setUser gets its uid, the local balance is cleared and
 * the same amount is read back from the Firebase Realtime Database under that uid. The main looper
 * is idled after each step that posts work.
 */
package com.ai.photoart.fx.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Builds an unsigned JWT-shaped token: header and claims are each encoded URL-safe without
     * padding or wrapping, joined by dots and ended by a placeholder signature segment. sub and
     * email are pasted into the JSON without escaping, so they must not contain quotes.
     */
    private static String googleIdToken(String sub, String email) {
        String claims = "{\"sub\":\"" + sub + "\",\"email\":\"" + email + "\"}";
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedOutCreditsStayLocalThenMoveToTheSignedInAccount() {
        UserManager users = UserManager.getInstance();
        users.logout();
        // 7 added, then 2 spent, leaves 5 in the local store, in getCreditNum and in the LiveData.
        users.addCredit(7);
        users.minusCredit(2);
        assertEquals(5, LocalCreditStore.getLocalCredit());
        assertEquals(5, users.getCreditNum());
        assertEquals(Integer.valueOf(5), users.getCreditLiveData().getValue());

        // The Google sign-in screen hands back an ID token; the app signs in to Firebase Auth with it.
        Task<?> signIn = FirebaseAuth.getInstance()
                .signInWithCredential(GoogleAuthProvider.getCredential(googleIdToken("1001", "a@b.c"), null));
        assertTrue(signIn.isSuccessful());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertNotNull(user);
        assertEquals("a@b.c", user.getEmail());
        // Signing in again with a token for the same sub must keep the existing uid rather than
        // create a new user.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(googleIdToken("1001", "a@b.c"), null));
        assertEquals("the same account keeps its id", user.getUid(), FirebaseAuth.getInstance().getCurrentUser().getUid());

        users.setUser(user.getUid());
        idle();
        assertTrue(users.isLogin);
        // The balance is moved, not copied: the local store drops to 0 while the database entry
        // for the uid holds the 5.
        assertEquals(0, LocalCreditStore.getLocalCredit());
        Task<DataSnapshot> stored = FirebaseDatabase.getInstance(UserManager.FIREBASE_DATABASE)
                .getReference().child(user.getUid()).get();
        idle();
        assertEquals(Integer.valueOf(5), stored.getResult().getValue(Integer.class));

    }
}
