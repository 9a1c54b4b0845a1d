/*
 * Runnable that, once the scheduler runs it, schedules a StartupInfoTask again on the owning
 * CrashHandler's scheduler. It uses a random wait while the activity monitor reports active, and a
 * fixed 500 ms wait otherwise.
 */
package com.netease.nis.bugrpt;

import com.netease.nis.bugrpt.monitor.StartupInfoTask;

import java.util.Random;
import java.util.concurrent.TimeUnit;

class CrashHandler$1 implements Runnable{
    final CrashHandler crashHandler;
    final StartupInfoTask task;

    CrashHandler$1(CrashHandler crashHandler, StartupInfoTask task) {
        this.crashHandler = crashHandler;
        this.task = task;
    }

    @Override
    public void run() {

        // 随机延迟至多300秒发送
        if (crashHandler.activityMonitor.isActive()) {
            // nextInt(300) yields 0 to 299 seconds, so the wait is 0 to 299000 ms; for example, 42
            // becomes 42000 ms.
            int seconds = new Random().nextInt(300);
            crashHandler.scheduler.schedule(task, seconds * 1000, TimeUnit.MILLISECONDS);
        } else {
            crashHandler.scheduler.schedule(task, 500, TimeUnit.MILLISECONDS);
        }

    }
}
