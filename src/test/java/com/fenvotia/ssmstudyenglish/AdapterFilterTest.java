/*
 * Robolectric tests that run the real Filter of each list adapter and check which rows remain,
 * covering case, surrounding spaces, both languages, no match and an empty query.
 */
package com.fenvotia.ssmstudyenglish;

import android.widget.Filter;

import com.fenvotia.ssmstudyenglish.adapters.AdapterSingleTextFilter;
import com.fenvotia.ssmstudyenglish.adapters.AdapterToDialoFilterable;
import com.fenvotia.ssmstudyenglish.models.SingleTextModel;
import com.fenvotia.ssmstudyenglish.models.TopicDialogueListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.fenvotia.ssmstudyenglish.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;

/** The searches of the topic and dialogue lists and of the single-text lists. */
@RunWith(RobolectricTestRunner.class)
public class AdapterFilterTest {

    @Test
    public void topicSearchLooksInBothLanguagesIgnoringCaseAndSpaces() {
        AdapterToDialoFilterable adapter = new AdapterToDialoFilterable(new ArrayList<>(List.of(
                new TopicDialogueListModel(1, "My Family", "Моя семья", 0, 0),
                new TopicDialogueListModel(2, "My Town", "Мой город", 0, 0))), position -> { });

        // Trimmed and lowercased to "town", which only the second title contains.
        filter(adapter.getFilter(), " TOWN ");
        assertEquals(1, adapter.getItemCount());
        assertEquals(2, adapter.getItem(0).getCid());
        // Matches the Russian half of the first title.
        filter(adapter.getFilter(), "семья");
        assertEquals(1, adapter.getItem(0).getCid());
        filter(adapter.getFilter(), "школа");
        assertEquals(0, adapter.getItemCount());
        filter(adapter.getFilter(), "");
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void singleTextSearchIgnoresCaseAndEmptyQueryShowsAll() {
        AdapterSingleTextFilter adapter = new AdapterSingleTextFilter(new ArrayList<>(List.of(
                new SingleTextModel(0, "Все категории"), new SingleTextModel(1, "Урок 1. Глагол to be"))), position -> { });

        filter(adapter.getFilter(), "ГЛАГОЛ");
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, adapter.getItem(0).getCid());
        // Three spaces are not an empty constraint, but they trim to "", which every text
        // contains, so both rows come back.
        filter(adapter.getFilter(), "   ");
        assertEquals(2, adapter.getItemCount());
    }

    /**
     * Filter.filter runs the search on a worker thread and posts publishResults to the main
     * looper; the listener fires after publishing, and waitUntil keeps idling the looper until
     * then. The flag is a one-element array so the lambda can set it.
     */
    private static void filter(Filter filter, String query) {
        boolean[] done = {false};
        filter.filter(query, count -> done[0] = true);
        waitUntil(() -> done[0]);
    }
}
