/*
 * Drives phone-number login: requesting an SMS code, logging in with that code, and running the
 * resend countdown. Both network methods reject empty input with a view message before touching
 * the model. They subscribe on the io scheduler, observe on the main thread and bind to the
 * activity lifecycle. A successful SMS-code response triggers countDown, which pushes the seconds
 * remaining to the view until it signals the end. Login parameters are serialized to JSON and
 * encrypted before the model sees them.
 */
package cn.org.renvodex.mvp.presenter;

import android.text.TextUtils;

import cn.org.renvodex.CrbEncryptDecrypt;
import cn.org.renvodex.app.CESAApplication;
import cn.org.renvodex.mvp.base.BasePresenter;
import cn.org.renvodex.mvp.contract.LoginContract;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.entity.request.LoginReq;
import cn.org.renvodex.mvp.model.entity.response.LoginResp;
import cn.org.renvodex.mvp.model.globalerror.RxUtils;

import com.google.gson.Gson;
import com.jalmetro.utils.common.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Title: LoginPresenter
 * Description:登录
 */
public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View> {

    public LoginPresenter(LoginContract.Model model, LoginContract.View view) {
        setUp(model, view);
    }

    /**
     * 获取短信验证码
     *
     * @param phoneNum 手机号码
     */
    public void requestGetSmsCode(String phoneNum) {
        // TextUtils.isEmpty is true for both null and the empty string, so either one aborts with
        // a prompt and no request is made.
        if (TextUtils.isEmpty(phoneNum)) {
            mView.showMessage("请输入手机号码");
            return;
        }

        mModel.getSmsCode(phoneNum)
                .compose(RxUtils.handleGlobalError(mView.getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.getActivity().bindToLifecycle())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                        // The countdown starts only after the server accepts the request; a
                        // rejected request shows its description and starts no countdown.
                        if (baseResponse.isSuccess()) {

                            mView.onGetSmsSuccess();
                            countDown();
                        } else {

                            mView.showMessage(baseResponse.getDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // onComplete is not called after onError, so loading is hidden here before
                        // the generic failure message.
                        e.printStackTrace();
                        LogUtil.e("onError:" + e.getMessage());
                        mView.hideLoading();
                        mView.showMessage("请求失败");
                    }

                    @Override
                    public void onComplete() {

                        mView.hideLoading();
                    }
                });
    }

    /**
     * 请求登录
     *
     * @param phoneNum 手机号码
     * @param smsCode  短信验证码
     */
    public void requestLogin(String phoneNum, String smsCode) {

        if (TextUtils.isEmpty(phoneNum)) {
            mView.showMessage("请输入手机号码");
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            mView.showMessage("请输入验证码");
            return;
        }

        LoginReq loginReq = new LoginReq();
        // LoginParams is an inner class, so it has to be created through a LoginReq instance; only
        // the params object is serialized, not loginReq itself.
        LoginReq.LoginParams loginParams = loginReq.new LoginParams();
        loginParams.setPhoneNum(phoneNum);
        loginParams.setSmsCode(smsCode);
        String paramsJson = new Gson().toJson(loginParams);

        // The JSON is encrypted by CrbEncryptDecrypt.encryptRsa using the application context; a
        // null or empty result aborts below with a data-error message, so nothing is sent.
        String loginReqStr = CrbEncryptDecrypt.encryptRsa(paramsJson, CESAApplication.getContext());

        LogUtil.e("loginReqStr:" + loginReqStr);

        if (TextUtils.isEmpty(loginReqStr)) {
            mView.showMessage("登录数据异常");
            return;
        }

        // The model receives only the encrypted string, and the parsed LoginResp is handed to the
        // view whole on success.
        mModel.login(loginReqStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.getActivity().bindToLifecycle())
                .subscribe(new Observer<LoginResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        mView.showLoading();
                    }

                    @Override
                    public void onNext(LoginResp loginResp) {

                        if (loginResp.isSuccess()) {

                            mView.onLoginResp(loginResp);
                        } else {

                            mView.showMessage(loginResp.getDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                        // As with the SMS request, this is the only place loading is hidden when
                        // the stream fails.
                        mView.hideLoading();
                        mView.showMessage("请求失败");
                    }

                    @Override
                    public void onComplete() {

                        mView.hideLoading();
                    }
                });
    }

    /**
     * Called only from requestGetSmsCode's success branch. Each call subscribes a new, independent
     * timer, so two successful requests would run two countdowns feeding the same view.
     */
    private void countDown() {
        // interval(0, 1, SECONDS) emits 0, 1, 2 … starting immediately. take(61) keeps 0 through
        // 60, and map turns them into 60, 59 … 0, so the view sees 61 ticks spread over 60 seconds
        // before completion.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)

                .compose(mView.getActivity().bindToLifecycle())
                .subscribe(new Observer<Long>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        // onStartCountDown fires at subscription, before the first value 60
                        // arrives.
                        mView.onStartCountDown();
                    }

                    @Override
                    public void onNext(Long secondsLeft) {
                        LogUtil.d("onNext: " + secondsLeft);
                        mView.onCountDown(secondsLeft);
                    }


                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // After the value 0 the sequence completes, and onFinishCountDown tells
                        // the view the countdown has ended.
                        LogUtil.d("onCompleted");
                        mView.onFinishCountDown();
                    }
                });
    }
}
