/*
 * Runs one twenty-question, three-option general-knowledge quiz round. It counts right and wrong
 * answers and a coin tally, then at the end adds the coins to the signed-in user's balance in
 * Firebase Realtime Database. onCreate builds a fixed question list, shuffles it and starts
 * playAnim. playAnim hides the question and then, in a chain driven by the shared count field,
 * each of the three option buttons; it rewrites their text and tags, shows them again and enables
 * the options. A tap goes to checkAns, which scores it and unlocks Next; Next advances position,
 * offers a rewarded-ad coin box after the 4th, 9th, 14th and 19th answers, and after the last
 * answer calls updateMyCoins and shows a result dialog chosen by score. A live database listener
 * keeps the stored balance in misSolaris so the final write can add to it, and onDestroy detaches
 * that listener and frees the sounds.
 */
package com.fennoria.cashrewards.CategoryLevels;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.fennoria.cashrewards.Models.questionsModelClass;
import com.fennoria.cashrewards.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class CulturaGeneralQuizBasicActivity extends AppCompatActivity {

    //  DEFINIR VARIABLES
    static final float END_SCALE = 0.7f;

    LinearLayout linearLayout, optionsLayout;
    Button navToggler_btn, ShareQue_btn, Next_btn;
    TextView txtQuestions, txtnumberIndicator, txtNumberAciertos, txtNumberFallas, txtNumberMonedas;
    ImageView cgwhat, cgback;

    /**
     * Questions for this round in shuffled order. position indexes into it, and its size (20) is
     * both the end test in the Next handler and the total in the question indicator.
     */
    private List<questionsModelClass> list;
    /**
     * count is the index of the next option button the playAnim chain will animate (0 to 3, reset
     * to 0 before each question); position is the current question index; score and scorenegative
     * count right and wrong answers.
     */
    private int count = 0, position = 0, score = 0, scorenegative = 0;
    /**
     * Coins earned this round: +1 per right answer, -1 per wrong answer but never below zero, plus
     * 1 or 2 per watched box ad; they are added to the stored balance only when the round ends.
     */
    int scoremonedas = 0;

    private FirebaseAuth mAuth;
    ProgressDialog progressDialog;
    /**
     * Stored coin balance as text, written by the live listener; it stays null until a snapshot
     * with data arrives, and holds "null" when the user node has no coins child.
     */
    private String misSolaris;
    private DatabaseReference refDatos;
    /**
     * Kept so onDestroy can detach this exact listener from refDatos.
     */
    private ValueEventListener datosListener;
    private MediaPlayer loseSound, applauseSound;

    //  AdMob
    private AdView mAdView;
    private final String TAG = "--->AdMob";
    /**
     * Loaded rewarded ad, or null while none is ready; it is set to null once shown so the same ad
     * is not shown twice, and a new one is requested after dismissal.
     */
    private RewardedAd mRewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setContentView so the window is fullscreen from the first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //  Quitar barra superior
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_questions_view);

        //  Efecto cargando
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Obteniendo datos...");
        progressDialog.setCancelable(false);
        // Not cancelable; only the database listener, on data or on error, dismisses it, so the
        // screen stays blocked until the user's node has been read once.
        progressDialog.show();

        //  FIREBASE AUTH
        mAuth = FirebaseAuth.getInstance();

        //  MediaPlayer
        loseSound = MediaPlayer.create(this,R.raw.level_lose);
        // Created once and reused by the end-of-round dialogs; both players are released in
        // onDestroy.
        applauseSound = MediaPlayer.create(this,R.raw.applause_wav);

        //  AdMob (INICIALIZAR ANUNCIOS)
        MobileAds.initialize(CulturaGeneralQuizBasicActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The rewarded ad is requested only after SDK initialization completes, so
                // mRewardedAd may still be null when the first box dialog opens.
                cargaranuncions();
            }
        });
        mAdView = findViewById(R.id.adViewPreguntas);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        navToggler_btn             = findViewById(R.id.action_menu_presenter);
        linearLayout           = findViewById(R.id.main_content);
        optionsLayout          = findViewById(R.id.options_layout);
        txtQuestions           = findViewById(R.id.question_view);
        txtnumberIndicator     = findViewById(R.id.no_of_questions_view);
        ShareQue_btn           = findViewById(R.id.share_que_btn);
        cgwhat                 = findViewById(R.id.cgwhat);
        cgback                 = findViewById(R.id.cgback);
        txtNumberAciertos      = findViewById(R.id.numAciertos);
        txtNumberFallas        = findViewById(R.id.numFallas);
        txtNumberMonedas       = findViewById(R.id.numMonedas);
        Next_btn               = findViewById(R.id.next_btn);

        txtNumberAciertos.setText(String.valueOf(score));
        txtNumberFallas.setText(String.valueOf(scorenegative));
        txtNumberMonedas.setText(String.valueOf(scoremonedas));

        // Starts the listener that fills misSolaris, which updateMyCoins later adds this round's
        // coins to.
        extraerDatosFirebase();

        ShareQue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares the question at the current position with its three options; the correct
                // answer is not included in the text.
                String body = list.get(position).getQuestions() +"\n"+
                                "A : "+ list.get(position).getOptionA() +"\n"+
                                "B : "+ list.get(position).getOptionB() +"\n"+
                                "C : "+ list.get(position).getOptionC();
                intent.putExtra(Intent.EXTRA_SUBJECT,"Your subject here");
                intent.putExtra(Intent.EXTRA_TEXT,body);
                startActivity(Intent.createChooser(intent,"Compartir usando"));
            }
        });

        //  Dialogo de resultado final
        AlertDialog.Builder builder = new AlertDialog.Builder(CulturaGeneralQuizBasicActivity.this);
        LayoutInflater inflater = getLayoutInflater();

        list = new ArrayList<>();
        // Each entry is question, options A, B, C, then correct answer; the answer must equal one
        // option string exactly, since checkAns compares button text with it and finds the right
        // button by that text as a tag.
        list.add( new questionsModelClass("¿Cuál es el nombre del río más largo del mundo?","Río Nilo","Río Amazonas","Río Danubio","Río Amazonas"));
        list.add( new questionsModelClass("¿Cuál es el océano más grande del mundo?","Océano Pacífico","Océano Índico","Océano Atlántico","Océano Pacífico"));
        list.add( new questionsModelClass("¿Cuál es el país más grande del mundo?","China","Rusia","India","Rusia"));
        list.add( new questionsModelClass("¿Cuál es el país que tiene forma de bota?","España","Honduras","Italia","Italia"));
        list.add( new questionsModelClass("¿Cuál es el país más poblado de la tierra?","Estados Unidos","China","Rusia","China"));
        list.add( new questionsModelClass("¿Cuál es la ciudad de los rascacielos?","Tokio","New York","Hong Kong","New York"));
        list.add( new questionsModelClass("¿En qué país se encuentra ubicada la Casa Rosada?","Argentina","Chile","Mexico","Argentina"));
        list.add( new questionsModelClass("¿Cuál es la capital de Nicaragua?","Santiago","Brasilia","Managua","Managua"));
        list.add( new questionsModelClass("¿En qué país está ubicada la ciudad de Medellín?","Colombia","Venezuela","Perú","Colombia"));
        list.add( new questionsModelClass("¿En qué continente se encuentra Surinam?","África","América del Sur","Oceanía","América del Sur"));
        list.add( new questionsModelClass("¿Cuál es la nación más pequeña del mundo?","Andorra","Mónaco","El Vaticano","El Vaticano"));
        list.add( new questionsModelClass("¿Cuál es la única ciudad que está en dos continentes distintos?","Moscú","Estambul","Berlín","Estambul"));
        list.add( new questionsModelClass("¿Cuál es la ciudad italiana conocida como «la novia del mar»?","Roma","Florencia","Venecia","Venecia"));
        list.add( new questionsModelClass("¿Cuál es la cascada más alta del mundo?","El Salto del Ángel","Cataratas de Iguazú","Cataratas del Niágara","El Salto del Ángel"));
        list.add( new questionsModelClass("¿Cuál es la capital de Pakistán?","Bagdag","Islamabad","Marrakech","Islamabad"));
        list.add( new questionsModelClass("¿Cuál es la segunda montaña más alta del mundo?","K2","K1","K3","K2"));
        list.add( new questionsModelClass("¿Cuándo terminó la II Guerra Mundial?","1945","1947","1943","1945"));
        list.add( new questionsModelClass("¿En qué año llegó Cristobal Colón a América?","1429","1492","1592","1492"));
        list.add( new questionsModelClass("¿Quién es el padre del psicoanálisis?","Sigmund Freud","Carl Gustav Jung","Skinner","Sigmund Freud"));
        list.add( new questionsModelClass("¿Quién era el general de los Nazis en la Segunda Guerra Mundial?","Benito Mussolini","Adolf Hitler","Heinrich Himmler","Adolf Hitler"));

        // Only the question order is shuffled; options within a question keep their A, B, C order.
        Collections.shuffle(list);

        // The first three children of optionsLayout must be Buttons, because checkAns casts the
        // tapped view.
        for(int i = 0; i < 3; i++){
            optionsLayout.getChildAt(i).setOnClickListener(view -> {
                checkAns((Button) view);
            });
        }

        // Numbering is 1-based: position 0 of 20 questions shows "Pregunta: 1/20".
        txtnumberIndicator.setText("Pregunta: " + (position+1) + "/" +list.size());

        // Passing false matters here: the true branch looks buttons up by option tags, and
        // playAnim has not set any tag yet.
        enableOptions(false);   //  Se habilitan al mostrar sus respuestas (playAnim)
        // Starts the chain with count 0: the question first, then options A, B and C.
        playAnim(txtQuestions,0,list.get(position).getQuestions());

        Next_btn.setOnClickListener(view -> {

            // Next stays disabled until checkAns runs for the newly shown question, so a question
            // cannot be skipped without answering it.
            Next_btn.setEnabled(false);
            Next_btn.setAlpha(0.7F);
            // The true call resets every option to a white tint and dark text, clearing the colors
            // of the last answer; it must come before position++ because it finds the buttons by
            // the current question's option tags.
            enableOptions(true);
            enableOptions(false);   //  Se habilitan al mostrar la siguiente pregunta (playAnim)
            position++;

            // After the increment, position equals the number of answered questions, so the box
            // appears after the 4th, 9th, 14th and 19th answers; after the 20th the round ends
            // instead.
            if( (position == 4) || (position == 9) || (position == 14) || (position == 19) ){
                dialogBoxMoney();
            }

            // With 20 questions this holds right after the last answer; position is then out of
            // range, so the branch returns before list.get(position) is read.
            if( position == list.size() ){

                // The save runs before any result dialog and whatever the score, so coins are kept
                // even on a failing round.
                updateMyCoins();

                // score lies between 0 and 20 here, so the four ranges cover every value: 0-4 and
                // 5-9 offer a retry, while 10-19 and 20 open the intermediate level.
                if( (score >= 0) && (score <=4) ){

                    View dialogView = inflater.inflate(R.layout.dialog_fail_20,null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);

                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    AppCompatButton tryAgain = dialogView.findViewById(R.id.try_again_btn);

                    loseSound.start();

                    tryAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finishing and restarting with the same intent gives a fresh round: a
                            // new shuffle, zeroed counters and a new database read.
                            finish();
                            startActivity(getIntent());
                        }
                    });

                    dialog.show();

                }else if( (score >= 5) && (score <=9) ){

                    // Same retry flow and lose sound as the 0-4 case, with a different layout.
                    View dialogView = inflater.inflate(R.layout.dialog_pass_50,null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);

                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    AppCompatButton tryAgain = dialogView.findViewById(R.id.try_again_btn);

                    loseSound.start();

                    tryAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            startActivity(getIntent());
                        }
                    });

                    dialog.show();

                }else if( (score >= 10) && (score <= 19) ){

                    // For example, 14 right answers land here and play applause instead of the
                    // lose sound.
                    View dialogView = inflater.inflate(R.layout.dialog_pass_70,null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);

                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    AppCompatButton nl_btn = dialogView.findViewById(R.id.nl_btn);

                    applauseSound.start();

                    nl_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the intermediate level and closes this one, so going back from
                            // there does not return to the finished round.
                            startActivity( new Intent(CulturaGeneralQuizBasicActivity.this,CulturaGeneralQuizIntermedioActivity.class));
                            CulturaGeneralQuizBasicActivity.this.finish();
                        }
                    });

                    dialog.show();

                }else if ( score == 20 ){

                    // Only a perfect round of 20 right answers reaches this dialog.
                    View dialogView = inflater.inflate(R.layout.dialog_pass_100,null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);

                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    AppCompatButton nl_btn = dialogView.findViewById(R.id.nl_btn);

                    applauseSound.start();

                    nl_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity( new Intent(CulturaGeneralQuizBasicActivity.this,CulturaGeneralQuizIntermedioActivity.class));
                            CulturaGeneralQuizBasicActivity.this.finish();
                        }
                    });

                    dialog.show();

                }

                return;

            }

            // Reset so the playAnim chain starts again with option A for the new question.
            count=0;
            playAnim(txtQuestions,0,list.get(position).getQuestions());

        });

        // The back icon shows the same warning as the system back button; accepting finishes
        // without calling updateMyCoins, so this round's coins are not saved.
        cgback.setOnClickListener(v -> {

            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(CulturaGeneralQuizBasicActivity.this);

            materialAlertDialogBuilder.setBackground(getResources().getDrawable(R.drawable.alert_dialog_bg,null));
            materialAlertDialogBuilder.setTitle("ATENCIÓN");

            materialAlertDialogBuilder.setMessage("Al salir perderá los puntos acumulados.").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

        });

        cgwhat.setOnClickListener(v -> {
            dialogConditions();
        });

    }   //  END MAIN

    // SCREEN DE CONDITIONS
    private void dialogConditions(){

        // Informational dialog; it can be cancelled by touching outside, and its confirm button
        // only dismisses it.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_questions,null);

        builder.setView(view);
        builder.setCancelable(true);

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatButton btn = view.findViewById(R.id.confirmBtn);
        btn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();

    }   //  END SCREEN DE CONDITIONS

    //  AdMob
    private void cargaranuncions(){

        // Loads one ad. On success the full-screen callbacks below keep the cycle going, while a
        // failed load leaves mRewardedAd null and nothing here requests another.
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d(TAG, adError.getMessage());
                        mRewardedAd = null;
                        Log.d(TAG, "OnAdFailedToLoad");

                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad is Loaded");

                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d(TAG, "Ad was dismissed.");

                                // Requests the next ad so a later box dialog can show one.
                                cargaranuncions();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d(TAG, "Ad failed to show.");

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d(TAG, "Ad was shown.");
                                // Cleared once shown, so another tap on the box button cannot
                                // reuse an ad that was already consumed.
                                mRewardedAd = null;     //  Limpia el anuncio
                            }
                        });
                    }
                });
    }   //  END CARGARANUNCIOS

    //  Diálogo de caja misteriosa
    private void dialogBoxMoney(){

        AlertDialog.Builder builder = new AlertDialog.Builder(CulturaGeneralQuizBasicActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_box_money,null);
        builder.setView(view);
        // Not cancelable: the dialog closes only through the reward path or the no-thanks text.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView noThanks = view.findViewById(R.id.boxNoGracias);
        TextView coinBox = view.findViewById(R.id.coinBox);
        AppCompatButton btn = view.findViewById(R.id.btnObtenerRecompensaBox);

        Random rand = new Random();
        // nextInt(2) returns 0 or 1, so the box holds 1 or 2 coins, shown before the user chooses.
        int reward = rand.nextInt(2) + 1;
        coinBox.setText(String.valueOf(reward));

        btn.setOnClickListener(v -> {
            // With no ad ready, the tap only logs and the dialog stays open; the user can still
            // close it with no thanks.
            if(mRewardedAd!=null){

                mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // Coins are added only when the SDK reports the reward, not when the ad
                        // merely opens or closes.
                        dialog.dismiss();
                        scoremonedas = scoremonedas + reward;
                        txtNumberMonedas.setText(String.valueOf(scoremonedas));
                        Toast.makeText(CulturaGeneralQuizBasicActivity.this, "Ganaste "+ reward + " monedas", Toast.LENGTH_SHORT).show();

                    }
                });
            }else {
                Log.d(TAG,"The rewarded ad wasn't ready yet.");
            }
        });

        noThanks.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();

    }   //  END DIALOG BOX MONEY

    //  RECUPERAR DATOS DE FIREBASE
    //  EXTRAER DATOS
    private void extraerDatosFirebase(){
        // Needs a signed-in user, because getCurrentUser returns null otherwise.
        String miUID = mAuth.getCurrentUser().getUid();
        refDatos = FirebaseDatabase.getInstance().getReference().child("Usuarios").child( miUID );
        // addValueEventListener fires on every later change as well, so misSolaris also follows
        // writes, including the one made by updateMyCoins.
        datosListener = refDatos.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if( snapshot.exists() ){
                    // Concatenation turns the value into text; a missing coins child yields the
                    // string "null", which updateMyCoins treats as zero.
                    misSolaris = ""+ snapshot.child("coins").getValue();

                }
                // Dismissed whether or not the node exists, so the quiz opens even for a user with
                // no stored data.
                progressDialog.dismiss();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.dismiss();
                Toast.makeText(CulturaGeneralQuizBasicActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                // A denied or failed read closes the quiz.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in extraerDatosFirebase so it no longer updates a destroyed
        // activity.
        refDatos.removeEventListener(datosListener);
        loseSound.release();
        applauseSound.release();
    }

    /**
     * Animates a view to alpha and scale value (0 hides, 1 shows) over 500 ms after a 100 ms
     * delay; on a hide pass it swaps in data and then calls itself with 1 to show the view again.
     */
    private void playAnim(View view, int value, String data){
        view.animate().alpha(value).scaleX(value).scaleY(value).setDuration(500).setStartDelay(100)
                .setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Only hide passes extend the chain. Each view's start launches the next
                        // option, and count is raised right after that call, before the new
                        // animation's own start fires after its delay, so the order is question,
                        // A, B, C, and the chain stops at count 3.
                        if(value == 0 && count < 3) {
                            String option = "";
                            if(count == 0){
                                option = list.get(position).getOptionA();
                            }else if(count == 1){
                                option = list.get(position).getOptionB();
                            }else if(count == 2){
                                option = list.get(position).getOptionC();
                            }
                            playAnim(optionsLayout.getChildAt(count),0,option);
                            count++;
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if(value == 0){
                            try{
                                ((TextView)view).setText(data);
                                txtnumberIndicator.setText("Pregunta: " + (position+1) + "/" +list.size());


                            }catch (ClassCastException cs){
                                ((Button)view).setText(data);
                            }
                            // The tag equals the shown text; checkAns and enableOptions find
                            // buttons with findViewWithTag by option or answer string, so two
                            // equal options in one question would resolve to a single button.
                            view.setTag(data);
                            if (view == optionsLayout.getChildAt(2)) {
                                enableOptions(true);    //  Las tres opciones ya muestran esta pregunta
                            }
                            //for add answers
                            playAnim(view,1,data);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    /**
     * Scores one tap: it locks the options so only one answer counts, unlocks Next, updates the
     * counters and colors the result.
     */
    private void checkAns(Button selectedOption){
        enableOptions(false);
        Next_btn.setEnabled(true);
        Next_btn.setAlpha(1f);

        // Compares the button's visible text with the correct answer string.
        if(selectedOption.getText().toString().equals(list.get(position).getCorrectAnswer())){
            //correct
            score++;
            // For example, 3 coins and a right answer give 4.
            scoremonedas = scoremonedas +1;
            txtNumberMonedas.setText(String.valueOf(scoremonedas));
            txtNumberAciertos.setText(String.valueOf(score));

            // A new player for each answer, which releases itself when playback ends.
            MediaPlayer dingSound = MediaPlayer.create(CulturaGeneralQuizBasicActivity.this,R.raw.ding);
            dingSound.setOnCompletionListener(MediaPlayer::release);

            selectedOption.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#8a80b5")));
            selectedOption.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));

            dingSound.start();

        }else{
            //incorrect
            scorenegative++;
            // Coins never drop below zero: with 0 coins a wrong answer leaves 0, with 2 it leaves
            // 1.
            if(scoremonedas >= 1){
                scoremonedas = scoremonedas -1;
            }

            txtNumberMonedas.setText(String.valueOf(scoremonedas));
            txtNumberFallas.setText(String.valueOf(scorenegative));

            MediaPlayer wrongSound = MediaPlayer.create(CulturaGeneralQuizBasicActivity.this,R.raw.wrong_buzzer);
            wrongSound.setOnCompletionListener(MediaPlayer::release);

            selectedOption.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ef5350")));
            selectedOption.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            // Finds the right button through the tag playAnim set from the answer text, so it can
            // be highlighted next to the wrong pick.
            Button correctOption = optionsLayout.findViewWithTag(list.get(position).getCorrectAnswer());

            correctOption.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#8a80b5")));
            correctOption.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));

            wrongSound.start();

        }
    }

    /**
     * Enables or disables the three option buttons. Enabling also resets each to a white tint and
     * the current question's buttons to dark text by tag lookup, so it needs playAnim to have
     * tagged them for list.get(position).
     */
    private void enableOptions(boolean enable){
        for(int i = 0; i < 3; i++){
            optionsLayout.getChildAt(i).setEnabled(enable);
            if(enable){
                optionsLayout.getChildAt(i).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));

                Button A = optionsLayout.findViewWithTag(list.get(position).getOptionA());
                Button B = optionsLayout.findViewWithTag(list.get(position).getOptionB());
                Button C = optionsLayout.findViewWithTag(list.get(position).getOptionC());
                A.setTextColor(ColorStateList.valueOf(Color.parseColor("#454545")));
                B.setTextColor(ColorStateList.valueOf(Color.parseColor("#454545")));
                C.setTextColor(ColorStateList.valueOf(Color.parseColor("#454545")));

            }
        }
    }

    /**
     * Adds this round's coins to the stored balance and writes the sum to the user's coins field.
     */
    private void updateMyCoins(){

        //  NUM SOLARIS data  "misSolaris" es STRING, la convertimos a DOUBLE (sin monedas guardadas, 0)
        double num1 = misSolaris == null || misSolaris.equals("null") ? 0 : Double.parseDouble(misSolaris);
        // num1 comes from misSolaris: null or "null" counts as 0, otherwise it must be a number
        // string. For example, "12" plus 5 round coins writes 17.0.
        double num2 = scoremonedas;

        //  VARIABLES DE FIREBASE
        HashMap<String, Object> monedas = new HashMap<>();
        // The sum is stored as a Double.
        monedas.put("coins",(num1 + num2));

        //  DIRECTORIO EN FIREBASE
        DatabaseReference dbMyPoints = FirebaseDatabase.getInstance().getReference();  //  sin secundario
        // Snapshot of this round's coins, reported in the success toast.
        int result = scoremonedas;

        //  Actualizar datos
        dbMyPoints.child("Usuarios").child(""+mAuth.getUid())
                .updateChildren(monedas)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Toast.makeText(CulturaGeneralQuizBasicActivity.this, "Genial!! Ganaste "+result+" monedas.", Toast.LENGTH_SHORT).show();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(CulturaGeneralQuizBasicActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }   //  END UPDATE MY COINS

    //  CUADRO DE DIALOGO CON PREGUNTA AL PRESIONAR EL BOTON BACK
    @Override
    public void onBackPressed() {
        // Back asks for confirmation; super is not called, so the activity closes only through
        // ACEPTAR, and this round's coins are not saved on that path.
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(CulturaGeneralQuizBasicActivity.this);

        materialAlertDialogBuilder.setBackground(getResources().getDrawable(R.drawable.alert_dialog_bg,null));
        materialAlertDialogBuilder.setTitle("ATENCIÓN");

        materialAlertDialogBuilder.setMessage("Al salir perderá los puntos acumulados.").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }   //  END CUADRO DE DIALOGO CON PREGUNTA AL PRESIONAR EL BOTON BACK

}
