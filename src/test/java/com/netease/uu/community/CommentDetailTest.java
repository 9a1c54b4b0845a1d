/*
 * Opens CommentDetailActivity and PostsCommentDetailActivity against the shared community server
 * and reads what they show. Helpers write the data through the app's request classes and keep the
 * comment id in cid for the screen intents. Rows are found either by measuring a list tall enough
 * to lay out every row or by waiting for a row to get a height. Every check waits in
 * CommunityServer.idleUntil for its condition to hold.
 */
package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.CommentDetailActivity;
import com.netease.uu.activity.PostsCommentDetailActivity;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Comment;
import com.netease.uu.model.comment.CommentsResponse;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.response.CommentProxyResponse;
import com.netease.uu.widget.ExpandableTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.common.client.request.comment.CommentRequest;
import base.core.app.request.comment.ReplyToReplyRequest;
import stub.server.Community;

/**
 * A comment's detail: opened by the comment's id (as a message or a link opens it), it
 * fetches the comment, its game and its replies from the server, and a reply's like counts there.
 * A post's comment opens in PostsCommentDetailActivity, with the comment and its replies.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest {
    /**
     * Id of the comment the current test opens; commentWithReplies or the test itself writes it
     * before any screen is built.
     */
    private String cid;

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
    }

    /** A game's comment with three replies (the server is shared, so one test writes them). */
    private void commentWithReplies() throws Exception {
        UserInfo writer = CommunityServer.signIn("13800000031");
        // Type 0 writes a game comment in category g101. Its id is then taken from the
        // newest-first latest page, where the comment just written comes first.
        assertNotNull(CommunityServer.call(listener -> new CommentRequest(0, writer, "g101", "星海远征", "主评论",
                new Extra(), false, listener)).success);
        CommunityServer.Reply<CommentProxyResponse<CommentsResponse>> page = CommunityServer.call(listener -> new CommentRequest(
                User.from(writer), "/message/apps/uu/client/latest_messages", "g101", "星海远征", 1, 10, listener));
        Comment comment = page.success.result.data.comments.get(0);
        cid = comment.cid;
        for (int i = 1; i <= 3; i++) {
            // content is a fresh local on each round so the lambda captures an effectively final
            // value; the empty reply id makes each reply answer the comment itself.
            String content = "回复" + i;
            assertNotNull(CommunityServer.call(listener -> new ReplyToReplyRequest(0, "g101", cid, "", writer, content,
                    new Extra(), false, listener)).success);
        }
    }

    private static View replyRow(ListView list, String text) {
        // A ListView only creates rows for its visible height, so the 20000-pixel height makes
        // every reply row exist before the search; null means no row shows text yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ExpandableTextView content = list.getChildAt(i).findViewById(R.id.etv_reply_content);
            if (content != null && text.contentEquals(content.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void showsTheRepliesAndLikesOne() throws Exception {
        commentWithReplies();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtra("cid", cid);
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Rows 1 and 3 both being present means the replies page has been bound.
        CommunityServer.idleUntil(() -> replyRow(list, "回复1") != null && replyRow(list, "回复3") != null);

        TextView like = replyRow(list, "回复2").findViewById(R.id.tv_posts_reply_like);
        like.performClick();
        Community community = CommunityServer.server.state.community;
        Community.Thread thread = community.comment(cid);
        // The like is confirmed first on the server, by finding the reply whose text is 回复2 and
        // counting one like on its comment_id, and only then on the screen's counter.
        CommunityServer.idleUntil(() -> {
            for (com.google.gson.JsonObject reply : thread.replies) {
                if ("回复2".equals(reply.get("comment").getAsString())) {
                    return community.likesOf(reply.get("comment_id").getAsString()).size() == 1;
                }
            }
            return false;
        });
        CommunityServer.idleUntil(() -> "1".contentEquals(((TextView) replyRow(list, "回复2").findViewById(R.id.tv_posts_reply_like)).getText()));
        assertEquals(3, thread.replies.size());
    }

    /**
     * The content of the reply that shows text, on a newly opened detail of the comment cid, as
     * the screen lays it out.
     */
    private ExpandableTextView openReply(String text) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtra("cid", cid);
        ListView list = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get().findViewById(R.id.list);
        ExpandableTextView[] found = new ExpandableTextView[1];
        // A row counts only once it has a height, that is, once the activity's own layout has
        // reached it; if several rows match, the last one wins.
        CommunityServer.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ExpandableTextView content = list.getChildAt(i).findViewById(R.id.etv_reply_content);
                if (content != null && text.contentEquals(content.getText()) && content.getHeight() > 0) {
                    found[0] = content;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps "show more" or "hide" and plays the animation through, frame by frame. */
    private static void toggle(ExpandableTextView content) {
        content.mLlExpand.performClick();
        // Sixty 10 ms steps of the main looper advance 600 ms, so the expand or fold animation
        // finishes before any height is read.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * A long reply left expanded is shown expanded when the comment is opened again; "hide" there
     * folds it back to its first lines, as tall as it was before.
     */
    @Test
    public void aReplyLeftExpandedCollapsesBackToItsFirstLines() throws Exception {
        UserInfo writer = CommunityServer.signIn("13800000033");
        assertNotNull(CommunityServer.call(listener -> new CommentRequest(0, writer, "g101", "星海远征", "攻略在回复里",
                new Extra(), false, listener)).success);
        // The comment id comes from the server's threads for g101, matched by content, because
        // other tests write to the same category.
        for (Community.Thread thread : CommunityServer.server.state.community.comments("g101")) {
            if ("攻略在回复里".equals(thread.comment.get("content").getAsString())) {
                cid = thread.comment.get("msg_id").getAsString();
            }
        }
        // Eight short lines, enough for the reply to show folded at first.
        String text = "第一步\n第二步\n第三步\n第四步\n第五步\n第六步\n第七步\n第八步";
        assertNotNull(CommunityServer.call(listener -> new ReplyToReplyRequest(0, "g101", cid, "", writer, text,
                new Extra(), false, listener)).success);

        ExpandableTextView content = openReply(text);
        int collapsed = content.getHeight();
        toggle(content);
        int expanded = content.getHeight();
        assertTrue(expanded > collapsed);

        // A second screen on the same comment must restore the expanded height, and folding it
        // must return exactly to the first collapsed height.
        ExpandableTextView again = openReply(text);
        assertEquals(expanded, again.getHeight());
        toggle(again);
        assertEquals(collapsed, again.getHeight());
    }

    /** The TextView under root that shows text, if any. */
    private static TextView text(View root, String text) {
        // Searches depth-first and returns the first TextView whose text equals text, or null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsAPostCommentWithItsReplies() throws Exception {
        UserInfo writer = CommunityServer.signIn("13800000032");
        // Type 1 writes on a post's comment list, keyed here by the category post-comments-1; the
        // id is then read back from the server state.
        assertNotNull(CommunityServer.call(listener -> new CommentRequest(1, writer, "post-comments-1", "", "帖子评论",
                new Extra(), false, listener)).success);
        String postCid = CommunityServer.server.state.community.comments("post-comments-1").get(0).comment.get("msg_id").getAsString();
        assertNotNull(CommunityServer.call(listener -> new ReplyToReplyRequest(1, "post-comments-1", postCid, "", writer, "楼中回复",
                new Extra(), false, listener)).success);

        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start builds the intent on the host, and the detail screen is built from that started
        // intent, so it gets the extras start sets.
        PostsCommentDetailActivity.start(host, postCid, false);
        org.robolectric.android.controller.ActivityController<PostsCommentDetailActivity> screen = Robolectric.buildActivity(
                PostsCommentDetailActivity.class, org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup();
        PostsCommentDetailActivity detail = screen.get();
        androidx.recyclerview.widget.RecyclerView list = detail.findViewById(R.id.recycler_view);
        CommunityServer.idleUntil(() -> {
            // The RecyclerView is measured and laid out on every round, so new rows are bound once
            // the comment and the reply arrive.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return text(list, "帖子评论") != null && text(list, "楼中回复") != null;
        });
        screen.pause().stop().destroy(); // leaves the bus and cancels its requests, as a closed screen does
    }
}
