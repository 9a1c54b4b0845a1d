/*
 * Runs queued downloads in a background service and mirrors each one in a notification. Start
 * intents carry an int "type" extra (0 start, 1 pause, 2 continue, 3 delete) and a "url".
 * handleIntent acts on them, and the notification buttons send the same intents back to the
 * service. A single worker thread polls the DownloadManager's waiting and running lists once a
 * second, moves waiting tasks into the running list up to the configured limit, and wraps each
 * task's listener so progress redraws the notification. When both lists stay empty, a delayed
 * check stops the service; onDestroy and onTaskRemoved end the loop, wait for the thread and
 * release the manager.
 */
package com.netease.ps.downloadmanager;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.netease.ps.downloadmanager.listener.DownloadListener;
import com.netease.uu.R;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DownloadService extends Service {
    public static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Keeps the worker loop going; it is set by a start or continue intent and cleared in
     * shutdown, which makes the loop exit on its next check.
     */
    private boolean running = false;
    private DownloadManager downloadManager;
    private DownloadThread downloadThread;
    /**
     * Non-null while a delayed stop check is pending, so the worker loop does not post a second
     * one; the check clears it itself when tasks still exist.
     */
    private Runnable stopRunnable = null;
    private NotificationManagerCompat notificationManager;

    public DownloadService() {
    }

    @Override
    public void onCreate() {
        Logger.log(TAG, "onCreate");
        super.onCreate();
        this.downloadManager = DownloadManager.getInstance(this);
        this.notificationManager = NotificationManagerCompat.from(this);
        // The thread is created once per service instance and started lazily by handleIntent; a
        // Thread can only be started once, hence the NEW state checks before start.
        this.downloadThread = new DownloadThread();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service after killing it; with
        // nothing queued or running, old notifications are cleared and the idle stop check is
        // posted.
        if (intent != null) {
            handleIntent(intent);
        } else if (downloadManager.getRunningTasks().size() == 0 &&
                downloadManager.getWaitingTasks().size() == 0) {
            notificationManager.cancelAll();
            scheduleStop();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // Stops the service after a delay unless new tasks show up in the meantime.
    private void scheduleStop() {
        stopRunnable = new Runnable() {
            @Override
            public void run() {
                // Finished tasks also keep the service alive here, unlike the idle test in the
                // worker loop, which looks only at the running and waiting lists.
                if (downloadManager.getRunningTasks().size() == 0 &&
                        downloadManager.getWaitingTasks().size() == 0 &&
                        downloadManager.getFinishedTasks().size() == 0) {
                    Logger.log(TAG, "have no download task for 50000ms, stop download service.");
                    DownloadService.this.stopSelf();
                } else {
                    // Clearing the field lets the worker loop post a fresh check the next time
                    // both lists are empty.
                    stopRunnable = null;
                }
            }
        };
        // Posted on the manager's handler, so the check runs 50 seconds later on that handler's
        // thread.
        downloadManager.getHandler().postDelayed(stopRunnable, 50000L);
    }

    private void handleIntent(Intent intent) {
        // A missing type gives -1, which matches no case and is ignored.
        int type = intent.getIntExtra("type", -1);
        switch (type) {
            case 0:
                Logger.log(TAG, "handleIntent: TYPE_START");
                // Repeated start intents do nothing once the loop is running.
                if (!running) {
                    running = true;
                    if (downloadThread.getState() == Thread.State.NEW) {
                        downloadThread.start();
                    }
                }
                break;
            case 1: {
                Logger.log(TAG, "handleIntent: TYPE_PAUSE");
                String url = intent.getStringExtra("url");
                DownloadTask task = downloadManager.findTask(url);
                // An unknown url shows nothing. Otherwise the task's notification is redrawn in
                // its paused look, with buttons that send type 2 (continue) and type 3 (delete)
                // for the same url; this case does not call any method on the task itself.
                if (task != null) {
                    Intent yesIntent = new Intent(DownloadService.this, DownloadService.class);
                    yesIntent.putExtra("type", 2);
                    yesIntent.putExtra("url", task.url);

                    Intent noIntent = new Intent(DownloadService.this, DownloadService.class);
                    noIntent.putExtra("type", 3);
                    noIntent.putExtra("url", task.url);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, downloadManager.getConfig().channelId).
                            setContentTitle(task.title == null ? task.url : task.title).
                            setContentText(task.description).
                            setSmallIcon(R.drawable.app_update_pause_status).
                            setPriority(-1).
                            setSubText("已暂停");
                    // Each action gets a random request code because PendingIntent matching
                    // ignores extras; with a shared code, the second getService call would return
                    // the first intent with its type and url extras.
                    if (task.showActions) {
                        builder.setStyle(new NotificationCompat.BigTextStyle().bigText("已暂停")).
                                addAction(R.drawable.btn_update_play, "继续",
                                        PendingIntent.getService(DownloadService.this, UUID.randomUUID().hashCode(), yesIntent, PendingIntent.FLAG_IMMUTABLE)).
                                addAction(R.drawable.app_update_cancel, "取消",
                                        PendingIntent.getService(DownloadService.this, UUID.randomUUID().hashCode(), noIntent, PendingIntent.FLAG_IMMUTABLE));
                    }
                    PendingIntent pdIntent = task.contentIntent;
                    if (pdIntent != null) {
                        builder.setContentIntent(pdIntent);
                    }
                    Logger.log(TAG, "change notification to show continue.");
                    // The url as tag plus url.hashCode() as id is the key every notification for a
                    // task uses, so later notify and cancel calls replace or remove this one.
                    notificationManager.notify(task.url, task.url.hashCode(), builder.build());
                }
                break;
            }
            case 2: {
                Logger.log(TAG, "handleIntent: TYPE_CONTINUE");
                String url = intent.getStringExtra("url");
                DownloadTask task = downloadManager.findTaskToResume(url);
                // Redraws the running notification with an indeterminate bar, a pause button (type
                // 1) and a delete button, calls task.resume(), then starts the worker loop if it
                // is not yet running.
                if (task != null) {
                    Intent yesIntent = new Intent(DownloadService.this, DownloadService.class);
                    yesIntent.putExtra("type", 1);
                    yesIntent.putExtra("url", task.url);

                    Intent noIntent = new Intent(DownloadService.this, DownloadService.class);
                    noIntent.putExtra("type", 3);
                    noIntent.putExtra("url", task.url);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, downloadManager.getConfig().channelId).
                            setContentTitle(task.title == null ? task.url : task.title).
                            setSmallIcon(android.R.drawable.stat_sys_download).
                            setContentText(task.description).
                            setPriority(-1).
                            setProgress(100, 0, true);
                    if (task.showActions) {
                        builder.setStyle(new NotificationCompat.BigTextStyle()).
                                addAction(R.drawable.btn_update_pause, "暂停",
                                        PendingIntent.getService(DownloadService.this, UUID.randomUUID().hashCode(), yesIntent, PendingIntent.FLAG_IMMUTABLE)).
                                addAction(R.drawable.app_update_cancel, "取消",
                                        PendingIntent.getService(DownloadService.this, UUID.randomUUID().hashCode(), noIntent, PendingIntent.FLAG_IMMUTABLE));
                    }
                    PendingIntent pdIntent = task.contentIntent;
                    if (pdIntent != null) {
                        builder.setContentIntent(pdIntent);
                    }
                    notificationManager.notify(task.url, task.url.hashCode(), builder.build());
                    task.resume();
                    if (!running) {
                        running = true;
                        if (downloadThread.getState() == Thread.State.NEW) {
                            downloadThread.start();
                        }
                    }
                }
                break;
            }
            case 3: {
                Logger.log(TAG, "handleIntent: TYPE_DELETE");
                String url = intent.getStringExtra("url");
                // Only a url that removeTask returns a task for has its notification cancelled.
                DownloadTask task = downloadManager.removeTask(url);
                if (task != null) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, "onDestroy");
        shutdown();
        super.onDestroy();
    }

    @TargetApi(14)
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.log(TAG, "onTaskRemoved");
        shutdown();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Shared by onDestroy and onTaskRemoved. Clearing running makes the worker leave its loop
     * within about one sleep of a second. join waits for that before the manager is released, so
     * the thread has finished before release runs; if the thread was never started, join returns
     * at once.
     */
    private void shutdown() {
        notificationManager.cancelAll();
        running = false;
        try {
            downloadThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.downloadManager.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    private class DownloadThread extends Thread {
        private final String className = DownloadThread.class.getName();

        @Override
        public void run() {
            Logger.log(className, "run");
            super.run();
            try {
                // Each pass promotes at most one waiting task, then sleeps a second. With
                // maxConcurrent 2 and three waiting tasks, two are running after two passes and
                // the third waits for a free slot.
                while (running) {
                    if (downloadManager.getRunningTasks().size() < downloadManager.getConfig().maxConcurrent &&
                            downloadManager.getWaitingTasks().size() > 0) {
                        // Takes the head of the waiting list, so tasks start in queue order; the
                        // task is moved to the running list before its notification and listener
                        // are set up.
                        DownloadTask task = downloadManager.getWaitingTasks().get(0);
                        downloadManager.getWaitingTasks().remove(task);
                        downloadManager.getRunningTasks().add(task);
                        Intent pdIntent = new Intent(DownloadService.this, DownloadService.class);
                        pdIntent.putExtra("type", 1);
                        pdIntent.putExtra("url", task.url);

                        Intent noIntent = new Intent(DownloadService.this, DownloadService.class);
                        noIntent.putExtra("type", 3);
                        noIntent.putExtra("url", task.url);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                DownloadService.this,
                                downloadManager.getConfig().channelId
                        ).
                                setContentTitle(task.title == null ? task.url : task.title).
                                setContentText(task.description).
                                setPriority(-1).
                                setSmallIcon(android.R.drawable.stat_sys_download).
                                setProgress(100, 0, true);
                        if (task.showActions) {
                            builder.setStyle(new NotificationCompat.BigTextStyle()).
                                    addAction(R.drawable.btn_update_pause, "暂停",
                                            PendingIntent.getService(DownloadService.this, UUID.randomUUID().hashCode(), pdIntent, PendingIntent.FLAG_IMMUTABLE)).
                                    addAction(R.drawable.app_update_cancel, "取消",
                                            PendingIntent.getService(DownloadService.this, UUID.randomUUID().hashCode(), noIntent, PendingIntent.FLAG_IMMUTABLE));
                        }
                        PendingIntent pi = task.contentIntent;
                        if (pi != null) {
                            builder.setContentIntent(pi);
                        }
                        // Tasks with showNotification off still get the wrapped listener below;
                        // only the notify call is skipped.
                        if (task.showNotification)
                            notificationManager.notify(task.url, task.url.hashCode(), builder.build());
                        // The task's existing listener is wrapped rather than replaced, so its
                        // owner still gets every callback after the notification is handled.
                        task.setDownloadListener(createProgressListener(builder, task.getDownloadListener()));
                        task.resume();
                    } else if (downloadManager.getRunningTasks().size() == 0 &&
                            downloadManager.getWaitingTasks().size() == 0 && stopRunnable == null) {
                        scheduleStop();
                    }
                    // scheduleNext is called on every pass while any task is in the running list.
                    if (downloadManager.getRunningTasks().size() != 0)
                        downloadManager.scheduleNext();
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop and with it the thread.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the listener for one started task. Progress updates rewrite the notification held in
     * the given builder; each step is handed on to the listener that the task came with (owner).
     */
    private DownloadListener createProgressListener(final NotificationCompat.Builder builder, final DownloadListener owner) {
        return new DownloadListener() {

            @Override
            public void onStart(final DownloadTask task) {
                // The start, pause, success and failure handlers remove the task's notification
                // when the task uses notifications; only onProgress redraws it.
                if (task.showNotification)
                    notificationManager.cancel(task.url, task.url.hashCode());
                if (owner != null) {
                    owner.onStart(task);
                }
            }

            @Override
            public void onHeaders(DownloadTask task, Map<String, List<String>> headers) {
                if (task.showNotification) notificationManager.cancel(task.url, task.url.hashCode());
                downloadManager.removeTask(task.url);
                if (owner != null) {
                    owner.onHeaders(task, headers);
                }
            }

            @Override
            public void onProgress(final DownloadTask task, long receivedBytes, long totalBytes, String speed) {
                Logger.log(TAG, "update progress: " + receivedBytes + "/" + totalBytes);
                if (task.showNotification) {
                    // A zero total, such as an unknown size, leaves the notification unchanged and
                    // also avoids dividing by zero.
                    if (totalBytes != 0) {
                        // Multiplying in long before the cast stops large sizes from overflowing:
                        // 2,500 of 10,000 bytes gives 250,000 / 10,000 = 25.
                        int progress = (int) (receivedBytes * 100 / totalBytes);
                        // The first known total switches the bar from indeterminate to
                        // determinate.
                        builder.setProgress(100, progress, false);
                        if (speed != null) {
                            builder.setSubText(speed);
                            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(speed));
                        }
                        // The notification is rebuilt from the shared builder, so the title,
                        // actions and content intent set when the task started are kept.
                        notificationManager.notify(task.url, task.url.hashCode(), builder.build());
                    }
                }
                if (owner != null) {
                    owner.onProgress(task, receivedBytes, totalBytes, speed);
                }
            }

            @Override
            public void onSuccess(DownloadTask task, File file) {
                Logger.log(TAG, "download success: " + file.getAbsolutePath());
                if (task.showNotification)
                    notificationManager.cancel(task.url, task.url.hashCode());
                // The manager is told that the url has finished before the owner is called back.
                downloadManager.finishTask(task.url);
                if (owner != null) {
                    owner.onSuccess(task, file);
                }
            }

            @Override
            public void onFailure(final DownloadTask task, Exception e) {
                e.printStackTrace();
                Logger.log(TAG, task.url + " download failed.");
                if (task.showNotification)
                    notificationManager.cancel(task.url, task.url.hashCode());
                downloadManager.findTask(task.url);
                if (owner != null) {
                    owner.onFailure(task, e);
                }
            }

            @Override
            public void onPause(DownloadTask task) {
                if (task.showNotification)
                    notificationManager.cancel(task.url, task.url.hashCode());
                if (owner != null) {
                    owner.onPause(task);
                }
            }

        };
    }
}
