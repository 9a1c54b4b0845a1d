/*
 * Builds Universal Image Loader display options for ImageLoader.load and other callers. build
 * gives memory and disk caching, one placeholder for loading, empty URL and failure, and an
 * optional fade-in; withPlaceholder and its other names give the same without the fade.
 */
package com.netease.uu.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Display options of Universal Image Loader: cached in memory and on disk, with the given
 * drawable while loading, for no URL and on failure.
 */
public final class ImageOptions {

    /**
     * Fade-in length in milliseconds for FadeInBitmapDisplayer.
     */
    private static final int FADE_MILLIS = 300;

    private ImageOptions() {
    }

    /**
     * placeholderRes 0 shows nothing in its place; fade fades the image in.
     */
    public static DisplayImageOptions build(int placeholderRes, boolean fade) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes);
        // Without this branch no displayer is set, and the builder keeps its default one.
        if (fade) {
            builder.displayer(new FadeInBitmapDisplayer(FADE_MILLIS));
        }
        return builder.build();
    }

    public static DisplayImageOptions withPlaceholder(int placeholderRes) {
        return build(placeholderRes, false);
    }

    // The same under the other names that callers use.
    public static DisplayImageOptions placeholder(int placeholderRes) { return withPlaceholder(placeholderRes); }

    public static DisplayImageOptions getDefaultOptions(int placeholderRes) { return withPlaceholder(placeholderRes); }

    public static DisplayImageOptions forResource(int placeholderRes) { return withPlaceholder(placeholderRes); }

    public static DisplayImageOptions placeholderOptions(int placeholderRes) { return withPlaceholder(placeholderRes); }
}
