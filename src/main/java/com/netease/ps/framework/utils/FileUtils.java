/*
 * Deletes one file or empty folder. A file that is already gone counts as deleted, and null counts
 * as failure.
 */
package com.netease.ps.framework.utils;

import java.io.File;

/**
 * Deleting single files (ActivityUtils.deleteFile deletes whole folders).
 */
public class FileUtils {

    /** Deletes a file or an empty folder; true when it is gone. */
    public static boolean delete(File file) {
        return file != null && (file.delete() || !file.exists());
    }
}
