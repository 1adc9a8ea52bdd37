/*
 * Describes a camera by type, name, lenses and focal length range, with a hand-written kotlinx
 * serializer as its companion. Decoding starts every property at the constructor's defaults and
 * overwrites only the elements the input delivers, so missing fields keep those defaults. Encoding
 * goes through writeSelf, which leaves out properties still at their defaults unless the format
 * asks for them. The camera type travels as an integer through CameraTypeSerializer, and the lens
 * list uses a list serializer cached by element index.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@kotlinx.serialization.Serializable(with = CameraModel.CameraModelSerializer::class)
data class CameraModel (
    val id: LCCameraType = LCCameraType.Unknown,
    val name: String = "Unknown",
    val lenses: List<LensModel> = emptyList(),
    val minFocalLength: Double = 0.0,
    val maxFocalLength: Double = 0.0,
) {
    companion object CameraModelSerializer : KSerializer<CameraModel> {
        /**
         * The serial name is "com.mibelio.litchipilot.data.defs.LCCameraModel", not this class's
         * name. Indices 0 to 4 follow declaration order and must match the indices used in
         * deserialize, writeSelf and the serializers array. Every element is optional, so input
         * may omit any key.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.mibelio.litchipilot.data.defs.LCCameraModel") {
                element("id", CameraTypeSerializer.descriptor, isOptional = true)
                element("name", String.serializer().descriptor, isOptional = true)
                element("lenses", ListSerializer(LensModel.serializer()).descriptor, isOptional = true)
                element("minFocalLength", Double.serializer().descriptor, isOptional = true)
                element("maxFocalLength", Double.serializer().descriptor, isOptional = true)
            }

        override fun deserialize(decoder: Decoder): CameraModel =
            decoder.decodeStructure(descriptor) {
                // These starting values mirror the constructor defaults, so decoding an empty
                // object gives the same result as CameraModel().
                var cameraType : LCCameraType = LCCameraType.Unknown
                var modelName : String = "Unknown"
                var lenses : List<LensModel> = emptyList()
                var minFocalLength : Double = 0.0
                var maxFocalLength : Double = 0.0
                // Formats that decode sequentially deliver every element in declaration order
                if (decodeSequentially()) {
                    cameraType = decodeSerializableElement(descriptor, 0, CameraTypeSerializer)
                    modelName = decodeStringElement(descriptor, 1)
                    lenses = decodeSerializableElement(descriptor, 2, serializers[2] as KSerializer<List<LensModel>>)
                    minFocalLength = decodeDoubleElement(descriptor, 3)
                    maxFocalLength = decodeDoubleElement(descriptor, 4)
                } else {
                    while (true) {
                        // Indices arrive in input order, so fields may come in any order; if an
                        // index repeats, the last value wins. Any index outside 0 to 4 throws
                        // SerializationException.
                        when (val i = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break
                            // The current value is passed as the previous value, which lets a
                            // format merge a repeated element instead of replacing it.
                            0 -> cameraType = decodeSerializableElement(descriptor, 0, CameraTypeSerializer, cameraType)
                            1 -> modelName = decodeStringElement(descriptor, 1)
                            2 -> lenses = decodeSerializableElement(descriptor, 2, serializers[2] as KSerializer<List<LensModel>>, lenses)
                            3 -> minFocalLength = decodeDoubleElement(descriptor, 3)
                            4 -> maxFocalLength = decodeDoubleElement(descriptor, 4)
                            else -> throw SerializationException("Unknown index $i")
                        }
                    }
                }
                CameraModel(
                    cameraType,
                    modelName,
                    lenses,
                    minFocalLength,
                    maxFocalLength
                )
            }

        override fun serialize(encoder: Encoder, value: CameraModel) {
            encoder.encodeStructure(descriptor) {
                writeSelf(value, this, descriptor)
            }
        }

        // Element serializers by index; only the lens list needs its own
        private val serializers: Array<KSerializer<*>?> by lazy {
            arrayOf(
                null,
                null,
                ListSerializer(LensModel.serializer()),
                null,
                null
            )
        }

        // Writes only the properties that differ from their defaults, unless the format asks for defaults
        @JvmStatic
        fun writeSelf(self : CameraModel, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Each property is written when the format requests defaults or when it differs from
            // its default. For example, CameraModel(name = "X5") writes only the name element
            // under default settings.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.id != LCCameraType.Unknown) {
                output.encodeSerializableElement(serialDesc, 0, CameraTypeSerializer, self.id)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.name != "Unknown") {
                output.encodeStringElement(serialDesc, 1, self.name)
            }
            // List equality is structural, so any empty list counts as the default whatever its
            // implementation.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.lenses != emptyList<LensModel>()) {
                output.encodeSerializableElement(serialDesc,2, serializers[2] as KSerializer<List<LensModel>>, self.lenses)
            }
            // compareTo is used rather than ==, so -0.0 counts as different from 0.0 and is
            // written, and so is NaN.
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.minFocalLength.compareTo(0.0) != 0) {
                output.encodeDoubleElement(serialDesc,3, self.minFocalLength)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.maxFocalLength.compareTo(0.0) != 0) {
                output.encodeDoubleElement(serialDesc,4, self.maxFocalLength)
            }
        }
    }

    override fun toString(): String =
        "LCCameraModel(id=$id, name=$name, lenses=$lenses, minFocalLength=$minFocalLength, maxFocalLength=$maxFocalLength)"
}
