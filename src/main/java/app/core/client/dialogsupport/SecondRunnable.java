/*
 * Logs one cancel-click event and differs from the retry and feedback runnables only in its log
 * type. The game's gid is read when run() executes, so the game must not be null then.
 */
package app.core.client.dialogsupport;

import com.netease.uu.model.Game;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.log.errorcode.ErrorCodeDialogCancelClickLog;

import analytics.Analytics;

/**
 * The error dialog's cancel button was tapped: logged with the error code and the game.
 */
public class SecondRunnable implements Runnable {
    private final ErrorCode errorCode;
    private final Game game;

    public SecondRunnable(ErrorCode errorCode, Game game) {
        this.errorCode = errorCode;
        this.game = game;
    }

    @Override
    public void run() {
        Analytics.instance.log(new ErrorCodeDialogCancelClickLog(errorCode, game.gid));
    }
}
