/*
 * Carries the context of the page that left the screen, so subscribers can tell which page paused.
 */
package com.netease.uu.event;

import android.content.Context;

/**
 * Posted when a page leaves the screen (its fragment pauses): players shown in that page's context
 * pause their videos.
 */
public class FragmentLeaveEvent {
    public final Context context;

    public FragmentLeaveEvent(Context context) {
        this.context = context;
    }
}
