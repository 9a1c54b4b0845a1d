/*
 * Exercises the post editor and the community lists around it against the shared community server.
 * setUp starts the server and signs a user in. Most tests open the editor through editorIntent for
 * community co101, then type into its fields and click send or back. Results are read from the
 * server's post list, from the latest toast or dialog, or from the local draft table. The picker
 * and followed-list tests also drive AllCommunityActivity and FollowCommunityActivity. Those two
 * screens lay out their RecyclerView by hand and poll until rows appear.
 */
package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.chip.Chip;
import com.google.gson.JsonPrimitive;
import com.netease.uu.R;
import com.netease.uu.activity.CommunityActivity;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.activity.PostEditorActivity;
import com.netease.uu.community.activity.AllCommunityActivity;
import com.netease.uu.community.activity.FollowCommunityActivity;
import com.netease.uu.community.request.FollowCommunityRequest;
import com.netease.uu.model.response.FollowCommunityResponse;
import com.netease.uu.community.model.CommunityInfo;
import com.netease.uu.database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stub.server.Community;

/**
 * Writing a post: the editor opened from a community (its id and name, as the community's
 * "post" button opens it) sends title and text into that community, where the server keeps it;
 * game detail's post entry opens it, after a login, for the game's community, whose page lists
 * the post; text of 20,000 characters or more is refused; leaving with text offers to keep a
 * draft, which the next editor loads; the community picker lists the server's communities and
 * answers with the chosen ones; the followed list (FollowCommunityActivity) shows what the user
 * follows.
 */
@RunWith(RobolectricTestRunner.class)
public class WritePostTest {

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
        CommunityServer.signIn("13800000051");
    }

    /**
     * Carries the two extras the editor reads for its preselected community: "community_id" and
     * "community_name".
     */
    private static Intent editorIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), PostEditorActivity.class)
                .putExtra("community_id", "co101").putExtra("community_name", "星海远征社区");
    }

    @Test
    public void postsFromGameDetailsEntryIntoTheGamesCommunity() throws Exception {
        // The game detail page is opened for game g101 with the source "discovery".
        ActivityController<GameDetailActivity> page = Robolectric.buildActivity(GameDetailActivity.class,
                GameDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "g101", null, "discovery", null)).setup();
        ViewPager pager = page.get().findViewById(R.id.view_pager);
        // The pager's adapter is set only after the detail page has loaded, so the test waits for
        // it before it reads the page count.
        CommunityServer.idleUntil(() -> pager.getAdapter() != null);
        // The test moves to the last page before it clicks the post entry.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // a signed-in user goes straight to the editor
        page.get().findViewById(R.id.editor_entry).performClick();
        Intent entry = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(PostEditorActivity.class.getName(), entry.getComponent().getClassName());
        // The editor receives the game id g101 itself as its community id.
        assertEquals("g101", entry.getStringExtra("community_id"));
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, entry).setup().get();
        ((EditText) editor.findViewById(R.id.et_post_title)).setText("详情页发帖");
        ((EditText) editor.findViewById(R.id.et_post_content)).setText("从游戏详情发的");
        editor.findViewById(R.id.tv_send_post).performClick();
        // Finishing marks the end of a successful send.
        CommunityServer.idleUntil(editor::isFinishing);
        // The detail page is torn down before the community page opens.
        page.pause().stop().destroy();

        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class,
                CommunityActivity.createIntent(RuntimeEnvironment.getApplication(), "g101", false)).setup().get();
        // Reuses CommunityPostsTest's helpers to find the community page's list and a row with the
        // post's title; a non-null row means the new post is listed.
        assertNotNull(CommunityPostsTest.row(CommunityPostsTest.list(community), "详情页发帖"));
    }

    @Test
    public void sendsAPostIntoItsCommunity() throws Exception {
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, editorIntent()).setup().get();
        ChipGroup chips = editor.findViewById(R.id.cg_chosen_list);
        // The community from the intent is shown as the first chip before anything is picked.
        assertEquals("星海远征社区", ((Chip) chips.getChildAt(0)).getText().toString());

        ((EditText) editor.findViewById(R.id.et_post_title)).setText("新手攻略");
        ((EditText) editor.findViewById(R.id.et_post_content)).setText("先升级主舰\n再探索星系");
        Community community = CommunityServer.server.state.community;
        // Other tests share the server's post list, so the test waits for the list to grow and
        // then finds the post by its title, not by its position.
        int before = community.posts().size();
        editor.findViewById(R.id.tv_send_post).performClick();
        CommunityServer.idleUntil(() -> community.posts().size() > before);
        // On the server a post's title and text sit under its "content" object, as "title" and
        // "desc", and its community id is in "coid".
        Community.Post post = community.posts().stream().filter(p ->
                new JsonPrimitive("新手攻略").equals(p.post.getAsJsonObject("content").get("title"))).findFirst().get();
        assertEquals("co101", post.post.get("coid").getAsString());
        assertEquals("先升级主舰\n再探索星系", post.post.getAsJsonObject("content").get("desc").getAsString());
        CommunityServer.idleUntil(editor::isFinishing);
        // The toast is checked after the editor has finished, because it is shown once the send
        // succeeds.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesTooLongTextAndKeepsADraft() throws Exception {
        ActivityController<PostEditorActivity> controller = Robolectric.buildActivity(PostEditorActivity.class, editorIntent()).setup();
        PostEditorActivity editor = controller.get();
        int before = CommunityServer.server.state.community.posts().size();
        // Exactly 20000 characters already trips the limit.
        char[] text = new char[20000];
        Arrays.fill(text, '字');
        ((EditText) editor.findViewById(R.id.et_post_content)).setText(new String(text));
        editor.findViewById(R.id.tv_send_post).performClick();
        assertEquals("正文不能超过20000个字", ShadowToast.getTextOfLatestToast());
        // The refused text never reaches the server.
        assertEquals(before, CommunityServer.server.state.community.posts().size());

        ((EditText) editor.findViewById(R.id.et_post_content)).setText("写了一半");
        // Back with text in the editor shows a dialog; its positive button keeps the text as a
        // draft and closes the editor.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.positive).performClick();
        assertTrue(editor.isFinishing());
        // The saved draft is looked up under the key "local_post_1000".
        assertNotNull(AppDatabase.getInstance().draftDao().getDraft("local_post_1000"));

        // This editor is opened with no extras and still loads the saved draft text.
        PostEditorActivity next = Robolectric.buildActivity(PostEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostEditorActivity.class)).setup().get();
        assertEquals("写了一半", ((EditText) next.findViewById(R.id.et_post_content)).getText().toString());
    }

    @Test
    public void picksCommunitiesFromTheServersList() throws Exception {
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, editorIntent()).setup().get();
        editor.findViewById(R.id.tv_choose_community_entry).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(AllCommunityActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is started with the int extra "target" set to 1.
        assertEquals(1, pick.getIntExtra("target", 0));

        AllCommunityActivity picker = Robolectric.buildActivity(AllCommunityActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Robolectric does not lay out the list by itself, so each poll measures and lays it out
        // at 1080×1920 until three rows exist.
        CommunityServer.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 3;
        });
        // The editor's community comes preselected; the second one is added.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_community_selected)).isChecked());
        // Clicking the second row adds it to the preselected first one; confirming returns
        // RESULT_OK with both communities in list order under "selected_communities".
        list.getChildAt(1).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<CommunityInfo> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selected_communities");
        assertEquals(Arrays.asList("co101", "co102"), Arrays.asList(chosen.get(0).getCommunityId(), chosen.get(1).getCommunityId()));

        // Hands the picker's result intent back to the editor as its activity result, which adds a
        // second chip.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ChipGroup chips = editor.findViewById(R.id.cg_chosen_list);
        assertEquals(2, chips.getChildCount());
        assertEquals("机甲风暴社区", ((Chip) chips.getChildAt(1)).getText().toString());
    }

    @Test
    public void listsTheCommunitiesTheUserFollows() throws Exception {
        // A second phone number signs in, and its follow of g105 is sent directly through
        // FollowCommunityRequest; a non-null success field means the request went through.
        CommunityServer.signIn("13800000052");
        assertNotNull(CommunityServer.<FollowCommunityResponse>call(listener -> new FollowCommunityRequest("g105", true, listener)).success);
        FollowCommunityActivity followed = Robolectric.buildActivity(FollowCommunityActivity.class).setup().get();
        RecyclerView list = followed.findViewById(R.id.recycler_view);
        // Same manual layout as the picker test: polls until the followed list has at least one
        // row.
        CommunityServer.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        // Exactly one row, the community of g105, is expected for this user.
        assertEquals(1, list.getChildCount());
        assertEquals("王国守卫社区", ((TextView) list.getChildAt(0).findViewById(R.id.tv_community_name)).getText().toString());
    }
}
