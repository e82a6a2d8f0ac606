/*
 * Fetches the self-rating list and submits a chosen rating through the shared Retrofit client,
 * returning the service's Observables for the caller to subscribe to.
 */
package cn.org.renvodex.mvp.model;

import cn.org.renvodex.http.RepositoryManager;
import cn.org.renvodex.mvp.base.BaseModel;
import cn.org.renvodex.mvp.contract.SelfRateContract;
import cn.org.renvodex.mvp.model.api.MainService;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.entity.request.SubmitSelfRatedScoreReq;
import cn.org.renvodex.mvp.model.entity.response.SelfRatedListResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class SelfRateModel extends BaseModel implements SelfRateContract.Model {

    @Override
    public Observable<SelfRatedListResp> getSelfRatedList() {
        // The list request sends no body of its own.
        return RepositoryManager.getHttpRepository().create(MainService.class).requestSelfRatedList();
    }

    @Override
    public Observable<BaseResponse> submitSelfRatedScore(String selfRatedId) {
        SubmitSelfRatedScoreReq scoreReq = new SubmitSelfRatedScoreReq();
        // Only the chosen id is wrapped and serialised, so an id of "7" becomes a JSON object
        // holding that one field.
        scoreReq.setSelfRatedId(selfRatedId);
        String jsonStr = mGson.toJson(scoreReq);
        RequestBody reqBody = RequestBody.create(JSON, jsonStr);
        return RepositoryManager.getHttpRepository().create(MainService.class).requestSubmitSelfRatedScore(reqBody);
    }
}
