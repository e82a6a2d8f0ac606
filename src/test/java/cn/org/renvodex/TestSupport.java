package cn.org.renvodex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.org.renvodex.mvp.model.LoginModel;
import cn.org.renvodex.mvp.model.entity.response.LoginResp;

import com.jalmetro.utils.app.PreferencesUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import standin.server.AppServer;

/**
 * What the tests share: one server stand-in for the whole run (the app's HTTP client keeps the
 * first base URL it is given), waiting on the main looper, and a WebView shadow that keeps every
 * script the app hands the H5 page.
 */
public final class TestSupport {

    /**
     * Started once when the class loads and never stopped here, so every test in the run shares
     * this server.
     */
    public static final AppServer SERVER = startServer();

    private static AppServer startServer() {
        AppServer server = new AppServer();
        try {
            // Port 0 lets the system pick a free port.
            server.start(0);
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so it is wrapped in an
            // unchecked one.
            throw new UncheckedIOException(e);
        }
        return server;
    }

    /**
     * Points the app at the server stand-in, as the base URL setting does.
     */
    public static AppServer useServer() {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "key_base_url", SERVER.getBaseUrl());
        return SERVER;
    }

    /**
     * Signs the phone's user in through the app's own login model and stores the reply, as login
     * does.
     */
    public static LoginResp signIn(String phoneNum) {
        useServer();
        Context context = RuntimeEnvironment.getApplication();
        // Requesting a code first makes the server hold one for this phone, which the next line
        // reads back.
        new LoginModel().getSmsCode(phoneNum).blockingFirst();
        // Built by concatenation, so a phone number containing a quote would break the JSON.
        String params = "{\"phoneNum\":\"" + phoneNum + "\",\"smsCode\":\"" + SERVER.getSmsCode(phoneNum) + "\"}";
        // blockingFirst waits on the test thread for the first reply, so signIn returns only after
        // login completes.
        LoginResp resp = new LoginModel().login(CrbEncryptDecrypt.encryptRsa(params, context)).blockingFirst();
        // The same keys the tests preset by hand to fake a signed-in user.
        PreferencesUtils.putString(context, "key_user_id", resp.getUserId());
        PreferencesUtils.putString(context, "key_user_token", resp.getUserToken());
        return resp;
    }

    /**
     * A tap, then the main looper run: ButterKnife's click listener re-arms itself (for every view)
     * through a posted task, so later taps would be dropped without it.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so a condition met by tasks already posted returns at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a success in the last pass still counts. After 10 s
            // of wall time it fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {

        /**
         * Static and shared by all tests using this shadow. Each such test class clears it in
         * tearDown.
         */
        public static final List<String> SCRIPTS = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            SCRIPTS.add(script);
            // Passes the script on so the default shadow behaviour still applies.
            super.evaluateJavascript(script, callback);
        }
    }
}
