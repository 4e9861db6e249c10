// Stand-in for Firebase Auth's AuthCredential (firebase-auth is not served by the registry).
// A credential names its provider and carries the token handed over by that provider's sign-in.
package com.google.firebase.auth;

public abstract class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }
}
