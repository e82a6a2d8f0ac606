/*
 * Collects a real name and an 18-character ID number, checks both locally and hands them to
 * UserAuthPresenter for real-name verification. One TextWatcher is shared by both fields and
 * enables the submit button only when both are filled and the ID has 18 characters. A submit click
 * disables the button until onUserAuthSuccess or hideLoading turns it back on. The "flag" extra
 * decides whether the toolbar offers a skip action. Skipping and success both open HomeActivity
 * and close this screen, and success first posts a refresh event on EventBus.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.renvodex.R;
import cn.org.renvodex.mvp.base.BaseActivity;
import cn.org.renvodex.mvp.base.ITitleActivity;
import cn.org.renvodex.mvp.contract.UserAuthContract;
import cn.org.renvodex.mvp.model.UserAuthModel;
import cn.org.renvodex.mvp.model.entity.event.BaseEvent;
import cn.org.renvodex.mvp.model.entity.event.EventPageType;
import cn.org.renvodex.mvp.presenter.UserAuthPresenter;
import cn.org.renvodex.utils.RegUtils;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 实名认证输入页面
 */
public class IdenAuthInputActivity extends BaseActivity<UserAuthPresenter>
    implements ITitleActivity, UserAuthContract.View {

  @BindView(R.id.et_idenauth_realname)
  EditText etIdenauthRealname;
  @BindView(R.id.et_idenauth_id)
  EditText etIdenauthId;
  @BindView(R.id.btn_idenAuth_submit)
  Button btnIdenAuthSubmit;

  /**
   * Null when extras exist but carry no "flag" entry; getToolbarRightText then handles it like any
   * value other than "0" and shows no skip text.
   */
  String flag;//0:跳过  1：不跳过

  @Override
  public int initView(Bundle savedInstanceState) {
    return R.layout.activity_iden_auth_input;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    setTitle("实名认证");
    etIdenauthRealname.addTextChangedListener(textWatcher);
    etIdenauthId.addTextChangedListener(textWatcher);
    // With no extras at all, as when LoginActivity starts this screen without a bundle, the flag
    // defaults to "0", so the skip action is offered.
    if (getIntent().getExtras() == null) {
      flag = "0";
    } else {
      flag = (String) getIntent().getExtras().get("flag");
    }
  }

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      String realnameStr = etIdenauthRealname.getText().toString().trim();
      String idNumStr = etIdenauthId.getText().toString().trim();

      // Runs after an edit in either field and reads both, so a name plus a 17-character ID keeps
      // the button disabled until the 18th character is typed.
      if (!TextUtils.isEmpty(realnameStr) && !TextUtils.isEmpty(idNumStr) && idNumStr.length() == 18) {
        btnIdenAuthSubmit.setEnabled(true);
      } else {
        btnIdenAuthSubmit.setEnabled(false);
      }
    }
  };

  @Override
  public String getToolbarRightText() {
    // Every flag other than "0", null included, yields an empty right text.
    if (!TextUtils.isEmpty(flag) && flag.equals("0"))
      return "跳过";

    return "";
  }

  @Override
  public void onLeftClick() {
    onBackPressed();
  }

  @Override
  public void onRightClick() {
    startActivity(HomeActivity.class);
    finish();
  }

  @Override
  public void showMessage(String message) {
    toastMessage(message);
  }

  @Override
  protected UserAuthPresenter setUpPresenter() {
    return new UserAuthPresenter(new UserAuthModel(), this);
  }

  @Override
  public void onUserAuthSuccess() {
    // Undoes the disable done on submit before leaving the screen.
    btnIdenAuthSubmit.setEnabled(true);
    //通知个人中心刷新数据
    EventPageType eventPageType = new EventPageType();
    eventPageType.funType = "notifyRefreshPersonalData";
    sendMessage(eventPageType);

    startActivity(HomeActivity.class);
    finish();
  }

  @Override
  public void hideLoading() {
    btnIdenAuthSubmit.setEnabled(true);
  }

  @Override
  public RxAppCompatActivity getActivity() {
    return this;
  }

  @OnClick(R.id.btn_idenAuth_submit)
  public void onViewClicked() {
    String realNameStr = etIdenauthRealname.getText().toString().trim();
    String IDcard = etIdenauthId.getText().toString().trim();

    // The name is checked first, so a non-Chinese name is reported even when the ID is also
    // invalid, and only one message shows per click.
    if (!RegUtils.isChineseByReg(realNameStr)) {
      showMessage("姓名只允许为中文");
      return;
    }
    if (RegUtils.isIDNumber(IDcard)) {
      // Disabling blocks a second request while this one is pending; onUserAuthSuccess or
      // hideLoading turn the button back on.
      btnIdenAuthSubmit.setEnabled(false);
      mPresenter.userAuth(realNameStr, IDcard);
    } else {
      showMessage("身份证号格式错误");
    }
  }

  /**
   * Generic over BaseEvent subtypes, so any event class, such as EventPageType above, is posted to
   * the default EventBus with one call.
   */
  public final <EVENT extends BaseEvent> void sendMessage(EVENT event) {
    EventBus.getDefault().post(event);
  }
}
