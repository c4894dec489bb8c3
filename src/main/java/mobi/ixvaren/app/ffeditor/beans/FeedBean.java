package mobi.ixvaren.app.ffeditor.beans;

/**
 * A sent feedback message; feedTime is epoch milliseconds as digits.
 */
public class FeedBean {
    private String feedTime;
    private String content;

    public FeedBean(String feedTime, String content) {
        this.feedTime = feedTime;
        this.content = content;
    }

    public String getFeedTime() {
        return feedTime;
    }

    public String getContent() {
        return content;
    }
}
