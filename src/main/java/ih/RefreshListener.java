/*
 * The single callback that a pull-to-refresh list invokes when a refresh starts.
 */
package ih;

/**
 * Told when the user has pulled a list far enough and let go (or a refresh was started by code).
 */
public interface RefreshListener {
    void onRefresh();
}
