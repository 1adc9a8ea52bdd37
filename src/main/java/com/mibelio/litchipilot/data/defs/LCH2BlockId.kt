package com.mibelio.litchipilot.data.defs

/**
 * A block of the lch2 mission format; value is its id in the file.
 */
enum class LCH2BlockId(val value: Int) {
    Settings(1),
    Waypoints(2),
    POIs(3);

    fun toInt(): Int = value

    companion object {
        fun fromValue(value: UInt): LCH2BlockId? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
