package cn.org.renvodex.mvp.model.entity;

/**
 * The server's common reply: a result code and its description.
 */
public class BaseResponse {

    /**
     * 0 for success, 401 when the request's userToken has expired, any other value for a failure
     * that desc describes.
     */
    private int code;

    /**
     * A reply without code leaves 0, which isSuccess takes as success.
     */
    private String desc;

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isTokenExpired() {
        return code == 401;
    }

    public String getDesc() {
        return desc;
    }
}
