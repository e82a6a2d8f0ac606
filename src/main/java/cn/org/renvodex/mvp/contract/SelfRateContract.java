package cn.org.renvodex.mvp.contract;

import cn.org.renvodex.mvp.base.IModel;
import cn.org.renvodex.mvp.base.IView;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.entity.response.SelfRatedListResp;
import cn.org.renvodex.mvp.model.entity.response.SelfRatedScore;

import io.reactivex.Observable;

import java.util.List;

/**
 * Pairs the self-rating screen with a model for listing ratings and submitting one.
 */
public interface SelfRateContract {
    interface View extends IView {
        /**
         * The rule text comes with the scores, so the view can open the rule beside them.
         */
        void onGetSelfRatedListSuccess(String selfRatedRule, List<SelfRatedScore> scoreListBeans);

        void onSubmitSelfRatedScoreSuccess();
    }

    interface Model extends IModel {
        Observable<SelfRatedListResp> getSelfRatedList();

        /**
         * Only the rating id is submitted; no score values go in the request.
         */
        Observable<BaseResponse> submitSelfRatedScore(String selfRatedId);
    }
}
