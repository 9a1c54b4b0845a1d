package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.Community;
import stub.server.State;
import stub.server.StubServer;

/**
 * The community's posts (/api/community/...): publishing a post into communities, liking posts,
 * and the messages a user receives about their posts (likes, favorites), over State.community and
 * the communities of data/community.json. Writing needs a signed-in user.
 */
public class PostPaths {

    public static void register(StubServer server) {
        server.route("POST", "/api/community/post", PostPaths::publish);
        server.route("POST", "/api/community/post/like", call -> like(call, true));
        server.route("POST", "/api/community/post/dislike", call -> like(call, false));
        server.route("GET", "/api/community/messages/likes", call -> messages(call, "like"));
        server.route("GET", "/api/community/messages/favorites", call -> messages(call, "favorite"));
    }

    /** The signed-in user of the calling device (the account's form). */
    static JsonObject user(Call call) throws ApiError {
        State.Device device = call.device();
        if (device.user == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
        }
        return device.user;
    }

    /** A user as a post shows its author (model/SimpleUserInfo). */
    static JsonObject simpleUser(JsonObject user) {
        JsonObject simple = new JsonObject();
        simple.addProperty("id", user.get("id").getAsString());
        simple.addProperty("nickname", user.get("nickname").getAsString());
        simple.addProperty("avatar", user.get("avatar").getAsString());
        String type = user.has("user_type") ? user.get("user_type").getAsString() : "normal";
        simple.addProperty("user_type", "official".equals(type) ? "3" : "kol".equals(type) ? "2" : "1");
        return simple;
    }

    static JsonObject community(Call call, String coid) throws ApiError {
        for (JsonElement community : call.data("community").getAsJsonObject().getAsJsonArray("communities")) {
            if (community.getAsJsonObject().get("coid").getAsString().equals(coid)) {
                return community.getAsJsonObject();
            }
        }
        return null;
    }

    /** The text of the post's HTML, tags dropped and line breaks kept. */
    static String text(String html) {
        return html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&").trim();
    }

    /**
     * A new post: title and text (HTML), its images or one video (already uploaded), in the
     * first of its communities (its id or its game's), created at the time in milliseconds. Needs
     * some text, a known community and at most post_max_length characters.
     */
    static JsonObject publish(Call call) throws ApiError {
        JsonObject user = user(call);
        JsonElement ids = call.body.get("community_ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "请选择社区");
        }
        String id = ids.getAsJsonArray().get(0).getAsString();
        // Game detail hands on its game's id, which the community page takes too (CommunityPaths.byGid).
        JsonObject community = community(call, id) != null ? community(call, id) : CommunityPaths.byGid(call, id);
        if (community == null) {
            throw new ApiError(ApiError.BAD_PARAM, "社区不存在");
        }
        String title = call.param("title") == null ? "" : call.param("title").trim();
        String desc = text(call.param("content") == null ? "" : call.param("content"));
        if (title.isEmpty() && desc.isEmpty()) {
            throw new ApiError(ApiError.INPUT_ERROR, "内容不能为空");
        }
        int max = call.data("community").getAsJsonObject().get("post_max_length").getAsInt();
        if (desc.length() > max) {
            throw new ApiError(ApiError.INPUT_ERROR, "最大长度为" + max + "个字符");
        }
        JsonObject content = new JsonObject();
        content.addProperty("title", title);
        content.addProperty("desc", desc);
        JsonArray images = new JsonArray();
        JsonElement medias = call.body.get("medias");
        if (medias != null && medias.isJsonArray()) {
            for (JsonElement element : medias.getAsJsonArray()) {
                JsonObject media = element.getAsJsonObject();
                if (media.get("type").getAsInt() == 1) {
                    JsonObject video = new JsonObject();
                    video.add("url", media.get("url"));
                    video.add("thumbnail", media.get("cover"));
                    video.add("width", media.get("width"));
                    video.add("height", media.get("height"));
                    video.addProperty("time", media.has("time") ? media.get("time").getAsLong() / 1000 : 0);
                    video.addProperty("status", 1);
                    content.add("video", video);
                } else {
                    JsonObject image = new JsonObject();
                    image.add("url", media.get("url"));
                    image.add("width", media.get("width"));
                    image.add("height", media.get("height"));
                    images.add(image);
                }
            }
        }
        if (images.size() > 0) {
            JsonObject contentImages = new JsonObject();
            contentImages.addProperty("count", images.size());
            contentImages.add("resources", images);
            content.add("images", contentImages);
        }
        Community store = call.server.state.community;
        JsonObject post = new JsonObject();
        post.addProperty("post_id", store.newId("p"));
        post.add("user", simpleUser(user));
        post.addProperty("created_time", System.currentTimeMillis());
        post.addProperty("activated_time", System.currentTimeMillis());
        post.add("content", content);
        post.addProperty("gid", community.get("gid").getAsString());
        post.addProperty("coid", community.get("coid").getAsString());
        JsonObject bound = new JsonObject();
        bound.add("coid", community.get("coid"));
        bound.add("icon", community.get("icon"));
        bound.add("name", community.get("name"));
        post.add("community", bound);
        if (call.param("category_id") != null) {
            post.addProperty("category_id", call.param("category_id"));
        }
        store.addPost(post);
        JsonObject reply = new JsonObject();
        reply.add("coid", community.get("coid"));
        reply.add("post_id", post.get("post_id"));
        reply.addProperty("audit_status", 1);
        return reply;
    }

    /** The post as the viewer (uid) sees it: its counts, liked or not. */
    static JsonObject shown(Community community, Community.Post post, String viewer) {
        JsonObject shown = post.post.deepCopy();
        shown.addProperty("like_count", post.likes.size());
        shown.addProperty("liked", post.likes.containsKey(viewer));
        shown.addProperty("favorited", post.favorites.containsKey(viewer));
        shown.addProperty("comment_count", community.comments(post.post.get("post_id").getAsString()).size());
        return shown;
    }

    static JsonObject like(Call call, boolean like) throws ApiError {
        JsonObject user = user(call);
        Community community = call.server.state.community;
        Community.Post post = community.post(call.requireParam("post_id"));
        if (post == null) {
            throw new ApiError(ApiError.INPUT_ERROR, "帖子不存在");
        }
        String uid = user.get("id").getAsString();
        synchronized (community) {
            if (like) {
                post.likes.putIfAbsent(uid, Community.mark(CommentPaths.commentUser(user)));
            } else {
                post.likes.remove(uid);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("liked_count", post.likes.size());
        return reply;
    }

    /** The message centre's view of a post (model/comment/InteractionSubject). */
    static JsonObject subject(Call call, Community.Post post) {
        JsonObject content = post.post.getAsJsonObject("content");
        JsonObject subject = new JsonObject();
        subject.add("id", post.post.get("post_id"));
        subject.addProperty("type", 0);
        subject.add("title", content.get("title"));
        subject.add("content", content.get("desc"));
        subject.addProperty("url", call.server.url() + "/web/community/post/" + post.post.get("post_id").getAsString());
        subject.addProperty("deleted", false);
        return subject;
    }

    static JsonObject notification(Call call, String id, JsonObject mark, JsonObject subject, Community.Post post) {
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("type", 1);
        message.add("created_time", mark.get("time"));
        message.add("user_info", mark.get("user_info"));
        message.add("subject", subject);
        JsonObject posts = new JsonObject();
        posts.add("gid", post.post.get("gid"));
        posts.add("coid", post.post.get("coid"));
        posts.add("title", post.post.getAsJsonObject("content").get("title"));
        JsonObject extra = new JsonObject();
        extra.addProperty("device_name", "");
        extra.add("posts", posts);
        message.addProperty("extra", extra.toString());
        return message;
    }

    /**
     * One page (from 0) of what others did to the signed-in user's posts, newest first: likes of
     * the posts and of the user's comments under posts, or favorites of the posts.
     */
    static JsonObject messages(Call call, String kind) throws ApiError {
        String uid = user(call).get("id").getAsString();
        int page = CommentPaths.intParam(call, "page", 0);
        int size = CommentPaths.intParam(call, "size", 30);
        if (page < 0 || size < 1) {
            throw new ApiError(ApiError.BAD_PARAM, "page starts at 0 and size at 1");
        }
        Community community = call.server.state.community;
        List<JsonObject> messages = new ArrayList<>();
        for (Community.Post post : community.posts()) {
            JsonObject subject = post.takenDown ? null : subject(call, post);
            String postId = post.post.get("post_id").getAsString();
            if (post.author().equals(uid)) {
                Map<String, JsonObject> marks = "like".equals(kind) ? post.likes : post.favorites;
                for (Map.Entry<String, JsonObject> mark : marks.entrySet()) {
                    if (!mark.getKey().equals(uid)) {
                        messages.add(notification(call, kind + "-" + postId + "-" + mark.getKey(), mark.getValue(), subject, post));
                    }
                }
            }
            if ("like".equals(kind)) {
                for (Community.Thread thread : community.comments(postId)) {
                    if (!CommentPaths.uid(thread.comment).equals(uid)) {
                        continue;
                    }
                    for (Map.Entry<String, JsonObject> mark : thread.likes.entrySet()) {
                        if (mark.getKey().equals(uid)) {
                            continue;
                        }
                        JsonObject message = notification(call, "like-" + thread.comment.get("msg_id").getAsString() + "-" + mark.getKey(),
                                mark.getValue(), subject, post);
                        JsonObject comment = new JsonObject();
                        comment.add("id", thread.comment.get("msg_id"));
                        comment.add("nickname", thread.comment.getAsJsonObject("user_info").get("name"));
                        comment.add("content", thread.comment.get("content"));
                        message.add("comment", comment);
                        messages.add(message);
                    }
                }
            }
        }
        messages.sort((a, b) -> Long.compare(b.get("created_time").getAsLong(), a.get("created_time").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(messages.size(), (page + 1) * size); i++) {
            list.add(messages.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }
}
