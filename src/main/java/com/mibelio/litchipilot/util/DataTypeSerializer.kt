package com.mibelio.litchipilot.util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a field type of the lch2 schema as its name, e.g. "Float".
 */
object DataTypeSerializer : KSerializer<DataType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DataType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: DataType) {
        encoder.encodeString(value.name)
    }

    override fun deserialize(decoder: Decoder): DataType {
        val name = decoder.decodeString()
        return DataType.entries.firstOrNull { it.name == name } ?: throw SerializationException("Unknown DataType: $name")
    }
}
