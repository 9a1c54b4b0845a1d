package vg;

/**
 * A post's or a score's page has closed (WebViewActivity): the collection lists refresh that item.
 */
public class WebViewBackToCollectionEvent {
    public final String postId;
    public final String scoreId;

    public WebViewBackToCollectionEvent(String postId, String scoreId) {
        this.postId = postId;
        this.scoreId = scoreId;
    }
}
