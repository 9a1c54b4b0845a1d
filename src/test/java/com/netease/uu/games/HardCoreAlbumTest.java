/*
 * Opens HardCoreAlbumActivity at comment id c2 of album a_hardcore and checks the card stack, the
 * progress view and a card's video controls. The first test turns cards with the next and previous
 * buttons and waits for progress.getCurrent to follow. The second feeds player states straight
 * into the card's HardCoreVideoPlayerController and advances the main looper's clock to see
 * whether the controls hide.
 */
package com.netease.uu.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.HardCoreAlbumActivity;
import com.netease.uu.adapter.HardCoreAlbumAdapter;
import com.netease.uu.media.HardCoreVideoPlayerController;
import com.netease.uu.widget.HardCoreProgressView;
import com.netease.uu.widget.StackView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The hard-core album opened from a card of the discover row (HardCoreAlbumActivity.start
 * with the card's comment id): the cards start at that card, and next / previous turn them.
 */
@RunWith(RobolectricTestRunner.class)
public class HardCoreAlbumTest {

    @Before
    public void server() throws Exception {
        // Each test loads the album from the catalogue server, so it must be running before the
        // activity is built.
        Catalogue.startServer();
    }

    @Test
    public void cardsStartAtTheTappedOneAndTurn() {
        Intent intent = Catalogue.startedBy(context -> HardCoreAlbumActivity.start(context, "a_hardcore", "c2"));
        HardCoreAlbumActivity activity = Robolectric.buildActivity(HardCoreAlbumActivity.class, intent).setup().get();
        StackView cards = activity.findViewById(R.id.card_stack);
        HardCoreProgressView progress = activity.findViewById(R.id.hc_progress);
        // A progress count of 5 means the album's cards have loaded, and a child in the stack
        // means a card is bound; both are needed before holders can be read.
        Catalogue.waitUntil(() -> progress.getCount() == 5 && cards.getChildCount() > 0);
        assertEquals("硬核推荐", activity.getSupportActionBar().getTitle().toString());
        // Adapter position 0 holds the tapped card c2, not the album's first card, so the stack
        // starts at the comment id passed to start.
        HardCoreAlbumAdapter.Holder first = (HardCoreAlbumAdapter.Holder) cards.findViewHolderForAdapterPosition(0);
        assertEquals("c2", first.hardCore.commentId);
        assertEquals("王国守卫", ((TextView) first.itemView.findViewById(R.id.game_name)).getText().toString());
        // a detail card shows the game row
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.detail_container_2).getVisibility());
        View previous = activity.findViewById(R.id.previous);
        // On the first card there is nothing to go back to, so previous starts disabled and turns
        // enabled only after next moves to card 1.
        assertFalse(previous.isEnabled());

        activity.findViewById(R.id.next).performClick();
        Catalogue.waitUntil(() -> progress.getCurrent() == 1);
        assertTrue(previous.isEnabled());
        Catalogue.later();
        previous.performClick();
        // Going back from card 1 returns the progress to 0.
        Catalogue.waitUntil(() -> progress.getCurrent() == 0);
    }

    @Test
    public void controlsOfAVideoPausedSoonAfterTheyShowStayUp() {
        Intent intent = Catalogue.startedBy(context -> HardCoreAlbumActivity.start(context, "a_hardcore", "c2"));
        HardCoreAlbumActivity activity = Robolectric.buildActivity(HardCoreAlbumActivity.class, intent).setup().get();
        StackView cards = activity.findViewById(R.id.card_stack);
        Catalogue.waitUntil(() -> cards.getChildCount() > 0);
        // The controller's depth above center_start in the card's view tree is not fixed, so the
        // loop walks up parents until it reaches a HardCoreVideoPlayerController.
        View center = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.center_start);
        ViewParent controls = center.getParent();
        while (!(controls instanceof HardCoreVideoPlayerController)) {
            controls = controls.getParent();
        }
        // the player's states: paused (the controls show), playing (they hide 4 s on), paused again
        ((HardCoreVideoPlayerController) controls).onPlayerStateChanged(4);
        ((HardCoreVideoPlayerController) controls).onPlayerStateChanged(3);
        // Worked timing: playing starts the 4 s hide, the pause comes 2 s in, and the check comes
        // 5 s later at 7 s, past when the hide would have fired; center_start must still be
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((HardCoreVideoPlayerController) controls).onPlayerStateChanged(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, center.getVisibility());
    }
}
