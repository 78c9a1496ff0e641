/*
 * Drives the app the way a launcher would, inside Robolectric, and records each screen it reaches.
 * start resolves the package's launcher activity and then loops: it builds the activity for the
 * current intent, advances the paused main looper one simulated second at a time for up to ten
 * seconds while waiting for another activity to be started, and hands the shown activity to show.
 * show prints the visible texts through the recursive printTexts and renders the decor view into a
 * PNG under target. StubServer is started before anything else runs.
 */
package com.mivinex.lab.networkspeed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import com.mivinex.lab.networkspeed.application.NetworkSpeedApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * The start (README): the host's part of starting the app as Android would. Robolectric creates
 * the Application from the manifest; this resolves the launcher activity, starts it, lets time
 * pass, and for each screen that comes up prints its visible texts and writes target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = NetworkSpeedApplication.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // An empty result means no MAIN/LAUNCHER activity is declared for this package; the run
        // then ends without screens rather than failing.
        if (launchers.isEmpty()) {
            System.out.println("No launcher activity is declared yet.");
            return;
        }
        // Only the first match is used; setClassName turns the query intent into an explicit one
        // and keeps its action and category.
        Intent intent = launch.setClassName(app, launchers.get(0).activityInfo.name);
        // Ends when a screen starts no further activity within its wait, or after ten screens, so
        // a chain of activities that keeps opening new ones cannot run forever.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            // asSubclass throws ClassCastException if the named class is not an Activity, which
            // fails the run instead of building something else.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so the decor view is
            // attached and laid out before show draws it.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Cleared so that the inner loop sees only activities started by this screen.
            intent = null;
            for (int second = 0; second < 10 && intent == null; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                intent = shadowOf(app).getNextStartedActivity();
                // Implicit intents, which have no component, are dropped so that only the app's
                // own screens are followed, and the wait goes on.
                if (intent != null && intent.getComponent() == null) {
                    intent = null; // not one of the app's screens
                }
            }
            // The screen is drawn after the wait, so the picture shows its state after up to ten
            // seconds of timers, or at the moment it started the next screen.
            show(activity, screen);
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        // Math.max keeps the bitmap at least 1x1, because createBitmap throws on a zero width or
        // height, which a view that was never measured would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target", "screen-" + screen + ".png");
        // The result of mkdirs is ignored, and a folder that already exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree, so hidden
        // text never prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as Button and EditText also match; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // Children are walked depth-first in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
