/*
 * Loads the self-rating list and submits a chosen score, forwarding results to the view. Each
 * method subscribes to a model observable on the io scheduler and observes on the main thread.
 * getSelfRateList also composes RxUtils.handleGlobalError, while submitSelfRateScore composes
 * neither that nor a lifecycle binding. Both show loading on subscribe and hide it on completion
 * or error.
 */
package cn.org.renvodex.mvp.presenter;

import cn.org.renvodex.mvp.base.BasePresenter;
import cn.org.renvodex.mvp.contract.SelfRateContract;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.entity.response.SelfRatedListResp;
import cn.org.renvodex.mvp.model.entity.response.SelfRatedScore;
import cn.org.renvodex.mvp.model.globalerror.RxUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Title: SelfRatePresenter
 * Description:自评分
 */
public class SelfRatePresenter extends BasePresenter<SelfRateContract.Model, SelfRateContract.View> {


    public SelfRatePresenter(SelfRateContract.Model model, SelfRateContract.View view) {
        setUp(model, view);
    }

    /**
     * 获取自评分列表
     */
    public void getSelfRateList() {

        mModel.getSelfRatedList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.handleGlobalError(mView.getActivity()))
                .subscribe(new Observer<SelfRatedListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(SelfRatedListResp selfRatedListResp) {

                        // On success the rule and the score list from the same response are passed
                        // together, so the view receives both in one call.
                        if (selfRatedListResp.isSuccess()) {

                            List<SelfRatedScore> scoreList = selfRatedListResp.getSelfRatedList();
                            mView.onGetSelfRatedListSuccess(selfRatedListResp.getSelfRatedRule(), scoreList);
                        } else {

                            mView.showMessage(selfRatedListResp.getDesc());
                        }
                    }

                    // The throwable itself is neither logged nor shown; the view only gets a
                    // generic failure message.
                    @Override
                    public void onError(Throwable e) {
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
     * 提交自评分
     *
     * @param score 评分分值
     */
    public void submitSelfRateScore(String score) {

        // The score is forwarded as the string the caller gave; no validation or conversion
        // happens here.
        mModel.submitSelfRatedScore(score)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                        // Success only notifies the view; loading is hidden in onComplete, which
                        // follows onNext.
                        if (baseResponse.isSuccess()) {

                            mView.onSubmitSelfRatedScoreSuccess();
                        } else {

                            mView.showMessage(baseResponse.getDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hiding loading here is needed because a failed stream ends in onError
                        // without onComplete.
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
