/*
 * Robolectric tests for the word-order drill of the first dialogue. Before each test the drill is
 * opened the way a user reaches it: home tile 0, the first dialogue row, then the training button.
 * The English words of each line are offered as buttons in grid_answer, and tapping them fills the
 * slots of grid_question in order. Once every slot is filled, each slot is marked right or wrong,
 * a sound plays, and after 500 ms the drill either moves to the next line or clears the slots. The
 * four lines of this dialogue end with a dialog offering to start over or to close.
 */
package com.fenvotia.ssmstudyenglish;

import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenvotia.ssmstudyenglish.activities.ActivityDialogue;
import com.fenvotia.ssmstudyenglish.activities.ActivityDialogueItem;
import com.fenvotia.ssmstudyenglish.activities.ActivityDialogueItemTraining;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fenvotia.ssmstudyenglish.AppDriver.assertPlaying;
import static com.fenvotia.ssmstudyenglish.AppDriver.button;
import static com.fenvotia.ssmstudyenglish.AppDriver.follow;
import static com.fenvotia.ssmstudyenglish.AppDriver.idle;
import static com.fenvotia.ssmstudyenglish.AppDriver.idleFor;
import static com.fenvotia.ssmstudyenglish.AppDriver.openSection;
import static com.fenvotia.ssmstudyenglish.AppDriver.registerClips;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapRow;
import static com.fenvotia.ssmstudyenglish.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The word-order drill of a dialogue, its right and wrong answers and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class DialogueTrainingTest {
    private static final String FIRST = "Good morning! Can I have a coffee, please?";

    private final SsmGetVcint clips = new SsmGetVcint();
    private ActivityDialogueItemTraining drill;

    @Before
    public void openTheDrill() {
        registerClips();
        ActivityDialogue list = openSection(0, ActivityDialogue.class);
        tapRow(list.findViewById(R.id.recycle_view), 0, R.id.cardMenu);
        ActivityDialogueItem dialogue = follow(list, ActivityDialogueItem.class);
        dialogue.findViewById(R.id.fab_training).performClick();
        drill = follow(dialogue, ActivityDialogueItemTraining.class);
    }

    @Test
    public void rightOrderTurnsTheSlotsGreenAndMovesOn() throws Exception {
        assertEquals("At the Cafe\nВ кафе", drill.getTitle().toString());
        assertEquals("Доброе утро! Можно мне кофе, пожалуйста?", ru());
        assertPlaying(clips.getVcDi(1));
        List<String> shuffled = new ArrayList<>();
        for (int i = 0; i < answers().getChildCount(); i++) {
            shuffled.add(((Button) answers().getChildAt(i)).getText().toString());
        }
        // The buttons come in shuffled order, so both lists are sorted before they are compared; a
        // repeated word would still count twice.
        shuffled.sort(null);
        List<String> words = new ArrayList<>(Arrays.asList(FIRST.split(" ")));
        words.sort(null);
        assertEquals(words, shuffled);

        answer(FIRST);
        for (int i = 0; i < slots().getChildCount(); i++) {
            assertEquals(FIRST.split(" ")[i], slot(i).getText().toString());
            assertEquals(R.drawable.textview_bordered_true, background(slot(i)));
        }
        assertPlaying(R.raw.rtddswer);
        idleFor(500);
        assertEquals("Конечно. Хотите с молоком?", ru());
        assertPlaying(clips.getVcDi(2));
    }

    @Test
    public void wrongOrderMarksEachSlotPlaysTheWrongSoundAndClears() throws Exception {
        // Only the first two words are swapped, and the marks follow each slot: the swapped two
        // are wrong, the rest right.
        answer("morning! Good Can I have a coffee, please?");

        assertEquals(R.drawable.textview_bordered_false, background(slot(0)));
        assertEquals(R.drawable.textview_bordered_false, background(slot(1)));
        assertEquals(R.drawable.textview_bordered_true, background(slot(2)));
        // The word buttons are hidden while the wrong-answer sound plays. After 500 ms they
        // return, the slots are emptied and the same line stays.
        assertEquals(View.INVISIBLE, answers().getVisibility());
        assertPlaying(R.raw.wrdddsw);
        idleFor(500);
        assertEquals(View.VISIBLE, answers().getVisibility());
        assertEquals(R.drawable.textview_bordered, background(slot(0)));
        assertEquals("", slot(0).getText().toString().trim());
        assertEquals("Доброе утро! Можно мне кофе, пожалуйста?", ru());
    }

    @Test
    public void previousNextAgainAndListenButtons() throws Exception {
        drill.findViewById(R.id.btn_next).performClick();
        assertEquals("Конечно. Хотите с молоком?", ru());
        // A tapped word fills the first empty slot, which the refresh button then clears.
        button(answers(), "Of").performClick();
        assertEquals("Of", slot(0).getText().toString());
        drill.findViewById(R.id.btnRefresh).performClick();
        assertEquals(R.drawable.textview_bordered, background(slot(0)));
        assertEquals("", slot(0).getText().toString().trim());

        drill.findViewById(R.id.btn_prev).performClick();
        assertEquals("Доброе утро! Можно мне кофе, пожалуйста?", ru());
        // The listen button replays the current line.
        drill.findViewById(R.id.btnPlayAll).performClick();
        assertPlaying(clips.getVcDi(1));
    }

    @Test
    public void afterTheLastLineADialogOffersRepeatOrClose() {
        // Three taps on next reach the last line and the fourth leaves it there, so next does not
        // wrap around.
        for (int i = 0; i < 4; i++) {
            drill.findViewById(R.id.btn_next).performClick();
        }
        assertEquals("Вот, пожалуйста.", ru());
        answer("Here you are.");
        AlertDialog finish = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(finish.isShowing());

        finish.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Доброе утро! Можно мне кофе, пожалуйста?", ru());

        for (int i = 0; i < 3; i++) {
            drill.findViewById(R.id.btn_next).performClick();
        }
        answer("Here you are.");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(drill.isFinishing());
    }

    private void answer(String sentence) {
        // Taps the button whose text matches each space-separated word, in the order of the
        // sentence.
        for (String word : sentence.split(" ")) {
            button(answers(), word).performClick();
        }
    }

    private String ru() {
        return text(drill.getWindow().getDecorView(), R.id.txtRu);
    }

    private GridLayout answers() {
        return drill.findViewById(R.id.grid_answer);
    }

    private GridLayout slots() {
        return drill.findViewById(R.id.grid_question);
    }

    private TextView slot(int i) {
        return (TextView) slots().getChildAt(i);
    }

    private static int background(View view) {
        // Gives the drawable resource a slot's border was created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
