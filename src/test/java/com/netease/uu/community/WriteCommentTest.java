/*
 * Exercises the comment editor against the shared community server, signed in as one fixed user.
 * setUp starts the server and signs in, keeping the returned UserInfo for launch. launch opens the
 * editor the way the app does: a host activity calls CommentCommonDialog.launch, and the editor is
 * built from the intent that the host started. Each test uses its own game id (g301 to g303), so
 * the per-game comment lists on the server start empty. Sends are asynchronous, so each test polls
 * the server state with idleUntil.
 */
package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.netease.uu.R;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.dialog.CommentCommonDialog;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Extra;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.Community;

/**
 * Writing a comment: the editor that a game's comment list opens (CommentCommonDialog,
 * type 0) refuses blank text, keeps unsent text as a draft, and sends a comment that the server
 * stores and serves back; a chosen image is uploaded first and the comment carries its address.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteCommentTest {
    private UserInfo writer;

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
        writer = CommunityServer.signIn("13800000041");
    }

    /** The server is shared by all tests: each test writes under a game of its own. */
    private ActivityController<CommentCommonDialog> launch(String gid) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentCommonDialog.launch(host, 0, writer, gid, "星海远征", null, null, null, null, new Extra());
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Returns the controller rather than the activity, so that a test can drive the rest of
        // the lifecycle.
        return Robolectric.buildActivity(CommentCommonDialog.class, intent).setup();
    }

    private CommentCommonDialog open(String gid) {
        return launch(gid).get();
    }

    @Test
    public void refusesBlankAndSendsAComment() throws Exception {
        CommentCommonDialog editor = open("g301");
        EditText edit = editor.findViewById(R.id.edit_text);
        // Text made only of spaces counts as blank: the editor shows the empty-content toast and
        // sends nothing to the server.
        edit.setText("   ");
        editor.getSendView().performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        Community community = CommunityServer.server.state.community;
        assertTrue(community.comments("g301").isEmpty());

        edit.setText("这游戏真好玩");
        editor.getSendView().performClick();
        // The comment reaches the server asynchronously, so the test waits for exactly one stored
        // comment before reading it back.
        CommunityServer.idleUntil(() -> community.comments("g301").size() == 1);
        List<Community.Thread> comments = community.comments("g301");
        assertEquals("这游戏真好玩", comments.get(0).comment.get("content").getAsString());
        // The editor finishes only after the send has completed, so this is waited for as well.
        CommunityServer.idleUntil(editor::isFinishing);
    }

    @Test
    public void keepsUnsentTextAsADraft() throws Exception {
        ActivityController<CommentCommonDialog> editor = launch("g302");
        ((EditText) editor.get().findViewById(R.id.edit_text)).setText("还没写完");
        // Leaving without sending (pause, stop, destroy) stores the typed text as a draft keyed by
        // the game id.
        editor.pause().stop().destroy();
        assertEquals("还没写完", AppDatabase.getInstance().commentDraftDao().find("g302").content);
        // A new editor for the same game loads the draft into its text box, and nothing has been
        // posted for that game.
        CommentCommonDialog again = open("g302");
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.edit_text)).getText().toString());
        assertTrue(CommunityServer.server.state.community.comments("g302").isEmpty());
    }

    @Test
    public void uploadsTheChosenImageWithTheComment() throws Exception {
        // Writes a real 8×8 PNG into the app's files directory, so the selected image has a path
        // and a non-zero length to upload.
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        CommentCommonDialog editor = open("g303");
        // Puts the image straight into the editor's selection instead of going through a picker;
        // the width and height given match the bitmap.
        editor.setSelectedImages(new java.util.ArrayList<>(java.util.Collections.singletonList(
                com.netease.uu.model.media.MultiMediaInfo.newByLocal(false, file.getPath(), 8, 8, file.length()))));
        ((EditText) editor.findViewById(R.id.edit_text)).setText("带图评论");
        editor.getSendView().performClick();
        Community community = CommunityServer.server.state.community;
        CommunityServer.idleUntil(() -> community.comments("g303").size() == 1);
        // The comment's "extra" field holds JSON as a string, so it is parsed a second time to
        // reach the images array.
        com.google.gson.JsonObject extra = com.google.gson.JsonParser.parseString(
                community.comments("g303").get(0).comment.get("extra").getAsString()).getAsJsonObject();
        String url = extra.getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString();
        // An image URL that starts with the uu.server property shows that the file was uploaded to
        // the server first and that the address it returned was put in the comment; the URL is the
        // failure message.
        assertTrue(url, url.startsWith(System.getProperty("uu.server")));
    }
}
