/*
 * Stand-in for Firebase Realtime Database's DatabaseError (the registry does not serve the library).
 * The in-memory database refuses no read, so nothing here raises one.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
