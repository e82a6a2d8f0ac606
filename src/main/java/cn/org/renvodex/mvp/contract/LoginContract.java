/*
 * Defines login screen callbacks for an SMS countdown's start, ticks and finish, for a sent code
 * and for the login result. It also defines a model returning Observables that request an SMS code
 * and log in.
 */
package cn.org.renvodex.mvp.contract;

import cn.org.renvodex.mvp.base.IModel;
import cn.org.renvodex.mvp.base.IView;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.entity.response.LoginResp;

import io.reactivex.Observable;

public interface LoginContract {
    interface View extends IView {
        void onStartCountDown();

        void onCountDown(Long aLong);

        void onFinishCountDown();

        void onGetSmsSuccess();

        void onLoginResp(LoginResp loginResp);
    }

    interface Model extends IModel {
        Observable<BaseResponse> getSmsCode(String phoneNum);

        Observable<LoginResp> login(String loginInfo);
    }
}
