/*
 * Binds the activity's four views by id and wires a debounced click on the error panel to the page
 * reload. unbind clears those view references and the click listener, and a second unbind throws.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.renvodex.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View webviewErrorView;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.webviewStart = Utils.findRequiredViewAsType(source, R.id.web_started, "field 'webviewStart'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.started_gif, "field 'imageView'", ImageView.class);
    // One lookup serves both the field and the click target; the debounced listener ignores rapid
    // repeat taps before calling onWebViewErrorClicked.
    view = Utils.findRequiredView(source, R.id.webview_error, "field 'webviewError' and method 'onWebViewErrorClicked'");
    target.webviewError = Utils.castView(view, R.id.webview_error, "field 'webviewError'", LinearLayout.class);
    webviewErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWebViewErrorClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.webviewStart = null;
    target.imageView = null;
    target.webviewError = null;

    webviewErrorView.setOnClickListener(null);
    webviewErrorView = null;
  }
}
