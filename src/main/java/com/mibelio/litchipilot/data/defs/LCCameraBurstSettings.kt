/*
 * Holds a single burst count, zero by default, also reachable as BurstSettings.
 */
package com.mibelio.litchipilot.data.defs

data class LCCameraBurstSettings(val count: Int = 0)

typealias BurstSettings = LCCameraBurstSettings
