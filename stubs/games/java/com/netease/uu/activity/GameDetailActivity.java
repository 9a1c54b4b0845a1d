package com.netease.uu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * TEMPORARY STAND-IN for src/main/java/com/netease/uu/activity/GameDetailActivity.java (game
 * detail, issue 7 jobs 8-13, not yet in the build): only the way other screens open it, the same
 * intent and extras as that class builds, so that the catalogue's screens (discover, albums, all
 * games, leaderboards, search) compile and hand over to game detail. It shows nothing. Delete this
 * file when the real GameDetailActivity comes into the build.
 */
public class GameDetailActivity extends Activity {

    public static Intent createIntent(Context context, String gid, String isRealTimeStatistics, String from, String groupId) {
        return createIntent(context, gid, isRealTimeStatistics, from, groupId, false, null);
    }

    public static Intent createIntent(Context context, String gid, String isRealTimeStatistics, String from, String groupId,
                                      boolean directDownload, String enterTab) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("real_time_statistics_key", isRealTimeStatistics);
        intent.putExtra("from", from);
        intent.putExtra("group_id", groupId);
        intent.putExtra("direct_download", directDownload);
        intent.putExtra("enter_tab", enterTab);
        return intent;
    }

    public static void launch(Context context, String gid, String isRealTimeStatistics, String from, String groupId) {
        context.startActivity(createIntent(context, gid, isRealTimeStatistics, from, groupId));
    }

    public static void launch(Context context, String gid, String isRealTimeStatistics, String from, String groupId,
                              boolean directDownload, String enterTab) {
        context.startActivity(createIntent(context, gid, isRealTimeStatistics, from, groupId, directDownload, enterTab));
    }
}
