/*
 * Builds one "startup" report whose content is "process=" followed by the current process name,
 * and posts it once directly through ReportSender.post. params and userStrategy must be set before
 * run, because the builder reads them. Nothing is stored when this fails: a failed post is lost,
 * and a build exception is only printed.
 */
package com.netease.nis.bugrpt.monitor;

import android.content.Context;

import com.netease.nis.bugrpt.crash.ReportBuilder;
import com.netease.nis.bugrpt.crash.ReportSender;
import com.netease.nis.bugrpt.user.UserStrategy;
import com.netease.nis.bugrpt.util.ProcessUtils;

import org.json.JSONObject;

/**
 * Tells the report server that the app started (category "startup", content the process name).
 */
public class StartupInfoTask implements Runnable {
    public JSONObject params;
    public UserStrategy userStrategy;
    private final Context context;

    public StartupInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            ReportBuilder builder = new ReportBuilder("process=" + ProcessUtils.getProcessName())
                    .setPlatform("java").setCategory("startup");
            // The boolean result of the post is not checked.
            ReportSender.post(builder.build(context, params, userStrategy).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
