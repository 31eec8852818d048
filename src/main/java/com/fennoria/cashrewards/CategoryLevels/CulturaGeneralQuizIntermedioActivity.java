/*
 * Runs a 50-question intermediate general-knowledge quiz. The built-in questions are shuffled, and
 * each one is animated onto the screen with its three options; tapping an option scores it and
 * unlocks the Next button. The fields position, count, score, scorenegative and scoremonedas carry
 * the state between the click handlers, the animation callbacks and the end-of-quiz logic. The
 * user's stored coin total is read from Firebase Realtime Database at start; after the last
 * question the session's coins are added to it, and a result dialog chosen by the number of
 * correct answers is shown. At fixed positions a bonus box offers 1 or 2 extra coins for watching
 * a rewarded AdMob ad, and a new ad is loaded after each one is dismissed.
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
import java.util.Map;
import java.util.Random;

/**
 * Questions come only from the in-memory list built in onCreate; the database is used only for the
 * signed-in user's coin total under Usuarios/<uid>/coins.
 */
public class CulturaGeneralQuizIntermedioActivity extends AppCompatActivity {
    Button Next_btn;
    Button ShareQue_btn;
    TextView txtNumberAciertos, txtNumberFallas, txtNumberMonedas;
    /**
     * Coins earned in this session: +1 per correct answer, -1 per wrong answer but never below 0,
     * plus any bonus-box reward. Written to the database only when the quiz ends.
     */
    int scoremonedas = 0;
    Button navToggler_btn;
    ImageView cgwhat, cgback;
    LinearLayout linearLayout;
    LinearLayout optionsLayout;
    /**
     * Shuffled question list; its size (50) sets the count shown in the indicator and decides when
     * the quiz ends.
     */
    private List<questionsModelClass> list;
    /**
     * Index of the next option button the animation cascade in playAnim should start. It is reset
     * to 0 before each question and reaches 3 once all three options have been started.
     */
    private int count = 0;
    /**
     * Index of the current question in list; reaching list.size() triggers the end of the quiz.
     */
    private int position = 0;
    /**
     * Number of correct answers; it alone picks the result dialog at the end.
     */
    private int score = 0;
    /**
     * Number of wrong answers, used only for display.
     */
    private int scorenegative = 0;
    static final float END_SCALE = 0.7f;
    TextView txtQuestions, txtnumberIndicator;
    private FirebaseAuth mAuth;
    /**
     * Coin total read from the database as text. It stays null until the first snapshot and
     * becomes "null" if the coins child is missing; updateMyCoins treats both as 0.
     */
    private String misSolaris;
    private DatabaseReference reference;
    /**
     * Kept so onDestroy can detach the same listener that was added.
     */
    private ValueEventListener datosListener;
    private MediaPlayer loseSound, applauseSound;
    ProgressDialog progressDialog;
    /**
     * Currently loaded rewarded ad, or null while none is ready. It is cleared as soon as it is
     * shown, so each loaded ad is shown at most once.
     */
    private RewardedAd mRewardedAd;
    private static final String TAG = "--->AdMob";
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView, so the window is
        // configured before content is attached.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_questions_view);

        // we are initializing our progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Obteniendo datos...");

        // show our progress bar
        progressDialog.setCancelable(false);
        // The non-cancelable progress dialog blocks input until the database listener reports data
        // or an error.
        progressDialog.show();

        mAuth = FirebaseAuth.getInstance();

        // Both players are created once, reused by the end-of-quiz dialogs and released in
        // onDestroy.
        loseSound = MediaPlayer.create(CulturaGeneralQuizIntermedioActivity.this, R.raw.level_lose);
        applauseSound = MediaPlayer.create(CulturaGeneralQuizIntermedioActivity.this, R.raw.applause_wav);

        // Loading the rewarded ad waits for SDK initialization; the banner below is requested
        // right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                cargaranuncions();
            }
        });

        mAdView = findViewById(R.id.adViewPreguntas);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        navToggler_btn = findViewById(R.id.action_menu_presenter);

        linearLayout = findViewById(R.id.main_content);
        optionsLayout = findViewById(R.id.options_layout);
        txtQuestions = findViewById(R.id.question_view);
        txtnumberIndicator = findViewById(R.id.no_of_questions_view);
        ShareQue_btn = findViewById(R.id.share_que_btn);
        txtNumberAciertos = findViewById(R.id.numAciertos);
        txtNumberFallas = findViewById(R.id.numFallas);
        txtNumberMonedas = findViewById(R.id.numMonedas);

        cgwhat = findViewById(R.id.cgwhat);
        cgback = findViewById(R.id.cgback);

        Next_btn = findViewById(R.id.next_btn);

        txtNumberAciertos.setText(String.valueOf(score));
        txtNumberFallas.setText(String.valueOf(scorenegative));
        txtNumberMonedas.setText(String.valueOf(scoremonedas));

        // Starts the continuous listener on the user's record. reference and datosListener must be
        // set here because onDestroy uses them.
        extraerDatosFirebase();

        // Shares the question at the current position, with its three options, as plain text
        // through the system chooser.
        ShareQue_btn.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String shareBody = list.get(position).getQuestions() + "\n"
                    + "A : " + list.get(position).getOptionA() + "\n"
                    + "B : " + list.get(position).getOptionB() + "\n"
                    + "C : " + list.get(position).getOptionC();
            String shareSub = "Your subject here";
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(intent, "Compartir usando"));
        });

        // The builder and inflater are captured by the Next handler and reused for whichever
        // end-of-quiz dialog applies.
        final AlertDialog.Builder builder = new AlertDialog.Builder(CulturaGeneralQuizIntermedioActivity.this);
        final LayoutInflater inflater = getLayoutInflater();//extrae la información del layout inflater



        list = new ArrayList<>();

        list.add(new questionsModelClass("¿Cuál es el nombre del río más largo del mundo?", "Río Nilo", "Río Amazonas", "Río Danubio", "Río Amazonas"));
        list.add(new questionsModelClass("¿Cuál es el océano más grande del mundo?", "Océano Pacífico", "Océano Índico", "Océano Atlántico", "Océano Pacífico"));
        list.add(new questionsModelClass("¿Cuál es el país más grande del mundo?", "China", "Rusia", "India", "Rusia"));
        list.add(new questionsModelClass("¿Cuál es el país que tiene forma de bota?", "España", "Honduras", "Italia", "Italia"));
        list.add(new questionsModelClass("¿Cuál es el país más poblado de la tierra?", "Estados Unidos", "China", "Rusia", "China"));
        list.add(new questionsModelClass("¿Cuál es la ciudad de los rascacielos?", "Tokio", "New York", "Hong Kong", "New York"));
        list.add(new questionsModelClass("¿En qué país se encuentra ubicada la Casa Rosada?", "Argentina", "Chile", "Mexico", "Argentina"));
        list.add(new questionsModelClass("¿Cuál es la capital de Nicaragua?", "Santiago", "Brasilia", "Managua", "Managua"));
        list.add(new questionsModelClass("¿En qué país está ubicada la ciudad de Medellín?", "Colombia", "Venezuela", "Perú", "Colombia"));
        list.add(new questionsModelClass("¿En qué continente se encuentra Surinam?", "África", "América del Sur", "Oceanía", "América del Sur"));
        list.add(new questionsModelClass("¿Cuál es la nación más pequeña del mundo?", "Andorra", "Mónaco", "El Vaticano", "El Vaticano"));
        list.add(new questionsModelClass("¿Cuál es la única ciudad que está en dos continentes distintos?", "Moscú", "Estambul", "Berlín", "Estambul"));
        list.add(new questionsModelClass("¿Cuál es la ciudad italiana conocida como «la novia del mar»?", "Roma", "Florencia", "Venecia", "Venecia"));
        list.add(new questionsModelClass("¿Cuál es la cascada más alta del mundo?", "El Salto del Ángel", "Cataratas de Iguazú", "Cataratas del Niáraga", "El Salto del Ángel"));
        list.add(new questionsModelClass("¿Cuál es la capital de Pakistán?", "Bagdag", "Islamabad", "Marrakech", "Islamabad"));
        list.add(new questionsModelClass("¿Cuál es la segunda montaña más alta del mundo?", "K2", "K1", "K3", "K2"));
        list.add(new questionsModelClass("¿Cuándo terminó la II Guerra Mundial?", "1945", "1947", "1943", "1945"));
        list.add(new questionsModelClass("¿En qué año llegó Cristobal Colón a América?", "1429", "1492", "1592", "1492"));
        list.add(new questionsModelClass("¿Quién es el padre del psicoanálisis?", "Sigmund Freud", "Carl Gustav Jung", "Skinner", "Sigmund Freud"));
        list.add(new questionsModelClass("¿Quién era el general de los Nazis en la Segunda Guerra Mundial?", "Benito Mussolini", "Adolf Hitler", "Heinrich Himmler", "Adolf Hitler"));
        list.add(new questionsModelClass("¿Cuál es el libro sagrado de los musulmanes?", "La Biblia", "El Talmud", "El Corán", "El Corán"));
        list.add(new questionsModelClass("¿En qué país se usó la primera bomba atómica?", "Rusia", "Estados Unidos", "Japón", "Japón"));
        list.add(new questionsModelClass("¿Cuál es el idioma más antiguo que pervive en Europa?", "Vasco", "Inglés", "Francés", "Vasco"));
        list.add(new questionsModelClass("¿Cuál fue el primer hombre en ir a la luna?", "Louis Armstrong", "Neil Armstrong", "Michael Armstrong", "Neil Armstrong"));
        list.add(new questionsModelClass("¿Cómo se llama la primera mujer que viajó al espacio?", "Valentina Tereshkova", "Alexandra Tereshkova", "Amanda Tereshkova", "Valentina Tereshkova"));
        list.add(new questionsModelClass("¿En qué guerra participó Juana de Arco?", "Guerra de la independencia francesa", "Guerra de los 100 años", "Guerra Civil Española", "Guerra de los 100 años"));
        list.add(new questionsModelClass("¿De qué año es la primera constitución española conocida como «La Pepa»?", "1812", "1835", "1978", "1812"));
        list.add(new questionsModelClass("¿Quién fue el primer emperador romano?", "César Augusto", "Julio Cesar", "Marco Aurelia", "César Augusto"));
        list.add(new questionsModelClass("¿En qué isla murió Napoleón?", "Sicilia", "Santa Elena", "Creta", "Santa Elena"));
        list.add(new questionsModelClass("¿Qué año solo tuvo 355 días?", "1582", "1615", "1823", "1582"));
        list.add(new questionsModelClass("¿Quién escribió La Odisea?", "Homero", "Virgilio", "Cervantes", "Homero"));
        list.add(new questionsModelClass("¿Cuál es la obra más importante de la literatura en español?", "El Principito", "Don Quijote de la Mancha", "Cien años de soledad", "Don Quijote de la Mancha"));
        list.add(new questionsModelClass("¿Quién pintó el famoso cuadro La última cena?", "Rembrandt", "Velazquez", "Leonardo da Vinci", "Leonardo da Vinci"));
        list.add(new questionsModelClass("¿Cómo se llama el Himno Nacional de Francia?", "La Internacional", "La Marsellesa", "La solitaria", "La Marsellesa"));
        list.add(new questionsModelClass(" ¿A qué se denomina séptimo arte?", "Pintura", "Escultura", "Cine", "Cine"));
        list.add(new questionsModelClass("¿Qué es un melómano?", "Un amante de la música", "Un amante del cine", "Un amabte de los cómics", "Un amante de la música"));
        list.add(new questionsModelClass("¿Cómo se llama la estrofa poética que está conformada por 10 versos de 8 sílabas cada uno?", "Décima espinela", "Decasílabo", "Decasílabo octogonal", "Décima espinela"));
        list.add(new questionsModelClass("¿Cuáles son las notas musicales?", "Do, Re, Mi", "Do, Re, Mi, Sol, La, Si, Do", "Do, Re, Mi, Fa, Sol, La, Si", "Do, Re, Mi, Fa, Sol, La, Si"));
        list.add(new questionsModelClass("¿Quién escribió Cien años de soledad?", "Gabriel García Márquez", "Mario Vargas Llosa", "Camilo José Cela", "Gabriel García Márquez"));
        list.add(new questionsModelClass("¿Quién pintó La noche estrellada?", "Vincent van Gogh", "Rembrandt", "Velazquez", "Vincent van Gogh"));
        list.add(new questionsModelClass("¿Quién es denominado el Rey del Rock and Roll en Estados Unidos?", "Bruce Springsteen", "Michael Jackson", "Elvis Presley", "Elvis Presley"));
        list.add(new questionsModelClass("¿Cuál es el nombre de la artista mexicana conocida como «la Doña»?", "María Félix", "Paulina Rubio", "Frida Kahlo", "María Félix"));
        list.add(new questionsModelClass("¿En qué año murió Kurt Cobain?", "1996", "1994", "1998", "1994"));
        list.add(new questionsModelClass("¿Quién compuso Los Conciertos de Brandeburgo?", "Mozart", "Beethoven", "Bach", "Bach"));
        list.add(new questionsModelClass("¿Cuál es el elemento químico más abundante en la corteza terrestre?", "Oxígeno", "Nitrógeno", "Carbono", "Oxígeno"));
        list.add(new questionsModelClass("¿Cómo se denomina al resultado de una multiplicación?", "Múltiplo", "Resultado", "Producto", "Producto"));
        list.add(new questionsModelClass("¿A cuánto equivale el numero Pi?", " 3.1614", "3.1416", "3.416", "3.1416"));
        list.add(new questionsModelClass("¿Cuál fue el primer metal que emplearon los seres humanos?", "Bronce", "Acero", "Cobre", "Cobre"));
        list.add(new questionsModelClass("¿Cuál es el primero de los números primos?", "0", "1", "2", "2"));
        list.add(new questionsModelClass("¿Cómo se denomina al tipo de triángulo que tiene sus tres lados iguales?", "Isósceles", "Equilátero", "Recto", "Equilátero"));


        // Shuffling gives a new order on each launch, including a relaunch from the retry buttons.
        Collections.shuffle(list);


        // The first three children of optionsLayout are the option buttons; every later lookup by
        // index 0 to 2 relies on this.
        for (int col = 0; col < 3; col++) {
            optionsLayout.getChildAt(col).setOnClickListener(view -> checkAns((Button) view));
        }

        txtnumberIndicator.setText("Pregunta: " + (position + 1) + '/' + list.size());

        enableOptions(false); // se habilitan al mostrar sus respuestas (playAnim)
        // Starts the cascade for the first question: the question text fades out, and each option
        // starts fading in turn as the previous view's animation starts.
        playAnim(txtQuestions, 0, list.get(position).getQuestions());

        Next_btn.setOnClickListener(view -> {
            // Next stays disabled until checkAns re-enables it, so a question cannot be skipped
            // without an answer.
            Next_btn.setEnabled(false);
            Next_btn.setAlpha(0.7f);
            // Passing true first resets the tint and text colours left by the previous answer,
            // then false keeps the options locked. This must run before position++ because
            // enableOptions finds the buttons by the current question's option texts, which are
            // their tags.
            enableOptions(true);
            enableOptions(false); // se habilitan al mostrar la siguiente pregunta (playAnim)
            position++;
            // Positions 6, 12, 18, 24, 30, 35, 42 and 48 open the bonus coin box. For example,
            // after the sixth answer position becomes 6, and the box appears over the seventh
            // question while it animates in.
            switch (position) {
                case 6:
                    dialogBoxMoney();
                    break;
                case 12:
                    dialogBoxMoney();
                    break;
                case 18:
                    dialogBoxMoney();
                    break;
                case 24:
                    dialogBoxMoney();
                    break;
                case 30:
                    dialogBoxMoney();
                    break;
                case 35:
                    dialogBoxMoney();
                    break;
                case 42:
                    dialogBoxMoney();
                    break;
                case 48:
                    dialogBoxMoney();
                    break;
                default:
                    break;
            }
            // Once the last question has been answered, position equals list.size(). Coins are
            // saved first, then one result dialog is picked by score.
            if (position == list.size()) {
                updateMyCoins();
                // With 50 questions these branches cover every possible score. 0–10 and 11–25
                // offer a retry with the lose sound; 26–49 and exactly 50 offer the next level
                // with applause. For example, 30 correct answers land in the 26–49 branch.
                if (score <= 10) {
                    final View dialogView = inflater.inflate(R.layout.dialog_fail_20, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setCancelable(false);
                    AppCompatButton tryAgain = dialogView.findViewById(R.id.try_again_btn);
                    loseSound.start();
                    // Retry finishes this instance and starts the same intent again, so the quiz
                    // restarts with a fresh shuffle and zeroed counters.
                    tryAgain.setOnClickListener(v -> {
                        finish();
                        startActivity(getIntent());
                    });

                    alertDialog.show();
                } else if (score <= 25) {
                    final View dialogView = inflater.inflate(R.layout.dialog_pass_50, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setCancelable(false);
                    AppCompatButton tryAgain = dialogView.findViewById(R.id.try_again_btn);
                    loseSound.start();
                    tryAgain.setOnClickListener(v -> {
                        finish();
                        startActivity(getIntent());
                    });

                    alertDialog.show();
                } else if (score <= 49) {
                    final View dialogView = inflater.inflate(R.layout.dialog_pass_70, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setCancelable(false);
                    AppCompatButton nextLevel = dialogView.findViewById(R.id.nl_btn);
                    applauseSound.start();
                    nextLevel.setOnClickListener(v -> {
                        // Moves on to the advanced level and closes this one, so back navigation
                        // does not return here.
                        startActivity(new Intent(CulturaGeneralQuizIntermedioActivity.this, CulturaGeneralQuizAvanzadoActivity.class));
                        finish();
                    });

                    alertDialog.show();
                } else if (score == 50) {
                    final View dialogView = inflater.inflate(R.layout.dialog_pass_100, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setCancelable(false);
                    AppCompatButton nextLevel = dialogView.findViewById(R.id.nl_btn);
                    applauseSound.start();
                    nextLevel.setOnClickListener(v -> {
                        startActivity(new Intent(CulturaGeneralQuizIntermedioActivity.this, CulturaGeneralQuizAvanzadoActivity.class));
                        finish();
                    });

                    alertDialog.show();
                }
                // Returning here keeps the code below from calling list.get(position) with
                // position equal to the list size, which would be out of range.
                return;
            }
            // Resetting count lets the cascade in playAnim start again from option A.
            count = 0;
            playAnim(txtQuestions, 0, list.get(position).getQuestions());
        });

        // The back icon asks for confirmation because the session's coins are saved only at the
        // end; accepting simply finishes the activity.
        cgback.setOnClickListener(v -> {
            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this);
            materialAlertDialogBuilder.setBackground(getResources().getDrawable(R.drawable.alert_dialog_bg, null));
            materialAlertDialogBuilder.setTitle("ATENCIÓN");
            materialAlertDialogBuilder.setMessage("Al salir perderá los puntos acumulados.")
                    .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        });

        // The info icon opens the explanatory dialog without affecting quiz state.
        cgwhat.setOnClickListener(v -> {
            dialogConditions();
        });
    }

    /**
     * Shows the dialog_questions layout in a dialog with a transparent background; it closes on
     * its confirm button or by being cancelled.
     */
    private void dialogConditions() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CulturaGeneralQuizIntermedioActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_questions, null);
        builder.setView(view);

        builder.setCancelable(true);

        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatButton confirmBtn = view.findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();

    }

    /**
     * Loads one rewarded ad into mRewardedAd. On failure the field is set to null, so
     * dialogBoxMoney only logs. Once an ad is shown the field is cleared, and dismissing it starts
     * a new load so a later bonus box can use a fresh ad.
     */
    private void cargaranuncions() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        mRewardedAd = null;
                        Log.d(TAG, "OnAdFailedToLoad");
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad is Loaded");
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(TAG, "Ad was shown.");
                                // Cleared as soon as the ad is on screen, so the same ad object is
                                // not shown twice.
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d(TAG, "Ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d(TAG, "Ad was dismissed.");
                                // Reloads so the next bonus box has an ad to show.
                                cargaranuncions();
                            }
                        });
                    }
                });
    }

    /**
     * Offers a random bonus of 1 or 2 coins (nextInt(2) gives 0 or 1, plus 1), added only when the
     * rewarded ad reports the reward. The box is not cancelable; it closes on the reward callback
     * or on the decline text.
     */
    private void dialogBoxMoney() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(CulturaGeneralQuizIntermedioActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_box_money, null);
        builder.setView(view);

        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView boxNoGracias = view.findViewById(R.id.boxNoGracias);
        TextView coinBox = view.findViewById(R.id.coinBox);

        final int reward = new Random().nextInt(2) + 1;

        coinBox.setText(String.valueOf(reward));

        AppCompatButton obtenerRecompensa = view.findViewById(R.id.btnObtenerRecompensaBox);
        obtenerRecompensa.setOnClickListener(v -> {
            // Without a loaded ad the tap only logs and the box stays open, leaving the decline
            // option.
            if (mRewardedAd != null) {
                mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        alertDialog.dismiss();
                        // The bonus goes into the session total, so updateMyCoins also saves it at
                        // the end of the quiz.
                        scoremonedas = scoremonedas + reward;
                        txtNumberMonedas.setText(String.valueOf(scoremonedas));
                        Toast.makeText(CulturaGeneralQuizIntermedioActivity.this, "Ganaste "+reward+" monedas.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Log.d(TAG, "The rewarded ad wasn't ready yet.");
            }

        });
        boxNoGracias.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.show();

    }

    /**
     * Attaches a continuous listener to Usuarios/<uid> of the signed-in user. It keeps misSolaris
     * equal to the stored coin value as that value changes, including after updateMyCoins writes
     * it. A signed-in user is required, since the uid is read from getCurrentUser.
     */
    private void extraerDatosFirebase() {
        //extraemos el userId del Firebase
        final String getUserID = mAuth.getCurrentUser().getUid();

        //creamos una referencia hacia Firebase con la recibidas de getUserId
        reference = FirebaseDatabase.getInstance().getReference().child("Usuarios").child(getUserID);

        //extraemos la informacion del propietario del Token
        datosListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    //misSolaris obtendra las monedas
                    misSolaris = "" + snapshot.child("coins").getValue();
                }
                // Dismissed on every data event; only the first one has a visible effect.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                progressDialog.dismiss();
                Toast.makeText(CulturaGeneralQuizIntermedioActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                // A cancelled read closes the quiz, so coins are never added to an unknown total.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the database listener and frees both shared players; all of them are set in
        // onCreate.
        reference.removeEventListener(datosListener);
        loseSound.release();
        applauseSound.release();
    }

    /**
     * Animates a view's alpha and scale to value over 500 ms, after a 100 ms delay. With value 0
     * it chains: on start it launches the next option button's fade-out. On end it writes data
     * into the now-invisible view, stores data as the view's tag and animates the view back with
     * value 1, which does no further chaining.
     */
    private void playAnim(final View view, final int value, final String data) {

        view.animate().alpha(value).scaleX(value).scaleY(value).setDuration(500).setStartDelay(100)
                .setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each fade-out start advances count, so the question and options A, B and C start
                // almost together. C's start sees count 3 and ends the chain.
                if (value == 0 && count < 3) {
                    String option = "";
                    if (count == 0) {
                        option = list.get(position).getOptionA();
                    } else if (count == 1) {
                        option = list.get(position).getOptionB();
                    } else if (count == 2) {
                        option = list.get(position).getOptionC();
                    }
                    playAnim(optionsLayout.getChildAt(count), 0, option);
                    count++;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (value == 0) {
                    try {
                        ((TextView) view).setText(data);
                        // The indicator is refreshed on each fade-out end with position plus one,
                        // e.g. "Pregunta: 7/50" for position 6.
                        txtnumberIndicator.setText("Pregunta: " + (position + 1) + '/' + list.size());

                    } catch (ClassCastException ex) {
                        ((Button) view).setText(data);
                    }
                    // The tag equals the shown text; checkAns and enableOptions find the option
                    // buttons by this tag with findViewWithTag.
                    view.setTag(data);
                    // Options unlock only after the third button has its new text and tag, so a
                    // tap is never scored against a half-updated question.
                    if (view == optionsLayout.getChildAt(2)) {
                        enableOptions(true); // las tres opciones ya muestran esta pregunta
                    }
                    playAnim(view, 1, data);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Scores one tap. It locks the options so only one answer counts per question, unlocks Next,
     * and compares the button text with the current question's correct answer.
     */
    private void checkAns(Button selectanswer) {
        enableOptions(false);
        Next_btn.setEnabled(true);
        Next_btn.setAlpha(1f);

        if (selectanswer.getText().toString().equals(list.get(position).getCorrectAnswer())) {
            // A correct answer adds one to both the hit count and the session coins, and tints the
            // chosen button.
            score++;
            scoremonedas++;
            txtNumberMonedas.setText(String.valueOf(scoremonedas));
            txtNumberAciertos.setText(String.valueOf(score));
            final MediaPlayer dingSound = MediaPlayer.create(CulturaGeneralQuizIntermedioActivity.this, R.raw.ding);
            dingSound.setOnCompletionListener(MediaPlayer::release);
            selectanswer.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#8a80b5")));
            selectanswer.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            dingSound.start();

        } else {
            scorenegative++;
            // Coins never go below zero: with 3 coins a wrong answer leaves 2, and with 0 it stays
            // 0.
            if (scoremonedas >= 1) {
                scoremonedas = scoremonedas - 1;
            }
            txtNumberMonedas.setText(String.valueOf(scoremonedas));
            txtNumberFallas.setText(String.valueOf(scorenegative));
            final MediaPlayer wrongSound = MediaPlayer.create(CulturaGeneralQuizIntermedioActivity.this, R.raw.wrong_buzzer);
            wrongSound.setOnCompletionListener(MediaPlayer::release);
            selectanswer.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ef5350")));
            selectanswer.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            // The correct option is found by its tag, set in playAnim, and highlighted next to the
            // red wrong choice.
            Button correctAnswer = optionsLayout.findViewWithTag(list.get(position).getCorrectAnswer());
            correctAnswer.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#8a80b5")));
            correctAnswer.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            wrongSound.start();
        }
    }

    /**
     * Sets the enabled state of the three option buttons. Enabling also resets their tint to white
     * and their text to dark grey, finding the buttons by tags that must already equal the current
     * question's options. Disabling touches neither the list nor the tags, so it can run before
     * any question is shown.
     */
    private void enableOptions(boolean enable) {
        for (int i = 0; i < 3; i++) {
            optionsLayout.getChildAt(i).setEnabled(enable);
            if (enable) {
                optionsLayout.getChildAt(i).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                Button optionA = optionsLayout.findViewWithTag(list.get(position).getOptionA());
                Button optionB = optionsLayout.findViewWithTag(list.get(position).getOptionB());
                Button optionC = optionsLayout.findViewWithTag(list.get(position).getOptionC());

                optionA.setTextColor(ColorStateList.valueOf(Color.parseColor("#454545")));
                optionB.setTextColor(ColorStateList.valueOf(Color.parseColor("#454545")));
                optionC.setTextColor(ColorStateList.valueOf(Color.parseColor("#454545")));
            }
        }
    }

    /**
     * Adds the session coins to the stored total and writes the sum to Usuarios/<uid>/coins as a
     * double; for example, stored "12" plus 7 earned gives 19.0. A missing or not-yet-read value
     * counts as 0, and the toast reports only the coins from this session.
     */
    private void updateMyCoins() {
        final double solaresFirebase;
        //sin monedas guardadas se parte de 0
        solaresFirebase = misSolaris == null || misSolaris.equals("null") ? 0 : Double.parseDouble(misSolaris);

        final double scoreMoneyFinal;
        scoreMoneyFinal = scoremonedas;

        //Solares que traemos de Firebase mas solares por completar el cuestionario
        Map<String, Object> map = new HashMap<>();
        // Only the coins child is updated, so other fields of the user's record are left as they
        // are.
        map.put("coins", (solaresFirebase + scoreMoneyFinal));

        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();

        final int finalScoreResultado = scoremonedas;
        databaseReference.child("Usuarios").child("" + mAuth.getUid()).updateChildren(map).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Toast.makeText(CulturaGeneralQuizIntermedioActivity.this,
                        "Genial!! Ganaste " + finalScoreResultado + " monedas.", Toast.LENGTH_SHORT).show();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(CulturaGeneralQuizIntermedioActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * System back shows the same confirmation as the back icon instead of leaving directly, since
     * the session's unsaved coins would be lost.
     */
    @Override
    public void onBackPressed() {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this);
        materialAlertDialogBuilder.setBackground(getResources().getDrawable(R.drawable.alert_dialog_bg, null));
        materialAlertDialogBuilder.setTitle("ATENCIÓN");
        materialAlertDialogBuilder.setMessage("Al salir perderá los puntos acumulados.")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }
}
