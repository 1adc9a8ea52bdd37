/*
 * Immutable count and offset pair, both defaulting to zero, also reachable as AebSettings.
 */
package com.mibelio.litchipilot.data.defs

data class LCCameraAEBSettings(val count: Int = 0, val offset: Int = 0)

typealias AebSettings = LCCameraAEBSettings
