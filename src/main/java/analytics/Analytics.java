/*
 * log turns each event into a JSON tree and adds it under the queue's lock. It either schedules
 * flush on the main looper or calls flush directly when a batch is full. flush moves the whole
 * queue into one LogRequest, and a failed upload puts its batch back at the head. The many static
 * and instance aliases all point at the one object created here.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.log.BaseLog;
import com.netease.uu.model.response.SimpleResponse;
import com.netease.uu.request.LogRequest;
import com.netease.uu.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;
import we.GsonHelper;

/**
 * The analytics uploader. log(BaseLog) queues each event as its JSON, and the queue goes to the
 * server (LogRequest) in batches: at once when it holds BATCH_SIZE events, else FLUSH_DELAY_MS
 * after the first queued one. Callers reach the one instance as instance, LogWriter,
 * getInstance(), logger, eventLogger and the nested holders; LogManager, EventLogger,
 * EventTracker, AnalyticsHelper, LogReporter and StatsLogger hand their events to it too.
 */
public class Analytics {
    public static final Analytics instance = new Analytics();
    public static final Analytics LogWriter = instance;

    public static final class Holder {
        public static final Analytics INSTANCE = Analytics.instance;
        public static final Analytics instance = Analytics.instance;
    }

    public static final class Instance {
        public static final Analytics INSTANCE = instance;
    }

    public static final class AnalyticsInstance {
        public static final Analytics EventLogger = instance;
    }

    public static Analytics getInstance() {
        return instance;
    }

    /**
     * With these values, an event at 0 s arms a flush for 10 s. Events 2 to 19 ride that same
     * timer, and the 20th event flushes at once and cancels the timer.
     */
    static final int BATCH_SIZE = 20;
    static final long FLUSH_DELAY_MS = 10_000;

    public final Analytics logger = this;
    public final Analytics eventLogger = this;

    /**
     * This lock also guards flushScheduled, so it and the queue always change together.
     */
    private final List<JsonElement> queue = new ArrayList<>();
    /**
     * Bound to the main looper, so timed flushes run on the main thread whatever thread called
     * log.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flushTask = this::flush;
    private boolean flushScheduled;

    public void log(BaseLog log) {
        if (log == null) {
            return;
        }
        boolean full;
        synchronized (queue) {
            // Each event is converted when it is logged, so later changes to the event object
            // don't reach the upload.
            queue.add(new GsonHelper().toJsonTree(log));
            full = queue.size() >= BATCH_SIZE;
            // Only the first event of a batch arms the timer. The flag stops later events from
            // posting more copies.
            if (!full && !flushScheduled) {
                flushScheduled = true;
                handler.postDelayed(flushTask, FLUSH_DELAY_MS);
            }
        }
        if (full) {
            // flush runs outside the lock and takes it again itself.
            flush();
        }
    }

    public void send(BaseLog log) {
        log(log);
    }

    public void report(BaseLog log) {
        log(log);
    }

    public void addLog(BaseLog log) {
        log(log);
    }

    public void submit(BaseLog log) {
        log(log);
    }

    /**
     * A line of the app log, for callers that write it through this name.
     */
    public void log(String tag, String message) {
        AppLog.instance.log(tag, message);
    }

    /**
     * Uploads every queued event now, as one batch. A batch that doesn't reach the server goes
     * back to the head of the queue, for the next upload.
     */
    public void flush() {
        List<JsonElement> batch;
        synchronized (queue) {
            // Everything queued goes now, so the pending timed flush is cancelled.
            handler.removeCallbacks(flushTask);
            flushScheduled = false;
            if (queue.isEmpty()) {
                return;
            }
            // The batch is copied and the queue cleared under the lock, so events logged during
            // the upload start a new queue.
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        JsonArray logs = new JsonArray();
        for (JsonElement log : batch) {
            logs.add(log);
        }
        RequestManager.getInstance(AppContext.getContext()).add(new LogRequest(logs, new ResponseListener<SimpleResponse>() {
            @Override
            public void onError(VolleyError error) {
                AppLog.instance.warn("ANALYTICS", "upload failed, kept for the next one: " + error);
                synchronized (queue) {
                    // Adding at index 0 keeps the failed events ahead of newer ones. No timer is
                    // armed here, so they wait for the next log or flush, and the next log flushes
                    // at once if the queue is already at 20 or more.
                    queue.addAll(0, batch);
                }
            }
        }));
    }
}
