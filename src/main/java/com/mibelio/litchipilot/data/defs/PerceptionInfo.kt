/*
 * Holds the drone's vision obstacle-avoidance state as mutable flags. Each direction (up, left,
 * right, back, front, down) and each of the vertical and horizontal groups has a pair of flags:
 * one says whether avoidance is working and one whether it is enabled. Every flag defaults to
 * false, so a new instance reports everything off until a caller sets fields. Because it is a data
 * class, equals, hashCode and copy cover all sixteen flags; only toString is written by hand.
 */
package com.mibelio.litchipilot.data.defs

/**
 * 视觉感知状态信息
 */
data class PerceptionInfo (
    var isUpObstacleAvoidanceWorking: Boolean = false,
    var isLeftObstacleAvoidanceWorking: Boolean = false,
    var isRightObstacleAvoidanceWorking: Boolean = false,
    var isBackObstacleAvoidanceWorking: Boolean = false,
    var isFrontObstacleAvoidanceWorking: Boolean = false,
    var isDownObstacleAvoidanceWorking: Boolean = false,

    var isVerticalObstacleAvoidanceWorking: Boolean = false,
    var isHorizontalObstacleAvoidanceWorking: Boolean = false,

    var isUpObstacleAvoidanceEnable: Boolean = false,
    var isLeftObstacleAvoidanceEnable: Boolean = false,
    var isRightObstacleAvoidanceEnable: Boolean = false,
    var isBackObstacleAvoidanceEnable: Boolean = false,
    var isFrontObstacleAvoidanceEnable: Boolean = false,
    var isDownObstacleAvoidanceEnable: Boolean = false,
    var isVerticalObstacleAvoidanceEnable: Boolean = false,
    var isHorizontalObstacleAvoidanceEnable: Boolean = false,
) {
    /**
     * Replaces the generated data-class toString but keeps its name=value form, with
     * LCPerceptionInfo as the printed prefix.
     */
    override fun toString(): String {
        // The eight Working flags print first, then the eight Enable flags. Entries are
        // comma-separated with no trailing comma, so a default instance prints all sixteen as
        // false. A new constructor property does not appear here unless it is added by hand.
        return "LCPerceptionInfo(" +
                "isUpObstacleAvoidanceWorking=$isUpObstacleAvoidanceWorking, " +
                "isLeftObstacleAvoidanceWorking=$isLeftObstacleAvoidanceWorking, " +
                "isRightObstacleAvoidanceWorking=$isRightObstacleAvoidanceWorking, " +
                "isBackObstacleAvoidanceWorking=$isBackObstacleAvoidanceWorking, " +
                "isFrontObstacleAvoidanceWorking=$isFrontObstacleAvoidanceWorking, " +
                "isDownObstacleAvoidanceWorking=$isDownObstacleAvoidanceWorking, " +
                "isVerticalObstacleAvoidanceWorking=$isVerticalObstacleAvoidanceWorking, " +
                "isHorizontalObstacleAvoidanceWorking=$isHorizontalObstacleAvoidanceWorking, " +
                "isUpObstacleAvoidanceEnable=$isUpObstacleAvoidanceEnable, " +
                "isLeftObstacleAvoidanceEnable=$isLeftObstacleAvoidanceEnable, " +
                "isRightObstacleAvoidanceEnable=$isRightObstacleAvoidanceEnable, " +
                "isBackObstacleAvoidanceEnable=$isBackObstacleAvoidanceEnable, " +
                "isFrontObstacleAvoidanceEnable=$isFrontObstacleAvoidanceEnable, " +
                "isDownObstacleAvoidanceEnable=$isDownObstacleAvoidanceEnable, " +
                "isVerticalObstacleAvoidanceEnable=$isVerticalObstacleAvoidanceEnable, " +
                "isHorizontalObstacleAvoidanceEnable=$isHorizontalObstacleAvoidanceEnable" +
                ")"
    }
}
