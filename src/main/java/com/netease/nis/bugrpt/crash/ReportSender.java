/*
 * Builds one report's JSON body the first time it is needed and posts it through the net client
 * that CrashHandler supplies; the class is a Thread so an async send can run on its own. run posts
 * once, and when that post fails on an async sender, the body goes into a new file under
 * crashLogPath. finish stores the body whenever done is still false. The public fields must be set
 * before run or finish, because the first build reads context, params and userStrategy. body and
 * store share the object's lock, so the body is built once and written at most once.
 */
package com.netease.nis.bugrpt.crash;

import android.content.Context;

import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.user.AbstractNetClient;
import com.netease.nis.bugrpt.user.UserStrategy;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import domain.DomainConstants;

/**
 * Sends one report to the report server (the app's server setting, path REPORT_PATH). An async
 * report that fails, and a synchronous one that is not sent by finish(), is stored in crashLogPath;
 * CrashLogChecker sends those at a later start.
 */
public class ReportSender extends Thread {
    public static final String REPORT_PATH = "/api/bugrpt/report";

    public boolean isAsync;
    public UserStrategy userStrategy;
    public String crashLogPath;
    public Context context;
    public JSONObject params;

    private final ReportBuilder builder;
    private String body;
    private volatile boolean done;
    private boolean stored;

    public ReportSender(ReportBuilder builder) {
        super("bugrpt-report");
        this.builder = builder;
    }

    public static String getReportUrl() {
        return DomainConstants.getBaseUrl() + REPORT_PATH;
    }

    /**
     * Posts body to the report server; false when it could not be sent.
     */
    public static boolean post(String body) {
        AbstractNetClient client = CrashHandler.getNetClient();
        try {
            // A missing client counts as not sent, and any exception from client.post becomes
            // false, so callers only ever see a boolean.
            return client != null && client.post(getReportUrl(), body);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void run() {
        try {
            // done is volatile so that finish, called from another thread, sees the result this
            // thread wrote.
            done = post(body());
        } catch (Exception e) {
            done = false;
        }
        // A synchronous sender is not stored here; finish stores it instead.
        if (!done && isAsync) {
            store();
        }
    }

    /**
     * Ends a synchronous send: a report not sent by now is stored.
     */
    public void finish() {
        if (!done) {
            store();
        }
    }

    private synchronized String body() throws Exception {
        if (body == null) {
            // Cached, so a later store writes exactly the text that run tried to post. A failing
            // build throws out of body; inside store that exception is printed and stored stays
            // false.
            body = builder.build(context, params, userStrategy).toString();
        }
        return body;
    }

    private synchronized void store() {
        // stored turns a second call (from run and then finish) into a no-op, so a report is
        // written once; a null or empty path turns storage off.
        if (stored || crashLogPath == null || crashLogPath.length() == 0) {
            return;
        }
        try {
            File dir = new File(crashLogPath);
            dir.mkdirs();
            // Each report gets its own random UUID file name, so reports never overwrite each
            // other; CrashLogChecker later sends every file in this folder.
            try (OutputStream out = new FileOutputStream(new File(dir, UUID.randomUUID() + ".json"))) {
                out.write(body().getBytes(StandardCharsets.UTF_8));
            }
            stored = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
