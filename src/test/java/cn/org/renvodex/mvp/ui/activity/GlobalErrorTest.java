/*
 * These tests cover app-wide handling of failed requests. A network error shows a retry dialog:
 * its positive button repeats the request, and its negative button ends it with a failure toast. A
 * rejected token sends the user to LoginActivity. All tests share the one AppServer from
 * TestSupport. It is stopped to cause the error and restarted on the same port, so the base URL
 * the app already holds stays valid.
 */
package cn.org.renvodex.mvp.ui.activity;

import static cn.org.renvodex.TestSupport.await;
import static cn.org.renvodex.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.org.renvodex.R;
import cn.org.renvodex.TestSupport;

import com.jalmetro.utils.app.PreferencesUtils;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalErrorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initialisers run before each test, so every test points the app at the shared server.
     */
    private final AppServer server = TestSupport.useServer();
    /**
     * The port is read from the base URL so the server can come back at the address the app's
     * client already uses.
     */
    private final int port = URI.create(server.getBaseUrl()).getPort();

    /**
     * Asks for an SMS code while the server is down, and returns the dialog that follows.
     */
    private AlertDialog askWithTheServerDown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The server is stopped after the screen is built and before the tap, so it is the SMS
        // code request that meets the closed port.
        server.stop();
        login.etLoginPhoneNum.setText("13500000001");
        click(login.btnLoginGetCode);
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .matches("您收到了一个异常:.*,是否重试本次请求？"));
        return dialog;
    }

    @Test
    public void retrySendsTheRequestAgain() throws Exception {
        AlertDialog dialog = askWithTheServerDown();
        // The server is restarted before the tap, so the retried request reaches it.
        server.start(port);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancelEndsTheRequest() throws Exception {
        AlertDialog dialog = askWithTheServerDown();
        // The server is restarted here too, so later tests find the shared server running.
        server.start(port);
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anExpiredTokenOpensLogin() throws Exception {
        PreferencesUtils.putString(app, "key_user_id", "10001");
        // The id and token are stored directly, without a sign-in, so the server receives a token
        // it did not issue.
        PreferencesUtils.putString(app, "key_user_token", "expired");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("你好");
        click(feedback.findViewById(R.id.btn_feedback_submit));
        await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default here is true, so only an explicit false extra passes.
        assertFalse(login.getBooleanExtra("key_is_first", true));
    }
}
