package com.netease.uu.activity;

import android.os.Bundle;

import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.Game;
import com.netease.uu.virtual.VirtualApiUtilsKt;
import com.netease.uu.virtual.base.IProcessKeepAlive;
import com.netease.uu.virtual.base.ProcessKeepAliveListener;
import com.netease.uu.widget.UUToast;

/**
 * Shown while a U-Zone game starts whose process is not running: once U-Zone's server process is
 * up (the keep-alive binds it), the game is launched in the virtual space and this screen closes.
 * Extras: user_id, package, game.
 */
public class LaunchLoadingActivity extends UUActivity {
    private IProcessKeepAlive keepAlive;

    private final ProcessKeepAliveListener readyListener = new ProcessKeepAliveListener() {
        @Override
        public void onBindSuccess() {
            keepAlive.removeListener(this);
            launch();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_loading);
        if (getIntent().getStringExtra("package") == null) {
            finish();
            return;
        }
        keepAlive = VirtualApiUtilsKt.getProcessKeepAlive();
        if (keepAlive.isEngineReady()) {
            launch();
        } else {
            keepAlive.addListener(readyListener);
            keepAlive.start();
        }
    }

    private void launch() {
        if (isFinishing()) {
            return;
        }
        Game game = getIntent().getParcelableExtra("game");
        if (!VirtualApiUtilsKt.getVirtualManager().launchGame(getIntent().getIntExtra("user_id", 0),
                getIntent().getStringExtra("package"), game)) {
            UUToast.display(R.string.launch_game_failed);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (keepAlive != null) {
            keepAlive.removeListener(readyListener);
        }
        super.onDestroy();
    }
}
