/*
 * Checks that the winners tab of MainActivity follows the Winners node live. Starting from 3
 * entries, the heading reads "Ganadores (n)" and the list holds n rows as the node drops to 0
 * entries and comes back. It also checks that the heading of a tab already left no longer changes.
 */
package com.fennoria.cashrewards;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UsersFragmentTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void ganadoresListsEveryWinnerOrNone() {
        AppHost.register("ganadores@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_ganadores);
        AppHost.idle(0);

        RecyclerView list = main.findViewById(R.id.result_list);
        assertEquals("Ganadores (3)", ((TextView) main.findViewById(R.id.heading_label)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        // The e-mail is shown with a period added after it.
        assertEquals("ana.gomez@example.com.", ((TextView) first.findViewById(R.id.correoWinner)).getText().toString());
        assertEquals("5$ PAYPAL", ((TextView) first.findViewById(R.id.montoWinner)).getText().toString());

        // Keeps the current winners so they can be written back after the node is cleared.
        Map<?, ?> winners = (Map<?, ?>) AppHost.read("Winners");
        FirebaseDatabase.getInstance().getReference("Winners").setValue(null);
        AppHost.idle(0);
        assertEquals("Ganadores (0)", ((TextView) main.findViewById(R.id.heading_label)).getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
        FirebaseDatabase.getInstance().getReference("Winners").setValue(winners);
        AppHost.idle(0);
        assertEquals("Ganadores (3)", ((TextView) main.findViewById(R.id.heading_label)).getText().toString());

        // This heading is kept so it can be checked after switching to the home tab, when clearing
        // Winners must leave it reading 3.
        TextView left = main.findViewById(R.id.heading_label);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_inicio);
        AppHost.idle(0);
        FirebaseDatabase.getInstance().getReference("Winners").setValue(null);
        AppHost.idle(0);
        assertEquals("Ganadores (3)", left.getText().toString());
        FirebaseDatabase.getInstance().getReference("Winners").setValue(winners);
    }
}
