// Stand-in for Firebase Auth's FirebaseUser (firebase-auth is not served by the registry).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProviderId() {
        return "firebase";
    }

    /** Deletes the account: the user is signed out of this auth instance. */
    public Task<Void> delete() {
        // Signing in again with that account gives the same uid here, whereas Firebase would
        // create a new user.
        FirebaseAuth.getInstance().onUserDeleted(this);
        return Tasks.forResult(null);
    }
}
