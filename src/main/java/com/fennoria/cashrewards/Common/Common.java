package com.fennoria.cashrewards.Common;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Database node names used as child keys. Renaming one makes every reader and writer use a
 * different node. Also the coin update that the memory game and the roulette share.
 */
public class Common {

    public static final String USERS_REF = "Usuarios";

    public static final String NODO_SOLICITUDES = "Solicitudes";

    public static final String NODO_MONTOS = "Montos";

    /**
     * Adds ganadas to the signed-in user's coins (none stored counts as 0), as the quizzes'
     * updateMyCoins does, tells the user, then runs despues.
     */
    public static void updateMyCoins(Activity activity, int ganadas, Runnable despues) {
        DatabaseReference miNodo = FirebaseDatabase.getInstance().getReference().child(USERS_REF)
                .child("" + FirebaseAuth.getInstance().getUid());

        miNodo.child("coins").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Map<String, Object> monedas = new HashMap<>();
                monedas.put("coins", (snapshot.exists() ? Double.parseDouble("" + snapshot.getValue()) : 0) + ganadas);

                miNodo.updateChildren(monedas).addOnSuccessListener(unused -> {
                    Toast.makeText(activity, "Genial!! Ganaste " + ganadas + " monedas.", Toast.LENGTH_SHORT).show();
                    despues.run();
                }).addOnFailureListener(e -> Toast.makeText(activity, "" + e.getMessage(), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(activity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
