/*
 * Web page screen with no presenter: picks its title from a resource array by the page type extra,
 * then loads the URL extra in a WebView set up for the H5 site.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.org.renvodex.R;
import cn.org.renvodex.mvp.base.BaseActivity;
import cn.org.renvodex.mvp.base.BasePresenter;
import cn.org.renvodex.utils.WebViewSettingsInitializer;

/**
 * @description: 网页页面; shows the URL in key_self_rate_rule, titled by key_page_type (1 self-rating
 * rule, 2 score rule, 3 reputation rule, 4 user agreement, 5 banner)
 */
public class CommonWebActivity extends BaseActivity {

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_common_web;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String[] titles = getResources().getStringArray(R.array.web_page_titles);
        int pageType = getIntent().getIntExtra("key_page_type", 0);
        // A missing type gives 0 and so titles[0]; a type outside the array, such as -1, gets an
        // empty title instead of an exception.
        setTitle(pageType >= 0 && pageType < titles.length ? titles[pageType] : "");
        WebView webView = WebViewSettingsInitializer.getInstance().createWebView(findViewById(R.id.web_common));
        webView.loadUrl(getIntent().getStringExtra("key_self_rate_rule"));
    }

    @Override
    protected BasePresenter setUpPresenter() {
        return null;
    }
}
