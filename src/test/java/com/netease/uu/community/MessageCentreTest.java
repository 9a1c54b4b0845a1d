/*
 * Tests the message centre's notice list. It opens MessageActivity with the comment red point off,
 * waits for its RecyclerView, then polls with a 1080x1920 layout until a first page of 20 notices
 * is in the adapter. It checks that the newest notice is first and that 20 rows are stored in the
 * notice table. It then keeps scrolling to the last position until both the table and the adapter
 * hold 25 notices. The empty view must not be visible at the end.
 */
package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.MessageActivity;
import com.netease.uu.database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message centre: opened as the Me tab opens it, it shows the server's notices newest
 * first, pages 20 at a time while scrolling, and keeps them in the notice table.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void showsTheNoticesNewestFirstAndPagesThem() throws Exception {
        // "comment_red_point" is false here, as given to the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("comment_red_point", false);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // The RecyclerView may not be findable right after setup, so its presence is polled first.
        CommunityServer.idleUntil(() -> activity.findViewById(R.id.recycler_view) != null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        CommunityServer.idleUntil(() -> {
            layout(list);
            // The adapter itself may not be set yet, hence the null check before its count is
            // read.
            return list.getAdapter() != null && list.getAdapter().getItemCount() >= 20;
        });
        View first = list.getLayoutManager().findViewByPosition(0);
        // The notice numbered 25, the highest, is the newest and sits at position 0.
        assertEquals("版本更新说明（25）", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Only the first page has been stored in the notice table so far.
        assertEquals(20, AppDatabase.getInstance().noticeDao().count());

        // Scrolling to the end asks for the older page: 25 in all, then paging stops.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        CommunityServer.idleUntil(() -> {
            layout(list);
            // The layout and the scroll are repeated on every poll, because new rows arriving
            // extend the list and the end moves.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppDatabase.getInstance().noticeDao().count() == 25 && list.getAdapter().getItemCount() >= 25;
        });
        assertFalse(activity.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }
}
