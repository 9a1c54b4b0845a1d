/*
 * Fills an item_permission row for each PermissionInfo, reusing recycled rows. The go-settings
 * button logs a click when a game id is known, then calls the permission's own request with the
 * activity. A row changes only when the list redraws, because getView reads info.granted afresh
 * each time.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.model.log.uzone.UZoneGameLaunchPermissionDialogGoSettingsClickLog;
import com.netease.uu.model.permission.PermissionInfo;

import java.util.List;

import analytics.Analytics;

/**
 * The rows of a permission list (dialog.PermissionDialog): each permission's name, a tick when it
 * is granted, else a button that asks for it (its settings page or the runtime prompt).
 */
public class PermissionAdapter extends BaseAdapter {
    private final Activity activity;
    private final String gid;
    /**
     * permissions and data hold the same list reference, so a change made through either shows in
     * both and in getCount.
     */
    public final List<PermissionInfo> permissions;
    public final List<PermissionInfo> data;

    public PermissionAdapter(Activity activity, List<PermissionInfo> permissions, String gid) {
        this.activity = activity;
        this.permissions = permissions;
        this.data = permissions;
        this.gid = gid;
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public PermissionInfo getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are rebound completely below, so every field of a reused view is
        // overwritten.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission, parent, false);
        PermissionInfo info = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(info.name);
        View goSettings = view.findViewById(R.id.go_settings);
        // The tick and the button are never shown together: granted shows only the tick, ungranted
        // only the button.
        view.findViewById(R.id.selected).setVisibility(info.granted ? View.VISIBLE : View.GONE);
        goSettings.setVisibility(info.granted ? View.GONE : View.VISIBLE);
        // Granted rows get a null listener, so a recycled row never keeps the handler of a row it
        // showed before.
        goSettings.setOnClickListener(info.granted ? null : new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The click is logged only when both the game id and the report name are known.
                // The request below runs either way.
                if (gid != null && info.permissionReportName != null) {
                    Analytics.instance.log(new UZoneGameLaunchPermissionDialogGoSettingsClickLog(gid, info.permissionReportName));
                }
                info.request(activity);
            }
        });
        return view;
    }
}
