/*
 * Tests the full comment list of game g101. setUp fetches the game's detail, signs a writer in,
 * and posts twelve comments numbered 1 to 12, asserting each one succeeded. The test opens
 * CommentListActivity with that detail as its extra, lays the list out very tall, and polls until
 * paging has brought in every comment. It then checks that newer comments come before older ones.
 * Finally it signs out, likes the newest comment from its row, waits for the row's count, and
 * reads the like from the server's stored comment threads.
 */
package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.CommentListActivity;
import com.netease.uu.model.GameDetail;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.response.GameDetailResponse;
import com.netease.uu.widget.ExpandableTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.client.request.comment.CommentRequest;
import base.app.core.request.game.GameDetailRequest;
import stub.server.Community;

/**
 * A game's comments: the full list (CommentListActivity with the game's detail, as game
 * detail opens it) shows the comments from the server, pages on while scrolling, and a like
 * counts on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCommentsTest {
    /**
     * The game detail fetched in setUp, passed to CommentListActivity as the "detail" extra.
     */
    private GameDetail detail;

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
        GameDetailResponse response = CommunityServer.<GameDetailResponse>call(
                listener -> new GameDetailRequest("g101", null, null, listener)).success;
        detail = response.gameDetail;
        UserInfo writer = CommunityServer.signIn("13800000021");
        for (int i = 1; i <= 12; i++) {
            // Posted in order, so "评论12" is the newest comment and "评论1" the oldest.
            String content = "评论" + i;
            assertNotNull(CommunityServer.call(listener -> new CommentRequest(0, writer, "g101", detail.game.name,
                    content, new Extra(), false, listener)).success);
        }
    }

    /**
     * Collects the text of the child views currently laid out. Children without a content view are
     * skipped.
     */
    private static List<String> contents(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ExpandableTextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    private static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    @Test
    public void listsPagesAndLikesComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("detail", detail);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_comment_list);
        // A tall list shows every row that is loaded: the first page (10), then the rest.
        CommunityServer.idleUntil(() -> {
            // A 20000 px exact height lets every loaded row be laid out, so reaching "评论12" means
            // the first page arrived.
            layout(list, 20000);
            return contents(list).contains("评论12");
        });
        // The second page (the last 2) comes with scrolling to the end.
        CommunityServer.idleUntil(() -> {
            layout(list, 20000);
            // Scrolling to the last adapter position on every poll is what asks for the next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return contents(list).contains("评论1");
        });
        // Newest first: comment 12 sits above comment 1.
        assertTrue(contents(list).indexOf("评论12") < contents(list).indexOf("评论1"));

        // Liking the newest comment (signed out: the device likes it) counts on the server.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            ExpandableTextView content = list.getChildAt(i).findViewById(R.id.content);
            // An exact match is needed, because "评论1" is also a prefix of "评论12".
            if (content != null && "评论12".contentEquals(content.getText())) {
                row = list.getChildAt(i);
            }
        }
        // Signing out only after the row is found keeps the list as it was loaded, while the like
        // is sent with no user on the device.
        CommunityServer.signOut();
        TextView like = row.findViewById(R.id.like);
        like.performClick();
        Community community = CommunityServer.server.state.community;
        CommunityServer.idleUntil(() -> "1".contentEquals(like.getText()));
        Community.Thread liked = null;
        // Threads are matched by their content text to find the stored record for the liked
        // comment.
        for (Community.Thread thread : community.comments("g101")) {
            if ("评论12".equals(thread.comment.get("content").getAsString())) {
                liked = thread;
            }
        }
        assertEquals(1, liked.likes.size());
    }
}
