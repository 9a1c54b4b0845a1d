/*
 * Deletes cached images and files. The image loader's memory and disk caches are cleared only when
 * it has been initialised, then each entry of the cache directory is deleted in turn.
 */
package com.netease.uu.utils;

import com.netease.ps.framework.utils.ActivityUtils;

import java.io.File;

/**
 * Empties the app's caches: the image loader's (in memory and on disk) and the app's cache folder.
 */
public class CacheCleaner {

    public static void clear() {
        com.nostra13.universalimageloader.core.ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
        // listFiles gives null when the folder cannot be listed, and that case is skipped.
        File[] files = AppContext.getContext().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                ActivityUtils.deleteFile(file);
            }
        }
    }
}
