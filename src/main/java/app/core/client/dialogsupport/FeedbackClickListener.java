/*
 * On a tap, sends feedback for the stored error code and game through Logger. It shows one toast
 * for each outcome: success, a failure answer from the server, or a Volley error.
 */
package app.core.client.dialogsupport;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.netease.nis.basesdk.Logger;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.Game;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.FeedbackResponse;
import com.netease.uu.widget.UUToast;

/**
 * The error dialog's feedback button: sends the error code with the game and the log.
 */
public class FeedbackClickListener extends ViewClickListener {
    private final Context context;
    private final Game game;
    private final ErrorCode errorCode;

    public FeedbackClickListener(Context context, Game game, ErrorCode errorCode) {
        this.context = context;
        this.game = game;
        this.errorCode = errorCode;
    }

    @Override
    public void onViewClick(View v) {
        // null is passed as the second argument. The request runs asynchronously, and this
        // listener answers later with exactly one of its three callbacks.
        Logger.getInstance().sendFeedback(errorCode, null, game.gid, new ResponseListener<FeedbackResponse>() {
            @Override
            public void onSuccess(FeedbackResponse response) {
                UUToast.display(R.string.post_no_game_success);
            }

            @Override
            public boolean onFailure(FailureResponse<FeedbackResponse> failure) {
                UUToast.display(R.string.new_feedback_failed);
                // Returns false after showing its own toast.
                return false;
            }

            @Override
            public void onError(VolleyError error) {
                // Errors that Volley reports, with no parsed answer, get the network message
                // instead of the feedback failure message.
                UUToast.display(R.string.download_failed_network_error);
            }
        });
    }
}
