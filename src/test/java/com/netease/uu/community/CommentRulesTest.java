/*
 * Exercises the comment service's rules through the app's request classes against the community
 * test server. setUp signs in one writer, and comment and page wrap CommentRequest for writing and
 * for reading a 10-item page. Each test uses its own category, so data that other tests leave on
 * the shared server does not mix in.
 */
package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.BaseResponse;
import com.netease.uu.model.comment.Comment;
import com.netease.uu.model.comment.CommentsResponse;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.RepliesResponse;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.response.CommentProxyResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.common.client.request.comment.CommentRequest;
import app.common.client.request.comment.RepliesRequest;
import base.core.app.request.comment.ReplyToReplyRequest;
import shared.common.app.network.request.LikeRequest;
import shared.common.app.network.request.UnlikeRequest;

/**
 * The rules of the comment service that the comment screens rest on, through the app's request
 * and response classes against the stand-in server: what may be written, paging and order, likes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {
    private UserInfo writer;

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
        writer = CommunityServer.signIn("13800000001");
    }

    private static CommunityServer.Reply<CommentProxyResponse<BaseResponse>> comment(UserInfo user, String category,
                                                                                      String content, boolean anyway)
            throws InterruptedException {
        // The category doubles as the name. anyway set to true submits text that the server would
        // otherwise refuse as feedback.
        return CommunityServer.call(listener -> new CommentRequest(0, user, category, category, content, new Extra(),
                anyway, listener));
    }

    private static CommunityServer.Reply<CommentProxyResponse<CommentsResponse>> page(String path, String category,
                                                                                      int page, User viewer)
            throws InterruptedException {
        // Pages start at 1 and hold 10 comments.
        return CommunityServer.call(listener -> new CommentRequest(viewer, path, category, category, page, 10, listener));
    }

    @Test
    public void refusesBlankLongRepeatedAndFeedbackText() throws Exception {
        // Checked in order: blank text, 10001 characters (one over the 10000 limit), a first
        // comment that succeeds, the same text again as a repeat, and a crash report refused as
        // feedback unless anyway is set.
        assertEquals("content can not be empty", comment(writer, "g_rules", "   ", false).failure.status);
        char[] tooLong = new char[10001];
        Arrays.fill(tooLong, 'a');
        assertTrue(comment(writer, "g_rules", new String(tooLong), false).failure.status.contains("最大长度为10000个字符"));
        assertNotNull(comment(writer, "g_rules", "好玩", false).success);
        assertEquals("repeated comment", comment(writer, "g_rules", "好玩", false).failure.status);
        assertEquals("feedback content", comment(writer, "g_rules", "一进游戏就闪退", false).failure.status);
        assertNotNull(comment(writer, "g_rules", "一进游戏就闪退", true).success);
    }

    @Test
    public void pagesNewestFirstAndRecommendsTheMostLiked() throws Exception {
        // Twelve comments make one full page of 10 and a second page of 2, newest first.
        for (int i = 1; i <= 12; i++) {
            assertNotNull(comment(writer, "g_pages", "第" + i + "条", false).success);
        }
        User viewer = User.from("device-viewer");
        CommentsResponse first = page("/message/apps/uu/client/latest_messages", "g_pages", 1, viewer).success.result;
        // originCount is the size of this page and allCount the total in the category.
        assertEquals(10, first.data.originCount);
        assertEquals(12, first.data.allCount);
        assertEquals("第12条", first.data.comments.get(0).content);
        assertEquals(2, page("/message/apps/uu/client/latest_messages", "g_pages", 2, viewer).success.result.data.comments.size());

        // Index 1 of page 2 is the oldest comment, 第1条. One like lifts it to the top of the
        // recommend list, and liked is 1 for the viewer who liked it.
        Comment oldest = page("/message/apps/uu/client/latest_messages", "g_pages", 2, viewer).success.result.data.comments.get(1);
        assertNotNull(CommunityServer.call(listener -> new LikeRequest(0, "g_pages", viewer, oldest.cid, listener)).success);
        Comment top = page("/message/apps/uu/client/recommend_messages", "g_pages", 1, viewer).success.result.data.comments.get(0);
        assertEquals(oldest.cid, top.cid);
        assertEquals(1, top.liked);
    }

    @Test
    public void countsALikeOnceAndTellsWhatIsGone() throws Exception {
        assertNotNull(comment(writer, "g_likes", "点赞我", false).success);
        User viewer = User.from("device-liker");
        Comment comment = page("/message/apps/uu/client/latest_messages", "g_likes", 1, viewer).success.result.data.comments.get(0);
        // A second like by the same viewer must not add to the count: it is 1 after two likes and
        // 0 after one unlike.
        CommunityServer.call(listener -> new LikeRequest(0, "g_likes", viewer, comment.cid, listener));
        CommunityServer.call(listener -> new LikeRequest(0, "g_likes", viewer, comment.cid, listener));
        assertEquals(1, page("/message/apps/uu/client/latest_messages", "g_likes", 1, viewer).success.result.data.comments.get(0).likeCount);
        CommunityServer.call(listener -> new UnlikeRequest(0, "g_likes", viewer, comment.cid, listener));
        assertEquals(0, page("/message/apps/uu/client/latest_messages", "g_likes", 1, viewer).success.result.data.comments.get(0).likeCount);

        // A like on an unknown comment id fails, and so does a reply naming an unknown reply id,
        // while an empty reply id answers the comment itself.
        assertEquals("post message not found",
                CommunityServer.call(listener -> new LikeRequest(0, "g_likes", viewer, "c0", listener)).failure.status);
        assertEquals("comment not found", CommunityServer.call(listener -> new ReplyToReplyRequest(0, "g_likes",
                comment.cid, "r0", writer, "回复", new Extra(), false, listener)).failure.status);
        assertNotNull(CommunityServer.call(listener -> new ReplyToReplyRequest(0, "g_likes", comment.cid, "", writer,
                "回复", new Extra(), false, listener)).success);
        // The comment's replies page then holds that one reply.
        RepliesResponse replies = CommunityServer.<CommentProxyResponse<RepliesResponse>>call(
                listener -> new RepliesRequest(0, viewer, comment.cid, 1, 10, listener)).success.result;
        assertEquals(1, replies.data.totalCount);
        assertEquals("回复", replies.data.replies.get(0).content);
    }
}
