package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.CommunityActivity;
import com.netease.uu.model.response.NewPostResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import base.app.core.request.community.PostRequest;
import stub.server.Community;

/**
 * Job 6, a community's posts: a game's community page (CommunityActivity) shows its header and,
 * in the first category's tab, the posts published there; a reader's like is counted by the
 * server and shown on the row.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostsTest {
    private String postId;

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
        CommunityServer.signIn("13800000071");
        postId = CommunityServer.<NewPostResponse>call(listener -> new PostRequest(Collections.singletonList("co105"),
                "守城心得", "<p>先造箭塔</p>", null, listener)).success.getPostId();
        CommunityServer.signIn("13800000072");
    }

    /** The row of the post whose text starts with title, once the list shows it. */
    private static View row(RecyclerView list, String title) throws InterruptedException {
        View[] found = new View[1];
        CommunityServer.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(R.id.content);
                if (content != null && content.getText().toString().startsWith(title)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void showsTheCommunitysPostsAndLikesOne() throws Exception {
        CommunityActivity page = Robolectric.buildActivity(CommunityActivity.class,
                CommunityActivity.createIntent(RuntimeEnvironment.getApplication(), "g105", false)).setup().get();
        TextView name = page.findViewById(R.id.community_name);
        CommunityServer.idleUntil(() -> "王国守卫社区".contentEquals(name.getText()));
        RecyclerView list = page.getSupportFragmentManager().findFragmentByTag("community_tabs")
                .getView().findViewById(R.id.list);

        TextView like = row(list, "守城心得\n先造箭塔").findViewById(R.id.like);
        assertEquals("0", like.getText().toString());
        like.performClick();
        Community.Post post = CommunityServer.server.state.community.post(postId);
        CommunityServer.idleUntil(() -> post.likes.size() == 1);
        CommunityServer.idleUntil(() -> "1".contentEquals(like.getText()));
        assertTrue(like.isActivated());
    }
}
