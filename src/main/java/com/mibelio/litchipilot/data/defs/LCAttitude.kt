/*
 * Mutable pitch, roll and yaw triple, each zero by default, also usable through the Attitude2
 * alias.
 */
package com.mibelio.litchipilot.data.defs

data class LCAttitude(
	var pitch: Double = 0.0,
	var roll: Double = 0.0,
	var yaw: Double = 0.0,
)

typealias Attitude2 = LCAttitude
