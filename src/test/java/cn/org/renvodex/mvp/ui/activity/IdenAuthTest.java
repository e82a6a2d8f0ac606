/*
 * These tests cover real-name authentication. Opened from the home bridge by a signed-in user, the
 * screen keeps submit disabled while the ID has 17 characters. A valid name and ID are saved on
 * the AppServer and lead back to HomeActivity, with a refresh script sent to the page. Invalid
 * input is refused with toasts naming the rule, and without extras the screen offers a skip to
 * HomeActivity.
 */
package cn.org.renvodex.mvp.ui.activity;

import static cn.org.renvodex.TestSupport.await;
import static cn.org.renvodex.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.org.renvodex.TestSupport;
import cn.org.renvodex.TestSupport.RecordingWebView;
import cn.org.renvodex.utils.RegUtils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class IdenAuthTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        RecordingWebView.SCRIPTS.clear();
    }

    private static CommonTitleBar titleBar(IdenAuthInputActivity activity) {
        return activity.findViewById(cn.org.renvodex.R.id.titlebar);
    }

    @Test
    public void validNameAndIdAuthenticateTheUser() throws Exception {
        // Signing in through the server gives the request a real user whose state the server
        // keeps.
        TestSupport.signIn("13900000001");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((HomeActivity.BusinessJavaScript) shadowOf(home.get().webView).getJavascriptInterface("cesa")).requestUserAuth();
        Intent started = shadowOf(app).getNextStartedActivity();
        IdenAuthInputActivity auth = Robolectric.buildActivity(IdenAuthInputActivity.class, started).setup().get();
        assertEquals("实名认证", titleBar(auth).getCenterTextView().getText().toString());
        assertEquals("", titleBar(auth).getRightTextView().getText().toString());

        auth.etIdenauthRealname.setText("张三");
        auth.etIdenauthId.setText("11010519491231002");
        // Seventeen characters leave the button disabled; the 18-character ID on the next line
        // allows the submit.
        assertFalse(auth.btnIdenAuthSubmit.isEnabled());
        auth.etIdenauthId.setText("11010519491231002X");
        click(auth.btnIdenAuthSubmit);
        // The submit completes outside the click's looper run, so await idles until the screen
        // finishes.
        await(auth::isFinishing);

        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(RecordingWebView.SCRIPTS.contains("javascript:notifyRefreshPersonalData('')"));
        // Signing in again returns the server's stored state, so isAuth shows that the
        // authentication was saved.
        assertTrue("the server keeps it", TestSupport.signIn("13900000001").isAuth());
        // This is destroyed here because the class's tearDown only clears scripts.
        home.pause().stop().destroy();
    }

    @Test
    public void nameAndIdRules() {
        // A name passes only when every character is Chinese; a digit, Latin letters or an empty
        // string all fail.
        assertTrue(RegUtils.isChineseByReg("张三"));
        assertFalse(RegUtils.isChineseByReg("张3"));
        assertFalse(RegUtils.isChineseByReg("Zhang"));
        assertFalse(RegUtils.isChineseByReg(""));

        // Worked pair: 110101199003074477 passes, while 110101199003074475, which differs only in
        // the last character, fails.
        assertTrue(RegUtils.isIDNumber("11010519491231002X"));
        assertTrue(RegUtils.isIDNumber("110101199003074477"));
        assertFalse("wrong check digit", RegUtils.isIDNumber("110101199003074475"));
        assertFalse("X only as the check digit", RegUtils.isIDNumber("11010519491231002x"));
        assertFalse("no 13th month", RegUtils.isIDNumber("110101199013074477"));
        assertFalse("17 characters", RegUtils.isIDNumber("11010119900307447"));

        // Each case makes exactly one field invalid, so each toast names that field's rule.
        IdenAuthInputActivity auth = Robolectric.buildActivity(IdenAuthInputActivity.class).setup().get();
        auth.etIdenauthRealname.setText("Zhang");
        auth.etIdenauthId.setText("11010519491231002X");
        click(auth.btnIdenAuthSubmit);
        assertEquals("姓名只允许为中文", ShadowToast.getTextOfLatestToast());
        auth.etIdenauthRealname.setText("张三");
        auth.etIdenauthId.setText("110101199003074475");
        click(auth.btnIdenAuthSubmit);
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutExtrasTheUserMaySkip() {
        IdenAuthInputActivity auth = Robolectric.buildActivity(IdenAuthInputActivity.class).setup().get();
        assertEquals("跳过", titleBar(auth).getRightTextView().getText().toString());
        titleBar(auth).getRightTextView().performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(auth.isFinishing());
    }
}
