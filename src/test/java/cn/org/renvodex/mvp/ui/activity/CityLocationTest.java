/*
 * These tests check how HomeActivity gets the city code, shows it and passes it on. The code can
 * come from a city picked in CityActivity, from a location fix injected through
 * LocationClient.setFix, or from the default when there is no fix. Each one reaches the H5 page as
 * a notifyCityCode script that RecordingWebView records. The tests also cover the bridge's nav and
 * call methods, which start a map intent and a phone call. Each test builds its own HomeActivity
 * through home(). tearDown destroys it and clears the injected fix and the recorded scripts; both
 * are static and would otherwise carry over into the next test.
 */
package cn.org.renvodex.mvp.ui.activity;

import static cn.org.renvodex.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.org.renvodex.R;
import cn.org.renvodex.TestSupport.RecordingWebView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jalmetro.utils.app.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class CityLocationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is set by home(). Every test here calls home(), so tearDown never meets null.
     */
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        LocationClient.setFix(null);
        RecordingWebView.SCRIPTS.clear();
    }

    private HomeActivity home() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Idling after setup lets posted work, including any notifyCityCode script, finish before
        // the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private HomeActivity.BusinessJavaScript bridge(HomeActivity home) {
        // The page's JavaScript interface is registered under the name cesa; the shadow returns
        // the object the page itself would call.
        return (HomeActivity.BusinessJavaScript) shadowOf(home.webView).getJavascriptInterface("cesa");
    }

    private static String city(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tvLocationCity)).getText().toString();
    }

    @Test
    public void thePickedCityGoesToTheTitleAndThePage() {
        HomeActivity home = home();
        // The tap asks for CityActivity with a result; Robolectric only records that request, so
        // the test builds the picker from the recorded intent itself.
        click(home.findViewById(R.id.ll_location));
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        CityActivity picker = Robolectric.buildActivity(CityActivity.class, request.intent).setup().get();
        ListView cities = picker.findViewById(R.id.lv_city);
        // This picks row 1. The assertions below show that this row carries 上海市 and code 310101,
        // and that picking it finishes the picker.
        cities.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // This hands the picker's result code and intent back to HomeActivity, as if the picker
        // had closed.
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海市", city(home));
        assertTrue(RecordingWebView.SCRIPTS.contains("javascript:notifyCityCode('310101')"));

        RecordingWebView.SCRIPTS.clear();
        // A cancelled result with no data must leave the title as it was and send no script.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海市", city(home));
        assertTrue(RecordingWebView.SCRIPTS.isEmpty());
    }

    @Test
    public void aFixWithACityIsKeptShownAndSent() {
        // A code is stored before launch. It is sent first, and then the fix's code 440303
        // replaces it in preferences, in the title and in the bridge.
        PreferencesUtils.putString(app, "key_user_location", "330102");
        LocationClient.setFix(new BDLocation(BDLocation.TypeNetWorkLocation, "440303", "深圳市"));
        HomeActivity home = home();
        assertTrue(RecordingWebView.SCRIPTS.contains("javascript:notifyCityCode('330102')"));
        assertTrue(RecordingWebView.SCRIPTS.contains("javascript:notifyCityCode('440303')"));
        assertEquals("440303", PreferencesUtils.getString(app, "key_user_location"));
        assertEquals("深圳市", city(home));
        assertEquals("440303", bridge(home).getCityCode());
    }

    @Test
    public void aFixWithoutACityChangesNothing() {
        HomeActivity home = home();
        // With no fix and nothing stored, exactly one script goes out, carrying the default
        // 110101, and nothing is written to preferences; the script list is the failure message.
        assertEquals(RecordingWebView.SCRIPTS.toString(), 1, RecordingWebView.SCRIPTS.size());
        assertTrue(RecordingWebView.SCRIPTS.contains("javascript:notifyCityCode('110101')"));
        assertNull(PreferencesUtils.getString(app, "key_user_location"));
        assertEquals("北京市", city(home));
    }

    @Test
    public void navigationOpensTheMapAppOnARoute() {
        // nav takes longitude, latitude and name in that order. The URI puts latitude first
        // (39.908,116.397) and percent-encodes the name as UTF-8.
        bridge(home()).nav("116.397", "39.908", "天安门");
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("baidumap://map/direction?destination=latlng:39.908,116.397|name:%E5%A4%A9%E5%AE%89%E9%97%A8&coord_type=bd09ll&mode=driving",
                map.getDataString());
    }

    @Test
    public void callsNeedANumberAndThePermission() {
        HomeActivity home = home();
        HomeActivity.BusinessJavaScript bridge = bridge(home);
        // An empty number is refused with a toast before any permission check.
        bridge.call("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("电话号码不可为空", ShadowToast.getTextOfLatestToast());

        // Without CALL_PHONE granted, the call asks for the permission instead of dialling.
        bridge.call("10086");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // The denial is delivered by hand. The permission request that the platform recorded is
        // still queued, and no call intent follows it.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals("the platform's request", "android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull("and no call", shadowOf(app).getNextStartedActivity());

        // Once the permission is granted, the same call starts ACTION_CALL straight away without
        // asking again, and the home screen stays open.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.call("10086");
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        assertFalse(home.isFinishing());
    }
}
