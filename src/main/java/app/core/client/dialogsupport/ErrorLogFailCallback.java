/*
 * A Volley error listener: when the report request fails, it writes one BOOST error entry with the
 * error code, the game id and the VolleyError.
 */
package app.core.client.dialogsupport;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nis.basesdk.Logger;
import com.netease.uu.model.Game;
import com.netease.uu.model.error.ErrorCode;

/**
 * The failure of a game's server dialog could not be reported either: logged.
 */
public class ErrorLogFailCallback implements Response.ErrorListener {
    private final ErrorCode errorCode;
    private final Game game;

    public ErrorLogFailCallback(ErrorCode errorCode, Game game) {
        this.errorCode = errorCode;
        this.game = game;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is joined in by string concatenation, so its toString text appears in the log.
        // No retry is made.
        Logger.getInstance().error("BOOST", "弹窗失败上报失败 " + errorCode.getErrorCode() + " (" + game.gid + "): " + error);
    }
}
