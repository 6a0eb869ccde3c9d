/*
 * Robolectric tests for the prompt that asks users to rate the app once they have launched it
 * often enough over enough days. Each test writes a launch count and a first-launch time into the
 * rater's preference file with launchedBefore, starts the app through AppDriver, and then checks
 * whether a dialog appeared. Where a dialog did appear, the test taps one of its buttons and
 * checks what that button wrote back into the same preferences. The prompt shows only at ten
 * launches once more than three days have passed.
 */
package com.fenvotia.ssmstudyenglish;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.fenvotia.ssmstudyenglish.AppDriver.button;
import static com.fenvotia.ssmstudyenglish.AppDriver.idle;
import static com.fenvotia.ssmstudyenglish.AppDriver.onlyABrowserAnswers;
import static com.fenvotia.ssmstudyenglish.AppDriver.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rating prompt and the launch counting it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    /**
     * One day in milliseconds, 86,400,000; the long factor keeps the product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * The preference file the rater itself keeps, read from the test application. It holds the
     * launch_count, date_firstlaunch and dontshowagain keys that every test seeds or checks.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FLRateApp", Context.MODE_PRIVATE);

    @Test
    public void tenthLaunchAfterThreeDaysAsksForARatingAndRateStopsIt() {
        // Nine earlier launches and a first launch four days back, so this start makes the tenth
        // and crosses both limits.
        launchedBefore(9, 4 * DAY);
        MainActivity main = startApp();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The prompt cannot be cancelled, so it can only be closed through one of its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        button(dialog.getWindow().getDecorView(), "Оценить").performClick();
        // Runs the work the click posted to the main looper before anything is checked.
        idle();

        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        startApp();
        // After the rate button the count stays at 10, so once dontshowagain is set, later starts
        // no longer add to it.
        assertEquals(10, prefs.getLong("launch_count", 0));
    }

    @Test
    public void withoutAStoreAppRateOpensTheWebPage() throws Exception {
        // With no store app to take the market link, the rate button has to fall back to the
        // store's web page.
        onlyABrowserAnswers();
        launchedBefore(9, 4 * DAY);
        MainActivity main = startApp();

        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Оценить").performClick();
        idle();
        assertEquals("http://play.google.com/store/apps/details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void remindLaterStartsTheCountOver() {
        // Twelve launches and ten days are past both limits, so the prompt shows.
        launchedBefore(12, 10 * DAY);
        startApp();
        // Taken before the tap, so a stored date at or after it proves the reset used the time of
        // the tap.
        long tapped = System.currentTimeMillis();

        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), "Напомнить мне позже").performClick();
        idle();

        assertFalse(dialog.isShowing());
        // A default of -1 makes sure the 0 was really written and the key was not just left out.
        assertEquals(0, prefs.getLong("launch_count", -1));
        assertTrue(prefs.getLong("date_firstlaunch", 0) >= tapped);
        // Putting the prompt off only restarts the count and does not stop it for good.
        assertFalse(prefs.getBoolean("dontshowagain", false));
    }

    @Test
    public void noPromptBeforeTenLaunchesOrBeforeThreeDays() {
        // On a fresh start the count becomes 1 and the first-launch time is recorded, but no
        // prompt shows.
        startApp();
        assertEquals(1, prefs.getLong("launch_count", 0));
        assertTrue(prefs.getLong("date_firstlaunch", 0) > 0);
        assertNull(ShadowDialog.getLatestDialog());

        // Four days have passed but this start is only the ninth launch, so no prompt shows.
        launchedBefore(8, 4 * DAY);
        startApp();
        assertNull(ShadowDialog.getLatestDialog());

        // Twenty-one launches but only two days, so no prompt shows and the count keeps growing.
        launchedBefore(20, 2 * DAY);
        startApp();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(21, prefs.getLong("launch_count", 0));
    }

    /**
     * commit() writes the preferences before it returns, so the next startApp already sees them.
     * For example, launchedBefore(9, 4 * DAY) stores a first launch 345,600,000 ms before now.
     */
    private void launchedBefore(long launches, long firstLaunchAgo) {
        prefs.edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - firstLaunchAgo).commit();
    }
}
