/*
 * A click starts the system's wireless settings screen from the clicked view's own context,
 * through the app's intent helper.
 */
package ei;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.IntentUtils;

/**
 * Opens the network settings, where private DNS is switched off.
 */
public class PrivateDnsClickListener extends ViewClickListener {
    @Override
    public void onViewClick(View v) {
        IntentUtils.startActivity(v.getContext(), new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
