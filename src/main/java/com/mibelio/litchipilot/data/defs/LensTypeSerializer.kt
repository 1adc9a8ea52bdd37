/*
 * Converts LCCameraLensType to and from a bare integer for kotlinx.serialization, so stored
 * numbers depend on enum order and reordering entries changes what they decode to.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Encodes the lens type as its ordinal
object LensTypeSerializer : KSerializer<LCCameraLensType> {
    /**
     * The INT primitive kind matches the encodeInt and decodeInt calls below.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(LCCameraLensType::class.simpleName!!, PrimitiveKind.INT)
    override fun serialize(encoder: Encoder, value: LCCameraLensType) {
        encoder.encodeInt(value.ordinal)
    }
    override fun deserialize(decoder: Decoder): LCCameraLensType {
        val i = decoder.decodeInt()
        // An out-of-range number, such as -1, makes getOrNull return null, which turns into a
        // SerializationException instead of an index error.
        return LCCameraLensType.entries.getOrNull(i)
            ?: throw SerializationException("Unknown LCCameraLensType: $i")
    }
}
