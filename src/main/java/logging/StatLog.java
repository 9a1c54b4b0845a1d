/*
 * Keeps boost statistics in two ways: report() passes a BaseLog straight to Analytics, while
 * save() appends a raw JSON line to files/stat/stat.log. save() and lines() share one lock, and
 * lines() reads every line back. Both file methods build the path from AppContext.getContext() on
 * each call.
 */
package logging;

import android.content.Context;

import com.netease.uu.model.log.BaseLog;
import com.netease.uu.utils.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;

/**
 * Boost statistics: report() hands a log to the analytics upload at once; save() keeps a JSON line
 * in files/stat/stat.log (for the route report of a stopped boost), read back with lines().
 */
public class StatLog {
    public static final class Holder {
        public static final StatLog INSTANCE = new StatLog();
    }

    public void report(BaseLog log) {
        Analytics.getInstance().log(log);
    }

    /** Appends one JSON line; with upload also hands it to the analytics upload. */
    public synchronized void save(String json, boolean upload) {
        File file = file(AppContext.getContext());
        // The result of mkdirs is ignored; a missing folder surfaces as the IOException below,
        // which is only printed.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(json);
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (upload) {
            // With upload set, the line is also written to the app log at INFO under the tag STAT.
            AppLog.Holder.INSTANCE.info("STAT", json);
        }
    }

    public synchronized List<String> lines() {
        File file = file(AppContext.getContext());
        try {
            // A missing file and an unreadable file both give an empty list, never null.
            return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private static File file(Context context) {
        return new File(new File(context.getFilesDir(), "stat"), "stat.log");
    }
}
