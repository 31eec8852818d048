/*
 * Stand-in for Firebase Realtime Database's ValueEventListener (the registry does not serve the library).
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
