/*
 * Connects LoginActivity's six view fields to its layout and sends clicks from four of them to the
 * single onViewClicked(View), which tells them apart by view id. Each clickable view is kept in
 * its own field so that unbind can detach its listener later. The two-argument constructor does
 * every lookup against a given root. The one-argument form uses the activity's decor view, so it
 * can only run once the layout is set.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.renvodex.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held only so that unbind can remove the listener; the same goes for the three fields below.
   */
  private View getCodeClickView;

  private View submitClickView;

  private View agreeClickView;

  private View agreementClickView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The phone and code fields get no click listener, because the activity watches their text
    // instead.
    target.etLoginPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_login_phoneNum, "field 'etLoginPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login_getCode, "field 'btnLoginGetCode' and method 'onViewClicked'");
    target.btnLoginGetCode = Utils.castView(view, R.id.btn_login_getCode, "field 'btnLoginGetCode'", Button.class);
    getCodeClickView = view;
    // Each listener forwards the clicked view itself, which lets the switch in onViewClicked pick
    // the branch. Debouncing drops a click that follows another too closely, which limits repeated
    // SMS or login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etLoginVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_login_verifyCode, "field 'etLoginVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login_submit, "field 'btnLoginSubmit' and method 'onViewClicked'");
    target.btnLoginSubmit = Utils.castView(view, R.id.btn_login_submit, "field 'btnLoginSubmit'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The checkbox is also wired to onViewClicked, although the switch has no case for it.
    view = Utils.findRequiredView(source, R.id.isAgreeBtn, "field 'isAgreeBtn' and method 'onViewClicked'");
    target.isAgreeBtn = Utils.castView(view, R.id.isAgreeBtn, "field 'isAgreeBtn'", CheckBox.class);
    agreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_text, "field 'agreement_text' and method 'onViewClicked'");
    target.agreement_text = Utils.castView(view, R.id.agreement_text, "field 'agreement_text'", TextView.class);
    agreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice throws instead of repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity no longer holds views of the old layout.
    target.etLoginPhoneNum = null;
    target.btnLoginGetCode = null;
    target.etLoginVerifyCode = null;
    target.btnLoginSubmit = null;
    target.isAgreeBtn = null;
    target.agreement_text = null;

    // Detaching each listener removes that listener's reference to the activity.
    getCodeClickView.setOnClickListener(null);
    getCodeClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    agreeClickView.setOnClickListener(null);
    agreeClickView = null;
    agreementClickView.setOnClickListener(null);
    agreementClickView = null;
  }
}
