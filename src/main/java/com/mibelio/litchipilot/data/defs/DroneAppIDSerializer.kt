/*
 * Maps DroneAppID to and from a single integer for kotlinx.serialization, writing each entry's
 * code and decoding by matching that code against the enum entries.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DroneAppIDSerializer : KSerializer<DroneAppID> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DroneAppID", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: DroneAppID) {
        encoder.encodeInt(value.code)
    }

    override fun deserialize(decoder: Decoder): DroneAppID {
        val id = decoder.decodeInt()
        // Scans every entry linearly; an integer matching no code fails decoding instead of
        // falling back to a default entry.
        return DroneAppID.entries.firstOrNull { it.code == id }
            ?: throw SerializationException("Unknown DroneAppID: $id")
    }
}
