package com.mibelio.litchipilot.data.defs

/**
 * What a thermal camera shows.
 */
enum class LCThermalDisplayMode {
    VisualOnly,
    ThermalOnly,
    PIP,
    MSX,
    Unknown,
}
