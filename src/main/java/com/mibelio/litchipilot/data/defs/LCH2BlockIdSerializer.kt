/*
 * Encodes an LCH2BlockId as a plain integer and decodes it back, failing with
 * SerializationException when no block id matches.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LCH2BlockIdSerializer : KSerializer<LCH2BlockId> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(LCH2BlockId.javaClass.simpleName, PrimitiveKind.INT);
    override fun serialize(encoder: Encoder, value: LCH2BlockId) {
        encoder.encodeInt(value.toInt())
    }

    override fun deserialize(decoder: Decoder): LCH2BlockId {
        // The Int is reinterpreted as unsigned, so -1 becomes 4294967295 before fromValue looks it
        // up.
        val ui = decoder.decodeInt().toUInt();
        return LCH2BlockId.fromValue(ui) ?: throw SerializationException("Unknown LCH2BlockId: ${ui}");
    }
}
