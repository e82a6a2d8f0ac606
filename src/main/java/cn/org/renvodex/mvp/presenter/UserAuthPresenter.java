/*
 * Submits a name and ID-card number for real-name verification and reports the result to the view.
 * userAuth subscribes to the model's observable on the io scheduler, observes on the main thread
 * and applies RxUtils.handleGlobalError. It toggles the view's loading indicator around the
 * request.
 */
package cn.org.renvodex.mvp.presenter;

import cn.org.renvodex.mvp.base.BasePresenter;
import cn.org.renvodex.mvp.contract.UserAuthContract;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.globalerror.RxUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Title: UserAuthPresenter
 * Description:用户实名认证
 */
public class UserAuthPresenter extends BasePresenter<UserAuthContract.Model,UserAuthContract.View>{

    public UserAuthPresenter( UserAuthContract.Model model,UserAuthContract.View view){

        setUp(model,view);
    }

    public void userAuth(String name,String idCard){

        // Neither argument is checked here; both are forwarded unchanged to the model.
        mModel.requestUserAuth(name,idCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.handleGlobalError(mView.getActivity()))
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                        // A server-side rejection is reported through its description rather than
                        // as a stream error.
                        if(baseResponse.isSuccess()){

                            mView.onUserAuthSuccess();
                        }else{

                            mView.showMessage(baseResponse.getDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // onComplete never runs after onError, so loading is hidden here too.
                        mView.hideLoading();
                        mView.showMessage("请求失败");
                    }

                    @Override
                    public void onComplete() {

                        mView.hideLoading();
                    }
                });
    }
}
