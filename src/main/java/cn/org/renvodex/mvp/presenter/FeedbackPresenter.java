/*
 * Sends a user's feedback request to the model and reports the outcome to the view. submit builds
 * one RxJava chain: the model's observable runs on the io scheduler, results are delivered on the
 * Android main thread, and the subscription is bound to the view activity's lifecycle. The
 * anonymous Observer shows a loading indicator on subscribe. It then either signals success or
 * shows the response description, and hides the indicator on completion or error.
 */
package cn.org.renvodex.mvp.presenter;

import android.os.Build;

import cn.org.renvodex.mvp.base.BasePresenter;
import cn.org.renvodex.mvp.contract.FeedbackContract;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.entity.request.FeedbackReq;
import cn.org.renvodex.mvp.model.globalerror.RxUtils;

import com.jalmetro.utils.common.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Optional;

/**
 * Title: FeedbackPresenter
 * Description:意见反馈Presenter
 */
public class FeedbackPresenter extends BasePresenter<FeedbackContract.Model, FeedbackContract.View> {

    public FeedbackPresenter(FeedbackContract.Model model, FeedbackContract.View view) {

        setUp(model, view);
    }

    public void submit(FeedbackReq feedbackReq) {

        // Both branches only log a null request and neither returns, so a null feedbackReq is
        // still passed on to mModel.feedback. Optional exists only from API 24 (N), hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Optional<FeedbackReq> feedbackReqOptional = Optional.ofNullable(feedbackReq);
            if (!feedbackReqOptional.isPresent()) {
                LogUtil.e("FeedbackPresenter", "feedbackReq is null.");
            }
        } else {

            if (feedbackReq == null) {
                LogUtil.e("FeedbackPresenter", "feedbackReq is null.");
            }
        }

        mModel.feedback(feedbackReq)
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

                        // A response that arrives but reports failure is not a stream error: its
                        // description is shown instead, and onComplete still hides the loading
                        // state afterwards.
                        if (baseResponse.isSuccess()) {

                            mView.submitContentSuccess();
                        } else {

                            mView.showMessage(baseResponse.getDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // RxJava ends a stream with either onError or onComplete, never both, so
                        // the loading indicator must also be hidden here before the generic
                        // failure message is shown.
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
}
