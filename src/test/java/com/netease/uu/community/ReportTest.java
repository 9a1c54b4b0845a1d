/*
 * Drives the two report screens end to end against the shared community server. setUp starts the
 * server, and each test counts the reports the server has already stored before it acts. Each test
 * then builds its screen from the intent that a launcher method started and fills in or clicks its
 * views. It waits through lastReport until the server has stored one more report, then checks that
 * report's JSON fields.
 */
package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.uu.R;
import com.netease.uu.activity.FeedbackActivity;
import com.netease.uu.activity.ReportCommentActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Collections;
import java.util.List;

/**
 * Reports: a comment reported from the intent that its menu sends, one report a minute;
 * a problem with a game reported from the comment editor's hand-over.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits until the server's report list holds at least count entries, then returns the newest
     * one; callers pass the earlier size plus one, so a report stored by an earlier test is never
     * taken for this test's report.
     */
    private static JsonObject lastReport(int count) throws InterruptedException {
        List<JsonObject> reports = CommunityServer.server.state.community.reports;
        CommunityServer.idleUntil(() -> reports.size() >= count);
        return reports.get(reports.size() - 1);
    }

    @Test
    public void reportsACommentThenWaitsForTheCooldown() throws Exception {
        // Taken before anything is sent, because the server keeps its reports across tests.
        int before = CommunityServer.server.state.community.reports.size();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Launches from a plain host activity; the screen is then built from the intent captured
        // on that host, so the extras under test are the ones start really puts in it.
        ReportCommentActivity.start(host, "comment", "g101", "c42", "10001", "Bob", "买号加我");
        Intent sent = shadowOf(host).getNextStartedActivity();
        ReportCommentActivity screen = Robolectric.buildActivity(ReportCommentActivity.class, sent).setup().get();
        assertEquals("举报 Bob 的评论", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("Bob: 买号加我", ((TextView) screen.findViewById(R.id.content)).getText().toString());

        ((RadioGroup) screen.findViewById(R.id.report_reason)).check(R.id.ad_or_rubbish);
        // Choosing a reason and posting finishes the screen at once, before the report reaches the
        // server, which is why lastReport waits afterwards.
        screen.findViewById(R.id.post).performClick();
        assertTrue(screen.isFinishing());
        JsonObject report = lastReport(before + 1);
        // The checked ad_or_rubbish button is expected to arrive on the server as reason 52, with
        // the comment id as "id".
        assertEquals(52, report.get("reason").getAsInt());
        assertEquals("c42", report.get("id").getAsString());

        // A second screen built from the same intent, straight after a report was sent, starts
        // with its post button disabled: the per-minute cooldown is already in force.
        ReportCommentActivity again = Robolectric.buildActivity(ReportCommentActivity.class, sent).setup().get();
        Button post = again.findViewById(R.id.post);
        assertFalse(post.isEnabled());

        // With empty comment text the new screen finishes as soon as it is set up.
        ReportCommentActivity.start(host, "comment", "g101", "c42", "10001", "Bob", "");
        assertTrue(Robolectric.buildActivity(ReportCommentActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get().isFinishing());
    }

    @Test
    public void reportsAGameProblemThatTheCommentEditorHandsOver() throws Exception {
        Game game = new Game();
        game.gid = "g_report";
        game.name = "星海远征";
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));
        int before = CommunityServer.server.state.community.reports.size();

        // The game is inserted into the local database first, so the screen can show the name
        // stored for "g_report"; the text passed to launch fills the description box.
        FeedbackActivity.launch(app, "g_report", "一进游戏就闪退");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("星海远征", ((TextView) screen.findViewById(R.id.tv_report_content_name)).getText().toString());
        assertEquals("一进游戏就闪退", ((EditText) screen.findViewById(R.id.et_specific_desc_content)).getText().toString());

        // The first submit has no reason checked, so the screen must stay open.
        screen.findViewById(R.id.btn_report_submit).performClick();
        assertFalse("a reason is needed", screen.isFinishing());
        // The shadowed clock is moved on one second, so the second submit comes one second after
        // the refused one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((RadioGroup) screen.findViewById(R.id.rg_report_reason_rect)).check(R.id.cannot_download);
        screen.findViewById(R.id.btn_report_submit).performClick();
        assertTrue(screen.isFinishing());
        JsonObject report = lastReport(before + 1);
        // The cannot_download button is expected to arrive as reason 57, sent together with the
        // game id and the handed-over text.
        assertEquals(57, report.get("reason").getAsInt());
        assertEquals("g_report", report.get("gid").getAsString());
        assertEquals("一进游戏就闪退", report.get("content").getAsString());
    }
}
