/*
 * Robolectric tests for the dialogue section, driven through AppDriver as a user would. The list
 * is reached from home tile 0, and a dialogue row opens the dialogue screen. Marks made through
 * that screen's menu change what the list, its unfinished filter and the favourites screen show.
 * setUp calls registerClips before every test; the playback tests then move the clock on by
 * CLIP_MS to get from one line's clip to the next. The clip expected for each line comes from
 * SsmGetVcint.
 */
package com.fenvotia.ssmstudyenglish;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.activities.ActivityDialogue;
import com.fenvotia.ssmstudyenglish.activities.ActivityDialogueFavorite;
import com.fenvotia.ssmstudyenglish.activities.ActivityDialogueItem;
import com.fenvotia.ssmstudyenglish.activities.ActivityDialogueItemTraining;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.fenvotia.ssmstudyenglish.AppDriver.CLIP_MS;
import static com.fenvotia.ssmstudyenglish.AppDriver.assertPlaying;
import static com.fenvotia.ssmstudyenglish.AppDriver.count;
import static com.fenvotia.ssmstudyenglish.AppDriver.follow;
import static com.fenvotia.ssmstudyenglish.AppDriver.hasSearch;
import static com.fenvotia.ssmstudyenglish.AppDriver.idleFor;
import static com.fenvotia.ssmstudyenglish.AppDriver.menu;
import static com.fenvotia.ssmstudyenglish.AppDriver.openSection;
import static com.fenvotia.ssmstudyenglish.AppDriver.player;
import static com.fenvotia.ssmstudyenglish.AppDriver.registerClips;
import static com.fenvotia.ssmstudyenglish.AppDriver.row;
import static com.fenvotia.ssmstudyenglish.AppDriver.search;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapMenu;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapRow;
import static com.fenvotia.ssmstudyenglish.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogue list, one dialogue with its audio, and the dialogue favourites. */
@RunWith(RobolectricTestRunner.class)
public class DialogueTest {
    /**
     * Used only through getVcDi, which the tests call with 1-based line numbers, so line index 0
     * expects getVcDi(1).
     */
    private final SsmGetVcint clips = new SsmGetVcint();

    @Before
    public void setUp() {
        // Runs before each test, so every playback check sees the clips set up.
        registerClips();
    }

    @Test
    public void listCountsSearchesAndNarrowsToUnfinishedDialogues() throws Exception {
        ActivityDialogue list = openSection(0, ActivityDialogue.class);
        SwitchMaterial unfinished = list.findViewById(R.id.switch_show_learned);
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        // The switch label carries the number of dialogues it covers, here all three.
        assertEquals("Все темы (кол-во. 3)", unfinished.getText().toString());
        assertEquals("At the Cafe", text(row(rows, 0), R.id.txtE));
        assertEquals("В кафе", text(row(rows, 0), R.id.txtR));

        // The Russian title matches an upper-case query, so the search ignores case and also looks
        // at the Russian text.
        search(list, "ВОКЗАЛ", 1);
        assertEquals("At the Station", text(row(rows, 0), R.id.txtE));
        search(list, "", 3);
        search(list, "Cafe", 1);
        unfinished.performClick();
        // Turning the filter on and off again while a query is active still leaves the full count
        // in the label, and clearing the query shows all three rows again.
        unfinished.performClick();
        assertEquals("Все темы (кол-во. 3)", unfinished.getText().toString());
        search(list, "", 3);

        ActivityDialogueItem item = open(list, 1);
        assertEquals("Meeting a Friend\nВстреча с другом", text(item.getWindow().getDecorView(), R.id.txtTitle));
        // Marks the second dialogue finished from its menu before going back.
        tapMenu(item, R.id.isread);
        item.onBackPressed();
        // Going back starts a new list activity, so its views have to be looked up again.
        list = follow(item, ActivityDialogue.class);
        unfinished = list.findViewById(R.id.switch_show_learned);
        unfinished.performClick();
        // With one dialogue finished, the filter leaves two. The one after the finished dialogue
        // moves up into row 1.
        assertEquals("Незаконченные темы (кол-во. 2)", unfinished.getText().toString());
        assertEquals("At the Station", text(row(list.findViewById(R.id.recycle_view), 1), R.id.txtE));
        unfinished.performClick();
        assertEquals(3, count(list));

        list.findViewById(R.id.fab_favorite).performClick();
        follow(list, ActivityDialogueFavorite.class);
    }

    @Test
    public void dialogueShowsItsLinesChatStyleAndPlaysThemInOrder() throws Exception {
        ActivityDialogueItem item = open(openSection(0, ActivityDialogue.class), 0);
        RecyclerView lines = item.findViewById(R.id.recycle_view);
        TextView title = item.findViewById(R.id.txtTitle);
        String[] english = {"Good morning! Can I have a coffee, please?", "Of course. Would you like milk?",
                "Yes, a little milk, please.", "Here you are."};
        assertEquals("Anna", text(row(lines, 0), R.id.txtSender));
        assertEquals("Доброе утро! Можно мне кофе, пожалуйста?", text(row(lines, 0), R.id.txtContentRu));
        assertEquals("Waiter", text(row(lines, 1), R.id.txtSender));
        // Lines alternate between two bubble colours and are indented on alternate sides, 120
        // pixels left on one and right on the next.
        assertEquals(color(item, R.color.colorMessageCOne), background(row(lines, 0)));
        assertEquals(color(item, R.color.colorMessageCTwo), background(row(lines, 1)));
        assertEquals(120, row(lines, 1).findViewById(R.id.LinerDialogue).getPaddingLeft());
        assertEquals(120, row(lines, 2).findViewById(R.id.LinerDialogue).getPaddingRight());

        // Play all goes through the lines in order. While each line plays, the title starts with
        // its English text, and after CLIP_MS the next clip starts.
        item.findViewById(R.id.btnPlayAll).performClick();
        for (int line = 0; line < english.length; line++) {
            assertPlaying(clips.getVcDi(line + 1));
            assertTrue(title.getText().toString().startsWith(english[line] + "\n"));
            idleFor(CLIP_MS);
        }
        // When the last clip ends, the title goes back to the dialogue's own names and the button
        // to its play icon.
        assertEquals("At the Cafe\nВ кафе", title.getText().toString());
        assertEquals(R.drawable.ic_baseline_play_circle_filled_24, imageOf(item.findViewById(R.id.btnPlayAll)));

        tapRow(lines, 2, R.id.CardDialogue);
        assertPlaying(clips.getVcDi(3));
        assertEquals(R.drawable.ic_baseline_stop_circle_24, imageOf(item.findViewById(R.id.btnPlayAll)));
        idleFor(CLIP_MS);
        assertPlaying(clips.getVcDi(4));
        // Pressing the button while it shows stop ends playback, so the player reaches END and the
        // title is restored.
        item.findViewById(R.id.btnPlayAll).performClick();
        assertEquals(ShadowMediaPlayer.State.END, player().getState());
        assertEquals("At the Cafe\nВ кафе", title.getText().toString());
    }

    @Test
    public void menuMarksTheDialogueFinishedAndFavouriteAndBackReturnsToTheList() throws Exception {
        ActivityDialogueItem item = open(openSection(0, ActivityDialogue.class), 2);

        tapMenu(item, R.id.tobookmark);
        tapMenu(item, R.id.isread);
        // The menu icons switch to their filled forms once the dialogue is saved and marked.
        assertEquals(R.drawable.ic_baseline_favorite_24, shadowOf(menu(item).findItem(R.id.tobookmark).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_baseline_check_circle_24_white, shadowOf(menu(item).findItem(R.id.isread).getIcon()).getCreatedFromResId());
        DataBaseAdapter db = new DataBaseAdapter(item);
        // The third dialogue in the list has cid 3 and is now the first favourite.
        assertEquals(3, db.getDialogueListFavorite().get(0).getCid());
        assertEquals(1, db.getDialogueList().get(2).getIs_read());

        // Tapping the read item again clears the mark, so it works as a toggle.
        tapMenu(item, R.id.isread);
        assertEquals(0, db.getDialogueList().get(2).getIs_read());
        db.close();
        item.onBackPressed();
        follow(item, ActivityDialogue.class);
    }

    @Test
    public void speedBarPreviewsTheSpeedAndKeepsItForTheDrill() throws Exception {
        ActivityDialogueItem item = open(openSection(0, ActivityDialogue.class), 0);
        SeekBar speed = item.findViewById(R.id.seekBarVoice);
        assertEquals(View.VISIBLE, item.findViewById(R.id.voiceControlPanel).getVisibility());
        // The speed bar starts at 8 when no speed has been saved.
        assertEquals(8, speed.getProgress());

        speed.setProgress(3);
        assertPlaying(clips.getVcDi(1));
        assertEquals(0.55f, player().getSpeed(), 0.001f);
        assertEquals("Настройка скорости воспроизведения", text(item.getWindow().getDecorView(), R.id.txtTitle));
        speed.setProgress(0);
        // After progress 0 the saved value is still 3, so 0 did not replace the speed stored
        // before it.
        assertEquals(3, item.getSharedPreferences(item.getString(R.string.preference_file_key), Context.MODE_PRIVATE).getInt("sh_vspeed", 8));

        item.findViewById(R.id.fab_training).performClick();
        follow(item, ActivityDialogueItemTraining.class);
        // The drill reads the saved speed and plays its clips at 0.55 as well.
        assertEquals(0.55f, player().getSpeed(), 0.001f);
    }

    @Test
    public void favouritesListNewestFirstAndTheDialogueReturnsThere() throws Exception {
        ActivityDialogue list = openSection(0, ActivityDialogue.class);
        // Saves rows 0 and 2 one after the other, going back to a new list after each.
        for (int row : new int[]{0, 2}) {
            ActivityDialogueItem item = open(list, row);
            tapMenu(item, R.id.tobookmark);
            item.onBackPressed();
            list = follow(item, ActivityDialogue.class);
        }
        list.findViewById(R.id.fab_favorite).performClick();
        ActivityDialogueFavorite favourites = follow(list, ActivityDialogueFavorite.class);
        RecyclerView rows = favourites.findViewById(R.id.recycle_view);
        // Only the two saved dialogues are listed, and the one saved last comes first.
        assertEquals(2, count(favourites));
        assertEquals("At the Station", text(row(rows, 0), R.id.txtE));
        assertEquals("At the Cafe", text(row(rows, 1), R.id.txtE));
        // Unlike the main list, the favourites screen has no search.
        assertFalse(hasSearch(favourites));

        tapRow(rows, 1, R.id.cardMenu);
        ActivityDialogueItem item = follow(favourites, ActivityDialogueItem.class);
        assertEquals("At the Cafe\nВ кафе", text(item.getWindow().getDecorView(), R.id.txtTitle));
        item.onBackPressed();
        // Back from a dialogue opened here returns to the favourites screen, not the main list.
        follow(item, ActivityDialogueFavorite.class);
    }

    /** Taps a dialogue of the list; the tap goes through the ads stand-in. */
    private static ActivityDialogueItem open(ActivityDialogue list, int row) {
        // The tap goes to the row's cardMenu view, and follow returns the ActivityDialogueItem
        // that it started.
        tapRow(list.findViewById(R.id.recycle_view), row, R.id.cardMenu);
        return follow(list, ActivityDialogueItem.class);
    }

    private static int color(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    private static int background(View line) {
        // The cast fails if the card background is not a plain colour drawable.
        return ((ColorDrawable) line.findViewById(R.id.CardDialogue).getBackground()).getColor();
    }

    private static int imageOf(View image) {
        // Gives the resource id the image was created from, so it can be compared with R.drawable
        // ids.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
