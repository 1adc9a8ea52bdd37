package com.mibelio.litchipilot.data.defs

/**
 * The map's base layer; value is the stored number (equal to the ordinal).
 */
enum class LCMapType(val value: UInt) {
    Satellite(0u),
    Hybrid(1u),
    Streets(2u),
    Terrain(3u),
    ;

    companion object {
        fun getByValue(value: UInt): LCMapType? = entries.firstOrNull { it.value == value }
    }
}
