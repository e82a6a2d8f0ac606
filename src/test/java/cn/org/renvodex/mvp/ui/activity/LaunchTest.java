/*
 * Checks the launch screen's route to HomeActivity under Robolectric. With all three permissions
 * granted and a user stored in preferences, LoadingActivity starts HomeActivity only after at
 * least 1500 ms, and HomeActivity's web view loads a URL carrying that user's id and token. When
 * the permission request is answered with denials, HomeActivity is started as soon as the main
 * looper idles, with no wait.
 */
package cn.org.renvodex.mvp.ui.activity;

import static cn.org.renvodex.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.jalmetro.utils.app.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedPermissionsWaitThenOpenHomeWithTheStoredUser() throws Exception {
        // Granted before setup, unlike the second test, where none are granted and the activity's
        // request is answered by hand.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferencesUtils.putString(app, "key_user_id", "10007");
        PreferencesUtils.putString(app, "key_user_token", "token-7");
        long start = System.currentTimeMillis();
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        // Running every task already due on the main looper still starts nothing, so the hand-off
        // to HomeActivity is delayed rather than merely posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedActivity());

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The start time is taken before setup, so the 1500 ms covers the whole launch.
        assertTrue(System.currentTimeMillis() - start >= 1500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.get().isFinishing());

        // HomeActivity is built from the very intent LoadingActivity sent, and the expected URL
        // carries the userId and userToken stored above as query parameters.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        assertEquals("https://app.example:9001/tixie/#/home?clientType=1&userId=10007&userToken=token-7",
                shadowOf(home.get().webView).getLastLoadedUrl());
        home.pause().stop().destroy();
    }

    @Test
    public void refusedPermissionsOpenHomeWithoutTheWait() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        // One denial per requested permission, so the arrays passed back have matching lengths.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        loading.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // After one idle, HomeActivity is already started, without the 1500 ms wait of the granted
        // case.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }
}
