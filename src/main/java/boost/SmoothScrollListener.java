package boost;

import sdk.nis.alive.detect.support.DetectConfig;

/**
 * The name under which AliveDetector reads the liveness SDK's settings (DetectConfig).
 */
public class SmoothScrollListener extends DetectConfig {
}
