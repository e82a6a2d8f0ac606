/*
 * Pairs a view notified when user authentication succeeds with a model that sends a name and
 * certificate number as an Observable request.
 */
package cn.org.renvodex.mvp.contract;

import cn.org.renvodex.mvp.base.IModel;
import cn.org.renvodex.mvp.base.IView;
import cn.org.renvodex.mvp.model.entity.BaseResponse;

import io.reactivex.Observable;

public interface UserAuthContract {
    interface View extends IView {
        void onUserAuthSuccess();
    }

    interface Model extends IModel {
        Observable<BaseResponse> requestUserAuth(String userName, String certificationNo);
    }
}
