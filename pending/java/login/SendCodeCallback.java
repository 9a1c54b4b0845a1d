package login;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.activity.LoginActivity;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.CodeResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.widget.UUToast;

import common.MainHandler;

/**
 * The login screen's request for an SMS code: once it is sent, the send button counts down the
 * lock period, the code field takes the focus, and after 3 s the "no code?" entry shows.
 */
public class SendCodeCallback extends ResponseListener<CodeResponse> {
    private final LoginActivity activity;

    public SendCodeCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CodeResponse response) {
        AppPrefs.setCountDownEnd(0, "login", System.currentTimeMillis() + response.lockPeriod);
        activity.loginType++;
        activity.sendingCode = false;
        activity.refreshCountDown();
        activity.binding.verifyEdit.requestFocus();
        MainHandler.postDelayed(activity.missSmsCodeRunnable, 3000);
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        activity.setSending(false);
        UUToast.display(R.string.network_error_retry);
    }

    @Override
    public boolean onFailure(FailureResponse<CodeResponse> failure) {
        activity.loginType++;
        activity.setSending(false);
        UUToast.display(failure.message);
        return true;
    }
}
