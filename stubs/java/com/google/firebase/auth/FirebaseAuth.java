/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which the package registry
 * does not serve, and whose sign-in service is not rebuilt here: a plain e-mail and password sign-in with
 * the accounts kept in memory, answering through real play-services Tasks.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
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

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            // Failures here are plain Exceptions, unlike Firebase, which fails with
            // FirebaseAuthException subclasses; no six-character password minimum is checked
            // either.
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        users.put(email, new FirebaseUser(uid, email));
        passwords.put(email, password);
        return signInWithEmailAndPassword(email, password);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!users.containsKey(email)) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The password is invalid."));
        }
        FirebaseUser user = users.get(email);
        currentUser = user;
        // The task is already complete on return, unlike Firebase, where it completes later.
        return Tasks.forResult(() -> user);
    }
}
