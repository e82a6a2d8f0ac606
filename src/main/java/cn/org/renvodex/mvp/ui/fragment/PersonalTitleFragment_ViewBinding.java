/*
 * Binds PersonalTitleFragment's title bar and attaches click listeners to the message and settings
 * icons. The icons are not stored in the fragment; they are held here so unbind can detach them.
 * unbind clears the fragment field first, then removes both listeners.
 */
package cn.org.renvodex.mvp.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.renvodex.R;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class PersonalTitleFragment_ViewBinding implements Unbinder {
  private PersonalTitleFragment target;

  private View messageView;

  private View settingsView;

  public PersonalTitleFragment_ViewBinding(final PersonalTitleFragment target, View source) {
    this.target = target;

    target.personalTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_personal, "field 'personalTitle'", CommonTitleBar.class);
    View view;
    // Only a method is bound to this id, so the view is neither cast nor stored in the fragment,
    // but it must still exist in the layout.
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onMessageClicked'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMessageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_settings, "method 'onSettingsClicked'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalTitleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalTitle = null;

    // Runs after target is nulled; the listeners hold the final target parameter, so removing them
    // drops that remaining reference.
    messageView.setOnClickListener(null);
    messageView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
