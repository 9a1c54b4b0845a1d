/*
 * Records a reply tap on a post under POST_REPLY_CLICK, with post_id, gid, a location code and
 * coid; its Location codes are numbered separately from the like event's.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PostReplyClickLog extends OthersLog {

    public PostReplyClickLog(String postId, String gid, @Location int location) {
        super("POST_REPLY_CLICK", makeValue(postId, gid, location));
    }

    private static JsonObject makeValue(String postId, String gid, @Location int location) {
        JsonObject j = HashUtils.ofPairs("post_id", postId, "gid", gid);
        // The location int is stored as it is; for example, passing REPLY_DETAIL writes
        // "location":5.
        j.addProperty("location", location);
        j.addProperty("coid", gid);
        return j;
    }

    /**
     * Source-only retention: the compiler drops the annotation, so any int compiles and is logged
     * unchanged.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Location {

        int COMMUNITY = 0; // 在社区中点击回复
        int GAME_DETAIL_TAB = 1; // 在游戏详情页 Tab 中点击回复
        int BOUTIQUE = 2; // 在精选点击回复
        int MEDIA_VIEWER = 3; // 在查看大图中点击回复
        int INTERACTION = 4; // 在互动消息中点击回复
        int REPLY_DETAIL = 5; // 在回复详情页点击回复
        int POST_DETAIL_BOTTOM = 6; // 在帖子详情页最下方点击回复
        /**
         * Codes 7 and 8 name the same recommend and followed tabs that PostLikeClickLog numbers 5
         * and 6.
         */
        int COMMUNITY_RECOMMEND_TAB = 7; // 在社区的 Tab - 推荐点击回复
        int COMMUNITY_FOLLOWED_TAB = 8; // 在社区的 Tab - 关注点击回复
    }
}
