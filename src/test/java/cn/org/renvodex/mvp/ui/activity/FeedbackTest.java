/*
 * These tests cover the feedback screen. A signed-in user reaches it from the personal title bar
 * through settings, and the text they submit must arrive at the AppServer. Text of only blanks
 * must be refused with a toast, leaving the screen open.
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
import android.widget.EditText;

import cn.org.renvodex.R;
import cn.org.renvodex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private FeedbackActivity openFromThePersonalTitle() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((HomeActivity.BusinessJavaScript) shadowOf(home.get().webView).getJavascriptInterface("cesa")).updateTitleBar(2, "我的");
        click(home.get().findViewById(R.id.iv_settings));
        Intent settings = shadowOf(app).getNextStartedActivity();
        // HomeActivity is destroyed here because this class has no tearDown to do it.
        home.pause().stop().destroy();
        SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        click(settingsActivity.findViewById(R.id.tv_settings_feedback));
        return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void feedbackIsSubmittedFromTheSettings() throws Exception {
        AppServer server = TestSupport.SERVER;
        // Signing in stores a user id and token in preferences before the screen opens.
        TestSupport.signIn("13600000001");
        FeedbackActivity feedback = openFromThePersonalTitle();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加夜间模式");
        click(feedback.findViewById(R.id.btn_feedback_submit));
        // The reply is not handled within the click's own looper run, so await keeps idling until
        // the activity finishes; only then is the toast checked.
        await(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getFeedback().contains("希望增加夜间模式"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("  ");
        click(feedback.findViewById(R.id.btn_feedback_submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
