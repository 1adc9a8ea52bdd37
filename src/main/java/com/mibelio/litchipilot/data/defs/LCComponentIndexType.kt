package com.mibelio.litchipilot.data.defs

/**
 * Mounting position of a camera on the aircraft.
 */
enum class LCComponentIndexType {
    LEFT_OR_MAIN,
    RIGHT,
    UP,
    FPV,
    UP_TYPE_C,
    AGGREGATION,
    UNKNOWN,
}
