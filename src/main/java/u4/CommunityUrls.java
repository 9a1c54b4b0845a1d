/*
 * Joins the server base with a hash route; coid and postId are inserted unencoded, so callers must
 * pass URL-safe values.
 */
package u4;

import domain.DomainConstants;

/**
 * The community's web pages on the app's server (the same page as a score's detail, another
 * route).
 */
public class CommunityUrls {
    public static String getPostDetailUrl(String coid, String postId) {
        return DomainConstants.getBaseUrl() + "/community/index.html#/posts?community_id=" + coid + "&post_id=" + postId;
    }
}
