package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.Serializable

/**
 * A drone model; value is its id in mission files and model data.
 */
@Serializable(with = LCDroneTypeSerializer::class)
enum class LCDroneType(val value: UInt) {
    Unknown(0u),
    Mini3(1u),
    Mini3Pro(2u),
    Mini4Pro(3u),
    M30(4u),
    M300(5u),
    M350(6u),
    Matrice4(7u),
    Matrice4D(8u),
    Mavic3Enterprise(9u),
    Unsupported(65535u);

    companion object {
        fun fromValue(value: UInt): LCDroneType? = entries.firstOrNull { it.value == value }
    }
}
