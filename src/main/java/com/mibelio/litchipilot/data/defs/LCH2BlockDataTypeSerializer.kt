/*
 * Maps LCH2BlockDataType to and from a bare integer for kotlinx.serialization. Decoding looks the
 * number up through fromValue and fails on unknown values, while encoding writes the type's value
 * field.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
object LCH2BlockDataTypeSerializer: KSerializer<LCH2BlockDataType> {
    /**
     * Declared as a primitive INT so formats write the data type as a plain number, not a nested
     * structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(LCH2BlockDataType.Companion::class.java.simpleName, PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): LCH2BlockDataType {
        // The unsigned view only changes how the number reads in the error message, e.g. -1 prints
        // as 4294967295; lookup gets the original bits back.
        val value = decoder.decodeInt().toUInt()
        return LCH2BlockDataType.fromValue(value.toInt())
            ?: throw SerializationException("Unknown LCH2BlockDataType: $value")
    }

    override fun serialize(encoder: Encoder, value: LCH2BlockDataType) {
        encoder.encodeInt(value.value)
    }
}
