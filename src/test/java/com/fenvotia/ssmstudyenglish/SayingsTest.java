/*
 * Drives the proverbs, idioms and slang sections through one shared walk, because each has the
 * same screens: a groups list, an items list with search and a bottom sheet, and a favourites
 * list. Each test passes the home tile, the three screen classes, the name of the group at row 1,
 * that group's three English items in list order and the Russian text of the second item. walk
 * keeps one groups activity for the whole run and opens every later screen from it, so items saved
 * on the items screen are listed when its favourites button is pressed.
 */
package com.fenvotia.ssmstudyenglish;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.activities.ActivityIdioms;
import com.fenvotia.ssmstudyenglish.activities.ActivityIdiomsFavorite;
import com.fenvotia.ssmstudyenglish.activities.ActivityIdiomsItem;
import com.fenvotia.ssmstudyenglish.activities.ActivityPoslovp;
import com.fenvotia.ssmstudyenglish.activities.ActivityPoslovpFavorite;
import com.fenvotia.ssmstudyenglish.activities.ActivityPoslovpItem;
import com.fenvotia.ssmstudyenglish.activities.ActivitySlangs;
import com.fenvotia.ssmstudyenglish.activities.ActivitySlangsFavorite;
import com.fenvotia.ssmstudyenglish.activities.ActivitySlangsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.fenvotia.ssmstudyenglish.AppDriver.adFailsToShow;
import static com.fenvotia.ssmstudyenglish.AppDriver.clipboard;
import static com.fenvotia.ssmstudyenglish.AppDriver.count;
import static com.fenvotia.ssmstudyenglish.AppDriver.follow;
import static com.fenvotia.ssmstudyenglish.AppDriver.openSection;
import static com.fenvotia.ssmstudyenglish.AppDriver.row;
import static com.fenvotia.ssmstudyenglish.AppDriver.search;
import static com.fenvotia.ssmstudyenglish.AppDriver.shared;
import static com.fenvotia.ssmstudyenglish.AppDriver.sheet;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapRow;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapSheet;
import static com.fenvotia.ssmstudyenglish.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Proverbs, idioms and slang, each with groups, items, a sheet and favourites. */
@RunWith(RobolectricTestRunner.class)
public class SayingsTest {

    @Test
    public void proverbs() throws Exception {
        // Tile 4 opens the proverbs groups; "О труде" is the group at row 1, and the Russian text
        // belongs to the second English item.
        walk(4, ActivityPoslovp.class, ActivityPoslovpItem.class, ActivityPoslovpFavorite.class, "О труде",
                new String[]{"No pain, no gain.", "Practice makes perfect.", "The early bird catches the worm."},
                "Повторение — мать учения.");
    }

    @Test
    public void idioms() throws Exception {
        walk(5, ActivityIdioms.class, ActivityIdiomsItem.class, ActivityIdiomsFavorite.class, "Еда",
                new String[]{"a piece of cake", "spill the beans", "the apple of my eye"},
                "выдать секрет");
    }

    @Test
    public void slang() throws Exception {
        walk(6, ActivitySlangs.class, ActivitySlangsItem.class, ActivitySlangsFavorite.class, "Общение",
                new String[]{"What's up?", "See ya!", "No worries."},
                "Пока! Увидимся!");
    }

    /**
     * Opens the section's first group, finds its second item by its Russian text, saves, copies and
     * shares items through the sheet, and unsaves one in the favourites.
     */
    private static void walk(int tile, Class<? extends AppCompatActivity> groupsScreen, Class<? extends AppCompatActivity> itemsScreen,
                             Class<? extends AppCompatActivity> favouritesScreen, String group, String[] english, String russian)
            throws ReflectiveOperationException {
        // The groups list is the "Все категории" row plus two groups, 3 rows in all; the
        // all-categories row opens every item of the section, 6 here, and row 1 opens only the 3
        // items of the named group.
        AppCompatActivity groups = openSection(tile, groupsScreen);
        RecyclerView groupRows = groups.findViewById(R.id.recycle_view);
        assertEquals(3, count(groups));
        assertEquals("Все категории", text(row(groupRows, 0), R.id.txtE));
        assertEquals(group, text(row(groupRows, 1), R.id.txtE));
        tapRow(groupRows, 0, R.id.cardMenu);
        assertEquals(6, count(follow(groups, itemsScreen)));

        tapRow(groupRows, 1, R.id.cardMenu);
        AppCompatActivity items = follow(groups, itemsScreen);
        RecyclerView rows = items.findViewById(R.id.recycle_view);
        // The items screen takes the tapped group's name as its title.
        assertEquals(group, items.getTitle().toString());
        // Even after the ad is made to fail to show, the same items screen is still started with
        // the group's title.
        adFailsToShow(groups);
        assertEquals(group, follow(groups, itemsScreen).getTitle().toString());
        assertEquals(3, count(items));
        // Rows are numbered from 1, so the row at index 2 shows "3".
        assertEquals("3", text(row(rows, 2), R.id.txtNumber));
        assertEquals(english[2], text(row(rows, 2), R.id.txtE));

        // Matching ignores case: the upper-cased Russian query still leaves one row, the second
        // item, which now sits at index 0.
        search(items, russian.toUpperCase(), 1);
        assertEquals(english[1], text(row(rows, 0), R.id.txtE));
        // Tapping a card opens the bottom sheet. In these sections its listen button is hidden,
        // and for an unsaved item the favourite button offers to add.
        tapRow(rows, 0, R.id.cardMenu);
        View buttons = sheet(items).requireDialog().getWindow().getDecorView();
        assertEquals(View.GONE, buttons.findViewById(R.id.btnListen).getVisibility());
        assertEquals("Добавить в избранное", text(buttons, R.id.btnFavorite));
        tapSheet(items, R.id.btnFavorite);
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());
        // The card is tapped again to reopen the sheet for copying; the copied text is the English
        // line, a line break, then the Russian.
        tapRow(rows, 0, R.id.cardMenu);
        tapSheet(items, R.id.btnCopy);
        assertEquals(english[1] + "\n" + russian, clipboard(items));
        // The saved marker has a width only once laid out on the row; tapping it opens the same
        // sheet, used here to share the same two-line text.
        assertTrue(row(rows, 0).findViewById(R.id.imgIsSaved).getWidth() > 0);
        tapRow(rows, 0, R.id.imgIsSaved);
        tapSheet(items, R.id.btnShare);
        assertEquals(english[1] + "\n" + russian, shared(items));
        // Clearing the search brings back all 3 rows, so index 0 is now the first item, which is
        // saved too, making two favourites.
        search(items, "", 3);
        tapRow(rows, 0, R.id.cardMenu);
        tapSheet(items, R.id.btnFavorite);

        // The favourites button sits on the groups screen; the list shows both saved items, the
        // first English item above the second.
        groups.findViewById(R.id.fab_favorite).performClick();
        AppCompatActivity favourites = follow(groups, favouritesScreen);
        RecyclerView saved = favourites.findViewById(R.id.recycle_view);
        assertEquals(2, count(favourites));
        assertEquals(english[0], text(row(saved, 0), R.id.txtE));
        assertEquals(english[1], text(row(saved, 1), R.id.txtE));
        // In the favourites sheet the button offers removal; removing the first item and reopening
        // the favourites leaves only the second.
        tapRow(saved, 0, R.id.cardMenu);
        assertEquals("Удалить из избранного", text(sheet(favourites).requireDialog().getWindow().getDecorView(), R.id.btnFavorite));
        tapSheet(favourites, R.id.btnFavorite);
        groups.findViewById(R.id.fab_favorite).performClick();
        favourites = follow(groups, favouritesScreen);
        assertEquals(1, count(favourites));
        assertEquals(english[1], text(row(favourites.findViewById(R.id.recycle_view), 0), R.id.txtE));
    }
}
