/*
 * One shared instance whose fields are volatile, so a switch set on one thread is seen at once on
 * others.
 */
package feature;

/**
 * Switches of optional features; all off unless set.
 */
public final class FeatureConfig {
    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final FeatureConfig INSTANCE = new FeatureConfig();

    /** The XY SDK's own UDP traffic is kept out of the tunnel while this is on. */
    public volatile boolean xySdkEnabled;

    private FeatureConfig() {
    }

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }
}
