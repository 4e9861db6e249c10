// Stand-in for Firebase Auth's FacebookAuthProvider (firebase-auth is not served by the registry).
package com.google.firebase.auth;

public class FacebookAuthProvider {
    static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken) {
        };
    }
}
