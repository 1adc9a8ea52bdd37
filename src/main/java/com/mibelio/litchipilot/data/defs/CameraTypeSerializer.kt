/*
 * Converts LCCameraType to and from a plain integer for kotlinx serialization; CameraModel uses it
 * for its id element.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CameraTypeSerializer : KSerializer<LCCameraType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(LCCameraType.Companion::class.java.simpleName, PrimitiveKind.INT)
    override fun deserialize(decoder: Decoder): LCCameraType {
        // Raw values without a known camera type map to Unsupported
        val type = LCCameraType.Companion.fromValue(decoder.decodeInt().toUInt())
        return if (type != null)
        { type }
        else
        { LCCameraType.Unsupported }
    }
    /**
     * Writes rawValue() as the same int form that deserialize reads, but an unknown code that was
     * mapped to Unsupported is lost.
     */
    override fun serialize(encoder: Encoder, value: LCCameraType) { encoder.encodeInt(value.rawValue()) }
}
