/*
 * Wraps the download manager's task. start builds a manager task for url and the path set earlier,
 * adapts the manager's callbacks onto the DownloadListener, and enqueues the task through
 * Downloader. Every listener call is posted to the main looper, so callbacks arrive on the UI
 * thread in the order they were posted. setPath must come before start, because a null path makes
 * new File throw NullPointerException. A listener left null means every event is dropped.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * A download of url into the file at the given path, run by Downloader in the app's download
 * queue without the queue's own notification; the listener hears each step on the main thread.
 * getSpeed is the last second's speed in KB/s.
 */
public class DownloadTaskImpl implements DownloadTask {
    public final String url;
    private String path;
    private DownloadListener listener;
    /**
     * Written on the manager's callback thread and read by getSpeed from other threads, hence
     * volatile. It holds the KB received between the last two progress callbacks.
     */
    private volatile long speed;
    /**
     * Bytes seen at the previous progress callback; it starts at 0, so the first report counts
     * everything received so far.
     */
    private long lastReceived;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadTaskImpl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTargetFilePath() {
        return path;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public long getSpeed() {
        return speed;
    }

    @Override
    public void start() {
        com.netease.ps.downloadmanager.DownloadTask task = new com.netease.ps.downloadmanager.DownloadTask(url, new File(path));
        task.showNotification = false;
        task.setDownloadListener(new com.netease.ps.downloadmanager.listener.DownloadListener() {
            @Override
            public void onStart(com.netease.ps.downloadmanager.DownloadTask task) {
                post(() -> listener.onStarted(DownloadTaskImpl.this));
            }

            @Override
            public void onHeaders(com.netease.ps.downloadmanager.DownloadTask task, Map<String, List<String>> headers) {
            }

            @Override
            public void onProgress(com.netease.ps.downloadmanager.DownloadTask task, long receivedBytes, long totalBytes, String speedText) {
                // The byte delta since the previous callback, integer-divided by 1024 and clamped
                // at 0 if the count goes backwards. For example, 300000 then 830000 bytes gives
                // 530000/1024 = 517. This is KB/s only when callbacks come once a second.
                speed = Math.max(0, receivedBytes - lastReceived) / 1024;
                lastReceived = receivedBytes;
                // Reports with an unknown total (0 or below) still update speed but are not
                // forwarded, so the listener never gets a progress call without a usable total.
                if (totalBytes > 0) {
                    post(() -> listener.onProgress(DownloadTaskImpl.this, receivedBytes, totalBytes));
                }
            }

            @Override
            public void onSuccess(com.netease.ps.downloadmanager.DownloadTask task, File file) {
                post(() -> listener.onCompleted(DownloadTaskImpl.this));
            }

            @Override
            public void onFailure(com.netease.ps.downloadmanager.DownloadTask task, Exception e) {
                post(() -> listener.onError(DownloadTaskImpl.this, e));
            }

            @Override
            public void onPause(com.netease.ps.downloadmanager.DownloadTask task) {
                // The sizes are read when the posted runnable runs on the main thread, not when
                // the pause callback fires.
                post(() -> listener.onPaused(DownloadTaskImpl.this, task.getReceivedBytes(), task.getTotalBytes()));
            }
        });
        // Posted before enqueueing, so it reaches the handler queue ahead of the onStarted the
        // manager triggers.
        post(() -> listener.onPending(this, 0, -1));
        Downloader.Holder.INSTANCE.enqueue(task);
    }

    private void post(Runnable runnable) {
        // The null check happens at post time, so a listener set after start still receives later
        // events.
        if (listener != null) {
            handler.post(runnable);
        }
    }
}
