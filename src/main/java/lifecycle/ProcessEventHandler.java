/*
 * Two lifecycle hooks plus a static helper. toPackageList wraps a package name in an immutable
 * one-element list, so add or remove throws UnsupportedOperationException, and a null name gives a
 * list holding null.
 */
package lifecycle;

import java.util.Collections;
import java.util.List;

/**
 * What the app does when a U-Zone process starts or stops.
 */
public interface ProcessEventHandler {
    void onVirtualProcessStarted();

    void onVirtualProcessStopped();

    /** The packages to act on for one package name. */
    static List<String> toPackageList(String packageName) {
        return Collections.singletonList(packageName);
    }
}
