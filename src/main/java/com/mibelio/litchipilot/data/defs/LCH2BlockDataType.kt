package com.mibelio.litchipilot.data.defs

/**
 * How a block of the lch2 format holds its data: one entry, or a counted array of entries.
 */
enum class LCH2BlockDataType(val value: Int) {
    Single(0),
    Array(1);

    companion object {
        fun fromValue(value: Int): LCH2BlockDataType? = entries.firstOrNull { it.value == value }
    }
}
