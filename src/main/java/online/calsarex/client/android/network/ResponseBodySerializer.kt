/*
 * Converts ResponseBody, an envelope with a nullable JSON object under "data" and a nullable
 * ErrorSection under "error", to and from a serial structure. Both keys are required but either
 * value may be null, so the decoder tracks which keys were read rather than which values are
 * non-null. ErrorSectionSerializer handles the nested error object, while data stays an untyped
 * JsonObject.
 */
package online.calsarex.client.android.network

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class)
object ResponseBodySerializer : GeneratedSerializer<ResponseBody> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "online.calsarex.client.android.network.ResponseBody"
    ) {
        // The nullable descriptor lets "data" carry null, while isOptional = false still requires
        // the key.
        element(
            elementName = "data",
            descriptor = JsonObject.serializer().nullable.descriptor,
            isOptional = false
        )
        // The error element reuses ErrorSectionSerializer, so its own required code and
        // localized_message apply inside it.
        element(
            elementName = "error",
            descriptor = ErrorSectionSerializer.nullable.descriptor,
            isOptional = false
        )
    }

    /**
     * Order matches the descriptor: data at 0 and error at 1, both wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            JsonObject.serializer().nullable,
            ErrorSectionSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): ResponseBody {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 0 marks data as read and bit 1 marks error; a null value still sets its bit.
        var seenMask = 0
        var data: JsonObject? = null
        var error: ErrorSection? = null
        var elementIndex: Int

        when (compositeDecoder.decodeSequentially()) {
            true -> {
                // Sequential decoders supply both elements in order, so both are read and seenMask
                // becomes 3 directly.
                data = compositeDecoder.decodeNullableSerializableElement(
                    descriptor = descriptor,
                    index = 0,
                    deserializer = JsonObject.serializer(),
                    previousValue = null
                )
                error = compositeDecoder.decodeNullableSerializableElement(
                    descriptor = descriptor,
                    index = 1,
                    deserializer = ErrorSectionSerializer,
                    previousValue = null
                )
                seenMask = 3
            }
            else -> while (true) {
                elementIndex = compositeDecoder.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> break;
                    // A repeated key is decoded with its earlier value as previousValue; the bit
                    // is ORed in, so repeats leave the mask unchanged.
                    0 -> data = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 0,
                        deserializer = JsonObject.serializer(),
                        previousValue = data
                    ).also {
                        seenMask = seenMask or 1
                    }
                    1 -> error = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 1,
                        deserializer = ErrorSectionSerializer,
                        previousValue = error
                    ).also {
                        seenMask = seenMask or 2
                    }
                    else -> throw SerializationException("An unknown field for index $elementIndex")
                }
            }
        }
        compositeDecoder.endStructure(descriptor)

        // Both elements are required, even when null; fail when one was not read.
        if ((seenMask and 3) != 3) throwMissingFieldException(seenMask, 3, descriptor)

        // Example: if only error is read, seenMask is 2, and 2 and 3 is not 3, so the check above
        // throws; if data is read as null and error is read, seenMask is 3 and data = null is kept.
        return ResponseBody(
            data = data,
            error = error
        )
    }

    override fun serialize(encoder: Encoder, value: ResponseBody) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Each element is handed to the encoder even when null, in the same index order the
        // decoder uses.
        compositeEncoder.encodeNullableSerializableElement(
            descriptor = descriptor,
            index = 0,
            serializer = JsonObject.serializer(),
            value = value.data
        )
        compositeEncoder.encodeNullableSerializableElement(
            descriptor = descriptor,
            index = 1,
            serializer = ErrorSectionSerializer,
            value = value.error
        )
        compositeEncoder.endStructure(descriptor)
    }
}
