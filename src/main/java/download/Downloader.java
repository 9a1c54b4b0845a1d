/*
 * Process-wide singleton, created lazily through the Holder class, that hands manager tasks to the
 * app's DownloadManager. enqueue is package-private, so only classes in this package submit tasks.
 */
package download;

import com.netease.ps.downloadmanager.DownloadManager;
import com.netease.uu.utils.AppContext;

/**
 * Runs the screens' own downloads (DownloadTaskImpl) in the app's download queue
 * (com.netease.ps.downloadmanager), one at a time per URL.
 */
public class Downloader {
    public static final Object LOCK = new Object();

    public static class Holder {
        public static final Downloader INSTANCE = new Downloader();
    }

    void enqueue(com.netease.ps.downloadmanager.DownloadTask task) {
        // Adds are serialized on the public LOCK, so any other code holding it also blocks
        // concurrent adds.
        synchronized (LOCK) {
            DownloadManager.getInstance(AppContext.getContext()).addTask(task);
        }
    }
}
