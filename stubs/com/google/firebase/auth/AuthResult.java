// Stand-in for Firebase Auth's AuthResult (firebase-auth is not served by the registry).
// The app only waits for the sign-in task; it reads the user from FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

/**
 * Declares no methods here, unlike Firebase's AuthResult, which has getUser.
 */
public interface AuthResult {
}
