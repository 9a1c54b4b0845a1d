package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.Community;
import stub.server.StubServer;

/**
 * The comment service (POST /api/message/apps/uu/client/...): the comments under a game or a
 * post, their replies and likes, over what users wrote (State.community) and the rules in
 * data/community.json. Replies are the proxy envelope that the app reads: {"result": {"status":
 * 200, "data": ...}}, or a result with an error status and text ("post message not found"...).
 * Writing needs a signed-in user, who is the author; reading and liking go by the body's
 * user_info (a device stands for a user who is not signed in).
 */
public class CommentPaths {
    private static final String BASE = "/api/message/apps/uu/client/";

    public static void register(StubServer server) {
        server.route("POST", BASE + "latest_messages", call -> list(call, "latest"));
        server.route("POST", BASE + "recommend_messages", call -> list(call, "recommend"));
        server.route("POST", BASE + "user_messages", call -> list(call, "user"));
        server.route("POST", BASE + "message", CommentPaths::one);
        server.route("POST", BASE + "comments", CommentPaths::replies);
        server.route("POST", BASE + "like", call -> like(call, true));
        server.route("POST", BASE + "unlike", call -> like(call, false));
        server.route("POST", BASE + "new_message", CommentPaths::newComment);
        server.route("POST", BASE + "edit_message", CommentPaths::editComment);
        server.route("POST", BASE + "delete_message", CommentPaths::deleteComment);
        server.route("POST", BASE + "new_comment", CommentPaths::newReply);
        server.route("POST", BASE + "edit_comment", CommentPaths::editReply);
        server.route("POST", BASE + "delete_comment", CommentPaths::deleteReply);
        server.route("POST", "/api/report", new ReportPath());
        PostPaths.register(server);
        CommunityPaths.register(server);
        server.route("GET", "/api/notices", new NoticePath());
        server.route("GET", "/api/emoji/packages", call -> {
            JsonObject reply = new JsonObject();
            reply.add("list", call.data("community").getAsJsonObject().get("emoji_packages"));
            return reply;
        });
    }

    static JsonObject ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("status", 200);
        if (data != null) {
            result.add("data", data);
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    static JsonObject error(int status, String error) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("error", error);
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    /** The uid of the user that the body names (the viewer or liker); "" for none. */
    static String viewer(Call call) {
        JsonElement user = call.body.get("user_info");
        if (user == null || !user.isJsonObject() || !user.getAsJsonObject().has("game_uid")) {
            return "";
        }
        return user.getAsJsonObject().get("game_uid").getAsString();
    }

    /** The signed-in user of the calling device, as the comment service shows an author. */
    static JsonObject author(Call call) throws ApiError {
        return commentUser(PostPaths.user(call));
    }

    /** An account's user (Accounts) as the comment service shows a user (model/comment/User). */
    public static JsonObject commentUser(JsonObject account) {
        JsonObject user = new JsonObject();
        user.addProperty("game_uid", account.get("id").getAsString());
        user.addProperty("name", account.get("nickname").getAsString());
        user.addProperty("avatar", account.get("avatar").getAsString());
        String type = account.has("user_type") ? account.get("user_type").getAsString() : "normal";
        user.addProperty("user_type", "official".equals(type) ? 3 : "kol".equals(type) ? 2 : 1);
        user.addProperty("extra", "");
        return user;
    }

    static int intParam(Call call, String name, int fallback) throws ApiError {
        String value = call.param(name);
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAM, name + " is not a number");
        }
    }

    static int type(Call call) throws ApiError {
        return intParam(call, "type", 0);
    }

    /** The comment as the viewer sees it: liked or not, its counts and first replies. */
    static JsonObject shown(Community.Thread thread, String viewer) {
        JsonObject comment = thread.comment.deepCopy();
        comment.addProperty("like_num", thread.likes.size());
        comment.addProperty("liked", thread.likes.containsKey(viewer) ? 1 : 0);
        comment.addProperty("comment_num", thread.replies.size());
        JsonArray recent = new JsonArray();
        for (int i = 0; i < Math.min(2, thread.replies.size()); i++) {
            JsonObject reply = thread.replies.get(i);
            JsonObject brief = new JsonObject();
            brief.add("comment", reply.get("comment"));
            brief.add("user_info", reply.get("user_info"));
            if (reply.has("commented_user_info")) {
                brief.add("commented_user_info", reply.get("commented_user_info"));
            }
            recent.add(brief);
        }
        comment.add("recent_comment", recent);
        return comment;
    }

    static JsonObject shownReply(JsonObject reply, Map<String, JsonObject> likes, String viewer) {
        JsonObject shown = reply.deepCopy();
        shown.addProperty("like_num", likes.size());
        shown.addProperty("liked", likes.containsKey(viewer) ? 1 : 0);
        return shown;
    }

    /**
     * One page (page from 1, limit items) of a game's or post's comments: the latest first, the
     * most liked first, or the viewer's own. all_num counts the comments and their replies.
     */
    static JsonObject list(Call call, String order) throws ApiError {
        String category = call.requireParam("category");
        int page = intParam(call, "page", 1);
        int limit = intParam(call, "limit", 10);
        if (page < 1 || limit < 1) {
            throw new ApiError(ApiError.BAD_PARAM, "page and limit start at 1");
        }
        String viewer = viewer(call);
        List<Community.Thread> threads = call.server.state.community.comments(category);
        int all = threads.size();
        for (Community.Thread thread : threads) {
            all += thread.replies.size();
        }
        List<Community.Thread> chosen = new ArrayList<>();
        for (int i = threads.size() - 1; i >= 0; i--) {
            Community.Thread thread = threads.get(i);
            if (!"user".equals(order) || viewer.equals(thread.comment.getAsJsonObject("user_info").get("game_uid").getAsString())) {
                chosen.add(thread);
            }
        }
        if ("recommend".equals(order)) {
            chosen.sort(Comparator.comparingInt((Community.Thread t) -> t.likes.size()).reversed());
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(chosen.size(), page * limit); i++) {
            items.add(shown(chosen.get(i), viewer));
        }
        JsonObject data = new JsonObject();
        data.addProperty("all_num", all);
        data.addProperty("total_num", chosen.size());
        data.add("data", items);
        return ok(data);
    }

    static JsonObject one(Call call) throws ApiError {
        Community.Thread thread = call.server.state.community.comment(call.requireParam("msg_id"));
        if (thread == null) {
            return error(404, "post message not found");
        }
        return ok(shown(thread, viewer(call)));
    }

    /** One page of a comment's replies, oldest first. */
    static JsonObject replies(Call call) throws ApiError {
        Community community = call.server.state.community;
        Community.Thread thread = community.comment(call.requireParam("msg_id"));
        if (thread == null) {
            return error(404, "post message not found");
        }
        int page = intParam(call, "page", 1);
        int limit = intParam(call, "limit", 10);
        if (page < 1 || limit < 1) {
            throw new ApiError(ApiError.BAD_PARAM, "page and limit start at 1");
        }
        String viewer = viewer(call);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(thread.replies.size(), page * limit); i++) {
            JsonObject reply = thread.replies.get(i);
            items.add(shownReply(reply, community.likesOf(reply.get("comment_id").getAsString()), viewer));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_num", thread.replies.size());
        data.add("data", items);
        return ok(data);
    }

    /** Likes or unlikes a comment or a reply; a user's like counts once. */
    static JsonObject like(Call call, boolean like) throws ApiError {
        String id = call.requireParam("id");
        String liker = viewer(call);
        if (liker.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "missing parameter: user_info");
        }
        Community community = call.server.state.community;
        Map<String, JsonObject> likes = community.likesOf(id);
        if (likes == null) {
            return error(404, id.startsWith("r") ? "comment not found" : "post message not found");
        }
        synchronized (community) {
            if (like) {
                likes.putIfAbsent(liker, Community.mark(call.body.getAsJsonObject("user_info")));
            } else {
                likes.remove(liker);
            }
        }
        return ok(null);
    }

    /**
     * Checks new or edited text: some text or an image, within the length limit, not a repeat of
     * the author's text in the same place, and, unless the user chose to send it anyway, not a
     * report of a problem (which belongs in feedback). Returns the error reply, or null.
     */
    static JsonObject refused(Call call, String content, JsonObject extra, List<String> others) throws ApiError {
        JsonObject rules = call.data("community").getAsJsonObject();
        boolean hasImages = extra.has("images") && extra.get("images").isJsonArray() && extra.getAsJsonArray("images").size() > 0;
        if (content.trim().isEmpty() && !hasImages) {
            return error(400, "content can not be empty");
        }
        int max = rules.get("max_length").getAsInt();
        if (content.codePointCount(0, content.length()) > max) {
            return error(400, "最大长度为" + max + "个字符");
        }
        if (!content.trim().isEmpty() && others.contains(content)) {
            return error(400, "repeated comment");
        }
        if (!"true".equals(call.param("allow_continuing"))) {
            for (JsonElement word : rules.getAsJsonArray("feedback_words")) {
                if (content.contains(word.getAsString())) {
                    return error(400, "feedback content");
                }
            }
        }
        return null;
    }

    static JsonObject extra(Call call) throws ApiError {
        String text = call.param("extra");
        try {
            JsonElement extra = text == null || text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!extra.isJsonObject()) {
                throw new ApiError(ApiError.BAD_PARAM, "extra is not a JSON object");
            }
            return extra.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new ApiError(ApiError.BAD_PARAM, "extra is not JSON");
        }
    }

    static String content(Call call) {
        String content = call.param("content");
        return content == null ? "" : content;
    }

    static String uid(JsonObject item) {
        return item.getAsJsonObject("user_info").get("game_uid").getAsString();
    }

    static JsonObject newComment(Call call) throws ApiError {
        JsonObject author = author(call);
        String category = call.requireParam("category");
        String content = content(call);
        JsonObject extra = extra(call);
        Community community = call.server.state.community;
        List<String> others = new ArrayList<>();
        for (Community.Thread thread : community.comments(category)) {
            if (uid(thread.comment).equals(author.get("game_uid").getAsString())) {
                others.add(thread.comment.get("content").getAsString());
            }
        }
        JsonObject refused = refused(call, content, extra, others);
        if (refused != null) {
            return refused;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("msg_id", community.newId("c"));
        comment.addProperty("category", category);
        comment.addProperty("content", content);
        comment.addProperty("created_time", System.currentTimeMillis() / 1000);
        comment.add("user_info", author);
        comment.addProperty("extra", extra.toString());
        comment.addProperty("status", 1);
        if (call.param("referrer") != null) {
            comment.addProperty("referrer", call.param("referrer"));
        }
        community.addComment(type(call), comment);
        return ok(shown(community.comment(comment.get("msg_id").getAsString()), author.get("game_uid").getAsString()));
    }

    /** The comment of msg_id, which the calling user must have written. */
    static Community.Thread ownComment(Call call, JsonObject author) throws ApiError {
        Community.Thread thread = call.server.state.community.comment(call.requireParam("msg_id"));
        if (thread != null && !uid(thread.comment).equals(author.get("game_uid").getAsString())) {
            throw new ApiError(ApiError.INPUT_ERROR, "只能修改自己的评论");
        }
        return thread;
    }

    static JsonObject editComment(Call call) throws ApiError {
        JsonObject author = author(call);
        Community.Thread thread = ownComment(call, author);
        if (thread == null) {
            return error(404, "post message not found");
        }
        String content = content(call);
        JsonObject extra = extra(call);
        JsonObject refused = refused(call, content, extra, new ArrayList<>());
        if (refused != null) {
            return refused;
        }
        synchronized (call.server.state.community) {
            thread.comment.addProperty("content", content);
            thread.comment.addProperty("extra", extra.toString());
        }
        return ok(null);
    }

    static JsonObject deleteComment(Call call) throws ApiError {
        JsonObject author = author(call);
        Community.Thread thread = ownComment(call, author);
        if (thread == null) {
            return error(404, "post message not found");
        }
        call.server.state.community.removeComment(thread.comment.get("msg_id").getAsString());
        return ok(null);
    }

    /** A reply under msg_id; with comment_id, an answer to that reply, whose author it names. */
    static JsonObject newReply(Call call) throws ApiError {
        JsonObject author = author(call);
        Community community = call.server.state.community;
        Community.Thread thread = community.comment(call.requireParam("msg_id"));
        if (thread == null) {
            return error(404, "post message not found");
        }
        JsonObject answered = null;
        String answeredId = call.param("comment_id");
        if (answeredId != null && !answeredId.isEmpty()) {
            answered = Community.reply(thread, answeredId);
            if (answered == null) {
                return error(404, "comment not found");
            }
        }
        String content = content(call);
        JsonObject extra = extra(call);
        List<String> others = new ArrayList<>();
        for (JsonObject reply : thread.replies) {
            if (uid(reply).equals(author.get("game_uid").getAsString())) {
                others.add(reply.get("comment").getAsString());
            }
        }
        JsonObject refused = refused(call, content, extra, others);
        if (refused != null) {
            return refused;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("comment_id", community.newId("r"));
        reply.addProperty("comment", content);
        reply.addProperty("created_time", System.currentTimeMillis() / 1000);
        reply.add("user_info", author);
        if (answered != null) {
            reply.add("commented_user_info", answered.get("user_info"));
        }
        reply.addProperty("extra", extra.toString());
        reply.addProperty("status", 1);
        community.addReply(thread, reply);
        return ok(shownReply(reply, community.likesOf(reply.get("comment_id").getAsString()), author.get("game_uid").getAsString()));
    }

    /** The reply of comment_id with its thread, which the calling user must have written. */
    static Object[] ownReply(Call call, JsonObject author) throws ApiError {
        String replyId = call.requireParam("comment_id");
        Community.Thread thread = call.server.state.community.threadOfReply(replyId);
        if (thread == null) {
            return null;
        }
        JsonObject reply = Community.reply(thread, replyId);
        if (!uid(reply).equals(author.get("game_uid").getAsString())) {
            throw new ApiError(ApiError.INPUT_ERROR, "只能修改自己的回复");
        }
        return new Object[]{thread, reply};
    }

    static JsonObject editReply(Call call) throws ApiError {
        JsonObject author = author(call);
        Object[] found = ownReply(call, author);
        if (found == null) {
            return error(404, "comment not found");
        }
        String content = content(call);
        JsonObject extra = extra(call);
        JsonObject refused = refused(call, content, extra, new ArrayList<>());
        if (refused != null) {
            return refused;
        }
        JsonObject reply = (JsonObject) found[1];
        synchronized (call.server.state.community) {
            reply.addProperty("comment", content);
            reply.addProperty("extra", extra.toString());
        }
        return ok(null);
    }

    static JsonObject deleteReply(Call call) throws ApiError {
        JsonObject author = author(call);
        Object[] found = ownReply(call, author);
        if (found == null) {
            return error(404, "comment not found");
        }
        call.server.state.community.removeReply((Community.Thread) found[0], (JsonObject) found[1]);
        return ok(null);
    }
}
