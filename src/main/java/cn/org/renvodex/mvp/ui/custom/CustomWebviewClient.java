/*
 * Switches two placeholder views as a WebView loads: each page start shows loading and hides any
 * earlier error, a finish hides loading, and a failure swaps loading for the error view.
 */
package cn.org.renvodex.mvp.ui.custom;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Shows the loading view while a page loads, and the error view when the page fails to load.
 */
public class CustomWebviewClient extends WebViewClient {

    private final LinearLayout loadingView;
    private final LinearLayout errorView;

    public CustomWebviewClient(LinearLayout loadingView, LinearLayout errorView) {
        this.loadingView = loadingView;
        this.errorView = errorView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadingView.setVisibility(View.VISIBLE);
        // Hiding the error view here is what clears it when the page is loaded again.
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The error view is left as it is, so a failure reported before the finish stays on
        // screen.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Called for the main page only.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
