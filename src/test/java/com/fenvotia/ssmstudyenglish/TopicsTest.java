/*
 * Tests the topics section, tile 1, which holds three topics: My Family, My Hobby and My Town. The
 * list has a search and a switch that narrows it to unread topics, its label carrying the count
 * shown. A topic screen shows English and Russian tabs and a menu to copy, share, bookmark or mark
 * it read, and the results are checked in the clipboard, the shared text and the database. Going
 * back from a topic starts a fresh list or favourites screen, which is why each test picks up the
 * next screen with follow instead of reusing the old one.
 */
package com.fenvotia.ssmstudyenglish;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvotia.ssmstudyenglish.activities.ActivityTopics;
import com.fenvotia.ssmstudyenglish.activities.ActivityTopicsFavorite;
import com.fenvotia.ssmstudyenglish.activities.ActivityTopicsItem;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fenvotia.ssmstudyenglish.AppDriver.clipboard;
import static com.fenvotia.ssmstudyenglish.AppDriver.count;
import static com.fenvotia.ssmstudyenglish.AppDriver.follow;
import static com.fenvotia.ssmstudyenglish.AppDriver.hasSearch;
import static com.fenvotia.ssmstudyenglish.AppDriver.openSection;
import static com.fenvotia.ssmstudyenglish.AppDriver.row;
import static com.fenvotia.ssmstudyenglish.AppDriver.search;
import static com.fenvotia.ssmstudyenglish.AppDriver.shared;
import static com.fenvotia.ssmstudyenglish.AppDriver.startApp;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapMenu;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapRow;
import static com.fenvotia.ssmstudyenglish.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic list, one topic in two tabs, and the topic favourites. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
    /**
     * The first sentence of My Family in each language; each tab page and each copied or shared
     * block starts with it after the title line.
     */
    private static final String FAMILY_EN = "I have a small family.";
    private static final String FAMILY_RU = "У меня небольшая семья.";

    @Test
    public void listSearchesNarrowsToUnreadTopicsAndOpensOne() {
        // With all topics shown, the switch label reads the count 3.
        ActivityTopics list = openSection(1, ActivityTopics.class);
        SwitchMaterial unread = list.findViewById(R.id.switch_show_learned);
        assertEquals("Все темы (кол-во. 3)", unread.getText().toString());
        // The Russian query "город" leaves one row, My Town, and the English query "Family" also
        // leaves one.
        search(list, "город", 1);
        assertEquals("My Town", text(row(list.findViewById(R.id.recycle_view), 0), R.id.txtE));
        search(list, "", 3);
        search(list, "Family", 1);
        // Turning the switch on and off again restores the label for all topics.
        unread.performClick();
        unread.performClick();
        assertEquals("Все темы (кол-во. 3)", unread.getText().toString());
        search(list, "", 3);

        // Marking the first topic, My Family, read and going back; with the switch on, only the 2
        // unread topics remain, My Hobby first.
        ActivityTopicsItem topic = open(list, 0);
        tapMenu(topic, R.id.isread);
        topic.onBackPressed();
        list = follow(topic, ActivityTopics.class);
        unread = list.findViewById(R.id.switch_show_learned);
        unread.performClick();
        assertEquals("Незаконченные темы (кол-во. 2)", unread.getText().toString());
        assertEquals("My Hobby", text(row(list.findViewById(R.id.recycle_view), 0), R.id.txtE));

        list.findViewById(R.id.fab_favorite).performClick();
        follow(list, ActivityTopicsFavorite.class);
    }

    @Test
    public void topicShowsEnglishAndRussianTabsAndCopiesAndSharesThem() {
        // The first tab carries the English title and the second the Russian one; page selects a
        // tab and reads its text.
        ActivityTopicsItem topic = open(openSection(1, ActivityTopics.class), 0);
        TabLayout tabs = topic.findViewById(R.id.tabs);
        assertEquals("My Family", tabs.getTabAt(0).getText().toString());
        assertEquals("Моя семья", tabs.getTabAt(1).getText().toString());
        assertTrue(page(topic, 0).startsWith(FAMILY_EN));
        assertTrue(page(topic, 1).startsWith(FAMILY_RU));

        // Copy-all gives the English title and text, then the Russian title and text; share-all
        // sends exactly that same string.
        tapMenu(topic, R.id.copyall);
        String all = clipboard(topic);
        assertTrue(all.startsWith("My Family\n" + FAMILY_EN));
        assertTrue(all.contains("\nМоя семья\n" + FAMILY_RU));
        // The English copy holds no Russian text, and the Russian copy and share start with the
        // Russian title.
        tapMenu(topic, R.id.copy_eng);
        assertTrue(clipboard(topic).startsWith("My Family\n" + FAMILY_EN));
        assertFalse(clipboard(topic).contains(FAMILY_RU));
        tapMenu(topic, R.id.copy_ru);
        assertTrue(clipboard(topic).startsWith("Моя семья\n" + FAMILY_RU));
        tapMenu(topic, R.id.share_ru);
        assertTrue(shared(topic).startsWith("Моя семья\n" + FAMILY_RU));
        tapMenu(topic, R.id.shareall);
        assertEquals(all, shared(topic));

        // After bookmarking and marking read, the database lists topic cid 1 as the first
        // favourite and marks the first topic read; the adapter is closed so it does not stay
        // open.
        tapMenu(topic, R.id.tobookmark);
        tapMenu(topic, R.id.isread);
        DataBaseAdapter db = new DataBaseAdapter(topic);
        assertEquals(1, db.getTopicListFavorite().get(0).getCid());
        assertEquals(1, db.getTopicList().get(0).getIs_read());
        db.close();
        topic.onBackPressed();
        follow(topic, ActivityTopics.class);
    }

    @Test
    public void aTopicMissingFromTheDatabaseHasNothingToCopyOrShare() {
        MainActivity main = startApp();
        // The database holds no topic with cid 99, so copy-all and share-all find nothing; sharing
        // starts no activity.
        Intent missing = new Intent(main, ActivityTopicsItem.class).putExtra("cid", 99);
        ActivityTopicsItem topic = Robolectric.buildActivity(ActivityTopicsItem.class, missing).setup().get();
        tapMenu(topic, R.id.copyall);
        tapMenu(topic, R.id.shareall);
        assertNull(shadowOf(topic).getNextStartedActivity());
    }

    @Test
    public void favouritesListNewestFirstAndTheTopicReturnsThere() {
        ActivityTopics list = openSection(1, ActivityTopics.class);
        // Bookmarks rows 1 and 2, My Hobby then My Town, going back to a fresh list after each.
        for (int row : new int[]{1, 2}) {
            ActivityTopicsItem topic = open(list, row);
            tapMenu(topic, R.id.tobookmark);
            topic.onBackPressed();
            list = follow(topic, ActivityTopics.class);
        }
        list.findViewById(R.id.fab_favorite).performClick();
        ActivityTopicsFavorite favourites = follow(list, ActivityTopicsFavorite.class);
        RecyclerView rows = favourites.findViewById(R.id.recycle_view);
        // Favourites list the newest first, so My Town, saved last, is at row 0; this screen has
        // no search.
        assertEquals(2, count(favourites));
        assertEquals("My Town", text(row(rows, 0), R.id.txtE));
        assertEquals("My Hobby", text(row(rows, 1), R.id.txtE));
        assertFalse(hasSearch(favourites));

        // Tapping the second favourite opens My Hobby, and going back from it returns to the
        // favourites screen, not to the topic list.
        tapRow(rows, 1, R.id.cardMenu);
        ActivityTopicsItem topic = follow(favourites, ActivityTopicsItem.class);
        assertEquals("My Hobby", ((TabLayout) topic.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        topic.onBackPressed();
        follow(topic, ActivityTopicsFavorite.class);
    }

    /** Taps a topic of the list; the tap goes through the ads stand-in. */
    private static ActivityTopicsItem open(ActivityTopics list, int row) {
        tapRow(list.findViewById(R.id.recycle_view), row, R.id.cardMenu);
        return follow(list, ActivityTopicsItem.class);
    }

    private static String page(ActivityTopicsItem topic, int tab) {
        ViewPager pages = topic.findViewById(R.id.view_pager);
        pages.setCurrentItem(tab);
        // Reads the content view of the pager child at the tab's index, after that tab is
        // selected.
        return ((TextView) pages.getChildAt(tab).findViewById(R.id.txtContent)).getText().toString();
    }
}
