/*
 * Plays the three quiz levels under Robolectric for a user made by AppHost.register. The tests
 * check the coin and miss counters, the answer tints, the mystery-box, end-of-level, conditions
 * and leave dialogs, the share intent, and the coins stored under Usuarios/<uid>/coins. Each test
 * opens a level with start and then alternates answer and next. answer finds the current question
 * by reading the activity's private list and position fields through reflection and taps the
 * matching option; next taps Next, checks that the options are locked and idles before the
 * following answer. Dialogs are reached through ShadowDialog.getLatestDialog, so each check acts
 * on whichever dialog was shown last.
 */
package com.fennoria.cashrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.cashrewards.CategoryLevels.CulturaGeneralQuizAvanzadoActivity;
import com.fennoria.cashrewards.CategoryLevels.CulturaGeneralQuizBasicActivity;
import com.fennoria.cashrewards.CategoryLevels.CulturaGeneralQuizIntermedioActivity;
import com.fennoria.cashrewards.Models.questionsModelClass;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The three quiz levels, played through their own activities on a registered user.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * RIGHT is the tint expected on a correct pick, and also on the correct option after a wrong
     * pick; WRONG is the tint expected on the wrong pick itself.
     */
    private static final int RIGHT = Color.parseColor("#8a80b5");
    private static final int WRONG = Color.parseColor("#ef5350");

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /**
     * Starting from 7 stored coins, each right answer adds one coin to the counter, so 20 right
     * answers end with 7 + 20 = 27 stored; any mystery box shown on the way is left unclaimed and
     * adds nothing.
     */
    @Test
    public void basicAllRightSavesTheCoinsAndOffersTheNextLevel() throws Exception {
        String uid = AppHost.register("basico@example.com");
        FirebaseDatabase.getInstance().getReference("Usuarios/" + uid + "/coins").setValue(7);
        Activity quiz = start(CulturaGeneralQuizBasicActivity.class);

        assertEquals("Pregunta: 1/20", text(quiz, R.id.no_of_questions_view));
        Button chosen = answer(quiz, true);
        assertEquals("1", text(quiz, R.id.numAciertos));
        assertEquals("1", text(quiz, R.id.numMonedas));
        assertEquals(RIGHT, chosen.getBackgroundTintList().getDefaultColor());
        next(quiz);
        assertEquals("Pregunta: 2/20", text(quiz, R.id.no_of_questions_view));
        // Next stays disabled on a new question until an option has been tapped.
        assertFalse(quiz.findViewById(R.id.next_btn).isEnabled());
        // Together with the first question this makes all 20 answers of the basic level, after
        // which the end-of-level dialog is the latest one.
        for (int i = 1; i < 20; i++) {
            answer(quiz, true);
            next(quiz);
        }

        ShadowDialog.getLatestDialog().findViewById(R.id.nl_btn).performClick();
        assertStarted(quiz, CulturaGeneralQuizIntermedioActivity.class);
        assertTrue(quiz.isFinishing());

        assertEquals(27L, AppHost.read("Usuarios/" + uid + "/coins"));
        // A fresh MainActivity shows the stored total, so the saved coins reach the main screen
        // and not just the database.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(0);
        assertEquals("27", text(main, R.id.txtMyCoins));
    }

    /**
     * Stored coins start at 5; the first right answer makes the counter 1, the next wrong one
     * brings it back to 0, and it stays at 0 through 48 more wrong answers, 50 questions in all.
     */
    @Test
    public void intermedioWrongAnswersNeverTakeCoinsBelowZeroAndOfferATryAgain() throws Exception {
        String uid = AppHost.register("intermedio@example.com");
        FirebaseDatabase.getInstance().getReference("Usuarios/" + uid + "/coins").setValue(5);
        Activity quiz = start(CulturaGeneralQuizIntermedioActivity.class);

        answer(quiz, true);
        next(quiz);
        // The correct text is read before tapping, so the correct option can be found and its
        // RIGHT tint checked beside the WRONG one.
        String correct = current(quiz).getCorrectAnswer();
        Button chosen = answer(quiz, false);
        assertEquals("1", text(quiz, R.id.numFallas));
        assertEquals("0", text(quiz, R.id.numMonedas));
        assertEquals(WRONG, chosen.getBackgroundTintList().getDefaultColor());
        assertEquals(RIGHT, option(quiz, correct).getBackgroundTintList().getDefaultColor());
        next(quiz);
        for (int i = 2; i < 50; i++) {
            answer(quiz, false);
            next(quiz);
        }
        assertEquals("0", text(quiz, R.id.numMonedas));
        assertEquals("49", text(quiz, R.id.numFallas));

        // The stored 5 is unchanged: a counter held at 0 adds nothing, and the wrong answers take
        // nothing from the stored coins.
        assertEquals(5L, AppHost.read("Usuarios/" + uid + "/coins"));
        ShadowDialog.getLatestDialog().findViewById(R.id.try_again_btn).performClick();
        assertStarted(quiz, CulturaGeneralQuizIntermedioActivity.class);
        assertTrue(quiz.isFinishing());
    }

    /**
     * With no coins set beforehand, 60 right and then 39 wrong answers over the 99 questions leave
     * 60 - 39 = 21, and that counter is what gets stored.
     */
    @Test
    public void avanzadoKeepsTheCoinsLeftAfterWrongAnswers() throws Exception {
        String uid = AppHost.register("avanzado@example.com");
        Activity quiz = start(CulturaGeneralQuizAvanzadoActivity.class);
        for (int i = 0; i < 99; i++) {
            answer(quiz, i < 60);
            next(quiz);
        }
        assertEquals("21", text(quiz, R.id.numMonedas));
        assertEquals(21L, AppHost.read("Usuarios/" + uid + "/coins"));

        ShadowDialog.getLatestDialog().findViewById(R.id.nl_btn).performClick();
        assertTrue(quiz.isFinishing());
    }

    /**
     * firstBox holds, per level, how many right answers bring the first mystery box: 4 on basic, 6
     * on intermediate and 6 on advanced.
     */
    @Test
    public void mysteryBoxAddsItsCoinsThroughTheAdOrCloses() throws Exception {
        AppHost.register("caja@example.com");
        Class<?>[] levels = {CulturaGeneralQuizBasicActivity.class, CulturaGeneralQuizIntermedioActivity.class,
                CulturaGeneralQuizAvanzadoActivity.class};
        int[] firstBox = {4, 6, 6};
        for (int level = 0; level < 3; level++) {
            Activity quiz = start(levels[level].asSubclass(Activity.class));
            for (int i = 0; i < firstBox[level]; i++) {
                answer(quiz, true);
                next(quiz);
            }
            Dialog box = ShadowDialog.getLatestDialog();
            assertTrue(box.isShowing());
            int reward = Integer.parseInt(((TextView) box.findViewById(R.id.coinBox)).getText().toString());
            assertTrue(reward == 1 || reward == 2);
            // The stub rewarded ad grants its reward as soon as it is shown, so the counter
            // becomes the answers so far plus the box's coins, for example 4 + 2 = 6 on basic.
            box.findViewById(R.id.btnObtenerRecompensaBox).performClick();
            AppHost.idle(0);
            assertFalse(box.isShowing());
            assertEquals(String.valueOf(firstBox[level] + reward), text(quiz, R.id.numMonedas));

            AppHost.idle(0);
            // Answers up to 20 more questions and stops as soon as a dialog newer than the first
            // box is shown; that dialog is the second box, which is then declined.
            for (int i = firstBox[level]; i < firstBox[level] + 20 && ShadowDialog.getLatestDialog() == box; i++) {
                answer(quiz, true);
                next(quiz);
            }
            Dialog second = ShadowDialog.getLatestDialog();
            second.findViewById(R.id.boxNoGracias).performClick();
            assertFalse(second.isShowing());
        }
    }

    @Test
    public void shareConditionsAndLeaveAskFirst() throws Exception {
        AppHost.register("comparte@example.com");
        for (Class<?> level : new Class<?>[]{CulturaGeneralQuizBasicActivity.class,
                CulturaGeneralQuizIntermedioActivity.class, CulturaGeneralQuizAvanzadoActivity.class}) {
            Activity quiz = start(level.asSubclass(Activity.class));
            questionsModelClass question = current(quiz);

            quiz.findViewById(R.id.share_que_btn).performClick();
            Intent chooser = shadowOf(quiz).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared text is the question followed by one line per option, "A : ", "B : " and
            // "C : ", each with that option's text.
            assertEquals(question.getQuestions() + "\nA : " + question.getOptionA() + "\nB : " + question.getOptionB()
                    + "\nC : " + question.getOptionC(), send.getStringExtra(Intent.EXTRA_TEXT));

            quiz.findViewById(R.id.cgwhat).performClick();
            Dialog conditions = ShadowDialog.getLatestDialog();
            assertTrue(conditions.isShowing());
            conditions.findViewById(R.id.confirmBtn).performClick();
            assertFalse(conditions.isShowing());

            // Back and the on-screen back button both ask before leaving: the negative button
            // keeps the quiz running, and the positive one finishes it.
            quiz.onBackPressed();
            androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();
            AppHost.idle(0);
            assertFalse(ask.isShowing());
            assertFalse(quiz.isFinishing());
            quiz.findViewById(R.id.cgback).performClick();
            ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Al salir perderá los puntos acumulados.",
                    ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
            AppHost.idle(0);
            assertTrue(quiz.isFinishing());
        }
    }

    /**
     * The coins are set to null and, for the second round, the whole user node is removed; both
     * rounds must start with no progress dialog left showing and end with 20 stored coins, so
     * missing data counts as zero.
     */
    @Test
    public void basicSavesTheCoinsOfAUserWithoutStoredCoinsOrData() throws Exception {
        String uid = AppHost.register("sinmonedas@example.com");
        FirebaseDatabase.getInstance().getReference("Usuarios/" + uid + "/coins").setValue(null);
        for (int round = 1; round <= 2; round++) {
            Activity quiz = start(CulturaGeneralQuizBasicActivity.class);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
            }
            for (int i = 0; i < 20; i++) {
                answer(quiz, true);
                next(quiz);
            }
            assertEquals(20L, AppHost.read("Usuarios/" + uid + "/coins"));
            FirebaseDatabase.getInstance().getReference("Usuarios/" + uid).setValue(null);
        }
    }

    /**
     * Every test reads the first question only after this AppHost.idle(2000), the same wait that
     * next uses between questions.
     */
    private static Activity start(Class<? extends Activity> level) {
        Activity quiz = Robolectric.buildActivity(level).setup().get();
        AppHost.idle(2000);
        return quiz;
    }

    /**
     * getDeclaredField looks only at the concrete class, so each level activity must declare both
     * fields itself; renaming either field makes every answer fail with NoSuchFieldException.
     */
    private static questionsModelClass current(Activity quiz) throws Exception {
        Field list = quiz.getClass().getDeclaredField("list");
        Field position = quiz.getClass().getDeclaredField("position");
        list.setAccessible(true);
        position.setAccessible(true);
        return ((List<questionsModelClass>) list.get(quiz)).get(position.getInt(quiz));
    }

    /**
     * Matches the exact text among the first three children of options_layout; duplicate option
     * texts give the first match, and no match fails the test.
     */
    private static Button option(Activity quiz, String text) {
        LinearLayout options = quiz.findViewById(R.id.options_layout);
        for (int i = 0; i < 3; i++) {
            if (((Button) options.getChildAt(i)).getText().toString().equals(text)) {
                return (Button) options.getChildAt(i);
            }
        }
        throw new AssertionError("No option " + text);
    }

    /** Taps the right option, or the first wrong one. */
    private static Button answer(Activity quiz, boolean right) throws Exception {
        questionsModelClass question = current(quiz);
        String correct = question.getCorrectAnswer();
        // A wrong pick is option A, or option B when A holds the correct text; for example, a
        // correct answer equal to A's text chooses B.
        String choice = right ? correct : question.getOptionA().equals(correct) ? question.getOptionB() : question.getOptionA();
        Button button = option(quiz, choice);
        // Fails if the options are still locked from the previous Next.
        assertTrue(button.isEnabled());
        button.performClick();
        return button;
    }

    /** Taps Next; the options take no tap until they show the next question. */
    private static void next(Activity quiz) {
        quiz.findViewById(R.id.next_btn).performClick();
        LinearLayout options = quiz.findViewById(R.id.options_layout);
        for (int i = 0; i < 3; i++) {
            // All three options are disabled right after Next; answer checks that they are enabled
            // again after the idle below.
            assertFalse(options.getChildAt(i).isEnabled());
        }
        AppHost.idle(2000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Activity from, Class<?> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call checks the
        // next start in order.
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
