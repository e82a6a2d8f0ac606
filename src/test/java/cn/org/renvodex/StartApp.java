/*
 * A single Robolectric test drives the launch path end to end. It starts the AppServer and stores
 * its URL under key_base_url, so the app's requests go to it. It grants the permissions before
 * launch, then waits until LoadingActivity starts its next screen and builds HomeActivity from
 * that intent. Finally it draws the decor view into a bitmap and saves it as a PNG file.
 */
package cn.org.renvodex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.org.renvodex.mvp.ui.activity.HomeActivity;
import cn.org.renvodex.mvp.ui.activity.LoadingActivity;

import com.jalmetro.utils.app.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.server.AppServer;

/**
 * Starts the app as a phone would, with Robolectric playing Android: the server stand-in on
 * loopback, the base URL setting pointing at it, the launcher's permissions granted, LoadingActivity
 * launched and its 1.5 s wait let pass, then HomeActivity opened. Prints the H5 URL loaded and writes
 * target/screenshots/home.png. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        // Port 0 asks for any free port, which is why the base URL is read only after start.
        server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // This is stored before any activity is built, so the first request already goes to the
        // local server.
        PreferencesUtils.putString(app, "key_base_url", server.getBaseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Peeking leaves the started intent queued, so the next line can still take it; await
        // fails the test after 10 s of looper runs.
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The activity is built from the recorded intent, so HomeActivity sees whatever extras
        // LoadingActivity put in it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // This runs work posted during setup before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = home.findViewById(R.id.webView);
        System.out.println("Server stand-in: " + server.getBaseUrl());
        System.out.println(home.getClass().getSimpleName() + " open, H5 URL loaded: " + shadowOf(webView).getLastLoadedUrl());

        View root = home.getWindow().getDecorView();
        // The decor view gets its size from layout during setup; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot.dir system property overrides the output folder.
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "home.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // compress returns false when the PNG could not be written, and that fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Screen: " + out.getAbsolutePath());
        server.stop();
    }
}
