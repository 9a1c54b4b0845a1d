/*
 * Handle whose start begins the download; DownloadTaskImpl supplies the behavior.
 */
package download;

/**
 * A download that a screen runs itself (DownloadTaskImpl), with its own listener.
 */
public interface DownloadTask {
    void start();
}
