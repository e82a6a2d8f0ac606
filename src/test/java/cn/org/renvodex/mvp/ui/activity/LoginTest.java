/*
 * Tests LoginActivity against the AppServer from TestSupport.useServer, whose getSmsCode gives the
 * code it issued for a phone. Login is reached in two ways: from a plain intent, or from
 * HomeActivity's "cesa" JavaScript interface through notifyTokenExpired, which starts it for a
 * result. The login reply then decides either the next screen or the result sent back to the page.
 * RecordingWebView keeps evaluated scripts in a static list, and one test swaps RxJava schedulers,
 * so tearDown clears both after each test.
 */
package cn.org.renvodex.mvp.ui.activity;

import static cn.org.renvodex.TestSupport.await;
import static cn.org.renvodex.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.org.renvodex.TestSupport;
import cn.org.renvodex.TestSupport.RecordingWebView;
import cn.org.renvodex.mvp.model.entity.response.LoginResp;
import cn.org.renvodex.mvp.ui.fragment.HomeTitleFragment;
import cn.org.renvodex.utils.FragmentUtil;

import com.google.gson.Gson;
import com.jalmetro.utils.app.PreferencesUtils;
import com.umeng.message.PushAgent;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class LoginTest {

    private static final String PHONE = "13800138000";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppServer server = TestSupport.useServer();

    @After
    public void tearDown() {
        // Undoes the scheduler handlers installed by the countdown test, so later tests do not
        // keep running on its virtual clock.
        RxJavaPlugins.reset();
        RecordingWebView.SCRIPTS.clear();
    }

    private LoginActivity login(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Fills in the phone, taps the get-code button and waits for the toast confirming the code was
     * sent, since that toast does not appear at once.
     */
    private void requestCode(LoginActivity login, String phone) throws InterruptedException {
        login.etLoginPhoneNum.setText(phone);
        click(login.btnLoginGetCode);
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInFromTheH5PageSavesTheUserAndGoesOnToSelfRating() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity.BusinessJavaScript bridge =
                (HomeActivity.BusinessJavaScript) shadowOf(home.get().webView).getJavascriptInterface("cesa");
        // Notifying twice must still open LoginActivity only once, as the null check below shows.
        bridge.notifyTokenExpired("/mine");
        bridge.notifyTokenExpired("/mine");
        Intent started = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertNull("opened once", shadowOf(home.get()).getNextStartedActivityForResult());
        // The default of true means a missing extra would also fail, so the extra must be present
        // and false.
        assertFalse(started.getBooleanExtra("key_is_first", true));

        LoginActivity login = login(started);
        requestCode(login, PHONE);
        login.etLoginVerifyCode.setText(server.getSmsCode(PHONE));
        // Submit is enabled once the issued code is entered; the agreement box is checked
        // separately because submitting without it is refused.
        assertTrue(login.btnLoginSubmit.isEnabled());
        login.isAgreeBtn.setChecked(true);
        click(login.btnLoginSubmit);
        await(login::isFinishing);

        // A successful sign-in stores the phone and a non-empty token in preferences and sets the
        // push alias to the phone.
        assertEquals(PHONE, PreferencesUtils.getString(app, "key_user_phone"));
        assertTrue(PreferencesUtils.getString(app, "key_user_token").length() > 0);
        assertEquals(PHONE, PushAgent.getInstance(app).getAlias());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SelfRateActivity.class.getName(), next.getComponent().getClassName());
        // Again the default of true makes this fail unless key_is_Auth is sent as false.
        assertFalse(next.getBooleanExtra("key_is_Auth", true));
        home.pause().stop().destroy();
    }

    @Test
    public void theReplyDecidesWhereLoginGoes() throws Exception {
        Gson gson = new Gson();
        LoginActivity login = login(new Intent());
        // onLoginResp is fed parsed replies directly; with auth false the next screen is
        // IdenAuthInputActivity.
        login.onLoginResp(gson.fromJson("{code:0,userId:'7',userToken:'t7',auth:false,selfRated:true}", LoginResp.class));
        assertEquals(IdenAuthInputActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        login = login(new Intent());
        // The same reply with auth true goes to HomeActivity when login was opened by a plain
        // intent.
        login.onLoginResp(gson.fromJson("{code:0,userId:'7',userToken:'t7',auth:true,selfRated:true}", LoginResp.class));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((HomeActivity.BusinessJavaScript) shadowOf(home.get().webView).getJavascriptInterface("cesa")).notifyTokenExpired("/mine");
        // The intent from notifyTokenExpired carries the path, so the same kind of reply now ends
        // in a result instead of a new screen.
        Intent request = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        login = login(request);
        login.onLoginResp(gson.fromJson("{code:0,userId:'8',userToken:'t8',auth:true,selfRated:true}", LoginResp.class));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Handing that result back to HomeActivity makes the page receive
        // notifyUpdateUserLoginInfo with the path '/mine', followed by clientType=1 and the new
        // user's id and token.
        shadowOf(home.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordingWebView.SCRIPTS.contains("javascript:notifyUpdateUserLoginInfo('/mine?clientType=1&userId=8&userToken=t8')"));
        home.pause().stop().destroy();
    }

    @Test
    public void emptyAndWrongInputsAreRefused() throws Exception {
        LoginActivity login = login(new Intent());
        // With no phone, the refusal toast is there at once without waiting, and the button stays
        // clickable.
        click(login.btnLoginGetCode);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue("the button stays usable", login.btnLoginGetCode.isClickable());

        // A seven-digit number is refused with a format-error toast that has to be awaited rather
        // than read at once.
        login.etLoginPhoneNum.setText("1380013");
        click(login.btnLoginGetCode);
        await(() -> "手机号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.btnLoginGetCode.isClickable());

        requestCode(login, PHONE);
        // A five-digit code keeps submit disabled.
        login.etLoginVerifyCode.setText("12345");
        assertFalse(login.btnLoginSubmit.isEnabled());
        // Picks a six-digit code that is sure to differ from the one the server issued.
        String wrong = server.getSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        login.etLoginVerifyCode.setText(wrong);
        click(login.btnLoginSubmit);
        // Before the agreement box is checked, the submit is refused at once; afterwards the wrong
        // code is refused by an awaited toast, and login stays open.
        assertEquals("请先阅读用户协议", ShadowToast.getTextOfLatestToast());
        login.isAgreeBtn.setChecked(true);
        click(login.btnLoginSubmit);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void theGetCodeButtonCountsDownAndComesBack() throws Exception {
        // The computation scheduler becomes a virtual clock and I/O runs on the trampoline, so the
        // code request completes inline and the countdown moves only when the clock is advanced.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        LoginActivity login = login(new Intent());
        requestCode(login, PHONE);
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // After 10 virtual seconds the label reads 50 seconds to go, so the countdown starts at 60
        // and the button stays unclickable meanwhile.
        assertEquals("50秒后重新获取", login.btnLoginGetCode.getText().toString());
        assertFalse(login.btnLoginGetCode.isClickable());

        // Another 50 seconds make the full 60, which restores the original label and clickability.
        clock.advanceTimeBy(50, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取验证码", login.btnLoginGetCode.getText().toString());
        assertTrue(login.btnLoginGetCode.isClickable());
    }

    @Test
    public void backAndTheTitleButtonReturnHome() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity.BusinessJavaScript bridge =
                (HomeActivity.BusinessJavaScript) shadowOf(home.get().webView).getJavascriptInterface("cesa");
        bridge.notifyTokenExpired("/a");
        LoginActivity login = login(shadowOf(home.get()).getNextStartedActivityForResult().intent);
        // Pressing back on a login opened for a result still reports RESULT_OK to the caller.
        login.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A later expiry starts login again, and its intent carries the new path under
        // key_path_name.
        bridge.notifyTokenExpired("/b");
        assertEquals("/b", shadowOf(home.get()).getNextStartedActivityForResult().intent.getStringExtra("key_path_name"));

        // Changes the title bar before the left click, so the check that HomeTitleFragment is
        // current afterwards tests what onLeftClick does.
        bridge.updateTitleBar(2, "我的");
        shadowOf(Looper.getMainLooper()).idle();
        login = login(new Intent());
        // On a plain-intent login, the title's left button makes HomeTitleFragment current through
        // the FragmentUtil singleton and starts HomeActivity.
        login.onLeftClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentUtil.getInstance().getCurrentFragment() instanceof HomeTitleFragment);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.pause().stop().destroy();
    }
}
