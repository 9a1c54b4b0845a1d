/*
 * Logs one retry-click event built from the error code and the game's gid. The gid is read when
 * run() executes, not at construction, so the game must be non-null by the time the task runs.
 */
package app.core.client.dialogsupport;

import com.netease.uu.model.Game;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.log.errorcode.ErrorCodeDialogRetryClickLog;

import analytics.Analytics;

/**
 * The error dialog's retry button was tapped: logged with the error code and the game.
 */
public class FirstRunnable implements Runnable {
    private final ErrorCode errorCode;
    private final Game game;

    public FirstRunnable(ErrorCode errorCode, Game game) {
        this.errorCode = errorCode;
        this.game = game;
    }

    @Override
    public void run() {
        Analytics.instance.log(new ErrorCodeDialogRetryClickLog(errorCode, game.gid));
    }
}
