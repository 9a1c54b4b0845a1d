/*
 * Callbacks for one download task's life. It starts, reports progress with received and total
 * bytes and a speed text, then ends in one of four ways: success with the file, failure with an
 * exception, a pause, or onHeaders when the server sent an error instead of a file.
 */
package com.netease.ps.downloadmanager.listener;

import com.netease.ps.downloadmanager.DownloadTask;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * What happens to one download task. onHeaders: the server answered with no file to download (an
 * HTTP error), with its response headers; the task can't go on.
 */
public interface DownloadListener {
    void onStart(DownloadTask task);

    void onHeaders(DownloadTask task, Map<String, List<String>> headers);

    void onProgress(DownloadTask task, long receivedBytes, long totalBytes, String speed);

    void onSuccess(DownloadTask task, File file);

    void onFailure(DownloadTask task, Exception e);

    void onPause(DownloadTask task);
}
