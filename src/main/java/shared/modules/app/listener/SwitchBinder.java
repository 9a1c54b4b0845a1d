/*
 * Copies the like and comment flags from a server response onto the two switch views and then
 * makes both clickable, which is what unlocks them after an answer.
 */
package shared.modules.app.listener;

import com.netease.uu.model.response.MessagePushResponse;

import shared.modules.app.databinding.ActivityMessagePushSettingBinding;

/**
 * Shows the server's message push switches (likes, comments) and lets the user change them.
 */
public class SwitchBinder {
    private final ActivityMessagePushSettingBinding binding;

    public SwitchBinder(ActivityMessagePushSettingBinding binding) {
        this.binding = binding;
    }

    public void bind(MessagePushResponse response) {
        binding.likeNoticePushContainer.setChecked(response.like);
        binding.commentNoticePushContainer.setChecked(response.comment);
        // The flags are set before the views become clickable, so a tap always starts from a state
        // the server reported.
        binding.likeNoticePushContainer.setClickable(true);
        binding.commentNoticePushContainer.setClickable(true);
    }
}
