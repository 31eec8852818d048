/*
 * Reads an email and password, runs Firebase email sign-in or sign-up, and on success starts
 * MainActivity and finishes itself so Back does not return here. Both buttons use the same
 * empty-field check before any Firebase call. Sign-up adds a second step: it writes the new user's
 * node, and it opens the main screen only once that write succeeds. Each failure, of auth or of
 * the write, shows a toast with the exception's message and leaves this screen as it is.
 */
package com.fennoria.cashrewards;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennoria.cashrewards.Common.Common;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

/**
 * The launcher: signs in an existing account or creates one, then opens the main screen. A new account
 * gets its node Usuarios/<uid> with uid, email, coins and its own referral code.
 */
public class LoginActivity extends AppCompatActivity {

    FirebaseAuth mAuth;
    TextInputEditText edtEmail, edtPassword;
    MaterialButton btnIngresar, btnRegistrarse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();

        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        btnIngresar = findViewById(R.id.btnIngresar);
        btnRegistrarse = findViewById(R.id.btnRegistrarse);

        btnIngresar.setOnClickListener(v -> {
            // The email is trimmed but the password is not, so a password made only of spaces
            // passes the empty check and goes to Firebase as typed.
            String email = edtEmail.getText().toString().trim();
            String password = edtPassword.getText().toString();
            if (camposVacios(email, password)) {
                return;
            }
            mAuth.signInWithEmailAndPassword(email, password)
                    .addOnSuccessListener(authResult -> irAlInicio())
                    .addOnFailureListener(e -> Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show());
        });

        btnRegistrarse.setOnClickListener(v -> {
            String email = edtEmail.getText().toString().trim();
            String password = edtPassword.getText().toString();
            if (camposVacios(email, password)) {
                return;
            }
            mAuth.createUserWithEmailAndPassword(email, password)
                    .addOnSuccessListener(authResult -> {
                        FirebaseUser user = authResult.getUser();

                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("uid", user.getUid());
                        hashMap.put("email", user.getEmail());
                        hashMap.put("coins", 0);
                        // The referral code is the first six characters of the uid in upper case;
                        // for example, a uid starting "abC12xQ" gives "ABC12X".
                        hashMap.put("coderef", user.getUid().substring(0, 6).toUpperCase());

                        // setValue replaces the whole node Usuarios/<uid> with these four keys.
                        FirebaseDatabase.getInstance().getReference().child(Common.USERS_REF).child(user.getUid())
                                .setValue(hashMap)
                                .addOnSuccessListener(unused -> irAlInicio())
                                .addOnFailureListener(e -> Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show());
                    })
                    .addOnFailureListener(e -> Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show());
        });
    }

    /**
     * Returns true after showing a toast when either field is empty; both callers return early on
     * true, so no sign-in or sign-up is attempted.
     */
    private boolean camposVacios(String email, String password) {
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Ingresa tu correo y contraseña", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * finish() takes the login screen off the back stack, so Back from the main screen does not
     * lead back to it.
     */
    private void irAlInicio() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
