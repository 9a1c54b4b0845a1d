/*
 * Static arithmetic helpers behind a private constructor, called on the class; the inherited JSON
 * builders are also reachable as HashUtils.create and the like.
 */
package util;

/**
 * Hash-code and layout arithmetic. Its callers also build log values through it: those builders
 * are JsonObjectFactory's, inherited.
 */
public final class HashUtils extends JsonObjectFactory {

    private HashUtils() {
    }

    /**
     * One step of the usual hashCode chain: adds the field's hash (0 for null) and multiplies.
     */
    public static int accumulate(Object field, int result, int multiplier) {
        // Example: result 1, a field hashing to 5 and multiplier 31 give (1 + 5) * 31 = 186.
        return (result + (field != null ? field.hashCode() : 0)) * multiplier;
    }

    /**
     * The side of one of count cells that share width with gaps spaces of gapSize between them.
     */
    public static int cellSize(int gapSize, int gaps, int width, int count) {
        // Integer division truncates: width 101, two gaps of 5 and three cells give (101 - 10) / 3
        // = 30, and the leftover pixel is dropped.
        return (width - gapSize * gaps) / count;
    }

    /**
     * base plus step times the span from min to max, e.g. the start angle of an arc at a step.
     */
    public static float scaledOffset(float max, float min, float step, float base) {
        return base + step * (max - min);
    }
}
