/*
 * Captures how the app's first screen looks. It finds the launcher activity the manifest declares,
 * builds it against the stub server, and waits for the screen the launcher opens. It then draws
 * that screen's window into a PNG, which native graphics mode fills with real pixels. The stub
 * server is stopped once the opened screen is built. The file path comes from the screenshot.file
 * system property, or shot.png in the working directory.
 */
package com.torvelix.droid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The app's "start": launches the manifest's launcher activity against the stub server and saves a screenshot of the screen it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager answers with the manifest's MAIN/LAUNCHER activity, or null when
        // none is declared.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // This graphics mode runs in a sandbox of its own: free the port for the tests that may follow in this JVM.
        StubServer server = Stub.server();
        launch(cls, launch);
        Activity activity = Stub.next();
        // Only a server this call started is stopped; null means another one already held the
        // port, and that one is left running.
        if (server != null) {
            server.stop();
        }
        // Gives the opened screen 100 ms of looper time to run posted work before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View decor = activity.getWindow().getDecorView();
        // A zero width or height means the window was never laid out and no bitmap could be made
        // from it.
        assertTrue(decor.getWidth() > 0 && decor.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.file", "shot.png"));
        try (OutputStream os = new FileOutputStream(out)) {
            // compress returns false when the PNG could not be written.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " " + decor.getWidth() + "x" + decor.getHeight());
    }

    /**
     * Builds and fully sets up the activity; the screen the launcher starts is picked up
     * afterwards by Stub.next.
     */
    private static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }
}
