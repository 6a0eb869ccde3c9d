/*
 * Robolectric tests for the lessons section, which is opened from home tile 3. One test searches
 * the lesson list, opens a lesson and checks which asset page its WebView loads. The other reads
 * every lesson from the database and checks that an asset page named after its cid exists and
 * carries its title.
 */
package com.fenvotia.ssmstudyenglish;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.activities.ActivityLessonItem;
import com.fenvotia.ssmstudyenglish.activities.ActivityLessons;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.models.SingleTextModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static com.fenvotia.ssmstudyenglish.AppDriver.count;
import static com.fenvotia.ssmstudyenglish.AppDriver.follow;
import static com.fenvotia.ssmstudyenglish.AppDriver.openSection;
import static com.fenvotia.ssmstudyenglish.AppDriver.row;
import static com.fenvotia.ssmstudyenglish.AppDriver.search;
import static com.fenvotia.ssmstudyenglish.AppDriver.tapRow;
import static com.fenvotia.ssmstudyenglish.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lessons and their pages. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    @Test
    public void searchedLessonOpensItsPage() {
        ActivityLessons lessons = openSection(3, ActivityLessons.class);
        RecyclerView rows = lessons.findViewById(R.id.recycle_view);
        // The section lists three lessons.
        assertEquals(3, count(lessons));
        assertEquals("Урок 1. Глагол to be", text(row(rows, 0), R.id.txtE));

        // A lower-case query finds a capitalised title, so the search ignores case.
        search(lessons, "артикли", 1);
        tapRow(rows, 0, R.id.cardMenu);
        ActivityLessonItem lesson = follow(lessons, ActivityLessonItem.class);
        assertEquals("Урок 2. Артикли a и the", lesson.getTitle().toString());
        WebView page = lesson.findViewById(R.id.webView);
        // Each lesson page is loaded from the app's assets under its cid with .html added.
        assertEquals("file:///android_asset/2.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void everyLessonHasItsPage() throws Exception {
        ActivityLessons lessons = openSection(3, ActivityLessons.class);
        DataBaseAdapter db = new DataBaseAdapter(lessons);
        for (SingleTextModel lesson : db.getLessonsList()) {
            // open throws if a lesson has no page. The try-with-resources block closes each
            // stream.
            try (InputStream page = lessons.getAssets().open(lesson.getCid() + ".html")) {
                // Each page must show the lesson title as an h2 heading.
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>" + lesson.getE() + "</h2>"));
            }
        }
        db.close();
    }
}
