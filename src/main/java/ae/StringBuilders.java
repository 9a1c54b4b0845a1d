/*
 * Three static names for the same call, each returning a new StringBuilder that starts with the
 * given text.
 */
package ae;

/**
 * Starts a StringBuilder with a first part, for log messages built by appending.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * create and of forward to newBuilder. A null start throws NullPointerException from the
     * StringBuilder constructor.
     */
    public static StringBuilder create(String start) { return newBuilder(start); }

    public static StringBuilder of(String start) { return newBuilder(start); }
}
