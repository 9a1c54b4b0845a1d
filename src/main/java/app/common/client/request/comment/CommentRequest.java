/*
 * Builds the comment service calls for listing, fetching and posting comments, each sent as a JSON
 * POST through MessageRequest. Each constructor picks a path and a reply type, then passes a body
 * from one of three static builders. Every builder starts from MessageRequest.body (the type and
 * an optional user) and adds its own call's fields. Listing parses into CommentProxyResponse of
 * CommentsResponse and fetching into CommentProxyResponse of CommentResponse, while posting reads
 * only the status.
 */
package app.common.client.request.comment;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.CommentResponse;
import com.netease.uu.model.comment.CommentsResponse;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.response.CommentProxyResponse;

/**
 * The comments of a game or a post: one page of a list (path names the list: latest, recommended
 * or the user's own), one comment by id, or a new comment.
 */
public class CommentRequest extends MessageRequest {

    /**
     * One page (from 1) of a list of the comments under category (a game's id), as user sees
     * them (liked or not).
     */
    public CommentRequest(User user, String path, String category, String categoryName, int page, int limit,
                          ResponseListener<CommentProxyResponse<CommentsResponse>> listener) {
        // The caller's path selects the list. The anonymous TypeToken subclass keeps the generic
        // reply type at runtime, so the reply can be parsed into
        // CommentProxyResponse<CommentsResponse>.
        super(path, page(user, category, categoryName, page, limit),
                new TypeToken<CommentProxyResponse<CommentsResponse>>() {
                }.getType(), listener);
    }

    /**
     * One comment by its id.
     */
    public CommentRequest(int type, User user, String commentId,
                          ResponseListener<CommentProxyResponse<CommentResponse>> listener) {
        super("/message/apps/uu/client/message", one(type, user, commentId),
                new TypeToken<CommentProxyResponse<CommentResponse>>() {
                }.getType(), listener);
    }

    /**
     * A new comment under category (a game's or a post's id). allowContinuing sends it even when
     * the service would ask the user to write feedback instead.
     */
    public CommentRequest(int type, UserInfo userInfo, String category, String referrer, String content, Extra extra,
                          boolean allowContinuing, ResponseListener listener) {
        super("/message/apps/uu/client/new_message",
                create(type, userInfo, category, referrer, content, extra, allowContinuing), STATUS_REPLY, listener);
    }

    private static JsonObject page(User user, String category, String categoryName, int page, int limit) {
        // The type here is always 0. For example, page 2 with limit 20 sends type 0, user_info
        // when the user is non-null, category, category_name, page 2 and limit 20.
        JsonObject body = body(0, user);
        body.addProperty("category", category);
        body.addProperty("category_name", categoryName);
        body.addProperty("page", page);
        body.addProperty("limit", limit);
        return body;
    }

    private static JsonObject one(int type, User user, String commentId) {
        JsonObject body = body(type, user);
        // msg_id carries the id of the comment to fetch.
        body.addProperty("msg_id", commentId);
        return body;
    }

    private static JsonObject create(int type, UserInfo userInfo, String category, String referrer, String content,
                                     Extra extra, boolean allowContinuing) {
        // Without a UserInfo no user_info is sent. Otherwise the UserInfo is first converted to
        // the comment service's User.
        JsonObject body = body(type, userInfo == null ? null : userInfo.toCommentUser());
        body.addProperty("category", category);
        body.addProperty("referrer", referrer);
        body.addProperty("content", content);
        // extra is sent as a JSON string inside the JSON body, not as a nested object, and it
        // always carries a device name (see extraJson).
        body.addProperty("extra", extraJson(extra));
        body.addProperty("allow_continuing", allowContinuing);
        return body;
    }
}
