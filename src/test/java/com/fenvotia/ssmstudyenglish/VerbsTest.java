/*
 * Tests the irregular-verb section, tile 2: its groups, a group's verbs in four columns with
 * audio, the bottom sheet per verb, and the verb favourites with play-all. clips.getVcNg(n) gives
 * the clip expected for the verb numbered n across all 14 verbs, and assertPlaying checks it
 * against the player. Idling for CLIP_MS lets one clip end, so play-all or the sheet's listen
 * moves on to the next verb while the title view shows the verb that is playing. Favourites are
 * read back from the database through favourites, newest first.
 */
package com.fenvotia.ssmstudyenglish;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.activities.ActivityNepravGlag;
import com.fenvotia.ssmstudyenglish.activities.ActivityNepravGlagFavorite;
import com.fenvotia.ssmstudyenglish.activities.ActivityNepravGlagItem;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.models.NepravGlagModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.fenvotia.ssmstudyenglish.AppDriver.CLIP_MS;
import static com.fenvotia.ssmstudyenglish.AppDriver.assertPlaying;
import static com.fenvotia.ssmstudyenglish.AppDriver.clipboard;
import static com.fenvotia.ssmstudyenglish.AppDriver.count;
import static com.fenvotia.ssmstudyenglish.AppDriver.follow;
import static com.fenvotia.ssmstudyenglish.AppDriver.hasSearch;
import static com.fenvotia.ssmstudyenglish.AppDriver.idle;
import static com.fenvotia.ssmstudyenglish.AppDriver.idleFor;
import static com.fenvotia.ssmstudyenglish.AppDriver.openSection;
import static com.fenvotia.ssmstudyenglish.AppDriver.player;
import static com.fenvotia.ssmstudyenglish.AppDriver.registerClips;
import static com.fenvotia.ssmstudyenglish.AppDriver.row;
import static com.fenvotia.ssmstudyenglish.AppDriver.search;
import static com.fenvotia.ssmstudyenglish.AppDriver.shared;
import static com.fenvotia.ssmstudyenglish.AppDriver.sheet;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapRow;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapSheet;
import static com.fenvotia.ssmstudyenglish.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The verb groups, the verbs of a group with their audio and sheet, and the verb favourites. */
@RunWith(RobolectricTestRunner.class)
public class VerbsTest {
    /**
     * The ten verbs of group 1 in list order; play-all plays one clip for each of them.
     */
    private static final String[] FREQUENT = {"be", "have", "do", "say", "make", "take", "see", "give", "know", "get"};

    private final SsmGetVcint clips = new SsmGetVcint();

    @Before
    public void setUp() {
        // Runs before every test so the clips asserted below can be played.
        registerClips();
    }

    @Test
    public void groupsStartWithAllCategoriesAndOpenTheirVerbs() {
        // Three group rows: all categories, group 1, and "Движение" at index 2.
        ActivityNepravGlag groups = openSection(2, ActivityNepravGlag.class);
        RecyclerView rows = groups.findViewById(R.id.recycle_view);
        assertEquals(3, count(groups));
        assertEquals("Все категории", text(row(rows, 0), R.id.txtE));
        assertEquals("Движение", text(row(rows, 2), R.id.txtE));

        // The "Движение" group has 4 verbs with "go" first, offers no search, and back finishes
        // its screen.
        ActivityNepravGlagItem verbs = open(groups, 2);
        assertEquals("Движение", verbs.getTitle().toString());
        assertEquals(4, count(verbs));
        assertEquals("go", text(row(verbs.findViewById(R.id.recycle_view), 0), R.id.c1));
        assertFalse(hasSearch(verbs));
        verbs.onBackPressed();
        assertTrue(verbs.isFinishing());

        // The all-categories row lists all 14 verbs.
        assertEquals(14, count(open(groups, 0)));
        groups.findViewById(R.id.fab_favorite).performClick();
        follow(groups, ActivityNepravGlagFavorite.class);
    }

    @Test
    public void verbsShowFourNumberedColumnsAndPlayEachClipInOrder() throws Exception {
        ActivityNepravGlagItem verbs = open(openSection(2, ActivityNepravGlag.class), 1);
        // Row 0 of group 1 is numbered 1; its columns c1 to c4 hold the base form, past form,
        // participle and Russian meaning.
        View first = row(verbs.findViewById(R.id.recycle_view), 0);
        assertEquals("1", text(first, R.id.txtNumber));
        assertEquals("be was, were been быть", text(first, R.id.c1) + " " + text(first, R.id.c2) + " "
                + text(first, R.id.c3) + " " + text(first, R.id.c4));

        // Play-all starts at verb 1: each turn checks clip n and the title, then idles through one
        // clip so the next starts. After the tenth clip the title is cleared.
        verbs.findViewById(R.id.btnPlayAll).performClick();
        for (int verb = 0; verb < FREQUENT.length; verb++) {
            assertPlaying(clips.getVcNg(verb + 1));
            assertEquals(FREQUENT[verb], title(verbs));
            idleFor(CLIP_MS);
        }
        assertEquals("", title(verbs));

        ((SeekBar) verbs.findViewById(R.id.seekBarVoice)).setProgress(1);
        assertPlaying(clips.getVcNg(1));
        assertEquals(0.35f, player().getSpeed(), 0.001f);
    }

    @Test
    public void searchLooksThroughAllFourColumnsAndStopsPlayAll() {
        ActivityNepravGlagItem verbs = open(openSection(2, ActivityNepravGlag.class), 1);
        // Search looks at every column: the upper-cased Russian "ЗНАТЬ" finds know, and the
        // participle "taken" finds take.
        search(verbs, "ЗНАТЬ", 1);
        assertEquals("know", text(row(verbs.findViewById(R.id.recycle_view), 0), R.id.c1));
        search(verbs, "taken", 1);
        assertEquals("take", text(row(verbs.findViewById(R.id.recycle_view), 0), R.id.c1));

        // With the list narrowed to one verb, play-all is started and the looper idled; the title
        // is then empty, and clearing the search brings back all 10 rows.
        verbs.findViewById(R.id.btnPlayAll).performClick();
        idle();
        assertEquals("", title(verbs));
        search(verbs, "", 10);
    }

    @Test
    public void sheetListensFavouritesCopiesAndSharesAVerb() throws Exception {
        ActivityNepravGlagItem verbs = open(openSection(2, ActivityNepravGlag.class), 1);
        // Row 2 is "do", verb 3. Listening plays clip 3 and shows "do", and when that clip ends,
        // clip 4 plays next.
        openSheet(verbs, 2, "Добавить в избранное");
        tapSheet(verbs, R.id.btnListen);
        assertPlaying(clips.getVcNg(3));
        assertEquals("do", title(verbs));
        idleFor(CLIP_MS);
        assertPlaying(clips.getVcNg(4));

        // Saving shows the toast and stores "do"; the reopened sheet then offers removal, and
        // removing it leaves no saved verb.
        openSheet(verbs, 2, "Добавить в избранное");
        tapSheet(verbs, R.id.btnFavorite);
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());
        assertEquals("do", favourites(verbs));
        openSheet(verbs, 2, "Удалить из избранного");
        tapSheet(verbs, R.id.btnFavorite);
        assertEquals("", favourites(verbs));

        // Row 4 is "make"; copying puts its four columns on separate lines. Tapping the row's
        // sheet icon opens the same sheet, and sharing sends the same text.
        openSheet(verbs, 4, "Добавить в избранное");
        tapSheet(verbs, R.id.btnCopy);
        assertEquals("make\nmade\nmade\nсоздавать", clipboard(verbs));
        assertTrue(row(verbs.findViewById(R.id.recycle_view), 4).findViewById(R.id.imgBottomSheet).getWidth() > 0);
        tapRow(verbs.findViewById(R.id.recycle_view), 4, R.id.imgBottomSheet);
        tapSheet(verbs, R.id.btnShare);
        assertEquals("make\nmade\nmade\nсоздавать", shared(verbs));

        // With only "see", verb 7, listed, its clip plays and the player then stays completed
        // instead of moving on.
        search(verbs, "seen", 1);
        openSheet(verbs, 0, "Добавить в избранное");
        tapSheet(verbs, R.id.btnListen);
        assertPlaying(clips.getVcNg(7));
        idleFor(CLIP_MS);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player().getState());
    }

    @Test
    public void favouritesListNewestFirstPlayAndDropOut() throws Exception {
        ActivityNepravGlag groups = openSection(2, ActivityNepravGlag.class);
        ActivityNepravGlagItem verbs = open(groups, 2);
        // Saves row 3, "fly", then row 0, "go"; the favourites list the newest first, so "go" is
        // above "fly", and play-all is shown.
        for (int row : new int[]{3, 0}) {
            openSheet(verbs, row, "Добавить в избранное");
            tapSheet(verbs, R.id.btnFavorite);
        }
        groups.findViewById(R.id.fab_favorite).performClick();
        ActivityNepravGlagFavorite favourites = follow(groups, ActivityNepravGlagFavorite.class);
        RecyclerView rows = favourites.findViewById(R.id.recycle_view);
        assertEquals(2, count(favourites));
        assertEquals("go", text(row(rows, 0), R.id.c1));
        assertEquals("fly", text(row(rows, 1), R.id.c1));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.btnPlayAll).getVisibility());

        // Favourites play-all uses each verb's number among all 14: go is clip 11 and fly is clip
        // 14.
        favourites.findViewById(R.id.btnPlayAll).performClick();
        assertPlaying(clips.getVcNg(11));
        idleFor(CLIP_MS);
        assertPlaying(clips.getVcNg(14));
        assertEquals("fly", title(favourites));

        // Removing "go" from the favourites sheet leaves only "fly" in the database.
        openSheet(favourites, 0, "Удалить из избранного");
        tapSheet(favourites, R.id.btnFavorite);
        assertEquals("fly", favourites(favourites));
    }

    @Test
    public void emptyFavouritesHidePlayAll() {
        // With nothing saved, the list is empty, play-all is hidden, and the adapter returns null
        // instead of an empty list.
        ActivityNepravGlag groups = openSection(2, ActivityNepravGlag.class);
        groups.findViewById(R.id.fab_favorite).performClick();
        ActivityNepravGlagFavorite favourites = follow(groups, ActivityNepravGlagFavorite.class);
        assertEquals(0, count(favourites));
        assertEquals(View.GONE, favourites.findViewById(R.id.btnPlayAll).getVisibility());
        assertNull(new DataBaseAdapter(favourites).getNepravglagListFavorite());
    }

    /** Taps a group; the tap goes through the ads stand-in. */
    private static ActivityNepravGlagItem open(ActivityNepravGlag groups, int row) {
        tapRow(groups.findViewById(R.id.recycle_view), row, R.id.cardMenu);
        return follow(groups, ActivityNepravGlagItem.class);
    }

    /** Taps a verb and checks the label of the sheet's favourite button. */
    private static void openSheet(AppCompatActivity screen, int row, String favouriteLabel) {
        // The looper is idled so the sheet is showing before its favourite label is read.
        tapRow(screen.findViewById(R.id.recycle_view), row, R.id.cardMenu);
        idle();
        assertEquals(favouriteLabel, text(sheet(screen).requireDialog().getWindow().getDecorView(), R.id.btnFavorite));
    }

    private static String title(AppCompatActivity screen) {
        // The title view holds the verb that is playing and is empty when none is.
        return ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString();
    }

    /** The saved verbs, newest first, as the database holds them. */
    private static String favourites(AppCompatActivity screen) {
        // Joins the base forms of the saved verbs with single spaces, giving "" when the adapter
        // returns null, and closes the adapter afterwards.
        DataBaseAdapter db = new DataBaseAdapter(screen);
        List<NepravGlagModel> saved = db.getNepravglagListFavorite();
        StringBuilder verbs = new StringBuilder();
        if (saved != null) {
            saved.forEach(verb -> verbs.append(verbs.length() == 0 ? "" : " ").append(verb.getC1()));
        }
        db.close();
        return verbs.toString();
    }
}
