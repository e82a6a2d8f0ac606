/*
 * These tests cover how HomeActivity hosts the H5 page and its native title bars. They check the
 * page load with the user id, and the page client's loading and error views. They check the cesa
 * bridge's getters and the search title with its history. They also check title switching by level
 * through FragmentUtil, back handling, and the banner and rule pages opened in CommonWebActivity.
 * setUp stores user id 10001 and builds the activity before each test; tearDown destroys it when
 * still alive and clears the recorded scripts. sent() checks a script by adding the javascript:
 * prefix the app uses.
 */
package cn.org.renvodex.mvp.ui.activity;

import static cn.org.renvodex.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import cn.org.renvodex.R;
import cn.org.renvodex.TestSupport.RecordingWebView;
import cn.org.renvodex.mvp.model.entity.event.EventToken;
import cn.org.renvodex.mvp.ui.fragment.CommonTitleFragment;
import cn.org.renvodex.mvp.ui.fragment.HomeTitleFragment;
import cn.org.renvodex.mvp.ui.fragment.PersonalTitleFragment;
import cn.org.renvodex.mvp.ui.fragment.SearchTitleFragment;
import cn.org.renvodex.utils.FragmentUtil;

import com.google.gson.JsonParser;
import com.jalmetro.utils.app.PreferencesUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private HomeActivity.BusinessJavaScript bridge;

    @Before
    public void setUp() {
        PreferencesUtils.putString(app, "key_user_id", "10001");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        bridge = (HomeActivity.BusinessJavaScript) shadowOf(home.webView).getJavascriptInterface("cesa");
    }

    @After
    public void tearDown() {
        // This guards against driving an already destroyed activity through pause and stop again.
        if (!home.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        RecordingWebView.SCRIPTS.clear();
    }

    private void title(int level, String name) {
        bridge.updateTitleBar(level, name);
        // Fragment transactions commit asynchronously, so the looper is run before the current
        // fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean sent(String script) {
        return RecordingWebView.SCRIPTS.contains("javascript:" + script);
    }

    private CommonTitleBar commonTitle() {
        return home.findViewById(R.id.titlebar);
    }

    @Test
    public void thePageLoadsAndTheBridgeAnswers() {
        // No token is stored yet, so userToken ends the URL empty; the user id comes from setUp.
        assertTrue(shadowOf(home.webView).getLastLoadedUrl().endsWith("?clientType=1&userId=10001&userToken="));
        assertTrue(home.webView.getSettings().getJavaScriptEnabled());
        WebViewClient client = shadowOf(home.webView).getWebViewClient();
        // The page client is driven by hand: start shows the loading view, finish hides it, and an
        // error shows the error view.
        client.onPageStarted(home.webView, "https://app.example:9001/tixie/", null);
        assertEquals(View.VISIBLE, home.webviewStart.getVisibility());
        client.onPageFinished(home.webView, "https://app.example:9001/tixie/");
        assertEquals(View.GONE, home.webviewStart.getVisibility());
        client.onReceivedError(home.webView, WebViewClient.ERROR_HOST_LOOKUP, "unknown host", "https://app.example:9001/tixie/");
        assertEquals(View.VISIBLE, home.webviewError.getVisibility());
        // Loading a blank page first proves that the tap on the error view itself reloads the home
        // route.
        home.webView.loadUrl("about:blank");
        click(home.webviewError);
        assertTrue(shadowOf(home.webView).getLastLoadedUrl().startsWith("https://app.example:9001/tixie/#/home"));

        assertEquals(1, new JsonParser().parse(bridge.getBaseHeader()).getAsJsonObject().get("clientType").getAsInt());
        assertEquals("10001", bridge.getUserId());
        EventToken token = new EventToken();
        token.token = "from-login";
        // A token posted on the EventBus is returned while none is stored; once key_user_token is
        // stored, the stored value is returned instead.
        EventBus.getDefault().post(token);
        assertEquals("from-login", bridge.getUserToken());
        PreferencesUtils.putString(app, "key_user_token", "stored");
        assertEquals("stored", bridge.getUserToken());
        // The test environment reports a connected active network, so NetUtil answers true.
        assertTrue(bridge.isNetWorkConnect());
        assertEquals("110101", bridge.getCityCode());
        assertEquals(1, bridge.getClientType());
    }

    @Test
    public void searchWordsAreSentAndKeptNewestFirst() {
        // Level 6 selects the search title.
        title(6, "搜索");
        assertTrue(FragmentUtil.getInstance().getCurrentFragment() instanceof SearchTitleFragment);
        EditText field = home.findViewById(R.id.et_search);
        // Thirteen searches are typed, with a repeated and a blank word last. Traced through the
        // assertion below: the history keeps ten words, newest first. The repeated a moves up to
        // where it was searched again, and b falls off the end.
        for (String word : new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "a", "i", "j", "k", "  "}) {
            field.setText(word);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("notifySearchWord('k')"));
        // The blank word, with its spaces dropped, sends no search script.
        assertFalse(sent("notifySearchWord('')"));
        assertEquals("[\"k\",\"j\",\"i\",\"a\",\"h\",\"g\",\"f\",\"e\",\"d\",\"c\"]", bridge.getHistorySearchWords());
        field.setText("");
        // Emptying the field tells the page at once, with no search action.
        assertTrue(sent("notifySearchFieldBecomeEmpty('')"));
        bridge.clearSearchHistory();
        assertEquals("[]", bridge.getHistorySearchWords());

        // notifySearchWord from the page fills the field. The search title's right text then
        // clears the field and returns to the home title.
        bridge.notifySearchWord("地铁");
        assertEquals("地铁", field.getText().toString());
        click(((CommonTitleBar) home.findViewById(R.id.titlebar_search)).getRightTextView());
        assertEquals("", field.getText().toString());
        assertTrue(FragmentUtil.getInstance().getCurrentFragment() instanceof HomeTitleFragment);
    }

    @Test
    public void titlesSwitchAndBackReturnsToThePreviousOne() {
        title(2, "我的");
        assertTrue(FragmentUtil.getInstance().getCurrentFragment() instanceof PersonalTitleFragment);
        click(home.findViewById(R.id.iv_message));
        assertTrue(sent("onMessageCenterClick('')"));

        title(5, "资讯");
        assertEquals("资讯", commonTitle().getCenterTextView().getText().toString());
        // The first level-5 title hides the back button; a second level-5 title with a new name
        // shows it.
        assertEquals(View.GONE, commonTitle().getLeftImageButton().getVisibility());
        title(5, "资讯详情");
        assertEquals("资讯详情", commonTitle().getCenterTextView().getText().toString());
        assertEquals(View.VISIBLE, commonTitle().getLeftImageButton().getVisibility());

        // With the page able to go back, the back button sends onBackClick and the title returns
        // to the personal one shown before level 5.
        shadowOf(home.webView).setCanGoBack(true);
        click(commonTitle().getLeftImageButton());
        assertTrue(sent("onBackClick('')"));
        assertTrue(FragmentUtil.getInstance().getCurrentFragment() instanceof PersonalTitleFragment);
        // System back from the personal title steps to the home title without closing; the later
        // back on the home title finishes the activity.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentUtil.getInstance().getCurrentFragment() instanceof HomeTitleFragment);
        assertFalse(home.isFinishing());

        click(home.findViewById(R.id.iv_search));
        assertTrue(sent("onSearchPageClick('')"));
        click(home.findViewById(R.id.iv_personal));
        assertTrue(sent("onPersonalCenterClick('')"));
        home.iconGone(true);
        assertEquals(View.GONE, home.findViewById(R.id.iv_search).getVisibility());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerAndRulesOpenInTheWebPage() {
        // A banner URL from the page opens CommonWebActivity with that URL and the title 详情.
        bridge.notifyBannerUrl("https://app.example:9001/banner/1.html");
        Intent banner = shadowOf(app).getNextStartedActivity();
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, banner).setup().get();
        assertEquals("详情", ((CommonTitleBar) page.findViewById(R.id.titlebar)).getCenterTextView().getText().toString());
        assertEquals("https://app.example:9001/banner/1.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_common)).getLastLoadedUrl());

        title(3, "声望值");
        assertTrue(FragmentUtil.getInstance().getCurrentFragment() instanceof CommonTitleFragment);
        TextView rightText = commonTitle().getRightTextView();
        assertEquals("声望值规则", rightText.getText().toString());
        click(rightText);
        // The rule link for level 3 passes page type 3; the link for level 4 opens a page titled
        // 积分规则.
        assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("key_page_type", 0));
        title(4, "积分");
        click(commonTitle().getRightTextView());
        Intent scoreRule = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(CommonWebActivity.class, scoreRule).setup().get();
        assertEquals("积分规则", ((CommonTitleBar) page.findViewById(R.id.titlebar)).getCenterTextView().getText().toString());
    }
}
