package com.mibelio.litchipilot.data.defs

/**
 * Where the drone points while following (north, or along the course); value is the stored number (equal to the ordinal).
 */
enum class LCFollowHeadingMode(val value: UInt) {
    North(0u),
    Course(1u),
    ;

    companion object {
        fun getByValue(value: UInt): LCFollowHeadingMode? = entries.firstOrNull { it.value == value }
    }
}
