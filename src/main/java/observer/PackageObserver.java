/*
 * A pair of callbacks keyed by package name, with one call per install or removal.
 */
package observer;

/**
 * Hears of apps that are installed into or removed from U-Zone (also from its own app store).
 */
public interface PackageObserver {
    void onPackageInstalled(String packageName);

    void onPackageUninstalled(String packageName);
}
