/*
 * Shared, eagerly built helper that switches on JavaScript and DOM storage in a WebView it is
 * given.
 */
package cn.org.renvodex.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Turns on what the H5 site needs.
 */
public class WebViewSettingsInitializer {

    private static final WebViewSettingsInitializer INSTANCE = new WebViewSettingsInitializer();

    public static WebViewSettingsInitializer getInstance() {
        return INSTANCE;
    }

    public WebView createWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Returns the same WebView it was given, not a new one.
        return webView;
    }
}
