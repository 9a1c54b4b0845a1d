/*
 * Binds the image loader to the given context, then runs onDone right after bind returns, on the
 * same thread.
 */
package com.netease.uu.utils;

import android.content.Context;

/**
 * What the home screen sets up once it is idle after boot: the image loader that the setup's
 * splash preloads and the screens' pictures use. onDone (may be null) runs when it is done.
 */
public class BackgroundInitializer {

    public static void init(Context context, Runnable onDone) {
        ImageLoader.bind(context);
        if (onDone != null) {
            onDone.run();
        }
    }
}
