/*
 * Runs a three-option general knowledge quiz over a fixed question list that is shuffled each time
 * the screen opens. It counts hits, misses and session coins, and at the end adds the session
 * coins to the "coins" value under Usuarios/<uid> in Firebase Realtime Database. onCreate builds
 * the list, wires the buttons and starts playAnim, which animates the question and then each
 * option in turn, and enables the options once the third button has its text. checkAns scores a
 * tap and enables Next. The Next handler moves to the next question, sometimes offers a
 * rewarded-ad coin box, and after the last question calls updateMyCoins and shows a dialog chosen
 * by score. position, count and the tags that playAnim puts on the option buttons are shared by
 * playAnim, checkAns and enableOptions, so the order of their updates matters.
 */
package com.fennoria.cashrewards.CategoryLevels;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
 * All game state lives in instance fields, so a new instance starts with zeroed counters and a
 * fresh shuffle. The try-again buttons rely on this: they restart the activity to reset the game.
 */
public class CulturaGeneralQuizAvanzadoActivity extends AppCompatActivity {


    /**
     * Questions in display order after the shuffle in onCreate. Each entry holds the question,
     * three options and the correct answer text, which checkAns compares by exact string equality.
     */
    private List<questionsModelClass> list;
    /**
     * Index (0 to 3) of the next option button that playAnim will fill. It must be reset to 0
     * before each new question, or the option chain never starts and the buttons keep the previous
     * texts.
     */
    private int count = 0;
    /**
     * Zero-based index into list of the question on screen. It reaches list.size() only inside the
     * Next handler, at the moment the quiz ends.
     */
    private int position = 0;
    /**
     * Correct answers in this game. The end-of-quiz dialog is chosen from this value.
     */
    private int score = 0;
    /**
     * Wrong answers in this game. It is only displayed and never feeds into coins or the result
     * dialog.
     */
    private int scorenegative = 0;
    /**
     * Coins earned in this session: +1 for each correct answer, −1 for each wrong answer but never
     * below 0, plus 1 or 2 for each coin box whose ad is watched. updateMyCoins adds this value to
     * the stored total.
     */
    int scoremonedas = 0;

    TextView txtQuestions , txtnumberIndicator, txtNumberAciertos, txtNumberFallas, txtNumberMonedas;
    Button Next_btn, ShareQue_btn;
    LinearLayout linearLayout, optionsLayout;
    /**
     * Non-cancelable dialog that blocks the screen until the first database callback for the
     * user's record arrives.
     */
    ProgressDialog progressDialog;
    static final float END_SCALE = 0.7f;
    ImageView cgwhat,cgback;

    //Variable para obtener el texto de monedas
    private String misSolaris;
    /**
     * refDatos and datosListener are kept so onDestroy can detach the exact listener registered in
     * extraerDatosFirebase.
     */
    private DatabaseReference refDatos;
    private ValueEventListener datosListener;
    /**
     * Created once in onCreate, played only by the result dialogs and released in onDestroy. The
     * per-answer sounds are created fresh in checkAns instead.
     */
    private MediaPlayer loseSound, applauseSound;
    private FirebaseAuth mAuth;

    /**
     * Loaded rewarded ad, or null when none has loaded yet, loading failed, or the loaded ad has
     * already been shown. dialogBoxMoney checks it before showing.
     */
    private RewardedAd mRewardedAd;
    private final String TAG = "--->AdMob";
    private AdView mAdView;

    Button navToggler_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set on the window before super.onCreate and setContentView
        // inflate the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_questions_view);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Obteniendo datos...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        //Variable para la autentificación de Firebase
        mAuth = FirebaseAuth.getInstance();

        //sonidos que se utilizan en "Cultura General"

        loseSound = MediaPlayer.create(this, R.raw.level_lose);
        // MediaPlayer.create builds ready-to-start players, so the end dialogs can call start()
        // directly.
        applauseSound = MediaPlayer.create(this, R.raw.applause_wav);

        //Anuncios a mostrar
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                // The rewarded ad is requested only after the Mobile Ads SDK reports that it has
                // initialized. Until that load finishes, the coin box finds mRewardedAd null.
                cargaranuncions();

            }
        });

        /** Anuncio superior tipo Banner*/
        mAdView = findViewById(R.id.adViewPreguntas);
        // The banner request is separate from the rewarded ad and does not affect the coin boxes.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        navToggler_btn = findViewById(R.id.action_menu_presenter);
        //Encontrando id's por su nombre
        linearLayout =  findViewById(R.id.main_content);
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

        //Actualización del dato de aciertos, monedas y si se falla (recordemos que primero están en 0)
        txtNumberAciertos.setText(String.valueOf(score));
        txtNumberFallas.setText(String.valueOf(scorenegative));
        txtNumberMonedas.setText(String.valueOf(scoremonedas));

        //Aqui tambien se contecta con el método
        extraerDatosFirebase();



        /**
         * Compartir la Pregunta que se muestre en pantalla...
         * Es similar a cortar y pegar un texto de toda la publicación.
         */
        ShareQue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text message with the question and its three options, labelled A,
                // B and C. The correct answer is not marked. It reads position when clicked, so it
                // shares whatever question is on screen.
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");

                //Obtenemos nuestros textos
                String shareBody = list.get(position).getQuestions()  + "\n"
                        +"A : " +list.get(position).getOptionA()  + "\n"
                        +"B : " +   list.get(position).getOptionB() + "\n"
                        + "C : " +  list.get(position).getOptionC();

                //Enviamos los datos a compartir
                shareintent.putExtra(Intent.EXTRA_SUBJECT,"Your subject here");
                shareintent.putExtra(Intent.EXTRA_TEXT,shareBody);
                startActivity(Intent.createChooser(shareintent,"Compartir usando"));
            }
        });


        // One builder and inflater are captured by the Next handler and shared by the four result
        // dialogs. Only one result dialog is built per game, because the activity finishes or
        // restarts afterwards.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        // The last argument of each entry must match one of the three option texts exactly.
        // checkAns compares strings with it, and it is used as a tag lookup to highlight the right
        // button.
        list = new ArrayList<>();
        list.add(new questionsModelClass("¿Cuál es el nombre del río más largo del mundo?",
                "Río Nilo","Río Amazonas","Río Danubio","Río Amazonas"));
        list.add(new questionsModelClass("¿Cuál es el océano más grande del mundo?","Océano Pacífico","Océano Índico",
                "Océano Atlántico",
                "Océano Pacífico"));
        list.add(new questionsModelClass("¿Cuál es el país más grande del mundo?",
                "China","Rusia","India","Rusia"));
        list.add(new questionsModelClass("¿Cuál es el país que tiene forma de bota?","España","Honduras","Italia",
                "Italia"));
        list.add(new questionsModelClass("¿Cuál es el país más poblado de la tierra?","Estados Unidos","China","Rusia",
                "China"));
        list.add(new questionsModelClass("¿Cuál es la ciudad de los rascacielos?","Tokio","New York","Hong Kong",
                "New York"));
        list.add(new questionsModelClass("¿En qué país se encuentra ubicada la Casa Rosada?",
                "Argentina","Chile","Mexico","Argentina"));
        list.add(new questionsModelClass("¿Cuál es la capital de Nicaragua?",
                "Santiago","Brasilia","Managua","Managua"));
        list.add(new questionsModelClass("¿En qué país está ubicada la ciudad de Medellín?",
                "Colombia","Venezuela","Perú",
                "Colombia"));
        list.add(new questionsModelClass("¿En qué continente se encuentra Surinam?",
                "África","América del Sur","Oceanía","América del Sur"));
        list.add(new questionsModelClass("¿Cuál es la nación más pequeña del mundo?","Andorra",
                "Mónaco","El Vaticano",
                "El Vaticano"));
        list.add(new questionsModelClass("¿Cuál es la única ciudad que está en dos continentes distintos?",
                "Moscú","Estambul","Berlín","Estambul"));
        list.add(new questionsModelClass("¿Cuál es la ciudad italiana conocida como «la novia del mar»?",
                "Roma","Florencia","Venecia","Venecia"));
        list.add(new questionsModelClass("¿Cuál es la cascada más alta del mundo?",
                "El Salto del Ángel","Cataratas de Iguazú","Cataratas del Niáraga",
                "El Salto del Ángel"));
        list.add(new questionsModelClass("¿Cuál es la capital de Pakistán?",
                "Bagdag","Islamabad","Marrakech","Islamabad"));
        list.add(new questionsModelClass("¿Cuál es la segunda montaña más alta del mundo?",
                "K2","K1","K3","K2"));
        list.add(new questionsModelClass("¿Cuándo terminó la II Guerra Mundial?",
                "1945","1947","1943","1945"));
        list.add(new questionsModelClass("¿En qué año llegó Cristobal Colón a América?",
                "1429","1492","1592",
                "1492"));
        list.add(new questionsModelClass("¿Quién es el padre del psicoanálisis?",
                "Sigmund Freud","Carl Gustav Jung","Skinner","Sigmund Freud"));
        list.add(new questionsModelClass("¿Quién era el general de los Nazis en la Segunda Guerra Mundial?",
                "Benito Mussolini","Adolf Hitler","Heinrich Himmler","Adolf Hitler"));
        list.add(new questionsModelClass("¿Cuál es el libro sagrado de los musulmanes?",
                "La Biblia","El Talmud","El Corán","El Corán"));
        list.add(new questionsModelClass("¿En qué país se usó la primera bomba atómica?",
                "Rusia","Estados Unidos","Japón",
                "Japón"));
        list.add(new questionsModelClass("¿Cuál es el idioma más antiguo que pervive en Europa?",
                "Vasco","Inglés","Francés","Vasco"));
        list.add(new questionsModelClass("¿Cuál fue el primer hombre en ir a la luna?",
                "Louis Armstrong","Neil Armstrong","Michael Armstrong",
                "Neil Armstrong"));
        list.add(new questionsModelClass("¿Cómo se llama la primera mujer que viajó al espacio?",
                "Valentina Tereshkova","Alexandra Tereshkova","Amanda Tereshkova",
                "Valentina Tereshkova"));
        list.add(new questionsModelClass("¿En qué guerra participó Juana de Arco?",
                "Guerra de la independencia francesa","Guerra de los 100 años","Guerra Civil Española",
                "Guerra de los 100 años"));
        list.add(new questionsModelClass("¿De qué año es la primera constitución española conocida como «La Pepa»?",
                "1812","1835","1978",
                "1812"));
        list.add(new questionsModelClass("¿Quién fue el primer emperador romano?",
                "César Augusto","Julio Cesar","Marco Aurelia",
                "César Augusto"));
        list.add(new questionsModelClass("¿En qué isla murió Napoleón?",
                "Sicilia","Santa Elena","Creta",
                "Santa Elena"));
        list.add(new questionsModelClass("¿Qué año solo tuvo 355 días?",
                "1582","1615","1823","1582"));
        list.add(new questionsModelClass("¿Quién escribió La Odisea?",
                "Homero","Virgilio","Cervantes",
                "Homero"));
        list.add(new questionsModelClass("¿Cuál es la obra más importante de la literatura en español?",
                "El Principito","Don Quijote de la Mancha","Cien años de soledad",
                "Don Quijote de la Mancha"));
        list.add(new questionsModelClass("¿Quién pintó el famoso cuadro La última cena?",
                "Rembrandt","Velazquez","Leonardo da Vinci",
                "Leonardo da Vinci"));
        list.add(new questionsModelClass("¿Cómo se llama el Himno Nacional de Francia?",
                "La Internacional","La Marsellesa","La solitaria",
                "La Marsellesa"));
        list.add(new questionsModelClass(" ¿A qué se denomina séptimo arte?",
                "Pintura","Escultura","Cine",
                "Cine"));
        list.add(new questionsModelClass("¿Qué es un melómano?",
                "Un amante de la música","Un amante del cine","Un amabte de los cómics",
                "Un amante de la música"));
        list.add(new questionsModelClass("¿Cómo se llama la estrofa poética que está conformada por 10 versos de 8 sílabas cada uno?",
                "Décima espinela","Decasílabo","Decasílabo octogonal",
                "Décima espinela"));
        list.add(new questionsModelClass("¿Cuáles son las notas musicales?",
                "Do, Re, Mi","Do, Re, Mi, Sol, La, Si, Do","Do, Re, Mi, Fa, Sol, La, Si",
                "Do, Re, Mi, Fa, Sol, La, Si"));
        list.add(new questionsModelClass("¿Quién escribió Cien años de soledad?","Gabriel García Márquez","Mario Vargas Llosa","Camilo José Cela",
                "Gabriel García Márquez"));
        list.add(new questionsModelClass("¿Quién pintó La noche estrellada?",
                "Vincent van Gogh","Rembrandt","Velazquez",
                "Vincent van Gogh"));
        list.add(new questionsModelClass("¿Quién es denominado el Rey del Rock and Roll en Estados Unidos?",
                "Bruce Springsteen","Michael Jackson","Elvis Presley",
                "Elvis Presley"));
        list.add(new questionsModelClass("¿Cuál es el nombre de la artista mexicana conocida como «la Doña»?",
                "María Félix","Paulina Rubio","Frida Kahlo",
                "María Félix"));
        list.add(new questionsModelClass("¿En qué año murió Kurt Cobain?","1996","1994","1998","1994"));
        list.add(new questionsModelClass("¿Quién compuso Los Conciertos de Brandeburgo?","Mozart","Beethoven","Bach","Bach"));
        list.add(new questionsModelClass("¿Cuál es el elemento químico más abundante en la corteza terrestre?","Oxígeno","Nitrógeno","Carbono","Oxígeno"));
        list.add(new questionsModelClass("¿Cómo se denomina al resultado de una multiplicación?","Múltiplo","Resultado","Producto","Producto"));
        list.add(new questionsModelClass("¿A cuánto equivale el numero Pi?"," 3.1614","3.1416","3.416","3.1416"));
        list.add(new questionsModelClass("¿Cuál fue el primer metal que emplearon los seres humanos?","Bronce","Acero","Cobre",
                "Cobre"));
        list.add(new questionsModelClass("¿Cuál es el primero de los números primos?","0","1","2",
                "2"));
        list.add(new questionsModelClass("¿Cómo se denomina al tipo de triángulo que tiene sus tres lados iguales?",
                "Isósceles","Equilátero","Recto",
                "Equilátero"));
        list.add(new questionsModelClass("¿Cuál es el primer elemento de la Tabla periódica?",
                "Helio","Argón","Hidrógeno",
                "Hidrógeno"));
        list.add(new questionsModelClass("¿Cómo se le denomina al centro de un átomo?",
                "Electrón","Núcleo","Protón",
                "Núcleo"));
        list.add(new questionsModelClass("¿Cuál es el gas que se encuentra en mayor cantidad en el aire que respiramos?",
                "Nitrógeno","Oxígeno","Carbono",
                "Nitrógeno"));
        list.add(new questionsModelClass("¿Cuál es el símbolo químico del oro?","Or","Au","Ao",
                "Au"));
        list.add(new questionsModelClass("¿Qué es el cobalto?","Un mineral","Un vegetal","Un animal",
                "Un mineral"));
        list.add(new questionsModelClass("¿Qué se le agrega al hierro para hacer acero?","Oxígeno","Carbono","Nitrógeno",
                "Carbono"));
        list.add(new questionsModelClass("¿En qué parte del cuerpo se produce la insulina?","Hígado","Pulmones","Páncreas",
                "Páncreas"));
        list.add(new questionsModelClass("¿Qué rama de la biología estudia a los animales?","Zoología","Fauna","Medicina","Zoología"));
        list.add(new questionsModelClass("¿Cuántas patas tiene una araña?","6","10","8",
                "8"));
        list.add(new questionsModelClass("¿Cuál es el animal más rápido del mundo?","Cóndor","Leopardo","Guepardo","Guepardo"));
        list.add(new questionsModelClass("¿Cuál es el único mamífero que puede volar?","Murciélago","Avestruz","Águila","Murciélago"));
        list.add(new questionsModelClass("¿Cómo se llama el proceso por medio del cual las plantas obtienen su alimento?","Biosíntesos","Fotosíntesis","Luminosíntesis",
                "Fotosíntesis"));
        list.add(new questionsModelClass("¿Cómo se denomina a los animales que nacen de un  huevo?",
                "Huevíparos","Vivíparos","Ovíparos",
                "Ovíparos"));
        list.add(new questionsModelClass("¿Cuál es el ave voladora más grande del mundo?",
                "Águila real","Condor Andino","Halcón",
                "Condor Andino"));
        list.add(new questionsModelClass("¿Cuántos corazones tienen los pulpos?","1","Ninguno","3",
                "3"));
        list.add(new questionsModelClass("¿Cuál es la rama de la biología que estudia las plantas?","Zoología","Botánica","Mineralogía",
                "Botánica"));
        list.add(new questionsModelClass("¿Cuántos huesos tiene en total un ser humano?","60","206","416",
                "206"));
        list.add(new questionsModelClass("¿Cómo se llama al menor número natural que es múltiplo de dos o más números?",
                "Fracción","Mínimo común múltiplo","Máximo común divisor",
                "Mínimo común múltiplo"));
        list.add(new questionsModelClass("¿Por qué los camaleones cambian de color?","No existe una razón aparente","Por una batería de pigmentos llamadas cromatóforos","Por numerosos cromosomas",
                "Por una batería de pigmentos llamadas cromatóforos"));
        list.add(new questionsModelClass("¿En qué provincia nació el Cid Campeador?","Burgos","Palencia","Valladolid",
                "Burgos"));
        list.add(new questionsModelClass("¿Qué países firmaron el Tratado de Tordesillas en 1494?",
                "Francia y España","España y Portugal","Suecia y Noruega",
                "España y Portugal"));
        list.add(new questionsModelClass("El gentilicio de la provincia de Lérida es:","Ilerdense","Leridiano","Leridiense",
                "Ilerdense"));
        list.add(new questionsModelClass("¿Cómo se representa el número 2993 en números romanos?",
                "MMCMXCIII","MCMXCIII","MMMCMXCIII",
                "MMCMXCIII"));
        list.add(new questionsModelClass("¿Qué planeta es famoso por su gran mancha roja?",
                "Mercurio","Júpiter","Marte",
                "Júpiter"));
        list.add(new questionsModelClass("El Monte Vesubio se encuentra en:","Sicilia","Roma","Nápoles","Nápoles"));
        list.add(new questionsModelClass("El equinoccio de primavera tiene lugar:","21 de abril","21 de agosto","21 de marzo",
                "21 de marzo"));
        list.add(new questionsModelClass("¿Quién fue el escultor del \"Discóbolo\"?","Mirón","Nerón","Miguel Ángel",
                "Mirón"));
        list.add(new questionsModelClass("¿Cuál de los siguientes países fue el primero en independizarse de España?",
                "Haití","México","Argentina",
                "Argentina"));
        list.add(new questionsModelClass("¿Dónde se encuentra la Basílica de San Pedro?","Roma","Vaticano","Venecia",
                "Vaticano"));
        list.add(new questionsModelClass("¿Cuál es la velocidad máxima de la luz en el vacío?",
                "500.000 km/h","300.000 km/h","300.000 km/s",
                "300.000 km/s"));
        list.add(new questionsModelClass("La capital de Corea del Norte es:","Pyongyang","Seul","Pekin","Pyongyang"));
        list.add(new questionsModelClass("¿Cuántos kilos hay en una tonelada?","1000 kilogramos","10000 kilogramos","100 kilogramos",
                "1000 kilogramos"));
        list.add(new questionsModelClass("¿Quién escribió \"El cantar del Mío Cid\"?","Góngora","Anónimo","Tomás de Aquino",
                "Anónimo"));
        list.add(new questionsModelClass("¿Cuántos litros de sangre tiene una persona adulta?","Tiene entre 2 y 4 litros","Tiene entre 4 y 6 litros","Tiene 10 litros",
                "Tiene entre 4 y 6 litros"));
        list.add(new questionsModelClass("¿Quién es el autor de la frase \"Pienso, luego existo\"?",
                "Platón","Galileo Galilei","Descartes",
                "Descartes"));
        list.add(new questionsModelClass("¿Cuál es el libro más vendido en el mundo después de la Biblia?",
                "El Señor de los Anillos","Don Quijote de la Mancha","La Odisea",
                "Don Quijote de la Mancha"));
        list.add(new questionsModelClass("¿Cuántos decimales tiene el número pi π?","Dos","Mil","Infinitos",
                "Infinitos"));
        list.add(new questionsModelClass("La sal común está formada por dos elementos, ¿cuáles son?","Sodio y potasio","Sodio y cloro","Sodio y carbono",
                "Sodio y cloro"));
        list.add(new questionsModelClass("¿Quién pintó la obra \"Guernica\"?","Pablo Picasso","Paul Cézanne","Salvador Dalí",
                "Pablo Picasso"));
        list.add(new questionsModelClass("¿Cuánto tiempo tarda la luz del Sol en llegar a la Tierra?",
                "8 minutos","8 segundos","8 horas",
                "8 minutos"));
        list.add(new questionsModelClass("¿En qué periodo de la prehistoria fue descubierto el fuego?",
                "Neolítico","Paleolítico","Edad de piedra",
                "Paleolítico"));
        list.add(new questionsModelClass("¿A quién se le atribuye la frase \"Solo sé que no sé nada\"?",
                "Aristóteles","Sófocles","Sócrates",
                "Sócrates"));
        list.add(new questionsModelClass("¿Cuál es el animal terrestre más grande en la actualidad?",
                "Jirafa","Elefante africano","Ballena azul",
                "Elefante africano"));
        list.add(new questionsModelClass("¿Qué líder mundial quedó conocida como \"La Dama de Hierro\"?",
                "Dilma Rouseff","Angela Merkel","Margaret Thatcher",
                "Margaret Thatcher"));
        list.add(new questionsModelClass("¿Cuál es el tipo sanguíneo considerado como \"donante universal\"?",
                "Tipo A","Tipo O","Ninguno de los anteriores",
                "Tipo O"));
        list.add(new questionsModelClass("¿Cuál es el cromosoma que determina el sexo masculino?","El cromosoma V","El cromosoma Y","El cromosoma M",
                "El cromosoma Y"));
        list.add(new questionsModelClass("¿Cuál es la capital de Australia?","Melbourne","Canberra","Sydney",
                "Canberra"));
        list.add(new questionsModelClass("¿Con qué países tiene frontera Ecuador?","Con Brasil y Colombia","Con Colombia y Venezuela","Con Colombia y Perú",
                "Con Colombia y Perú"));
        list.add(new questionsModelClass("¿Qué animal gluglutea?","El pavo","La guacamaya","La cacatúa",
                "El pavo"));


        // Shuffling happens before anything is shown, so position 0 is already a random question
        // and each run uses a different order.
        Collections.shuffle(list); //revuelve las las preguntas y su orden.

        // The first three children of optionsLayout act as the answer buttons. The lambda casts
        // each tapped view to Button. playAnim and enableOptions use the same indexes 0 to 2.
        for (int i = 0; i < 3; i++) {
            optionsLayout.getChildAt(i).setOnClickListener(view -> checkAns((Button) view));
        }

        // position is zero-based, so the first screen reads "Pregunta: 1/" followed by the number
        // of questions.
        txtnumberIndicator.setText("Pregunta: " + (position + 1) + "/" + list.size());
        // The false branch of enableOptions does not look up tags, so it is safe to call before
        // playAnim has tagged any button.
        enableOptions(false); //Se habilitan al mostrar sus respuestas (playAnim)
        // value 0 starts the shrink phase of the animation chain. count is still 0 from its
        // initializer, so the options are filled A, B, C in that order.
        playAnim(txtQuestions, 0, list.get(position).getQuestions());

        //En las preguntas número 6, 12, 18, 24, 30, 35, 42, 48, 54, 60, 67, 75, 83, 89, 98
        //se muestra el diálogo de la caja de monedas; si se ve completo el anuncio
        //se suman de 1 a 2 monedas
        Next_btn.setOnClickListener(view -> {
            // Next stays disabled and dimmed until checkAns accepts an answer, so a question
            // cannot be skipped without answering it.
            Next_btn.setEnabled(false);
            Next_btn.setAlpha(0.7f);
            // The true call resets every option to a white tint and grey text, clearing the
            // highlight from checkAns. It must run before position++ because it finds the buttons
            // by the tags of the question still on screen. The false call right after disables
            // them until playAnim re-enables them.
            enableOptions(true);
            enableOptions(false); //Se habilitan al mostrar la siguiente pregunta (playAnim)
            // For example, after answering the sixth question (position 5), position becomes 6 and
            // the coin box opens before the seventh question animates in.
            position++;
            // Every listed case falls through to the single dialogBoxMoney call. The box is
            // non-cancelable and appears over the next question's animation, which keeps running
            // behind it.
            switch (position) {
                case 6:
                case 12:
                case 18:
                case 24:
                case 30:
                case 35:
                case 42:
                case 48:
                case 54:
                case 60:
                case 67:
                case 75:
                case 83:
                case 89:
                case 98:
                    dialogBoxMoney();
            }
            // Once position passes the last index the quiz is over: coins are saved and a dialog
            // chosen by score is shown. The return stops playAnim from reading list at an index
            // that does not exist.
            if (position == list.size()) {

                // This runs before any dialog, whatever the score, so session coins are saved even
                // on a failing result. misSolaris must already hold the stored total by this
                // point.
                updateMyCoins();

                // Score bands: 0–30 dialog_fail_20, 31–50 dialog_pass_50, 51–98 dialog_pass_70,
                // exactly 99 dialog_pass_100. For example, 40 correct answers shows dialog_pass_50
                // with the lose sound and a try-again button.
                if (score <= 30) {

                    View dialogView = inflater.inflate(R.layout.dialog_fail_20, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    // A transparent window background lets the inflated layout's own shape show
                    // instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    AppCompatButton buttonOK = dialogView.findViewById(R.id.try_again_btn);
                    // The lose sound uses the shared loseSound player, which onDestroy releases.
                    loseSound.start();

                    buttonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Try again finishes this screen and relaunches it with the same
                            // intent. The new instance reshuffles and starts all counters at 0.
                            finish();
                            startActivity(getIntent());
                        }
                    });

                    dialog.show();

                } else if (score <= 50) {
                    //score obtenido hasta 50

                    View dialogView = inflater.inflate(R.layout.dialog_pass_50, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    AppCompatButton buttonOK = dialogView.findViewById(R.id.try_again_btn);
                    // The 31–50 band also plays the lose sound and offers the same restart,
                    // differing from the lower band only in its layout.
                    loseSound.start();

                    buttonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            startActivity(getIntent());
                        }
                    });

                    dialog.show();


                } else if (score <= 98) {
                    //score obtenido hasta 98

                    View dialogView = inflater.inflate(R.layout.dialog_pass_70, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    // The two higher bands look up nl_btn instead of try_again_btn, and their
                    // button only finishes the activity, going back to the previous screen.
                    AppCompatButton buttonOK = dialogView.findViewById(R.id.nl_btn);
                    applauseSound.start();

                    buttonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    dialog.show();

                } else if (score == 99) {
                    //score obtenido igual a 99

                    View dialogView = inflater.inflate(R.layout.dialog_pass_100, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    AppCompatButton buttonOK = dialogView.findViewById(R.id.nl_btn);
                    applauseSound.start();

                    buttonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    dialog.show();

                }
                return;
            }
            // Resets the option index so the new chain fills buttons A, B and C for the new
            // position.
            count = 0;
            playAnim(txtQuestions, 0, list.get(position).getQuestions());
        });

        cgback.setOnClickListener(v->{
            // Asks for confirmation before leaving from the back icon. Accepting finishes without
            // calling updateMyCoins, so session coins are not saved.
            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this);
            Drawable customBackgroundAlert = getResources().getDrawable(R.drawable.alert_dialog_bg,null);
            materialAlertDialogBuilder.setBackground(customBackgroundAlert);
            materialAlertDialogBuilder.setTitle("ATENCIÓN");
            materialAlertDialogBuilder
                    .setMessage("Al salir perderá los puntos acumulados.")
                    .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        });

        //Los dialogos con algunas reglas sobre las preguntas a mostrar en "Cultura General"
        cgwhat.setOnClickListener(v->dialogConditions());

    }

    //Los dialogos con algunas reglas sobre las preguntas a mostrar en "Cultura General"
    private void dialogConditions() {
        // A cancelable rules dialog, closed by its confirm button or by back or an outside tap. It
        // has no effect on game state.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        View v = getLayoutInflater().inflate(R.layout.dialog_questions,null);
        builder.setView(v);
        builder.setCancelable(true);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatButton confirmBtn = v.findViewById(R.id.confirmBtn);

        confirmBtn.setOnClickListener(view ->{
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Loads one rewarded ad into mRewardedAd. When a shown ad is dismissed, the callback calls
     * this method again, so a new ad loads for the next coin box.
     */
    private void cargaranuncions(){

        //Carfar de anuncios para la opcion de recompensa
        RewardedAd.load(this,"ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        // After a failed load, mRewardedAd stays null and no new load is started
                        // here. Coin box taps then only log until a later load succeeds.
                        mRewardedAd = null;
                        Log.d(TAG, "OnAdFailedToLoad");
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG,"Ad is Loaded");

                        //Al cerrarse el anuncio se carga otro
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "Ad was shown.");
                                // Cleared as soon as the ad is shown, so the same ad object is
                                // never offered twice.
                                mRewardedAd = null;
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(TAG, "Ad failed to show.");
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "Ad was dismissed.");

                                // Requests the next ad only after this one closes, because the
                                // shown one was already cleared above.
                                cargaranuncions();
                            }
                        });
                    }
                });
    }

    //El diálogo de la caja de monedas
    private void dialogBoxMoney(){
        // Offers 1 or 2 coins for watching a rewarded ad. The dialog is non-cancelable, so only
        // the reward flow or the "no thanks" control closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogview =  getLayoutInflater().inflate(R.layout.dialog_box_money,null);
        builder.setView(dialogview);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView boxNoGracias = dialogview.findViewById(R.id.boxNoGracias);
        TextView coinBox = dialogview.findViewById(R.id.coinBox);
        AppCompatButton btnObtenerRecompensaBox = dialogview.findViewById(R.id.btnObtenerRecompensaBox);

        //Bloque de números random del 1 al 2
        int numero = new Random().nextInt(2) +1;
        coinBox.setText(String.valueOf(numero));

        btnObtenerRecompensaBox.setOnClickListener(v->{
            if (mRewardedAd != null) {
                // Coins are added and the box closed only in onUserEarnedReward. If the ad closes
                // before the reward is granted, scoremonedas is unchanged and the box stays open.
                mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {

                        alertDialog.dismiss();
                        scoremonedas +=numero;
                        // The on-screen coin counter is updated along with scoremonedas, so it
                        // matches what updateMyCoins will add.
                        txtNumberMonedas.setText(String.valueOf(scoremonedas));
                        Toast.makeText(CulturaGeneralQuizAvanzadoActivity.this, "Ganaste "+numero+" monedas.", Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                // With no ad loaded, the tap only logs and the box stays open until the user
                // declines.
                Log.d(TAG, "The rewarded ad wasn't ready yet.");
            }
        });

        //Si no se desea ver el diálogo recompensa ...
        boxNoGracias.setOnClickListener(c->alertDialog.dismiss());
        alertDialog.show();

    }

    /**
     * En este metodo se manda a traer el 'dato' coins de la tabla Usuarios
     */
    private void extraerDatosFirebase() {

        // Requires a signed-in user, since getCurrentUser() is used without a check.
        String cUserID = mAuth.getCurrentUser().getUid();
        //Variable burbuja para obtener todos los datos de la BD
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();

        // Listens to Usuarios/<uid>. addValueEventListener fires on every change, so misSolaris
        // also picks up later writes to this record until onDestroy detaches it.
        refDatos = databaseReference.child("Usuarios").child(cUserID);
        datosListener = refDatos.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                if(snapshot.exists()){

                    // Appending "" turns a missing coins child into the text "null", which
                    // updateMyCoins treats as 0. Otherwise it is the number's text, such as "12"
                    // or "12.0".
                    misSolaris = snapshot.child("coins").getValue() + "";
                }
                // Dismissed whether or not the record exists, so the quiz can start even for a
                // user with no stored data.
                progressDialog.dismiss();

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read dismisses the progress dialog, shows the error message and
                // closes the quiz.
                progressDialog.dismiss();
                Toast.makeText(CulturaGeneralQuizAvanzadoActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener registered in extraerDatosFirebase using the same reference. Both
        // fields are assigned during onCreate.
        refDatos.removeEventListener(datosListener);
        // Only the two shared players are released here. The answer sounds release themselves when
        // they finish.
        loseSound.release();
        applauseSound.release();
    }

    /**
     * Animates alpha and scale to value over 500 ms after a 100 ms delay. With value 0 the view
     * shrinks and fades out; when that ends, data becomes its text and tag, and the method calls
     * itself with 1 to grow the view back.
     */
    private void playAnim(final View view, final int value, final String data) {

        view.animate().alpha(value).scaleX(value).scaleY(value).setDuration(500)
                .setStartDelay(100).setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Each shrink that starts while count < 3 starts the next option's shrink.
                        // Trace: question starts → option 0 gets A, count 1; option 0 starts →
                        // option 1 gets B, count 2; option 1 starts → option 2 gets C, count 3;
                        // option 2 starts → chain stops.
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
                                // Rewritten each time one of the four views finishes shrinking, so
                                // the counter changes as the new question text appears.
                                txtnumberIndicator.setText("Pregunta: " + (position + 1) + "/" + list.size());
                            } catch (ClassCastException ex) {
                                ((Button) view).setText(data);
                            }
                            // The tag is the key that checkAns and enableOptions pass to
                            // findViewWithTag. The question view is tagged too, but it is outside
                            // optionsLayout, so those lookups never reach it.
                            view.setTag(data);
                            // Option 2 is filled last in the chain, so once it is tagged, all
                            // three buttons carry the current question's options. Only then can
                            // enableOptions(true) find them.
                            if (view == optionsLayout.getChildAt(2)) {
                                enableOptions(true); //Las tres opciones ya muestran esta pregunta
                            }
                            // The grow animation uses value 1, so it neither continues the option
                            // chain nor re-enters this branch when it ends.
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

    @SuppressLint("ResourceAsColor")
    private void checkAns(Button selectedOptions) {
        // Disabling the options first means only one answer per question is counted.
        enableOptions(false);
        Next_btn.setEnabled(true);
        Next_btn.setAlpha(1);
        // Compares the button's visible text, set in playAnim, with the stored correct answer
        // string.
        if (selectedOptions.getText().toString().equals(list.get(position).getCorrectAnswer())) {
            //correct
            score++;
            scoremonedas++;
            txtNumberMonedas.setText(String.valueOf(scoremonedas));
            txtNumberAciertos.setText(String.valueOf(score));
            // A new player is made for each answer and released when it finishes, so quick taps on
            // later questions do not share or leak a player.
            MediaPlayer dingSound = MediaPlayer.create(this,R.raw.ding);
            dingSound.setOnCompletionListener(MediaPlayer::release);
            selectedOptions.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#8a80b5")));
            selectedOptions.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            dingSound.start();
        } else {
            //incorrect
            scorenegative++;
            // Coins never go below 0: a wrong answer with 0 coins stays at 0, and with 3 coins
            // drops to 2.
            if (scoremonedas >= 1) {
                scoremonedas--;
            }
            txtNumberMonedas.setText(String.valueOf(scoremonedas));
            txtNumberFallas.setText(String.valueOf(scorenegative));
            MediaPlayer wrongSound = MediaPlayer.create(this,R.raw.wrong_buzzer);
            wrongSound.setOnCompletionListener(MediaPlayer::release);
            selectedOptions.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ef5350")));
            selectedOptions.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            // Highlights the correct button, found by the tag playAnim set from the option text.
            // This requires the correct answer to equal one of the three options exactly.
            Button correctOption = optionsLayout.findViewWithTag(list.get(position).getCorrectAnswer());
            correctOption.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#8a80b5")));
            correctOption.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            wrongSound.start();
        }
    }

    /**
     * Sets the enabled state of the three option buttons. Enabling also restores the default white
     * tint and grey text, finding the buttons through the tags of list[position]. That lookup
     * works only while the tags match the options of the current position.
     */
    private void enableOptions(boolean enable) {
        for (int i = 0; i < 3; i++) {
            optionsLayout.getChildAt(i).setEnabled(enable);
            if (enable) {
                optionsLayout.getChildAt(i).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));

                Button a = optionsLayout.findViewWithTag(list.get(position).getOptionA());
                Button b = optionsLayout.findViewWithTag(list.get(position).getOptionB());
                Button c = optionsLayout.findViewWithTag(list.get(position).getOptionC());

                a.setTextColor(ColorStateList.valueOf(Color.parseColor("#454545")));
                b.setTextColor(ColorStateList.valueOf(Color.parseColor("#454545")));
                c.setTextColor(ColorStateList.valueOf(Color.parseColor("#454545")));
            }
        }
    }

    /**
     * Adds the session coins to the stored total and writes the sum back to "coins" as a double.
     * For example, misSolaris "12" and scoremonedas 5 give 17.0.
     */
    private void updateMyCoins() {

        //Este metodo actualizara las monedas a Firebase para guardar el total y luego mostrarlo.
        //con su valor especifico y exacto
        //Sin monedas guardadas se parte de 0
        double antesMis_soles = misSolaris == null || misSolaris.equals("null") ? 0 : Double.parseDouble(misSolaris);
        double despues_soles = scoremonedas;
        double totalNuevoScoreSoles = antesMis_soles + despues_soles;

        Map<String,Object> objectMap = new HashMap<>();
        objectMap.put("coins", totalNuevoScoreSoles);

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        // Session coins are copied into a local int so the success toast can read them from the
        // callback.
        int result = scoremonedas;

        // updateChildren writes only the "coins" child, leaving the other fields of the user
        // record as they are. The toast reports session coins, not the new total.
        databaseReference.child("Usuarios").child(""+mAuth.getUid()).updateChildren(objectMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Toast.makeText(CulturaGeneralQuizAvanzadoActivity.this, "Genial!! Ganaste "+result+" monedas.", Toast.LENGTH_SHORT).show();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(CulturaGeneralQuizAvanzadoActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this);
        Drawable customBackgroundAlert = getResources().getDrawable(R.drawable.alert_dialog_bg,null);
        materialAlertDialogBuilder.setBackground(customBackgroundAlert);
        materialAlertDialogBuilder.setTitle("ATENCIÓN");
        materialAlertDialogBuilder
                .setMessage("Al salir perderá los puntos acumulados.")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }
}
