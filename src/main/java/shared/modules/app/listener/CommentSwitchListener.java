/*
 * On a tap, takes the wanted state as the opposite of what the comment switch shows and posts a
 * MessagePushSetRequest for "comment" through the activity, leaving the switch as it is; only
 * MessagePushCallback, through a SwitchBinder on the same binding, changes the views.
 */
package shared.modules.app.listener;

import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.activity.MessagePushSettingActivity;
import com.netease.uu.request.MessagePushSetRequest;

import shared.modules.app.databinding.ActivityMessagePushSettingBinding;

/**
 * The switch of pushes for comments received: asks the server to turn it over; the switches show
 * the server's answer.
 */
public class CommentSwitchListener extends ViewClickListener {
    private final ActivityMessagePushSettingBinding binding;
    private final MessagePushSettingActivity activity;

    public CommentSwitchListener(ActivityMessagePushSettingBinding binding, MessagePushSettingActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    protected void onViewClick(View v) {
        // The state is read from the view, which does not change until the answer arrives, so two
        // taps before then both send the same value.
        boolean enable = !binding.commentNoticePushContainer.isChecked();
        activity.postTask(new MessagePushSetRequest("comment", enable,
                new MessagePushCallback(activity, new SwitchBinder(binding))));
    }
}
