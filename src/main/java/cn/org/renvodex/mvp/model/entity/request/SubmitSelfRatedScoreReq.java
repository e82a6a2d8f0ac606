/*
 * Request data holding only the id of one self-rated item, set and read through a plain accessor
 * pair.
 */
package cn.org.renvodex.mvp.model.entity.request;

public class SubmitSelfRatedScoreReq {

    private String selfRatedId;

    public String getSelfRatedId() {
        return selfRatedId;
    }

    public void setSelfRatedId(String selfRatedId) {
        this.selfRatedId = selfRatedId;
    }
}
