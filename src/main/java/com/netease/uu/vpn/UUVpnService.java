/*
 * Runs the boost's VPN as an Android VpnService. startVpn packs the options into an Intent, and
 * onStartCommand builds the interface from those options. It posts whether that worked and, on
 * success, registers a DividerListener and passes the interface's file descriptor to
 * ProxyManage.startDivider. The static running reference and the instance's vpnInterface together
 * tell isRunning whether an interface is up. onDestroy undoes what onStartCommand set up, in
 * order: the interface, the listener (only if it is still this service's), the foreground
 * notification, then the destroy event.
 */
package com.netease.uu.vpn;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.netease.uu.R;
import com.netease.uu.core.CoreConfig;
import com.netease.uu.event.VpnDestroyEvent;
import com.netease.uu.event.VpnEstablishEvent;
import com.netease.uu.utils.ProxyNotifier;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import config.VpnConfig;
import logging.AppLog;

/**
 * The boost's VPN: sets up the VPN interface (every app's traffic, or only the white-listed apps'
 * for a white-list boost), reports it (VpnEstablishEvent) and hands it to the tunnel
 * (ProxyManage.startDivider). The tunnel reports through DividerListener; ProxyManage.terminate
 * closes the interface and stops the service, which then reports VpnDestroyEvent.
 */
public class UUVpnService extends VpnService {
    private static final String EXTRA_FOREGROUND = "foreground";
    private static final String EXTRA_BACKGROUND_BOOST = "background_boost";
    private static final String EXTRA_WHITE_LIST_BOOST = "white_list_boost";
    private static final String EXTRA_WHITE_LIST = "white_list";

    /**
     * The instance that last got a start command; onDestroy clears it only if it still points at
     * that instance, so an older service being destroyed cannot erase a newer one's reference.
     */
    private static volatile UUVpnService running;

    public volatile boolean dividerRunning;
    /**
     * Non-null exactly while the interface is open; any further start command is ignored while it
     * is set.
     */
    public volatile ParcelFileDescriptor vpnInterface;

    /** What the tunnel reports to: this service. */
    public static class DividerListener implements NativeListener {
        public final UUVpnService service;

        public DividerListener(UUVpnService service) {
            this.service = service;
        }
    }

    /** True while the VPN interface is up. */
    public static boolean isRunning() {
        // The volatile is read once so that the null check and the dereference use the same
        // instance.
        UUVpnService service = running;
        return service != null && service.vpnInterface != null;
    }

    public static void startVpn(Context context, boolean foreground, boolean backgroundBoost,
                                boolean whiteListBoost, ArrayList<String> whiteList) {
        Intent intent = new Intent(context, UUVpnService.class)
                .putExtra(EXTRA_FOREGROUND, foreground)
                .putExtra(EXTRA_BACKGROUND_BOOST, backgroundBoost)
                .putExtra(EXTRA_WHITE_LIST_BOOST, whiteListBoost)
                .putStringArrayListExtra(EXTRA_WHITE_LIST, whiteList);
        // A started service, not a bound one: the options travel as extras and are read back in
        // onStartCommand.
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no options, and an open interface means there is nothing to set
        // up; START_NOT_STICKY asks the system not to recreate the service after it is killed.
        if (intent == null || vpnInterface != null) {
            return START_NOT_STICKY;
        }
        running = this;
        // Goes to the foreground with the boost notification only when the caller asked for it.
        if (intent.getBooleanExtra(EXTRA_FOREGROUND, false)) {
            startForeground(R.id.boost_notification, ProxyNotifier.build(this));
        }
        Builder builder = new Builder().setSession(getString(R.string.app_name))
                .setMtu(CoreConfig.mtu > 0 ? CoreConfig.mtu : 1500);
        try {
            builder.addAddress(java.net.InetAddress.getByName(VpnConfig.vpnAddress), 32)
                    .addRoute(java.net.InetAddress.getByName("0.0.0.0"), 0);
            // A Builder cannot mix allowed and disallowed applications, so the two modes are
            // exclusive branches. The white-list mode names only the listed packages, plus
            // com.android.vending for a background boost; the other mode covers every app except
            // this one. If a listed package is not installed, addAllowedApplication throws, and
            // the catch below turns that into a failed start.
            if (intent.getBooleanExtra(EXTRA_WHITE_LIST_BOOST, false)) {
                ArrayList<String> whiteList = intent.getStringArrayListExtra(EXTRA_WHITE_LIST);
                if (whiteList != null) {
                    for (String packageName : whiteList) {
                        builder.addAllowedApplication(packageName);
                    }
                }
                if (intent.getBooleanExtra(EXTRA_BACKGROUND_BOOST, false)) {
                    builder.addAllowedApplication("com.android.vending");
                }
            } else {
                builder.addDisallowedApplication(getPackageName());
            }
            // establish returns null when the app lacks VPN permission; that case and any
            // exception both end with a null interface.
            vpnInterface = builder.establish();
        } catch (Exception e) {
            AppLog.Holder.INSTANCE.error("BOOST", "创建VPN接口失败: " + e);
            vpnInterface = null;
        }
        // On failure the event reports false and the service stops itself, which runs onDestroy
        // and so also posts VpnDestroyEvent.
        if (vpnInterface == null) {
            EventBus.getDefault().post(new VpnEstablishEvent(false));
            stopSelf();
            return START_NOT_STICKY;
        }
        EventBus.getDefault().post(new VpnEstablishEvent(true));
        // The listener is set before startDivider so that callbacks from the tunnel already find
        // this service.
        ProxyManage.setOnNativeListener(new DividerListener(this));
        // The tunnel gets only the raw fd; the ParcelFileDescriptor stays with this service and is
        // closed in onDestroy.
        ProxyManage.startDivider(vpnInterface.getFd());
        return START_NOT_STICKY;
    }

    /** The tunnel runs (called from ProxyManage.dividerRunning on the tunnel's thread). */
    public void onDividerStart() {
        AppLog.Holder.INSTANCE.info("BOOST", "divider已启动");
        ProxyNotifier.refresh(getApplicationContext());
    }

    /** The user took the VPN away (another VPN, or the system settings): every boost stops. */
    @Override
    public void onRevoke() {
        AppLog.Holder.INSTANCE.warn("BOOST", "VPN授权被撤销");
        // With no boosted game ids the tunnel is closed directly; otherwise the boost of every id
        // is stopped.
        if (ProxyManage.getAllLocalIds().isEmpty()) {
            ProxyManage.closeDivider();
        } else {
            ProxyManage.stopAccelerationLocalIds(ProxyManage.getAllLocalIds());
        }
    }

    @Override
    public void onDestroy() {
        if (running == this) {
            running = null;
        }
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            vpnInterface = null;
        }
        // The listener is cleared only if it still points at this service, so a newer instance's
        // listener stays in place.
        if (ProxyManage.getOnNativeListener() instanceof DividerListener
                && ((DividerListener) ProxyManage.getOnNativeListener()).service == this) {
            ProxyManage.setOnNativeListener(null);
        }
        // true also removes the notification.
        stopForeground(true);
        ProxyNotifier.refresh(getApplicationContext());
        EventBus.getDefault().post(new VpnDestroyEvent());
        super.onDestroy();
    }
}
