/*
 * Shows a full-screen splash, asks for location, phone-state and storage permissions, and then
 * opens HomeActivity. When the permissions are granted, a 1.5-second timer runs before navigation.
 * A denial becomes an error, which also navigates but without the wait. The stream is bound to the
 * lifecycle, and its Disposable is also disposed in onDestroy, so a pending timer cannot open
 * HomeActivity after this screen is gone.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.Manifest;
import android.os.Bundle;

import cn.org.renvodex.R;
import cn.org.renvodex.mvp.base.BaseActivity;
import cn.org.renvodex.mvp.base.BasePresenter;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * @description: Loading页面
 */
public class LoadingActivity extends BaseActivity {

  private Disposable disposable;//倒计时

  RxPermissions rxPermissions = new RxPermissions(this);

  @Override
  public int initView(Bundle savedInstanceState) {
    StatusBarUtils.transparentStatusBar(getWindow());
    return R.layout.activity_loading;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    disposable = requestPermission()
        .flatMap(granted -> {
          // Throwing inside flatMap sends a denial to the error callback below and skips the
          // timer.
          if (!granted)
            throw new Exception("权限拒绝");
          return requestIntent();
        })
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(currentTime -> {
          startActivity(HomeActivity.class);
          finish();
        }, throwable -> {
          // Every error, a denial included, still ends at HomeActivity, so the app never stays on
          // this screen.
          throwable.printStackTrace();
          startActivity(HomeActivity.class);
          finish();
        });
  }

  @Override
  protected void onDestroy() {
    if (null != disposable && !disposable.isDisposed())
      disposable.dispose();

    super.onDestroy();
  }

  private Observable<Boolean> requestPermission() {
    // Emits one combined boolean that is true only when all three permissions are granted.
    return rxPermissions.request(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  private Observable<Long> requestIntent() {
    return Observable.timer(1500, TimeUnit.MILLISECONDS);
  }

  @Override
  protected BasePresenter setUpPresenter() {
    // This screen has no presenter.
    return null;
  }
}
