/*
 * Shuffles eight symbols and binds each one to a Button of the grid in order; each tap goes
 * through voltear, which keeps the first unmatched card in primeraCarta and counts pairs. A
 * mismatch locks further taps with esperando until a main-thread Handler turns both cards down
 * after 800 ms. The fourth pair sends 4 coins through Common.updateMyCoins, whose callback returns
 * to MainActivity. Back returns there at any time.
 */
package com.fennoria.cashrewards;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennoria.cashrewards.Common.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Memory cards: 8 face-down cards, 4 pairs. Two equal cards turned up stay up, two different ones turn
 * down again after a short delay. Finding every pair earns 1 coin per pair.
 */
public class MemoryActivity extends AppCompatActivity {

    static final String CARA_ABAJO = "?";

    GridLayout gridCartas;
    final List<String> cartas = new ArrayList<>(Arrays.asList("★", "★", "♥", "♥", "♦", "♦", "♣", "♣"));
    private Button primeraCarta;
    private boolean esperando = false;
    private int pares = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);

        gridCartas = findViewById(R.id.gridCartas);

        Collections.shuffle(cartas);

        for (int i = 0; i < cartas.size(); i++) {
            // The grid's first eight children must be Buttons; after the shuffle, card i shows the
            // symbol at cartas[i].
            Button carta = (Button) gridCartas.getChildAt(i);
            String simbolo = cartas.get(i);
            carta.setText(CARA_ABAJO);
            carta.setOnClickListener(v -> voltear(carta, simbolo));
        }
    }

    private void voltear(Button carta, String simbolo) {
        // A card counts as face down only while its text is "?", so taps on a matched card, on the
        // card already turned up, or during the 800 ms wait are ignored.
        if (esperando || !carta.getText().toString().equals(CARA_ABAJO)) {
            return;
        }
        carta.setText(simbolo);

        if (primeraCarta == null) {
            primeraCarta = carta;
        } else if (primeraCarta.getText().toString().equals(simbolo)) {
            primeraCarta = null;
            pares++;
            // cartas.size() / 2 is 4, so the award fires on the fourth match and the coins sent
            // equal pares, that is 4.
            if (pares == cartas.size() / 2) {
                Common.updateMyCoins(this, pares, this::volverAlInicio);
            }
        } else {
            Button otraCarta = primeraCarta;
            primeraCarta = null;
            esperando = true;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                otraCarta.setText(CARA_ABAJO);
                carta.setText(CARA_ABAJO);
                esperando = false;
            }, 800);
        }
    }

    private void volverAlInicio() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        volverAlInicio();
    }
}
