/*
 * Launches the app's launcher activity under Robolectric with native graphics on a 360 by 780 dp
 * screen, with a local dictionary sites server running and its URL handed to the app through a
 * system property. The test then lays out the whole window at the display's pixel size, draws it
 * into a bitmap and saves it as a PNG. Finally it walks the view tree and prints every visible
 * non-empty text. The property must be set before the activity is built and cleared after each
 * run.
 */
package com.privivio.easyenglishtextsreading.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privivio.translator.utils.base.Utils;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.sites.DictionarySitesServer;

/**
 * The start, as a device does it: the host creates the Application and launches the launcher
 * activity, with the stand-in dictionary and thesaurus sites started on this machine. Writes the
 * screen to target/start.png and prints the texts shown on it.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class StartExample {

    /**
     * Local dictionary sites server, started before and stopped after each test.
     */
    private DictionarySitesServer sites;

    @Before
    public void startSites() throws Exception {
        sites = DictionarySitesServer.start();
        // The app reads Utils.HOST_PROPERTY to find its sites, so this must happen before the
        // activity is built in start().
        System.setProperty(Utils.HOST_PROPERTY, sites.url());
    }

    @After
    public void stopSites() {
        // Cleared first so that no later test in the same JVM points at the server that is about
        // to stop.
        System.clearProperty(Utils.HOST_PROPERTY);
        sites.stop();
    }

    @Test
    public void start() throws Exception {
        // setup() runs the activity through create, start and resume, so the window's views exist
        // before drawing.
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the decor view to the full display size, so the bitmap below matches
        // the laid-out area pixel for pixel.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream is relative to the working directory, so the target directory must
        // already exist there or this throws.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/start.png");
        printTexts(screen);
    }

    /**
     * Depth-first walk in child order. A view that is GONE or INVISIBLE is skipped together with
     * its whole subtree, so hidden texts are never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so the output lists only what a reader would see.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
