/*
 * Shared by the like and comment listeners: on success the response goes to the SwitchBinder only
 * while the activity is not finishing and the master switch view is checked, otherwise it is
 * dropped; a failure response or network error only shows a toast and never reaches the binder.
 */
package shared.modules.app.listener;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.activity.MessagePushSettingActivity;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.MessagePushResponse;
import com.netease.uu.widget.UUToast;

/**
 * The server's answer about the message push switches: shown by the binder while the screen is
 * open and message push is on; a failure is told in a toast and the switches stay locked.
 */
public class MessagePushCallback extends ResponseListener<MessagePushResponse> {
    private final MessagePushSettingActivity activity;
    private final SwitchBinder switchBinder;

    public MessagePushCallback(MessagePushSettingActivity activity, SwitchBinder switchBinder) {
        this.activity = activity;
        this.switchBinder = switchBinder;
    }

    @Override
    public void onSuccess(MessagePushResponse response) {
        // The master check reads the view at answer time, so a response that lands after the
        // master switch was turned off does not make the like and comment switches clickable
        // again.
        if (!activity.isFinishing() && activity.binding.messagePushContainer.isChecked()) {
            switchBinder.bind(response);
        }
    }

    @Override
    public boolean onFailure(FailureResponse<MessagePushResponse> failure) {
        // Shows the server's message when there is one and falls back to the generic retry text
        // when it is null.
        UUToast.display(failure.message != null ? failure.message : activity.getString(R.string.network_error_retry));
        return true;
    }

    @Override
    public void onError(VolleyError error) {
        UUToast.display(R.string.network_error_retry);
    }
}
