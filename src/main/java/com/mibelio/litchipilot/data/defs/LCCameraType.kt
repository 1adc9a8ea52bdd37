/*
 * Maps each camera model to the number stored in mission files and model data.
 * CameraTypeSerializer writes and reads that number.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.Serializable

/**
 * A camera model; value is its id in mission files and model data.
 */
@Serializable(with = CameraTypeSerializer::class)
enum class LCCameraType(val value: UInt) {
    Unknown(0u),
    Mini3(1u),
    Mini3Pro(2u),
    Mini4Pro(3u),
    M30(4u),
    M30T(5u),
    M3E(6u),
    M3M(7u),
    M3T(8u),
    M4D(9u),
    M4E(10u),
    M4T(11u),
    M4TD(12u),
    ZenmuseH20(13u),
    ZenmuseH20N(14u),
    ZenmuseH20T(15u),
    ZenmuseH30(16u),
    ZenmuseH30T(17u),
    ZenmuseL1(18u),
    ZenmuseL2(19u),
    ZenmuseP1(20u),
    /**
     * Unsupported stands apart at 65535, outside the running sequence 0 to 20.
     */
    Unsupported(65535u);

    /**
     * toInt leaves every value here unchanged, since the largest is 65535.
     */
    fun rawValue(): Int = value.toInt()

    companion object {
        // Returns null for a number that matches no entry, for example 21.
        fun fromValue(value: UInt): LCCameraType? = entries.firstOrNull { it.value == value }
    }
}
