package com.fenvotia.ssmstudyenglish;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person would: starts it from the launcher, follows the screens it opens and
 * taps rows, menu items and sheet buttons.
 */
public final class AppDriver {
    /** How long each clip plays: the device's part of MediaPlayer. */
    public static final int CLIP_MS = 700;

    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    private AppDriver() {
    }

    /** Lets every clip play for CLIP_MS and keeps the players that the app creates. */
    public static void registerClips() {
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A raw clip opened as a file is known by its place in the resources.
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip at " + offset);
    }

    /** The player that the app created last. */
    public static ShadowPlaybackSpeed player() {
        assertFalse("nothing was played", players.isEmpty());
        return (ShadowPlaybackSpeed) players.get(players.size() - 1);
    }

    /** Checks that the last player plays the raw clip, opened by id or as a file. */
    public static void assertPlaying(int rawId) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        DataSource source = player().getDataSource();
        try (AssetFileDescriptor file = app.getResources().openRawResourceFd(rawId)) {
            assertTrue("clip " + rawId + " is not playing",
                    player().getState() == ShadowMediaPlayer.State.STARTED
                            && (source.equals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + rawId))
                            || source.equals(DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength()))));
        }
    }

    /** No store app answers, only a browser for http and https links. */
    public static void onlyABrowserAnswers() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
    }

    /** Starts MainActivity from the launcher's intent and waits for its start-up work. */
    public static MainActivity startApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        RecyclerView tiles = main.findViewById(R.id.rec);
        waitUntil(() -> tiles.getAdapter() != null);
        return main;
    }

    /** Starts the app and taps a home tile, opening the screen it asks for. */
    public static <T extends Activity> T openSection(int tile, Class<T> expected) {
        MainActivity main = startApp();
        tapRow(main.findViewById(R.id.rec), tile, 0);
        return follow(main, expected);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the app's worker threads run until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Starts the screen that the activity asked for last, after checking that it is the expected one. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return next;
    }

    /** The row at an adapter position, laid out so that it can be read and tapped. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps a view of a row, or the row itself for id 0. */
    public static void tapRow(RecyclerView list, int position, int viewId) {
        View row = row(list, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static int count(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The ads SDK reports that the ad the screen has loaded could not be shown. */
    public static void adFailsToShow(Activity screen) throws ReflectiveOperationException {
        Field ad = screen.getClass().getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        Field callback = InterstitialAd.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((FullScreenContentCallback) callback.get(ad.get(screen))).onAdFailedToShowFullScreenContent(new AdError());
        idle();
    }

    /** The options menu as the action bar holds it. */
    public static Menu menu(Activity activity) {
        idle();
        ActionMenuView bar = find(activity.getWindow().getDecorView(), ActionMenuView.class, view -> true);
        return bar == null ? null : bar.getMenu();
    }

    public static void tapMenu(Activity activity, int itemId) {
        // The screens hand every item on to the base class, which answers false: not a failure.
        menu(activity).performIdentifierAction(itemId, 0);
        idle();
    }

    public static boolean hasSearch(Activity activity) {
        Menu menu = menu(activity);
        return menu != null && menu.findItem(R.id.action_search) != null;
    }

    /** Types into the search box and waits for the list to be filtered. */
    public static void search(Activity activity, String query, int expectedRows) {
        SearchView box = (SearchView) menu(activity).findItem(R.id.action_search).getActionView();
        box.setQuery(query, false);
        waitUntil(() -> count(activity) == expectedRows);
    }

    /** The bottom sheet the activity shows. */
    public static DialogFragment sheet(AppCompatActivity activity) {
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        throw new AssertionError("no sheet is shown");
    }

    /** Taps a button of the bottom sheet the activity shows. */
    public static void tapSheet(AppCompatActivity activity, int buttonId) {
        sheet(activity).requireDialog().findViewById(buttonId).performClick();
        idle();
    }

    public static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The text of the share intent that the activity started last. */
    public static String shared(Activity activity) {
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The first view of the type under root that passes the test. */
    public static <V extends View> V find(View root, Class<V> type, Predicate<V> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button under root that shows the text. */
    public static Button button(View root, String text) {
        Button button = find(root, Button.class, b -> b.getText().toString().equals(text));
        assertNotNull("no button " + text, button);
        return button;
    }
}
