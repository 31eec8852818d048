/*
 * Home screen that shows the signed-in user's email and coin count and launches the games.
 * onCreateView shows a blocking progress dialog, binds the views, then calls extraerDatosFirebase.
 * That method registers a live listener on the user's node under Common.USERS_REF and dismisses
 * the dialog on the first result. The listener and its reference are kept in fields so
 * onDestroyView can detach them. The quiz button opens a level picker, while the memory and
 * roulette buttons start their activities and finish the host activity.
 */
package com.fennoria.cashrewards.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.fennoria.cashrewards.CategoryLevels.CulturaGeneralQuizAvanzadoActivity;
import com.fennoria.cashrewards.CategoryLevels.CulturaGeneralQuizBasicActivity;
import com.fennoria.cashrewards.CategoryLevels.CulturaGeneralQuizIntermedioActivity;
import com.fennoria.cashrewards.Common.Common;
import com.fennoria.cashrewards.MemoryActivity;
import com.fennoria.cashrewards.R;
import com.fennoria.cashrewards.SpinnerActivity;

import maes.tech.intentanim.CustomIntent;

public class HomeFragment extends Fragment {

    FirebaseAuth mAuth;
    /**
     * refDatos and datosListener are set together in extraerDatosFirebase and used as a pair in
     * onDestroyView.
     */
    DatabaseReference mDatabase, refDatos;
    ValueEventListener datosListener;

    TextView myName, myCoins;

    AppCompatButton btnCulturaGeneral, btnMemoryCards, btnRuletaLoca;

    /**
     * Shared with extraerDatosFirebase, whose callbacks dismiss it, so it must exist before that
     * method runs.
     */
    private ProgressDialog progressDialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // This dialog cannot be cancelled. It is dismissed once the user's node is read, or its
        // read fails.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Obteniendo datos...");
        progressDialog.setCancelable(false);
        progressDialog.show();


        mAuth = FirebaseAuth.getInstance();

        mDatabase = FirebaseDatabase.getInstance().getReference();

        myName = view.findViewById(R.id.txtMyName);
        myCoins = view.findViewById(R.id.txtMyCoins);

        btnCulturaGeneral = view.findViewById(R.id.btnCulturaGeneral);
        btnMemoryCards = view.findViewById(R.id.btnMemoryCards);
        btnRuletaLoca = view.findViewById(R.id.btnRuletaLoca);


        // Called only after progressDialog and the two text views are set, since the listener's
        // callbacks use all three.
        extraerDatosFirebase();

        // A fresh level dialog is built on each tap. Each of its three buttons starts the quiz
        // activity for one level with a fade transition.
        btnCulturaGeneral.setOnClickListener(v->{
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getContext());
            dialogBuilder.setBackground(getResources().getDrawable(R.drawable.alert_dialog_bg));

            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_select_nivel, null);

            AppCompatButton btnSelectedBasic = dialogView.findViewById(R.id.btnSelectedBasic);
            AppCompatButton btnSelectedIntermedio = dialogView.findViewById(R.id.btnSelectedIntermedio);
            AppCompatButton btnSelectedAvanzado = dialogView.findViewById(R.id.btnSelectedAvanzado);

            btnSelectedBasic.setOnClickListener(nivelBasico -> {
                startActivity(new Intent(getContext(), CulturaGeneralQuizBasicActivity.class));
                CustomIntent.customType(getContext(), "fadein-to-fadeout");


            });

            btnSelectedIntermedio.setOnClickListener(nivelIntermedio -> {
                startActivity(new Intent(getContext(), CulturaGeneralQuizIntermedioActivity.class));
                CustomIntent.customType(getContext(), "fadein-to-fadeout");


            });

            btnSelectedAvanzado.setOnClickListener(nivelAvanzado -> {
                startActivity(new Intent(getContext(), CulturaGeneralQuizAvanzadoActivity.class));
                CustomIntent.customType(getContext(), "fadein-to-fadeout");

            });


            dialogBuilder.setView(dialogView);

            dialogBuilder.show();


        });

        btnMemoryCards.setOnClickListener(v->{

            startActivity(new Intent(getContext(), MemoryActivity.class));
            CustomIntent.customType(getContext(), "fadein-to-fadeout");
            // Finishing the host activity removes it from the back stack, so leaving the game does
            // not return to it. The quiz level buttons above keep it.
            getActivity().finish();

        });

        btnRuletaLoca.setOnClickListener(v->{

            startActivity(new Intent(getContext(), SpinnerActivity.class));
            // Unlike the memory button, no custom transition is applied before finishing.
            getActivity().finish();

        });

        return view;
    }


    private void extraerDatosFirebase() {

        progressDialog.setMessage("Mostrando datos...");
        progressDialog.setCancelable(false);

        // Requires a signed-in user, since getCurrentUser() is used without a check.
        String idUsuario = mAuth.getCurrentUser().getUid();

        // A value listener fires once with the current data and again on every change to the
        // user's node, refreshing name and coins each time.
        // It is removed with the view, in onDestroyView.
        refDatos = mDatabase.child(Common.USERS_REF).child(idUsuario);
        datosListener = refDatos.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // When the node is missing, the views keep their current text, but the dialog
                // below is still dismissed.
                if (snapshot.exists()) {

                    // coins is parsed from its string form, so a stored 150 becomes "150" and then
                    // 150. A missing field counts as 0; parseInt throws on values beyond the int
                    // range.
                    int coins = snapshot.child("coins").exists() ? Integer.parseInt(String.valueOf(snapshot.child("coins").getValue())) : 0;

                    // Concatenating with "" turns a missing email into the text "null".
                    String email = "" + snapshot.child("email").getValue();

                    // API 24 and up use the flag-taking fromHtml, and older versions use the
                    // single-argument form. Both render the email in bold after "Hola ".
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String text = "Hola <b>" + email + "</b>";
                        myName.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        String text = "Hola <b>" + email + "</b>";
                        myName.setText(Html.fromHtml(text));
                    }

                    myCoins.setText(String.valueOf(coins));
                }
                // Runs on every update, and after the first the dialog is no longer showing, so
                // later calls have no visible effect.
                progressDialog.dismiss();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A failed read also dismisses the dialog, so the screen is not left blocked, and
                // shows the database's error message.
                progressDialog.dismiss();
                Toast.makeText(getContext(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the exact listener registered in extraerDatosFirebase. Without it, the listener
        // would keep updating views of a destroyed layout on each change.
        refDatos.removeEventListener(datosListener);
    }
}
