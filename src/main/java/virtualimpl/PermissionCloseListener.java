/*
 * Hands a click on the close button to the wrapped listener's onClick, so the dialog's owner
 * decides what closing means; with a null listener the click is dropped.
 */
package virtualimpl;

import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;

/**
 * The close button of U-Zone's permission list (dialog.PermissionDialog): the launch does not go on.
 */
public class PermissionCloseListener extends ViewClickListener {
    private final ViewClickListener listener;

    public PermissionCloseListener(ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewClick(View v) {
        if (listener != null) listener.onClick(v);
    }
}
