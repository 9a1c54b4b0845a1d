package fg;

/**
 * A post's detail page is about to open (WebViewActivity.startPostDetail).
 */
public class PostDetailEvent {
    public final String postId;

    public PostDetailEvent(String postId) {
        this.postId = postId;
    }
}
