package com.fennoria.cashrewards;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The host's part that Android does and Robolectric does not (Picasso's provider, media info for
 * MediaPlayer), and the few steps that the launch example and the tests share.
 */
public final class AppHost {

    private AppHost() {
    }

    public static void prepare() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fennoria.cashrewards.com.squareup.picasso");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Runs what is posted to the main thread, and what is posted for the given time ahead. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the login screen and taps one of its buttons. */
    public static LoginActivity login(String email, String password, int buttonId) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        shadowOf(login).clearNextStartedActivities();
        ((TextInputEditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((TextInputEditText) login.findViewById(R.id.edtPassword)).setText(password);
        ((MaterialButton) login.findViewById(buttonId)).performClick();
        idle(0);
        return login;
    }

    /** Creates an account through the login screen; it is then the signed-in user. Returns its uid. */
    public static String register(String email) {
        login(email, "secreto1", R.id.btnRegistrarse);
        return FirebaseAuth.getInstance().getUid();
    }

    /** Reads the database value at path, as a listener gets it. */
    public static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle(0);
        return value[0];
    }
}
