/*
 * Only passes the activity and kind on to ShareAnimationUpdater; all behaviour lives there.
 */
package com.netease.uu.widget;

import com.ps.share.ShareProActivity;

import yf.ShareAnimationUpdater;

/**
 * ShareAnimationUpdater under the name that the share sheet's closing fade uses.
 */
public class AnimatorUpdateRouter extends ShareAnimationUpdater {
    public AnimatorUpdateRouter(ShareProActivity activity, int kind) {
        super(activity, kind);
    }
}
