/*
 * Turns login inputs into JSON request bodies and sends them through the MainService proxy from
 * the shared client. Each method wraps its single input in a request object, serialises it with
 * the inherited Gson and returns the service's Observable without subscribing. Since Retrofit's Rx
 * calls are cold, nothing is sent until the caller subscribes.
 */
package cn.org.renvodex.mvp.model;

import cn.org.renvodex.http.RepositoryManager;
import cn.org.renvodex.mvp.base.BaseModel;
import cn.org.renvodex.mvp.contract.LoginContract;
import cn.org.renvodex.mvp.model.api.MainService;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.entity.request.LoginReq;
import cn.org.renvodex.mvp.model.entity.request.SmsCodeReq;
import cn.org.renvodex.mvp.model.entity.response.LoginResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class LoginModel extends BaseModel implements LoginContract.Model {

    @Override
    public Observable<BaseResponse> getSmsCode(String phoneNum) {
        SmsCodeReq smsCodeReq = new SmsCodeReq();
        smsCodeReq.setPhoneNum(phoneNum);
        String jsonStr = mGson.toJson(smsCodeReq);
        // The body is typed with the inherited JSON media type, application/json in UTF-8.
        RequestBody reqBody = RequestBody.create(JSON, jsonStr);
        return RepositoryManager.getHttpRepository().create(MainService.class)
                .requestSmsCode(reqBody);
    }

    @Override
    public Observable<LoginResp> login(String loginInfo) {
        LoginReq loginReq = new LoginReq();
        loginReq.setUserLoginInfo(loginInfo);
        String jsonStr = mGson.toJson(loginReq);
        RequestBody reqBody = RequestBody.create(JSON, jsonStr);
        return RepositoryManager.getHttpRepository().create(MainService.class)
                .requestLogin(reqBody);
    }
}
