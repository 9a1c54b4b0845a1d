/*
 * Runs one download on a worker thread that resume starts, writing into file and keeping
 * receivedBytes and totalBytes for DownloadManager's progress ticks. worker marks which thread
 * owns the download: stop interrupts it and clears it. Before every write the loop checks, under
 * the object's lock, that it is still the worker and not paused, so an old thread never writes
 * after a stop or a newer resume. onStart, onHeaders, onSuccess and onFailure run on the worker
 * thread; onPause runs on the thread that calls pause.
 */
package com.netease.ps.downloadmanager;

import android.app.PendingIntent;

import com.netease.ps.downloadmanager.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * One download of url into file, on a thread of its own. A paused task continues from the bytes
 * already in file (an HTTP Range request). title, description, showNotification, showActions and
 * contentIntent shape its notification (DownloadService).
 */
public class DownloadTask {
    public final String url;
    public final File file;
    public String title;
    public String description;
    public boolean showNotification = true;
    public boolean showActions = true;
    public PendingIntent contentIntent;

    /**
     * Read once at the start of each download, so a listener set during a download is used from
     * the next resume on.
     */
    private DownloadListener listener;
    private Thread worker;
    /**
     * Set by every stop, and checked before each write and before each result callback, so after a
     * stop nothing further is written or reported.
     */
    private volatile boolean paused;
    private volatile long receivedBytes;
    /**
     * -1 until the response gives a length.
     */
    private volatile long totalBytes = -1;

    public DownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadListener getDownloadListener() {
        return listener;
    }

    public long getReceivedBytes() {
        return receivedBytes;
    }

    /**
     * The size of the whole file, -1 while unknown.
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isPaused() {
        return paused;
    }

    public synchronized boolean isDownloading() {
        return worker != null;
    }

    /**
     * Starts the download, or continues it after a pause.
     */
    public synchronized void resume() {
        // A resume while a worker is running is ignored.
        if (worker != null) {
            return;
        }
        paused = false;
        // Each resume starts a new thread with a fresh connection, which continues from the file's
        // current length.
        worker = new Thread(this::download, "download " + url);
        worker.start();
    }

    public void pause() {
        // Stops first, so the listener sees isPaused true and isDownloading false when onPause
        // runs.
        stop();
        if (listener != null) {
            listener.onPause(this);
        }
    }

    /**
     * Stops the download without telling the listener.
     */
    synchronized void stop() {
        paused = true;
        if (worker != null) {
            // The old thread notices at its next check in the read loop; clearing worker here is
            // what makes that check fail.
            worker.interrupt();
            worker = null;
        }
    }

    private void download() {
        // A local copy, so every callback in one run goes to the same listener.
        DownloadListener listener = this.listener;
        if (listener != null) {
            listener.onStart(this);
        }
        try {
            // The download continues from the bytes already in the file, or from 0 when there is
            // no file.
            long start = file.exists() ? file.length() : 0;
            URLConnection connection = new URL(url).openConnection();
            if (start > 0) {
                // Example: a partial file of 3,000,000 bytes asks for "bytes=3000000-".
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                // On an error status the listener gets only onHeaders with the response headers,
                // not onFailure or onSuccess, and the download ends.
                if (code >= 400) {
                    if (listener != null && !paused) {
                        listener.onHeaders(this, connection.getHeaderFields());
                    }
                    return;
                }
                // Only 206 means the server honoured the range; any other success status sends the
                // whole file, so start is reset and the file is overwritten.
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    start = 0;
                }
            } else {
                // A connection that is not HTTP cannot continue, so the file is fetched from the
                // start.
                start = 0;
            }
            long length = connection.getContentLengthLong();
            // For a 206 the content length covers only the rest of the file. Example: start
            // 3,000,000 and length 2,000,000 give a total of 5,000,000; an unknown length (-1)
            // keeps the total at -1.
            totalBytes = length < 0 ? -1 : start + length;
            receivedBytes = start;
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            // The file is opened for appending only when continuing; otherwise it is truncated.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    synchronized (this) {
                        // Uses the same lock as stop; after a stop, or once another worker has
                        // taken over, this thread returns without writing or calling back.
                        if (paused || worker != Thread.currentThread()) {
                            return;
                        }
                    }
                    out.write(buffer, 0, n);
                    // Only the worker writes this field, so the non-atomic += on a volatile is not
                    // raced.
                    receivedBytes += n;
                }
            }
            // After a complete read the total equals what is on disk, even when the length was
            // unknown.
            totalBytes = receivedBytes;
            if (listener != null && !paused) {
                listener.onSuccess(this, file);
            }
        } catch (IOException e) {
            // After a stop the error from the closed or interrupted stream is not reported.
            if (listener != null && !paused) {
                listener.onFailure(this, e);
            }
        } finally {
            synchronized (this) {
                // worker is cleared only when this thread still owns it, so a newer worker started
                // by resume is kept.
                if (worker == Thread.currentThread()) {
                    worker = null;
                }
            }
        }
    }
}
