/*
 * Integer range plus default value, all zero unless given, also reachable as IntMinMax.
 */
package com.mibelio.litchipilot.data.defs

data class LCIntMinMax(
    val min: Int = 0,
    val max: Int = 0,
    val defaultValue: Int = 0
)

typealias IntMinMax = LCIntMinMax
