package com.mibelio.litchipilot.flightcontroller.components

/**
 * How a leg relates to its point of interest: only facing it, or flying around it at a constant
 * (Orbit) or changing (Spiral) radius; value is its code in mission files.
 */
enum class LFCPointOfInterestMode(val value: Int) {
    Focus(0),
    Orbit(1),
    Spiral(2);

    companion object {
        fun fromValue(value: UInt): LFCPointOfInterestMode? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
