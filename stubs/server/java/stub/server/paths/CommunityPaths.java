package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.Community;
import stub.server.State;
import stub.server.StubServer;

/**
 * The communities themselves (/api/community/communities...): the list a post is bound to, a
 * search by name, the ones a user follows and (un)following, over the communities of
 * data/community.json and State.community (followers, posts).
 */
public class CommunityPaths {

    public static void register(StubServer server) {
        server.route("GET", "/api/community/communities", call -> list(call, null, false));
        server.route("GET", "/api/community/communities/search", call -> list(call, call.requireParam("keyword"), false));
        server.route("GET", "/api/community/communities/followed", call -> list(call, null, true));
        server.route("POST", "/api/community/follow", CommunityPaths::follow);
        server.route("GET", "/api/community/categories", CommunityPaths::categories);
        server.route("GET", "/api/community/posts", CommunityPaths::posts);
        server.route("GET", "/api/community/posts/boutique", CommunityPaths::boutique);
        server.route("GET", "/api/community/collections", CommunityPaths::collections);
        server.route("GET", "/api/community/collections/update", CommunityPaths::collectionUpdate);
        server.route("POST", "/api/community/post/favorite", CommunityPaths::favorite);
    }

    /** The signed-in user's id, or null when nobody is signed in on the calling device. */
    static String viewer(Call call) throws ApiError {
        State.Device device = call.device();
        return device.user == null ? null : device.user.get("id").getAsString();
    }

    /** A community as a list shows it (community/model/CommunityInfo): its followers and posts. */
    static JsonObject info(Call call, JsonObject community) {
        String coid = community.get("coid").getAsString();
        Community store = call.server.state.community;
        int posts = 0;
        for (Community.Post post : store.posts()) {
            if (coid.equals(post.post.get("coid").getAsString())) {
                posts++;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("coid", coid);
        info.add("gid", community.get("gid"));
        info.add("icon", community.get("icon"));
        info.add("name", community.get("name"));
        info.addProperty("follow", store.followers(coid));
        info.addProperty("posts", posts);
        return info;
    }

    /**
     * Every community, those whose name holds the keyword (case ignored; a blank keyword is
     * refused), or the signed-in user's followed ones (login required), in data order.
     */
    static JsonObject list(Call call, String keyword, boolean followed) throws ApiError {
        if (keyword != null && keyword.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "keyword is blank");
        }
        Set<String> follows = null;
        if (followed) {
            String uid = viewer(call);
            if (uid == null) {
                throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
            }
            follows = call.server.state.community.followsOf(uid);
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : call.data("community").getAsJsonObject().getAsJsonArray("communities")) {
            JsonObject community = element.getAsJsonObject();
            String name = community.get("name").getAsString();
            if (keyword != null && !name.toLowerCase().contains(keyword.trim().toLowerCase())) {
                continue;
            }
            if (follows != null && !follows.contains(community.get("coid").getAsString())) {
                continue;
            }
            list.add(info(call, community));
        }
        JsonObject reply = new JsonObject();
        reply.add("communities", list);
        return reply;
    }

    /** Follows (follow=true) or unfollows a community; answers its follower count. */
    static JsonObject follow(Call call) throws ApiError {
        String uid = viewer(call);
        if (uid == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
        }
        JsonObject community = call.param("gid") != null ? byGid(call, call.param("gid")) : PostPaths.community(call, call.requireParam("coid"));
        if (community == null) {
            throw new ApiError(ApiError.INPUT_ERROR, "社区不存在");
        }
        String coid = community.get("coid").getAsString();
        Community store = call.server.state.community;
        if (!"false".equals(call.param("follow"))) {
            store.followsOf(uid).add(coid);
        } else {
            store.followsOf(uid).remove(coid);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("followed_count", store.followers(coid));
        return reply;
    }

    /** The community of a game, or null. */
    static JsonObject byGid(Call call, String gid) throws ApiError {
        for (JsonElement element : call.data("community").getAsJsonObject().getAsJsonArray("communities")) {
            if (element.getAsJsonObject().get("gid").getAsString().equals(gid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject requireByGid(Call call) throws ApiError {
        JsonObject community = byGid(call, call.requireParam("gid"));
        if (community == null) {
            throw new ApiError(ApiError.INPUT_ERROR, "社区不存在");
        }
        return community;
    }

    /** The posts of a community (newest first), of one category when categoryId is given. */
    static java.util.List<Community.Post> postsOf(Call call, String coid, String categoryId) {
        java.util.List<Community.Post> list = new java.util.ArrayList<>();
        for (Community.Post post : call.server.state.community.posts()) {
            if (!coid.equals(post.post.get("coid").getAsString())) {
                continue;
            }
            // The first category is "all": every post of the community.
            if (categoryId != null && !categoryId.equals(firstCategory(call, coid))
                    && !(post.post.has("category_id") && categoryId.equals(post.post.get("category_id").getAsString()))) {
                continue;
            }
            list.add(post);
        }
        return list;
    }

    static String firstCategory(Call call, String coid) {
        try {
            return PostPaths.community(call, coid).getAsJsonArray("categories").get(0).getAsJsonObject().get("id").getAsString();
        } catch (ApiError e) {
            return null;
        }
    }

    /**
     * A game's community page: its categories with their post counts and, with header=true, the
     * header (followers, posts, followed by the signed-in user).
     */
    static JsonObject categories(Call call) throws ApiError {
        JsonObject community = requireByGid(call);
        String coid = community.get("coid").getAsString();
        JsonArray categories = new JsonArray();
        for (JsonElement element : community.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            category.addProperty("count", postsOf(call, coid, category.get("id").getAsString()).size());
            categories.add(category);
        }
        JsonObject reply = new JsonObject();
        reply.add("categories", categories);
        reply.addProperty("enable_user_post", true);
        reply.addProperty("enable_user_comment", true);
        if ("true".equals(call.param("header"))) {
            String uid = viewer(call);
            JsonObject header = new JsonObject();
            header.add("name", community.get("name"));
            header.add("icon", community.get("icon"));
            header.add("background", community.has("background") ? community.get("background") : community.get("icon"));
            header.addProperty("followed_count", call.server.state.community.followers(coid));
            header.addProperty("post_count", postsOf(call, coid, null).size());
            header.addProperty("followed", uid != null && call.server.state.community.followsOf(uid).contains(coid));
            reply.add("header", header);
        }
        return reply;
    }

    /**
     * One page (from 0, posts_page_size a page) of a category's posts: newest first (sort=1) or
     * hottest first (sort=0: most liked, then newest).
     */
    static JsonObject posts(Call call) throws ApiError {
        JsonObject community = requireByGid(call);
        int page = CommentPaths.intParam(call, "page", 0);
        if (page < 0) {
            throw new ApiError(ApiError.BAD_PARAM, "page starts at 0");
        }
        int size = call.data("community").getAsJsonObject().has("posts_page_size")
                ? call.data("community").getAsJsonObject().get("posts_page_size").getAsInt() : 10;
        java.util.List<Community.Post> list = postsOf(call, community.get("coid").getAsString(), call.requireParam("category_id"));
        if (CommentPaths.intParam(call, "sort", 0) == 0) {
            list.sort((a, b) -> b.likes.size() - a.likes.size());
        }
        return page(call, list, page, size);
    }

    /** The community's most liked posts (those with at least one like). */
    static JsonObject boutique(Call call) throws ApiError {
        JsonObject community = requireByGid(call);
        java.util.List<Community.Post> list = postsOf(call, community.get("coid").getAsString(), null);
        list.removeIf(post -> post.likes.isEmpty());
        list.sort((a, b) -> b.likes.size() - a.likes.size());
        return page(call, list, 0, Integer.MAX_VALUE);
    }

    static JsonObject page(Call call, java.util.List<Community.Post> list, int page, int size) throws ApiError {
        String uid = viewer(call);
        JsonArray posts = new JsonArray();
        long from = (long) page * size;
        for (int i = (int) Math.min(from, list.size()); i < Math.min((long) list.size(), from + size); i++) {
            posts.add(PostPaths.shown(call.server.state.community, list.get(i), uid));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", posts);
        reply.addProperty("has_next", from + size < list.size());
        return reply;
    }

    /** A post as "my collection" lists it (model/Collection): the post's fields plus favorited. */
    static JsonObject collection(Call call, Community.Post post, String uid) {
        JsonObject shown = PostPaths.shown(call.server.state.community, post, uid);
        shown.addProperty("favorited", post.favorites.containsKey(uid));
        shown.addProperty("type", 0);
        shown.addProperty("status", 1);
        return shown;
    }

    /**
     * One page (from 0, posts_page_size a page) of the signed-in user's favorites (tab 0, newest
     * favorite first) or own posts (tab 1, newest first).
     */
    static JsonObject collections(Call call) throws ApiError {
        String uid = viewer(call);
        if (uid == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
        }
        int tab = CommentPaths.intParam(call, "tab", 0);
        int page = CommentPaths.intParam(call, "page", 0);
        if (tab < 0 || tab > 1 || page < 0) {
            throw new ApiError(ApiError.BAD_PARAM, "tab is 0 or 1, page starts at 0");
        }
        int size = call.data("community").getAsJsonObject().has("posts_page_size")
                ? call.data("community").getAsJsonObject().get("posts_page_size").getAsInt() : 10;
        java.util.List<Community.Post> list = new java.util.ArrayList<>();
        for (Community.Post post : call.server.state.community.posts()) {
            if (tab == 0 ? post.favorites.containsKey(uid) : uid.equals(post.author())) {
                list.add(post);
            }
        }
        if (tab == 0) {
            list.sort((a, b) -> Long.compare(b.favorites.get(uid).get("time").getAsLong(), a.favorites.get(uid).get("time").getAsLong()));
        }
        JsonArray items = new JsonArray();
        for (int i = Math.min(page * size, list.size()); i < Math.min(list.size(), (page + 1) * size); i++) {
            items.add(collection(call, list.get(i), uid));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", items);
        reply.addProperty("has_next", (page + 1) * size < list.size());
        return reply;
    }

    /** The current state of the given posts (post_ids, comma separated); deleted ones are left out. */
    static JsonObject collectionUpdate(Call call) throws ApiError {
        String uid = viewer(call);
        if (uid == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
        }
        JsonArray items = new JsonArray();
        for (String id : call.requireParam("post_ids").split(",")) {
            Community.Post post = call.server.state.community.post(id.trim());
            if (post != null) {
                items.add(collection(call, post, uid));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("list", items);
        return reply;
    }

    /** Adds a post to the signed-in user's favorites (favorite=false takes it out). */
    static JsonObject favorite(Call call) throws ApiError {
        String uid = viewer(call);
        if (uid == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
        }
        Community.Post post = call.server.state.community.post(call.requireParam("post_id"));
        if (post == null) {
            throw new ApiError(ApiError.INPUT_ERROR, "帖子不存在");
        }
        synchronized (call.server.state.community) {
            if ("false".equals(call.param("favorite"))) {
                post.favorites.remove(uid);
            } else {
                post.favorites.putIfAbsent(uid, Community.mark(CommentPaths.commentUser(call.device().user)));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("favorited_count", post.favorites.size());
        return reply;
    }
}
