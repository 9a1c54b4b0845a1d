/*
 * Holds NamedTasks until runAll, deduplicating by name; add and runAll's copy step share the
 * object's lock.
 */
package com.netease.uu.utils;

import java.util.ArrayList;
import java.util.List;

import base.kit.app.task.NamedTask;

/**
 * Tasks that wait for the screen to come back to the front. A task with the name of one already
 * waiting replaces it, so each kind runs once.
 */
public class PendingTaskQueue {
    private final List<NamedTask> tasks = new ArrayList<>();

    public synchronized void add(NamedTask task) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).name.equals(task.name)) {
                // The newer task takes the older one's slot, so run order follows the first add of
                // that name.
                tasks.set(i, task);
                return;
            }
        }
        tasks.add(task);
    }

    /** Runs the waiting tasks in the order they came, and forgets them. */
    public void runAll() {
        List<NamedTask> due;
        synchronized (this) {
            // The list is copied and cleared under the lock and run outside it, so a task that
            // calls add lands in the emptied list and waits for the next runAll.
            due = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (NamedTask task : due) {
            task.run();
        }
    }
}
