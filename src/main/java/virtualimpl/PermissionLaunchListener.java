/*
 * Hands a click on the launch button to the wrapped listener's onClick, where the caller carries
 * on with the launch; with a null listener the click does nothing.
 */
package virtualimpl;

import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;

/**
 * The launch button of U-Zone's permission list (dialog.PermissionDialog): goes on with the launch.
 */
public class PermissionLaunchListener extends ViewClickListener {
    private final ViewClickListener listener;

    public PermissionLaunchListener(ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewClick(View v) {
        if (listener != null) listener.onClick(v);
    }
}
