/*
 * Logs a display record with the game's id and the error code each time the dialog shows.
 */
package app.core.client.dialogsupport;

import android.content.DialogInterface;

import com.netease.uu.model.Game;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.log.errorcode.ErrorCodeDialogDisplayLog;

import java.util.Objects;

import analytics.Analytics;

/**
 * An error dialog about a game showed: logged. Equal for the same game and code, so a dialog
 * shown again keeps one.
 */
public class ErrorCodeDialogShowListener implements DialogInterface.OnShowListener {
    private final Game game;
    private final ErrorCode errorCode;

    public ErrorCodeDialogShowListener(Game game, ErrorCode errorCode) {
        this.game = game;
        this.errorCode = errorCode;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs on every show, so a dialog shown twice logs twice.
        Analytics.instance.log(new ErrorCodeDialogDisplayLog(game.gid, errorCode));
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares references. Two listeners are equal only when they hold the very same
        // Game and ErrorCode objects; copies with equal contents do not count.
        return o instanceof ErrorCodeDialogShowListener && ((ErrorCodeDialogShowListener) o).game == game
                && ((ErrorCodeDialogShowListener) o).errorCode == errorCode;
    }

    @Override
    public int hashCode() {
        // Identity hash codes match the reference equality above, so equal listeners always have
        // the same hash.
        return Objects.hash(System.identityHashCode(game), System.identityHashCode(errorCode));
    }
}
