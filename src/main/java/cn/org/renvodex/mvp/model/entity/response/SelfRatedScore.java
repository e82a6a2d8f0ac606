/*
 * One self-rating item with an id and a score, both kept as strings; the score getter returns the
 * stored value cut down to a whole number.
 */
package cn.org.renvodex.mvp.model.entity.response;

import android.text.TextUtils;

import java.io.Serializable;

public class SelfRatedScore implements Serializable {

    private String selfRatedId;
    private String selfRatedScore;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public SelfRatedScore() {

    }

    public SelfRatedScore(String selfRatedId, String selfRatedScore) {
        this.selfRatedId = selfRatedId;
        this.selfRatedScore = selfRatedScore;
    }

    public String getSelfRatedId() {
        return selfRatedId;
    }

    public void setSelfRatedId(String selfRatedId) {
        this.selfRatedId = selfRatedId;
    }

    public String getSelfRatedScore() {
        // Null or empty text is returned as stored, which also keeps parseDouble from being
        // reached with it.
        if (TextUtils.isEmpty(selfRatedScore)) {
            return selfRatedScore;
        }

        // The cast truncates toward zero, so "4.7" gives "4" and "-1.5" gives "-1". Non-numeric
        // text throws NumberFormatException.
        int temp = (int) Double.parseDouble(selfRatedScore);
        return temp + "";
    }

    public void setSelfRatedScore(String selfRatedScore) {
        this.selfRatedScore = selfRatedScore;
    }
}
