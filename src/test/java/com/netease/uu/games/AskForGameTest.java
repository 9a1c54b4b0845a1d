/*
 * Walks the ask-for-game flow across four activities in Robolectric, passing each started intent
 * and each result along by hand. The all-games footer starts PostGameActivity, its pick button
 * starts PickPackageActivity, and the picker's search starts SearchPackageActivity. Every result
 * is fed back with receiveResult. The @Before installs one launchable app in the shadow package
 * manager, so the pickers have one entry to list and filter. The posted ask is read back from
 * GamePaths.posts. A third test seeds the cool-down through AppPrefs and moves the main looper's
 * clock forward to watch the post button turn back on.
 */
package com.netease.uu.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.netease.uu.R;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.activity.PickPackageActivity;
import com.netease.uu.activity.PostGameActivity;
import com.netease.uu.activity.SearchPackageActivity;
import com.netease.uu.model.AppInfo;
import com.netease.uu.dialog.UUBottomDialog;
import com.netease.uu.fragment.AllGameFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.paths.GamePaths;

/**
 * Asking for a missing game from the all-games list's "add game" button: the ask panel
 * (PostGameActivity), picking the installed app (PickPackageActivity), and the list posting the
 * ask to the server, which offers notifications the first time; a next ask waits out the cool-down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h320dp")
public class AskForGameTest {

    /**
     * Logs in first, so the later post goes out with a session.
     */
    @Before
    public void server() throws Exception {
        Catalogue.startServer();
        // an installed app that the picker lists
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.missing";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // This label is the text the picker's filter matches, and the one the post later sends as
        // its name.
        info.applicationInfo.nonLocalizedLabel = "星空物语";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The ResolveInfo is registered for a MAIN/LAUNCHER intent scoped to this package, with an
        // activity name under the package.
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = info.packageName;
        launcher.activityInfo.name = info.packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName), launcher);
    }

    @Test
    public void askWithAPickedAppReachesTheServer() throws Exception {
        // Reuses the all-games screen and waits for its first page (7 rows) before scrolling to
        // load the rest.
        AllGameFragment fragment = AllGamesTest.show();
        FragmentActivity host = fragment.requireActivity();
        Catalogue.waitUntil(() -> AllGamesTest.currentList(fragment) != null
                && AllGamesTest.currentList(fragment).getAdapter().getItemCount() == 7);
        RecyclerView list = AllGamesTest.currentList(fragment);
        list.scrollBy(0, 10000);
        // the last page ends the list with the "add game" footer
        Catalogue.waitUntil(() -> list.getAdapter().getItemCount() == 9);
        // Position 8 is the last of the 9 rows, the footer holding the add button. It has to be
        // scrolled into view before it can be found and shown.
        list.scrollToPosition(8);
        Catalogue.waitUntil(() -> host.findViewById(R.id.add_game_button) != null
                && host.findViewById(R.id.add_game_button).isShown());
        host.findViewById(R.id.add_game_button).performClick();
        // The click only records a start for result, so the intent is taken from the host's shadow
        // and the panel is built from it by hand.
        Intent ask = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PostGameActivity.class.getName(), ask.getComponent().getClassName());

        PostGameActivity panel = Robolectric.buildActivity(PostGameActivity.class, ask).setup().get();
        ((EditText) panel.findViewById(R.id.input)).setText("a space game");
        panel.findViewById(R.id.pick_game).performClick();
        Intent pick = shadowOf(panel).getNextStartedActivityForResult().intent;
        // Built from the panel's pick intent, so the later receiveResult can name the same
        // request.
        PickPackageActivity picker = Robolectric.buildActivity(PickPackageActivity.class, pick).setup().get();
        ListView apps = picker.findViewById(R.id.list);
        // The app list fills after creation, so the test waits for a non-empty adapter before
        // filtering.
        Catalogue.waitUntil(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);
        ((EditText) picker.findViewById(R.id.edit)).setText("星空");
        // Typing the prefix of the label set in @Before leaves exactly one match.
        Catalogue.waitUntil(() -> apps.getAdapter().getCount() == 1);
        // getView builds the row afresh. Clicking its pick button sets RESULT_OK on the picker.
        apps.getAdapter().getView(0, null, apps).findViewById(R.id.pick).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // the picked app comes back to the panel, which hands the ask to the list
        shadowOf(panel).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
        Intent result = shadowOf(panel).getResultIntent();
        assertEquals("com.example.missing", result.getStringExtra("game_package"));
        // Push is switched off before the list gets the ask, so the notification offer checked at
        // the end is due.
        AppPrefs.setPushEnabled(false);
        // Delivering the panel's result to the host is what sends the ask to the server.
        shadowOf(host).receiveResult(ask, Activity.RESULT_OK, result);

        // The values of GamePaths.posts are lists of posted JSON bodies. The wait ends when any
        // list is non-empty, and the first such body is checked.
        Catalogue.waitUntil(() -> GamePaths.posts.values().stream().anyMatch(p -> !p.isEmpty()));
        JsonObject post = GamePaths.posts.values().stream().filter(p -> !p.isEmpty()).findFirst().get().get(0);
        assertEquals("a space game", post.get("desc").getAsString());
        assertEquals("星空物语", post.get("name").getAsString());
        // push is off and the hint has not been shown: it is offered once
        Catalogue.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UUBottomDialog);
    }

    @Test
    public void thePickersSearchFindsAnAppRemembersTheWordAndHandsTheAppBack() {
        // SearchHistory is a shared singleton, so it is cleared first. Index 0 checked later then
        // comes from this test.
        com.netease.uu.model.SearchHistory.getInstance().clearHistory();
        PickPackageActivity picker = Robolectric.buildActivity(PickPackageActivity.class).setup().get();
        ListView apps = picker.findViewById(R.id.list);
        Catalogue.waitUntil(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);
        ((androidx.appcompat.widget.Toolbar) picker.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        Intent search = shadowOf(picker).getNextStartedActivityForResult().intent;

        SearchPackageActivity screen = Robolectric.buildActivity(SearchPackageActivity.class, search).setup().get();
        android.widget.GridView grid = screen.findViewById(R.id.grid_search);
        ((EditText) screen.findViewById(R.id.search_info)).setText("星空");
        // The grid can hold items that are not AppInfo, which shown skips. Exactly one app must
        // match.
        Catalogue.waitUntil(() -> shown(grid).size() == 1);
        assertEquals("com.example.missing", shown(grid).get(0).packageName);
        // The grid's last item holds the button that hands the app back and sets RESULT_OK on the
        // search screen.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // a word that found an app is kept for the next search
        assertEquals("星空", com.netease.uu.model.SearchHistory.getInstance().getHistory().get(0));

        // Passing the search result back makes the picker finish at once, with the app as a
        // parcelable "package" extra.
        shadowOf(picker).receiveResult(search, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(picker.isFinishing());
        AppInfo picked = shadowOf(picker).getResultIntent().getParcelableExtra("package");
        assertEquals("com.example.missing", picked.packageName);
    }

    /**
     * Collects, in adapter order, the grid items that are AppInfo, leaving out every other kind of
     * item.
     */
    private static java.util.List<AppInfo> shown(android.widget.GridView grid) {
        java.util.List<AppInfo> shown = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof AppInfo) {
                shown.add((AppInfo) grid.getAdapter().getItem(i));
            }
        }
        return shown;
    }

    @Test
    public void aNewAskWaitsForTheCoolDown() {
        // Records a post as made now, which starts the cool-down that the panel reads when it
        // opens.
        AppPrefs.markGamePosted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostGameActivity.class).putExtra("user_desc", "another game");
        PostGameActivity panel = Robolectric.buildActivity(PostGameActivity.class, intent).setup().get();
        android.widget.TextView post = panel.findViewById(R.id.post);
        assertFalse(post.isEnabled());
        // idleFor moves the main looper's clock forward and runs what falls due. After 30 s the
        // button is still off, and its text shows the seconds left, 29 or 30 depending on how the
        // countdown rounds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertFalse(post.isEnabled());
        assertTrue(post.getText().toString().matches(".*(29|30).*"));
        // After 61 s in all the cool-down has ended. The button is enabled, and its text is back
        // to the plain post label.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertTrue(post.isEnabled());
        assertEquals(panel.getString(R.string.post), post.getText().toString());
    }
}
