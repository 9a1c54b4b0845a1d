package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What users have written in the community while the server runs: the comments under games and
 * posts, the replies under comments, and who liked what. Comments and replies are kept in the
 * form the app reads (model/comment/Comment and Reply), less the viewer's "liked".
 */
public class Community {

    /** A comment with its replies and likes. */
    public static class Thread {
        public final JsonObject comment;
        public final List<JsonObject> replies = new ArrayList<>();
        /** Who liked the comment (uid) and when: {"user_info", "time"}. */
        public final Map<String, JsonObject> likes = new LinkedHashMap<>();
        public final int type;

        Thread(int type, JsonObject comment) {
            this.type = type;
            this.comment = comment;
        }
    }

    private final AtomicLong ids = new AtomicLong(1000);
    /** Comments by id, oldest first. */
    private final Map<String, Thread> comments = new LinkedHashMap<>();
    /** The likes of each reply, by reply id. */
    private final Map<String, Map<String, JsonObject>> replyLikes = new LinkedHashMap<>();
    /** Posts by id, oldest first. */
    private final Map<String, Post> posts = new LinkedHashMap<>();

    /** A post with its likes and favorites ({"user_info", "time"} by uid). */
    public static class Post {
        public final JsonObject post;
        public final Map<String, JsonObject> likes = new LinkedHashMap<>();
        public final Map<String, JsonObject> favorites = new LinkedHashMap<>();
        /** Taken down: the messages about it (likes, favorites) come without its "subject". */
        public boolean takenDown;

        Post(JsonObject post) {
            this.post = post;
        }

        public String author() {
            return post.getAsJsonObject("user").get("id").getAsString();
        }
    }

    public String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    public synchronized Thread addComment(int type, JsonObject comment) {
        Thread thread = new Thread(type, comment);
        comments.put(comment.get("msg_id").getAsString(), thread);
        return thread;
    }

    public synchronized Thread comment(String id) {
        return id == null ? null : comments.get(id);
    }

    public synchronized void removeComment(String id) {
        Thread thread = comments.remove(id);
        if (thread != null) {
            for (JsonObject reply : thread.replies) {
                replyLikes.remove(reply.get("comment_id").getAsString());
            }
        }
    }

    /** The comments under a game or a post, oldest first. */
    public synchronized List<Thread> comments(String category) {
        List<Thread> list = new ArrayList<>();
        for (Thread thread : comments.values()) {
            if (thread.comment.get("category").getAsString().equals(category)) {
                list.add(thread);
            }
        }
        return list;
    }

    public synchronized void addReply(Thread thread, JsonObject reply) {
        thread.replies.add(reply);
        replyLikes.put(reply.get("comment_id").getAsString(), new LinkedHashMap<>());
    }

    /** The thread that holds a reply, or null. */
    public synchronized Thread threadOfReply(String replyId) {
        for (Thread thread : comments.values()) {
            if (reply(thread, replyId) != null) {
                return thread;
            }
        }
        return null;
    }

    public static JsonObject reply(Thread thread, String replyId) {
        for (JsonObject reply : thread.replies) {
            if (reply.get("comment_id").getAsString().equals(replyId)) {
                return reply;
            }
        }
        return null;
    }

    public synchronized void removeReply(Thread thread, JsonObject reply) {
        thread.replies.remove(reply);
        replyLikes.remove(reply.get("comment_id").getAsString());
    }

    /** Who liked a comment or a reply; null for neither. */
    public synchronized Map<String, JsonObject> likesOf(String id) {
        Thread thread = comments.get(id);
        return thread != null ? thread.likes : replyLikes.get(id);
    }

    /** Every comment of a user (by uid), newest first. */
    public synchronized List<Thread> commentsOf(String uid) {
        List<Thread> list = new ArrayList<>();
        for (Thread thread : comments.values()) {
            if (uid.equals(thread.comment.getAsJsonObject("user_info").get("game_uid").getAsString())) {
                list.add(0, thread);
            }
        }
        return list;
    }

    public synchronized Post addPost(JsonObject post) {
        Post added = new Post(post);
        posts.put(post.get("post_id").getAsString(), added);
        return added;
    }

    public synchronized Post post(String id) {
        return id == null ? null : posts.get(id);
    }

    /** Every post, newest first. */
    public synchronized List<Post> posts() {
        List<Post> list = new ArrayList<>(posts.values());
        java.util.Collections.reverse(list);
        return list;
    }

    /** A like or a favorite: who ({"user_info"}, the comment service's form of a user) and when (s). */
    public static JsonObject mark(JsonObject user) {
        JsonObject mark = new JsonObject();
        mark.add("user_info", user);
        mark.addProperty("time", System.currentTimeMillis() / 1000);
        return mark;
    }

    /** The reports that users sent (comments, replies, games), oldest first. */
    public final List<JsonObject> reports = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Who follows which community: uid to the coids, in the order they were followed. */
    public final Map<String, java.util.Set<String>> follows = new java.util.concurrent.ConcurrentHashMap<>();

    /** The coids that uid follows (a live set; none when never followed). */
    public java.util.Set<String> followsOf(String uid) {
        return follows.computeIfAbsent(uid, k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
    }

    /** How many users follow the community. */
    public int followers(String coid) {
        int count = 0;
        for (java.util.Set<String> coids : follows.values()) {
            if (coids.contains(coid)) {
                count++;
            }
        }
        return count;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}
