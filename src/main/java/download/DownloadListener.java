/*
 * Callback contract that DownloadTaskImpl drives, posting every call through a main-thread
 * Handler. onPending comes first, with a total of -1 meaning the size is not yet known. onStarted
 * and repeated onProgress calls follow, ending in onCompleted, onError or onPaused.
 */
package download;

/**
 * Told how a DownloadTask goes, on the main thread: pending (queued), started, progress (bytes so
 * far and in all), paused, completed or failed. onWarn is for a download that goes on after a
 * problem.
 */
public interface DownloadListener {
    void onPending(DownloadTask task, long completedSize, long totalSize);

    void onStarted(DownloadTask task);

    void onProgress(DownloadTask task, long completedSize, long totalSize);

    void onPaused(DownloadTask task, long completedSize, long totalSize);

    void onCompleted(DownloadTask task);

    void onError(DownloadTask task, Throwable e);

    void onWarn(DownloadTask task);
}
