/*
 * Receives the diagnosis text from BoostStatusRequest and writes one error entry under the BOOST
 * tag with the error code, the game id and that text.
 */
package app.core.client.dialogsupport;

import com.netease.nis.basesdk.Logger;
import com.netease.uu.model.Game;
import com.netease.uu.model.error.ErrorCode;

import base.kit.app.request.BoostStatusRequest;

/**
 * The failure of a game's server dialog reached the server: its diagnosis goes to the log.
 */
public class ErrorLogCallback implements BoostStatusRequest.ResultListener {
    private final ErrorCode errorCode;
    private final Game game;

    public ErrorLogCallback(ErrorCode errorCode, Game game) {
        this.errorCode = errorCode;
        this.game = game;
    }

    @Override
    public void onResult(String assistantLog) {
        // Reads errorCode and game.gid on every result, so both must be non-null when this
        // callback is built.
        Logger.getInstance().error("BOOST", "弹窗失败 " + errorCode.getErrorCode() + " (" + game.gid + "): " + assistantLog);
    }
}
