/*
 * Ends a dialog fetch that began while a loading spinner was showing. A reply is held back until
 * the spinner has been up for at least 500 ms, measured from start on the elapsed-realtime clock.
 * A failure or a network error closes the spinner and hands false to onNext. The delayed path
 * posts a ShowDialogRunnable through TaskRunner, which does the same dismiss-then-open as the
 * immediate path.
 */
package app.core.client.dialogsupport;

import android.content.Context;
import android.os.SystemClock;

import com.android.volley.VolleyError;
import com.netease.uu.dialog.BaseDialog;
import com.netease.uu.dialog.LoadingDialog;
import com.netease.uu.dialog.UUGeneralDialog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.GeneralDialogResponse;

import app.core.client.util.TaskRunner;
import base.core.app.network.ResponseCallback;

/**
 * A game's server dialog arrived: it opens once the spinner has shown for 500 ms (the dialog
 * itself goes on with the caller's listener). When it can't be had, onNext hears false at once,
 * so the caller goes on without it.
 */
public class FetchCallback extends ResponseCallback<GeneralDialogResponse> {
    /**
     * Must come from SystemClock.elapsedRealtime(), because onSuccess subtracts it from that same
     * clock.
     */
    private final long start;
    private final LoadingDialog loadingDialog;
    private final Context context;
    private final BaseDialog.BooleanCallback onNext;

    public FetchCallback(long start, LoadingDialog loadingDialog, Context context, BaseDialog.BooleanCallback onNext) {
        this.start = start;
        this.loadingDialog = loadingDialog;
        this.context = context;
        this.onNext = onNext;
    }

    @Override
    public void onSuccess(GeneralDialogResponse response) {
        long elapsed = SystemClock.elapsedRealtime() - start;
        if (elapsed >= 500) {
            loadingDialog.dismiss();
            UUGeneralDialog.Companion.openDialog(context, response);
        } else {
            // Example: a reply after 180 ms waits 320 ms more, so the spinner shows for 500 ms in
            // all.
            TaskRunner.runDelayed(new ShowDialogRunnable(loadingDialog, context, response), 500 - elapsed);
        }
    }

    @Override
    public boolean onFailure(FailureResponse<GeneralDialogResponse> failure) {
        loadingDialog.dismiss();
        onNext.onResult(false);
        return false;
    }

    @Override
    public void onError(VolleyError error) {
        loadingDialog.dismiss();
        onNext.onResult(false);
    }
}
