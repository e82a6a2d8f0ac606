/*
 * Drives HomeActivity's "cesa" JavaScript interface for the head image and for payment. setHeadImg
 * with 1 opens the gallery picker and with 2 the camera, and the chosen picture reaches the page
 * Base64-encoded inside a notifyheadImg script. applyPay answers through notifyPayResult.
 * RecordingWebView records each evaluated script, and native graphics mode lets bitmaps really be
 * compressed and decoded, so sizes and colours can be checked.
 */
package cn.org.renvodex.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import cn.org.renvodex.TestSupport.RecordingWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.pay.PayProvider;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePayTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private HomeActivity.BusinessJavaScript bridge;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        bridge = (HomeActivity.BusinessJavaScript) shadowOf(home.webView).getJavascriptInterface("cesa");
        // Cleared after setup so the list holds only scripts caused by the test itself, which the
        // index lookups below rely on.
        RecordingWebView.SCRIPTS.clear();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // PayProvider keeps its answer across tests, so it is put back to UNPAID after each test.
        PayProvider.setAnswer(PayProvider.UNPAID);
        RecordingWebView.SCRIPTS.clear();
    }

    /**
     * Triggers the bridge and returns the activity-for-result it started; its intent is later used
     * to deliver the picture.
     */
    private ShadowActivity.IntentForResult headImage(int actionType) {
        bridge.setHeadImg(actionType);
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /**
     * The image the page was handed, decoded from its Base64.
     */
    private Bitmap handedImage() {
        String script = RecordingWebView.SCRIPTS.get(RecordingWebView.SCRIPTS.size() - 1);
        assertTrue(script, script.startsWith("javascript:notifyheadImg('"));
        // Takes the text between the prefix and the closing two characters "')" and decodes it
        // from Base64 into image bytes.
        byte[] jpeg = Base64.decode(script.substring("javascript:notifyheadImg('".length(), script.length() - 2), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static Bitmap square(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Filling with red lets the camera case check a pixel's colour after the round trip.
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void galleryCameraOrNoImage() throws Exception {
        ShadowActivity.IntentForResult gallery = headImage(1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery result is a file URI to a 40-pixel PNG in the cache directory, and the page
        // must get an image of the same width.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (OutputStream out = new FileOutputStream(file)) {
            square(40).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, handedImage().getWidth());

        ShadowActivity.IntentForResult camera = headImage(2);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera hands back its bitmap in the "data" extra rather than through a URI.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", square(24)));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap taken = handedImage();
        assertEquals(24, taken.getWidth());
        // The check is for more than 200 rather than exactly 255, which tolerates slight colour
        // shifts on the way to the page.
        assertTrue(Color.red(taken.getPixel(12, 12)) > 200);

        // A result with no data shows the no-image toast and sends no script; the list is cleared
        // after the request so that any script sent would be noticed.
        headImage(1);
        RecordingWebView.SCRIPTS.clear();
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未获取到图片", ShadowToast.getTextOfLatestToast());
        assertTrue(RecordingWebView.SCRIPTS.isEmpty());
    }

    @Test
    public void paymentAnswersReachThePage() {
        // With the answer left as tearDown sets it, the page gets '3'. Each later call adds one
        // script, so indexes 1 and 2 hold the failed and paid results.
        bridge.applyPay(1, "SN0001", "0.01");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:notifyPayResult('3')", RecordingWebView.SCRIPTS.get(0));

        PayProvider.setAnswer(PayProvider.FAILED);
        bridge.applyPay(1, "SN0002", "0.01");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:notifyPayResult('2')", RecordingWebView.SCRIPTS.get(1));

        PayProvider.setAnswer(PayProvider.PAID);
        bridge.applyPay(1, "SN0003", "0.01");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:notifyPayResult('1')", RecordingWebView.SCRIPTS.get(2));
    }
}
