/*
 * Tags the liveness screen's lines FACE_DETECT and sends them through AppLog, so they reach both
 * logcat and uu.log; info writes at INFO and error writes at ERROR.
 */
package logging;

import com.netease.nis.alivedetected.ActionType;

import java.util.EnumSet;
import java.util.Set;

/**
 * The liveness check screen's log lines (tag FACE_DETECT), and the detector tips that are no step
 * of the check: the straight-ahead look that every check begins with, errors and the final pass.
 */
public class FaceDetectLog {
    /**
     * EnumSet gives fast membership checks for the three ignored tips.
     */
    public static final Set<ActionType> ignoredActions =
            EnumSet.of(ActionType.ACTION_STRAIGHT_AHEAD, ActionType.ACTION_ERROR, ActionType.ACTION_PASSED);

    public static void info(String message) {
        AppLog.Holder.INSTANCE.log("FACE_DETECT", message);
    }

    public static void error(String message) {
        AppLog.Holder.INSTANCE.error("FACE_DETECT", message);
    }
}
