/*
 * Runs the app end to end inside a Robolectric test: it starts BackendServer and points
 * hotel.api.url at it before any activity exists, since HttpMethods reads that property when it is
 * constructed. It then launches the package's launcher activity and follows each activity the
 * current screen starts. For each screen, settle runs the main looper until another activity is
 * started or the wait ends, show draws the decor view into a PNG, and printTexts prints the
 * visible texts. The run ends when a screen starts nothing, or after ten screens.
 */
package com.pellefen.hotel.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, with Robolectric as its host: the backend stand-in on loopback,
 * MyApplication, then the launcher activity and every screen the app opens by itself. Each screen
 * is written as a PNG (system property "screens") and its texts are printed.
 * Run by `mvn -Pstart test` (README); -Ddata=FILE gives the backend its data, -Dport=N its port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("data", "");
        // An empty or unset data property gives null, so the backend starts without a data file;
        // the port is 0 when unset.
        BackendServer server = BackendServer.start(Integer.parseInt(System.getProperty("port", "0")),
                data.isEmpty() ? null : new File(data));
        System.setProperty("hotel.api.url", "http://127.0.0.1:" + server.getPort() + "/");
        File screens = new File(System.getProperty("screens", "target/screens"));
        screens.mkdirs();
        System.out.println("backend: http://127.0.0.1:" + server.getPort() + "/");

        // This intent names only the action, category and package; resolveActivity finds the
        // matching activity, and setComponent pins it so its class name can be loaded below.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.pellefen.hotel");
        launcher = new Intent(launcher).setComponent(
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(launcher, 0).activityInfo.getComponentName());
        // setup takes the activity through create, start, resume and making it visible, so its
        // views are laid out before they are drawn.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        int shown = 0;
        // Ten screens at most, so activities that keep starting each other still end the run; for
        // example, the first screen of class X is saved as 1-X.png.
        while (activity != null && shown < 10) {
            Intent next = settle(activity);
            show(activity, new File(screens, (++shown) + "-" + activity.getClass().getSimpleName() + ".png"));
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        server.stop();
    }

    /** Runs the main looper until the screen opens another one or stays put for a few seconds. */
    private Intent settle(Activity activity) throws InterruptedException {
        // Up to 50 rounds, each advancing looper time by 100 ms so delayed posts run, then
        // sleeping 100 ms of real time so other threads can post back; that is about 5 s in all.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Reading the next started activity takes it off the shadow's queue, so each started
            // intent is seen once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + png);
        printTexts(root);
    }

    private void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, since its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText is a TextView, so a filled field prints its text; only an empty EditText
            // shows its hint in brackets, and an empty plain TextView prints nothing.
            if (text.length() > 0) {
                System.out.println("   " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("   [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
