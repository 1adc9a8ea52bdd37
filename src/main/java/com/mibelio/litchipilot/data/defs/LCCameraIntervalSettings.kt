/*
 * Pairs a shot count with a Double interval, both zero by default, also reachable as
 * IntervalSettings.
 */
package com.mibelio.litchipilot.data.defs

data class LCCameraIntervalSettings(val count: Int = 0, val interval: Double = 0.0)

typealias IntervalSettings = LCCameraIntervalSettings
