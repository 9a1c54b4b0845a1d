/*
 * Fills the hint from the Game parcel in the intent. Its boost button hands the same game and its
 * skip_u_zone_alert flag to BoostDetailActivity and closes the hint. The other button only closes
 * it.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.ps.framework.utils.FileSizeUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.Game;
import com.nostra13.universalimageloader.core.ImageLoader;

import butterknife.ButterKnife;
import common.library.ui.view.listener.SafeClickListener;

/**
 * "Boost now?" for a game that asks to be boosted (the home screen's boost_hint_game): the game's
 * icon, name, version and size, a button that starts its boost and one that closes the hint.
 */
public class BoostHintActivity extends UUActivity {
    ImageView mIcon;
    TextView mTitle;
    TextView mVersion;
    TextView mSize;
    View mBoost;
    View mFinish;

    /**
     * A Context that is not an Activity has no task to start into, and Android refuses such a
     * start without FLAG_ACTIVITY_NEW_TASK. A service or the application context therefore gets
     * the flag, while an activity starts the hint in its own task.
     */
    public static void start(Context context, Game game, int boostFrom, boolean skipUZoneAlert,
                             boolean ignoreStrongRecommendation) {
        Intent intent = new Intent(context, BoostHintActivity.class)
                .putExtra("game", game)
                .putExtra("boost_from", boostFrom)
                .putExtra("skip_u_zone_alert", skipUZoneAlert)
                .putExtra("ignore_strong_recommendation", ignoreStrongRecommendation);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_hint);
        ButterKnife.bind(this);
        // Without a game there is nothing to show, so the activity closes before any view is
        // filled or any listener is set.
        Game game = getIntent().getParcelableExtra("game");
        if (game == null) {
            finish();
            return;
        }
        // Read here, outside the listener, so the click passes on the flag from the intent that
        // started this hint.
        boolean skipUZoneAlert = getIntent().getBooleanExtra("skip_u_zone_alert", false);
        ImageLoader.getInstance().displayImage(game.iconUrl, mIcon);
        mTitle.setText(game.name);
        // With no download info, the version and size views keep whatever the layout gives them;
        // only the icon and name are always set.
        if (game.downloadInfo != null) {
            mVersion.setText(getString(R.string.boost_hint_version, game.downloadInfo.versionName));
            mSize.setText(FileSizeUtils.format(game.downloadInfo.apkSize));
        }
        mBoost.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The hint finishes right after starting the boost, so Back from the boost screen
                // skips it.
                BoostDetailActivity.start(BoostHintActivity.this, game, null, skipUZoneAlert, false, null);
                finish();
            }
        });
        mFinish.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        });
    }
}
