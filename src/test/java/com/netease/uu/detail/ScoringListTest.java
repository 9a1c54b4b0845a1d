/*
 * Opens ScoringListActivity from the intent built by ScoringListActivity.start and reads its rows
 * after a forced layout. Position 0 is the header with the count of scorers and the average, and
 * later positions are single scores. The editor is built either from ScoringEditorActivity.start's
 * intent or from a bare intent carrying a gid. Sending from the editor changes the list behind it,
 * and the tests wait on the main thread until the list shows the change.
 */
package com.netease.uu.detail;

import static com.netease.uu.detail.DetailServer.idleUntil;
import static com.netease.uu.detail.DetailServer.nextClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.ScoringEditorActivity;
import com.netease.uu.activity.ScoringListActivity;
import com.netease.uu.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rating list: a game's scores with their header, sorted by likes or by date; a user
 * who scored the game gets the button that opens the editor on that score.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringListTest {

    @Before
    public void startServer() throws Exception {
        DetailServer.start();
    }

    @After
    public void flushLogs() throws Exception {
        DetailServer.flushLogs();
    }

    private static ScoringListActivity open(String gid) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScoringListActivity.start(caller, gid);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ScoringListActivity.class, intent).setup().get();
    }

    /**
     * Measured 4000 tall so that the header and all three scores have bound view holders. It is
     * called again after each change so that the rows are rebound.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void scoresThenEditOwnScore() throws Exception {
        UserManager.getInstance().clearUserInfo();
        ScoringListActivity activity = open("g101");
        // Four items: the header plus the three scores counted in it.
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 4);
        RecyclerView list = list(activity);
        assertEquals("3人评分", text(list, 0, R.id.score_user));
        assertEquals("8.0", text(list, 0, R.id.score));
        assertEquals("画面震撼，组队体验很好。", text(list, 1, R.id.content));
        // The editor button stays hidden while the user has no score of their own.
        assertEquals(View.GONE, activity.binding.fabScoringEditorEntry.getVisibility());

        // Sorted by date: the latest first.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sort_new).performClick();
        // The sort buttons sit in the header row. After sorting by date, position 1 holds the
        // latest score.
        idleUntil(() -> "一般般，肝度有点高。".equals(text(list(activity), 1, R.id.content)));

        // A signed-in user scores the game; the list shows it and offers the editor on it.
        DetailServer.signIn("13800000201");
        ScoringEditorActivity.start(activity, "g101", 0, null);
        ScoringEditorActivity editor = Robolectric.buildActivity(ScoringEditorActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((RatingBar) editor.findViewById(R.id.rating)).setRating(5);
        ((EditText) editor.findViewById(R.id.content)).setText("太好玩了");
        editor.findViewById(R.id.send).performClick();
        // The editor finishes once the send succeeds, and only then does the list refresh.
        idleUntil(editor::isFinishing);
        idleUntil(() -> activity.binding.fabScoringEditorEntry.getVisibility() == View.VISIBLE);
        // The count goes from 3 to 4 with the new score.
        assertEquals("4人评分", text(list(activity), 0, R.id.score_user));

        nextClick();
        activity.binding.fabScoringEditorEntry.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoringEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(5, edit.getIntExtra("score", 0));
        // The score id joins "u", the gid, a hyphen and the user id, so for g101 it starts
        // "ug101-".
        assertEquals("ug101-" + UserManager.getInstance().getUserInfo().id, edit.getStringExtra("score_id"));
    }

    @Test
    public void emptyGidClosesAndEditorChecksItsInput() throws Exception {
        // With an empty gid the list finishes during setup and shows a toast.
        ScoringListActivity activity = open("");
        assertTrue(activity.isFinishing());
        assertEquals("参数错误，请重新打开", ShadowToast.getTextOfLatestToast());

        DetailServer.signIn("13800000202");
        ScoringEditorActivity editor = Robolectric.buildActivity(ScoringEditorActivity.class,
                new Intent().putExtra("gid", "g102")).setup().get();
        editor.findViewById(R.id.send).performClick();
        // The checks run in order, rating before content, and each failed check leaves the editor
        // open.
        assertEquals("请先选择评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) editor.findViewById(R.id.rating)).setRating(3);
        // Lets the second send through the double-click guard.
        nextClick();
        editor.findViewById(R.id.send).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
    }
}
