/*
 * Sends feedback by passing the request object straight to the MainService feedback call on the
 * shared Retrofit client. Unlike the other models here, it builds no JSON body itself.
 */
package cn.org.renvodex.mvp.model;

import cn.org.renvodex.http.RepositoryManager;
import cn.org.renvodex.mvp.base.BaseModel;
import cn.org.renvodex.mvp.contract.FeedbackContract;
import cn.org.renvodex.mvp.model.api.MainService;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.entity.request.FeedbackReq;

import io.reactivex.Observable;

public class FeedbackModel extends BaseModel implements FeedbackContract.Model {
    @Override
    public Observable<BaseResponse> feedback(FeedbackReq req) {
        return RepositoryManager.getHttpRepository().create(MainService.class).feedback(req);
    }
}
