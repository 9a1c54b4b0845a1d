/*
 * Each constant pairs a one-character code with the Chinese tip shown for it. The code is what
 * matches the service's action sequence, and only the first five are things the user does.
 */
package com.netease.nis.alivedetected;

/**
 * The liveness check's actions, by the code digit that the service's action sequence uses ("0"
 * look straight ahead ... "4" blink), and the two tips that are no action: an error and a pass.
 */
public enum ActionType {
    ACTION_STRAIGHT_AHEAD("0", "请正对手机屏幕"),
    ACTION_TURN_HEAD_TO_RIGHT("1", "请缓慢向右转头"),
    ACTION_TURN_HEAD_TO_LEFT("2", "请缓慢向左转头"),
    ACTION_OPEN_MOUTH("3", "请张张嘴"),
    ACTION_BLINK_EYES("4", "请眨眨眼"),
    ACTION_ERROR("5", "检测失败"),
    ACTION_PASSED("6", "检测通过");

    private final String actionID;
    private final String actionTip;

    ActionType(String actionID, String actionTip) {
        this.actionID = actionID;
        this.actionTip = actionTip;
    }

    public String getActionID() {
        return actionID;
    }

    public String getActionTip() {
        return actionTip;
    }
}
