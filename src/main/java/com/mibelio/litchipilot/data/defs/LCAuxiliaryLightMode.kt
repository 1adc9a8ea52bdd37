package com.mibelio.litchipilot.data.defs

/**
 * Mode of the aircraft's auxiliary light; value is its code in settings.
 */
enum class LCAuxiliaryLightMode(val value: Int) {
    AUTO(0),
    ON(1),
    OFF(2),
    BEACON(3),
    UNKNOWN(255);

    companion object {
        fun from(value: UInt): LCAuxiliaryLightMode? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
