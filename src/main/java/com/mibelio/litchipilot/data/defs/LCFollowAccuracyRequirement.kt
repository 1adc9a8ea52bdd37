package com.mibelio.litchipilot.data.defs

/**
 * How precise the pilot's position must be to follow; value is the stored number (equal to the ordinal).
 */
enum class LCFollowAccuracyRequirement(val value: UInt) {
    HighPrecision(0u),
    Balanced(1u),
    Relaxed(2u),
    ;

    companion object {
        fun getByValue(value: UInt): LCFollowAccuracyRequirement? = entries.firstOrNull { it.value == value }
    }
}
