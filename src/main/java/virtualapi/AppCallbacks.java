/*
 * Declares what a handler offers the engine: canHandle decides whether an intent is its own, and
 * transform returns the intent that results.
 */
package virtualapi;

import android.content.Intent;

/**
 * A handler of the intents that U-Zone apps start (for example links that the host app opens
 * itself), registered with IVirtualManager.registerCallbacks.
 */
public interface AppCallbacks {
    boolean canHandle(Intent intent);

    String getName();

    Intent transform(Intent intent);

    boolean isEnabled();

    boolean isActive();

    String getLabel();

    boolean isReady();

    String getTag();
}
