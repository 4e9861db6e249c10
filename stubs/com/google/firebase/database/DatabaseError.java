// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database is not served by the registry).
// The local tree never fails a write, so no error is ever handed out; the type is kept for the callbacks.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
