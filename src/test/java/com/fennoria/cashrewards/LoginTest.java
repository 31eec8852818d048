/*
 * Covers login, registration, bottom navigation and sign-out through the real screens, using
 * AppHost to type, tap and idle, and to read the database back. Each test starts from a user
 * created by registration. It then checks the started intents, whether the login or main screen
 * finishes, the signed-in uid, and what Inicio shows from the user's node.
 */
package com.fennoria.cashrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fennoria.cashrewards.Fragments.HomeFragment;
import com.fennoria.cashrewards.Fragments.ImportantFragment;
import com.fennoria.cashrewards.Fragments.UsersFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void registeringOpensInicioWithTheNewUserNode() {
        LoginActivity login = AppHost.login("nuevo@example.com", "secreto1", R.id.btnRegistrarse);
        // Registration starts MainActivity only after the node write, and finishes the login
        // screen.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        String uid = FirebaseAuth.getInstance().getUid();
        Map<?, ?> node = (Map<?, ?>) AppHost.read("Usuarios/" + uid);
        assertEquals(uid, node.get("uid"));
        assertEquals("nuevo@example.com", node.get("email"));
        // Coins were written as int 0 and come back as Long 0L; the code has six characters, the
        // uid's first six in upper case.
        assertEquals(0L, node.get("coins"));
        assertEquals(6, node.get("coderef").toString().length());

        // A new MainActivity reads the node just written: a greeting with the email, and 0 coins.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(0);
        assertEquals("Hola nuevo@example.com", ((TextView) main.findViewById(R.id.txtMyName)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.txtMyCoins)).getText().toString());
    }

    @Test
    public void signingInKeepsTheCoinsAndRefusesWrongOrEmptyFields() {
        String uid = AppHost.register("vuelve@example.com");
        // Coins set after registering must survive signing out and signing back in.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("Usuarios/" + uid + "/coins").setValue(35);
        FirebaseAuth.getInstance().signOut();

        LoginActivity wrong = AppHost.login("vuelve@example.com", "otra", R.id.btnIngresar);
        // The toast carries the auth exception's message; the screen stays open and starts
        // nothing.
        assertEquals("The password is invalid.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(wrong.isFinishing());

        // An empty email is stopped by the app's own check and toast.
        LoginActivity empty = AppHost.login("", "secreto1", R.id.btnIngresar);
        assertEquals("Ingresa tu correo y contraseña", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        LoginActivity right = AppHost.login("vuelve@example.com", "secreto1", R.id.btnIngresar);
        assertEquals(MainActivity.class.getName(), shadowOf(right).getNextStartedActivity().getComponent().getClassName());
        // Signing in restores the same uid the account was registered with.
        assertEquals(uid, FirebaseAuth.getInstance().getUid());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(0);
        assertEquals("35", ((TextView) main.findViewById(R.id.txtMyCoins)).getText().toString());
    }

    @Test
    public void eachBottomNavigationItemShowsItsFragment() {
        AppHost.register("navega@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // HomeFragment is shown before any selection, from onCreate's first-start path.
        assertEquals(HomeFragment.class, shown(main));
        navigation.setSelectedItemId(R.id.nav_ganadores);
        assertEquals(UsersFragment.class, shown(main));
        navigation.setSelectedItemId(R.id.nav_recompensas);
        assertEquals(ImportantFragment.class, shown(main));
        // nav_inicio reaches HomeFragment through the listener's else branch.
        navigation.setSelectedItemId(R.id.nav_inicio);
        assertEquals(HomeFragment.class, shown(main));
    }

    @Test
    public void signingOutFromRecompensasReturnsToLogin() {
        AppHost.register("sale@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_recompensas);
        AppHost.idle(0);
        main.findViewById(R.id.fabLogout).performClick();
        // The logout button opens a list dialog, and its first item is the one that signs out.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        AppHost.idle(0);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Sign-out clears the current user, opens LoginActivity and finishes the main screen.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /**
     * Idles so the replace transaction has been committed before the container's fragment is read.
     */
    private static Class<?> shown(MainActivity main) {
        AppHost.idle(0);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment.getClass();
    }
}
