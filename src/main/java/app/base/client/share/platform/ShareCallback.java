/*
 * Both methods default to doing nothing, so an implementer overrides only the outcome it cares
 * about.
 */
package app.base.client.share.platform;

/**
 * Told how a Twitter or Facebook share went. The share screen also hears the outcome as a share
 * result broadcast (ShareResultReceiver), so each step is optional.
 */
public interface ShareCallback {
    default void onShared() {
    }

    default void onFailed(String message) {
    }
}
