/*
 * Response for the self-rating question list. It adds a list of SelfRatedScore items and a rule
 * string to the BaseResponse fields. It is Serializable, and serializing the list works because
 * each SelfRatedScore element is Serializable as well.
 */
package cn.org.renvodex.mvp.model.entity.response;

import cn.org.renvodex.mvp.model.entity.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SelfRatedListResp extends BaseResponse implements Serializable {

    /**
     * Stays null when never set; the getter returns the stored list itself, not a copy.
     */
    private List<SelfRatedScore> selfRatedList;

    private String selfRatedRule;

    public String getSelfRatedRule() {
        return selfRatedRule;
    }

    public void setSelfRatedRule(String selfRatedRule) {
        this.selfRatedRule = selfRatedRule;
    }

    public List<SelfRatedScore> getSelfRatedList() {
        return selfRatedList;
    }

    public void setSelfRatedList(List<SelfRatedScore> selfRatedList) {
        this.selfRatedList = selfRatedList;
    }
}
