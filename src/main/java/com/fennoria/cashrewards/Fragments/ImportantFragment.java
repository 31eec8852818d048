/*
 * Builds the rewards screen for a signed-in user. It shows the user's own referral code, lets them
 * enter someone else's code once, lists their payout requests, and offers one-time cards that
 * grant coins for opening a social page or the store listing. Two live Realtime Database listeners
 * fill shared fields: the user's node sets codigoreferido, upoints, myname and the claimed-card
 * flags, and the Montos node sets the three payout prices that the rewards dialog reads. Card
 * visibility comes from the "dato" SharedPreferences, which the user-node listener refills from
 * the server so the load methods can hide claimed cards. The payout and referral flows chain
 * writes through success callbacks, undo the first write when a later one fails, and the two
 * listeners are detached in onDestroyView.
 */
package com.fennoria.cashrewards.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.fennoria.cashrewards.Adapters.SolicitudesAdapter;
import com.fennoria.cashrewards.LoginActivity;
import com.fennoria.cashrewards.Models.SolicitudesModel;
import com.fennoria.cashrewards.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportantFragment extends Fragment {

    private CardView reclamarRecompensas, cardViewYoutube, cardViewInstagram, cardViewFacebook, cardViewTikTok, cardViewRating;
    TextView shareMyCode, myCodeReferido, labelSolicitudes, codigoinvitado;
    String codigoreferido;
    FirebaseAuth mAuth;
    /**
     * refDatos is kept as a field so onDestroyView can detach datosListener from the same location
     * it was added to.
     */
    DatabaseReference mDatabase, refDatos;
    /**
     * Both listeners are stored when they are attached in onCreateView; onDestroyView needs them
     * to be non-null.
     */
    ValueEventListener datosListener, montosListener;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerViewSolicitudes;
    RelativeLayout containerIngresar, containerMostrar;
    LinearLayout shareCode;
    TextInputEditText edt_code_referido;
    MaterialButton btnRedeem;
    String codigoOtroUsuario;
    /**
     * Referrer's coin count as read by the code lookup; it is only kept locally, because the
     * server write uses an increment rather than this value.
     */
    int coinOther;
    /**
     * upoints mirrors the user's server "coins" so payout checks can run without a read; clicks
     * and callbacks adjust it at once, and the user-node listener overwrites it whenever the node
     * changes. The three montopaypal prices stay 0 until the Montos listener first delivers data.
     */
    private int upoints, montopaypal1, montopaypal3, montopaypal5;

    SharedPreferences preference;
    String myname;
    ImageView fabLogout;
    TextInputLayout inputLayout;

    List<SolicitudesModel> solicitudesModelList;
    SolicitudesAdapter solicitudesAdapter;

    public ImportantFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every findViewById below must run before the extract and load calls, since their
        // callbacks write into these views.
        View view = inflater.inflate(R.layout.fragment_important, container, false);

        progressDialog = new ProgressDialog(getContext());

        //init firebase
        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        fabLogout = view.findViewById(R.id.fabLogout);
        myCodeReferido = view.findViewById(R.id.myCodeReferido);
        inputLayout = view.findViewById(R.id.inputLayout);
        edt_code_referido = view.findViewById(R.id.edt_code_referido);
        btnRedeem = view.findViewById(R.id.btnRedeem);
        containerIngresar = view.findViewById(R.id.containerIngresarCodigo);
        shareMyCode = view.findViewById(R.id.shareMyCode);
        shareCode = view.findViewById(R.id.shareCode);

        cardViewYoutube = view.findViewById(R.id.cardViewYoutube);
        cardViewTikTok = view.findViewById(R.id.cardViewTiktok);
        cardViewFacebook = view.findViewById(R.id.cardViewFacebook);
        cardViewRating = view.findViewById(R.id.cardViewRating);
        reclamarRecompensas = view.findViewById(R.id.cardViewRecompensas);
        cardViewInstagram = view.findViewById(R.id.cardViewInstagram);

        containerMostrar = view.findViewById(R.id.containerMostrarCodigo);
        codigoinvitado = view.findViewById(R.id.codigoinvitado);

        labelSolicitudes = view.findViewById(R.id.label_solicitudes);
        recyclerViewSolicitudes = view.findViewById(R.id.recyclerSolicitudes);

        //underline shareMyCode
        SpannableString content = new SpannableString("Compartir mi código");
        // Applies the underline to the whole string, from 0 to its length, so the share link looks
        // like a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        shareMyCode.setText(content);

        shareCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compartir();
            }
        });

        // The preferences must be assigned before extraerDatosFirebase and the load methods run,
        // because all of them read or write this "dato" file.
        preference = getContext().getSharedPreferences("dato", Context.MODE_PRIVATE);
        // A single editor is shared by all five card click listeners; each commits right after its
        // own put.
        SharedPreferences.Editor editorDato = preference.edit();

        // Two of these three calls show the same progressDialog, so whichever of their callbacks
        // runs first dismisses it for both. extraerMontosFirebase calls show without setting a
        // message, so the dialog keeps the text set by extraerSolicitudes.
        extraerDatosFirebase();

        extraerSolicitudes();

        extraerMontosFirebase();

        // Initial visibility comes from the cached flags, so cards already claimed on this device
        // stay hidden before the server data arrives.
        loadYoutube();
        loadFacebook();
        loadTiktok();
        loadRating();
        loadInstagram();

        reclamarRecompensas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the payout dialog: a PayPal email field plus three radio options, each
                // labelled with its coin price from the Montos node.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                builder.setBackground(getResources().getDrawable(R.drawable.alert_dialog_bg));

                View dview = LayoutInflater.from(getContext()).inflate(R.layout.layout_rewards,null);

                EditText edt_paypal = dview.findViewById(R.id.edt_email_paypal);

                RadioButton rbOne = dview.findViewById(R.id.rbOneDolar);
                RadioButton rbThree = dview.findViewById(R.id.rbThreeDolar);
                RadioButton rbFive = dview.findViewById(R.id.rbFiveDolar);
                TextView txtOne = dview.findViewById(R.id.txtmontopaypalone);
                TextView txtThree = dview.findViewById(R.id.txtmontopaypalthree);
                TextView txtFive = dview.findViewById(R.id.txtmontopaypalfive);

                // The prices are read when the dialog opens, so they reflect the last Montos
                // snapshot, or 0 if none has arrived yet.
                txtOne.setText(String.valueOf(montopaypal1));
                txtThree.setText(String.valueOf(montopaypal3));
                txtFive.setText(String.valueOf(montopaypal5));


                builder.setPositiveButton("ENVIAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String email = edt_paypal.getText().toString();

                        // If no option is checked, none of the branches runs and the dialog simply
                        // closes without a request.
                        if (rbOne.isChecked()){

                            dialogPayments("1$ PAYPAL", email, montopaypal1);
                        } else if (rbThree.isChecked()){
                            dialogPayments("3$ PAYPAL", email, montopaypal3);
                        } else if (rbFive.isChecked()){
                            dialogPayments("5$ PAYPAL", email, montopaypal5);
                        }
                    }
                });

                builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setView(dview);
                builder.show();
            }
        });

        cardViewYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // ServerValue.increment adds 10 on the server atomically, so the update does not
                // depend on the possibly stale local upoints. The local += 10 keeps payout checks
                // current until the listener delivers the new total.
                Map<String, Object> res = new HashMap<>();
                upoints += 10;
                res.put("coins", ServerValue.increment(10));
                res.put("youtube", "true");

                FirebaseDatabase.getInstance().getReference("Usuarios").child("" + mAuth.getUid())
                        .updateChildren(res);

                // commit writes synchronously, so loadYoutube on the next line already sees "true"
                // and hides the card before the browser opens.
                editorDato.putString("youtube", "true");
                editorDato.commit();
                loadYoutube();

                //Youtube Channel URL
                final Uri uri = Uri.parse("https://www.youtube.com/channel/UCexampleChannelId000000");
                final Intent goToChannel = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToChannel);
            }
        });

        cardViewInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same steps as the YouTube card: 10 coins on the server, a server flag and a
                // local flag, then the card is hidden and the profile is opened.
                Map<String, Object> res = new HashMap<>();
                upoints += 10;
                res.put("coins", ServerValue.increment(10));
                res.put("instagram", "true");

                FirebaseDatabase.getInstance().getReference("Usuarios").child("" + mAuth.getUid())
                        .updateChildren(res);

                editorDato.putString("instagram", "true");
                editorDato.commit();
                loadInstagram();

                //Instagram Profile URL
                final Uri uri = Uri.parse("https://www.instagram.com/example_user/");
                final Intent goToProfile = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToProfile);

            }
        });

        cardViewFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same claim sequence as the other cards, using the "facebook" flag for both the
                // server node and the preferences.
                Map<String, Object> res = new HashMap<>();
                upoints += 10;
                res.put("coins", ServerValue.increment(10));
                res.put("facebook", "true");

                FirebaseDatabase.getInstance().getReference("Usuarios").child("" + mAuth.getUid())
                        .updateChildren(res);

                editorDato.putString("facebook", "true");
                editorDato.commit();
                loadFacebook();

                //Facebook Page URL
                final Uri uri = Uri.parse("https://www.facebook.com/example.user/");
                final Intent goToProfile = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToProfile);

            }
        });

        cardViewTikTok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same claim sequence, keyed "tiktok"; the flag name must match the one checked in
                // loadTiktok and in the listener's loop.
                Map<String, Object> res = new HashMap<>();
                upoints += 10;
                res.put("coins", ServerValue.increment(10));
                res.put("tiktok", "true");

                FirebaseDatabase.getInstance().getReference("Usuarios").child("" + mAuth.getUid())
                        .updateChildren(res);

                editorDato.putString("tiktok", "true");
                editorDato.commit();
                loadTiktok();

                //Tiktok Page URL
                final Uri uri = Uri.parse("https://www.tiktok.com/@example_user ");
                final Intent goToProfile = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToProfile);

            }
        });

        cardViewRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same claim sequence, keyed "rating"; it then opens this app's own store listing.
                Map<String, Object> res = new HashMap<>();
                upoints += 10;
                res.put("coins", ServerValue.increment(10));
                res.put("rating", "true");

                FirebaseDatabase.getInstance().getReference("Usuarios").child("" + mAuth.getUid())
                        .updateChildren(res);

                editorDato.putString("rating", "true");
                editorDato.commit();
                loadRating();

                //Play Store URL
                final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                final Intent goToPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToPlayStore);

            }
        });

        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog.setMessage("Validando código...");
                progressDialog.show();

                // trim removes spaces pasted around the code, so "  AB12 " is looked up as "AB12".
                String codeInvit = edt_code_referido.getText().toString().trim();

                // The dialog was shown above, so each early exit must dismiss it before showing
                // its toast.
                if (codeInvit.isEmpty()){
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "Ingrese un código de referido!!", Toast.LENGTH_SHORT).show();
                } else {

                    // codigoreferido is filled in by the user-node listener; until that first
                    // callback it is null, and this equality check cannot match.
                    if (codeInvit.equals(codigoreferido)){
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "No puedes ingresar tu mismo código de invitación!!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The progress dialog stays open; existcodeinvit changes its message and
                        // dismisses it in every callback.
                        existcodeinvit(codeInvit);
                    }

                }

            }
        });

        fabLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Index 0 is "Sí", which is why the handler below signs out only when which == 0.
                final String[] listItems = {"Sí", "No"};
                MaterialAlertDialogBuilder mBuilder = new MaterialAlertDialogBuilder(getContext());
                mBuilder.setBackground(getResources().getDrawable(R.drawable.alert_dialog_bg, null));
                mBuilder.setTitle("Desea cerrar sesión?").setItems(listItems, (dialogInterface, which) -> {
                    if (which == 0) {
                        // Signs out first, so LoginActivity starts with no current user. finish
                        // removes this screen so Back cannot return to it.
                        FirebaseAuth.getInstance().signOut();
                        Intent goLogin = new Intent(getContext(), LoginActivity.class);
                        startActivity(goLogin);
                        getActivity().finish();
                    } else {
                        dialogInterface.dismiss();
                    }
                }).show();

            }
        });

        return view;
    }

    private void extraerDatosFirebase() {

        // Requires a signed-in user; getCurrentUser() is dereferenced without a check.
        final String idUsuario = mAuth.getCurrentUser().getUid();

        refDatos = mDatabase.child("Usuarios").child(idUsuario);
        // addValueEventListener fires once with the current data and again on every later change,
        // so coins, codes and flags stay in sync while the view exists.
        datosListener = refDatos.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()){

                    // The "" + concatenation turns a missing coderef into the text "null" instead
                    // of a null reference.
                    codigoreferido = "" + snapshot.child("coderef").getValue();
                    myCodeReferido.setText(codigoreferido);

                    // coins arrives as a Long and goes through String.valueOf then parseInt; for
                    // example, a stored 120 becomes "120" and then 120. A missing node gives 0.
                    upoints = snapshot.child("coins").exists() ? Integer.parseInt(String.valueOf(snapshot.child("coins").getValue())) : 0;

                    myname = "" + snapshot.child("email").getValue();

                    // Once otherCodeRef is stored, a code has already been used, so the entry form
                    // is disabled and replaced by the code that was entered.
                    if (snapshot.child("otherCodeRef").exists()){
                        edt_code_referido.setEnabled(false);
                        btnRedeem.setEnabled(false);

                        inputLayout.setHelperText("Código de invitación ingresado");

                        containerIngresar.setVisibility(View.GONE);
                        containerMostrar.setVisibility(View.VISIBLE);

                        codigoinvitado.setText(String.valueOf(snapshot.child("otherCodeRef").getValue()));
                    }

                    // the cards already claimed, also after the app's data is cleared
                    for (String red : new String[]{"youtube", "instagram", "facebook", "tiktok", "rating"}) {
                        if (snapshot.child(red).exists()) {
                            preference.edit().putString(red, "true").commit();
                        }
                    }
                    // Refreshes all five cards after the flags are copied, since the listener can
                    // fire after the first load calls in onCreateView.
                    loadYoutube();
                    loadFacebook();
                    loadTiktok();
                    loadRating();
                    loadInstagram();

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getContext(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void extraerMontosFirebase() {

        progressDialog.show();


        // A live listener, so a change to the prices on the server reaches the next rewards dialog
        // without reopening the screen.
        montosListener = mDatabase.child("Montos").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()){

                    // Each price goes through String.valueOf and parseInt; a missing child becomes
                    // "null", which parseInt rejects with an exception.
                    montopaypal1 = Integer.parseInt(String.valueOf(snapshot.child("paypal1").getValue()));
                    montopaypal3 = Integer.parseInt(String.valueOf(snapshot.child("paypal3").getValue()));
                    montopaypal5 = Integer.parseInt(String.valueOf(snapshot.child("paypal5").getValue()));

                }
                // Dismissed whether or not the node exists, so a missing Montos node does not
                // leave the dialog spinning.
                progressDialog.dismiss();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops callbacks from touching views that are gone after this point.
        refDatos.removeEventListener(datosListener);
        // The listener is removed through a new reference built for the same Montos path it was
        // attached to.
        mDatabase.child("Montos").removeEventListener(montosListener);
    }

    private void compartir(){

        try {
            // Opens the system share sheet with a plain-text message built from the app name and
            // the user's code.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

            // The body carries codigoreferido as it is at tap time, and the 20 coins it promises
            // match the amount that existcodeinvit grants.
            String body = "Gana tarjetas de regalo para paypal y más.🔥🔥 \n\n" +
                    "Descarga *Cash Rewards* aquí ⬇⬇⬇ " + "\nhttps://play.google.com/store/apps/details?id=" + getContext().getPackageName() +
                    "\n\n Y luego ingresa mi código de invitación para obtener 20 monedas de regalo: " + "*" + codigoreferido + "*";
            i.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(i);
        } catch (Exception e){
            // Any exception while building or starting the share intent is caught here and shown
            // as a toast.
            Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends a payout request for the option label, PayPal email and coin price. An empty email
     * stops it before the progress dialog appears.
     */
    private void dialogPayments(String opcion, String paypalemail, int monto){

        if (paypalemail.isEmpty()){
            Toast.makeText(getContext(), "Ingresa el correo de paypal!", Toast.LENGTH_SHORT).show();
        } else {

            progressDialog.setMessage("Enviando solicitud...");
            // Made non-cancelable so the user cannot leave the dialog while the chained writes are
            // still pending.
            progressDialog.setCancelable(false);
            progressDialog.show();

            //Verificando condiciones para enviar solicitud
            if (upoints >= monto){
                //condiciones completadas

                final String keysolicitud = "" + System.currentTimeMillis();

                HashMap<String, String > hashMap = new HashMap<>();
                hashMap.put("fullname", "" + myname);
                hashMap.put("paypalemail", "" + paypalemail);
                hashMap.put("number", "");
                hashMap.put("ffid", "");
                hashMap.put("option", "" + opcion);
                hashMap.put("status", "En Progreso");
                hashMap.put("id", "" + keysolicitud);

                DatabaseReference ref = FirebaseDatabase.getInstance().getReference();

                // The request is written first; coins are deducted only after that write succeeds,
                // so a failed write costs nothing.
                ref.child("Solicitudes").child(String.valueOf(mAuth.getUid())).child(keysolicitud).setValue(hashMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {

                        //Solicitud enviada con éxito ahora restaremos el monto
                        HashMap<String, Object> descuento = new HashMap<>();
                        // The local balance drops at once; the server balance is reduced by a
                        // negative atomic increment of the same amount.
                        upoints = upoints - monto;
                        descuento.put("coins", ServerValue.increment(-monto));
                        FirebaseDatabase.getInstance().getReference().child("Usuarios").child(mAuth.getUid()).updateChildren(descuento).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                Toast.makeText(getContext(), "Solicitud Enviada con éxito", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // If the deduction fails, setValue(null) deletes the request that
                                // was just written, so no request stays without its payment.
                                ref.child("Solicitudes").child(String.valueOf(mAuth.getUid())).child(keysolicitud).setValue(null);
                                progressDialog.dismiss();
                                Toast.makeText(getContext(), ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                //condiciones incompletas
                progressDialog.dismiss();
                Toast.makeText(getContext(), "Tus monedas son insuficientes", Toast.LENGTH_SHORT).show();
            }



        }

    }

    /**
     * Loads the user's payout requests once, with a single-value read, so the list does not update
     * after a new request until the view is created again.
     */
    private void extraerSolicitudes(){
        progressDialog.setMessage("Obteniendo Solicitudes...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical LinearLayoutManager has to be set before the adapter is attached, or the
        // RecyclerView lays out nothing.
        recyclerViewSolicitudes.setLayoutManager(layoutManager);

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Solicitudes").child(String.valueOf(mAuth.getUid())).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()){
                    labelSolicitudes.setVisibility(View.GONE);

                    // A fresh list is built on each call, so rows never pile up from earlier
                    // loads.
                    solicitudesModelList = new ArrayList<>();
                    solicitudesModelList.clear();

                    for (DataSnapshot ds : snapshot.getChildren()){
                        // Each child maps onto SolicitudesModel by field name, so the keys written
                        // in dialogPayments must match that model.
                        SolicitudesModel solicitudesModel = ds.getValue(SolicitudesModel.class);
                        solicitudesModelList.add(solicitudesModel);
                    }

                    solicitudesAdapter = new SolicitudesAdapter(getActivity(), solicitudesModelList);

                    //set adapter to recyclerview
                    recyclerViewSolicitudes.setAdapter(solicitudesAdapter);
                    progressDialog.dismiss();

                } else {
                    progressDialog.dismiss();
                    // With no requests stored, an empty-state label is shown instead of the list.
                    labelSolicitudes.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Finds users whose coderef equals the entered code. A match gives this user 20 coins and
     * records the code, then gives the code's owner 10 coins.
     */
    private void existcodeinvit(String codigoref){

        progressDialog.setMessage("Buscando código de invitación...");
        progressDialog.setCancelable(false);

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        // orderByChild with equalTo returns only the matching user nodes; an empty result means
        // the code is not registered.
        ref.child("Usuarios").orderByChild("coderef").equalTo(codigoref).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()){
                    progressDialog.setMessage("Código encontrado, realizando afiliación!");

                    // The chain below runs once for each match, so if two users shared a code,
                    // each would be credited and this user would get 20 coins per match.
                    for (DataSnapshot ss : snapshot.getChildren()){

                        // The owner's node is reached through its stored "uid" child, which must
                        // equal its key under Usuarios.
                        codigoOtroUsuario = "" + ss.child("uid").getValue();

                        coinOther = ss.child("coins").exists() ? Integer.parseInt(String.valueOf(ss.child("coins").getValue())) : 0;

                        // This user's write comes first and stores both the code and the +20
                        // together in one updateChildren, so they succeed or fail as one.
                        Map<String, Object> map = new HashMap<>();
                        map.put("otherCodeRef", codigoref);

                        upoints += 20;
                        map.put("coins", ServerValue.increment(20));

                        // Getting reference to the database
                        DatabaseReference dr = FirebaseDatabase.getInstance().getReference();

                        // Saving the data
                        dr.child("Usuarios").child(mAuth.getUid()).updateChildren(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                                // If successful, display a message of success
                                progressDialog.setMessage("Monedas agregadas, esperando finalización...");
                                Toast.makeText(getContext(), "Genial!! Ganaste 20 monedas", Toast.LENGTH_SHORT).show();

                                Map<String, Object> mapota = new HashMap<>();

                                // The owner's +10 is a separate write that is sent only after this
                                // user's update succeeds; coinOther is changed here only locally.
                                coinOther = coinOther + 10;
                                mapota.put("coins", ServerValue.increment(10));

                                // Getting reference to the database
                                DatabaseReference dr = FirebaseDatabase.getInstance().getReference();

                                // Saving the data
                                dr.child("Usuarios").child(codigoOtroUsuario).updateChildren(mapota).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void unused) {

                                        // The form is locked only after both writes succeed; the
                                        // user-node listener would also lock it once it sees
                                        // otherCodeRef.
                                        progressDialog.dismiss();

                                        containerIngresar.setVisibility(View.GONE);
                                        containerMostrar.setVisibility(View.VISIBLE);

                                        edt_code_referido.setEnabled(false);
                                        btnRedeem.setEnabled(false);

                                        inputLayout.setHelperText("Código de invitación ingresado");

                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // the friend got nothing: the code is taken back, to be entered again
                                        Map<String, Object> deshacer = new HashMap<>();
                                        deshacer.put("coins", ServerValue.increment(-20));
                                        // A null value in updateChildren deletes that child, and
                                        // the -20 cancels the earlier +20, putting this user's
                                        // node back as it was.
                                        deshacer.put("otherCodeRef", null);
                                        dr.child("Usuarios").child(mAuth.getUid()).updateChildren(deshacer);
                                        progressDialog.dismiss();
                                        Toast.makeText(getContext(), ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }

                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // Failed to save data
                                progressDialog.dismiss();
                                // Nothing was written when this first update fails, so there is
                                // nothing to roll back.
                                Toast.makeText(getContext(), "Falló la afiliación, error: \n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } else {
                    progressDialog.dismiss();
                    // No user holds the entered code, so nothing is written.
                    Toast.makeText(getContext(), "Este código no existe", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * A missing key defaults to "", which keeps the card visible; any stored value, such as
     * "true", hides it.
     */
    private void loadYoutube() {
        if (preference.getString("youtube", "").equals("")) {
            cardViewYoutube.setVisibility(View.VISIBLE);
        } else {
            cardViewYoutube.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as loadYoutube, using the "facebook" flag.
     */
    private void loadFacebook() {
        if (preference.getString("facebook", "").equals("")) {
            cardViewFacebook.setVisibility(View.VISIBLE);
        } else {
            cardViewFacebook.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule, using the "tiktok" flag that the TikTok card and the listener write.
     */
    private void loadTiktok() {
        if (preference.getString("tiktok", "").equals("")) {
            cardViewTikTok.setVisibility(View.VISIBLE);
        } else {
            cardViewTikTok.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule, using the "instagram" flag.
     */
    private void loadInstagram() {
        if (preference.getString("instagram", "").equals("")) {
            cardViewInstagram.setVisibility(View.VISIBLE);
        } else {
            cardViewInstagram.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule, using the "rating" flag set when the store card is tapped.
     */
    private void loadRating() {
        if (preference.getString("rating", "").equals("")) {
            cardViewRating.setVisibility(View.VISIBLE);
        } else {
            cardViewRating.setVisibility(View.GONE);
        }
    }

}
