/*
 * Starts the app the way the launcher would, under Robolectric with native graphics on a 360 by
 * 640 dp screen, and reports what appears. It resolves the launcher intent's activity class,
 * builds and sets it up, waits for the tile list at R.id.rec to get an adapter, lays out the
 * window, prints each laid-out tile's text and renders the window into a PNG file.
 */
package com.fenvotia.ssmstudyenglish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: opens the app under Robolectric as the launcher does, waits for its
 * start-up work, prints the tiles it shows and writes the screen to target/app-start.png.
 * Run it alone: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // The class comes from the launch intent's component, so whichever activity the manifest
        // marks as the launcher is the one started.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();

        RecyclerView tiles = activity.findViewById(R.id.rec);
        // MainActivity fills its list from a worker thread through the UI thread.
        for (int i = 0; i < 500 && tiles.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());

        System.out.println("Started " + start.getSimpleName() + ", title: " + activity.getTitle());
        // Only rows the RecyclerView has laid out are its children, so tiles beyond the screen are
        // not printed.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView desc = tiles.getChildAt(i).findViewById(R.id.desc);
            System.out.println("tile " + i + ": " + desc.getText());
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
