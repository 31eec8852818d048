/*
 * Each test registers a fresh user through LoginActivity, opens MainActivity on the Recompensas
 * tab, and idles the main looper so the fragment's database reads have arrived before anything is
 * checked. Actions go through the real views and dialogs. Results are checked in three ways:
 * toasts, view state, and the database read back with AppHost.read, where whole numbers come back
 * as Long.
 */
package com.fennoria.cashrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Recompensas: the referral code, redeeming a friend's, the social cards, PayPal requests and their list.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportantFragmentTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void myReferralCodeIsShownAndShared() {
        String uid = AppHost.register("codigo@example.com");
        MainActivity main = openRecompensas();
        // The code is read from the database, not rebuilt from the uid, so the screen must show
        // the stored value.
        String coderef = (String) AppHost.read("Usuarios/" + uid + "/coderef");
        assertEquals(coderef, text(main, R.id.myCodeReferido));

        main.findViewById(R.id.shareCode).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the code between asterisks.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("*" + coderef + "*"));
    }

    @Test
    public void redeemingAFriendsCodeGivesBothTheirCoinsOnce() {
        String friend = AppHost.register("amigo@example.com");
        String friendCode = (String) AppHost.read("Usuarios/" + friend + "/coderef");
        String me = AppHost.register("invitado@example.com");
        String myCode = (String) AppHost.read("Usuarios/" + me + "/coderef");
        MainActivity main = openRecompensas();

        // Three refusals in order, each of which only shows a toast: an empty field, the user's
        // own code, and a code no user has.
        redeem(main, "");
        assertEquals("Ingrese un código de referido!!", ShadowToast.getTextOfLatestToast());
        redeem(main, myCode);
        assertEquals("No puedes ingresar tu mismo código de invitación!!", ShadowToast.getTextOfLatestToast());
        redeem(main, "NOEXISTE");
        assertEquals("Este código no existe", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.edt_code_referido)).setText(friendCode);
        // There is no idle after this click, so the lookup completes only at the idle below, after
        // the two coin writes.
        main.findViewById(R.id.btnRedeem).performClick();
        // both earn coins elsewhere while the code is looked up
        FirebaseDatabase.getInstance().getReference("Usuarios/" + me + "/coins").setValue(5);
        FirebaseDatabase.getInstance().getReference("Usuarios/" + friend + "/coins").setValue(30);
        AppHost.idle(0);
        assertEquals("Genial!! Ganaste 20 monedas", ShadowToast.getTextOfLatestToast());
        // 5 + 20 = 25 and 30 + 10 = 40: the redeemer gets 20 and the code's owner 10, added to the
        // coins current when the write runs rather than to values read before the lookup.
        assertEquals(25L, AppHost.read("Usuarios/" + me + "/coins"));
        assertEquals(40L, AppHost.read("Usuarios/" + friend + "/coins"));
        // The redeemed code is stored under otherCodeRef, the entry box is hidden, and a fresh
        // screen built from the database still shows that code.
        assertEquals(friendCode, AppHost.read("Usuarios/" + me + "/otherCodeRef"));
        assertEquals(View.GONE, main.findViewById(R.id.containerIngresarCodigo).getVisibility());
        assertEquals(friendCode, text(main, R.id.codigoinvitado));

        MainActivity again = openRecompensas();
        assertEquals(View.VISIBLE, again.findViewById(R.id.containerMostrarCodigo).getVisibility());
        assertEquals(friendCode, text(again, R.id.codigoinvitado));
    }

    @Test
    public void eachSocialCardPaysTenCoinsOnceAndOpensItsPage() {
        String uid = AppHost.register("social@example.com");
        // Starting at 100 coins makes each card's 10-coin payment visible: after card i the total
        // is 100 + 10 × (i + 1), for example 150 after the fifth.
        FirebaseDatabase.getInstance().getReference("Usuarios/" + uid + "/coins").setValue(100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_recompensas);
        // the first card is tapped before the user's data has arrived
        main.getSupportFragmentManager().executePendingTransactions();
        int[] cards = {R.id.cardViewYoutube, R.id.cardViewInstagram, R.id.cardViewFacebook, R.id.cardViewTiktok,
                R.id.cardViewRating};
        String[] keys = {"youtube", "instagram", "facebook", "tiktok", "rating"};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            AppHost.idle(0);
            assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
            assertEquals(View.GONE, main.findViewById(cards[i]).getVisibility());
            // Each claim is also recorded in the "dato" preferences, under the card's key, as the
            // string "true".
            assertEquals("true", main.getSharedPreferences("dato", Context.MODE_PRIVATE).getString(keys[i], ""));
            assertEquals(100L + 10L * (i + 1), AppHost.read("Usuarios/" + uid + "/coins"));
        }
        // the app's data cleared, or the app installed again
        main.getSharedPreferences("dato", Context.MODE_PRIVATE).edit().clear().commit();
        // With those preferences cleared, every card still stays hidden on a new screen, so the
        // claimed state must come from something besides the preferences.
        MainActivity again = openRecompensas();
        for (int card : cards) {
            assertEquals(View.GONE, again.findViewById(card).getVisibility());
        }
    }

    @Test
    public void aPaypalRequestNeedsAnEmailAndEnoughCoins() {
        String uid = AppHost.register("paypal@example.com");
        MainActivity main = openRecompensas();

        AlertDialog dialog = openPaypal(main);
        // The three PayPal options cost 1000, 2800 and 4500 coins.
        assertEquals("1000", ((TextView) dialog.findViewById(R.id.txtmontopaypalone)).getText().toString());
        assertEquals("2800", ((TextView) dialog.findViewById(R.id.txtmontopaypalthree)).getText().toString());
        assertEquals("4500", ((TextView) dialog.findViewById(R.id.txtmontopaypalfive)).getText().toString());
        send(dialog, "", R.id.rbOneDolar);
        assertEquals("Ingresa el correo de paypal!", ShadowToast.getTextOfLatestToast());
        // Each send uses a newly opened dialog; a new user has 0 coins, below the 1000 that the 1$
        // option costs.
        send(openPaypal(main), "yo@paypal.com", R.id.rbOneDolar);
        assertEquals("Tus monedas son insuficientes", ShadowToast.getTextOfLatestToast());

        FirebaseDatabase.getInstance().getReference("Usuarios/" + uid + "/coins").setValue(3000);
        AppHost.idle(0);
        send(openPaypal(main), "yo@paypal.com", R.id.rbThreeDolar);
        assertEquals("Solicitud Enviada con éxito", ShadowToast.getTextOfLatestToast());
        // 3000 − 2800 = 200: the cost of the chosen option is taken from the coins when the
        // request is sent.
        assertEquals(200L, AppHost.read("Usuarios/" + uid + "/coins"));
        Map<?, ?> requests = (Map<?, ?>) AppHost.read("Solicitudes/" + uid);
        // Exactly one request is stored, under a key the test does not know, so it is taken as the
        // map's only value.
        assertEquals(1, requests.size());
        Map<?, ?> request = (Map<?, ?>) requests.values().iterator().next();
        assertEquals("En Progreso", request.get("status"));
        assertEquals("3$ PAYPAL", request.get("option"));
        assertEquals("yo@paypal.com", request.get("paypalemail"));
        // fullname holds the account's email.
        assertEquals("paypal@example.com", request.get("fullname"));
    }

    @Test
    public void myRequestsAreListedWithTheirStatus() {
        String uid = AppHost.register("solicitudes@example.com");
        MainActivity empty = openRecompensas();
        // With no requests, the empty-list label is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.label_solicitudes).getVisibility());

        // Requests are written directly under keys 1 and 2; the first has only an email, the
        // second only an ffid.
        FirebaseDatabase.getInstance().getReference("Solicitudes/" + uid + "/1").setValue(request("yo@paypal.com", "", "1$ PAYPAL", "En Progreso"));
        FirebaseDatabase.getInstance().getReference("Solicitudes/" + uid + "/2").setValue(request("", "778899", "5$ PAYPAL", "Completado"));
        MainActivity main = openRecompensas();
        assertEquals(View.GONE, main.findViewById(R.id.label_solicitudes).getVisibility());
        RecyclerView list = main.findViewById(R.id.recyclerSolicitudes);
        assertEquals(2, list.getAdapter().getItemCount());

        // Rows follow key order. A row with an email shows "Correo:", a row with an empty email
        // shows its ffid as "ID:", and the status text is coloured by its value.
        View paypal = list.getChildAt(0);
        assertEquals("Monto: 1$ PAYPAL", text(paypal, R.id.optionSelectedSolicitud));
        assertEquals("Correo: yo@paypal.com", text(paypal, R.id.paypalorff));
        assertEquals(main.getResources().getColor(R.color.colorEnProgreso),
                ((TextView) paypal.findViewById(R.id.status_solicitud)).getCurrentTextColor());
        View id = list.getChildAt(1);
        assertEquals("ID: 778899", text(id, R.id.paypalorff));
        assertEquals("Completado", text(id, R.id.status_solicitud));
        assertEquals(main.getResources().getColor(R.color.colorCompletado),
                ((TextView) id.findViewById(R.id.status_solicitud)).getCurrentTextColor());
    }

    /**
     * Builds a request with only paypalemail, ffid, option and status; fullname and id are left
     * out.
     */
    private static Map<String, Object> request(String email, String ffid, String option, String status) {
        Map<String, Object> map = new HashMap<>();
        map.put("paypalemail", email);
        map.put("ffid", ffid);
        map.put("option", option);
        map.put("status", status);
        return map;
    }

    /**
     * Each call builds a new MainActivity, so the fragment loads again from the database; the idle
     * lets its reads arrive.
     */
    private static MainActivity openRecompensas() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_recompensas);
        AppHost.idle(0);
        return main;
    }

    /**
     * Idles after the click so the lookup and any toast finish before the caller checks.
     */
    private static void redeem(MainActivity main, String code) {
        ((EditText) main.findViewById(R.id.edt_code_referido)).setText(code);
        main.findViewById(R.id.btnRedeem).performClick();
        AppHost.idle(0);
    }

    private static AlertDialog openPaypal(MainActivity main) {
        main.findViewById(R.id.cardViewRecompensas).performClick();
        // The dialog opened by the PayPal card is the latest one shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void send(AlertDialog dialog, String email, int amount) {
        ((EditText) dialog.findViewById(R.id.edt_email_paypal)).setText(email);
        ((RadioButton) dialog.findViewById(amount)).setChecked(true);
        // Sends through the dialog's positive button, then idles so the checks and writes
        // complete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
    }

    /**
     * Searches from the activity's content view, so activities and list rows share one lookup
     * path.
     */
    private static String text(MainActivity main, int id) {
        return text(main.findViewById(android.R.id.content), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
