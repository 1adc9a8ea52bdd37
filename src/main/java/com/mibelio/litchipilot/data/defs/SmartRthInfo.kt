/*
 * Holds one snapshot of smart return-to-home figures as an immutable value: the state, remaining
 * and needed times, needed battery percentages, a countdown and a radius.
 */
package com.mibelio.litchipilot.data.defs

/**
 * Each property is a val with a default, so StmartRthInfo() means no data yet; updates go through
 * copy(), and equals compares all eight fields.
 */
data class SmartRthInfo(
    val smartRTHState: LCSmartRTHState = LCSmartRTHState.Unknown,
    val remainingFlightTime: Int = 0,
    val timeNeededToGoHome: Int = 0,
    val timeNeededToLand: Int = 0,
    val batteryPercentNeededToGoHome: Int = 0,
    val batteryPercentNeededToLand: Int = 0,
    val smartRTHCountdown: Int = 0,
    val maxRadiusCanFlyAndGoHome: Double = 0.0,
) {
    // The string form carries the LC-prefixed type name.
    override fun toString(): String =
        "LCSmartRTHInfo(smartRTHState=" + smartRTHState + ", remainingFlightTime=" + remainingFlightTime +
            ", timeNeededToGoHome=" + timeNeededToGoHome + ", timeNeededToLand=" + timeNeededToLand +
            ", batteryPercentNeededToGoHome=" + batteryPercentNeededToGoHome +
            ", batteryPercentNeededToLand=" + batteryPercentNeededToLand +
            ", smartRTHCountdown=" + smartRTHCountdown +
            ", maxRadiusCanFlyAndGoHome=" + maxRadiusCanFlyAndGoHome + ")"
}
