/*
 * Robolectric tests for three screens used by a registered user: the memory game, the prize
 * spinner, and the full-screen view of a winner's picture opened from the winners tab of
 * MainActivity. Coins are checked under Usuarios/<uid>/coins through AppHost.read, and activity
 * starts are checked through the intents Robolectric records.
 */
package com.fennoria.cashrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void memoryGamePlayedToTheEndAddsOneCoinAPairAndReturnsToMain() {
        String uid = AppHost.register("memoria@example.com");
        MemoryActivity memory = Robolectric.buildActivity(MemoryActivity.class).setup().get();
        GridLayout grid = memory.findViewById(R.id.gridCartas);

        // Picks a card that is not the twin of card 0: index 2 when card 0's twin sits at index 1,
        // otherwise index 1.
        int other = memory.cartas.lastIndexOf(memory.cartas.get(0)) == 1 ? 2 : 1;
        card(grid, 0).performClick();
        card(grid, other).performClick();
        // A third tap while two unmatched cards are face up is ignored, so card 3 stays "?".
        card(grid, 3).performClick();
        assertEquals(memory.cartas.get(other), card(grid, other).getText().toString());
        assertEquals("?", card(grid, 3).getText().toString());
        // The unmatched pair turns back to "?" only after AppHost.idle(1000).
        AppHost.idle(1000);
        assertEquals("?", card(grid, 0).getText().toString());
        assertEquals("?", card(grid, other).getText().toString());

        // Walks the 8 cards in order, opening each hidden one together with its twin; the later
        // twin is already face up when the loop reaches it.
        for (int i = 0; i < 8; i++) {
            if (card(grid, i).getText().toString().equals("?")) {
                int pair = memory.cartas.lastIndexOf(memory.cartas.get(i));
                card(grid, i).performClick();
                card(grid, pair).performClick();
            }
        }
        AppHost.idle(0);

        // Four pairs at one coin each give 4 stored coins, after which the game opens MainActivity
        // and finishes.
        assertEquals(4L, AppHost.read("Usuarios/" + uid + "/coins"));
        assertEquals(MainActivity.class.getName(), shadowOf(memory).getNextStartedActivity().getComponent().getClassName());
        assertTrue(memory.isFinishing());
    }

    @Test
    public void aSpinAddsTheShownPrizeOnce() {
        String uid = AppHost.register("ruleta@example.com");
        SpinnerActivity spinner = Robolectric.buildActivity(SpinnerActivity.class).setup().get();
        Button girar = spinner.findViewById(R.id.btnGirar);
        girar.performClick();
        AppHost.idle(0);

        String shown = ((TextView) spinner.findViewById(R.id.txtResultado)).getText().toString();
        // The prize is parsed from "Ganaste N monedas"; with no coins set before the spin, the
        // stored total must equal it, and the button stays disabled after one spin.
        long prize = Long.parseLong(shown.replace("Ganaste ", "").replace(" monedas", ""));
        assertEquals(prize, AppHost.read("Usuarios/" + uid + "/coins"));
        assertFalse(girar.isEnabled());
    }

    @Test
    public void tappingAWinnerShowsItsPictureFullScreen() throws InterruptedException {
        AppHost.register("mira@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_ganadores);
        AppHost.idle(0);
        RecyclerView list = main.findViewById(R.id.result_list);
        list.getChildAt(0).findViewById(R.id.showImage).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), intent.getComponent().getClassName());
        // The first winner's picture is passed in the "path" extra as an android.resource URI to a
        // drawable.
        assertEquals("android.resource://com.fennoria.cashrewards/drawable/paypal2", intent.getStringExtra("path"));

        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        ImageView image = full.findViewById(R.id.imgFullScreen);
        // Picasso loads off the main thread, so the test polls up to 50 times, 100 ms apart and
        // idling between sleeps, until a drawable is set.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            AppHost.idle(0);
        }
        Drawable loaded = image.getDrawable();
        assertEquals("PicassoDrawable", loaded.getClass().getSimpleName());
    }

    private static Button card(GridLayout grid, int index) {
        return (Button) grid.getChildAt(index);
    }
}
