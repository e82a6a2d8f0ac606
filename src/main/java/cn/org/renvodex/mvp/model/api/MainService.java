/*
 * Retrofit declarations for the login, identity check, self-rating and feedback endpoints. Each is
 * a POST on a path relative to the Retrofit base URL, and each reply comes back as an RxJava
 * Observable. Most calls take a raw RequestBody that the caller builds already encoded, while
 * feedback passes a FeedbackReq object to the configured converter.
 */
package cn.org.renvodex.mvp.model.api;

import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.entity.request.FeedbackReq;
import cn.org.renvodex.mvp.model.entity.response.LoginResp;
import cn.org.renvodex.mvp.model.entity.response.SelfRatedListResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MainService {

    @POST("login/SMSCode")
    Observable<BaseResponse> requestSmsCode(@Body RequestBody requestBody);

    @POST("login/login")
    Observable<LoginResp> requestLogin(@Body RequestBody requestBody);


    @POST("user/userAuthentication")
    Observable<BaseResponse> requestUserAuthentication(@Body RequestBody requestBody);


    /**
     * 评分测试题列表
     */
    @POST("user/selfRatedList")
    Observable<SelfRatedListResp> requestSelfRatedList();


    /**
     * 提交评分测试答案
     */
    @POST("user/selfRated")
    Observable<BaseResponse> requestSubmitSelfRatedScore(@Body RequestBody requestBody);


    /**
     * 评分反馈
     */
    @POST("user/feedback")
    Observable<BaseResponse> feedback(@Body FeedbackReq req);

}
