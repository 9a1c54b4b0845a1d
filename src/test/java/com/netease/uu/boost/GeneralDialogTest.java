/*
 * Calls UUGeneralDialog.showDialog from a plain BaseActivity with a game whose dialog list has an
 * empty entry at index 0 and the given id at index 1, so only window 1 has a dialog. setUp logs in
 * through AuthRequest first, so the dialog fetch carries a session. Both continue paths write
 * wentOn. The click listener sets it, and the second callback sets it to the negation of whether
 * the dialog was shown, so a refused dialog also lets the boost go on.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.dialog.UUGeneralDialog;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stub.server.StubServer;

/**
 * The server pop-up before a boost: the boost page's window (1) of a game fetches its
 * dialog from the stand-in server behind a loading spinner and shows it; the plain button goes
 * on with the boost, "don't show again" keeps it away; a dialog the server refuses is not shown
 * and the boost goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralDialogTest {
    /**
     * A one-element array so the lambda and the anonymous listener can write it; each test gets a
     * new instance, so it starts false.
     */
    private final boolean[] wentOn = new boolean[1];

    @Before
    public void setUp() throws Exception {
        StubServer.startForTests();
        AppPrefs.setSessionId(BoostGameTest.<AuthResponse>call(AuthRequest::new).sessionId);
    }

    private Game gameWithDialog(String id) {
        Game game = new Game();
        game.gid = "g1";
        game.name = "Game One";
        // Entry 0 has no id, which is why shouldShow returns false for window 0.
        Game.GeneralDialogInfo none = new Game.GeneralDialogInfo();
        Game.GeneralDialogInfo info = new Game.GeneralDialogInfo();
        info.id = id;
        game.dialog = new ArrayList<>(Arrays.asList(none, info));
        return game;
    }

    private void show(BaseActivity page, Game game) {
        UUGeneralDialog.showDialog(page, game, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                wentOn[0] = true;
            }
        }, shown -> wentOn[0] = !shown, null);
    }

    @Test
    public void dialogShowsAndGoesOn() throws Exception {
        Game game = gameWithDialog("d-boost-tips");
        assertTrue(UUGeneralDialog.shouldShow(game, 1));
        assertFalse(UUGeneralDialog.shouldShow(game, 0));
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        show(page, game);
        // started waits until the page launches the dialog activity, which is then built from that
        // intent.
        UUGeneralDialog dialog = Robolectric.buildActivity(UUGeneralDialog.class, started(page)).setup().get();
        assertEquals("加速前请注意", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        TextView neutral = dialog.findViewById(R.id.tv_neutral);
        assertEquals("知道了", neutral.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_positive).getVisibility());

        // Ticking "don't show again" before the neutral click is what makes shouldShow false
        // afterwards.
        dialog.findViewById(R.id.ctv_ignore).performClick();
        neutral.performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(wentOn[0]);
        assertFalse("no more after \"don't show again\"", UUGeneralDialog.shouldShow(game, 1));
    }

    @Test
    public void refusedDialogLetsTheBoostGoOn() throws Exception {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        show(page, gameWithDialog("d-gone"));
        // The refusal arrives asynchronously, and no activity is started for it.
        BoostListTest.idleUntil(() -> wentOn[0]);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The dialog the page opens once the spinner has shown for its half second. */
    private static Intent started(BaseActivity page) throws InterruptedException {
        // Runs up to 400 rounds, each with 50 ms of looper time and a 10 ms real sleep for
        // background work, so at most 20 seconds of looper time. peekNextStartedActivity leaves
        // the intent in place for getNextStartedActivity below.
        for (int i = 0; i < 400 && shadowOf(page).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(UUGeneralDialog.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
