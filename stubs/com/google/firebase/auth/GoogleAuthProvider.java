// Stand-in for Firebase Auth's GoogleAuthProvider (firebase-auth is not served by the registry).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // An access token alone then fails sign-in here, as it has no sub claim; Firebase accepts
        // it.
        return new AuthCredential(PROVIDER_ID, idToken != null ? idToken : accessToken) {
        };
    }
}
