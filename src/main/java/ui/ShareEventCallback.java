/*
 * Has a single method, so callers can pass a lambda that receives each ShareEvent.
 */
package ui;

import share.ShareEvent;

/**
 * Told of each button of the share sheet that the user taps (a platform or an action).
 */
public interface ShareEventCallback {
    void onEvent(ShareEvent event);
}
