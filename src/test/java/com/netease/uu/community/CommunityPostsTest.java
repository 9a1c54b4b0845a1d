/*
 * Tests a game's community page against the StubServer. setUp starts the server, signs one user in
 * to publish a post to community co105, then signs a second user in, so later likes come from a
 * reader rather than the author. open builds CommunityActivity for game g105 and waits for its
 * header name. list waits for the tabs fragment's view and returns its RecyclerView. row keeps
 * laying that list out until a row's content starts with the given text. Each test clicks a
 * control, then waits first on the server's stored post and then on the view, because the view
 * updates only after the reply arrives.
 */
package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.CommunityActivity;
import com.netease.uu.activity.PostsMediaViewerActivity;
import com.netease.uu.model.media.MultiMediaInfo;
import com.netease.uu.model.response.NewPostResponse;
import com.netease.uu.widget.SuffixTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import base.app.core.request.community.PostRequest;
import stub.server.Community;

/**
 * A community's posts: a game's community page (CommunityActivity) shows its header and,
 * in the first category's tab, the posts published there with their dates; a reader's like is
 * counted by the server and shown on the row. The post media viewer: a row's picture opens the viewer at
 * that picture, where the post can be liked too.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostsTest {
    /**
     * Id of the post made in setUp, used to read that post's likes straight from the server state.
     */
    private String postId;

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
        CommunityServer.signIn("13800000071");
        // The row's content later reads as the title, a newline, then the body's text without its
        // HTML tags, which is the prefix the first test matches.
        postId = CommunityServer.<NewPostResponse>call(listener -> new PostRequest(Collections.singletonList("co105"),
                "守城心得", "<p>先造箭塔</p>", null, listener)).success.getPostId();
        CommunityServer.signIn("13800000072");
    }

    /** The row of the post whose text starts with title, once the list shows it. */
    static View row(RecyclerView list, String title) throws InterruptedException {
        // A one-element array lets the lambda hand the found view back, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        CommunityServer.idleUntil(() -> {
            // Measuring and laying out on every poll makes the RecyclerView create child views for
            // whatever data has arrived so far. The exact 1080x4000 size leaves room for several
            // rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(R.id.content);
                // A later match overwrites an earlier one, so the last matching child on screen is
                // returned.
                if (content != null && content.getText().toString().startsWith(title)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static CommunityActivity open() throws InterruptedException {
        CommunityActivity page = Robolectric.buildActivity(CommunityActivity.class,
                CommunityActivity.createIntent(RuntimeEnvironment.getApplication(), "g105", false)).setup().get();
        TextView name = page.findViewById(R.id.community_name);
        // Waiting for the header name ensures the community's details have been applied before
        // callers look for the tabs fragment.
        CommunityServer.idleUntil(() -> "王国守卫社区".contentEquals(name.getText()));
        return page;
    }

    static RecyclerView list(CommunityActivity page) throws InterruptedException {
        FragmentManager fragments = page.getSupportFragmentManager();
        // The fragment exists before its view does, so the view is checked separately.
        CommunityServer.idleUntil(() -> fragments.findFragmentByTag("community_tabs") != null
                && fragments.findFragmentByTag("community_tabs").getView() != null);
        return fragments.findFragmentByTag("community_tabs").getView().findViewById(R.id.list);
    }

    @Test
    public void showsTheCommunitysPostsAndLikesOne() throws Exception {
        RecyclerView list = list(open());

        View row = row(list, "守城心得\n先造箭塔");
        // The post was created in setUp during this run, so the row shows today's date in yy-MM-dd
        // form for the default locale.
        assertEquals(new SimpleDateFormat("yy-MM-dd", Locale.getDefault()).format(new Date()),
                ((TextView) row.findViewById(R.id.time)).getText().toString());
        TextView like = row.findViewById(R.id.like);
        assertEquals("0", like.getText().toString());
        like.performClick();
        // Waiting on the stored post's likes confirms the like request reached the server before
        // the row's count is checked.
        Community.Post post = CommunityServer.server.state.community.post(postId);
        CommunityServer.idleUntil(() -> post.likes.size() == 1);
        CommunityServer.idleUntil(() -> "1".contentEquals(like.getText()));
        assertTrue(like.isActivated());
    }

    /**
     * A post longer than four lines shows its fourth line filled as far as it fits before
     * "...全文", all within the four lines.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongPostEndsItsFourthLineWithSeeAll() throws Exception {
        // The long post is written by the same author account as the post in setUp.
        CommunityServer.signIn("13800000071");
        // One sentence repeated eight times, long enough that the text overflows four lines.
        String desc = "先在城门两侧各造一座箭塔，再沿城墙补上法师塔，最后把兵营升到满级。".repeat(8);
        CommunityServer.<NewPostResponse>call(listener -> new PostRequest(Collections.singletonList("co105"),
                "长篇攻略", "<p>" + desc + "</p>", null, listener)).success.getPostId();
        CommunityServer.signIn("13800000072");
        SuffixTextView content = row(list(open()), "长篇攻略").findViewById(R.id.content);
        // Drawing once into a bitmap of the view's own size runs a real native-graphics render
        // before the shown text and the Layout are read.
        content.draw(new Canvas(Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888)));

        String shown = content.getText().toString();
        assertTrue(shown, shown.endsWith("...全文"));
        Layout layout = content.getLayout();
        // Exactly four lines means the shortened text, suffix included, stayed within the limit.
        assertEquals(4, layout.getLineCount());
        // One more character of the post before "...全文" would not fit the line.
        int kept = shown.length() - "...全文".length();
        // The shown text is a prefix of title, newline and description. This takes that text's
        // fourth line from its start through one character beyond what was kept, then appends the
        // suffix.
        String longer = ("长篇攻略\n" + desc).substring(layout.getLineStart(3), kept + 1) + "...全文";
        // Being wider than the layout proves the cut kept as many characters as fit on that line.
        assertTrue(content.getPaint().measureText(longer) > layout.getWidth());
    }

    @Test
    public void opensAPostsPictureInTheViewer() throws Exception {
        CommunityServer.signIn("13800000071");
        List<MultiMediaInfo> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Three network pictures of 600x400, so the row has three image slots.
            pictures.add(MultiMediaInfo.Companion.newByNet("https://img.example/post/" + i + ".png", 600, 400, false));
        }
        String pictured = CommunityServer.<NewPostResponse>call(listener -> new PostRequest(Collections.singletonList("co105"),
                "城墙截图", "<p>三张</p>", pictures, listener)).success.getPostId();
        CommunityServer.signIn("13800000072");
        CommunityActivity page = open();

        // The second image view is clicked, so the viewer should open at index 1, shown as "2/3".
        row(list(page), "城墙截图").findViewById(R.id.community_list_image_1).performClick();
        // The shadow records the started intent instead of launching it, so the viewer is built
        // from that intent by hand.
        Intent intent = shadowOf(page).getNextStartedActivity();
        PostsMediaViewerActivity viewer = Robolectric.buildActivity(PostsMediaViewerActivity.class, intent).setup().get();
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_post_indicator)).getText().toString());
        viewer.findViewById(R.id.tv_post_like).performClick();
        // A like from the viewer is counted on the server for the pictured post, not the post from
        // setUp.
        CommunityServer.idleUntil(() -> CommunityServer.server.state.community.post(pictured).likes.size() == 1);
        CommunityServer.idleUntil(() -> "1".contentEquals(((TextView) viewer.findViewById(R.id.tv_post_like)).getText()));
    }
}
