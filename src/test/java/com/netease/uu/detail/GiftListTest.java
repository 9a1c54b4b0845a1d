/*
 * Opens GiftListActivity from the intent built by GiftListActivity.start, waits until its
 * RecyclerView is shown with an adapter, and reads rows after a forced layout. Each test signs in
 * a different user, so one user's received packs never affect another's. A receive tap leads to
 * the login screen, a GiftReceiveDialog, a UUAlertDialog or a toast, depending on the user and the
 * pack. nextClick comes before each repeated tap on the same screen so that the double-click guard
 * lets it through.
 */
package com.netease.uu.detail;

import static com.netease.uu.detail.DetailServer.idleUntil;
import static com.netease.uu.detail.DetailServer.nextClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.GiftListActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.dialog.GiftReceiveDialog;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.Game;
import com.netease.uu.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Gift packs: the list of a game's packs, login before receiving, a code received and
 * shown again; a category-2 pack needs the game installed.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftListTest {

    @Before
    public void startServer() throws Exception {
        DetailServer.start();
    }

    @After
    public void flushLogs() throws Exception {
        DetailServer.flushLogs();
    }

    private static RecyclerView open(String gid) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GiftListActivity.start(caller, gid);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        GiftListActivity activity = Robolectric.buildActivity(GiftListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for the adapter as well as visibility, because row() needs both.
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        // Without a layout pass the RecyclerView has no bound view holders and
        // findViewHolderForAdapterPosition returns null. Laying it out at 1080x1920 binds the
        // visible rows, and every call repeats this so that changed rows are rebound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void loginThenReceiveACode() throws Exception {
        UserManager.getInstance().clearUserInfo();
        RecyclerView list = open("g101");
        // g101 has four packs. Row 0 drives the receive flow and row 1 the category-2 check.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("新手礼包", ((TextView) row(list, 0, R.id.title)).getText().toString());
        assertEquals("剩余999+", ((TextView) row(list, 0, R.id.remainder)).getText().toString());
        assertEquals("领取", ((TextView) row(list, 0, R.id.receive)).getText().toString());

        // Logged out: the tap opens the login screen; the login reloads the list.
        row(list, 0, R.id.receive).performClick();
        // The login is started from the list's activity, which is the RecyclerView's context.
        Intent login = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals("com.netease.uu.activity.LoginActivity", login.getComponent().getClassName());
        DetailServer.signIn("13800000101");
        // Waiting for the list again lets the reload that follows the login finish before the next
        // tap.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);

        nextClick();
        row(list, 0, R.id.receive).performClick();
        // The dialog appears only after the server answers the receive request.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GiftReceiveDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.code)).getText().toString();
        // The received code is 12 characters long.
        assertEquals(12, code.length());
        assertEquals("领取成功", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The row's label changes once the receive completes. Each poll lays the list out again
        // through row(), so the new label is read.
        idleUntil(() -> "查看兑换码".equals(((TextView) row(list, 0, R.id.receive)).getText().toString()));

        // Shown again: the same code.
        dialog.dismiss();
        nextClick();
        row(list, 0, R.id.receive).performClick();
        // The != dialog test keeps the dismissed first dialog from satisfying the wait.
        idleUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof GiftReceiveDialog);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(code, ((TextView) again.findViewById(R.id.code)).getText().toString());
        // The second tap shows the same code under a different title and does not receive again.
        assertEquals("我的兑换码", ((TextView) again.findViewById(R.id.title)).getText().toString());
    }

    /**
     * The list's view made again (detached and attached, as a popped back stack does) loads the
     * packs again, without a second registration on the event bus.
     */
    @Test
    public void listMadeAgainLoadsThePacksAgain() throws Exception {
        GiftListActivity activity = (GiftListActivity) open("g101").getContext();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment gifts = fragments.findFragmentById(R.id.container);
        // commitNow runs each transaction at once, so the view is fully destroyed before attach
        // makes it again.
        fragments.beginTransaction().detach(gifts).commitNow();
        fragments.beginTransaction().attach(gifts).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The only check is that the remade list shows again, which means the packs were loaded a
        // second time.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void categoryTwoGiftNeedsTheGameInstalled() throws Exception {
        DetailServer.signIn("13800000102");
        RecyclerView list = open("g101");

        // No row of the game on this device: nothing to check.
        row(list, 1, R.id.receive).performClick();
        // With no local row for g101, the tap stops at this toast.
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        Game game = new Game();
        game.gid = "g101";
        game.localId = "g101";
        game.name = "星海远征";
        game.packages = Collections.singletonList("com.example.starsea");
        // Once a row for the game is stored, the same tap opens a confirmation whose message names
        // the game.
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));
        nextClick();
        row(list, 1, R.id.receive).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof UUAlertDialog);
        assertTrue(((TextView) alert.findViewById(R.id.message)).getText().toString().contains("星海远征"));
        // Declining leaves the pack unreceived, so its label is unchanged.
        alert.findViewById(R.id.negative).performClick();
        assertEquals("领取", ((TextView) row(list, 1, R.id.receive)).getText().toString());
    }

    @Test
    public void aGiftThatRanOutShowsTheServerMessage() throws Exception {
        DetailServer.signIn("13800000103");
        RecyclerView list = open("g102");
        // g102's row 0 shows the warning background on its remainder tag.
        assertEquals(R.drawable.tag_gift_remaining_warning,
                shadowOf(row(list, 0, R.id.remainder).getBackground()).getCreatedFromResId());
        row(list, 0, R.id.receive).performClick();
        // The first user receives the pack, which then has none left for the next user.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GiftReceiveDialog);

        // A second user tapping the same pack gets the server's message as a toast.
        DetailServer.signIn("13800000104");
        RecyclerView other = open("g102");
        row(other, 0, R.id.receive).performClick();
        idleUntil(() -> "礼包已被领完".equals(ShadowToast.getTextOfLatestToast()));
    }
}
