// Stand-in for Firebase Auth (firebase-auth is not served by the registry).
// Signs in on this machine from a provider credential: the user id is derived from the provider and the
// account the credential names (the "sub" claim of a Google ID token; the token itself for Facebook),
// so the same account always gets the same id. Keeps the current user until sign-out or deletion.
package com.google.firebase.auth;

import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    /**
     * Held only in memory here, so the user is signed out when the process ends, whereas Firebase
     * Auth keeps the signed-in user across restarts.
     */
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || TextUtils.isEmpty(credential.token)) {
            return Tasks.forException(new IllegalArgumentException("credential has no token"));
        }
        String account = credential.token;
        String email = null;
        String name = null;
        if (GoogleAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            // The token's signature, audience and expiry are not checked here; Firebase Auth
            // verifies the token on its servers.
            JSONObject claims = jwtClaims(credential.token);
            if (claims == null || TextUtils.isEmpty(claims.optString("sub"))) {
                return Tasks.forException(new IllegalArgumentException("malformed Google ID token"));
            }
            account = claims.optString("sub");
            email = claims.optString("email", null);
            name = claims.optString("name", null);
        }
        currentUser = new FirebaseUser(userId(credential.provider, account), email, name);
        return Tasks.forResult(new AuthResult() {
        });
    }

    void onUserDeleted(FirebaseUser user) {
        if (currentUser != null && currentUser.getUid().equals(user.getUid())) {
            currentUser = null;
        }
    }

    private static JSONObject jwtClaims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static String userId(String provider, String account) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((provider + ":" + account).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 28);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
