/*
 * Drives MergeGameDialog with a parent game that holds two sub-games, one boostable and one not.
 * It checks the grid, the greyed text colour and what a tap does: the test shows the dialog,
 * inspects the adapter's rows, then clicks one.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.dialog.MergeGameDialog;
import com.netease.uu.model.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The merged game's server picker, as the boost screen opens it: the areas in a grid (an
 * area that can't be boosted greyed), and a pick is saved for the merge game before the caller
 * hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeGamePickerTest {

    /**
     * Every game gets the local user's id, so the parent and its areas belong to the same user.
     */
    private static Game game(String gid, String subName, boolean boostable) {
        Game game = new Game();
        game.gid = gid;
        game.name = "Merge";
        game.asSubName = subName;
        game.boostable = boostable;
        game.setVUserId(Game.LOCAL_USER_ID);
        return game;
    }

    @Test
    public void pickedAreaIsSavedForTheMergeGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        Game parent = game("m1", null, true);
        parent.grade = 2;
        Game asia = game("m1-asia", "亚服", true);
        Game europe = game("m1-eu", "欧服", false);
        asia.parentGid = europe.parentGid = "m1";
        parent.subs = Arrays.asList(asia, europe);
        // A one-element array lets the anonymous listener record its argument for the assertions
        // after the click.
        final Game[] picked = {null};

        MergeGameDialog.show(activity, new MergeGameDialog.GameSelectListener(parent) {
            @Override
            public void onSelected(Game g) {
                picked[0] = g;
            }
        }, 1);

        MergeGameDialog dialog = (MergeGameDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // getView with no recycled view inflates a fresh row, and its click still reaches the
        // dialog, as the later performClick shows.
        TextView asiaButton = grid.getAdapter().getView(0, null, grid).findViewById(R.id.button);
        TextView europeButton = grid.getAdapter().getView(1, null, grid).findViewById(R.id.button);
        assertEquals("亚服", asiaButton.getText().toString());
        assertEquals(ColorStateList.valueOf(activity.getColor(R.color.merge_game_text_color_unboostable)),
                europeButton.getTextColors());

        // One click must pass the area game itself to onSelected, store it as the parent's
        // selected area and dismiss the dialog.
        asiaButton.performClick();
        assertSame(asia, picked[0]);
        assertSame(asia, parent.getSelectedAreaGameOfMergeGame());
        assertFalse(dialog.isShowing());
    }
}
