/*
 * Adds one query, isPreview, to the callbacks that the engine receives.
 */
package launch;

import virtualapi.AppCallbacks;

/**
 * AppCallbacks as the U-Zone engine takes them, with whether the build is a preview one.
 */
public interface LaunchCallbacks extends AppCallbacks {
    boolean isPreview();
}
