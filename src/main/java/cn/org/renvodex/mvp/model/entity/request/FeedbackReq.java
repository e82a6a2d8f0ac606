package cn.org.renvodex.mvp.model.entity.request;

/**
 * Request body that holds the feedback text.
 */
public class FeedbackReq {

    /**
     * FeedbackActivity sets it trimmed and non-empty.
     */
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
