/*
 * Relays one install's outcome from the engine to an optional InstallCallback, and on success
 * records the app in VirtualManager's shared installedApps list. Each of onStart, onSuccess and
 * onFailure passes straight through to the callback when one is set, and none of them requires
 * another to have been called first. The list change is made under the VirtualManager class lock,
 * so other code that takes the same lock sees either the old entry or the new one.
 */
package virtualimpl;

import com.netease.ps.va.models.VirtualAppInfo;
import com.netease.uu.virtual.VirtualApp;
import com.netease.uu.virtual.impl.VirtualManager;

import java.util.Iterator;

import virtualapi.InstallCallback;

/**
 * Takes the engine's answer to an install: a success replaces the app in the manager's list of
 * installed apps; failure codes outside the engine's own (2 to 13) are reported as 1.
 */
public class InstallResultReporter {
    private final InstallCallback callback;
    private final VirtualManager manager;

    public InstallResultReporter(InstallCallback callback, VirtualManager manager) {
        this.callback = callback;
        this.manager = manager;
    }

    public void onStart() {
        if (callback != null) callback.onStart();
    }

    public void onSuccess(VirtualAppInfo info, boolean upgraded) {
        // The lock is on the class, not on manager, so the removal and the add below form one step
        // for any other code that holds the same class lock.
        synchronized (VirtualManager.class) {
            // An answer without a package name or package info is not recorded, but the callback
            // below still hears of the success.
            if (info != null && info.packageName != null && info.packageInfo != null) {
                VirtualApp app = new VirtualApp();
                app.packageInfo = info.packageInfo;
                app.packageName = info.packageName;
                app.userId = info.userId;
                // Drops every earlier entry with the same package name, so the list keeps one
                // entry per package and the new one goes at the end.
                for (Iterator<VirtualApp> it = manager.installedApps.iterator(); it.hasNext(); ) {
                    if (it.next().packageName.equals(app.packageName)) it.remove();
                }
                manager.installedApps.add(app);
            }
        }
        if (callback != null) callback.onSuccess(upgraded);
    }

    public void onFailure(int code, Exception e) {
        // For example, code 7 reaches the callback as 7, while 0, 1 or 14 reach it as 1.
        if (callback != null) callback.onFailure(code >= 2 && code <= 13 ? code : 1, e);
    }
}
