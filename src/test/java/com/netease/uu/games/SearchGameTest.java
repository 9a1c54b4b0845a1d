/*
 * Runs the game search screen against the Catalogue server. With nothing typed, the list shows the
 * hot games, and typing replaces them with the matches. A keyword with no match shows the empty
 * view and a button to ask for the game, pre-filled with that keyword. A keyword that found games
 * is the most recent search history entry once the screen has been destroyed.
 */
package com.netease.uu.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.SearchGameActivity;
import com.netease.uu.adapter.GameListAdapter;
import com.netease.uu.database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The game search as the games page's search button opens it (SearchGameActivity.launch):
 * the hot list first, then the games that match what is typed; a keyword that found games is
 * kept in the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGameTest {

    @Before
    public void server() throws Exception {
        Catalogue.startServer();
    }

    private static GameListAdapter games(RecyclerView list) {
        // The recycler view's adapter is a ConcatAdapter whose second part holds the game rows;
        // the cast fails if that part is not a GameListAdapter.
        return (GameListAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
    }

    @Test
    public void hotListThenKeywordResults() {
        Intent intent = Catalogue.startedBy(SearchGameActivity::launch);
        ActivityController<SearchGameActivity> controller = Robolectric.buildActivity(SearchGameActivity.class, intent).setup();
        SearchGameActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Eight rows is the hot list the Catalogue server returns; the test waits for it before
        // typing.
        Catalogue.waitUntil(() -> games(list).getItemCount() == 8);
        assertEquals("星海远征", games(list).getCurrentList().get(0).name);

        EditText input = activity.findViewById(R.id.search_input);
        // Setting the text starts the search. The wait holds until two matches have replaced the
        // hot list.
        input.setText("星");
        Catalogue.waitUntil(() -> games(list).getItemCount() == 2);
        assertEquals("星际要塞", games(list).getCurrentList().get(1).name);
        // a game not yet released shows its follow button
        assertEquals(17, games(list).getCurrentList().get(1).state);

        // Takes the screen through pause, stop and destroy before reading the history, whose most
        // recent entry must be the keyword 星.
        controller.pause().stop().destroy();
        assertTrue(AppDatabase.getInstance().searchHistoryDao().getRecent(10).get(0).keyword.equals("星"));
    }

    @Test
    public void aKeywordWithNoGameOffersToAskForItWithThatKeyword() {
        SearchGameActivity activity = Robolectric.buildActivity(SearchGameActivity.class,
                Catalogue.startedBy(SearchGameActivity::launch)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Catalogue.waitUntil(() -> games(list).getItemCount() == 8);
        ((EditText) activity.findViewById(R.id.search_input)).setText("zzqq");
        Catalogue.waitUntil(() -> activity.findViewById(R.id.empty_view).getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, games(list).getItemCount());

        // The add_game button opens a dialog whose input already holds the keyword that found
        // nothing.
        activity.findViewById(R.id.add_game).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("zzqq", ((EditText) ask.findViewById(R.id.input)).getText().toString());
    }
}
