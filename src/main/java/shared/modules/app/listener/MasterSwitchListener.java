/*
 * Unlike the like and comment switches, the master switch lives in AppConfig and is flipped at
 * once with no server request; the activity is then asked to refresh.
 */
package shared.modules.app.listener;

import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.activity.MessagePushSettingActivity;

import ei.AppConfig;

/**
 * The message push master switch: turns it over and refreshes the screen (which loads the like
 * and comment switches while it is on).
 */
public class MasterSwitchListener extends ViewClickListener {
    private final MessagePushSettingActivity activity;

    public MasterSwitchListener(MessagePushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onViewClick(View v) {
        AppConfig.setMessagePushEnabled(!AppConfig.isMessagePushEnabled());
        // Runs after the write, so the refresh sees the new master value.
        activity.refreshSwitches();
    }
}
