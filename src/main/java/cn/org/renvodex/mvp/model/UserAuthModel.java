/*
 * Sends real-name authentication. The name and certificate number are joined, encrypted by
 * CrbEncryptDecrypt.encryptAes with the application context, wrapped in a request object,
 * serialised to JSON and posted through the shared client.
 */
package cn.org.renvodex.mvp.model;

import androidx.annotation.NonNull;

import cn.org.renvodex.CrbEncryptDecrypt;
import cn.org.renvodex.app.CESAApplication;
import cn.org.renvodex.http.RepositoryManager;
import cn.org.renvodex.mvp.base.BaseModel;
import cn.org.renvodex.mvp.contract.UserAuthContract;
import cn.org.renvodex.mvp.model.api.MainService;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.model.entity.request.UserAuthReq;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class UserAuthModel extends BaseModel implements UserAuthContract.Model {

    @NonNull
    @Override
    public Observable<BaseResponse> requestUserAuth(String userName, String certificationNo) {
        // The fields are joined with a pipe, so name "A" and number "123" give "A|123" before
        // encryption.
        String encryptStr = CrbEncryptDecrypt.encryptAes(userName + "|" + certificationNo, CESAApplication.getContext());
        UserAuthReq userAuthReq = new UserAuthReq();
        // Only the encrypted string is set on the request object, never the plain name or number.
        userAuthReq.setRealNameInfo(encryptStr);
        String jsonStr = mGson.toJson(userAuthReq);
        RequestBody reqBody = RequestBody.create(JSON, jsonStr);
        return RepositoryManager.getHttpRepository().create(MainService.class).requestUserAuthentication(reqBody);
    }
}
