/*
 * Holds one shared ArgbEvaluator that colour animations can reuse.
 */
package animation;

import android.animation.ArgbEvaluator;

/**
 * The evaluator that animates between two ARGB colours.
 */
public final class ColorEvaluator {

    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    /**
     * The private constructor leaves the shared INSTANCE as the only thing callers use.
     */
    private ColorEvaluator() {
    }
}
