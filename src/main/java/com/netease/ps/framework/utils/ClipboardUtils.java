/*
 * Static helpers. copy puts plain text on the clipboard. getDirectory returns a named folder in
 * the app's storage, made on demand. getPinyinMapFile copies the pinyin map asset into the app's
 * files once, through a temporary file, and returns its path whether or not the copy worked.
 */
package com.netease.ps.framework.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The clipboard, and the app's own files: a named folder of the app's storage and the pinyin
 * map that app search reads (copied once from the assets).
 */
public final class ClipboardUtils {

    /**
     * The same name serves the asset and the copied file.
     */
    private static final String PINYIN_MAP = "pinyin_map";

    private ClipboardUtils() {
    }

    /**
     * Puts text on the clipboard; false when the system has no clipboard.
     */
    public static boolean copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) return false;
        // The clip gets no label, only the text.
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /**
     * The folder name under the app's external files (its internal files where there are none),
     * made if missing; null when it cannot be made.
     */
    public static File getDirectory(Context context, String name) {
        // getExternalFilesDir gives null when shared storage is not available, hence the fallback.
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        File dir = new File(base, name);
        // An existing folder is returned as is. If a plain file has the name, isDirectory and
        // mkdirs both fail and the result is null.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * The pinyin map (6 bytes a character from U+4E00) in the app's files, copied from the asset
     * of the same name on first use. Without the asset the file is missing and reads fail.
     */
    public static File getPinyinMapFile(Context context) {
        File file = new File(context.getFilesDir(), PINYIN_MAP);
        // Only the file's presence is checked, so once copied the map is never refreshed from the
        // asset.
        if (!file.exists()) {
            // The copy takes the map's name only once whole, so a cut copy is never taken for it.
            File tmp = new File(file.getPath() + ".tmp");
            try (InputStream in = context.getAssets().open(PINYIN_MAP);
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The explicit close flushes every byte before the rename. The later automatic
                // close of the same stream does no harm.
                out.close();
                // A failed rename becomes an IOException, so it goes through the same cleanup as a
                // failed read.
                if (!tmp.renameTo(file)) {
                    throw new IOException("rename failed: " + PINYIN_MAP);
                }
            } catch (IOException e) {
                Log.w("ClipboardUtils", "no pinyin map", e);
                // The part-written temporary file is removed. The returned path then names no
                // file, and a later call tries the copy again.
                tmp.delete();
            }
        }
        return file;
    }
}
