/*
 * Connects IdenAuthInputActivity's three view fields to its layout and routes submit clicks to
 * onViewClicked; unbind undoes both. The lookups require each view to exist, so the constructor
 * can only run after the layout is set.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.renvodex.R;

public class IdenAuthInputActivity_ViewBinding implements Unbinder {
  private IdenAuthInputActivity target;

  private View submitClickView;

  public IdenAuthInputActivity_ViewBinding(IdenAuthInputActivity target) {
    // The window's decor view is the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  public IdenAuthInputActivity_ViewBinding(final IdenAuthInputActivity target, View source) {
    this.target = target;

    View view;
    target.etIdenauthRealname = Utils.findRequiredViewAsType(source, R.id.et_idenauth_realname, "field 'etIdenauthRealname'", EditText.class);
    target.etIdenauthId = Utils.findRequiredViewAsType(source, R.id.et_idenauth_id, "field 'etIdenauthId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_idenAuth_submit, "field 'btnIdenAuthSubmit' and method 'onViewClicked'");
    target.btnIdenAuthSubmit = Utils.castView(view, R.id.btn_idenAuth_submit, "field 'btnIdenAuthSubmit'", Button.class);
    submitClickView = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap
    // cannot submit twice before the button is disabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    IdenAuthInputActivity target = this.target;
    // A second unbind call is rejected instead of being repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etIdenauthRealname = null;
    target.etIdenauthId = null;
    target.btnIdenAuthSubmit = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
