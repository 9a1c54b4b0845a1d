/*
 * Drives a plugin's download through DownloadManager and mirrors every step into plugin.state and
 * a broadcast: download resumes a matching task or creates one with a listener, and that listener
 * moves the state from waiting to downloading, then to downloaded or paused, and hands a finished
 * apk to PluginInstallUtils. The apk path depends only on the plugin id, so the sorter and the
 * installer find the same file.
 */
package com.netease.uu.utils;

import com.netease.ps.downloadmanager.DownloadManager;
import com.netease.ps.downloadmanager.DownloadTask;
import com.netease.ps.downloadmanager.listener.DownloadListener;
import com.netease.uu.model.Plugin;
import com.netease.uu.model.PluginState;

import java.io.File;
import java.util.List;
import java.util.Map;

import logging.AppLog;

/**
 * Downloads a plugin's apk with the app's download service into the app's "plugin" folder. Each
 * step is the plugin's state (the codes of games: 1 not downloaded, 2 paused, 3 waiting, 4
 * downloading, 6 downloaded; an upgrade's steps are the same plus 7), told to every screen with
 * the progress; a finished apk goes to PluginInstallUtils.
 */
public class PluginDownloadUtils {

    public static File getDownloadFile(Plugin plugin) {
        // One fixed file per plugin: id p becomes files/plugin/p.apk.
        File dir = new File(AppContext.getContext().getFilesDir(), "plugin");
        return new File(dir, plugin.id + ".apk");
    }

    private static DownloadManager manager() {
        return DownloadManager.getInstance(AppContext.getContext());
    }

    private static DownloadTask task(Plugin plugin) {
        // Matches running tasks by download URL; when none match, the result is null.
        for (DownloadTask task : manager().getRunningTasks()) {
            if (task.url.equals(plugin.downloadUrl)) {
                return task;
            }
        }
        return null;
    }

    static void setState(Plugin plugin, int step) {
        // Upgrade states sit 7 above the plain ones: downloading (4) becomes 11, and downloaded
        // (6) becomes 13.
        publish(plugin, plugin.isUpgradeState() ? step + 7 : step);
    }

    static void publish(Plugin plugin, int state) {
        // The state is set before broadcasting so that PluginState.from sees the new value.
        plugin.state = state;
        UUBroadcastManager.getInstance().sendPluginState(PluginState.from(plugin));
    }

    public static void download(final Plugin plugin, final String source) {
        if (plugin.downloadUrl == null) {
            return;
        }
        // A resumable task for the URL means an earlier download exists; it is resumed and marked
        // downloading, and no new listener is attached.
        DownloadTask task = manager().findTaskToResume(plugin.downloadUrl);
        if (task != null) {
            setState(plugin, 4);
            task.resume();
            return;
        }
        File apk = getDownloadFile(plugin);
        // Creates the plugin folder before the task writes the file into it.
        apk.getParentFile().mkdirs();
        task = new DownloadTask(plugin.downloadUrl, apk);
        task.title = plugin.name;
        // Waiting (3) until the manager calls onStart.
        setState(plugin, 3);
        task.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart(DownloadTask task) {
                setState(plugin, 4);
            }

            @Override
            public void onHeaders(DownloadTask task, Map<String, List<String>> headers) {
            }

            @Override
            public void onProgress(DownloadTask task, long receivedBytes, long totalBytes, String speed) {
                // A total of 0 or less sends no progress; 25 of 200 bytes gives 12.
                if (totalBytes > 0) {
                    plugin.progress = (int) (receivedBytes * 100 / totalBytes);
                    UUBroadcastManager.getInstance().sendPluginProgress(plugin.id, plugin.progress, speed, receivedBytes, totalBytes);
                }
            }

            @Override
            public void onSuccess(DownloadTask task, File file) {
                setState(plugin, 6);
                // Installation is posted to the manager's handler rather than run inside the
                // listener callback.
                manager().getHandler().post(() -> PluginInstallUtils.install(plugin, source));
            }

            @Override
            public void onFailure(DownloadTask task, Exception e) {
                AppLog.Holder.INSTANCE.error("DOWNLOAD", "插件下载失败 " + plugin.id + ": " + e);
                setState(plugin, 2);
                // setState may shift the paused state to 9 for an upgrade, while the failure
                // broadcast always carries 2.
                UUBroadcastManager.getInstance().sendPluginStateFailed(plugin.id, 2);
            }

            @Override
            public void onPause(DownloadTask task) {
                setState(plugin, 2);
            }
        });
        manager().addTask(task);
    }

    /** Pauses the running download (the service's findTask pauses it; its listener tells the state). */
    public static void pause(Plugin plugin) {
        if (plugin.downloadUrl != null) {
            manager().findTask(plugin.downloadUrl);
        }
    }

    /** Drops the download and its file: the plugin is back to not downloaded (or its upgrade). */
    public static void cancelDownload(Plugin plugin) {
        if (plugin.downloadUrl != null) {
            manager().removeTask(plugin.downloadUrl);
        }
        // The file is deleted even when there is no URL, and progress resets before the state goes
        // back to 1 (8 for an upgrade).
        getDownloadFile(plugin).delete();
        plugin.progress = 0;
        setState(plugin, 1);
    }

    /** The plugin's download step while the service or a file holds one, else 0. */
    public static byte getDownloadStatus(Plugin plugin) {
        // A task or a file must exist for the stored state to count; the int state is narrowed to
        // a byte.
        return task(plugin) != null || getDownloadFile(plugin).exists() ? (byte) plugin.state : 0;
    }

    public static long getDownloadedBytes(Plugin plugin) {
        DownloadTask task = task(plugin);
        if (task != null) {
            return task.getReceivedBytes();
        }
        File apk = getDownloadFile(plugin);
        // Without a running task, the length of the partial or finished file is used, else 0.
        return apk.exists() ? apk.length() : 0;
    }

    /** The apk's size, or -1 while it is not known. */
    public static long getTotalBytes(Plugin plugin) {
        DownloadTask task = task(plugin);
        return task != null && task.getTotalBytes() > 0 ? task.getTotalBytes() : -1;
    }
}
