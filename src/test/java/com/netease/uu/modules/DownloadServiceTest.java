/*
 * Drives DownloadService and DownloadManager with local files and checks downloads, notifications,
 * and the pause, continue and delete commands. Commands reach the service as intents with an int
 * type and the task's url, which identifies the task. The tests show type 0 starting, 1 pausing, 2
 * continuing and 3 deleting. The manager keeps waiting, running and finished lists, which the
 * tests poll for up to about five seconds while the copy runs on another thread. Notifications are
 * looked up with the task url as tag and its hashCode as id.
 */
package com.netease.uu.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.netease.ps.downloadmanager.DownloadManager;
import com.netease.ps.downloadmanager.DownloadService;
import com.netease.ps.downloadmanager.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Tasks and their target files live under this application's cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow keeps every notification the service posts, so tests can read them back by tag
     * and id.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Writes size bytes to a temp file and returns a task that copies it by file: URI to
     * cache/game.apk. Every task here shares that target path.
     */
    private DownloadTask task(int size) throws Exception {
        byte[] bytes = new byte[size];
        // (byte) i wraps around, so byte 256 is 0 again and 300 becomes 44.
        for (int i = 0; i < size; i++) bytes[i] = (byte) i;
        File source = File.createTempFile("source", ".bin");
        Files.write(source.toPath(), bytes);
        DownloadTask task = new DownloadTask(source.toURI().toString(), new File(app.getCacheDir(), "game.apk"));
        task.title = "Game";
        return task;
    }

    private static Intent intent(int type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        return intent.putExtra("type", type).putExtra("url", url);
    }

    @Test
    public void queuedTaskDownloadsShowsProgressAndDeleteDropsIt() throws Exception {
        DownloadTask task = task(10000);
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.addTask(task);
        // addTask doesn't download by itself: it starts the service with type 0, and that intent
        // is then fed to a built service.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(0, start.getIntExtra("type", -1));

        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start)
                .create().startCommand(0, 1);
        // Waits up to 100 rounds of 50 ms for the copy to move into the finished list.
        for (int i = 0; i < 100 && !manager.getFinishedTasks().contains(task); i++) Thread.sleep(50);
        assertTrue(manager.getFinishedTasks().contains(task));
        // Compares the source, read back through its URI, with the downloaded file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(new java.net.URI(task.url)).toPath()),
                Files.readAllBytes(task.file.toPath()));

        // Calls the listener directly: 2500 of 10000 bytes shows as progress 25, with two actions
        // on the running notification.
        task.getDownloadListener().onProgress(task, 2500, 10000, "1 KB/s");
        Notification shown = notifications.getNotification(task.url, task.url.hashCode());
        assertEquals(25, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(2, shown.actions.length);

        // Type 3 with the url removes the finished task and cancels its notification.
        service.withIntent(intent(3, task.url)).startCommand(0, 2);
        assertTrue(manager.getFinishedTasks().isEmpty());
        assertNull(notifications.getNotification(task.url, task.url.hashCode()));
        service.destroy();
    }

    @Test
    public void pauseShowsPausedNotificationAndContinueResumes() throws Exception {
        DownloadTask task = task(1000);
        DownloadManager manager = DownloadManager.getInstance(app);
        // Put straight into the running list, without addTask, so that the service can find it by
        // url for the pause command.
        manager.getRunningTasks().add(task);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                intent(1, task.url)).create().startCommand(0, 1);

        assertTrue(task.isPaused());
        Notification paused = notifications.getNotification(task.url, task.url.hashCode());
        // The paused notification changes its sub-text, and its first action becomes the continue
        // button.
        assertEquals("已暂停", paused.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals("继续", paused.actions[0].title.toString());

        service.withIntent(intent(2, task.url)).startCommand(0, 2);
        assertFalse(task.isPaused());
        // Continuing restarts the copy, and the file must reach all 1000 bytes within about five
        // seconds.
        for (int i = 0; i < 100 && task.file.length() < 1000; i++) Thread.sleep(50);
        assertEquals(1000, task.file.length());
        service.destroy();
    }

    @Test
    public void continueAfterTheTaskWasRemovedStillResumes() throws Exception {
        DownloadTask task = task(1000);
        DownloadManager.getInstance(app).getRunningTasks().add(task);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                intent(0, task.url)).create().startCommand(0, 1);
        // The pause has to take effect before the removal, so the later continue has a paused task
        // to resume.
        service.withIntent(intent(1, task.url)).startCommand(0, 2);
        assertTrue(task.isPaused());
        // Swiping the app away ends the download loop; the paused notification's "continue" comes later.
        service.get().onTaskRemoved(null);

        // The continue arrives after the loop has ended and must still restart the download.
        service.withIntent(intent(2, task.url)).startCommand(0, 3);
        assertFalse(task.isPaused());
        for (int i = 0; i < 100 && task.file.length() < 1000; i++) Thread.sleep(50);
        assertEquals(1000, task.file.length());
        service.destroy();
    }

    @Test
    public void missingFileOnTheServerDropsTheTask() throws Exception {
        // A url under the StubServer's /files/ path for a file it doesn't have, so the download
        // fails.
        DownloadTask task = new DownloadTask(stub.server.StubServer.startForTests().url() + "/files/none.apk",
                new File(app.getCacheDir(), "none.apk"));
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.addTask(task);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Waits until the task has left both the waiting and the running lists.
        for (int i = 0; i < 100 && (manager.getWaitingTasks().contains(task) || manager.getRunningTasks().contains(task)); i++) {
            Thread.sleep(50);
        }
        // A failed download drops out of every list and leaves no file behind.
        assertFalse(manager.getRunningTasks().contains(task) || manager.getWaitingTasks().contains(task));
        assertTrue(manager.getFinishedTasks().isEmpty());
        assertFalse(task.file.exists());
        service.destroy();
    }
}
