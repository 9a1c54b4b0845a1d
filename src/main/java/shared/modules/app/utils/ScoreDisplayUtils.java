/*
 * isEmpty returns exactly what ScoreUtils.isScoringDisabled returns for the same config value,
 * with no logic of its own.
 */
package shared.modules.app.utils;

import com.netease.uu.utils.ScoreUtils;

/**
 * The score list screen's name for a rule of ScoreUtils: "empty" is a config under which nobody
 * can score.
 */
public class ScoreDisplayUtils {
    public static boolean isEmpty(int scoreDisplayConfig) {
        return ScoreUtils.isScoringDisabled(scoreDisplayConfig);
    }
}
