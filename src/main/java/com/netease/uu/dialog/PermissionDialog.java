/*
 * An activity styled as a dialog that lists the permissions a game launch needs. onCreate reads
 * gid, the permissions list and an optional tutorial URL from the intent. It finishes early on bad
 * input or recreation, maps each PermissionInfo subtype to a type string for analytics, and fills
 * the list. Close and launch listeners arrive through the static pending fields: they are copied
 * into instance fields on resume, cleared on pause, and the statics are cleared on destroy. From
 * the second resume on, permissions are re-checked and launch is enabled only when every needed
 * permission is granted.
 */
package com.netease.uu.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.log.uzone.UZoneGameLaunchPermissionDialogCloseClickLog;
import com.netease.uu.model.log.uzone.UZoneGameLaunchPermissionDialogDisplayLog;
import com.netease.uu.model.log.uzone.UZoneGameLaunchPermissionDialogLaunchClickLog;
import com.netease.uu.model.log.uzone.UZoneGameLaunchPermissionDialogLaunchEnabledLog;
import com.netease.uu.model.permission.FloatingWindowPermissionInfo;
import com.netease.uu.model.permission.ManageUnknownAppSourcesPermissionInfo;
import com.netease.uu.model.permission.OverlaysPermissionInfo;
import com.netease.uu.model.permission.PermissionInfo;
import com.netease.uu.model.permission.StartupPermissionInfo;
import com.netease.uu.model.permission.StoragePermissionInfo;
import com.netease.uu.widget.UUToast;

import java.util.ArrayList;
import java.util.List;

import databinding.OCRPermissionDialogBinding;
import com.netease.ps.framework.listener.ViewClickListener;
import adapter.PermissionAdapter;
import analytics.Analytics;

public class PermissionDialog extends UUActivity {
    /**
     * Copies of the pending listeners that are valid only between onResume and onPause.
     */
    public ViewClickListener launchListener = null;
    public ViewClickListener closeListener = null;
    /**
     * Set from outside the activity, and held until any PermissionDialog is destroyed.
     */
    public static ViewClickListener pendingLaunchListener;
    public static ViewClickListener pendingCloseListener;

    public OCRPermissionDialogBinding binding;
    public PermissionAdapter permissionAdapter;
    public String gid;
    /**
     * Filled once in onCreate. A PermissionInfo matching none of the five subtypes adds nothing,
     * and one matching several adds several strings.
     */
    public final List<String> permissionTypes = new ArrayList<>();

    /**
     * False until the first onResume, which directly follows onCreate and so has nothing new to
     * re-check.
     */
    public boolean hasResumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OCRPermissionDialogBinding.inflate(getLayoutInflater());
        setContentView((FrameLayout) binding.root);

        gid = getIntent().getStringExtra("gid");
        List<PermissionInfo> permissionInfos = getIntent().getParcelableArrayListExtra("permissions");
        // Any missing required extra shows a toast and closes the screen before a listener or
        // analytics event is set up.
        if (permissionInfos == null || permissionInfos.isEmpty() || gid == null) {
            UUToast.display(R.string.param_error_reboot);
            finish();
            return;
        }

        // A recreated instance, for example after a configuration change, finishes instead of
        // rebuilding the screen.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        ((ImageView) binding.close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The caller's listener runs before the analytics log and finish.
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                // gid cannot be null here after the onCreate checks, but permissionTypes is empty
                // when no PermissionInfo matched a known subtype.
                if (!permissionTypes.isEmpty() && gid != null) {
                    Analytics.Holder.INSTANCE.log(new UZoneGameLaunchPermissionDialogCloseClickLog(gid, permissionTypes));
                }
                finish();
            }
        });

        ((TextView) binding.launch).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (launchListener != null) {
                    launchListener.onClick(v);
                }
                if (!permissionTypes.isEmpty() && gid != null) {
                    Analytics.Holder.INSTANCE.log(new UZoneGameLaunchPermissionDialogLaunchClickLog(gid, permissionTypes));
                }
                finish();
            }
        });

        // onResume later iterates the adapter's permissions to refresh their granted flags.
        permissionAdapter = new PermissionAdapter(this, permissionInfos, gid);

        for (PermissionInfo permissionInfo : permissionInfos) {
            if (permissionInfo instanceof FloatingWindowPermissionInfo) {
                permissionTypes.add("floating_window");
            }
            if (permissionInfo instanceof StartupPermissionInfo) {
                permissionTypes.add("startup");
            }
            if (permissionInfo instanceof OverlaysPermissionInfo) {
                permissionTypes.add("overlays");
            }
            if (permissionInfo instanceof ManageUnknownAppSourcesPermissionInfo) {
                permissionTypes.add("manage_unknown_app_sources");
            }
            if (permissionInfo instanceof StoragePermissionInfo) {
                permissionTypes.add("storage");
            }
        }

        // The display event is logged once per creation with the collected type strings.
        Analytics.Holder.INSTANCE.log(new UZoneGameLaunchPermissionDialogDisplayLog(gid, permissionTypes));

        ((ListView) binding.list).setAdapter(permissionAdapter);

        // Without a tutorial extra, the tutorial view keeps whatever visibility the layout gives
        // it.
        final String tutorial = getIntent().getStringExtra("tutorial");
        if (tutorial != null) {
            final ViewClickListener listener = new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    WebViewActivity.start(v.getContext(), "", tutorial);
                }
            };

            final String tip = getString(R.string.setting_tutorial);
            ((TextView) binding.tutorial).setVisibility(View.VISIBLE);
            ((TextView) binding.tutorial).setText(tip);
            ((TextView) binding.tutorial).setOnClickListener(listener);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the statics stops a later PermissionDialog from picking up these listeners
        // unless they are set again.
        pendingLaunchListener = null;
        pendingCloseListener = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Clearing the instance copies here pairs with the recopy in onResume, so listeners
        // assigned while paused take effect on return.
        launchListener = null;
        closeListener = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        launchListener = pendingLaunchListener;
        closeListener = pendingCloseListener;
        // Permission states are only re-checked when returning to this screen
        if (!hasResumed) {
            hasResumed = true;
            return;
        }
        // Only needed permissions can block launch. For example, with one needed permission
        // granted and one optional permission denied, the result stays true.
        boolean allPermissionGranted = true;
        for (PermissionInfo info: permissionAdapter.permissions) {
            // Every granted flag is refreshed, including optional ones, so the list redraws
            // current states after notifyDataSetChanged.
            info.granted = info.checkPermissionGranted();
            if (!info.granted && info.needed) {
                allPermissionGranted = false;
            }
        }
        permissionAdapter.notifyDataSetChanged();
        // The event is logged only when launch goes from disabled to enabled, since the check runs
        // before setEnabled. Repeated resumes with everything granted log it once.
        if (allPermissionGranted && !((TextView) binding.launch).isEnabled() && gid != null) {
            Analytics.Holder.INSTANCE.log(new UZoneGameLaunchPermissionDialogLaunchEnabledLog(gid, permissionTypes));
        }
        ((TextView) binding.launch).setEnabled(allPermissionGranted);
    }
}
