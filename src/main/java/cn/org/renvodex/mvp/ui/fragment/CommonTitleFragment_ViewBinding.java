/*
 * Connects CommonTitleFragment's commonTitle field to the title bar with id titlebar in the
 * inflated layout, and clears it again on unbind.
 */
package cn.org.renvodex.mvp.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.renvodex.R;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class CommonTitleFragment_ViewBinding implements Unbinder {
  private CommonTitleFragment target;

  public CommonTitleFragment_ViewBinding(CommonTitleFragment target, View source) {
    this.target = target;

    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'commonTitle'", CommonTitleBar.class);
  }

  @Override
  public void unbind() {
    CommonTitleFragment target = this.target;
    // Each binding may be unbound only once; a second call finds target already null and throws
    // before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
  }
}
