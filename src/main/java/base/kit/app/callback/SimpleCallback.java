/*
 * A parameterless action with no result, run by whoever holds it.
 */
package base.kit.app.callback;

/**
 * Something to do when a step ends.
 */
public interface SimpleCallback {
    void run();
}
