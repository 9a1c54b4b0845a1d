package com.netease.uu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.uu.model.Game;

/**
 * TEMPORARY STAND-IN for src/main/java/com/netease/uu/activity/BoostDetailActivity.java (a game's
 * boost, issue 8, not yet in the build): only the two ways the home tabs (MainFragment) open it,
 * with the extras that the real class's page reads (local_id, launch_package, boost_jump_url), so
 * that the home screen compiles and hands over to it. It shows nothing. Delete this file when the
 * real BoostDetailActivity comes into the build (its own entries are launchBoostWithOptions and
 * launchBoostSimple: MainFragment's start/startFromShortcut calls then point at them).
 */
public class BoostDetailActivity extends Activity {
    public static void start(Context context, Game game, String launchPackage, boolean skipAlert,
                             boolean autoPayTry, String jumpUrl) {
        context.startActivity(new Intent(context, BoostDetailActivity.class)
                .putExtra("local_id", game.localId)
                .putExtra("launch_package", launchPackage)
                .putExtra("boost_jump_url", jumpUrl));
    }

    public static void startFromShortcut(Context context, Game game, boolean isForeground) {
        start(context, game, null, false, false, null);
    }
}
