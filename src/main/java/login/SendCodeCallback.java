/*
 * Handles the reply to LoginActivity's SMS code request and drives the activity's fields and
 * methods directly. On success it records the countdown end in AppPrefs before refreshing the
 * countdown, moves the focus to the code field and schedules missSmsCodeRunnable on the main
 * handler. A failure or an error shows a toast and re-enables sending.
 */
package login;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.R;
import com.netease.uu.activity.LoginActivity;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.CodeResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.widget.UUToast;

import common.MainHandler;

/**
 * The reply to the login screen's request for an SMS code: the send button waits out the server's
 * lock period with a countdown, the code field takes the focus and, 3 s later, the entry for a
 * code that never arrives shows. A refusal or a network error shows why and frees the button.
 */
public class SendCodeCallback extends ResponseListener<CodeResponse> {
    private final LoginActivity activity;

    public SendCodeCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CodeResponse response) {
        // lockPeriod is added to a millisecond clock, so a lockPeriod of 60000 ends the countdown
        // one minute from now.
        AppPrefs.setCountDownEnd(0, "login", System.currentTimeMillis() + response.lockPeriod);
        // loginType is increased after a success or a server refusal, but not after a network
        // error.
        activity.loginType++;
        activity.refreshCountDown();
        activity.binding.verifyEdit.requestFocus();
        MainHandler.postDelayed(activity.missSmsCodeRunnable, 3000);
    }

    @Override
    public boolean onFailure(FailureResponse<CodeResponse> failure) {
        UUToast.display(failure.message);
        activity.loginType++;
        activity.setSending(false);
        return true;
    }

    @Override
    public void onError(VolleyError error) {
        UUToast.display(NetworkUtils.isNetworkError(error) ? R.string.network_error_retry : R.string.unknown_error);
        activity.setSending(false);
    }
}
