/*
 * Checks that each launcher ends on a login screen, then records what that screen shows. land
 * builds the launcher, waits for the intent it starts and builds the target activity from that
 * intent. show prints the screen's visible text and draws its decor view into a PNG under
 * target/render. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.qualezo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import com.qualezo.activity.StartActivity;

/**
 * The start: opens each launcher under Robolectric against the stand-in servers, prints the visible text of the
 * screen it lands on and writes a PNG of it to target/render/ (README: mvn -B test -Dtest=StartTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    static {
        // Touching ERP starts both servers and sets the base-URL properties before the launchers
        // are built.
        StandIns.ERP.url();
    }

    @Test
    public void stationLauncherLandsOnLogin() throws Exception {
        // Unqualified MainActivity and LoginActivity here resolve to classes in com.qualezo, while
        // the quotation test names com.qualezo.activity.LoginActivity.
        Activity landed = land(MainActivity.class);
        assertTrue(landed instanceof LoginActivity);
        show(landed, "station");
    }

    @Test
    public void quotationLauncherLandsOnLogin() throws Exception {
        Activity landed = land(StartActivity.class);
        assertTrue(landed instanceof com.qualezo.activity.LoginActivity);
        show(landed, "quotation");
    }

    private static Activity land(Class<? extends Activity> launcher) {
        Activity start = Robolectric.buildActivity(launcher).setup().get();
        Activity[] next = new Activity[1];
        StandIns.idleUntil(() -> {
            // peek leaves the intent queued. The target is built from this same intent, so its
            // extras reach the next activity.
            android.content.Intent intent = Shadows.shadowOf(start).peekNextStartedActivity();
            if (intent == null) {
                return false;
            }
            next[0] = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            return true;
        });
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(android.content.Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // A condition that is always true gives a single 20 ms looper pass, letting pending work
        // run before the screen is read.
        StandIns.idleUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        // Skips drawable state transitions so the picture shows their end state.
        root.jumpDrawablesToCurrentState();
        System.out.println("== " + name + ": " + activity.getClass().getName() + "\n" + StandIns.visibleText(root));
        // The size comes from the decor view laid out by setup; a width or height of zero would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/render/" + name + ".png");
        // The mkdirs result is ignored; a folder that cannot be made shows up when the stream
        // fails to open.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("wrote " + out.getAbsolutePath());
    }
}
