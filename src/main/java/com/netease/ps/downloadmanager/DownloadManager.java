/*
 * Keeps a process-wide singleton with three lists of DownloadTask (waiting, running, finished)
 * that DownloadService moves tasks between, plus the byte count each task had at the last progress
 * tick. The lists are CopyOnWriteArrayList, so one caller can iterate while another adds or
 * removes; bytesAtLastTick is a plain HashMap guarded by its own lock. Every lookup is by url
 * through find, and addTask keeps a url at most once across waiting and running. release stops
 * running tasks and clears the singleton, so the next getInstance builds a new manager with empty
 * lists.
 */
package com.netease.ps.downloadmanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download queue that DownloadService works through: waiting tasks, running ones (a paused
 * task stays running until it is continued or deleted) and finished ones. addTask queues a task
 * and starts the service.
 */
public class DownloadManager {

    /**
     * The channel id is read only in the constructor, when the notification channel is created, so
     * changing it later through getConfig does not create another channel.
     */
    public static class Config {
        public String channelId = "download";
        public int maxConcurrent = 2;
    }

    private static DownloadManager instance;

    private final Context context;
    private final Config config = new Config();
    /**
     * Bound to the main looper; callers get it through getHandler to run work on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DownloadTask> waitingTasks = new CopyOnWriteArrayList<>();
    private final List<DownloadTask> runningTasks = new CopyOnWriteArrayList<>();
    private final List<DownloadTask> finishedTasks = new CopyOnWriteArrayList<>();
    /**
     * DownloadTask does not override equals or hashCode, so entries are kept per task object, not
     * per url.
     */
    private final Map<DownloadTask, Long> bytesAtLastTick = new HashMap<>();

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to an activity.
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    private DownloadManager(Context context) {
        this.context = context;
        // Notification channels exist from API 26, and the channel must exist before notifications
        // are posted on it.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(config.channelId, "下载",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    public Config getConfig() {
        return config;
    }

    public Handler getHandler() {
        return handler;
    }

    public List<DownloadTask> getWaitingTasks() {
        return waitingTasks;
    }

    public List<DownloadTask> getRunningTasks() {
        return runningTasks;
    }

    public List<DownloadTask> getFinishedTasks() {
        return finishedTasks;
    }

    /**
     * Queues task (once per url) and starts the download service.
     */
    public void addTask(DownloadTask task) {
        // A url already waiting or running is not queued again, and the new task object is
        // dropped; a finished task with the same url is removed so the url can be downloaded
        // again. The service is started in every case.
        if (find(waitingTasks, task.url) == null && find(runningTasks, task.url) == null) {
            DownloadTask finished = find(finishedTasks, task.url);
            if (finished != null) {
                finishedTasks.remove(finished);
            }
            waitingTasks.add(task);
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("type", 0);
        // On an already running service, startService delivers another start command rather than
        // creating a second service.
        context.startService(intent);
    }

    /**
     * Pauses the running task of url (its listener hears onPause) and returns it; null if none runs.
     */
    public DownloadTask findTask(String url) {
        // pause, not stop, is called, so the listener hears onPause; the task stays in
        // runningTasks, which is where findTaskToResume looks for it.
        DownloadTask task = find(runningTasks, url);
        if (task != null) {
            task.pause();
        }
        return task;
    }

    /**
     * The paused task of url, to be continued; null if there is none.
     */
    public DownloadTask findTaskToResume(String url) {
        DownloadTask task = find(runningTasks, url);
        // Requires a task that is paused and has no worker thread; a running task that was never
        // started has paused false and is not returned.
        return task != null && task.isPaused() && !task.isDownloading() ? task : null;
    }

    /**
     * Drops the task of url from every list, stopping its download; returns it, or null.
     */
    public DownloadTask removeTask(String url) {
        DownloadTask task = null;
        // All three lists are searched, so the url is removed from each list that holds it; the
        // last match found is returned.
        for (List<DownloadTask> list : new List[]{waitingTasks, runningTasks, finishedTasks}) {
            DownloadTask found = find(list, url);
            if (found != null) {
                list.remove(found);
                task = found;
            }
        }
        if (task != null) {
            // stop, not pause, so the listener is not told. The task's byte count is dropped so
            // the map does not keep removed tasks.
            task.stop();
            synchronized (bytesAtLastTick) {
                bytesAtLastTick.remove(task);
            }
        }
        return task;
    }

    public void finishTask(String url) {
        // Only a running task moves; a url that is waiting or unknown is ignored.
        DownloadTask task = find(runningTasks, url);
        if (task != null) {
            runningTasks.remove(task);
            finishedTasks.add(task);
        }
    }

    /**
     * One tick of the service's loop (once a second): tells each downloading task's listener its
     * progress and the speed over the last tick.
     */
    public void scheduleNext() {
        synchronized (bytesAtLastTick) {
            for (DownloadTask task : runningTasks) {
                // Paused or not-started tasks, and tasks without a listener, are skipped, and
                // their last byte count stays in the map.
                if (!task.isDownloading() || task.getDownloadListener() == null) {
                    continue;
                }
                long received = task.getReceivedBytes();
                // put returns the previous count. The first tick after a task appears has no
                // previous count, so speed is null.
                Long last = bytesAtLastTick.put(task, received);
                String speed = last == null ? null
                        : Formatter.formatShortFileSize(context, Math.max(0, received - last)) + "/s";
                // An unknown total (-1) is passed on as 0.
                task.getDownloadListener().onProgress(task, received, Math.max(0, task.getTotalBytes()), speed);
            }
        }
    }

    /**
     * Drops every task (waiting, running, finished), stopping their downloads: clearing the
     * app's cache deletes the files they write.
     */
    public void clearAll() {
        // Iterating a CopyOnWriteArrayList works on a snapshot, so every task is stopped before
        // the list is cleared.
        for (List<DownloadTask> list : new List[]{waitingTasks, runningTasks, finishedTasks}) {
            for (DownloadTask task : list) {
                task.stop();
            }
            list.clear();
        }
        synchronized (bytesAtLastTick) {
            bytesAtLastTick.clear();
        }
    }

    /**
     * The service is going away: downloads stop and the queue is dropped.
     */
    public void release() {
        // Only running tasks are stopped, and the lists are not cleared here; once instance is
        // null, the next getInstance starts over with empty lists.
        for (DownloadTask task : runningTasks) {
            task.stop();
        }
        // getInstance is static synchronized and so uses this same class lock; the check keeps a
        // newer instance from being cleared.
        synchronized (DownloadManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public static DownloadTask find(List<DownloadTask> tasks, String url) {
        for (DownloadTask task : tasks) {
            // Matches the exact url string; every task in the list must have a non-null url.
            if (task.url.equals(url)) {
                return task;
            }
        }
        return null;
    }
}
