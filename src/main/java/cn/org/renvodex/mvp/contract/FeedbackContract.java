/*
 * Pairs a feedback view, told whether a submit succeeded or failed, with a model whose feedback
 * call returns an Observable of the server's generic response.
 */
package cn.org.renvodex.mvp.contract;

import cn.org.renvodex.mvp.base.IModel;
import cn.org.renvodex.mvp.base.IView;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.entity.request.FeedbackReq;

import io.reactivex.Observable;

public interface FeedbackContract {
    interface View extends IView {
        void submitContentSuccess();
        void submitContentFailure();
    }

    interface Model extends IModel {
        Observable<BaseResponse> feedback(FeedbackReq req);
    }
}
