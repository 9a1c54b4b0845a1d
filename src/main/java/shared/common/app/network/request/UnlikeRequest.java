/*
 * Differs from a like only in the path handed to LikeRequest's protected constructor; body, status
 * and listener are passed along unchanged.
 */
package shared.common.app.network.request;

import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.comment.User;

/**
 * Takes back user's like of a comment or a reply (id).
 */
public class UnlikeRequest extends LikeRequest {

    public UnlikeRequest(int type, String category, User user, String id, ResponseListener listener) {
        super("/message/apps/uu/client/unlike", type, category, user, id, listener);
    }
}
