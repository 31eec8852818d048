/*
 * Stand-in for Firebase Authentication's AuthResult (the registry does not serve the library).
 */
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
