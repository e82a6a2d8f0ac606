/*
 * A two-level login body: LoginParams holds the phone number and SMS code, and only the single
 * string made from them is set on the outer object that is sent.
 */
package cn.org.renvodex.mvp.model.entity.request;

/**
 * Login body: the RSA-encrypted JSON of LoginParams.
 */
public class LoginReq {

    private String userLoginInfo;

    public void setUserLoginInfo(String userLoginInfo) {
        this.userLoginInfo = userLoginInfo;
    }

    public class LoginParams {

        private String phoneNum;
        private String smsCode;

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }
    }
}
