/*
 * Writes an LCDroneType as a plain integer of its value and reads it back, so stored data keeps
 * only the numeric code rather than a name.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LCDroneTypeSerializer : KSerializer<LCDroneType> {
    /**
     * The wire form is a single primitive INT, named after the simple class name of LCDroneType's
     * companion.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        LCDroneType.Companion::class.java.simpleName,
        PrimitiveKind.INT
    )

    override fun serialize(
        encoder: Encoder,
        value: LCDroneType,
    ) {
        encoder.encodeInt(value.value.toInt())
    }

    override fun deserialize(decoder: Decoder): LCDroneType {
        // toUInt reverses the toInt in serialize, so any number written there decodes back to the
        // same unsigned code.
        val droneTypeValue = decoder.decodeInt().toUInt()
        // Values without a known drone type map to Unsupported
        return LCDroneType.fromValue(droneTypeValue) ?: LCDroneType.Unsupported
    }
}
