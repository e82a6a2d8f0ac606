package cn.org.renvodex.mvp.model.entity.response;

import cn.org.renvodex.mvp.model.entity.BaseResponse;

/**
 * The login reply: the user's id and token, and whether the user is authenticated and self-rated.
 */
public class LoginResp extends BaseResponse {

    /**
     * When the reply carries no such fields, these stay null and false.
     */
    private String userId;
    private String userToken;
    private boolean auth;
    private boolean selfRated;

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isSelfRated() {
        return selfRated;
    }
}
