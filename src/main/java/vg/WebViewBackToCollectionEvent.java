/*
 * Holds two strings fixed at construction; either may be null, since nothing here checks them.
 */
package vg;

/**
 * A post's or a score's page has closed (WebViewActivity): the collection lists refresh that item.
 * url is the second id that the page sends (a score's id), under the name the collection reads.
 */
public class WebViewBackToCollectionEvent {
    public final String postId;
    public final String url;

    public WebViewBackToCollectionEvent(String postId, String url) {
        this.postId = postId;
        this.url = url;
    }
}
