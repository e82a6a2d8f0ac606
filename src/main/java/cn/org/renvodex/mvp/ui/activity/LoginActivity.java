/*
 * Handles phone-number login with an SMS code through LoginPresenter and routes the user
 * afterwards. Edits in either field enable submit only for an 11-character phone and a 6-character
 * code. showLoading and onStartCountDown lock the code button, and hideLoading, onGetSmsSuccess
 * and onFinishCountDown unlock it; isCountingDown stops hideLoading from unlocking it
 * mid-countdown. A successful login stores the user id, token and phone, binds the phone as a push
 * alias, and then chooses between self-rating, identity verification, returning a result, or
 * HomeActivity before finishing. Back and toolbar-left both post EventBus messages before leaving.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.renvodex.R;
import cn.org.renvodex.app.CESAApplication;
import cn.org.renvodex.mvp.base.BaseActivity;
import cn.org.renvodex.mvp.base.ITitleActivity;
import cn.org.renvodex.mvp.contract.LoginContract;
import cn.org.renvodex.mvp.model.LoginModel;
import cn.org.renvodex.mvp.model.entity.event.EventSearchPageMessage;
import cn.org.renvodex.mvp.model.entity.event.EventToken;
import cn.org.renvodex.mvp.model.entity.response.LoginResp;
import cn.org.renvodex.mvp.presenter.LoginPresenter;

import com.jalmetro.utils.app.PreferencesUtils;
import com.jalmetro.utils.common.LogUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 登录页面
 */
public class LoginActivity extends BaseActivity<LoginPresenter>
    implements LoginContract.View, TextWatcher, ITitleActivity {

  @BindView(R.id.et_login_phoneNum)
  EditText etLoginPhoneNum;//手机号
  @BindView(R.id.btn_login_getCode)
  Button btnLoginGetCode;//获取验证码
  @BindView(R.id.et_login_verifyCode)
  EditText etLoginVerifyCode;//验证码
  @BindView(R.id.btn_login_submit)
  Button btnLoginSubmit;//提交
  @BindView(R.id.isAgreeBtn)
  CheckBox isAgreeBtn;//是否同意用户协议
  @BindView(R.id.agreement_text)
  TextView agreement_text;

  /**
   * Set from the last login response and read only within onLoginResp.
   */
  private boolean isAuth;//是否已经认证
  private boolean isFirst;//是否是第一次登录
  private String userPhone;
  /**
   * Set by onStartCountDown and cleared by onFinishCountDown; hideLoading checks it.
   */
  private boolean isCountingDown;//验证码倒计时中

  @Override
  public int initView(Bundle savedInstanceState) {
    StatusBarUtils.setDarkMode(getWindow());
    return R.layout.activity_login;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // Defaults to true when the caller passes no extra, so a fully authenticated login then opens
    // HomeActivity instead of returning a result.
    isFirst = getIntent().getBooleanExtra("key_is_first", true);

    etLoginPhoneNum.addTextChangedListener(this);
    etLoginVerifyCode.addTextChangedListener(this);
  }

  @OnClick({R.id.btn_login_getCode, R.id.btn_login_submit, R.id.agreement_text, R.id.isAgreeBtn})
  public void onViewClicked(View view) {
    String phoneNum;
    Bundle bundle;

    // isAgreeBtn is bound to this method but has no case, so its clicks only toggle the checkbox.
    switch (view.getId()) {
      case R.id.btn_login_getCode://获取短信验证码
        phoneNum = etLoginPhoneNum.getText().toString().trim();
        // While the request runs, showLoading blocks the button so repeated taps do not send
        // several SMS requests; hideLoading and the countdown end re-enable it.
        mPresenter.requestGetSmsCode(phoneNum);
        break;
      case R.id.btn_login_submit://登录
        if (isAgreeBtn.isChecked()) {
          phoneNum = etLoginPhoneNum.getText().toString().trim();
          String verifyCode = etLoginVerifyCode.getText().toString().trim();
          // onLoginResp reads this field to store the phone and to set the push alias.
          userPhone = phoneNum;
          mPresenter.requestLogin(phoneNum, verifyCode);
        } else {
          Toast.makeText(this, "请先阅读用户协议", Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.agreement_text://用户协议
        bundle = new Bundle();
        bundle.putInt("key_page_type", 4);
        bundle.putString("key_self_rate_rule", "https://www.app.example:9003/tximg/userAgreement.html");
        startActivity(CommonWebActivity.class, bundle);
        break;

    }
  }

  @Override
  protected LoginPresenter setUpPresenter() {
    return new LoginPresenter(new LoginModel(), this);
  }

  @Override
  public void onGetSmsSuccess() {
    btnLoginGetCode.setClickable(true);
    showMessage("验证码已发送");
  }

  @Override
  public void onBackPressed() {
    //发送关闭事件
    EventSearchPageMessage msg = new EventSearchPageMessage();
    msg.funType = "onback";
    msg.keyword = "";
    EventBus.getDefault().post(msg);

    // The incoming intent is handed back as the result data together with RESULT_OK.
    setResult(Activity.RESULT_OK, getIntent());
    super.onBackPressed();
  }

  /**
   * 登录响应
   *
   * @param resp
   */
  @Override
  public void onLoginResp(LoginResp resp) {
    String userId = resp.getUserId();
    String userToken = resp.getUserToken();
    PreferencesUtils.putString(this, "key_user_id", userId);
    PreferencesUtils.putString(this, "key_user_token", userToken);

    // These two flags pick the next screen below: self-rating comes first whatever the auth state,
    // then identity verification, then completion.
    isAuth = resp.isAuth();
    boolean isSelfRated = resp.isSelfRated();
    PreferencesUtils.putString(this, "key_user_phone", userPhone);

    setUmengAlias(userPhone);

    if (!isSelfRated) {
      //需要我的评级
      Bundle bundle = new Bundle();
      bundle.putBoolean("key_is_Auth", isAuth);
      startActivity(SelfRateActivity.class, bundle);
    } else {
      //未完成认证
      if (!isAuth) {
        // Started without extras, so IdenAuthInputActivity sets its flag to "0" and offers the
        // skip action.
        startActivity(IdenAuthInputActivity.class);
      } else {
        //登录完成
        if (!isFirst) {
          // On a non-first login, the key_path_name extra is echoed back in the result instead of
          // a new screen being opened.
          String pathName = getIntent().getStringExtra("key_path_name");

          Intent intent = new Intent();
          intent.putExtra("key_path_name", pathName);
          setResult(Activity.RESULT_OK, intent);
        } else {
          // On a first login, the new token is broadcast on EventBus before HomeActivity opens.
          EventToken token = new EventToken();
          token.token = userToken;
          EventBus.getDefault().post(token);
          startActivity(HomeActivity.class);
        }
      }
    }

    // Every branch ends here, so the login screen closes after any successful response.
    finish();
  }

  /**
   * 绑定设备
   */
  private void setUmengAlias(String number) {
    CESAApplication application = (CESAApplication) getApplicationContext();
    // The bind result is only logged; a failed alias bind does not affect the login.
    application.getPushAgent().setAlias(number, "USER_PHONE", (isSuccess, message) -> {
      LogUtil.e("umeng_device_bind", isSuccess + "    " + message);
    });
  }

  @Override
  public void showMessage(String message) {
    toastMessage(message);
  }

  @Override
  public RxAppCompatActivity getActivity() {
    return this;
  }

  @Override
  public String getToolbarRightText() {
    return null;
  }

  @Override
  public void onLeftClick() {
    // Posts a bare Boolean true event, so only subscribers registered for Boolean receive it.
    EventBus.getDefault().post(true);
    startActivity(HomeActivity.class);
    finish();
  }

  @Override
  public void onRightClick() {

  }


  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    String phoneNum = etLoginPhoneNum.getText().toString().trim();
    String verifyCode = etLoginVerifyCode.getText().toString().trim();

    // An 11-character phone with a 5-character code keeps the button disabled, and the sixth code
    // character enables it; the agreement checkbox is checked separately on click.
    if (phoneNum.length() == 11 && verifyCode.length() == 6) {
      btnLoginSubmit.setEnabled(true);
    } else {
      btnLoginSubmit.setEnabled(false);
    }
  }

  @Override
  public void onStartCountDown() {
    isCountingDown = true;
    btnLoginGetCode.setClickable(false);
  }

  @Override
  public void onCountDown(Long d) {
    LogUtil.d("onNext: " + d);
    // With d = 42, for example, the label reads "42秒后重新获取".
    btnLoginGetCode.setText(d + "秒后重新获取");
  }

  @Override
  public void onFinishCountDown() {
    LogUtil.d("onCompleted");
    isCountingDown = false;
    btnLoginGetCode.setClickable(true);
    // Restores the button's normal label from resources.
    btnLoginGetCode.setText(R.string.login_get_verify_code_str);
  }

  @Override
  public void showLoading() {
    // Only the code button is locked; the submit button stays as afterTextChanged left it.
    btnLoginGetCode.setClickable(false);
  }

  @Override
  public void hideLoading() {
    // Skipped mid-countdown, so a request that ends early cannot unlock the button before the
    // timer runs out.
    if (!isCountingDown) btnLoginGetCode.setClickable(true);
  }
}
