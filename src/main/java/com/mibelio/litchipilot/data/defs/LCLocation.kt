/*
 * Mutable latitude, longitude and altitude triple, all zero by default, with two aliases.
 */
package com.mibelio.litchipilot.data.defs

data class LCLocation(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var altitude: Double = 0.0
)

typealias Location2 = LCLocation

typealias LCLocation2 = LCLocation
