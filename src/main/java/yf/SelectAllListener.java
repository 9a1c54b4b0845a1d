/*
 * A check-change listener that applies the box's new state to every row through the adapter, then
 * refreshes the screen's button.
 */
package yf;

import android.widget.CompoundButton;

import com.netease.uu.activity.BatchShortcutActivity;

/**
 * The batch shortcut screen's select-all box: ticks every row, or none.
 */
public class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
    private final BatchShortcutActivity activity;

    public SelectAllListener(BatchShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The adapter is set only when RefreshListenerHolder receives the game list, so a tick
        // before that is ignored.
        if (activity.adapter != null) {
            activity.adapter.selectAll(isChecked);
            activity.updateButtonState();
        }
    }
}
