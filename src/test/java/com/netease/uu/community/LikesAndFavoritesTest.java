/*
 * Before each test, one user makes a post that a second user likes through the like request and
 * favorites through an entry written straight into the server's post state, and then the author
 * signs back in. The screen tests open LikeMessageActivity or FavoriteMessageActivity and read the
 * first row once firstRow has laid the list out. One test also likes a taken-down post, one parses
 * a favorite message from JSON with no screen, and one checks the lists when signed out.
 */
package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.FavoriteMessageActivity;
import com.netease.uu.activity.LikeMessageActivity;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.InteractionNotification;
import com.netease.uu.model.comment.InteractionSubject;
import com.netease.uu.model.response.LikePostResponse;
import com.netease.uu.model.response.NewPostResponse;
import com.netease.uu.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import base.app.core.request.community.PostRequest;
import lib.app.client.request.post.LikePostRequest;
import stub.server.Community;
import stub.server.paths.CommentPaths;

import we.GsonHelper;

/**
 * Likes and favorites received: a post that another user liked and favorited shows in the
 * author's likes and favorites lists; signed out, the lists stay empty.
 */
@RunWith(RobolectricTestRunner.class)
public class LikesAndFavoritesTest {
    private UserInfo author;
    private UserInfo fan;

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
        // The post is created after the author signs in, and the like after the fan does.
        author = CommunityServer.signIn("13800000011");
        NewPostResponse post = CommunityServer.<NewPostResponse>call(listener -> new PostRequest(
                Collections.singletonList("co101"), "我的通关截图", "<p>终于通关了</p>", null, listener)).success;
        fan = CommunityServer.signIn("13800000012");
        // A like count of 1 confirms the fan's like is the post's only one.
        assertEquals(1, CommunityServer.<LikePostResponse>call(listener -> new LikePostRequest(post.getPostId(), listener)).success.likeCount);
        // The favorite is written into the stored post under the fan's id, with the fan's
        // comment-user record as its mark.
        Community.Post stored = CommunityServer.server.state.community.post(post.getPostId());
        stored.favorites.put(fan.id, Community.mark(CommentPaths.commentUser(
                CommunityServer.server.state.accounts.mobileUser("86", "13800000012"))));
        // The author signs back in, so the screens load the author's messages.
        CommunityServer.signIn("13800000011");
    }

    private static View firstRow(RecyclerView list) throws InterruptedException {
        // Each poll measures and lays the list out at 1080 by 1920, since nothing else lays it out
        // in the test; the wait ends once the list is visible with more than one child.
        CommunityServer.idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getVisibility() == View.VISIBLE && list.getChildCount() > 1;
        });
        return list.getChildAt(0);
    }

    @Test
    public void showsWhoLikedAndFavoritedMyPost() throws Exception {
        LikeMessageActivity likes = Robolectric.buildActivity(LikeMessageActivity.class).setup().get();
        View row = firstRow(likes.findViewById(R.id.recycler_view));
        assertEquals(fan.nickname, ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        assertEquals("赞了你的帖子", ((TextView) row.findViewById(R.id.action)).getText().toString());
        assertEquals("我的通关截图", ((TextView) row.findViewById(R.id.subject)).getText().toString());
        // Opening the likes screen stores a last view time; the signed-out test expects none.
        assertNotNull(AppPrefs.getPreferences().getString("last_like_view_time", null));

        FavoriteMessageActivity favorites = Robolectric.buildActivity(FavoriteMessageActivity.class).setup().get();
        row = firstRow(favorites.findViewById(R.id.recycler_view));
        assertEquals("收藏了你的帖子", ((TextView) row.findViewById(R.id.action)).getText().toString());
    }

    @Test
    public void showsTheOtherLikesWhenOneComesWithoutItsPost() throws Exception {
        NewPostResponse post = CommunityServer.<NewPostResponse>call(listener -> new PostRequest(
                Collections.singletonList("co101"), "已下架的帖子", "<p>已下架</p>", null, listener)).success;
        Community.Post gone = CommunityServer.server.state.community.post(post.getPostId());
        gone.likes.put(fan.id, Community.mark(CommentPaths.commentUser(
                CommunityServer.server.state.accounts.mobileUser("86", "13800000012"))));
        // The post is marked taken down after the fan's like is added, so the server can return
        // that like without its post.
        gone.takenDown = true;
        try {
            LikeMessageActivity likes = Robolectric.buildActivity(LikeMessageActivity.class).setup().get();
            View row = firstRow(likes.findViewById(R.id.recycler_view));
            // The first row still shows the earlier post.
            assertEquals("我的通关截图", ((TextView) row.findViewById(R.id.subject)).getText().toString());
            for (InteractionNotification message : likes.getAdapter().getCurrentList()) {
                // The message id is the failure text, naming any message left without a subject.
                assertNotNull(message.id, message.subject);
            }
        } finally {
            // The server is shared by the tests: the others see no message of this post.
            gone.likes.clear();
        }
    }

    @Test
    public void aFavoriteOfAPostWithItsIconIsAFavorite() {
        InteractionNotification message = new InteractionNotification();
        message.type = 1;
        message.messageType = InteractionNotification.MessageType.FAVORITE;
        // The subject carries an icon_url, and the message must still count as a favorite of the
        // user's post.
        message.subject = new GsonHelper().fromJson("{\"id\":\"p\",\"title\":\"t\",\"content\":\"c\",\"url\":\"u\","
                + "\"icon_url\":\"i\"}", InteractionSubject.class);
        assertTrue(message.isFavorMyPosts());
    }

    @Test
    public void staysEmptyWhenSignedOut() throws Exception {
        CommunityServer.signOut();
        LikeMessageActivity likes = Robolectric.buildActivity(LikeMessageActivity.class).setup().get();
        RecyclerView list = likes.findViewById(R.id.recycler_view);
        // Signed out, the list is hidden, the empty view is shown and no view time is recorded.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, likes.findViewById(R.id.empty_view).getVisibility());
        assertNull(AppPrefs.getPreferences().getString("last_like_view_time", null));
    }
}
