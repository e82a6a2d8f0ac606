/*
 * Looks up the search title bar and the search EditText in SearchTitleFragment's layout and
 * assigns them to its fields. No listeners are wired here; the fragment attaches its own editor,
 * text and click listeners in onViewCreated.
 */
package cn.org.renvodex.mvp.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.renvodex.R;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class SearchTitleFragment_ViewBinding implements Unbinder {
  private SearchTitleFragment target;

  public SearchTitleFragment_ViewBinding(SearchTitleFragment target, View source) {
    this.target = target;

    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_search, "field 'searchTitle'", CommonTitleBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    SearchTitleFragment target = this.target;
    // A second unbind throws here, before either fragment field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTitle = null;
    target.etSearch = null;
  }
}
