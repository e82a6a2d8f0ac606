/*
 * Tests SelfRateActivity opened with key_is_Auth false. Once its three score choices have loaded,
 * a chosen score is submitted and the activity goes on to IdenAuthInputActivity. With no choice
 * the submit is refused locally, and a refused reply shows the server's text. TestSupport.signIn
 * signs a phone in, and its reply's isSelfRated shows whether the server stored a score; each test
 * uses its own phone so that one test's score cannot change another's check.
 */
package cn.org.renvodex.mvp.ui.activity;

import static cn.org.renvodex.TestSupport.await;
import static cn.org.renvodex.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.org.renvodex.R;
import cn.org.renvodex.TestSupport;

import com.jalmetro.utils.app.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelfRateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SelfRateActivity open() throws InterruptedException {
        SelfRateActivity activity = Robolectric.buildActivity(SelfRateActivity.class,
                new Intent().putExtra("key_is_Auth", false)).setup().get();
        RadioGroup choices = activity.findViewById(R.id.rg_self_rate);
        // The choices are filled in after setup, so the test waits until all three radio buttons
        // exist before touching them.
        await(() -> choices.getChildCount() == 3);
        return activity;
    }

    @Test
    public void theChosenScoreIsSubmittedAndLoginGoesOn() throws Exception {
        TestSupport.signIn("13700000001");
        SelfRateActivity activity = open();
        RadioGroup choices = activity.findViewById(R.id.rg_self_rate);
        // The second choice reads 75 points.
        assertEquals("75分", ((RadioButton) choices.getChildAt(1)).getText().toString());

        click(activity.findViewById(R.id.tv_self_rate_rule));
        Intent rule = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), rule.getComponent().getClassName());
        // The rule link opens CommonWebActivity with the rule page's address in
        // key_self_rate_rule.
        assertEquals("https://www.app.example:9003/tximg/selfRatedRule.html", rule.getStringExtra("key_self_rate_rule"));

        ((RadioButton) choices.getChildAt(1)).setChecked(true);
        click(activity.findViewById(R.id.btn_self_rate_submit));
        await(activity::isFinishing);
        // Because key_is_Auth was false, finishing leads on to identity entry.
        assertEquals(IdenAuthInputActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Signing in again asks the server, which now reports the score as stored.
        assertTrue("the server keeps it", TestSupport.signIn("13700000001").isSelfRated());
    }

    @Test
    public void withoutAChoiceNothingIsSent() throws Exception {
        TestSupport.signIn("13700000002");
        SelfRateActivity activity = open();
        click(activity.findViewById(R.id.btn_self_rate_submit));
        // Without a choice the toast appears at once, nothing is sent, and the server still
        // reports no score.
        assertEquals("请选择您的自评分", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(TestSupport.signIn("13700000002").isSelfRated());
    }

    @Test
    public void aRefusedReplyShowsTheServersDescription() throws Exception {
        TestSupport.signIn("13700000003");
        SelfRateActivity activity = open();
        // Overwriting the stored token makes the server refuse the submit; the toast shows its
        // description and no screen is started.
        PreferencesUtils.putString(app, "key_user_token", "no-longer-valid");
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.rg_self_rate)).getChildAt(0)).setChecked(true);
        click(activity.findViewById(R.id.btn_self_rate_submit));
        await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
