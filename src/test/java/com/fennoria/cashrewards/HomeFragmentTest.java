/*
 * Drives the Inicio tab through MainActivity, with a user registered via AppHost. In the first
 * test the greeting and coin count follow the user's node in the database, the level dialog
 * launches the three quiz screens, and the Memory and Roulette buttons launch their games while
 * finishing the main screen. The second test covers a user whose coins, or whole node, are
 * missing, and checks that the coin view stops following the database once the tab is left.
 */
package com.fennoria.cashrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.fennoria.cashrewards.CategoryLevels.CulturaGeneralQuizAvanzadoActivity;
import com.fennoria.cashrewards.CategoryLevels.CulturaGeneralQuizBasicActivity;
import com.fennoria.cashrewards.CategoryLevels.CulturaGeneralQuizIntermedioActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void inicioKeepsTheCoinsCurrentAndOpensEachGame() {
        String uid = AppHost.register("inicio@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(0);
        // Once the user's data has arrived, no progress dialog may still be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        assertEquals("Hola inicio@example.com", ((TextView) main.findViewById(R.id.txtMyName)).getText().toString());

        // A double 42.0 written to coins must show as "42" without rebuilding the screen, so the
        // fragment must follow changes rather than read the value once.
        FirebaseDatabase.getInstance().getReference("Usuarios/" + uid + "/coins").setValue(42.0);
        AppHost.idle(0);
        assertEquals("42", ((TextView) main.findViewById(R.id.txtMyCoins)).getText().toString());

        main.findViewById(R.id.btnCulturaGeneral).performClick();
        Dialog levels = ShadowDialog.getLatestDialog();
        int[] buttons = {R.id.btnSelectedBasic, R.id.btnSelectedIntermedio, R.id.btnSelectedAvanzado};
        Class<?>[] quizzes = {CulturaGeneralQuizBasicActivity.class, CulturaGeneralQuizIntermedioActivity.class,
                CulturaGeneralQuizAvanzadoActivity.class};
        // getNextStartedActivity takes each started intent off the queue, so each pass checks only
        // the quiz its own button started.
        for (int i = 0; i < 3; i++) {
            levels.findViewById(buttons[i]).performClick();
            assertEquals(quizzes[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Opening a quiz leaves MainActivity running, unlike the two games below.
        assertFalse(main.isFinishing());

        main.findViewById(R.id.btnMemoryCards).performClick();
        assertEquals(MemoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // A fresh MainActivity is needed because the first one is finishing after Memory was
        // opened.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        other.findViewById(R.id.btnRuletaLoca).performClick();
        assertEquals(SpinnerActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void inicioOpensWithoutTheUsersCoinsOrDataAndLetsGoOfThemWhenLeft() {
        String uid = AppHost.register("sindatos@example.com");
        // With no coins value, the count shows "0".
        FirebaseDatabase.getInstance().getReference("Usuarios/" + uid + "/coins").setValue(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(0);
        assertEquals("0", ((TextView) main.findViewById(R.id.txtMyCoins)).getText().toString());

        // With the user's whole node gone, the screen must still open and must not leave a
        // progress dialog spinning.
        FirebaseDatabase.getInstance().getReference("Usuarios/" + uid).setValue(null);
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(0);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }

        // The TextView and its text are kept before leaving Inicio; after the switch to Ganadores,
        // a write to coins must not change them, so the fragment's listener has to be removed when
        // the fragment goes.
        TextView left = other.findViewById(R.id.txtMyCoins);
        String shown = left.getText().toString();
        ((BottomNavigationView) other.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_ganadores);
        AppHost.idle(0);
        FirebaseDatabase.getInstance().getReference("Usuarios/" + uid + "/coins").setValue(5);
        AppHost.idle(0);
        assertEquals(shown, left.getText().toString());
    }
}
