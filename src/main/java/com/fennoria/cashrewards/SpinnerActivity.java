/*
 * One tap on btnGirar picks a prize from PREMIOS, each with equal chance, shows it and adds it to
 * the user's coins through Common.updateMyCoins. The button is then disabled, so each instance of
 * this screen spins only once. Back opens MainActivity and finishes this screen.
 */
package com.fennoria.cashrewards;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.fennoria.cashrewards.Common.Common;

import java.util.Random;

/**
 * The roulette: one spin a visit picks one of the prizes at random and adds it to the user's coins.
 */
public class SpinnerActivity extends AppCompatActivity {

    static final int[] PREMIOS = {1, 2, 3, 5, 10};

    TextView txtResultado;
    AppCompatButton btnGirar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner);

        txtResultado = findViewById(R.id.txtResultado);
        btnGirar = findViewById(R.id.btnGirar);

        btnGirar.setOnClickListener(v -> {
            btnGirar.setEnabled(false);
            // nextInt(5) returns 0 to 4; for example, 3 picks PREMIOS[3] and shows "Ganaste 5
            // monedas".
            int premio = PREMIOS[new Random().nextInt(PREMIOS.length)];
            txtResultado.setText("Ganaste " + premio + " monedas");
            // The empty callback leaves this screen open after the coins are saved.
            Common.updateMyCoins(this, premio, () -> { });
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
