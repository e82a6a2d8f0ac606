/*
 * Request data holding one real-name information string, exposed through a plain getter and setter
 * pair.
 */
package cn.org.renvodex.mvp.model.entity.request;

public class UserAuthReq {

    private String realNameInfo;

    public String getRealNameInfo() {
        return realNameInfo;
    }

    public void setRealNameInfo(String realNameInfo) {
        this.realNameInfo = realNameInfo;
    }
}
