/*
 * Robolectric tests for the home screen started through AppDriver. They check its eight tiles, the
 * section each tile starts, and what the options menu sends out. Started screens and links are
 * read from the activity's queue of started intents. One test stops the store app from answering,
 * so the tile and menu links that would open the store fall back to web pages.
 */
package com.fenvotia.ssmstudyenglish;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.activities.ActivityAboutMore;
import com.fenvotia.ssmstudyenglish.activities.ActivityDialogue;
import com.fenvotia.ssmstudyenglish.activities.ActivityIdioms;
import com.fenvotia.ssmstudyenglish.activities.ActivityLessons;
import com.fenvotia.ssmstudyenglish.activities.ActivityNepravGlag;
import com.fenvotia.ssmstudyenglish.activities.ActivityPoslovp;
import com.fenvotia.ssmstudyenglish.activities.ActivitySlangs;
import com.fenvotia.ssmstudyenglish.activities.ActivityTopics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fenvotia.ssmstudyenglish.AppDriver.follow;
import static com.fenvotia.ssmstudyenglish.AppDriver.onlyABrowserAnswers;
import static com.fenvotia.ssmstudyenglish.AppDriver.row;
import static com.fenvotia.ssmstudyenglish.AppDriver.startApp;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapMenu;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapRow;
import static com.fenvotia.ssmstudyenglish.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its tiles and its options menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void firstStartCopiesTheDatabaseAndShowsTheEightTiles() {
        MainActivity main = startApp();

        // The first start has to leave the database file in the app's database folder.
        assertTrue(main.getDatabasePath("ssm_english.db").exists());
        RecyclerView tiles = main.findViewById(R.id.rec);
        // The order the tiles must appear in; the first seven open sections and the last links to
        // the store.
        int[] names = {R.string.dd_dialogue, R.string.dd_topics, R.string.dd_nepravglag, R.string.dd_ulessons,
                R.string.dd_pposlov, R.string.dd_idioms, R.string.dd_slang, R.string.dd_otherap};
        assertEquals(8, tiles.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(main.getString(names[i]), text(row(tiles, i), R.id.desc));
            assertNotNull(((ImageView) row(tiles, i).findViewById(R.id.image)).getDrawable());
        }
    }

    @Test
    public void eachTileOpensItsSection() {
        Class<?>[] sections = {ActivityDialogue.class, ActivityTopics.class, ActivityNepravGlag.class, ActivityLessons.class,
                ActivityPoslovp.class, ActivityIdioms.class, ActivitySlangs.class};
        MainActivity main = startApp();
        RecyclerView tiles = main.findViewById(R.id.rec);

        for (int i = 0; i < sections.length; i++) {
            tapRow(tiles, i, 0);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent from its own tap.
            assertEquals(sections[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The last tile opens no activity of the app; it sends a store search link instead.
        tapRow(tiles, 7, 0);
        assertEquals("market://search?q=pub:ExampleStudio", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAStoreAppTheWebPagesOpen() throws Exception {
        MainActivity main = startApp();
        // Set up after the start, so it changes only the taps that follow.
        onlyABrowserAnswers();

        tapRow(main.findViewById(R.id.rec), 7, 0);
        // Without a store app, the last tile opens the developer's page on the web.
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio",
                shadowOf(main).getNextStartedActivity().getDataString());
        tapMenu(main, R.id.markapp);
        assertEquals("http://play.google.com/store/apps/details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void optionsMenuOpensAboutSharesAndRatesTheApp() {
        MainActivity main = startApp();

        tapMenu(main, R.id.aboutapp);
        ActivityAboutMore about = follow(main, ActivityAboutMore.class);
        // The about screen shows its sources and its privacy policy as link spans.
        assertEquals("http://www.en365.ru/topic.htm", link(about.findViewById(R.id.linktos)));
        assertEquals("http://www.homeenglish.ru/Proverb.htm", link(about.findViewById(R.id.linktoposlov)));
        assertEquals("https://apps.example/privacypolicy/policy.html", link(about.findViewById(R.id.linktopp)));

        tapMenu(main, R.id.shareapp);
        // Sharing sends plain text that contains the app's store page link.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + main.getPackageName()));

        tapMenu(main, R.id.markapp);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    private static String link(TextView view) {
        // The cast fails if the view's text has no spans at all, and the index fails if it has no
        // URLSpan; only the first link is returned.
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), URLSpan.class)[0].getURL();
    }
}
