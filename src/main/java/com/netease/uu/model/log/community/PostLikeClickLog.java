/*
 * Records a like tap on a post under POST_LIKE_CLICK, with the post id, gid, the liked flag, an
 * int location code and coid.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PostLikeClickLog extends OthersLog {

    public PostLikeClickLog(String postId, String gid, boolean liked, @Location int location) {
        super("POST_LIKE_CLICK", makeValue(postId, gid, liked, location));
    }

    private static JsonObject makeValue(
            String postId, String gid, boolean liked, @Location int location
    ) {
        JsonObject j = HashUtils.ofPairs("post_id", postId, "gid", gid);
        // liked goes in as a JSON boolean and location as a JSON number.
        j.addProperty("liked", liked);
        j.addProperty("location", location);
        j.addProperty("coid", gid);
        return j;
    }

    /**
     * Source retention means the compiler discards this annotation, so it only marks which
     * constants location should use and nothing checks them at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Location {

        int COMMUNITY = 0; // 在社区中点击赞
        int GAME_DETAIL_TAB = 1; // 在游戏详情页 Tab 中点击赞
        int BOUTIQUE = 2; // 在精选点击赞
        int MEDIA_VIEWER = 3; // 在查看大图中点击赞
        /**
         * Numbering skips 4, and these codes differ from PostReplyClickLog's codes for the same
         * tabs (5 here, 7 there).
         */
        int COMMUNITY_RECOMMEND_TAB = 5; // 在社区的 Tab - 推荐点击赞
        int COMMUNITY_FOLLOWED_TAB = 6; // 在社区的 Tab - 关注点击赞
    }
}
