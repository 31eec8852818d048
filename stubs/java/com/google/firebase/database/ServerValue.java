/*
 * Stand-in for Firebase Realtime Database's ServerValue (the registry does not serve the library):
 * increment(delta), which the in-memory FirebaseDatabase adds to the number stored where it is written.
 */
package com.google.firebase.database;

public class ServerValue {

    private final double delta;

    private ServerValue(double delta) {
        this.delta = delta;
    }

    public static Object increment(long delta) {
        return new ServerValue(delta);
    }

    public static Object increment(double delta) {
        return new ServerValue(delta);
    }

    /** The number to store: the stored one (0 if there is none) plus the delta. */
    Object addTo(Object stored) {
        return (stored instanceof Number ? ((Number) stored).doubleValue() : 0) + delta;
    }
}
