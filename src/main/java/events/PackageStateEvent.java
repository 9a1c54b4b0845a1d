/*
 * Three final fields fixed at construction: the package, its game id, and whether it was added or
 * taken away.
 */
package events;

/**
 * An app was installed into U-Zone (installed true) or removed from it; posted on the event bus.
 */
public class PackageStateEvent {
    public final String packageName;
    public final String gid;
    public final boolean installed;

    public PackageStateEvent(String packageName, String gid, boolean installed) {
        this.packageName = packageName;
        this.gid = gid;
        this.installed = installed;
    }
}
