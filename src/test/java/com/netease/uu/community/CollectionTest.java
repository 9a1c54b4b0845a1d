/*
 * Checks CollectionActivity against the community test server. setUp writes a post by a second
 * account, a post by the signed-in account and a favorite on the first post. Each test then opens
 * the screen with a tab extra and idles until that pager page shows a list row. layOut sizes the
 * screen on every round, because the pages are only created on layout.
 */
package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.CollectionActivity;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.response.NewPostResponse;
import com.netease.uu.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import base.app.core.request.community.PostRequest;
import stub.server.Community;
import stub.server.paths.CommentPaths;

/**
 * My collection: the favorites tab lists the posts that the user favorited, the published
 * tab the user's own posts; opened without a tab, the screen returns to the last one shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
        CommunityServer.signIn("13800000082");
        // The other account writes first so its post id can be favorited; the later sign-in leaves
        // the first account signed in for the screens.
        String other = CommunityServer.<NewPostResponse>call(listener -> new PostRequest(Collections.singletonList("co102"),
                "机甲配装表", "<p>重甲流</p>", null, listener)).success.getPostId();
        CommunityServer.signIn("13800000081");
        CommunityServer.<NewPostResponse>call(listener -> new PostRequest(Collections.singletonList("co102"),
                "我的第一帖", "<p>你好</p>", null, listener));
        Community.Post favorite = CommunityServer.server.state.community.post(other);
        // The favorite is put straight into the server state, keyed by the signed-in account's id,
        // which signIn returns again here.
        favorite.favorites.put(CommunityServer.signIn("13800000081").id, Community.mark(CommentPaths.commentUser(
                CommunityServer.server.state.accounts.mobileUser("86", "13800000081"))));
    }

    private static CollectionActivity open(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class);
        // A null tab sends no extra, which is how the test checks that the screen reopens on the
        // last tab.
        return Robolectric.buildActivity(CollectionActivity.class, tab == null ? intent : intent.putExtra("tab", tab)).setup().get();
    }

    /** The screen laid out as the window would (the pager makes its pages then). */
    private static boolean layOut(CollectionActivity activity) {
        View root = activity.binding.getRoot();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Returns true so that it can lead an && chain inside an idleUntil condition.
        return true;
    }

    /** The first post's text in the tab's list, once the page and its list are shown. */
    private static String firstPost(CollectionActivity activity, int tab) throws InterruptedException {
        String[] text = new String[1];
        CommunityServer.idleUntil(() -> {
            layOut(activity);
            // Pages are looked up by the tag "f" plus their position. Until the page, its view or
            // its first row exists, the condition returns false and idling goes on.
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
            RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.list);
            if (list == null || list.getChildCount() == 0) {
                return false;
            }
            // The row text joins the post's title and its body text on two lines, e.g. "我的第一帖\n你好"
            // for a body of "<p>你好</p>".
            text[0] = ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString();
            return true;
        });
        return text[0];
    }

    @Test
    public void listsFavoritedAndPublishedPosts() throws Exception {
        assertEquals("机甲配装表\n重甲流", firstPost(open("favorite"), 0));
        CollectionActivity published = open("publish");
        assertEquals(1, published.binding.pager.getCurrentItem());
        assertEquals("我的第一帖\n你好", firstPost(published, 1));
        // Opened without a tab after "publish" was shown, the pager starts on position 1.
        assertEquals(1, open(null).binding.pager.getCurrentItem());
    }

    @Test
    public void aLoginThatExpiredOnTheServerAsksForANewOne() throws Exception {
        // Clearing the user of this device's session on the server makes the app's login expired
        // there. The screen must answer with the login-required dialog, whose positive button
        // opens LoginActivity.
        CommunityServer.server.state.deviceOfSession(AppPrefs.getSessionId()).user = null;
        CollectionActivity screen = open("favorite");
        CommunityServer.idleUntil(() -> layOut(screen) && ShadowDialog.getLatestDialog() != null);
        UUAlertDialog dialog = (UUAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.login_required_message), ((TextView) dialog.binding.message).getText().toString());
        dialog.binding.positive.performClick();
        assertEquals("com.netease.uu.activity.LoginActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
