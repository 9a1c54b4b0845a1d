package com.netease.uu.uzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.LaunchLoadingActivity;
import com.netease.uu.adapter.VirtualListAdapter;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.database.GameRecordStore;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.fragment.UZoneFragment;
import com.netease.uu.model.Game;
import com.netease.uu.virtual.VirtualApiUtilsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 1: the U-Zone list, as the boost tab adds it (UZoneFragment.newInstance), lists the games of
 * the virtual space most recently used first, opens one in U-Zone and uninstalls one after the
 * confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class UZoneListTest {

    private static Game game(String gid, String name, int vUserId, int state) {
        Game game = new Game();
        game.gid = gid;
        game.name = name;
        game.setVUserId(vUserId);
        game.state = state;
        game.packages = Arrays.asList(gid.equals("g101") ? UZoneTest.PACKAGE : "com.example." + gid);
        return game;
    }

    private static List<VirtualListAdapter.Holder> rows(RecyclerView list) {
        List<VirtualListAdapter.Holder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof VirtualListAdapter.Holder) {
                rows.add((VirtualListAdapter.Holder) holder);
            }
        }
        return rows;
    }

    private static TextView title(VirtualListAdapter.Holder row) {
        return row.itemView.findViewById(R.id.title);
    }

    private static FragmentActivity showList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UZoneFragment.newInstance()).commitNow();
        return host;
    }

    @Test
    public void listsTheVirtualGamesOpensOneAndUninstallsOne() throws Exception {
        Game starSea = UZoneTest.installGame();
        Game installed = game("g101", "星海远征", 0, 0);
        installed.boostable = false;
        AppDatabase.getInstance().gameDao().insertAll(Arrays.asList(installed,
                game("g102", "晨光之城", 0, 0),
                game("g103", "未安装的游戏", 0, 1),
                game("g104", "本机游戏", Game.LOCAL_USER_ID, 0)));
        GameRecordStore.getInstance().recordUse(installed.localId);

        FragmentActivity host = showList();
        RecyclerView list = host.findViewById(R.id.list);
        UZoneTest.idleUntil(() -> rows(list).size() == 2);
        // The game used last is on top; games not in U-Zone, or not installed there, are not listed.
        assertEquals("星海远征", title(rows(list).get(0)).getText().toString());
        assertEquals("晨光之城", title(rows(list).get(1)).getText().toString());

        // Its button opens it in U-Zone (a game without boost; the loading screen starts the space).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        rows(list).get(0).itemView.findViewById(R.id.button).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LaunchLoadingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(UZoneTest.PACKAGE, opened.getStringExtra("package"));

        // Uninstall, behind the row: asks first, then removes it from U-Zone and from the list.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        rows(list).get(0).itemView.findViewById(R.id.game_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof UUAlertDialog);
        assertEquals(host.getString(R.string.delete_game_tips),
                ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        confirm.findViewById(R.id.positive).performClick();
        assertFalse(VirtualApiUtilsKt.getVirtualManager().isInstalled(UZoneTest.PACKAGE));
        UZoneTest.idleUntil(() -> rows(list).size() == 1);
        assertEquals("晨光之城", title(rows(list).get(0)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.empty).getVisibility());
        assertEquals(1, AppDatabase.getInstance().gameDao().findByLocalId(installed.localId).state);
    }
}
