/*
 * Copies bundled model assets into a directory on a background thread. run lists assetDir, skips
 * any file already present under targetDir, and streams each remaining file through a .tmp file
 * that is then renamed into place. Any I/O error is logged and ends the copy.
 */
package le;

import android.content.Context;

import com.netease.nis.basesdk.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the engine's model files where the engine reads them: copies each file of the app's assets
 * folder (assetDir) that the target folder lacks, on a thread of its own.
 */
public class ModelDownloader extends Thread {
    private final Context context;
    private final String assetDir;
    private final String targetDir;

    public ModelDownloader(Context context, String assetDir, String targetDir) {
        super("nis-models");
        this.context = context;
        this.assetDir = assetDir;
        this.targetDir = targetDir;
    }

    @Override
    public void run() {
        try {
            String[] names = context.getAssets().list(assetDir);
            // An empty or missing asset folder returns before the target folder is created.
            if (names == null || names.length == 0) {
                return;
            }
            new File(targetDir).mkdirs();
            for (String name : names) {
                File target = new File(targetDir, name);
                // Presence by name is the only check, so an existing file is never replaced, even
                // if the asset has changed.
                if (target.exists()) {
                    continue;
                }
                // Writing under a temporary name means a copy cut short never carries the final
                // name, so the exists check above retries it on the next run; FileOutputStream
                // truncates any stale .tmp file.
                File tmp = new File(targetDir, name + ".tmp");
                try (InputStream in = context.getAssets().open(assetDir + "/" + name);
                     OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!tmp.renameTo(target)) {
                    // A failed rename ends the loop, which leaves the later files for a later run.
                    throw new IOException("rename failed: " + name);
                }
            }
        } catch (IOException e) {
            Logger.e("ModelDownloader", "models: " + e.getMessage());
        }
    }
}
