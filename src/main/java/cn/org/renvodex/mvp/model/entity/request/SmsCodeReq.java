package cn.org.renvodex.mvp.model.entity.request;

/**
 * Request body that holds the phone number the SMS code goes to.
 */
public class SmsCodeReq {

    /**
     * Sent as given; no format check is made here.
     */
    private String phoneNum;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
